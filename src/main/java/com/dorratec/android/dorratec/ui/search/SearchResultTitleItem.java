/*
 * Builds the "show all" row that goes with a group of search results, one row per search type.
 * updateView first shows or hides a separator line, then picks both the label text and the tap
 * target from the search type. Each case formats a type-specific string with the query and starts
 * the full listing screen for that type with the same query. The row gets text and a click
 * listener only when the type matches a case.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.institutes.HomeActivity;
import com.dorratec.android.dorratec.ui.offer.OfferActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.qa.QASearchActivity;

public class SearchResultTitleItem extends LayoutItem {

    /**
     * Selects which string and which destination screen the row uses.
     */
    private FullSearchFragment.SearchType searchType;
    /**
     * Search text that is inserted into the label and forwarded to the destination screen.
     */
    String query;
    /**
     * Whether the separator line is shown. When false, the line is set to GONE so it takes up no
     * space.
     */
    private boolean isShowLine;

    public SearchResultTitleItem(Fragment fragment, FullSearchFragment.SearchType searchType, String query, boolean isShowLine) {
        super(fragment, R.layout.item_search_card_show_all);
        this.searchType = searchType;
        this.query = query;
        this.isShowLine = isShowLine;
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        root.findViewById(R.id.line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);

        // These defaults stay empty and null if the type has no case, and the final check relies
        // on that.
        String str = "";
        View.OnClickListener onClickListener = null;
        switch (searchType) {
            case QA:
                str = fragment.getResources().getString(R.string.show_all_qa, query);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QASearchActivity.startActivity(fragment.getActivity(), query);
                    }
                };
                break;
            case COURSE:
                str = fragment.getResources().getString(R.string.show_all_course, query);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The course listing is reached by its fully qualified name because the
                        // imported HomeActivity is the one from the institutes package.
                        com.dorratec.android.dorratec.ui.course_cores.HomeActivity.startActivity(fragment.getActivity(), true, query, null, null);
                    }
                };
                break;
            case CASE:
                str = fragment.getResources().getString(R.string.show_all_case, query);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The case studies listing is named in full for the same reason. It is
                        // started with a true flag and the query.
                        com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(fragment.getActivity(), true, query);
                    }
                };
                break;
            case OFFER:
                str = fragment.getResources().getString(R.string.show_all_offer, query);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OfferActivity.startActivity(fragment.getActivity(), query);
                    }
                };
                break;
            case OPPORTUNITY:
                str = fragment.getResources().getString(R.string.show_all_opportunity, query);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpportunitiesActivity.startActivity(fragment.getActivity(), true, query);
                    }
                };
                break;
            case PROGRAM:
                str = fragment.getResources().getString(R.string.show_all_program, query);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Programs and institutes both use the imported institutes HomeActivity.
                        // Only the third argument differs: false here and true in the institute
                        // case.
                        HomeActivity.startActivity(fragment.getActivity(), null, null, false, false, true, query, null);
                    }
                };
                break;
            case INSTITUTE:
                str = fragment.getResources().getString(R.string.show_all_institute, query);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeActivity.startActivity(fragment.getActivity(), null, null, true, false, true, query, null);
                    }
                };
                break;
        }

        // When no case matched, neither the title text nor the click listener is set.
        if (onClickListener != null) {
            TextView textView = (TextView) root.findViewById(R.id.title);
            textView.setText(str);
            root.setOnClickListener(onClickListener);
        }
    }


}
