/*
 * Shows a card-footer row with the current reference-book sort title and, when enabled, a tappable
 * selector. The constructor resolves the title string once through QAExtra, and
 * updateSelectedTitle can resolve it again later. updateView writes the cached title into the row.
 * It forwards taps on the selector to the caller-supplied action, along with the row's root layout
 * and both text views, so the caller can act directly on those views.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action3;

public class QAReferenceBookSelectItem extends CardBottomItem {

    private String selectTitle;
    private boolean isShowFilter = true;

    /**
     * Receives the row root, the title text view and the filter text view, in that order, on every
     * tap of the selector.
     */
    Action3<LinearLayout, TextView, TextView> selectAction;

    public QAReferenceBookSelectItem(Fragment fragment, Action3<LinearLayout, TextView, TextView> selectAction,
                                     String orderBy, boolean isShowFilter, boolean isInitFilterView) {
        super(fragment, R.layout.layout_qa_reference_book_select_item);
        this.selectAction = selectAction;
        this.isShowFilter = isShowFilter;
        updateSelectedTitle(orderBy, isInitFilterView);
    }

    /**
     * Only replaces the cached string; a row that is already bound shows the new title after its
     * next updateView call.
     */
    public void updateSelectedTitle(String orderBy, boolean isInitFilterView) {
        selectTitle = fragment.getResources().getString(
                QAExtra.getReferenceBookTitle(orderBy, isInitFilterView));
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);

        final LinearLayout layoutRoot = (LinearLayout) view.findViewById(R.id.layout_root);
        TextView ivInfo = (TextView) view.findViewById(R.id.iv_info);
        ivInfo.getPaint().setFakeBoldText(true);
        final TextView textSelectTitle = (TextView) view.findViewById(R.id.tv_select_title);
        final TextView textFilter = (TextView) view.findViewById(R.id.tv_filter);
        LinearLayout layoutSelect = (LinearLayout) view.findViewById(R.id.layout_select);
        textSelectTitle.setText(selectTitle);
        layoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction.call(layoutRoot, textSelectTitle, textFilter);
            }
        });
        // INVISIBLE rather than GONE keeps the selector's space in the layout when the filter is
        // hidden, so the title does not shift.
        layoutSelect.setVisibility(isShowFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
