/*
 * Shows one step of the KASC assessment as a deck of cards. For the interest step it offers two
 * bolded choices that switch the host activity to the career or major step, and it asks the server
 * to create a new assessment whose id is stored in AssessmentExtra. For the ability step it
 * fetches the question at currentQuestion, lists its title and choices, and posts the tapped
 * choice's index. Once the server accepts the answer, it fetches the next question and asks the
 * activity to show a new fragment for that index. After the last index it marks the ability part
 * complete and shows the completion screen.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.models.UserCepingProfile;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.QuestionItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;

import java.util.HashSet;
import java.util.LinkedHashSet;

import rx.functions.Action0;
import rx.functions.Action1;

public class QuestionFragment extends DeckFragment {

    private KascActivity activity;
    private AssessmentExtra.AssessmentItem kasc;
    /**
     * Zero-based index of the question shown, read from the arguments in onViewCreated. It is 0
     * when no index was passed, and it also drives the progress bar and whether the back control
     * is visible.
     */
    private int currentQuestion = 0;
    /**
     * Bundle key for the question index. It is absent when createFragment gets -1, so getInt falls
     * back to 0.
     */
    private static String QUESTION_NUMBER = "question_number";
    /**
     * Highest question index that is still shown. loadNextSheet finishes only when the next index
     * exceeds it, so indices 0 through 40 are each loaded.
     */
    private int questionNumber = 40;
    private AssessmentApi assessmentApi;
    /**
     * Set on the first tap of a choice and cleared when the next question has been fetched or the
     * error card is retried. While it is set, further taps send no second setQuestion request.
     */
    private boolean isBeginLoad = false;

    /**
     * Packs the item's ordinal and, unless questionNumber is -1, the question index into the
     * arguments. onViewCreated reads both back, so the fragment needs arguments built this way.
     */
    public static QuestionFragment createFragment(AssessmentExtra.AssessmentItem assessmentItem, int questionNumber) {
        QuestionFragment questionFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KascActivity.TYPE_KEY, assessmentItem.ordinal());
        if (questionNumber != -1)
            bundle.putInt(QUESTION_NUMBER, questionNumber);
        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    /**
     * Maps the question index onto the upper part of the bar: question 0 gives 60 and question 40
     * gives 100, while the interest step sets 10.
     */
    private int getCurrentProgress(int currentQuestion) {
        return 60 + currentQuestion;
    }

    /**
     * Bolds only the last two characters of str, so str needs at least two characters.
     */
    private SpannableString getTextBold(String str) {
        SpannableString spannableString = new SpannableString(str);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Rebuilds the card list for the current question. The subscription is registered with
     * unsubscribeWhenStopped, so it is dropped when the fragment stops.
     */
    private void loadData() {
        unsubscribeWhenStopped(wrapObservable(
                assessmentApi.getQuestion(currentQuestion)
        ).subscribe(new Action1<UserCepingProfile.QuestionResult>() {
            @Override
            public void call(final UserCepingProfile.QuestionResult questionsJson) {
                // A null result or a missing question leaves the existing cards and the refresh
                // state unchanged.
                if (questionsJson != null && questionsJson.question != null) {
                    getAdapter().clearItems();
                    getAdapter().addItem(new QuestionTitleItem(QuestionFragment.this, questionsJson.question.title));
                    // Each choice is prefixed with its index, which is sent back as the answer value
                    HashSet<String> ids = new LinkedHashSet<String>();
                    int count = 0;
                    for (String choice : questionsJson.question.choices) {
                        // Choices "A" and "B" become "0A" and "1B". The differing prefixes keep
                        // equal choice texts apart, and LinkedHashSet keeps the server's order.
                        ids.add(count++ + choice);
                    }

                    for (String s : ids) {
                        // The first character is read back as the answer index and the rest as the
                        // label, so "1B" gives index 1 and text "B".
                        final int indexValue = Integer.parseInt(s.substring(0, 1));
                        String choice = s.substring(1, s.length());
                        getAdapter().addItem(new QuestionItem(QuestionFragment.this, choice, new Action0() {
                            @Override
                            public void call() {
                                if (!isBeginLoad) {
                                    isBeginLoad = true;
                                    unsubscribeWhenStopped(wrapObservable(
                                            assessmentApi.setQuestion(currentQuestion,
                                                    questionsJson.question.key, indexValue)
                                    ).subscribe(new Action1<Api.EmptyData>() {
                                        @Override
                                        public void call(Api.EmptyData emptyData) {
                                            // The flow advances only after the server has accepted
                                            // the answer.
                                            loadNextSheet(currentQuestion + 1);
                                        }
                                    }));
                                }
                            }
                        }));
                    }
                    onRefreshComplete();
                }

            }
        }));
    }

    private void loadNextSheet(final int index) {
        // With questionNumber 40, answering question 40 calls loadNextSheet(41), which takes this
        // branch.
        if (index > questionNumber) {
            // This subscription is not registered with unsubscribeWhenStopped, so it is not
            // dropped when the fragment stops.
            assessmentApi.setAssessment("data.ability.is_completed", true).subscribe();
            ((KascActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_COMPLETE, false);
        } else {
            // The fetched question is not used here; the new fragment for index loads it again
            // through loadData.
            unsubscribeWhenStopped(wrapObservable(assessmentApi.getQuestion(index)).subscribe(new Action1<UserCepingProfile.QuestionResult>() {
                @Override
                public void call(UserCepingProfile.QuestionResult questionsJson) {
                    // Clears the guard before the activity switches to the fragment for the next
                    // index.
                    isBeginLoad = false;
                    ((KascActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY, true, index);
                }
            }));
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's load does nothing; this fragment adds all cards itself.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here and reset in onDestroyView, so it stays true only while this view exists.
        isDragging = true;
        assessmentApi = new AssessmentApi();
        // Turns the stored ordinal back into the enum constant; this needs the arguments from
        // createFragment.
        kasc = AssessmentExtra.AssessmentItem.values()[getArguments().getInt(KascActivity.TYPE_KEY)];
        currentQuestion = getArguments().getInt(QUESTION_NUMBER);
        if (getActivity() instanceof KascActivity) {
            activity = (KascActivity) getActivity();
        }
        // activity is assigned only when the host is a KascActivity, and these calls depend on
        // that.
        activity.isShowShareView(false, true);
        activity.isShowProgressBar(true);

        switch (kasc) {
            case ASSESSMENT_INTEREST:
                Utils.sendTrackerByEvent("ceping_career_interest");
                activity.setProgressBar(10);
                activity.setCenterTitle(R.string.assessment_kasc_interest);
                activity.showNextType(null, BaseAssessmentActivity.Next.NONE, null, null);

                getAdapter().addItem(new QuestionTitleItem(this, R.string.assessment_kasc_interest_title));
                final String career = getString(R.string.assessment_kasc_choose_career_my);
                final String major = getString(R.string.assessment_kasc_choose_major_my);
                getAdapter().addItem(new QuestionItem(this, getTextBold(career), new Action0() {
                    @Override
                    public void call() {
                        activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CAREER, true);
                    }
                }));
                getAdapter().addItem(new QuestionItem(this, getTextBold(major), new Action0() {
                    @Override
                    public void call() {
                        activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_MAJOR, true);
                    }
                }));
                // A new assessment is requested each time the interest step is shown, and its id
                // is kept in AssessmentExtra for later requests.
                assessmentApi.createAssessment(AssessmentExtra.AssessmentType.KASC).subscribe(new Action1<AssessmentApi.AssessmentJson>() {
                    @Override
                    public void call(AssessmentApi.AssessmentJson assessmentJson) {
                        if (assessmentJson != null)
                            AssessmentExtra.setAssessmentID(assessmentJson.id);
                    }
                });
                break;
            case ASSESSMENT_ABILITY:
                // The tracker event fires only for the first ability question, not for each one.
                if (currentQuestion == 0) {
                    Utils.sendTrackerByEvent("ceping_career_ability");
                }
                activity.setCenterTitle(R.string.assessment_kasc_ability);
                activity.showNextType(null, BaseAssessmentActivity.Next.PREVIOUS, null, new Action0() {
                    @Override
                    public void call() {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                });
                ((RelativeLayout) activity.findViewById(R.id.root_next)).setVisibility(isCanBack() ? View.VISIBLE : View.GONE);
                activity.setProgressBar(getCurrentProgress(currentQuestion));
                loadData();
                break;
        }
        onRefreshComplete();
    }

    /**
     * The back control is offered for every question except index 0.
     */
    public boolean isCanBack() {
        return currentQuestion > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        (activity.findViewById(R.id.txt_back)).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        isDragging = false;
        super.onDestroyView();
    }

    @Override
    public void onEventMainThread(final FailureEvent event) {
        // Acts only on error-item failures while resumed. It replaces the cards with an ErrorItem
        // whose retry reloads the current question and clears isBeginLoad so the choices accept
        // taps again.
        if (event.isErrorItem() && isResumed()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    getAdapter().init();
                    loadData();
                    isBeginLoad = false;
                }
            }));
            onRefreshComplete();
        }
    }
}
