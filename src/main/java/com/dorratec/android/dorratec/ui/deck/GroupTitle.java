/*
 * Builds a section heading row from the view_group_title layout: a title, optional bottom divider
 * line, and an optional "more" link. Every constructor funnels into the ten-argument one, which
 * stores resource ids for size, colour and margins and fills in defaults; nothing is resolved
 * until updateView applies them to the inflated view. A zero (or smaller) value for size, colour
 * or margin means "use the default" or "no margin", and the "more" link shows only when an action
 * is supplied.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

public class GroupTitle extends LayoutItem {
    private String title = "";
    private int marginTop = 0;
    private boolean isShowBottomLine = false;
    private int marginBottom = 0;
    private int color = 0;
    private boolean isBold = true;
    /**
     * String resource id for the "more" link label, never zero after construction because the main
     * constructor substitutes a default.
     */
    private int moreText;
    private rx.functions.Action0 action0;
    private int titleSize;

    public GroupTitle(Fragment fragment, int title, int marginTop, int marginBottom) {
        this(fragment, fragment.getString((title)), marginTop, marginBottom, false);
    }

    public GroupTitle(Fragment fragment, int title, boolean isShowBottomLine) {
        // Headings built from a resource title with a bottom-line flag always get the space_30 top
        // and space_22 bottom dimension resources as margins.
        this(fragment, fragment.getString(title), R.dimen.space_30, R.dimen.space_22, isShowBottomLine);
    }


    public GroupTitle(Fragment fragment, String title, int marginTop, int marginBottom) {
        this(fragment, title, marginTop, marginBottom, false);
    }

    public GroupTitle(Fragment fragment, String title, int marginTop, int marginBottom, int color, boolean isShowBottomLine, boolean isBold) {
        this(fragment, title, marginTop, marginBottom, color, isShowBottomLine, isBold, 0);
    }

    public GroupTitle(Fragment fragment, String title, int marginTop, int marginBottom, int color, boolean isShowBottomLine, boolean isBold, int titleSize) {
        this(fragment, title, marginTop, marginBottom, color, isShowBottomLine, isBold, titleSize, null);
    }

    public GroupTitle(Fragment fragment, String title, int marginTop, int marginBottom, int color, boolean isShowBottomLine, boolean isBold, int titleSize, rx.functions.Action0 action0) {
        this(fragment, title, marginTop, marginBottom, color, isShowBottomLine, isBold, titleSize, 0, action0);
    }

    public GroupTitle(Fragment fragment, String title, int marginTop, int marginBottom, int color, boolean isShowBottomLine, boolean isBold, int titleSize, int moreText, rx.functions.Action0 action0) {
        super(fragment, R.layout.view_group_title);
        this.title = title;
        this.color = color;
        this.isBold = isBold;
        this.action0 = action0;
        this.titleSize = titleSize;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.isShowBottomLine = isShowBottomLine;
        // Zero or negative means no custom label was given, so the standard read-more string is
        // used.
        this.moreText = moreText <= 0 ? R.string.button_read_more : moreText;
    }

    public GroupTitle(Fragment fragment, String title, int marginTop, int marginBottom, boolean isShowBottomLine) {
        this(fragment, title, marginTop, marginBottom, 0, isShowBottomLine, true);
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextPaint tp = titleView.getPaint();
        tp.setFakeBoldText(isBold);
        titleView.setText(title);

        // titleSize is a dimension resource id, with text_size_18 when it is zero. The pixel size
        // is converted back to sp because this setTextSize call reads its argument as sp, and
        // passing pixels would scale the text twice.
        titleView.setTextSize(Utils.px2sp(view.getContext(), fragment.getResources().getDimensionPixelSize(titleSize > 0 ? titleSize : R.dimen.text_size_18)));
        // color is a colour resource id. Zero selects title_color.
        titleView.setTextColor(fragment.getResources().getColor(color > 0 ? color : R.color.title_color));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // Margins are dimension resource ids resolved to pixels here. Any value of zero or less
        // gives a zero margin rather than a resource lookup.
        params.topMargin = marginTop > 0 ? fragment.getResources().getDimensionPixelSize(marginTop) : 0;
        params.bottomMargin = marginBottom > 0 ? fragment.getResources().getDimensionPixelSize(marginBottom) : 0;

        titleView.setLayoutParams(params);

        view.findViewById(R.id.bottom_line).setVisibility(isShowBottomLine ? View.VISIBLE : View.GONE);

        final LinearLayout layoutMore = (LinearLayout) view.findViewById(R.id.more_layout);
        TextView txtMore = (TextView) view.findViewById(R.id.more_text);
        txtMore.setText(moreText);
        LinearLayout.LayoutParams moreParams = (LinearLayout.LayoutParams) layoutMore.getLayoutParams();
        // The "more" link takes the same bottom margin as the title so both line up at the bottom
        // of the row.
        moreParams.bottomMargin = marginBottom > 0 ? fragment.getResources().getDimensionPixelSize(marginBottom) : 0;
        layoutMore.setLayoutParams(moreParams);
        // Without an action the link stays hidden and gets no click listener.
        layoutMore.setVisibility(action0 != null ? View.VISIBLE : View.GONE);
        if (action0 != null) {
            layoutMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action0.call();
                }
            });
        }

    }
}
