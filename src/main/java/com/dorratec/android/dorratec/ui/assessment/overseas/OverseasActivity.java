/*
 * Drives the overseas assessment as a sequence of fragments inside one activity. Fragments record
 * answers through setAnswer, keyed by question index. post turns those answers into the named
 * fields of postAnswer, creates an assessment on the server, uploads the fields and then calls the
 * given action. Back, from either the key or the title bar, goes through finishFragment, which
 * pops one step and lets the revealed fragment advance again. Undergraduate starts at the
 * questions, and the other types start at choosing the field of study.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.CompleteFragment;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class OverseasActivity extends BaseAssessmentActivity {
    public static String QUESTION_NUMBER = "number";
    /**
     * Map of field names to values that is sent to the server. Entries accumulate across post
     * calls, and keys with the same name are overwritten.
     */
    private HashMap<String, Object> postAnswer = new HashMap<>();
    public static enum ProgressItem {
        FRACTION,
        APPLY,
        QUESTION,
        COMPLETE,
        BACKGROUND
    }

    /**
     * Raw answers keyed by question index. The array is created in onCreate, so getAnswer returns
     * null before that.
     */
    private SparseArray<String> answerData;
    private AssessmentExtra.AssessmentType type;
    public String targetMajorName;
    public String institute;
    private AssessmentApi assessmentApi;

    /**
     * Reverse lookup in SEASON_KEY that returns the key of the first entry whose value equals the
     * given text. It returns an empty string when no value matches.
     */
    private String seasonKey(String value) {
        for (Map.Entry<String, String> entry : QuestionFragment.SEASON_KEY.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Splits on the separator character. post expects the numeric part first and the season text
     * second.
     */
    private String[] splitString(String value) {
        return value.split("年");
    }

    public static void startActivity(Activity activity, AssessmentExtra.AssessmentType type) {
        Intent intent = new Intent(activity, OverseasActivity.class);
        intent.putExtra(TYPE_KEY, type.name());
        activity.startActivity(intent);
    }

    /**
     * Only sets the given activity's result with an intent naming OverseasActivity. It starts
     * nothing and leaves finishing to the caller.
     */
    public static void startResultActivity(Activity activity, int requestCode) {
        Intent data = new Intent(activity, OverseasActivity.class);
        activity.setResult(requestCode, data);
    }

    /**
     * Back is ignored on the fraction step. Otherwise the top fragment is popped immediately, so
     * getCurrentFragment already sees the one beneath it. A question or field-of-study fragment
     * revealed this way has next() called on it.
     */
    public void finishFragment() {
        if (!(getCurrentFragment() instanceof FractionFragment)) {
            getSupportFragmentManager().popBackStackImmediate();
            Fragment currentFragment = getCurrentFragment();

            if (currentFragment instanceof QuestionFragment) {
                ((QuestionFragment) currentFragment).next();
            }

            if (currentFragment instanceof ApplyFieldOfStudyFragment) {
                ((ApplyFieldOfStudyFragment) currentFragment).next();
            }
        }
    }

    public SparseArray<String> getAnswer() {
        return answerData;
    }

    public HashMap<String, Object> getPostAnswer() {
        return postAnswer;
    }

    /**
     * Only the master type has an art list, so for any other type, PhD included, this returns
     * false. For master it returns true when targetMajorName exactly equals one of the listed
     * names.
     */
    public boolean isArt() {
        String[] artList = null;
        switch (type) {
            case OVERSEAS_MASTER:
                artList = getResources().getStringArray(R.array.overseas_assessment_choose_major_master_art_list);
                break;
        }

        if (artList != null) {
            for (String item : artList) {
                if (item.equals(targetMajorName)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean isPHD() {
        return type == AssessmentExtra.AssessmentType.OVERSEAS_PHD;
    }

    public boolean isUndergraduate() {
        return type == AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE;
    }

    /**
     * Only the education background and completion steps receive activity results. For any other
     * current fragment, the result is not forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getCurrentFragment() instanceof EducationBackgroundFragment) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
        if (getCurrentFragment() instanceof CompleteFragment) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a valid type name under TYPE_KEY, or valueOf throws and the
        // activity fails to start.
        type = AssessmentExtra.AssessmentType.valueOf(getIntent().getStringExtra(TYPE_KEY));
        assessmentApi = new AssessmentApi();

        isFinish(false);
        showMoreView(type);
        setBackAction(new Action0() {
            @Override
            public void call() {
                finishFragment();
            }
        });
        setTitle(R.string.overseas_assessment_title);
        answerData = new SparseArray<>();

        if (type == AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE) {
            setFragment(R.id.content, QuestionFragment.createFragment(type, 0));
        } else {
            setFragment(R.id.content, ApplyFieldOfStudyFragment.createFragment(0, type));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it steps back through the fragments instead of closing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishFragment();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds postAnswer from the stored answers using the question-to-field map for the given
     * type. It then makes two server calls in order: create the assessment and store its ID
     * globally, then upload the fields. action runs only after the second call delivers, and if
     * creation yields null it never runs.
     */
    @Override
    public void post(final AssessmentExtra.AssessmentType type, final Action0 action) {
        SparseArray<String> answer = getAnswer();
        Map<Integer, String> topicKey = null;

        // PhD and master share key maps and choose the art variant when isArt() is true, which by
        // isArt's rules only happens for master.
        switch (type) {
            case OVERSEAS_PHD:
                topicKey = isArt() ? QuestionFragment.TOPIC_KEY_PHD_AND_MASTER_ART
                        : QuestionFragment.TOPIC_KEY_PHD_AND_MASTER;
                break;
            case OVERSEAS_MASTER:
                topicKey = isArt() ? QuestionFragment.TOPIC_KEY_PHD_AND_MASTER_ART
                        : QuestionFragment.TOPIC_KEY_PHD_AND_MASTER;
                break;
            case OVERSEAS_UNDERGRADUATE:
                topicKey = QuestionFragment.TOPIC_KEY_UNDERGRADUATE;
                break;
        }

        if (topicKey != null) {
            // The loop uses i as a SparseArray key, not a position, so answers must sit under keys
            // 0 to size-1 with no gaps. For example, with keys 0, 1 and 3 stored, size is 3, key 2
            // returns null and key 3 is never sent.
            for (int i = 0; i < answer.size(); i++) {
                // Answer 0 is the entry answer. Part 0 of its split must parse as an integer for
                // entry_year, and part 1 becomes a season key, which is empty if SEASON_KEY has no
                // matching value.
                if (i == 0) {
                    setPostAnswer("entry_year", Integer.valueOf(splitString(answer.get(i))[0]));
                    setPostAnswer("entry_season", seasonKey(splitString(answer.get(i))[1]));
                } else {
                    setPostAnswer(topicKey.get(i), answer.get(i));
                }
            }

            assessmentApi.createAssessment(type).subscribe(new Action1<AssessmentApi.AssessmentJson>() {
                @Override
                public void call(AssessmentApi.AssessmentJson assessmentJson) {

                    if (assessmentJson != null) {
                        // The ID is stored before setAssessment, which is a separate call made
                        // only once creation returns a non-null result.
                        AssessmentExtra.setAssessmentID(assessmentJson.id);
                        assessmentApi.setAssessment("data.liuxue", assessmentApi.getJSONObjectByObject(getPostAnswer())).subscribe(new Action1<Api.EmptyData>() {
                            @Override
                            public void call(Api.EmptyData emptyData) {
                                if (action != null) {
                                    action.call();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void setAnswer(int key, String value) {
        answerData.put(key, value);
    }

    /**
     * Builds the fragment for the requested step and adds it with the step's name as its tag. key
     * is used only by the APPLY and QUESTION steps, and isBackAction is passed on unchanged.
     */
    public void setFragment(ProgressItem item, int key, boolean isBackAction) {
        Fragment fragment = null;

        switch (item) {
            case FRACTION:
                fragment = FractionFragment.createFragment(type);
                break;
            case APPLY:
                fragment = ApplyFieldOfStudyFragment.createFragment(key, type);
                break;
            case QUESTION:
                fragment = QuestionFragment.createFragment(type, key);
                break;
            case COMPLETE:
                fragment = CompleteFragment.createFragment(type);
                break;
            case BACKGROUND:
                fragment = EducationBackgroundFragment.createFragment(type);
                break;
        }

        setAddFragment(fragment, isBackAction, item.name());
    }

    public void setPostAnswer(String key, Object value) {
        postAnswer.put(key, value);
    }
}
