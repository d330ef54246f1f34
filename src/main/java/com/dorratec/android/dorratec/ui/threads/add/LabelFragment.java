/*
 * Builds the label chips and keeps them in step with the activity's temporary label list, which
 * holds the current selection while this step is open. Chips come from three places in order: the
 * labels already in the temporary list (shown selected), labels typed into the edit box, and tag
 * suggestions for the title that arrive later from TagApi (both shown unselected). shownLabels
 * stops the same name from getting a second chip, and tapping a chip toggles it in and out of the
 * temporary list up to the activity's limit. OK copies the temporary list into the question's
 * labels, clears it and returns to the title step.
 */
package com.dorratec.android.dorratec.ui.threads.add;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.TagSummaryParams;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.observables.AndroidObservable;
import rx.functions.Action1;

// The step of asking that picks the question's labels: those chosen so far, the tags the title suggests and labels
// typed in. The labels picked here (at most CHOOSE_LABEL_MAX_SIZE) replace the question's once confirmed.
public class LabelFragment extends Fragment {
    /**
     * Passed as the first argument of TagSummaryParams for the suggestion request, whose query is
     * the question title.
     */
    private static final int SUGGESTED_SIZE = 12;

    private AskQuestionActivity activity;
    private FixGridLayout layoutLabel;
    /**
     * Names that already have a chip in the grid. addLabel adds to it and nothing here removes
     * from it, so a name gets at most one chip for the life of the fragment.
     */
    private final List<String> shownLabels = new ArrayList<>();

    /**
     * The title is put in the arguments so onCreateView can read it back as the query for tag
     * suggestions.
     */
    public static LabelFragment createFragment(String qaTitle) {
        LabelFragment fragment = new LabelFragment();
        Bundle args = new Bundle();
        args.putString(AskQuestionActivity.QA_TITLE, qaTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_label, container, false);
        // The host must be an AskQuestionActivity, or this cast throws.
        activity = (AskQuestionActivity) getActivity();
        activity.setTitle(R.string.ask_question_add_label);
        activity.showQuestionTitle(false);
        activity.onNext(View.VISIBLE, R.string.action_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy is taken before the temporary list is cleared three steps later, so
                // setLabelList does not get the list that is then emptied.
                List<String> labels = new ArrayList<>(activity.getTempLabelList());
                activity.getFinalLabelList().clear();
                activity.setLabelList(labels);
                activity.getTempLabelList().clear();
                activity.launch(AskQuestionActivity.QAItem.QA_TITLE);
            }
        });
        layoutLabel = (FixGridLayout) view.findViewById(R.id.label_fix_grid);
        final EditText editLabel = (EditText) view.findViewById(R.id.edit_label);
        editLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Typed text is trimmed first, so "  java " becomes "java". If "java" already has
                // a chip, only the box is cleared. A new typed label starts unselected, so the
                // user still has to tap it to choose it.
                String label = editLabel.getText().toString().trim();
                if (!TextUtils.isEmpty(label)) {
                    if (!shownLabels.contains(label)) {
                        addLabel(label, false);
                    }
                    editLabel.setText("");
                }
                // Returning true consumes every editor action, even when the box is blank.
                return true;
            }
        });
        // Chips for labels that are already chosen are added first, so a suggestion with the same
        // name is then skipped by the shownLabels check.
        for (String label : activity.getTempLabelList()) {
            addLabel(label, true);
        }
        TagSummaryParams params = new TagSummaryParams(SUGGESTED_SIZE, null);
        params.query = getArguments().getString(AskQuestionActivity.QA_TITLE);
        // bindFragment delivers the tags on the main thread and only while the fragment is
        // attached, so addLabel, which inflates into the grid, runs on the UI thread.
        AndroidObservable.bindFragment(this, new TagApi().getTags(params, 0)).subscribe(
                new Action1<List<TagSummaryExtra>>() {
                    @Override
                    public void call(List<TagSummaryExtra> tags) {
                        for (TagSummaryExtra tag : tags) {
                            String name = tag.getDisplayName();
                            if (!TextUtils.isEmpty(name) && !shownLabels.contains(name)) {
                                addLabel(name, false);
                            }
                        }
                    }
                });
        return view;
    }

    /**
     * Always appends a chip at the end of the grid. Its selected state lives in the TextView's
     * tag, which the click handler parses as a boolean. So setLabelBackground has to leave a
     * non-null tag reading "true" or "false".
     */
    private void addLabel(String labelName, boolean selected) {
        shownLabels.add(labelName);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_ask_label, layoutLabel, false);
        final TextView label = (TextView) view.findViewById(R.id.text_label);
        label.setText(labelName);
        activity.setLabelBackground(label, selected);
        view.findViewById(R.id.layout_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = label.getText().toString();
                // Tapping a selected chip always deselects it. An unselected chip is selected only
                // while the temporary list is under the limit. For example, with a limit of 5 and
                // five labels chosen, a sixth tap shows the toast and changes nothing.
                if (Boolean.parseBoolean(label.getTag().toString())) {
                    activity.setLabelBackground(label, false);
                    activity.removeTempLabelList(name);
                } else if (activity.getTempLabelList().size() >= activity.CHOOSE_LABEL_MAX_SIZE) {
                    Utils.toast(R.string.up_to_limit);
                } else {
                    activity.setLabelBackground(label, true);
                    activity.addTempLabelList(name);
                }
            }
        });
        layoutLabel.addView(view);
    }
}
