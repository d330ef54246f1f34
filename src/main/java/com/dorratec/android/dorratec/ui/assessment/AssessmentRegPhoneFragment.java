/*
 * Shows a one-row assessment page that collects a phone number before an assessment starts.
 * `createFragment` stores the assessment type as a string argument, and `onViewCreated` reads it
 * back. It then adds a single phone-entry item to an adapter that loads nothing, and opens the
 * keyboard. When a number is submitted, the fragment creates a server-side assessment of the
 * matching API type. It then stores the returned id, writes the phone number into the assessment,
 * and moves the host activity to its next step. FIELD_OF_STUDY goes to the sure/categories step,
 * and NCEE goes to the base-info step.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentApi.AssessmentJson;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentType;
import com.dorratec.android.dorratec.models.AssessmentExtra.NceeItem;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentFieldOfStudyActivity;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentSureFragment.SureItem;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action1;

public class AssessmentRegPhoneFragment extends AssessmentFragment {

    /**
     * This is the argument key. The enum is saved by name and rebuilt with `valueOf` in
     * `onViewCreated`.
     */
    private static String PHONE_TYPE = "phone_type";
    AssessmentType phoneItem;

    /**
     * Build the fragment through this factory so that the argument is set. Without it,
     * `getArguments()` is null when the type is read.
     */
    public static AssessmentRegPhoneFragment createFragment(AssessmentType type) {
        AssessmentRegPhoneFragment assessmentRegPhoneFragment = new AssessmentRegPhoneFragment();
        Bundle args = new Bundle();
        args.putString(PHONE_TYPE, type.toString());
        assessmentRegPhoneFragment.setArguments(args);
        return assessmentRegPhoneFragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View root) {
        // `load` is empty because the page's only content is the item added directly in
        // `onViewCreated`.
        return new DeckAdapter(root.getContext()) {
            @Override
            public void load() {
                // do nothing
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With FOCUS_AFTER_DESCENDANTS, the list takes focus only if none of its children want it,
        // so the phone input inside the row can keep focus.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        isCanBack(false);
        updateLayoutBg();

        // `valueOf` throws `IllegalArgumentException` if the stored string is not the name of an
        // enum constant.
        phoneItem = AssessmentType.valueOf(getArguments().getString(PHONE_TYPE));
        AssessmentRegPhoneItem item = new AssessmentRegPhoneItem(this, new Action1<String>() {
            @Override
            public void call(final String phoneValue) {
                // Only FIELD_OF_STUDY and NCEE respond. For any other type, a submitted number is
                // ignored.
                switch (phoneItem) {
                    case FIELD_OF_STUDY:
                        wrapObservable(AssessmentApi.createAssessment(AssessmentApi.AssessmentType.FOS)).subscribe(new Action1<AssessmentJson>() {
                            @Override
                            public void call(AssessmentJson assessmentJson) {
                                // A null response leaves the user on this page with nothing
                                // changed.
                                if (assessmentJson != null) {
                                    Utils.sendTrackerByAction("专业测评_phonecall");
                                    AssessmentExtra.setAssessmentID(assessmentJson.id);
                                    // The phone update is subscribed without waiting for its
                                    // result, so navigation goes ahead right away whether or not
                                    // the update succeeds.
                                    AssessmentApi.setAssessment("data.basic.user_info.phone_number", phoneValue).subscribe();
                                    // The response can arrive after the fragment has detached, and
                                    // `getActivity()` is then null. The cast also assumes the host
                                    // is `AssessmentFieldOfStudyActivity`.
                                    if (getActivity() != null) {
                                        ((AssessmentFieldOfStudyActivity)getActivity())
                                                .setCurrentFragment(AssessmentItem.ASSESSMENT_SURE, SureItem.CATEGORIES.toString());
                                    }
                                }
                            }
                        });
                        break;
                    case NCEE:
                        wrapObservable(AssessmentApi.createAssessment(AssessmentApi.AssessmentType.GAOKAO)).subscribe(new Action1<AssessmentJson>() {
                            @Override
                            public void call(AssessmentJson assessmentJson) {
                                // This branch uses the same create, store id, set phone order. It
                                // casts the host to `AssessmentNceeActivity` to advance to
                                // NCEE_BASE_INFO.
                                if (assessmentJson != null) {
                                    Utils.sendTrackerByAction("高考测评_phonecall");
                                    AssessmentExtra.setAssessmentID(assessmentJson.id);
                                    AssessmentApi.setAssessment("data.basic.user_info.phone_number", phoneValue).subscribe();
                                    ((AssessmentNceeActivity)getActivity()).setCurrentFragment(NceeItem.NCEE_BASE_INFO);
                                }
                            }
                        });
                        break;
                }
            }
        });
        // The item is added to the adapter before `showSoftInput`, which opens the keyboard for
        // the phone entry.
        getAdapter().addItem(item);
        item.showSoftInput();

        // Ends any refresh indicator, because the page's content is complete as soon as the item
        // is added.
        onRefreshComplete();
    }
}
