package com.dorratec.android.dorratec.widgets;

import android.content.Context;
import android.util.AttributeSet;

// The layout that flows its children in rows and wraps: the copy in ui.opportunity does the work.
public class FixGridLayout extends com.dorratec.android.dorratec.ui.opportunity.FixGridLayout {
    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
