/*
 * Builds one row of the institute page from an icon glyph, a title and an optional content line,
 * and binds it onto the view_institute_campus_service layout. The constructor fixes every display
 * choice up front, including an icon text size taken from one of two dimension resources.
 * updateView applies those choices each time the row is bound. When isShow is set, tapping the
 * root view runs the stored action; otherwise the row gets a plain white background and no click
 * handler.
 */
package com.dorratec.android.dorratec.ui.institute.china;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FontAwesomeTextView;

import rx.functions.Action0;

public class ChinaDBCampusItem extends LayoutItem {

    private String icon;
    private String title;
    private String content;
    private Action0 action;
    /**
     * When true the row shows the next arrow, uses the card background and is clickable, so action
     * must then be non-null; when false the action is never called and may be null.
     */
    private boolean isShow;
    private boolean isShowTopLine;
    private boolean isShowBottomLine;
    private Context context;
    private int iconSize;

    public ChinaDBCampusItem(final Fragment fragment, final String icon, final String title,
                             final String content, final Action0 action, boolean isShow, boolean isSmallIcon,
                             boolean isShowTopLine, boolean isShowBottomLine) {
        super(fragment, R.layout.view_institute_campus_service);
        context = fragment.getActivity().getApplicationContext();

        this.icon = icon;
        this.title = title;
        this.content = content;
        this.action = action;
        this.isShow = isShow;
        this.isShowTopLine = isShowTopLine;
        this.isShowBottomLine = isShowBottomLine;
        // The small or normal dimension is read in pixels and passed through Utils.px2sp, because
        // setTextSize in updateView reads its argument as scaled pixels.
        if (isSmallIcon) {
            iconSize = Utils.px2sp(context, fragment.getResources().getDimensionPixelSize(R.dimen.institute_icon_small_size));
        } else {
            iconSize = Utils.px2sp(context, fragment.getResources().getDimensionPixelSize(R.dimen.institute_icon_size));
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        FontAwesomeTextView iconText = (FontAwesomeTextView) view.findViewById(R.id.img);
        iconText.setText(icon);
        iconText.setTextSize(iconSize);
        // Both branches set visibility, background and listener, so a view bound before keeps
        // nothing from an earlier row.
        if (isShow) {
            view.findViewById(R.id.img_next).setVisibility(View.VISIBLE);
            view.findViewById(R.id.all).setBackgroundResource(R.drawable.view_card_background);
            view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.call();
                }
            });
        } else {
            view.findViewById(R.id.img_next).setVisibility(View.GONE);
            view.findViewById(R.id.all).setBackgroundColor(fragment.getResources().getColor(R.color.white));
            view.findViewById(R.id.root).setOnClickListener(null);
        }
        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText(title);
        TextView contentText = (TextView) view.findViewById(R.id.content);
        // Only a null content hides the second line; an empty string would still show it, blank.
        if (content != null) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        } else {
            contentText.setVisibility(View.GONE);
        }
        view.findViewById(R.id.top_line).setVisibility(isShowTopLine ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.bottom_line).setVisibility(isShowBottomLine ? View.VISIBLE : View.GONE);
    }
}
