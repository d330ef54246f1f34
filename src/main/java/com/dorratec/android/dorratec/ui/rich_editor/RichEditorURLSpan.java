/*
 * A URL span whose link color and underline can be set per instance, and which writes both into
 * its parcel after the base URL so that a restored span draws the same way.
 */
package com.dorratec.android.dorratec.ui.rich_editor;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class RichEditorURLSpan extends URLSpan {

    public int linkColor = 0;
    public boolean linkUnderline = true;

    public RichEditorURLSpan(Parcel parcel) {
        super(parcel);

        // The reads must follow the order used by writeToParcel: color first, then underline
        // stored as an int, where any nonzero value means true.
        linkColor = parcel.readInt();
        linkUnderline = parcel.readInt() != 0;
    }

    public RichEditorURLSpan(String url, int linkColor, boolean linkUnderline) {
        super(url);

        this.linkColor = linkColor;
        this.linkUnderline = linkUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A color of 0 means "use the paint's default link color"
        ds.setColor(linkColor == 0 ? ds.linkColor : linkColor);
        ds.setUnderlineText(linkUnderline);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(linkColor);
        dest.writeInt(linkUnderline ? 1 : 0);
    }

}
