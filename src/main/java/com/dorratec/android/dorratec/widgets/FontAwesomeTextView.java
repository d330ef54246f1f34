package com.dorratec.android.dorratec.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Shows Font Awesome glyph strings (R.string.fa_*); the project holds no font file, so the default typeface draws them.
public class FontAwesomeTextView extends TextView {
    public FontAwesomeTextView(Context context) {
        super(context);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
