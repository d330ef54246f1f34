/*
 * Shows one question of the ability test and posts the chosen answer. onViewCreated reads the
 * question number and progress from the arguments and adds a progress header. It then fetches the
 * question and adds its title, one row per choice and a footer. A tap on a choice posts the answer
 * with setQuestion. Once that succeeds, loadNextSheet fetches the next number to decide between
 * moving on and marking the test complete. isBeginLoad is shared by these callbacks so only one
 * answer goes out per question.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.HashSet;
import java.util.LinkedHashSet;

import rx.functions.Action1;

public class AssessmentAbilityFragment extends AssessmentFragment {
    private static String QUESTION_NUMBER = "question_number";
    private static String QUESTION_PROGRESS = "question_progress";

    /**
     * Zero-based question number; 0 is the first question, where the previous button is hidden and
     * isCanBack returns true.
     */
    int currentQuestion = 0;
    /**
     * Set when an answer starts being posted and cleared when the next question's response
     * arrives, so extra taps on choices in between send nothing.
     */
    boolean isBeginLoad = false;
    /**
     * Starts as the progress passed in, is replaced by the server's value once the question loads,
     * and is handed on when moving to the next question.
     */
    float progress;
    TextView txtPre;

    public static AssessmentAbilityFragment createFragment(int currentQuestion, float progress) {
        AssessmentAbilityFragment fragment = new AssessmentAbilityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(QUESTION_NUMBER, currentQuestion);
        bundle.putFloat(QUESTION_PROGRESS, progress);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches question nextId only to decide where to go: a null response or a null question means
     * there are no more questions.
     */
    final void loadNextSheet(final int nextId) {
        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getQuestion(nextId)).subscribe(new Action1<AssessmentApi.QuestionsJson>() {
            @Override
            public void call(final AssessmentApi.QuestionsJson json) {
                boolean isComplete = json == null || json.question == null;
                isBeginLoad = false;
                if (isComplete) {
                    //跳测评结果页
                    getActivity().findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                    txtPre.setVisibility(View.GONE);
                    // The completion flag is written without waiting; its result is ignored and a
                    // failure is only logged, so the screen still moves on to the result tip.
                    AssessmentApi.setAssessment("data.ability.is_completed", true).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object data) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            android.util.Log.w("AssessmentAbility", "setAssessment failed", throwable);
                        }
                    });
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_RESULT_TIP);
                } else {
                    //下一题
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY, nextId, progress);
                }

            }
        }));
    }

    @Override
    public DeckAdapter createDeckAdapter(final View itemView) {
        return new DeckAdapter(itemView.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    public boolean isCanBack() {
        return currentQuestion == 0;
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateLayoutBg();
        isBeginLoad = false;
        progress = getArguments().getFloat(QUESTION_PROGRESS);
        currentQuestion = getArguments().getInt(QUESTION_NUMBER);
        isCanBack(currentQuestion == 0);
        txtPre = (TextView) getActivity().findViewById(R.id.btn_pre);
        // The previous button belongs to the activity layout, so each question screen shows or
        // hides it and sets a new listener; its click goes to currentQuestion - 1 without a
        // progress value.
        txtPre.setVisibility(currentQuestion == 0 ? View.GONE : View.VISIBLE);
        txtPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY, currentQuestion - 1);
            }
        });
        getAdapter().setCursor(null);
        // The header is added before the request so the passed-in progress shows at once; this
        // same item is updated when the response arrives.
        final AssessmentSureTopItem item = new AssessmentSureTopItem(this, R.string.ability_test_title, AssessmentSureTopItem.ProgressBarItem.ABILITY, progress);
        getAdapter().addItem(item);

        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getQuestion(currentQuestion)).subscribe(new Action1<AssessmentApi.QuestionsJson>() {
            @Override
            public void call(final AssessmentApi.QuestionsJson json) {
                // If the question is missing, only the header is shown and the refresh is never
                // completed.
                if (json != null && json.question != null) {
                    progress = json.progress;
                    item.updateProgressBar(progress);
                    getAdapter().addItem(new AssessmentAbilityTitle(AssessmentAbilityFragment.this, json.question.title, 0));
                    String temp;
                    // the choice index is prefixed so it survives the set's reordering
                    HashSet<String> set = new LinkedHashSet<>();
                    // Each choice gets its position prefixed, so choices with the same text stay
                    // separate entries in the set; for example choices Yes and No become 0Yes and
                    // 1No.
                    int index = 0;
                    for (String s : json.question.choices) {
                        temp = index + s;
                        set.add(temp);
                        index++;
                    }
                    for (String t : set) {
                        // The first character is read back as the choice index and the rest as the
                        // text, so 1No gives index 1 and text No; that index is what gets posted
                        // as the answer.
                        int i = Integer.parseInt(t.substring(0, 1));
                        String s = t.substring(1, t.length());
                        getAdapter().addItem(new AssessmentAbilityItem(AssessmentAbilityFragment.this, i, s, new Action1<Integer>() {
                            @Override
                            public void call(Integer answer) {
                                if (!isBeginLoad) {
                                    isBeginLoad = true;
                                    unsubscribeWhenStopped(wrapObservable(AssessmentApi.setQuestion(currentQuestion, json.question.key, answer)).subscribe(new Action1<Api.EmptyData>() {
                                        @Override
                                        public void call(Api.EmptyData data) {
                                            loadNextSheet(currentQuestion + 1);
                                        }
                                    }));
                                }
                            }
                        }));
                    }
                    // The footer gets the zero-based number and shows it one higher.
                    getAdapter().addItem(new AssessmentAbilityBottom(AssessmentAbilityFragment.this, currentQuestion));
                    onRefreshComplete();
                }
            }
        }));
    }
}
