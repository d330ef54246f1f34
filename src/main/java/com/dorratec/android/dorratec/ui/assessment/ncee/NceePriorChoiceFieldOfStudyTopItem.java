/*
 * Draws the category tab bar. For each key in FieldOfStudyExtra.CATEGORIES it finds a tab view
 * whose id name equals the key, colors it green if it matches defaultId and gray otherwise.
 * Tapping an unselected tab stores the key, rebinds to recolor, then reports the key to the
 * fragment, which rebuilds the rows.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class NceePriorChoiceFieldOfStudyTopItem extends LayoutItem {

    Action1<String> selectAction;

    String defaultId;

    public NceePriorChoiceFieldOfStudyTopItem(Fragment fragment, Action1<String> selectAction, String defaultId) {
        super(fragment, R.layout.nc_prior_choice_fragment_top_item);
        this.selectAction = selectAction;
        this.defaultId = defaultId;
    }

    @Override
    public void updateView(final View view, final Item.ItemContext context) {
        super.updateView(view, context);
        // Each category has a tab view whose id name equals the category key
        for (final String catetory : FieldOfStudyExtra.CATEGORIES) {
            // getIdentifier returns 0 when no such id exists, so categories without a tab are
            // skipped.
            int id = fragment.getResources().getIdentifier(catetory , "id", fragment.getActivity().getPackageName());
            if (id > 0) {
                final TextView textView = (TextView) view.findViewById(id);
                // Captured per bind; a null or empty defaultId highlights no tab, and tapping the
                // highlighted tab does nothing.
                final boolean isSelected = !TextUtils.isEmpty(defaultId) && defaultId.equals(catetory);
                textView.setTextColor(isSelected ? fragment.getResources().getColor(R.color.green) : fragment.getResources().getColor(R.color.gray));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isSelected) {
                            defaultId = catetory;
                            // Rebinding first refreshes colors and the captured flags before the
                            // fragment reloads rows.
                            updateView(view, context);
                            selectAction.call(catetory);
                        }
                    }
                });
            }
        }
    }
}
