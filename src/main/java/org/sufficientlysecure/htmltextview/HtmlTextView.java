package org.sufficientlysecure.htmltextview;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows HTML. Its links open in the app's web view and its pictures (shown as placeholders)
 * open full size in a ClickImageDialog when tapped (see CheckURLSpan).
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextFromHtml(String html, Activity activity) {
        setTextFromHtml(html, activity, false);
    }

    // trim: without the blank lines the HTML leaves after its last paragraph.
    public void setTextFromHtml(String html, Activity activity, boolean trim) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            replaceSpan(text, span, new CheckURLSpan(span.getURL(), activity, CheckURLSpan.ClickType.CLICK_URL));
        }
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.setSpan(new CheckURLSpan(span.getSource(), activity, CheckURLSpan.ClickType.CLICK_IMAGE),
                    text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
        }
        if (trim) {
            getFormatSpannable(text);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void replaceSpan(SpannableStringBuilder text, Object span, Object replacement) {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        int flags = text.getSpanFlags(span);
        text.removeSpan(span);
        text.setSpan(replacement, start, end, flags);
    }

    // Drops the white space (the blank lines of closed paragraphs) at the end of the text.
    public static void getFormatSpannable(SpannableStringBuilder text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
    }
}
