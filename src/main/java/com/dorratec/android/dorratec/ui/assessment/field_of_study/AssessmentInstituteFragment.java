/*
 * Hosts a single institute edit item in a list fragment. On creation it hides the activity's right
 * button and borrows the activity's save TextView for the item. It then adds the item and shows
 * the keyboard. Saving through the item stores the name and finishes the host activity. On
 * destroy, the fragment stores any remaining text, hides the keyboard and restores the activity's
 * buttons.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action1;

public class AssessmentInstituteFragment extends AssessmentFragment {


    private TextView txtSave;
    private AssessmentInstituteEditItem assessmentInstituteEditItem;

    public static AssessmentInstituteFragment createFragment() {
        AssessmentInstituteFragment assessmentInstituteFragment = new AssessmentInstituteFragment();
        return assessmentInstituteFragment;
    }

    /**
     * Null or empty input is ignored, so leaving the field blank never erases a stored institute.
     */
    final void saveInstitute(String value) {
        if (!TextUtils.isEmpty(value)) {
            Utils.putPreferencesValue("institute", value);
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {

        // load() is empty because the only item is added directly in onViewCreated.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getEditContent is null if the item was never bound, and saveInstitute skips that value.
        saveInstitute(assessmentInstituteEditItem.getEditContent());
        assessmentInstituteEditItem.hideSoftInput();
        // This undoes the button changes from onViewCreated. It shows the right button and hides
        // the shared save view.
        getActivity().findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
        txtSave.setVisibility(View.GONE);

    }

    @Override
    public void onRefreshStarted() {
        // There is nothing to reload, so a pull-to-refresh completes immediately.
        onRefreshComplete(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        // FOCUS_AFTER_DESCENDANTS lets the EditText inside the list row take focus, so that typing
        // into it works.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        getActivity().findViewById(R.id.btn_right).setVisibility(View.GONE);
        txtSave = (TextView) getActivity().findViewById(R.id.txt_save);
        // The callback casts the host to AssessmentFieldOfStudyActivity, so this fragment must be
        // hosted by that activity type.
        assessmentInstituteEditItem = new AssessmentInstituteEditItem(this, new Action1<String>() {
            @Override
            public void call(String school) {
                saveInstitute(school);
                ((AssessmentFieldOfStudyActivity) getActivity()).finishActivity();
            }
        }, txtSave);
        getAdapter().addItem(assessmentInstituteEditItem);

        // Refresh is marked complete without data because the item is already in the adapter.
        onRefreshComplete(null);

        assessmentInstituteEditItem.showSoftInput();

    }

}
