/*
 * Builds a card item framed by the bottom-line layout, with the caller's layout inflated and
 * appended into the frame's content group. The inner view is inflated against the parent only for
 * its layout parameters, without being attached, and is then added to content.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;

public class CardBottomLine extends LayoutItem {

	private int layout;

	public CardBottomLine(Fragment fragment, int layout) {
		super(fragment, R.layout.view_card_bottom_line);
		this.layout = layout;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		View child = LayoutInflater.from(context).inflate(layout, parent, false);
		assert child != null;
		View view = super.createView(context, parent);
		ViewGroup content = (ViewGroup) view.findViewById(R.id.content);
		content.addView(child);
		return view;
	}
}
