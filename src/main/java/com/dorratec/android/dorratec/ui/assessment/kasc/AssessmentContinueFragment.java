/*
 * Shows a single card that summarizes which career assessment sections the user has finished and
 * which section comes next. On view creation it sets up the host KascActivity, loads the user's
 * assessments and picks the latest one. It then walks the completion flags in a fixed order to
 * build the summary text, the next section's label and the item to open. The deck adapter's load
 * does nothing and refresh ends at once, so this card is the only content. The host activity must
 * be a KascActivity, because it is cast directly.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class AssessmentContinueFragment extends DeckFragment {

    /**
     * The section labels are filled from string resources in onViewCreated and later joined into
     * the summary text.
     */
    String knowledge;

    String interest;

    String education;

    String skill;

    String certification;

    String ability;


    public static AssessmentContinueFragment createFragment() {
        return new AssessmentContinueFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View headerView) {
        // load is left empty because the only card is added by the subscription in onViewCreated.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // Pull-to-refresh finishes at once and does not reload the assessments.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((KascActivity) getActivity()).showNextType(null, BaseAssessmentActivity.Next.NONE, null, null);
        ((KascActivity) getActivity()).isShowProgressBar(false);
        ((KascActivity) getActivity()).isShowShareView(true, false);
        // The labels must be set before the subscription callback runs, because the callback
        // concatenates them.
        interest = getString(R.string.assessment_kasc_interest);
        education = getString(R.string.assessment_kasc_education_title);
        knowledge = getString(R.string.assessment_kasc_knowledge_title);
        skill = getString(R.string.assessment_kasc_skill_title);
        certification = getString(R.string.assessment_kasc_certification_title);
        ability = getString(R.string.assessment_kasc_ability);
        // week def
        AssessmentApi cepingApi = new AssessmentApi();
        // 60 * 60 * 24 * 7 = 604800, the number of seconds in seven days.
        int week = 60 * 60 * 24 * 7;
        Observable<List<UserCepingProfileExtra>> api = cepingApi.getAssessments(week);
        // The subscription is tied to the fragment's stop, so the callback does not run against a
        // stopped fragment.
        unsubscribeWhenStopped(wrapObservable(api).subscribe(new Action1<List<UserCepingProfileExtra>>() {
            @Override
            public void call(List<UserCepingProfileExtra> ceping) {
                UserCepingProfileExtra latestCeping = AssessmentExtra.getLatestCeping(ceping);
                // If no section is done, the card shows the interest label, names knowledge as
                // next and targets ASSESSMENT_COURSE.
                String content  = interest;
                String next = knowledge;
                AssessmentExtra.AssessmentItem item = AssessmentExtra.AssessmentItem.ASSESSMENT_COURSE;

                boolean isKnowledgeDone = latestCeping.isCareerKnowledgeCompleted();
                boolean isCertificateDone = latestCeping.isCareerCertificateCompleted();
                boolean isInterestDone = latestCeping.isInterestCompleted();
                boolean isEducationDone = latestCeping.isBasicCompleted();
                boolean isSkillDone = latestCeping.isSkillCompleted();
                boolean isAbilityDone = latestCeping.isAbilityCompleted();

                // The checks run in a fixed order, and each completed section appends its label
                // after a full-width comma and moves next forward. The last true check decides
                // next and item. For example, with interest and education done, content is
                // "interest，education", next is knowledge and item is ASSESSMENT_KNOWLEDGE.
                // Content always starts with the interest label.
                if (isInterestDone) {
                    content = interest;
                    next = education;
                    item = AssessmentExtra.AssessmentItem.ASSESSMENT_EDUCATIONAL;
                }
                if (isEducationDone) {
                    content = content + "，" + education;
                    next = knowledge;
                    item = AssessmentExtra.AssessmentItem.ASSESSMENT_KNOWLEDGE;
                }
                if (isKnowledgeDone) {
                    content = content + "，" + knowledge;
                    next = skill;
                    item = AssessmentExtra.AssessmentItem.ASSESSMENT_SKILL;
                }
                if (isSkillDone) {
                    content = content + "，" + skill;
                    next = certification;
                    item = AssessmentExtra.AssessmentItem.ASSESSMENT_CERTIFICATION;

                }
                if (isCertificateDone) {
                    content = content + "，" + certification;
                    next = ability;
                    item = AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY;
                }
                // When every section is done, next is null, and AssessmentContinueItem then shows
                // the grade tip instead.
                if (isAbilityDone) {
                    content = content + "，" + ability;
                    next = null;
                    item = AssessmentExtra.AssessmentItem.ASSESSMENT_COMPLETE;
                }

                // Only one card is added for each successful load.
                getAdapter().addItem(new AssessmentContinueItem(AssessmentContinueFragment.this,
                        content, next, item, latestCeping));

                getAdapter().setCursor(null);
                getAdapter().notifyDataSetChanged();
                setRefreshComplete();

            }
        }));
    }
}
