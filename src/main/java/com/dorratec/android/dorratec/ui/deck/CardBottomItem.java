/*
 * Wraps a caller-supplied layout in the shared card-bottom frame and chooses which divider line,
 * if any, shows under it. createView inflates the inner layout and builds the frame through
 * LayoutItem. It then inserts the inner view into the frame's content group and sets the two line
 * views by LineType.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;

public class CardBottomItem extends LayoutItem {

    /**
     * Picks the divider: PADDING shows the padding line, BOTTOM shows the full-width bottom line,
     * and NONE shows neither.
     */
    public enum LineType {
        PADDING,
        BOTTOM,
        NONE,
    }
	
	private int layout;
	private LineType lineType = LineType.BOTTOM;

	public CardBottomItem(Fragment fragment, int layout) {
		this(fragment, layout, LineType.BOTTOM);
	}

	public CardBottomItem(Fragment fragment, int layout, LineType lineType) {
		super(fragment, R.layout.view_card_bottom);
		this.layout = layout;
        this.lineType = lineType;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		View child = LayoutInflater.from(context).inflate(layout, parent, false);
		assert child != null;
		View view = super.createView(context, parent);
		((ViewGroup) view.findViewById(R.id.content)).addView(child);
        View paddingLine = view.findViewById(R.id.layout_padding_line);
        View bottomLine = view.findViewById(R.id.layout_line);
        // Both lines are hidden first, so at most one ends up visible whatever visibility the
        // frame layout declares for them.
        paddingLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        switch (lineType) {
            case NONE:
                break;
            case PADDING:
                paddingLine.setVisibility(View.VISIBLE);
                break;
            case BOTTOM:
                bottomLine.setVisibility(View.VISIBLE);
                break;
        }
		return view;
	}
}
