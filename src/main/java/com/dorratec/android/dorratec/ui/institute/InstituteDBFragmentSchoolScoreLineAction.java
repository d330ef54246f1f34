/*
 * An Rx Action0 that saves the captured ChinaInstitute's slug and name under the preference keys
 * score_institute_slug and score_institute_name, then starts ScoreLineActivity on the SCHOOL
 * index.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.models.ChinaInstitute;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity;

import rx.functions.Action0;

class InstituteDBFragmentSchoolScoreLineAction implements Action0 {
    final InstituteDBFragment fragment;
    final ChinaInstitute chinaInstitute;

    InstituteDBFragmentSchoolScoreLineAction(InstituteDBFragment fragment, ChinaInstitute chinaInstitute) {
        this.fragment = fragment;
        this.chinaInstitute = chinaInstitute;
    }

    public void call() {
        Utils.putPreferencesValue("score_institute_slug", this.chinaInstitute.getSlug());
        Utils.putPreferencesValue("score_institute_name", this.chinaInstitute.getInstituteName());
        // The start call itself carries no institute data and passes null for both trailing
        // arguments.
        ScoreLineActivity.startActivity(this.fragment.getActivity(), ScoreLineActivity.ScoreIndex.SCHOOL, null, null);
    }
}
