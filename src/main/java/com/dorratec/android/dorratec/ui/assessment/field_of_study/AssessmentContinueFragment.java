/*
 * Shows one card that lets the user resume an unfinished field-of-study assessment. onViewCreated
 * first reads the step labels from resources. It then requests the assessments through
 * AssessmentApi.getAssessment, sorts them and lets AssessmentExtra pick the one to continue. From
 * that assessment's completion flags it builds a summary text, a label for the next step, the next
 * screen and its argument, and hands all of them to AssessmentContinueItem, which does the
 * navigation. The subscription is registered through unsubscribeWhenStopped.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentApi.Cepings;
import com.dorratec.android.dorratec.api.AssessmentApi.Cepings.Ceping;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentSureFragment.SureItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action1;

public class AssessmentContinueFragment extends AssessmentFragment {

    public static AssessmentContinueFragment createFragment() {
        return new AssessmentContinueFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }
    /**
     * Step labels filled in onViewCreated before the request starts; the success callback joins
     * them into the summary and button texts.
     */
    String interest;
    String knowledge;
    String skill;
    String certification;
    String ability;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        interest = getString(2131231093);
        knowledge = getString(2131231110);
        skill = getString(2131231244);
        certification = getString(2131231005);
        ability = getString(2131230810);

        // Only a success action is given to subscribe; the card is added and the refresh finished
        // only when the data arrives.
        unsubscribeWhenStopped(
                wrapObservable(
                        AssessmentApi.getAssessment(604800)
                ).subscribe(new Action1<Cepings>() {
                                @Override
                                public void call(Cepings cepings) {
                                    Ceping care = AssessmentExtra.getContinueFosCeping(AssessmentExtra.sortCeping(cepings.cepings));
                                    // Each flag is false when data or its section is missing, so
                                    // an assessment without data counts as done only up to
                                    // interest.
                                    boolean isKnowledge = care.data != null && care.data.knowledge != null && care.data.knowledge.is_completed;
                                    boolean isSkill = care.data != null && care.data.skill != null && care.data.skill.is_completed;
                                    boolean isCertificate = care.data != null && care.data.certificate != null && care.data.certificate.is_completed;
                                    boolean isAbility = care.data != null && care.data.ability != null && care.data.ability.is_completed;
                                    // Default state: only interest is listed, and the next step is
                                    // the knowledge course screen with no argument.
                                    String text = interest;
                                    String button = knowledge;
                                    AssessmentItem nextItem = AssessmentItem.ASSESSMENT_COURSE;
                                    String bundleValue = null;
                                    // The checks run in this order, and each completed step
                                    // overwrites the choices of the one before, so the last
                                    // completed step decides the next one. For example, with
                                    // knowledge and skill done but not certificate, text is
                                    // interest，knowledge，skill, the button is certification, and
                                    // the next screen is ASSESSMENT_SURE with CERTIFICATION.
                                    if (isKnowledge) {
                                        text += "，" + knowledge;
                                        button = skill;
                                        nextItem = AssessmentItem.ASSESSMENT_SURE;
                                        bundleValue = SureItem.SKILL.toString();
                                    }
                                    // The checks do not depend on each other: if skill is done but
                                    // knowledge is not, text becomes interest，skill and the next
                                    // step is still taken from skill.
                                    if (isSkill) {
                                        text += "，" + skill;
                                        button = certification;
                                        nextItem = AssessmentItem.ASSESSMENT_SURE;
                                        bundleValue = SureItem.CERTIFICATION.toString();
                                    }

                                    if (isCertificate) {
                                        text += "，" + certification;
                                        button = ability;
                                        nextItem = AssessmentItem.ASSESSMENT_SURE;
                                        bundleValue = SureItem.ABILITY.toString();
                                    }
                                    // With ability done there is no next step: button becomes null
                                    // and the grade screen opens with no argument.
                                    if (isAbility) {
                                        text += "，" + ability;
                                        button = null;
                                        nextItem = AssessmentItem.ASSESSMENT_GRADE;
                                        bundleValue = null;
                                    }
                                    // care is stored in the card, which later makes it the current
                                    // assessment when the user continues.
                                    getAdapter().addItem(new AssessmentContinueItem(AssessmentContinueFragment.this, text, button, nextItem, bundleValue, care));
                                    getAdapter().setCursor(null);
                                    // The adapter is told its data changed so the new card is
                                    // drawn, and then the refresh indicator is finished.
                                    getAdapter().notifyDataSetChanged();
                                    setRefreshComplete();
                                }
                            }
                ));
    }
}
