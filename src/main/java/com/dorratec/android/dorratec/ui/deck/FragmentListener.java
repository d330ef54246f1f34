/*
 * Single-method callback that receives a boolean touch flag.
 */
package com.dorratec.android.dorratec.ui.deck;

public interface FragmentListener {
	void onFragmentClickListener(boolean isTouch);
}
