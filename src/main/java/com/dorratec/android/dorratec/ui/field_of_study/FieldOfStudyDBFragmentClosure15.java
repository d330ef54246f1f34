package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.institute.InstituteItem;
import com.dorratec.android.dorratec.ui.institute.InstituteItem.ToInstituteType;

import java.util.Collection;
import java.util.Iterator;

import rx.functions.Action1;

class FieldOfStudyDBFragmentClosure15 implements Action1<Collection<Institute>> {
    final FieldOfStudyDBFragment fragment;
    final String cursor;
    final String rangKey;

    FieldOfStudyDBFragmentClosure15(FieldOfStudyDBFragment fragment, String cursor, String rangKey) {
        this.fragment = fragment;
        this.cursor = cursor;
        this.rangKey = rangKey;
    }

    public void call(Collection<Institute> institutes) {
        if(this.cursor == null) {
            this.fragment.onChangeTabIndex(this.fragment.itemRemoveCount);
        }

        int size = institutes.size();
        if(size == 0 && this.cursor == null) {
            this.fragment.getAdapter().addItem(new CardEmptyItem(this.fragment, 2130837567, 2131231611));
            this.fragment.onRefreshComplete(null);
            return;
        }

        Iterator iterator = institutes.iterator();
        while(true) {
            if(!iterator.hasNext()) {
                break;
            }

            this.fragment.getAdapter().addItem(new InstituteItem(this.fragment, ((Institute)iterator.next()), this
                    .rangKey, ToInstituteType.FROM_PROGRAM, this.fragment.id, this.fragment.currentFieldOfStudyDetail
                    .getName(), false));
        }

        this.fragment.onRefreshComplete(Utils.getNextCursor(this.cursor, this.fragment.size, size));
        return;
    }
}
