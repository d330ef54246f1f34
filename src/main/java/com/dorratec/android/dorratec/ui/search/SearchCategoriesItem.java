/*
 * Shortcut row on the search history screen. Binding attaches a click listener to each of seven
 * category views, and each one opens the matching list screen through its static startActivity
 * helper. The activity is read from the fragment at the moment of the tap.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.institutes.HomeActivity;
import com.dorratec.android.dorratec.ui.offer.OfferActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.qa.QASearchActivity;

public class SearchCategoriesItem extends LayoutItem {

    public SearchCategoriesItem(Fragment fragment) {
        super(fragment, R.layout.search_categories);
    }


    @Override
    public void updateView(View view, ItemContext context) {

        // Universities and programs both open the institutes HomeActivity. The two calls differ
        // only in the third argument, which is true here and false for programs.
        view.findViewById(R.id.universities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity
                        .startActivity(fragment.getActivity(),
                                null, null, true, false, true, null, null);
            }
        });

        view.findViewById(R.id.courses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fully qualified because HomeActivity on its own refers to the imported
                // institutes screen.
                com.dorratec.android.dorratec.ui.course_cores.HomeActivity
                        .startActivity(fragment.getActivity(), true, null, null, null);

            }
        });

        view.findViewById(R.id.opportunities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opportunities use their own activity, separate from the programs shortcut, even
                // though search results for both use ProgramJson.
                OpportunitiesActivity.startActivity(fragment.getActivity(), true, null);
            }
        });

        view.findViewById(R.id.programs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity
                        .startActivity(fragment.getActivity(),
                                null, null, false, false, true, null, null);
            }
        });

        view.findViewById(R.id.qa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QASearchActivity.startActivity(fragment.getActivity(), null);
            }
        });

        view.findViewById(R.id.cases).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fully qualified for the same reason as the courses shortcut, since case_studies
                // has its own HomeActivity.
                com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(fragment.getActivity(), true, null);
            }
        });

        view.findViewById(R.id.offers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfferActivity.startActivity(fragment.getActivity(), null);
            }
        });
    }
}
