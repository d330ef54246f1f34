/*
 * Wraps a caller-supplied layout in a card frame chosen at construction: the shadow frame when
 * showLine is true, which is the default, otherwise the plain bottom-line frame. createView
 * inflates the inner layout without attaching it and appends it into the frame's content group.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;

public class CardShadow extends LayoutItem {

	private int layout;

	public CardShadow(Fragment fragment, int layout) {
		this(fragment, layout, true);
	}

	public CardShadow(Fragment fragment, int layout, boolean showLine) {
		super(fragment, showLine ? R.layout.view_card_shadow : R.layout.view_card_bottom_line);
		this.layout = layout;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		View child = LayoutInflater.from(context).inflate(layout, parent, false);
		assert child != null;
		View view = super.createView(context, parent);
		((ViewGroup) view.findViewById(R.id.content)).addView(child);
		return view;
	}
}
