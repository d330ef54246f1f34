/*
 * Lists the expected salary entries from the detail as numbered rows with alternating background
 * colors, and hides the section when there is no list. updateView rebuilds the rows from scratch
 * on each bind.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.Iterator;
import java.util.List;

public class FieldOfStudyDBPayGrow
        extends LayoutItem {
    private FieldOfStudyDetail fieldOfStudyDetail;

    public FieldOfStudyDBPayGrow(Fragment fragment, FieldOfStudyDetail fieldOfStudyDetail) {
        super(fragment, 2130968716);
        this.fieldOfStudyDetail = fieldOfStudyDetail;

    }

    public void updateView(View view, Item.ItemContext context) {
        // i is both the coloring counter and the number shown, starting at 0, so the first row
        // displays "0".
        int i = 0;
        LinearLayout payGrowSection = (LinearLayout) view.findViewById(2131624284);
        // Clearing first stops a rebind from appending duplicate rows.
        payGrowSection.removeAllViews();
        List<String> expectedSalary = this.fieldOfStudyDetail.getExpectedSalary();
        if (expectedSalary != null) {
            Iterator<String> iterator = expectedSalary.iterator();
            while (iterator.hasNext()) {
                String salary = iterator.next();
                View rowView = LayoutInflater.from(view.getContext()).inflate(2130968717, payGrowSection, false);

                // alternating row colors
                if (i % 2 == 0) {
                    Resources resources = this.fragment.getResources();
                    int colorId = 2131558490;
                    int color = resources.getColor(colorId);
                    rowView.setBackgroundColor(color);
                } else {
                    Resources resources = this.fragment.getResources();
                    int colorId = 2131558443;
                    int color = resources.getColor(colorId);
                    rowView.setBackgroundColor(color);
                }


                TextView indexView = (TextView) rowView.findViewById(2131624233);
                TextView titleView = (TextView) rowView.findViewById(2131624077);
                String index = String.valueOf(i);
                indexView.setText(index);
                titleView.setText(salary);
                payGrowSection.addView(rowView);
                i = i + 1;
            }
            // Returning skips the hide below, so a non-null but empty list leaves the section
            // visible with no rows.
            return;
        }

        payGrowSection.setVisibility(View.GONE);
    }
}
