/*
 * Makes one substring of a TextView tappable, with a given colour and optional underline, for
 * layout-based deck rows. changeTitle wraps the text in a ClickableSpan over the first match of
 * the target substring. It then enables link movement so the span receives taps. If the substring
 * is not found the text is shown plain.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;

import rx.functions.Action0;

public class UnderlineItem extends LayoutItem {
    public UnderlineItem(Fragment fragment, int layout) {
        super(fragment, layout);
    }

    public void changeTitle(TextView view, String allText, String longText, final rx.functions.Action0 action0) {
        // Defaults to blue_color with an underline.
        changeTitle(view, allText, longText, action0, R.color.blue_color, true);
    }

    public void changeTitle(TextView view, String allText, String longText, final rx.functions.Action0 action0, final int color, final boolean isUnderLine) {
        SpannableString text = new SpannableString(allText);
        final int start = allText.indexOf(longText);
        // end holds the target's length, not an end index. For allText "Read terms here" and
        // longText "terms", start is 5 and the span covers 5 to 10.
        final int end = longText.length();

        int startTemp = start < 0 ? allText.length() : start;
        // No span is added when longText does not occur, so the text is shown without a link.
        if (start >= 0) text.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(fragment.getResources().getColor(color));
                ds.setUnderlineText(isUnderLine);
            }

            @Override
            public void onClick(View widget) {
                action0.call();
            }
        }, startTemp, startTemp + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Highlight colour 0 keeps the link from getting a tinted background when pressed.
        view.setHighlightColor(0);
        view.setText(text);
        // A ClickableSpan receives taps only when the view uses link movement.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
