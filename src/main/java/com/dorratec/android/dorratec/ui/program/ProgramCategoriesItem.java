/*
 * Fills an item's grid with tappable labels for a program. It adds one label per nonzero entry of
 * its type list, which opens the opportunities screen for that category. For non-position programs
 * with a usable institute slug, it adds one more label naming the institute, which opens its home
 * screen.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;
import com.dorratec.android.dorratec.ui.opportunity.FixGridLayout;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;

public class ProgramCategoriesItem extends LayoutItem{
    /**
     * Program whose type list and institute feed the labels; set once in the constructor.
     */
    Program opportunity;

    public ProgramCategoriesItem(Fragment fragment, Program opportunity) {
        super(fragment, R.layout.item_opportunity_category);
        this.opportunity = opportunity;
    }


    @Override
    public void updateView(View view, ItemContext context) {
        FixGridLayout categories = (FixGridLayout) view.findViewById(R.id.categories);
        // Cleared first so that binding the same view again replaces the labels instead of adding
        // a second set.
        categories.removeAllViews();


        for (Integer type : opportunity.getTypeList()) {
            // Each entry is passed to getString as a string resource id, and zero is never a valid
            // resource id, so zero entries produce no label.
            if (type != 0) {
                String category = fragment.getResources().getString(type);
                final TextView textView = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_category_view, null);
                textView.setText(category);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label's displayed text is the category passed on, so the shown
                        // string doubles as the query.
                        OpportunitiesActivity.startOpportunityActivity(
                                fragment.getActivity(), "" + textView.getText(), true);
                    }
                });
                categories.addView(textView);
            }
        }

        // All four checks must pass: a position program, a null institute, a null or empty slug,
        // or the literal slug "empty" each leave only the type labels.
        if (!opportunity.isPosition() && opportunity.getInstitute() != null &&
                !TextUtils.isEmpty(opportunity.getInstitute().getSlug()) &&
                !opportunity.getInstitute().getSlug().equals("empty")) {
            final TextView label = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_category_view, null);
            label.setText(opportunity.getInstitute().getInstituteName());
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity.startActivity(fragment.getActivity(), null, opportunity.getInstitute().getSlug(), HomeActivity.InstituteIndex.DATABASE);
                }
            });
            categories.addView(label);
        }




    }
}
