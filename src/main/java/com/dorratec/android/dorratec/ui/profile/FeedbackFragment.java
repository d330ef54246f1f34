/*
 * Runs a feedback form where the user picks one of three categories, types text and submits it
 * through TaskApi. createFragment stores a starting text and a category ordinal in the arguments.
 * onCreateView reads them, fills the field, highlights any preset category, and wires the category
 * rows and a text watcher. The isChooseKind flag and the field's text together decide, in
 * onNextStep, whether the host FeedbackActivity offers a live submit action. The host must be a
 * FeedbackActivity with a txt_close view, because onNextStep casts to it.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.me.FeedbackActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FeedbackFragment extends Fragment {

	private EditText title;
	/**
	 * Set when a category is preset or tapped and never cleared, so once a choice is made it
	 * counts for the rest of the fragment's life.
	 */
	private boolean isChooseKind = false;
	/**
	 * Built in onCreateView and passed to the activity only while submitting is allowed; otherwise
	 * null is passed.
	 */
	private View.OnClickListener nextClick;

	/**
	 * kind is an ordinal into FeedbackActivity.Kind. A negative value means no preset category;
	 * any other value must be a valid ordinal, or the values() lookup in onCreateView throws.
	 */
	public static FeedbackFragment createFragment(String tip, int kind) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", tip);
		bundle.putInt("kind", kind);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void onNextStep(String string) {
		TextView txtClose = (TextView) getActivity().findViewById(R.id.txt_close);
		// Submit is live only when there is text and a category; for example "crash" with no
		// category gives false, so the close label turns grey and a null listener is sent.
		boolean b = !TextUtils.isEmpty(string) && isChooseKind;
		txtClose.setTextColor(getResources().getColor(b ? R.color.title_color : R.color.weak_color));
		((FeedbackActivity) getActivity()).onNext(View.VISIBLE, R.string.action_submit, b ? nextClick : null);
	}

	/**
	 * color is a resolved color int, not a resource id, which is why callers pass
	 * getResources().getColor(...).
	 */
	private void setView(TextView textView, int color, ImageView imageView, int drawable) {
		textView.setTextColor(color);
		Utils.loadImageByDrawable(drawable, imageView);
	}

	/**
	 * title is still null before onCreateView has run.
	 */
	public void hideSoft() {
		if (title != null)
			Utils.hideSoftInput(title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_feedback, container, false);
		title = (EditText) view.findViewById(R.id.title);
		int item = getArguments().getInt("kind");
		String s = getArguments().getString("title");
		nextClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoft();
				// Concatenating with "" turns the Editable into a String.
				String content = "" + title.getText();
				TaskApi taskApi = new TaskApi();
				// Observed on the main thread so the toast and finish run on the UI thread; only
				// the success value is handled.
				taskApi.sendFeedback(null, null, content, "other").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Api.EmptyData>() {
					@Override
					public void call(Api.EmptyData emptyData) {
						Utils.toast(R.string.feedback_tip_ok);
						// The fragment may be detached by the time the reply arrives, so the
						// activity is checked first.
						if (getActivity() != null) getActivity().finish();
					}
				});
			}
		};
		if (!TextUtils.isEmpty(s)) {
			title.setText(s);
			// Places the caret after the prefilled text.
			title.setSelection(title.length());
		}
		final ImageView abnorbalImg = (ImageView) view.findViewById(R.id.abnorbal_img);
		final ImageView contentImg = (ImageView) view.findViewById(R.id.content_img);
		final ImageView otherImg = (ImageView) view.findViewById(R.id.other_img);

		final TextView abnorbalText = (TextView) view.findViewById(R.id.abnorbal_text);
		final TextView contentText = (TextView) view.findViewById(R.id.content_text);
		final TextView otherText = (TextView) view.findViewById(R.id.other_text);
		// All three rows start in the unselected look; the preset one, if any, is redrawn below.
		setView(abnorbalText, getResources().getColor(R.color.title_color), abnorbalImg, R.drawable.ic_feedback_select);
		setView(contentText, getResources().getColor(R.color.title_color), contentImg, R.drawable.ic_feedback_select);
		setView(otherText, getResources().getColor(R.color.title_color), otherImg, R.drawable.ic_feedback_select);

		if (item >= 0) {
			// For example, item 1 picks the second Kind constant and highlights that row.
			FeedbackActivity.Kind kind = FeedbackActivity.Kind.values()[item];
			switch (kind) {
				case ABNORBAL:
					setView(abnorbalText, getResources().getColor(R.color.blue_color), abnorbalImg, R.drawable.ic_feedback_selected);
					break;
				case CONTENT:
					setView(contentText, getResources().getColor(R.color.blue_color), contentImg, R.drawable.ic_feedback_selected);
					break;
				case OTHER:
					setView(otherText, getResources().getColor(R.color.blue_color), otherImg, R.drawable.ic_feedback_selected);
					break;
			}
			isChooseKind = true;
		}
		view.findViewById(R.id.abnorbal_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row's handler redraws all three rows, so only one looks selected at a time.
				isChooseKind = true;
				setView(abnorbalText, getResources().getColor(R.color.blue_color), abnorbalImg, R.drawable.ic_feedback_selected);
				setView(contentText, getResources().getColor(R.color.title_color), contentImg, R.drawable.ic_feedback_select);
				setView(otherText, getResources().getColor(R.color.title_color), otherImg, R.drawable.ic_feedback_select);
				title.setHint(R.string.feedback_abnorbal_edit_hint);
			}
		});
		view.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChooseKind = true;
				setView(abnorbalText, getResources().getColor(R.color.title_color), abnorbalImg, R.drawable.ic_feedback_select);
				setView(contentText, getResources().getColor(R.color.blue_color), contentImg, R.drawable.ic_feedback_selected);
				setView(otherText, getResources().getColor(R.color.title_color), otherImg, R.drawable.ic_feedback_select);
				title.setHint(R.string.feedback_content_edit_hint);
			}
		});
		view.findViewById(R.id.other_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChooseKind = true;
				setView(abnorbalText, getResources().getColor(R.color.title_color), abnorbalImg, R.drawable.ic_feedback_select);
				setView(contentText, getResources().getColor(R.color.title_color), contentImg, R.drawable.ic_feedback_select);
				setView(otherText, getResources().getColor(R.color.blue_color), otherImg, R.drawable.ic_feedback_selected);
				title.setHint(R.string.feedback_other_edit_hint);
			}
		});

		title.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// onNextStep casts to FeedbackActivity, so other hosts are skipped here.
				if (getActivity() instanceof FeedbackActivity) {
					String string = "" + title.getText();
					onNextStep(string);
				}
			}
		});
		// Runs the check once at start, so a preset text and category enable submit at once.
		onNextStep("" + title.getText());
		// Posted with a 100 ms delay so the keyboard request runs after onCreateView has returned
		// the view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.showSoftInput(title);
			}
		}, 100);
		return view;
	}

}
