/*
 * Edits the list of extra-score rows for one NCEE item: independent-recruitment institutes or
 * added enrollment scores. The list is shared with NCEEActivity. onViewCreated reads the item and
 * the changed flag from the arguments and may reload the shared list from the activity's saved
 * profile. It then adds one row per entry, or one blank row, followed by an add row. Tapping a row
 * either opens the institute picker, whose result comes back through onActivityResult into the
 * entry at activity.index, or switches to the add-score fragment. The finish action drops
 * incomplete rows, then either uploads the list and opens the result page or goes back one
 * fragment.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentGaoKaoParams;
import com.dorratec.android.dorratec.api.models.UserCepingProfile;
import com.dorratec.android.dorratec.models.AssessmentAddFractionExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.FieldOfStudyActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.InstitutesActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.InstitutesFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class AddMoreFragment extends DeckFragment {

    private NCEEActivity activity;
    /**
     * onActivityResult treats only this result code as a returned institute pick; any other code
     * is ignored.
     */
    public static int RESULT_CODE = 300;
    private UserCepingProfileExtra profileExtra;
    /**
     * When true, the list is seeded from the saved profile and finishing uploads it instead of
     * just going back.
     */
    private boolean isChanged;
    private AssessmentExtra.NceeItem nceeItem;
    /**
     * The same object as activity.scoreInstitute or activity.enrollmentScore, assigned in
     * onViewCreated, so edits made here are seen by the activity.
     */
    private List<AssessmentAddFractionExtra> list;

    /**
     * The item is stored as its toString text and parsed back with valueOf in onViewCreated, so
     * that text must match the constant's name.
     */
    public static AddMoreFragment createFragment(AssessmentExtra.NceeItem nceeItem, boolean isChanged) {
        AddMoreFragment fragment = new AddMoreFragment();
        final Bundle args = new Bundle();
        args.putString(NCEEActivity.ITEM, nceeItem.toString());
        args.putBoolean(NCEEActivity.NCEE_CHANGED, isChanged);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load does nothing because onViewCreated adds every row to the adapter directly.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    /**
     * A null entry becomes a new blank entry appended to list, which keeps rows and list entries
     * in step. The first action routes a row tap and the second deletes the row and its entry.
     */
    private AddFractionItem createItem(AssessmentAddFractionExtra assessmentAddFractionExtra, final int index) {
        if (assessmentAddFractionExtra == null) {
            assessmentAddFractionExtra = new AssessmentAddFractionExtra();
            list.add(assessmentAddFractionExtra);
        }
        final AssessmentAddFractionExtra fractionExtra = assessmentAddFractionExtra;
        return new AddFractionItem(this, assessmentAddFractionExtra, new Action0() {
            @Override
            public void call() {
                // The position is looked up at tap time rather than taken from index, because rows
                // above this one may have been deleted since it was created.
                activity.index = list.indexOf(fractionExtra);
                switch (nceeItem) {
                    case NCEE_SELF:
                        InstitutesActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.NCEE, FieldOfStudyActivity.Type.NCEE);
                        break;
                    case NCEE_SCORE:
                        activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_ADD_SCORE, true);
                        break;
                }
            }
        }, new Action1<AddFractionItem>() {
            @Override
            public void call(AddFractionItem addFractionItem) {
                list.remove(addFractionItem.getAddFractionExtra());
                removeItem(addFractionItem);
            }
        }, nceeItem, index);
    }


    private void removeItem(Item item) {
        getAdapter().removeItem(item);
        onRefreshComplete();
    }

    public void next() {
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.assessment_kasc_finish), new Action0() {
            @Override
            public void call() {
                // Entries are collected first and removed afterwards, because removing from list
                // while iterating it would throw ConcurrentModificationException. An entry with an
                // empty key or a score of 0 or -5 is dropped; key "a" with score 3 is kept.
                List<AssessmentAddFractionExtra> removeList = new ArrayList<AssessmentAddFractionExtra>();
                for (AssessmentAddFractionExtra addFractionExtra : list) {
                    if (TextUtils.isEmpty(addFractionExtra.getKey()) || addFractionExtra.getScore() <= 0) {
                        removeList.add(addFractionExtra);
                    }
                }
                list.removeAll(removeList);
                if (isChanged) {
                    final ProgressDialog dialog = Utils.getProgressDialog(getActivity(), R.string.progress_loading);
                    dialog.show();
                    final AssessmentGaoKaoParams params = new AssessmentGaoKaoParams();
                    String url = "";
                    switch (nceeItem) {
                        case NCEE_SELF:
                            // The list is assigned to params before the update url is built from
                            // it.
                            params.institute = list;
                            url = params.setUpdateInstiute();
                            break;
                        case NCEE_SCORE:
                            params.addScore = list;
                            url = params.setUpdateAddScore();
                            break;
                    }
                    new AssessmentApi().updateGaoKaoAssessment(url).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            dialog.dismiss();
                            // Only the exact reply "ok" opens the result page and closes this
                            // activity; any other reply just hides the dialog and leaves the user
                            // here.
                            if (!TextUtils.isEmpty(s) && s.equals("ok")) {
                                WebViewActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.NCEE, params.getCepingUrl());
                                getActivity().finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed request only hides the dialog, and the filtered list stays
                            // as it is.
                            dialog.dismiss();
                        }
                    });
                } else {
                    // No upload is needed because list is the activity's own list, so going back
                    // is enough.
                    activity.backFragment();
                }


            }

        });
        activity.isShowBack(true);
    }


    /**
     * Only the NCEE_SELF tap handler starts the picker, so the result is written into
     * activity.scoreInstitute. A slug already held by any entry, including the row being edited,
     * is ignored silently. For example, with keys [a, empty] and activity.index 1, picking a
     * changes nothing, while picking b sets entry 1's key to b.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE) {
            String name = data.getStringExtra(InstitutesFragment.INSTITUTE_NAME);
            String slug = data.getStringExtra(InstitutesFragment.INSTITUTE_SLUG);
            boolean isUnique = true;
            for (AssessmentAddFractionExtra extra : activity.scoreInstitute) {
                if (!TextUtils.isEmpty(extra.getKey()) && extra.getKey().equals(slug)) {
                    isUnique = false;
                    break;
                }
            }
            if (!isUnique) {
                return;
            }
            // The entry is changed in place, so the row bound to it shows the new name after
            // onRefreshComplete.
            AssessmentAddFractionExtra extra = activity.scoreInstitute.get(activity.index);
            extra.setKey(slug);
            extra.setName(name);
            onRefreshComplete();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isChanged = getArguments().getBoolean(NCEEActivity.NCEE_CHANGED);
        nceeItem = AssessmentExtra.NceeItem.valueOf(getArguments().getString(NCEEActivity.ITEM));
        String title = "";
        String addTitle = "";
        if (getActivity() instanceof NCEEActivity) {
            activity = (NCEEActivity) getActivity();
            if (isChanged && activity.profileExtra != null) {
                profileExtra = activity.profileExtra;
            }
            // The finish action is registered once the host is known to be NCEEActivity.
            next();
        }

        switch (nceeItem) {
            case NCEE_SELF:
                title = getString(R.string.assessment_ncee_info_zizhu);
                addTitle = getString(R.string.assessment_ncee_add_zizhu);
                // The helper replaces activity.scoreInstitute, so list must be read from the
                // activity after this call, not before.
                if (isChanged && profileExtra != null) {
                    setInstituteScore();
                }
                list = activity.scoreInstitute;
                break;
            case NCEE_SCORE:
                title = getString(R.string.assessment_ncee_info_jiafen);
                addTitle = getString(R.string.assessment_ncee_add_jiafen);
                if (isChanged && profileExtra != null) {
                    setUserAddScore();
                }
                list = activity.enrollmentScore;
                break;
        }
        activity.setTitle(title);
        // Each row gets its list position. An empty list gets one blank row, and createItem also
        // appends its new entry to list.
        if (list.size() > 0) {
            int index = 0;
            for (AssessmentAddFractionExtra extra : list) {
                AddFractionItem item = createItem(extra, index);
                getAdapter().addItem(item);
                index++;
            }
        } else {
            // 无数据处理
            AddFractionItem item = createItem(null, 0);
            getAdapter().addItem(item);
        }
        // The add row stays last. A new row goes in at list.size(): with two entries, rows sit at
        // 0 and 1 and the add row at 2, so the new row takes 2 and pushes the add row to 3.
        // createItem then grows list to 3.
        getAdapter().addItem(new AddItem(AddMoreFragment.this, addTitle, new Action0() {
            @Override
            public void call() {
                int index = AddMoreFragment.this.list.size();
                int position = index;
                AddFractionItem item = createItem(null, index);
                getAdapter().addItem(item, position);
                onRefreshComplete();
            }
        }));
        onRefreshComplete();
    }

    /**
     * Builds entries from the Chinese localized name, the slug and the integer score. Records with
     * no institute, wikipedia or localizedName are skipped. If the profile has no records,
     * activity.scoreInstitute is left untouched.
     */
    private void setInstituteScore() {
        if (profileExtra.getGaokaoIndependentRecruitment() != null && profileExtra.getGaokaoIndependentRecruitment().size() > 0) {
            List<AssessmentAddFractionExtra> list = new ArrayList<AssessmentAddFractionExtra>();
            for (UserCepingProfile.GaokaoIndependentRecruitment gaokaoIndependentRecruitment : profileExtra.getGaokaoIndependentRecruitment()) {
                if (gaokaoIndependentRecruitment.institute != null && gaokaoIndependentRecruitment.institute.wikipedia != null && gaokaoIndependentRecruitment.institute.wikipedia.localizedName != null) {
                    AssessmentAddFractionExtra extra = new AssessmentAddFractionExtra(gaokaoIndependentRecruitment.institute.wikipedia.localizedName.cn, gaokaoIndependentRecruitment.instituteSlug, gaokaoIndependentRecruitment.score.intValue());
                    list.add(extra);
                }
            }
            // The rebuilt list replaces the activity's list instead of being merged into it.
            activity.scoreInstitute = list;
        }
    }

    /**
     * Builds entries from the profile's added scores in the same way, with no per-record
     * filtering. A null or empty profile list leaves activity.enrollmentScore untouched.
     */
    private void setUserAddScore() {
        if (profileExtra.getAddScore() != null && profileExtra.getAddScore().size() > 0) {
            List<AssessmentAddFractionExtra> list = new ArrayList<AssessmentAddFractionExtra>();
            for (UserCepingProfile.GaokaoScoreUserAdd addScore : profileExtra.getAddScore()) {
                AssessmentAddFractionExtra extra = new AssessmentAddFractionExtra(addScore.addScoreName, addScore.addScoreKey, addScore.score.intValue());
                list.add(extra);
            }
            activity.enrollmentScore = list;
        }
    }

}
