/*
 * Shows institute summary tiles in a grid: the adapter inflates or reuses a row view and hands it
 * to the item at that position, which fills in the icon and title and registers itself as the
 * view's click listener. A tap opens a dialog with the title and HTML-rendered content, shown
 * through the owning fragment's activity. The dialog keeps both strings across recreation through
 * its saved-state bundle.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

/**
 * One tile's data; it also acts as the click listener for whichever view it last bound.
 */
public class InstituteSummaryGridItem implements View.OnClickListener {

	private Fragment fragment;
	private String title;
	private String content;
	private Integer icon;

	public InstituteSummaryGridItem(
		Fragment fragment,
		String title,
		String content,
		int icon
	) {
		this.fragment = fragment;
		this.title = title;
		this.content = content;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		SummaryGridItemDialogFragment summaryGridItemDialogFragment =
				new SummaryGridItemDialogFragment();
		summaryGridItemDialogFragment.setTitle(title);
		summaryGridItemDialogFragment.setContent(content);
		// Requires the fragment to be attached, since getActivity() is used without a check.
		summaryGridItemDialogFragment.show(
				fragment.getActivity().getSupportFragmentManager(), "item");
	}

	public void updateView(View view) {
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(icon);
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(title);
		// Setting the listener on every bind matters because a recycled view would otherwise still
		// open the previous item's dialog.
		view.setOnClickListener(this);
	}

	public static class Adapter extends ArrayAdapter<InstituteSummaryGridItem> {

		public Adapter(Context context) {
			super(context, R.layout.item_institute_summary);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InstituteSummaryGridItem item = getItem(position);

			// A recycled view is reused as is; updateView overwrites the icon, title and listener,
			// so nothing stale remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext())
						.inflate(R.layout.item_institute_summary, parent, false);
			}

			item.updateView(convertView);

			return convertView;
		}

	}

	public static class SummaryGridItemDialogFragment extends DialogFragment {

		private String content;
		private String title;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			if (savedInstanceState != null) { // recreated by the system: take back what its opener set
				title = savedInstanceState.getString("title");
				content = savedInstanceState.getString("content");
			}
			// The root is null because the view is handed to the dialog builder rather than
			// attached to a parent here.
			View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_institute_summary, null);

			((TextView) view.findViewById(R.id.title))
					.setText(title);
			((TextView) view.findViewById(R.id.content))
					.setText(Utils.fromHtml(content, getActivity()));

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(view);
			builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			return builder.create();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			// A recreated fragment is built without its setters being called again, so these saved
			// strings are its only source for title and content. The keys must match the reads in
			// onCreateDialog.
			super.onSaveInstanceState(outState);
			outState.putString("title", title);
			outState.putString("content", content);
		}

		/**
		 * Call this before show(), because onCreateDialog reads the field when the dialog is
		 * built.
		 */
		public void setContent(String content) {
			this.content = content;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
