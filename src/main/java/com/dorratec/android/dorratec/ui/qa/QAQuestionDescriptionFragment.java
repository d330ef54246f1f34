/*
 * Shows the rich-text description step of asking a question. When hosted by AskQuestionActivity,
 * creating the view sets the step title and registers a continue button. That button hides the
 * keyboard, passes the editor's text to the activity and switches to the QA_LABEL step. Resuming
 * shows the keyboard, focuses the editor with the cursor at the end and sets the title again. The
 * photo toolbar button opens the gallery, and updateEdit inserts a given bitmap with its path into
 * the editor.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.qa.AskQuestionActivity.QAItem;
import com.dorratec.android.dorratec.ui.rich_editor.RichEditor;

public class QAQuestionDescriptionFragment extends Fragment {
    /**
     * Stays null until onCreateView runs, which is why hideSoftInput checks it.
     */
    RichEditor description;

    public static QAQuestionDescriptionFragment createFragment() {
        return new QAQuestionDescriptionFragment();
    }

    public void hideSoftInput() {
        if (description != null) {
            Utils.hideSoftInput(getActivity(), description);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_description, container, false);
        description = (RichEditor) view.findViewById(R.id.description);
        if (getActivity() instanceof AskQuestionActivity) {
            (((AskQuestionActivity) getActivity())).setTitle(getResources().getString(R.string.qa_step_description));
            (((AskQuestionActivity) getActivity())).onNextStep(View.VISIBLE, R.string.qa_continue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the fragment is detached getActivity() returns null, so this check
                    // keeps the click from calling into a missing activity.
                    if (description != null && getActivity() != null) {
                        Utils.hideSoftInput(getActivity(), description);
                        (((AskQuestionActivity) getActivity())).setQaDescription(description.getEditableText());
                        (((AskQuestionActivity) getActivity())).changeFragment(QAItem.QA_LABEL);
                    }
                }
            });
        }
        view.findViewById(R.id.toolbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftInput(getActivity(), description);
            }
        });
        view.findViewById(R.id.toolbar_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftInput(getActivity(), description);
                Utils.openGallery(getActivity(), 21);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AskQuestionActivity) {
            ((AskQuestionActivity) getActivity()).showSoft(description);
            (((AskQuestionActivity) getActivity())).setVisibilityState(View.GONE, 0);
        }
        if (description != null) {
            description.requestFocus();
            // Selecting at length() puts the cursor after the existing text; a 12-character
            // description gets the cursor at 12.
            description.setSelection(description.length());
        }
        if (getActivity() instanceof AskQuestionActivity) {
            (((AskQuestionActivity) getActivity())).setTitle(getResources().getString(R.string.qa_step_description));
        }
    }

    /**
     * Must run only after onCreateView, because description is used here without a null check.
     */
    public void updateEdit(String path, Bitmap resized) {
        description.insertDrawable(path, resized, getActivity());
    }
}
