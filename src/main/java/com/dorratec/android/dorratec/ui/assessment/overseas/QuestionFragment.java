/*
 * Shows one question of an overseas study assessment per fragment, as a deck of answer cards the
 * user can tap. onViewCreated reads the assessment type and question index from the arguments
 * built by createFragment. It takes the undergraduate, PhD and art flags from the OverseasActivity
 * host, picks one of three ordered question tables and calls next. next sets the back button, the
 * previous action and the progress bar, then hands the title and answers at the current index to
 * setQuestion. A tapped answer is stored with the activity, which is then asked for the next
 * question or, after the last one, a later stage.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import rx.functions.Action0;

/**
 * Keeps no answers itself: each instance handles one index, and moving forward goes through the
 * activity's setFragment with that index plus one.
 */
public class QuestionFragment extends DeckFragment {
    /**
     * Argument key for the question index; createFragment stores it next to
     * BaseAssessmentActivity.TYPE_KEY and onViewCreated reads it back.
     */
    private static String QUESTION_NUMBER = "question_number";
    /**
     * Host activity, set in onViewCreated only when the host is an OverseasActivity; next,
     * setQuestion and the table choice all call it without a check, so the fragment relies on that
     * host.
     */
    private OverseasActivity activity;
    /**
     * Undergraduate flag from the host. It chooses the question table, the progress formula and
     * the last-question threshold, and it removes the back path on the first undergraduate
     * question.
     */
    private boolean isUG;
    /**
     * Zero-based position in the chosen question table, read from the arguments; it is also the
     * index under which a tapped answer is saved.
     */
    private int currentQuestion = 0;
    /**
     * Chosen table: question title resource to a map from answer code to answer label resource.
     * Order matters, because next picks the question by position in iteration order.
     */
    private Map<Integer, Map<String, Integer>> question;
    /**
     * Position-to-topic-key table for undergraduates; ImmutableMap keeps the given order and
     * throws on any attempt to change it.
     */
    public static final Map<Integer, String> TOPIC_KEY_UNDERGRADUATE = ImmutableMap.<Integer, String>builder()
            .put(0, "")
            .put(1, "target_institute_type")
            .put(2, "current_high_school_type")
            .put(3, "current_high_school_ranking")
            .put(4, "sat_ii_750")
            .put(5, "recommendation_letter")
            .put(6, "competition")
            .put(7, "research")
            .put(8, "summer_school")
            .put(9, "intern")
            .put(10, "volunteer")
            .put(11, "abroad")
            .build();

    /**
     * Same kind of position-to-topic-key table for graduate assessments, with six positions.
     */
    public static final Map<Integer, String> TOPIC_KEY_PHD_AND_MASTER = ImmutableMap.<Integer, String>builder()
            .put(0, "")
            .put(1, "research")
            .put(2, "publication")
            .put(3, "recommendation_letter")
            .put(4, "abroad")
            .put(5, "intern")
            .build();

    /**
     * Art counterpart of the graduate topic table; the first two topics differ and the last three
     * match.
     */
    public static final Map<Integer, String> TOPIC_KEY_PHD_AND_MASTER_ART = ImmutableMap.<Integer, String>builder()
            .put(0, "")
            .put(1, "creation")
            .put(2, "portfolio")
            .put(3, "recommendation_letter")
            .put(4, "abroad")
            .put(5, "intern")
            .build();

    /**
     * Maps season codes to Chinese season labels. The field is public and not final, so the
     * reference can be reassigned even though the map itself cannot change.
     */
    public static Map<String, String> SEASON_KEY = ImmutableMap.<String, String>builder()
            .put("spring", "春季")
            .put("fall", "秋季")
            .build();


    /**
     * Each answer table maps the code passed to setAnswer to the string resource shown on its
     * card; setQuestion adds the cards in entry order.
     */
    private Map<String, Integer> TIME_ANSWER = ImmutableMap.<String, Integer>builder()
            .put("2017年春季", R.string.overseas_assessment_time_answer_one)
            .put("2017年秋季", R.string.overseas_assessment_time_answer_two)
            .put("2018年秋季", R.string.overseas_assessment_time_answer_three)
            .put("2019年秋季", R.string.overseas_assessment_time_answer_four)
            .build();

    /**
     * Art-only answers; QUESTION_ART puts them where the experience answers sit in QUESTION.
     */
    private Map<String, Integer> CREATION_ANSWER = ImmutableMap.<String, Integer>builder()
            .put("international_three_months_or_more", R.string.overseas_assessment_creation_answer_one)
            .put("international_one_to_three_months", R.string.overseas_assessment_creation_answer_two)
            .put("rich_domestic", R.string.overseas_assessment_creation_answer_three)
            .put("preliminary_domestic", R.string.overseas_assessment_creation_answer_four)
            .put("none", R.string.overseas_assessment_creation_answer_five)
            .build();

    private Map<String, Integer> EXPERIENCE_ANSWER = ImmutableMap.<String, Integer>builder()
            .put("international_three_months_or_more", R.string.overseas_assessment_experience_answer_one)
            .put("international_one_to_three_months", R.string.overseas_assessment_experience_answer_two)
            .put("college_lab", R.string.overseas_assessment_experience_answer_three)
            .put("preliminary", R.string.overseas_assessment_experience_answer_four)
            .put("none", R.string.overseas_assessment_experience_answer_five)
            .build();

    /**
     * Six answer codes, the longest graduate answer list.
     */
    private Map<String, Integer> PAGER_ANSWER = ImmutableMap.<String, Integer>builder()
            .put("top_journal", R.string.overseas_assessment_pager_answer_one)
            .put("general_journal", R.string.overseas_assessment_pager_answer_two)
            .put("revision", R.string.overseas_assessment_pager_answer_three)
            .put("submitted", R.string.overseas_assessment_pager_answer_four)
            .put("draft", R.string.overseas_assessment_pager_answer_five)
            .put("none", R.string.overseas_assessment_pager_answer_six)
            .build();

    private Map<String, Integer> WORKS_ANSWER = ImmutableMap.<String, Integer>builder()
            .put("professional", R.string.overseas_assessment_works_answer_one)
            .put("general", R.string.overseas_assessment_works_answer_two)
            .put("none", R.string.overseas_assessment_works_answer_three)
            .build();

    private Map<String, Integer> RECOMMENDATION_ANSWER = ImmutableMap.<String, Integer>builder()
            .put("international_strong", R.string.overseas_assessment_recommendation_answer_one)
            .put("domestic_strong", R.string.overseas_assessment_recommendation_answer_two)
            .put("international_normal", R.string.overseas_assessment_recommendation_answer_three)
            .put("domestic_normal", R.string.overseas_assessment_recommendation_answer_four)
            .build();

    /**
     * Codes here are sent as written, including their spelling, since setQuestion passes the key
     * unchanged to setAnswer.
     */
    private Map<String, Integer> OVERSEAS_ANSWER = ImmutableMap.<String, Integer>builder()
            .put("degree", R.string.overseas_assessment_overseas_answer_one)
            .put("two_months_or_more", R.string.overseas_assessment_overseas_answer_two)
            .put("one_to_two_months", R.string.overseas_assessment_overseas_answer_three)
            .put("conferrence_visitor", R.string.overseas_assessment_overseas_answer_four)
            .put("none", R.string.overseas_assessment_overseas_answer_five)
            .build();

    private Map<String, Integer> WORK_ANSWER = ImmutableMap.<String, Integer>builder()
            .put("it_eco", R.string.overseas_assessment_work_answer_one)
            .put("bio_med", R.string.overseas_assessment_work_answer_two)
            .put("gov_bank", R.string.overseas_assessment_work_answer_three)
            .put("ngo", R.string.overseas_assessment_work_answer_four)
            .put("none", R.string.overseas_assessment_work_answer_five)
            .build();

    /**
     * Art variant of the graduate table. It has the same six positions as QUESTION, with creation
     * and works in place of experience and pager, so the progress values and the last index 5 are
     * shared.
     */
    private Map<Integer, Map<String, Integer>> QUESTION_ART = ImmutableMap.<Integer, Map<String, Integer>>builder()
            .put(R.string.overseas_assessment_time, TIME_ANSWER)
            .put(R.string.overseas_assessment_creation, CREATION_ANSWER)
            .put(R.string.overseas_assessment_works, WORKS_ANSWER)
            .put(R.string.overseas_assessment_recommendation, RECOMMENDATION_ANSWER)
            .put(R.string.overseas_assessment_overseas, OVERSEAS_ANSWER)
            .put(R.string.overseas_assessment_work, WORK_ANSWER)
            .build();

    /**
     * Graduate table with six questions at indices 0 to 5. next gives index 5 the value 25 + 10*5
     * = 75, which setQuestion treats as the last graduate question.
     */
    private Map<Integer, Map<String, Integer>> QUESTION = ImmutableMap.<Integer, Map<String, Integer>>builder()
            .put(R.string.overseas_assessment_time, TIME_ANSWER)
            .put(R.string.overseas_assessment_experience, EXPERIENCE_ANSWER)
            .put(R.string.overseas_assessment_pager, PAGER_ANSWER)
            .put(R.string.overseas_assessment_recommendation, RECOMMENDATION_ANSWER)
            .put(R.string.overseas_assessment_overseas, OVERSEAS_ANSWER)
            .put(R.string.overseas_assessment_work, WORK_ANSWER)
            .build();

    /**
     * Undergraduate time answers; three of the four labels reuse TIME_ANSWER resources, but the
     * spring entry has its own key and label.
     */
    private Map<String, Integer> UNDERGRADUATE_TIME = ImmutableMap.<String, Integer>builder()
            .put("2017年秋季", R.string.overseas_assessment_time_answer_two)
            .put("2018年春季", R.string.overseas_assessment_undergraduate_time_answer_one)
            .put("2018年秋季", R.string.overseas_assessment_time_answer_three)
            .put("2019年秋季", R.string.overseas_assessment_time_answer_four)
            .build();

    private Map<String, Integer> UNDERGRADUATE_INSTITUTE = ImmutableMap.<String, Integer>builder()
            .put("university", R.string.overseas_assessment_undergraduate_institute_answer_one)
            .put("liberal_arts", R.string.overseas_assessment_undergraduate_institute_answer_two)
            .build();

    private Map<String, Integer> UNDERGRADUATE_HIGH_SCHOOL = ImmutableMap.<String, Integer>builder()
            .put("us_top", R.string.overseas_assessment_undergraduate_high_school_type_answer_one)
            .put("us_general", R.string.overseas_assessment_undergraduate_high_school_type_answer_two)
            .put("cn_top", R.string.overseas_assessment_undergraduate_high_school_type_answer_three)
            .put("cn_general", R.string.overseas_assessment_undergraduate_high_school_type_answer_four)
            .put("other", R.string.overseas_assessment_undergraduate_high_school_type_answer_five)
            .build();

    private Map<String, Integer> UNDERGRADUATE_RANKING = ImmutableMap.<String, Integer>builder()
            .put("top5", R.string.overseas_assessment_undergraduate_class_ranking_answer_one)
            .put("top10", R.string.overseas_assessment_undergraduate_class_ranking_answer_two)
            .put("top15", R.string.overseas_assessment_undergraduate_class_ranking_answer_three)
            .put("top20", R.string.overseas_assessment_undergraduate_class_ranking_answer_four)
            .put("other", R.string.overseas_assessment_undergraduate_class_ranking_answer_five)
            .build();

    private Map<String, Integer> UNDERGRADUATE_SAT = ImmutableMap.<String, Integer>builder()
            .put("four_or_more", R.string.overseas_assessment_undergraduate_sat_answer_four)
            .put("three", R.string.overseas_assessment_undergraduate_sat_answer_three)
            .put("two", R.string.overseas_assessment_undergraduate_sat_answer_two)
            .put("one", R.string.overseas_assessment_undergraduate_sat_answer_one)
            .put("none", R.string.overseas_assessment_undergraduate_sat_answer_zero)
            .build();

    private Map<String, Integer> UNDERGRADUATE_TEACHER = ImmutableMap.<String, Integer>builder()
            .put("international_professor", R.string.overseas_assessment_undergraduate_teacher_answer_one)
            .put("international_high_school_teacher", R.string.overseas_assessment_undergraduate_teacher_answer_two)
            .put("domestic_professor", R.string.overseas_assessment_undergraduate_teacher_answer_three)
            .put("domestic_top_high_school_teacher", R.string.overseas_assessment_undergraduate_teacher_answer_four)
            .put("domestic_general_high_school_teacher", R.string.overseas_assessment_undergraduate_teacher_answer_five)
            .build();

    private Map<String, Integer> UNDERGRADUATE_AWARDS = ImmutableMap.<String, Integer>builder()
            .put("world_wide", R.string.overseas_assessment_undergraduate_awards_answer_one)
            .put("national_wide", R.string.overseas_assessment_undergraduate_awards_answer_two)
            .put("international_state", R.string.overseas_assessment_undergraduate_awards_answer_three)
            .put("domestic_province", R.string.overseas_assessment_undergraduate_awards_answer_four)
            .put("domestic_school_level", R.string.overseas_assessment_undergraduate_awards_answer_five)
            .put("none", R.string.overseas_assessment_undergraduate_awards_answer_six)
            .build();

    private Map<String, Integer> UNDERGRADUATE_EXPERIENCE = ImmutableMap.<String, Integer>builder()
            .put("international_lab", R.string.overseas_assessment_undergraduate_experience_answer_one)
            .put("project_and_paper", R.string.overseas_assessment_undergraduate_experience_answer_two)
            .put("seminar", R.string.overseas_assessment_undergraduate_experience_answer_three)
            .put("none", R.string.overseas_assessment_undergraduate_experience_answer_four)
            .build();

    private Map<String, Integer> UNDERGRADUATE_SUMMER = ImmutableMap.<String, Integer>builder()
            .put("high_requirements_international", R.string.overseas_assessment_undergraduate_summer_program_answer_one)
            .put("no_requirements_international", R.string.overseas_assessment_undergraduate_summer_program_answer_two)
            .put("domestic_from_abroad", R.string.overseas_assessment_undergraduate_summer_program_answer_three)
            .put("none", R.string.overseas_assessment_undergraduate_summer_program_answer_four)
            .build();

    private Map<String, Integer> UNDERGRADUATE_PRACTICE = ImmutableMap.<String, Integer>builder()
            .put("top_foreign_company", R.string.overseas_assessment_undergraduate_practice_answer_one)
            .put("top_domestic_company", R.string.overseas_assessment_undergraduate_practice_answer_two)
            .put("general_foreign_company", R.string.overseas_assessment_undergraduate_practice_answer_three)
            .put("general_domestic_company", R.string.overseas_assessment_undergraduate_practice_answer_four)
            .put("none", R.string.overseas_assessment_undergraduate_practice_answer_five)
            .build();

    private Map<String, Integer> UNDERGRADUATE_VOLUNTEER = ImmutableMap.<String, Integer>builder()
            .put("international", R.string.overseas_assessment_undergraduate_volunteer_answer_one)
            .put("domestic", R.string.overseas_assessment_undergraduate_volunteer_answer_two)
            .put("local", R.string.overseas_assessment_undergraduate_volunteer_answer_three)
            .put("school_level", R.string.overseas_assessment_undergraduate_volunteer_answer_four)
            .put("none", R.string.overseas_assessment_undergraduate_volunteer_answer_five)
            .build();

    private Map<String, Integer> UNDERGRADUATE_COMMUNICATE = ImmutableMap.<String, Integer>builder()
            .put("strong_alumni_recommendation", R.string.overseas_assessment_undergraduate_communicate_answer_one)
            .put("visiting_and_professor_interview", R.string.overseas_assessment_undergraduate_communicate_answer_two)
            .put("visiting", R.string.overseas_assessment_undergraduate_communicate_answer_three)
            .put("none", R.string.overseas_assessment_undergraduate_communicate_answer_four)
            .build();

    /**
     * Twelve undergraduate questions at indices 0 to 11. next gives index 11 the value 7 + 7*11 =
     * 84, which setQuestion treats as the last undergraduate question.
     */
    private Map<Integer, Map<String, Integer>> UNDERGRADUATE_QUESTION = ImmutableMap.<Integer, Map<String, Integer>>builder()
            .put(R.string.overseas_assessment_undergraduate_time_question, UNDERGRADUATE_TIME)
            .put(R.string.overseas_assessment_undergraduate_institute_question, UNDERGRADUATE_INSTITUTE)
            .put(R.string.overseas_assessment_undergraduate_high_school_type_question, UNDERGRADUATE_HIGH_SCHOOL)
            .put(R.string.overseas_assessment_undergraduate_class_ranking_question, UNDERGRADUATE_RANKING)
            .put(R.string.overseas_assessment_undergraduate_sat_question, UNDERGRADUATE_SAT)
            .put(R.string.overseas_assessment_undergraduate_teacher_question, UNDERGRADUATE_TEACHER)
            .put(R.string.overseas_assessment_undergraduate_awards_question, UNDERGRADUATE_AWARDS)
            .put(R.string.overseas_assessment_undergraduate_experience_question, UNDERGRADUATE_EXPERIENCE)
            .put(R.string.overseas_assessment_undergraduate_summer_program_question, UNDERGRADUATE_SUMMER)
            .put(R.string.overseas_assessment_undergraduate_practice_question, UNDERGRADUATE_PRACTICE)
            .put(R.string.overseas_assessment_undergraduate_volunteer_question, UNDERGRADUATE_VOLUNTEER)
            .put(R.string.overseas_assessment_undergraduate_communicate_question, UNDERGRADUATE_COMMUNICATE)
            .build();

    /**
     * The adapter's load does nothing; all cards come from setQuestion, which clears and refills
     * it.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    /**
     * Builds the fragment with the arguments onViewCreated reads. The type is stored by enum name
     * and restored with valueOf, so a missing or unknown name makes valueOf throw there.
     */
    public static QuestionFragment createFragment(AssessmentExtra.AssessmentType assessmentType, int number) {
        QuestionFragment questionFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BaseAssessmentActivity.TYPE_KEY, assessmentType.name());
        bundle.putInt(QUESTION_NUMBER, number);
        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    /**
     * Replaces the cards with one per answer, in table order, and sets the question as the centre
     * title; item and isAddToBackStack are only used for the ordinary move to the next question.
     */
    private void setQuestion(int title, Map<String, Integer> question, final OverseasActivity.ProgressItem item, final boolean isAddToBackStack) {
        // Clearing first means a repeated call shows one answer set, not several stacked together.
        getAdapter().clearItems();
        activity.setCenterTitle(title);
        for (final Map.Entry entry : question.entrySet()) {
            // The raw Map.Entry needs casts; the card text is the localized string for the
            // answer's resource id.
            QuestionItem questionItem = new QuestionItem(this, getString(((Integer) entry.getValue()).intValue()), new Action0() {
                @Override
                public void call() {
                    // The answer is recorded before any navigation, so it is saved even when this
                    // tap ends the question stage.
                    activity.setAnswer(currentQuestion, (String) entry.getKey());
                    // Compares against the values next sets for the last index. For a graduate on
                    // index 5, 25 + 10*5 = 75 leads to BACKGROUND at index 0. For an undergraduate
                    // on index 11, 7 + 7*11 = 84 leads to FRACTION. Any other value moves on to
                    // currentQuestion + 1.
                    if (activity.getProgressBar() == 75 && !isUG) {
                        activity.setFragment(OverseasActivity.ProgressItem.BACKGROUND, 0, true);
                    } else if (activity.getProgressBar() == 84 && isUG) {
                        activity.setFragment(OverseasActivity.ProgressItem.FRACTION, 0, true);
                    } else {
                        activity.setFragment(item, currentQuestion + 1, isAddToBackStack);
                    }
                }
            });
            getAdapter().addItem(questionItem);
        }
    }

    /**
     * Draws the current question. It needs activity, isUG and question to be set already, which
     * onViewCreated does before calling it.
     */
    public void next() {
        // The first undergraduate question gets no back button and Next.NONE. Every other question
        // shows back and PREVIOUS, whose action finishes this fragment.
        activity.isShowBack(!(isUG && currentQuestion == 0));
        activity.showNextType(null, isUG && currentQuestion == 0 ? BaseAssessmentActivity.Next.NONE : BaseAssessmentActivity.Next.PREVIOUS, null, new Action0() {
            @Override
            public void call() {
                activity.finishFragment();
            }
        });

        // Undergraduates get 7 + 7*n (index 0 gives 7, index 11 gives 84); graduates get 25 + 10*n
        // (index 0 gives 25, index 5 gives 75).
        activity.setProgressBar((isUG ? 7 : 25) + (isUG ? 7 : 10) * currentQuestion);
        // Walks the table in insertion order to the entry at currentQuestion. An index past the
        // end matches nothing, so no question or answers are set.
        int index = 0;
        for (final Map.Entry<Integer, Map<String, Integer>> entry : question.entrySet()) {
            if (currentQuestion == index) {
                setQuestion(entry.getKey(), entry.getValue(), OverseasActivity.ProgressItem.QUESTION, true);
                break;
            }
            index += 1;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the isDragging flag that onViewCreated set, pairing the two over the view's life.
        isDragging = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs arguments from createFragment; without them getArguments returns null and this
        // line fails.
        AssessmentExtra.AssessmentType assessmentType = AssessmentExtra.AssessmentType.valueOf(getArguments().getString(BaseAssessmentActivity.TYPE_KEY));
        currentQuestion = getArguments().getInt(QUESTION_NUMBER);

        // Set here and cleared in onDestroyView.
        isDragging = true;
        setRefreshComplete();

        getAdapter().setCursor(null);
        // activity and isUG are only assigned for an OverseasActivity host; otherwise they keep
        // null and false.
        if (getActivity() instanceof OverseasActivity) {
            activity = (OverseasActivity) getActivity();
            isUG = activity.isUndergraduate();
        }

        // Only index 0 sends the question-page event, and its name depends on the assessment type.
        if (currentQuestion == 0) {
            String analytics = null;
            switch (assessmentType) {
                case OVERSEAS_PHD:
                    analytics = "ceping_phd_questionpage";
                    break;
                case OVERSEAS_MASTER:
                    analytics = "ceping_master_questionpage";
                    break;
                case OVERSEAS_UNDERGRADUATE:
                    analytics = "ceping_bachelor_questionpage";
                    break;
            }
            Utils.sendTrackerByEvent(analytics);
        }

        // Undergraduates get the twelve-question table. PhD always gets QUESTION, and other
        // graduates get QUESTION_ART when the host reports art, otherwise QUESTION.
        if (isUG) {
            question = UNDERGRADUATE_QUESTION;
        } else {
            if (activity.isPHD()) {
                question = QUESTION;
            } else {
                question = activity.isArt() ? QUESTION_ART : QUESTION;
            }
        }
        // Must come after question is chosen, because next reads it.
        next();
    }
}
