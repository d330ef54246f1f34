/*
 * Base for deck rows backed by a single layout resource, with a collapsible description shared by
 * its subclasses. init binds the description views and sets the text, then posts to the text view
 * so the truncation check runs after layout. That check comes back through the handler, which
 * shows the read-more toggle only when the text exceeds LINES. Clicking the toggle flips
 * isExpanded, changes the maximum line count and relabels the toggle. Collapsing inside a
 * DeckFragment also reports the text height and runs the optional action.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

public class LayoutItem extends Item {
    /**
     * Collapsed line limit for the description. At Integer.MAX_VALUE the text is never cut short
     * unless a subclass lowers it.
     */
    public int LINES = Integer.MAX_VALUE;
    private String descriptionValue = null;
    private TextView descriptionTextView;
    private LinearLayout layoutMore;
    private TextView txtReadMore;
    private TextView txtReadMoreIcon;
    private boolean isExpanded = false;
    private boolean isLoad = false;
    private int layout;

    /**
     * The maximum line count is applied only when a toggle is needed; otherwise the text keeps
     * whatever limit it already had.
     */
    private void isUpdateView(boolean isShowMore) {
        if (isShowMore) {
            descriptionTextView.setMaxLines(isExpanded ? Integer.MAX_VALUE : LINES);
            layoutMore.setVisibility(View.VISIBLE);
        } else {
            layoutMore.setVisibility(View.GONE);
        }

        descriptionTextView.setText(descriptionValue);
        descriptionTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to the looper of the thread that constructs the item, so the truncation check runs on
     * that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
        isUpdateView(Utils.isShowMore(descriptionTextView, descriptionValue, LINES));
    }
    };

    private void onUpdateMore(TextView button, TextView icon) {
        button.setText(isExpanded ? R.string.button_read_less : R.string.button_read_more);
        icon.setText(isExpanded ? R.string.fa_angle_up : R.string.fa_angle_down);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    public LayoutItem(Fragment fragment, int layout) {
        super(fragment);
        this.layout = layout;
    }

    // The item of a program past its deadline shows faded.
    public void updateExpired(View view, boolean isExpired) {
        view.setAlpha(isExpired ? 0.5f : 1f);
    }

    public void init(final Fragment fragment, View v, String description) {
        init(fragment, v, description, null);
    }

    public void init(final Fragment fragment, View v, String description, final Action0 action0) {
        descriptionValue = description;

        layoutMore = (LinearLayout) v.findViewById(R.id.layout_more);
        descriptionTextView = (TextView) v.findViewById(R.id.txt_content);
        txtReadMore = (TextView) v.findViewById(R.id.txt_read_more);
        txtReadMoreIcon = (TextView) v.findViewById(R.id.txt_read_more_icon);

        if (!TextUtils.isEmpty(descriptionValue) && descriptionTextView != null) {
            descriptionTextView.setText(descriptionValue);
            // Line counts are known only after the text view has been laid out, so the check is
            // posted rather than run immediately.
            descriptionTextView.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            // With an empty description or no txt_content view, the toggle is hidden and no
            // truncation check is scheduled.
            layoutMore.setVisibility(View.GONE);
        }
        // Labels come from the current isExpanded, so binding the row again keeps the expanded or
        // collapsed state.
        onUpdateMore(txtReadMore, txtReadMoreIcon);

        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                descriptionTextView.setMaxLines(isExpanded ? Integer.MAX_VALUE : LINES);
                onUpdateMore(txtReadMore, txtReadMoreIcon);
                // The fragment callback and the optional action run only on collapse and only
                // inside a DeckFragment. The text view's height at that moment is passed as the
                // value to restore scrolling from.
                if (!isExpanded && fragment instanceof DeckFragment) {
                    ((DeckFragment) fragment).setFirstVisibleLocate(descriptionTextView.getHeight());
                    if (action0 != null && !isExpanded) {
                        action0.call();
                    }
                }
            }
        });
    }

    /**
     * Checked items get a solid check colour with white text, and unchecked ones get the
     * assessment drawable with the assessment title colour.
     */
    public void onUpdateTextView(TextView textView, boolean isChecked) {
        if (isChecked) {
            textView.setBackgroundColor(fragment.getResources().getColor(R.color.assessment_check_color));
        } else {
            textView.setBackgroundResource(R.drawable.view_assessment_background);
        }
        textView.setTextColor(isChecked ? fragment.getResources().getColor(R.color.white) : fragment.getResources().getColor(R.color.title_assessment_color));
    }

}
