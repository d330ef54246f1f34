/*
 * Binds a collapsible description card. init looks up the views, sets the text, and then decides
 * whether a "read more" toggle is needed. It decides this in two ways: a one-time pre-draw check
 * of the measured line count against LINES, and a posted handler message that asks
 * Utils.isShowMore. Both end in isUpdateView, which shows or hides the toggle and clamps the line
 * count. Tapping the toggle flips isExpanded. For trial users on a limited item, it shows a
 * blurred login prompt instead. Collapsing inside a DeckFragment reports the text height and may
 * run an optional callback.
 */
package com.dorratec.android.dorratec.ui.read_more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;

import rx.functions.Action0;

public class ReadMoreItem extends IntervalCardItem {
    private String descriptionValue = null;
    private TextView descriptionTextView, txtReadMore, txtReadMoreIcon;
    private LinearLayout layoutReadMore, layoutMore;
    /**
     * Collapsed line limit, set by subclasses. The default Integer.MAX_VALUE means lineCount >
     * LINES can never be true, so the toggle stays hidden.
     */
    public int LINES = Integer.MAX_VALUE;
    /**
     * Kept on the item, so a rebind through init keeps the expanded state and the matching label.
     */
    private boolean isExpanded = false;
    /**
     * Stops the pre-draw check after its first run for this item; init never resets it.
     */
    private boolean isLoad = false;
    private RelativeLayout blurryLayout;
    private Action0 action0;

    public ReadMoreItem(Fragment fragment, int layoutRes) {
        super(fragment, layoutRes);
    }

    public ReadMoreItem(Fragment fragment, int layoutRes, boolean isAnim) {
        super(fragment, layoutRes, isAnim);
    }

    public ReadMoreItem(Fragment fragment, int layoutRes, Action0 action0) {
        super(fragment, layoutRes);
        this.action0 = action0;
    }

    /**
     * Example with LINES = 3 and text that renders 5 lines, collapsed: the toggle is shown and max
     * lines become 3. When expanded, max lines stay unlimited. In both branches the text is set
     * again and made visible.
     */
    private void isUpdateView(boolean isMore) {
        if (isMore) {
            descriptionTextView.setMaxLines(isExpanded ? Integer.MAX_VALUE : LINES);
            layoutMore.setVisibility(View.VISIBLE);
        } else {
            layoutMore.setVisibility(View.GONE);
        }
        descriptionTextView.setText(descriptionValue);
        descriptionTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to the looper of the thread that builds the item, so the decision runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            isUpdateView(Utils.isShowMore(descriptionTextView, descriptionValue, LINES));
        }
    };

    @Override
    public void init(final Fragment fragment, final View view, String descriptionValue) {
        init(fragment, view, descriptionValue, false);
    }

    /**
     * The caller must pass a view that contains layout_more, layout_read_more, txt_read_more,
     * txt_read_more_icon, blurry_layout and login, or a later call hits a null.
     */
    public void init(final Fragment fragment, final View view, String descriptionValue, final boolean isLimit) {
        this.descriptionValue = descriptionValue;
        layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
        layoutReadMore = (LinearLayout) view.findViewById(R.id.layout_read_more);
        descriptionTextView = (TextView) view.findViewById(R.id.txt_content);
        txtReadMore = (TextView) view.findViewById(R.id.txt_read_more);
        txtReadMoreIcon = (TextView) view.findViewById(R.id.txt_read_more_icon);
        blurryLayout = (RelativeLayout) view.findViewById(R.id.blurry_layout);
        // Resets the trial overlay that an earlier tap may have shown, because the view can be
        // reused.
        blurryLayout.setVisibility(View.GONE);
        layoutReadMore.setVisibility(View.VISIBLE);
        // Empty text, or a layout without txt_content, hides the toggle and skips both measuring
        // paths.
        if (TextUtils.isEmpty(this.descriptionValue) || descriptionTextView == null) {
            layoutMore.setVisibility(View.GONE);
        } else {
            descriptionTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!isLoad) {
                        int lineCount = descriptionTextView.getLineCount();
                        isUpdateView(lineCount > LINES);
                        isLoad = true;
                    }
                    return true;
                }
            });
            // The text is set before posting, so the Runnable runs after this layout pass and the
            // handler then sees the wrapped text.
            descriptionTextView.setText(this.descriptionValue);
            descriptionTextView.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
        }
        onUpdateMore(txtReadMore, txtReadMoreIcon);
        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial users on a limited item get a blurred image and the login prompt, and the
                // text is not expanded.
                if (isLimit && Utils.isTrialLoggedIn()) {
                    Utils.loadImageByDrawable(R.drawable.tutorial_blurry, ((ImageView) view.findViewById(R.id.image_icon)));
                    blurryLayout.setVisibility(View.VISIBLE);
                    layoutReadMore.setVisibility(View.GONE);
                } else {
                    isExpanded = !isExpanded;
                    descriptionTextView.setMaxLines(isExpanded ? Integer.MAX_VALUE : LINES);
                    onUpdateMore(txtReadMore, txtReadMoreIcon);
                    // The callback runs only on collapse inside a DeckFragment, after the text
                    // height has been passed to setFirstVisibleLocate.
                    if (!isExpanded && fragment instanceof DeckFragment) {
                        ((DeckFragment) fragment).setFirstVisibleLocate(descriptionTextView.getHeight());
                        if (action0 != null && !isExpanded) {
                            action0.call();
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                        UserAccountActivity.JumpTo.NONE);
            }
        });
    }

    private void onUpdateMore(TextView txtReadMore, TextView icon) {
        // Label and arrow icon both follow isExpanded: read less with an up arrow when expanded,
        // read more with a down arrow otherwise.
        txtReadMore.setText(isExpanded ? R.string.button_read_less : R.string.button_read_more);
        icon.setText(isExpanded ? R.string.fa_angle_up : R.string.fa_angle_down);
    }
}
