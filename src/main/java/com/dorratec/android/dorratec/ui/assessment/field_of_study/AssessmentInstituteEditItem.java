/*
 * Binds an editable institute-name field that works with an external save TextView supplied by the
 * host. Non-empty text is written to the institute preference on every change, and the save view
 * appears. Empty text hides the save view but leaves the last stored value in place. A tap on save
 * or the IME Done action passes the current text to the searched callback.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class AssessmentInstituteEditItem extends LayoutItem {

    /**
     * editSearch is null until updateView runs, so getEditContent and the keyboard helpers depend
     * on the item having been bound.
     */
    EditText editSearch;
    Action1<String> searched;
    TextView txtSave;

    public AssessmentInstituteEditItem(Fragment fragment,
            Action1<String> searched, TextView txtSave) {
        super(fragment, R.layout.assessment_family_institutes_item);
        this.searched = searched;
        this.txtSave = txtSave;
    }

    public String getEditContent() {
        // This returns null before the view is bound. Otherwise it returns the current text as a
        // String, which may be empty.
        return editSearch == null ? null : editSearch.getText() + "";

    }

    public void hideSoftInput() {
        Utils.hideSoftInput(fragment.getActivity(), editSearch);
    }

    public void showSoftInput() {
        // new Handler() attaches to the calling thread's Looper, so this must be called on a
        // thread that has one, such as the UI thread. The keyboard request then runs 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftInput(fragment.getActivity(), editSearch);
            }
        }, 100);
    }

    @Override
    public void updateView(final View view, ItemContext itemContext) {

        // The listener reads editSearch when it is clicked, so assigning editSearch on the next
        // lines is still in time.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String schoolName = editSearch.getText() + "";
                searched.call(schoolName);
            }
        });

        editSearch = (EditText) view.findViewById(R.id.edit_search);
        String value = Utils.getPreferencesValue("institute");
        if (!TextUtils.isEmpty(value)) {
            // The prefill happens before the watcher is attached. So it neither rewrites the
            // preference nor changes the save view's visibility. The cursor is moved to the end of
            // the restored text.
            editSearch.setText(value);
            editSearch.setSelection(editSearch.getText().length());
        }
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String schoolName = editSearch.getText() + "";
                // Clearing the field only hides save. The preference keeps the last non-empty text
                // that was typed.
                if (TextUtils.isEmpty(schoolName)) {
                    txtSave.setVisibility(View.GONE);

                } else {
                    txtSave.setVisibility(View.VISIBLE);
                    Utils.putPreferencesValue("institute", schoolName);
                }

            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only IME Done submits. Other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String schoolName = editSearch.getText() + "";

                    searched.call(schoolName);
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }
}
