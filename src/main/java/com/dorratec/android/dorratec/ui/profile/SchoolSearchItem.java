/*
 * Header row of a school list that holds a search field and an optional title. Every text change,
 * and the keyboard done action, passes the full current text and the searched callback to
 * startSearchTask on the host BaseActivity. isShowTitle can be changed later through its setter,
 * but it only takes effect the next time updateView runs.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class SchoolSearchItem extends LayoutItem {
	private EditText editSearch;
	private Action1<String> searched;
	/**
	 * Read only in updateView to show or hide the title view.
	 */
	private boolean isShowTitle;

	public SchoolSearchItem(Fragment fragment, boolean isShowTitle, Action1<String> search) {
		super(fragment, R.layout.view_my_info_school_header);
		searched = search;
		this.isShowTitle = isShowTitle;
	}

	public void isShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}

	@Override
	public void updateView(View view, Item.ItemContext itemContext) {
		editSearch = (EditText) view.findViewById(R.id.edit_search);
		view.findViewById(R.id.title).setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
		// Focuses the field and asks the input method to show the keyboard for its window.
		editSearch.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager)
				fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInputFromInputMethod(editSearch.getWindowToken(), 0);
		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including one that clears the field, so an empty string is
				// also searched.
				String string = "" + editSearch.getText();
				((BaseActivity) fragment.getActivity()).startSearchTask(searched, string);
			}
		});
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the done action searches again; returning false lets the editor run its
				// default handling as well.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String string = "" + editSearch.getText();
					((BaseActivity) fragment.getActivity()).startSearchTask(searched, string);
				}
				return false;
			}
		});
	}
}
