/*
 * Final settings screen of the NCEE flow. It lists three rows that open the area, field-of-study
 * and strategy steps. Its Next action gathers the answers stored on NCEEActivity into
 * AssessmentGaoKaoParams and submits them with createGaoKaoAssessment. On success the returned
 * string becomes the assessment ID, the results web page opens and the activity finishes. It
 * builds on DeckFragment: createDeckAdapter supplies an adapter that loads nothing, the rows are
 * added once in onViewCreated, and onRefreshComplete follows straight after.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentGaoKaoParams;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.profile.InfoImageItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class SettingFragment extends DeckFragment {

    private NCEEActivity activity;

    public static SettingFragment createFragment(boolean isChanged) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putBoolean(NCEEActivity.NCEE_CHANGED, isChanged);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after activity is assigned; onViewCreated does that first. The Next action reads
     * the activity's fields when tapped, so changes made in the steps opened from the rows below
     * are included.
     */
    public void next() {
        activity.setTitle(getString(R.string.assessment_ncee_set_title));
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT,
                getString(R.string.assessment_ncee_set_fenxi), new Action0() {
                    @Override
                    public void call() {
                        // Scalar answers are copied as they are, even when unset.
                        final AssessmentGaoKaoParams params = new AssessmentGaoKaoParams();
                        params.gaoKaoScore = activity.gaoKaoScore;
                        params.zhuanben = activity.zhuanben;
                        params.division = activity.division;
                        params.preference = activity.preference;
                        params.province = activity.province;
                        params.scoreKind = activity.scoreKind;
                        params.yuScore = activity.yuScore;
                        params.shuScore = activity.shuScore;
                        params.waiScore = activity.waiScore;
                        // Optional collections are copied only when non-null and non-empty;
                        // otherwise those params fields keep their defaults. The subject names go
                        // along only when the subject values pass this check.
                        if (activity.xuanKeValue != null && activity.xuanKeValue.size() > 0) {
                            params.xuanKeName = activity.xuanKeName;
                            params.xuanKeValue = activity.xuanKeValue;
                        }
                        if (activity.enrollmentScore != null && activity.enrollmentScore.size() > 0) {
                            params.addScore = activity.enrollmentScore;
                        }
                        if (activity.scoreInstitute != null && activity.scoreInstitute.size() > 0) {
                            params.institute = activity.scoreInstitute;
                        }
                        // Field-of-study and area entries are sent as their keys only, in list
                        // order; for example, two selected areas give two keys. Unlike the
                        // collections above, a non-null but empty list is still sent, as an empty
                        // list.
                        if (activity.fosList != null) {
                            List<String> fos = new ArrayList<String>();
                            for (KascExtra fo : activity.fosList) {
                                fos.add(fo.getKey());
                            }
                            params.fosList = fos;
                        }
                        if (activity.areaList != null) {
                            List<String> areas = new ArrayList<String>();
                            for (KascExtra area : activity.areaList) {
                                areas.add(area.getKey());
                            }
                            params.areaList = areas;
                        }
                        // The dialog is dismissed in both the success and the error callback, so
                        // it cannot stay on screen after the request ends.
                        final ProgressDialog dialog = Utils.getProgressDialog(activity,
                                R.string.progress_loading);
                        dialog.show();
                        AssessmentApi api = new AssessmentApi();
                        unsubscribeWhenStopped(
                                wrapObservable(api.createGaoKaoAssessment(params))
                                        .subscribe(new Action1<String>() {
                                            @Override
                                            public void call(String s) {
                                                dialog.dismiss();
                                                // The returned string is stored as the assessment ID
                                                // before the results page opens.
                                                AssessmentExtra.setAssessmentID(s);
                                                WebViewActivity.startActivity(getActivity(), AssessmentExtra
                                                        .AssessmentType.NCEE, params.getCepingUrl());
                                                // Finishing NCEEActivity removes the form from the
                                                // back stack, so going back from the results does
                                                // not return here.
                                                activity.finish();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // On failure the user stays on this screen with
                                                // every answer still on the activity, so Next can be
                                                // tapped again.
                                                dialog.dismiss();
                                            }
                                        }));
                    }

                });
        activity.isShowBack(true);
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter uses the application context, and its load adds nothing; every row comes
        // from onViewCreated.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
            }
        };
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // next() and the row actions below rely on this assignment.
        if (getActivity() instanceof NCEEActivity) {
            activity = (NCEEActivity) getActivity();
        }
        next();
        // The rows are added in the order area, field of study, strategy. Each one switches the
        // activity to its step with the same true flag that the other NCEE fragments use.
        getAdapter().addItem(
                new InfoImageItem(this, 0, getString(R.string.assessment_ncee_set_area), "",
                        new Action0() {

                            @Override
                            public void call() {
                                activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_AREA, true);

                            }
                        }, true));
        getAdapter()
                .addItem(new InfoImageItem(this, 0, getString(R.string.assessment_ncee_set_fos), "",
                        new Action0() {

                            @Override
                            public void call() {
                                activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT_FIELD_OF_STUDY,
                                        true);

                            }
                        }, true));
        getAdapter().addItem(
                new InfoImageItem(this, 0, getString(R.string.assessment_ncee_set_strategy), "",
                        new Action0() {

                            @Override
                            public void call() {
                                activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_STRATEGY, true);

                            }
                        }, true));
        // Called straight after the rows are added, because the adapter has nothing of its own to
        // load.
        onRefreshComplete();
    }
}
