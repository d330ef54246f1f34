/*
 * Builds a section header for the home list. It sets a title, an optional background color, an
 * optional "more" row that runs a callback, and an optional top spacer. All settings are fixed at
 * construction, and updateView applies them on every bind.
 */
package com.dorratec.android.dorratec.ui.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class HomeSectionTitleItem extends LayoutItem {

    private String title;
    private String moreTitle;
    /**
     * Zero means "keep the layout's background", so a color whose int value is 0 can never be
     * applied.
     */
    private int color = 0;
    private boolean isShowTop;


    Action0 action0;

    public HomeSectionTitleItem(Fragment fragment, String title, Action0 action0, String moreTitle, int color, boolean isShowTop) {
        super(fragment, R.layout.view_item_section_title);
        this.title = title;
        this.action0 = action0;
        this.moreTitle = moreTitle;
        this.color = color;
        this.isShowTop = isShowTop;
    }

    public HomeSectionTitleItem(Fragment fragment, String title, Action0 action0, String moreTitle) {
        this(fragment, title, action0, moreTitle, 0, false);
    }

    /**
     * Title only: no more row, no color override and no top spacer.
     */
    public HomeSectionTitleItem(Fragment fragment, String title) {
        this(fragment, title, null, null);
    }

    @Override
    public void updateView(final View view, Item.ItemContext context) {
        super.updateView(view, context);

        if (title != null) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
        if (color != 0) {
            view.findViewById(R.id.layout_view).setBackgroundColor(color);
        }

        TextView moreTitleView = (TextView) view.findViewById(R.id.more_title);
        final LinearLayout lineLayout = (LinearLayout) view.findViewById(R.id.layout_more);

        // Whether the more row is visible depends only on moreTitle. If moreTitle is set but
        // action0 is null, the row shows and is clickable but does nothing.
        if (moreTitle != null) {
            moreTitleView.setText(moreTitle);
            lineLayout.setVisibility(View.VISIBLE);
            lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(action0 != null){
                        action0.call();
                    }
                }
            });
        } else {
            // Hidden explicitly, so every bind decides the row's state instead of inheriting it.
            lineLayout.setVisibility(View.GONE);
        }

        view.findViewById(R.id.empty).setVisibility(isShowTop ? View.VISIBLE : View.GONE);
    }
}
