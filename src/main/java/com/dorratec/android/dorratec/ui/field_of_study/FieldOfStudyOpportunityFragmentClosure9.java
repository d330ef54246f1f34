package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.EmptyPlaceholderItem;
import com.dorratec.android.dorratec.ui.institute.InstituteItem;

import java.util.Collection;

import rx.functions.Action1;

class FieldOfStudyOpportunityFragmentClosure9 implements Action1<Collection<Institute>> {
    final FieldOfStudyOpportunityFragment fragment;
    final String cursor;
    final String rangKey;

    FieldOfStudyOpportunityFragmentClosure9(
            FieldOfStudyOpportunityFragment fragment, String cursor, String rangKey) {
        this.fragment = fragment;
        this.cursor = cursor;
        this.rangKey = rangKey;
    }

    @Override
    public void call(Collection<Institute> institutes) {
        if (cursor == null) {
            fragment.getAdapter().clearItems();
            fragment.getAdapter().addItem(new EmptyPlaceholderItem(fragment, true, false));
        }
        int size = institutes.size();
        if (size == 0 && (cursor == null)) {
            fragment.getAdapter().addItem(new CardEmptyItem(fragment, R.drawable.empty, R.string.empty_opportunity_field_of_study_list));
            fragment.onRefreshComplete(null);
        } else {
            for (Institute li : institutes) {
                fragment.getAdapter().addItem(new InstituteItem(fragment, li, rangKey, InstituteItem
                        .ToInstituteType.FROM_PROGRAM, fragment.id, fragment.fieldOfStudyDetail.getName(), false));
            }
            fragment.onRefreshComplete(Utils.getNextCursor(cursor, fragment.size, size));
        }
    }
}
