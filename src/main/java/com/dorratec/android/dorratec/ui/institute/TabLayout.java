/*
 * Lays its children out in one row from left to right, each at its own measured width and
 * top-aligned, regardless of any RelativeLayout rules they carry.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

// The row of database tabs: each child keeps the width its item gives it and follows the one before it.
public class TabLayout extends RelativeLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs, so each one sizes itself against the
        // full available width.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // The row takes the whole width offered and the height of its tallest child; with no
        // children the height is 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: widths 80 and 120 place the children at 0..80 and 80..200; a child past the
            // right edge is still laid out there.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }
}
