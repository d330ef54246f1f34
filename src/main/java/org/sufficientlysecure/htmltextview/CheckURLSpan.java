/*
 * Makes a span of text clickable, either showing the linked image in a ClickImageDialog or
 * starting WebViewActivity with the URL, and draws it underlined in a fixed color.
 */
package org.sufficientlysecure.htmltextview;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.WebViewActivity;

public class CheckURLSpan extends ClickableSpan {
    public String url;
    public Activity activity;
    public enum ClickType {
        CLICK_IMAGE,
        CLICK_URL
    };
    public ClickType clickType;

    public CheckURLSpan(String url, Activity activity, ClickType clickType) {
        this.url = url;
        this.activity = activity;
        this.clickType = clickType;
    }

    @Override
    public void onClick(View v) {
        // clickType must not be null, since a switch on a null enum throws NullPointerException.
        switch (clickType) {
            case CLICK_IMAGE:
                new ClickImageDialog(activity, url).show();
                break;
            case CLICK_URL:
                WebViewActivity.startActivity(activity, url, null, null, true);
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // activity is needed here as well, because the color is read from its resources each time
        // the span is drawn.
        ds.setColor(activity.getResources().getColor(R.color.clickable_color));
        ds.setUnderlineText(true);
    }
}
