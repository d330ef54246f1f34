/*
 * Lets the user pick up to eight tags for a question before publishing it. The title from the
 * arguments is sent to a tag search, and the response refills the grid: the passed-in tag comes
 * first and is preselected, then search results, then an "add" cell that reveals a text field for
 * typing a custom label. labelList mirrors the labels in grid order and addLabelList holds the
 * selected ones, while each label's TextView tag carries its own selected state so taps can toggle
 * it. When the host is AskQuestionActivity, its next-step button joins the selected labels with
 * commas and passes them to askQuestion.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.observables.AndroidObservable;
import rx.functions.Action1;

public class QAQuestionLabelFragment extends Fragment {

    /**
     * Caps only the labels taken from the search response; the check lives in the searchTags loop,
     * so typed labels can push the grid past it.
     */
    private final int SHOW_LABEL_MAX_SIZE = 12;
    /**
     * Cap on selected labels: a tap refuses to select once exactly this many are selected, and a
     * typed label starts selected only while fewer are selected.
     */
    private final int CHOOSE_LABEL_MAX_SIZE = 8;

    /**
     * Labels shown in the grid, in grid order; used to skip duplicate search results and to
     * compute where a typed label is inserted.
     */
    List<String> labelList = new ArrayList<>();

    /**
     * Selected labels in selection order, which is the order getQATags joins them; removal by
     * value drops the first equal entry.
     */
    List<String> addLabelList = new ArrayList<>();

    FixGridLayout layoutLabel;

    EditText editLabel;

    private String qaTitle;

    String tag;

    private View mask;

    private View.OnClickListener onNextClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments set by createFragment; without them getArguments returns null and
        // this line throws.
        qaTitle = getArguments().getString(AskQuestionActivity.QA_TITLE);
        tag = getArguments().getString(AskQuestionActivity.TAGS);
        final View view = inflater.inflate(R.layout.fragment_qa_question_label, container, false);

        // The publish button is wired only under AskQuestionActivity; under any other host the
        // fragment has no way to submit.
        if (getActivity() instanceof AskQuestionActivity) {
            ((AskQuestionActivity) getActivity()).setTitle(getResources().getString(R.string.new_label_title));
            onNextClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInput();
                    // Publishing with nothing selected only shows a toast.
                    if (addLabelList.size() == 0) {
                        Utils.toast(R.string.choose_one_label);
                    } else {
                        // For selections "a" then "b" this is "a,b".
                        final String tag = getQATags();
                        ((AskQuestionActivity) getActivity()).askQuestion(tag);
                    }
                }
            };
            ((AskQuestionActivity) getActivity()).onNextStep(
                    0,
                    R.string.publish_question,
                    onNextClick
            );
        }

        layoutLabel = (FixGridLayout) view.findViewById(R.id.labelLayout);
        mask = view.findViewById(R.id.mask);
        editLabel = (EditText) view.findViewById(R.id.editLabel);

        editLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    final String label = editLabel.getText().toString();
                    // Empty input adds nothing, but the field is still cleared and hidden below.
                    if (!TextUtils.isEmpty(label)) {
                        labelList.add(label);
                        // The index is the count of labels shown before this one, which places the
                        // new label just before the add cell that addLabel appends last; with two
                        // labels and the add cell at index 2, the new label takes index 2 and the
                        // add cell moves to 3.
                        layoutLabel.addView(labelView(label, addLabelList.size() < CHOOSE_LABEL_MAX_SIZE),
                                labelList.size() - 1);
                    }
                    editLabel.setText("");
                    hideSoftInput();
                    // Returning true consumes Done/Go so the editor does not act on it further.
                    return true;
                }
                return false;
            }
        });

        editLabel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back while this field has focus is consumed and only hides the input.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });

        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        searchTags();
        return view;
    }

    /**
     * Hides the mask, the field and the keyboard together; the null check covers calls made before
     * onCreateView has found the views.
     */
    public void hideSoftInput() {
        if (editLabel != null) {
            mask.setVisibility(View.GONE);
            editLabel.setVisibility(View.GONE);
            Utils.hideSoftInput(getActivity(), editLabel);
        }
    }

    /**
     * Mirror of hideSoftInput: the mask appears behind the field so tapping outside it hides the
     * input again.
     */
    public void showSoftInput() {
        if (editLabel != null) {
            mask.setVisibility(View.VISIBLE);
            editLabel.setVisibility(View.VISIBLE);
            Utils.showSoftInput(getActivity(), editLabel);
        }
    }

    public static QAQuestionLabelFragment createFragment(String qaTitle, String tag) {
        final QAQuestionLabelFragment fragment = new QAQuestionLabelFragment();
        final Bundle args = new Bundle();
        args.putString(AskQuestionActivity.TAGS, tag);
        args.putString(AskQuestionActivity.QA_TITLE, qaTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the comma-separated tag string; returns an empty string when nothing is selected, and
     * "a,b,c" for three selections.
     */
    final String getQATags() {
        String qaTags = "";
        for (int i = 0; i < addLabelList.size(); i++) {
            final String temp = addLabelList.get(i);
            qaTags += i == 0 ? temp : "," + temp;
        }
        return qaTags;
    }

    /**
     * Stores the state as a Boolean in the view tag; the click handler reads it back through
     * toString and parseBoolean, so this must run before any click.
     */
    final void setLabelBackground(TextView textView, boolean isSelected) {
        textView.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.white) :
                getActivity().getResources().getColor(R.color.gray_6a7f91));
        textView.setBackgroundResource(isSelected ? R.drawable.bg_label_white_big : R.drawable.bg_label_gray);
        textView.setTag(isSelected);
    }

    /**
     * Creating a label with isSelected true also records it in addLabelList, so callers must not
     * add it there themselves.
     */
    final View labelView(String labelName, boolean isSelected) {
        final View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ask_question_label, null);
        final TextView labelText = (TextView) rowView.findViewById(R.id.labelText);
        labelText.setText(labelName);
        setLabelBackground(labelText, isSelected);
        if (isSelected) {
            addLabelList.add(labelName);
        }
        labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String label = labelText.getText().toString();
                final boolean currentState = Boolean.parseBoolean(labelText.getTag().toString());
                if (currentState) {
                    setLabelBackground(labelText, false);
                    addLabelList.remove(label);
                } else {
                    // With eight selected, tapping an unselected label shows the limit toast and
                    // leaves it unselected; deselecting always works.
                    if (addLabelList.size() == CHOOSE_LABEL_MAX_SIZE) {
                        Utils.toast(R.string.up_to_limit);
                    } else {
                        setLabelBackground(labelText, true);
                        addLabelList.add(label);
                    }
                }
            }
        });
        return rowView;
    }

    /**
     * One-shot search: take(1) handles only the first response, and bindFragment ties delivery to
     * this fragment's lifecycle.
     */
    private void searchTags() {
        AndroidObservable.bindFragment(this, QATagApi.searchTags(qaTitle))
                .take(1)
                .subscribe(new Action1<QATagApi.TagsInfoJson>() {
                    @Override
                    public void call(QATagApi.TagsInfoJson tagsInfoJson) {
                        // The grid is rebuilt from scratch, so labels and the add cell from any
                        // earlier pass are dropped.
                        layoutLabel.removeAllViews();
                        if (tag != null) {
                            layoutLabel.addView(labelView(tag, true));
                            labelList.add(tag);
                        }
                        // True when the response carries tags or a tag was passed in; otherwise
                        // the grid would hold only the add cell, so the input is opened at once.
                        if (!(tagsInfoJson == null || tagsInfoJson.tags == null) || tag != null) {
                            if (tagsInfoJson != null && tagsInfoJson.tags != null) {
                                for (QATagApi.QAJson.Tag tag : tagsInfoJson.tags) {
                                    if (tag.display_name != null) {
                                        // The duplicate check runs before the cap, so a result
                                        // matching the passed-in tag is skipped rather than
                                        // counted; with the passed tag plus eleven new results,
                                        // the next distinct result stops the loop.
                                        if (labelList.contains(tag.display_name)) {
                                            continue;
                                        } else if (labelList.size() == SHOW_LABEL_MAX_SIZE) {
                                            break;
                                        }
                                        final String display_name = tag.display_name;
                                        labelList.add(display_name);
                                        layoutLabel.addView(labelView(display_name, false));
                                    }
                                }
                            }
                            // The add cell is appended last in both branches, which the insert
                            // index for typed labels relies on.
                            addLabel();
                        } else {
                            addLabel();
                            showSoftInput();
                        }
                    }
                });
    }

    final void addLabel() {
        final View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ask_question_label_add, null);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });
        layoutLabel.addView(rowView);
    }

}
