/*
 * A list row that shows the title of the selected reference-book guide and opens a chooser on tap.
 * updateView looks up the title on the tag summary using guideKey, and passes the row's views plus
 * that key to the callback supplied by the creator. updateSelectedTitle only stores a new key, so
 * the displayed title changes the next time updateView runs.
 */
package com.dorratec.android.dorratec.ui.tag;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action4;

public class ReferenceBookSelectItem extends LayoutItem {

    /**
     * Called on tap with the spinner container, the selected-title view, the filter view and the
     * current guide key.
     */
    private Action4<LinearLayout, TextView, TextView, String> action4;

    /**
     * When false, the select control is set INVISIBLE, so it still takes up its space in the
     * layout.
     */
    private boolean isShowFilter = true;

    /**
     * Passed to getReferenceBookTitle together with guideKey and the fragment.
     */
    private boolean isInstitute = false;

    private String guideKey;

    private TagSummaryExtra tagSummaryExtra;


    public ReferenceBookSelectItem(Fragment fragment, Action4<LinearLayout, TextView, TextView, String> action4,
                                   String guideKey, boolean isShowFilter, boolean isInstitute, TagSummaryExtra tagSummaryExtra) {
        super(fragment, R.layout.view_thread_reference_book_select);
        this.action4 = action4;
        this.isShowFilter = isShowFilter;
        this.isInstitute = isInstitute;
        this.guideKey = guideKey;
        this.tagSummaryExtra = tagSummaryExtra;
    }

    /**
     * Changes no view; the new title appears on the next updateView.
     */
    public void updateSelectedTitle(String guideKey){
        this.guideKey = guideKey;
    }


    @Override
    public void updateView(View view, Item.ItemContext ctx) {
        super.updateView(view, ctx);
        final LinearLayout layoutRoot = (LinearLayout) view.findViewById(R.id.layout_group_spinner);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);

        final TextView textSelectTitle = (TextView) view.findViewById(R.id.select_title);

        final TextView textFilter = (TextView) view.findViewById(R.id.text_filter);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_select);
        // tagSummaryExtra is dereferenced directly here, so it must be non-null for this row.
        textSelectTitle.setText(tagSummaryExtra.getReferenceBookTitle(guideKey, isInstitute, fragment));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // guideKey is read at click time, so a key set by updateSelectedTitle after
                // binding is the one passed.
                action4.call(layoutRoot, textSelectTitle, textFilter, guideKey);
            }
        });

        layout.setVisibility(isShowFilter ?  View.VISIBLE : View.INVISIBLE);
    }

}
