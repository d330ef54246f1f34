/*
 * Shows a rankings card with three entries, and each one opens ApplyActivity in BY_MAJORS mode.
 * The entries differ only in the title string they pass and the check flag. Before launching, each
 * click stores this card's name and fos through Utils.setSearchFos, so the call order is always
 * store first, then start.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.institute.ApplyActivity;
import com.dorratec.android.dorratec.ui.institute.ApplyActivity.ApplyItem;

public class FieldOfStudyDBRankings extends CardItem {
    private String name;
    private String fos;

    public FieldOfStudyDBRankings(Fragment fragment, String name, String fos) {
        super(fragment, R.layout.card_fos_rankings);
        this.fos = fos;
        this.name = name;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        view.findViewById(R.id.name_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource string is read at click time and passed as the action-bar title of
                // the launched screen.
                startActivity(fragment.getResources().getString(R.string.name_ranking), false);
            }
        });
        view.findViewById(R.id.national_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(fragment.getResources().getString(R.string.national_ranking), false);
            }
        });
        view.findViewById(R.id.campus_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the campus entry passes true for check; the other two pass false.
                startActivity(fragment.getResources().getString(R.string.campus_ranking), true);
            }
        });
    }

    /**
     * Stores the search values before starting the activity. Swapping these two lines would launch
     * ApplyActivity before the values are set.
     */
    final void startActivity(String actionBar, boolean check) {
        Utils.setSearchFos(name, fos);
        ApplyActivity.startActivity(fragment.getActivity(), ApplyItem.BY_MAJORS, actionBar, check);

    }
}
