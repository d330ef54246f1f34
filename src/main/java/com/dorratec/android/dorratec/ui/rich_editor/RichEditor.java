package com.dorratec.android.dorratec.ui.rich_editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

// The text box of answers and question descriptions: text with pictures, each picture an ImageSpan whose source is
// where the picture came from (the HTML of the text names it there until it is uploaded).
public class RichEditor extends EditText {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Puts the picture at the cursor on a line of its own, no wider than the box.
    public void insertDrawable(String source, Bitmap bitmap, Activity activity) {
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        Editable text = getEditableText();
        int start = Math.max(getSelectionStart(), 0);
        String placeholder = "\n\uFFFC\n";
        text.insert(start, placeholder);
        text.setSpan(new ImageSpan(drawable, source), start + 1, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + placeholder.length());
    }
}
