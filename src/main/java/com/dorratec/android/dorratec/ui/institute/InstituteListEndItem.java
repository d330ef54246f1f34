/*
 * Shows the footer at the end of an institute list, built on the location empty-layout item with
 * its own layout. updateView lets the parent fill the view first. It then sets the end text and a
 * change-filter prompt through changeTitle, whose callback forwards to the Action0 given at
 * construction, and shows or hides a divider line by isShowLine.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LocationEmptyLayoutItem;

import rx.functions.Action0;

public class InstituteListEndItem extends LocationEmptyLayoutItem{
    private boolean isShowLine = true;
    Action0 action0;

    public InstituteListEndItem(Fragment fragment, boolean isShowLine, Action0 action0) {
        super(fragment, R.layout.view_item_institute_list_end);
        this.isShowLine = isShowLine;
        this.action0 = action0;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return super.createView(context, parent);
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        changeTitle((TextView) view.findViewById(R.id.empty_view), fragment.getString(R.string.program_list_end_item_dsp2), fragment.getString(R.string.change_search_filter), new Action0() {
            @Override
            public void call() {
                action0.call();
            }
        });
        // The divider stays in the layout only when the constructor asked for it; otherwise it
        // takes no space.
        view.findViewById(R.id.empty_line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);
    }
}
