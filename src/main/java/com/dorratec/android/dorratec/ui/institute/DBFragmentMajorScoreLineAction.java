/*
 * Action0 callback that saves the institute's slug and name as preference values, then opens the
 * score-line screen on its MAJOR tab.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity;

import rx.functions.Action0;

class DBFragmentMajorScoreLineAction implements Action0 {
    final DBFragment fragment;
    final InstituteExtra institute;

    DBFragmentMajorScoreLineAction(DBFragment dbFragment, InstituteExtra instituteExtra) {
        fragment = dbFragment;
        institute = instituteExtra;
    }

    @Override
    public void call() {
        // The institute reaches the next screen only through these two stored values. Both are
        // written before the launch, whose last two arguments are null.
        Utils.putPreferencesValue("score_institute_slug", institute.getSlug());
        Utils.putPreferencesValue("score_institute_name", institute.getInstituteName());
        ScoreLineActivity.startActivity(fragment.getActivity(), ScoreLineActivity.ScoreIndex.MAJOR, null, null);
    }
}
