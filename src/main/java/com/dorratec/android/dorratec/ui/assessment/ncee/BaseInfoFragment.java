/*
 * Builds the basic-info form of the NCEE assessment from a province configuration fetched through
 * AssessmentApi, then checks it and either moves on or submits an update. onViewCreated picks the
 * province: the saved profile's location when the NCEE_CHANGED argument is true, otherwise the
 * activity's province. loadData fetches that province's config, and create() rebuilds every deck
 * item from it. Form state lives in fields of the hosting NCEEActivity, which item callbacks write
 * and the Next handler installed by next() reads; profileExtra, when set, supplies the initial
 * values instead. Course items are found again by adapter position, so their order must match the
 * config's key indexes.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentGaoKaoParams;
import com.dorratec.android.dorratec.api.models.GaokaoProvinceConfig;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.GaoKaoProvinceConfigExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.profile.InfoImageItem;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class BaseInfoFragment extends DeckFragment {
    /**
     * Host activity holding all form state. It is assigned only when the host is an NCEEActivity,
     * yet onViewCreated, create and next all dereference it.
     */
    private NCEEActivity activity;
    /**
     * Province configuration. It stays null until the subscription in loadData delivers a non-null
     * value, which is why the Next handler checks it before running any checks.
     */
    private GaoKaoProvinceConfigExtra configExtra;
    /**
     * Saved profile, set only in changed mode. When it is non-null, create() takes every initial
     * value from it rather than from the activity fields.
     */
    private UserCepingProfileExtra profileExtra;
    /**
     * Copy of the NCEE_CHANGED argument. True means an existing profile is being edited and Next
     * submits it; false means Next advances to the NCEE_SELECT step.
     */
    private boolean isChanged;
    // 基本信息
    private InfoScoreItem scoreItem;
    private InfoDivisionItem divisionItem;
    private InfoDivisionItem zhuanBenItem;
    /**
     * Adapter index of the last item added before the course items; the item for a course key sits
     * at this index plus getXuanKAOKeMuKeyIndex(key). Example: if three items precede the courses,
     * getCount() is 3 and this is 2.
     */
    private int xuanKaoKeMuStartCount;
    // 成绩
    private InfoScoreItem yuScoreItem;
    private InfoScoreItem shuScoreItem;
    private InfoScoreItem waiScoreItem;
    private InfoDivisionItem scoreKindItem;

    /**
     * Passes the changed flag as a fragment argument, so it is kept when the fragment is recreated
     * and onViewCreated can read it.
     */
    public static BaseInfoFragment createFragment(boolean changed) {
        BaseInfoFragment fragment = new BaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NCEEActivity.NCEE_CHANGED, changed);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View progressView) {
        // load() is empty because the adapter loads nothing itself; create() adds the items
        // directly once the province config arrives.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reverses the flag set in onViewCreated, so it is true only while this fragment's view
        // exists.
        isDragging = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isDragging = true;
        isChanged = getArguments().getBoolean(NCEEActivity.NCEE_CHANGED);
        if (getActivity() instanceof NCEEActivity) {
            activity = (NCEEActivity) getActivity();
        }
        // In changed mode the profile's saved course choices are copied into the activity before
        // loading, so course callbacks and checks start from them. The config is then fetched for
        // the profile's location instead of the activity's province.
        if (isChanged) {
            profileExtra = activity.profileExtra;
            setXuanKaoKeMu();
            loadData(profileExtra.getLocation());
        } else {
            loadData(activity.province);
        }
    }

    private void loadData(String province) {
        AssessmentApi assessmentApi = new AssessmentApi();
        Observable<GaoKaoProvinceConfigExtra> configExtraObservable = assessmentApi.getGaoKaoProvinceConfig(province);
        // A null result is ignored: no items are built and configExtra keeps its previous value.
        unsubscribeWhenStopped(wrapObservable(configExtraObservable)
                .subscribe(new Action1<GaoKaoProvinceConfigExtra>() {
            @Override
            public void call(GaoKaoProvinceConfigExtra extra) {
                if (extra != null) {
                    configExtra = extra;
                    create();
                }
            }
        }));
    }

    /**
     * Only non-empty profile maps replace the activity's maps; a null or empty map leaves whatever
     * the activity already holds.
     */
    private void setXuanKaoKeMu() {
        if (profileExtra.getXuanKaoName() != null && profileExtra.getXuanKaoName().size() > 0) {
            activity.xuanKeName = profileExtra.getXuanKaoName();
        }
        if (profileExtra.getXuanKaoValue() != null && profileExtra.getXuanKaoValue().size() > 0) {
            activity.xuanKeValue = profileExtra.getXuanKaoValue();
        }
    }

    /**
     * Rebuilds the whole form from configExtra: it reinstalls the Next handler, clears the adapter
     * and re-adds each item the config asks for. It runs again whenever the batch changes, because
     * that choice decides whether course items appear.
     */
    public void create() {
        next();
        getAdapter().clearItems();
        if (configExtra.isNeedGaoKaoScore()) {
            // A null profileExtra means a new assessment, so values come from the activity;
            // otherwise they come from the saved profile's GaokaoScore.
            int score = profileExtra == null ? activity.gaoKaoScore : profileExtra.getGaokaoScore().score;
            scoreItem = new InfoScoreItem(this, getString(R.string.assessment_ncee_info_gaokao_score_title), score, true, null);
            getAdapter().addItem(scoreItem);
        }
        if (configExtra.isNeedYuShuWaiScore()) {
            int yuScore = profileExtra == null ? activity.yuScore : profileExtra.getGaokaoScore().newgaokaoScoreChinese;
            int shuScore = profileExtra == null ? activity.shuScore : profileExtra.getGaokaoScore().newgaokaoScoreMath;
            int waiScore = profileExtra == null ? activity.waiScore : profileExtra.getGaokaoScore().newgaokaoScoreEnglish;
            yuScoreItem = new InfoScoreItem(this, getString(R.string.assessment_ncee_info_yu_score_title), yuScore, true, null);
            shuScoreItem = new InfoScoreItem(this, getString(R.string.assessment_ncee_info_shu_score_title), shuScore, true, null);
            waiScoreItem = new InfoScoreItem(this, getString(R.string.assessment_ncee_info_wai_score_title), waiScore, true, null);
            getAdapter().addItem(yuScoreItem);
            getAdapter().addItem(shuScoreItem);
            getAdapter().addItem(waiScoreItem);
        }
        if (configExtra.isNeedQufenDivision()) {
            // This runs on every create(), so a rebuild, for example after switching batch, also
            // sets the division back to science or to the profile's division.
            activity.division = profileExtra == null ? "science" : profileExtra.getDivision();
            divisionItem = new InfoDivisionItem(this, getString(R.string.assessment_ncee_info_choose_art_science_title),
                    getString(R.string.assessment_ncee_info_science_title),
                    getString(R.string.assessment_ncee_info_art_title),
                    new Action0() {
                        @Override
                        public void call() {
                            // Switching division clears the course errors, because the must-select
                            // subjects checked in next() depend on the division. Picking the
                            // option that is already selected does nothing.
                            if (!activity.division.equals("science")) {
                                activity.division = "science";
                                clearSelected();
                            }
                        }
                    },
                    new Action0() {
                        @Override
                        public void call() {
                            if (!activity.division.equals("art")) {
                                activity.division = "art";
                                clearSelected();
                            }
                        }
                    },
                    activity.division
            );
            getAdapter().addItem(divisionItem);
        }

        if (configExtra.isNeedQufenZhuanBen()) {
            String zhuanben = profileExtra == null ? activity.zhuanben : profileExtra.getGaokaoScore().benkeOrZhuanke;
            zhuanBenItem = new InfoDivisionItem(this, getString(R.string.assessment_ncee_info_pici),
                    getString(R.string.assessment_ncee_info_benke),
                    getString(R.string.assessment_ncee_info_zhuanke),
                    new Action0() {
                        @Override
                        public void call() {
                            // Changing batch rebuilds the whole form through create(), because
                            // isNeedZhuanKeOrBenKeXuanKe is evaluated with the batch and decides
                            // whether course items are added.
                            if (!activity.zhuanben.equals("benke")) {
                                activity.zhuanben = "benke";
                                create();
                            }
                        }
                    },
                    new Action0() {
                        @Override
                        public void call() {
                            if (!activity.zhuanben.equals("zhuanke")) {
                                activity.zhuanben = "zhuanke";
                                create();
                            }
                        }
                    },
                    zhuanben
            );
            getAdapter().addItem(zhuanBenItem);
        }

        // Any value other than benke is passed as false here, and activity.zhuanben must be
        // non-null at this point.
        if (configExtra.isNeedZhuanKeOrBenKeXuanKe(activity.zhuanben.equals("benke"))) {
            final List<GaokaoProvinceConfig.ConfigXuankaoKemu> xuankaoKemus = configExtra.getXuanKAOKeMu();
            List<String> xuanxiang = configExtra.getXuanXiang(getActivity());

            if (xuankaoKemus != null) {
                xuanKaoKeMuStartCount = getAdapter().getCount() - 1;
                for (final GaokaoProvinceConfig.ConfigXuankaoKemu kemu : xuankaoKemus) {
                    String value = "";
                    // The initial selection comes from the saved profile's value map only when
                    // that map is non-empty; otherwise the item starts with an empty value.
                    if (profileExtra != null && profileExtra.getXuanKaoValue() != null && profileExtra.getXuanKaoValue().size() > 0) {
                        value = profileExtra.getXuanKaoValue().get(kemu.key);
                    }
                    getAdapter().addItem(new InfoCourseItem(this, kemu.chName, xuanxiang, new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // Picking the cancel option removes the subject from both activity
                            // maps. Any other option records the subject's display name and the
                            // chosen value under the subject key, overwriting an earlier choice.
                            if (s.equals(getString(R.string.assessment_ncee_info_xuankao_quxiao))) {
                                if (activity.xuanKeName.containsKey(kemu.key)) {
                                    activity.xuanKeName.remove(kemu.key);
                                    activity.xuanKeValue.remove(kemu.key);
                                }
                            } else {
                                activity.xuanKeName.put(kemu.key, kemu.chName);
                                activity.xuanKeValue.put(kemu.key, s);
                            }
                        }
                    }, value));
                }
            }
        }

        // The score kind item is always shown. Its two options write estimated or actual into the
        // activity without rebuilding the form.
        String score_kind = profileExtra == null ? activity.scoreKind : profileExtra.getGaokaoScore().kind;
        scoreKindItem = new InfoDivisionItem(this, getString(R.string.assessment_ncee_info_score_kind),
                getString(R.string.assessment_ncee_info_yugu),
                getString(R.string.assessment_ncee_info_shiji),
                new Action0() {
                    @Override
                    public void call() {
                        activity.scoreKind = "estimated";
                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        activity.scoreKind = "actual";
                    }
                },
                score_kind
        );
        getAdapter().addItem(scoreKindItem);

        // These two image items switch the activity to the NCEE_SELF and NCEE_SCORE steps.
        getAdapter().addItem(new InfoImageItem(this, 0,
                R.string.assessment_ncee_info_zizhu,
                "",
                new Action0() {
                    @Override
                    public void call() {
                        activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELF, true);
                    }
                },
                true
        ));
        getAdapter().addItem(new InfoImageItem(this, 0,
                R.string.assessment_ncee_info_jiafen,
                "",
                new Action0() {
                    @Override
                    public void call() {
                        activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SCORE, true);
                    }
                },
                true
        ));

        onRefreshComplete();
    }

    /**
     * Clears the error text of each course item, locating it as xuanKaoKeMuStartCount plus the
     * key's config index; the activity's selections are left untouched. It relies on create()
     * having added the course items, since each located item is cast to InfoCourseItem.
     */
    private void clearSelected() {
        if (configExtra.getXuanKAOKeMu() != null && configExtra.getXuanKAOKeMu().size() > 0){
            for (GaokaoProvinceConfig.ConfigXuankaoKemu kemu : configExtra.getXuanKAOKeMu()) {
                ((InfoCourseItem) getAdapter().getItem(xuanKaoKeMuStartCount + configExtra.getXuanKAOKeMuKeyIndex(kemu.key)))
                        .setError("");
            }
        }
    }

    /**
     * Sets the title and installs the Next action. On click the checks run in order: total score,
     * then the yu, shu and wai scores, then course selection. The first failure shows its error,
     * refreshes the list and returns, and each passing score is stored in the activity.
     */
    public void next() {
        activity.setTitle(R.string.assessment_ncee_info_title);
        activity.showNextType(
                null, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next), new Action0() {
                    @Override
                    public void call() {
                        if (configExtra != null) {
                            if (configExtra.isNeedGaoKaoScore()) {
                                // The total must be above 0 and at most the config's maximum for
                                // the current batch. With a maximum of 100, both 0 and 101 fail
                                // while 100 passes, and the error message shows the maximum.
                                if (scoreItem.getScore() <= 0 || scoreItem.getScore() > configExtra.getScore(activity.zhuanben.equals("benke"))) {
                                    scoreItem.setError(getString(R.string.assessment_ncee_info_gaokao_score_error, configExtra.getScore(activity.zhuanben.equals("benke"))));
                                    getAdapter().notifyDataSetChanged();
                                    return;
                                } else {
                                    scoreItem.setError("");
                                    activity.gaoKaoScore = scoreItem.getScore();
                                }
                            }
                            if (configExtra.isNeedYuShuWaiScore()) {
                                // The three subject scores are checked in turn against their own
                                // maxima using the same range rule, so a failing yu score hides
                                // any errors in the later two.
                                if (yuScoreItem.getScore() > configExtra.getYuScore() || yuScoreItem.getScore() <= 0) {
                                    yuScoreItem.setError(getString(R.string.assessment_ncee_info_score_error));
                                    getAdapter().notifyDataSetChanged();
                                    return;
                                } else {
                                    yuScoreItem.setError("");
                                    activity.yuScore = yuScoreItem.getScore();
                                    if (shuScoreItem.getScore() > configExtra.getShuScore() || shuScoreItem.getScore() <= 0) {
                                        shuScoreItem.setError(getString(R.string.assessment_ncee_info_score_error));
                                        getAdapter().notifyDataSetChanged();
                                        return;
                                    } else {
                                        shuScoreItem.setError("");
                                        activity.shuScore = shuScoreItem.getScore();
                                        if (waiScoreItem.getScore() > configExtra.getWaiScore() || waiScoreItem.getScore() <= 0) {
                                            waiScoreItem.setError(getString(R.string.assessment_ncee_info_score_error));
                                            getAdapter().notifyDataSetChanged();
                                            return;
                                        } else {
                                            waiScoreItem.setError("");
                                            activity.waiScore = waiScoreItem.getScore();
                                        }
                                    }
                                }
                            }

                            // Course checks run only when the config lists subjects. At least one
                            // of the division's must-select subjects has to be chosen, and then
                            // the total number of chosen subjects must equal getSumNum.
                            if (configExtra.getXuanKAOKeMu() != null && configExtra.getXuanKAOKeMu().size() > 0) {
                                clearSelected();
                                // This stays true only if none of the chosen keys is in the
                                // must-select list for the current division; a single match is
                                // enough to pass.
                                boolean hasNoSelectMustKemu = true;
                                for (Map.Entry<String, String> entry : activity.xuanKeName.entrySet()) {
                                    if (configExtra.getDivisionMustSelect(activity.division.equals("art")).contains(entry.getKey())) {
                                        hasNoSelectMustKemu = false;
                                    }
                                }
                                // Every must-select item gets the division-specific error when no
                                // required subject was chosen, and an empty error otherwise.
                                for (String key : configExtra.getDivisionMustSelect(activity.division.equals("art"))) {
                                    ((InfoCourseItem) getAdapter().getItem(xuanKaoKeMuStartCount + configExtra.getXuanKAOKeMuKeyIndex(key)))
                                            .setError(hasNoSelectMustKemu ? activity.division.equals("art") ? getString(R.string.assessment_ncee_info_art_kemu_error) : getString(R.string.assessment_ncee_info_science_kemu_error) : "");
                                }
                                if (hasNoSelectMustKemu) {
                                    getAdapter().notifyDataSetChanged();
                                    return;
                                }

                                // A wrong count marks each optional subject. The message argument
                                // is the number of optional subjects to pick: getSumNum 3 with 2
                                // must-select subjects gives 1.
                                if (activity.xuanKeName.size() != configExtra.getSumNum()) {
                                    for (GaokaoProvinceConfig.ConfigXuankaoKemu kemu : configExtra.getXuanKAOKeMu()) {
                                        if (!configExtra.getDivisionMustSelect(activity.division.equals("art")).contains(kemu.key)) {
                                            ((InfoCourseItem) getAdapter().getItem(xuanKaoKeMuStartCount + configExtra.getXuanKAOKeMuKeyIndex(kemu.key)))
                                                    .setError(getString(R.string.assessment_ncee_info_xuankao_kemu_error, configExtra.getSumNum() - configExtra.getDivisionMustSelect(activity.division.equals("art")).size()));
                                        }
                                    }
                                    getAdapter().notifyDataSetChanged();
                                    return;
                                }
                            }


                            // New assessments move on to the NCEE_SELECT step; in changed mode the
                            // collected values are submitted instead.
                            if (!isChanged) {
                                activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT, true);
                            } else {
                                final ProgressDialog progressDialog = Utils.getProgressDialog(activity, R.string.progress_loading);
                                progressDialog.show();
                                // Optional parts are set only when present: zhuanben when the
                                // config uses batches, the course maps when the value map is
                                // non-empty, and add scores and institutes when their lists are
                                // non-empty.
                                final AssessmentGaoKaoParams params = new AssessmentGaoKaoParams();
                                params.gaoKaoScore = activity.gaoKaoScore;
                                if (configExtra.isNeedQufenZhuanBen()) {
                                    params.zhuanben = activity.zhuanben;
                                }
                                params.division = activity.division;
                                params.scoreKind = activity.scoreKind;
                                params.yuScore = activity.yuScore;
                                params.shuScore = activity.shuScore;
                                params.waiScore = activity.waiScore;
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
                                // Only the exact response ok counts as success; it opens the web
                                // view for params.getCepingUrl() and finishes the activity. Any
                                // other response, or an error, just dismisses the dialog and
                                // leaves the form in place.
                                new AssessmentApi().updateGaoKaoAssessment(params.setUpdateBaseInfo()).subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String extra) {
                                        progressDialog.dismiss();
                                        // The fragment may have been detached while the request
                                        // was running, so nothing is started without an activity.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        if (!TextUtils.isEmpty(extra) && extra.equals("ok")) {
                                            WebViewActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.NCEE, params.getCepingUrl());
                                            getActivity().finish();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                });
        activity.isShowBack(true);
    }
}
