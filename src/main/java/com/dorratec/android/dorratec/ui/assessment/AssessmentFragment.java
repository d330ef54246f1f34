package com.dorratec.android.dorratec.ui.assessment;

import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.NceeMaxSelectedDialogFragment;
import com.dorratec.android.dorratec.ui.assessment.ncee.NceeSelectFragment;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action4;

// Base of the assessment steps: one deck a step, shown in the container of
// AssessmentFieldOfStudyActivity or AssessmentNceeActivity.
public abstract class AssessmentFragment extends DeckFragment {

    // Shows or hides the back button of the step's title bar.
    public void isCanBack(boolean canBack) {
        for (int id : new int[]{R.id.fragment_title_back, R.id.btnBack}) {
            View back = getActivity().findViewById(id);
            if (back != null) {
                back.setVisibility(canBack ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void updateLayoutBg() {
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    // Adds the entries of a group map two at a time: (left key, left title, right key, right title).
    public void addGroupItem(Map<String, Integer> map, Action4<String, String, String, String> action4) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(map.entrySet());
        for (int i = 0; i < entries.size(); i += 2) {
            Map.Entry<String, Integer> right = i + 1 < entries.size() ? entries.get(i + 1) : null;
            action4.call(entries.get(i).getKey(), getString(entries.get(i).getValue()),
                    right == null ? null : right.getKey(), right == null ? null : getString(right.getValue()));
        }
    }

    public void showMaxSelectdDialog(String text) {
        NceeMaxSelectedDialogFragment dialog = new NceeMaxSelectedDialogFragment();
        dialog.setTypeValue(text);
        dialog.show(getFragmentManager(), "max_selected");
    }

    // The gaokao preference asks for both institutes and fields of study: the first call goes on
    // to the other one, the second ends with the result tip.
    public void goOnFieldOfStudyOrInstitute(NceeSelectFragment.SelectItem selectItem) {
        AssessmentNceeActivity activity = (AssessmentNceeActivity) getActivity();
        if (TextUtils.isEmpty(Utils.getPreferencesValue("ncee_end"))) {
            Utils.putPreferencesValue("ncee_end", selectItem.toString());
            activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT, selectItem.toString());
        } else {
            activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_PRIOR_RESULT);
        }
    }
}
