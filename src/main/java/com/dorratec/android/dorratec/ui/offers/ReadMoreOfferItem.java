/*
 * Adds a collapsible note to a deck card. The note is clipped to LINES lines, and a read more/read
 * less toggle appears only when the text needs more lines than that. init binds the note views and
 * then decides whether the toggle is needed twice. The first check uses the line count in a
 * pre-draw listener; the second uses a handler message posted after layout, which calls
 * Utils.isShowMore. The expanded flag and the view references are instance fields shared by init,
 * the listeners and the handler, so each item works on whichever view it last bound.
 */
package com.dorratec.android.dorratec.ui.offers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

public class ReadMoreOfferItem extends CardShadow {
    /**
     * Number of lines shown while collapsed. The field is public and mutable and is read again
     * each time a check or toggle runs.
     */
    public int LINES = 1;
    private String descriptionValue = null;
    private boolean isExpanded = false;
    /**
     * Makes the pre-draw check run only once. It is never reset, so a later init on the same item
     * relies on the handler check alone.
     */
    private boolean isLoad = false;
    private TextView txtReadMoreIcon;
    private TextView txtReadMore;
    private LinearLayout layoutMore;
    private TextView descriptionTextView;

    public ReadMoreOfferItem(Fragment fragment, int layoutId) {
        super(fragment, layoutId);
    }

    private void isUpdateView(boolean isShowMore) {
        if (isShowMore) {
            // Integer.MAX_VALUE lifts the line limit while expanded.
            int max = isExpanded ? Integer.MAX_VALUE : LINES;
            descriptionTextView.setMaxLines(max);
            layoutMore.setVisibility(View.VISIBLE);
        } else {
            layoutMore.setVisibility(View.GONE);
        }
        descriptionTextView.setText(descriptionValue);
        descriptionTextView.setVisibility(View.VISIBLE);
    }

    private void onUpdateMore(TextView txtReadMore, TextView txtReadMoreIcon) {
        txtReadMore.setText(isExpanded ? R.string.button_read_less : R.string.button_read_more);
        txtReadMoreIcon.setText(isExpanded ? R.string.fa_angle_up : R.string.fa_angle_down);
    }

    @Override
    public void init(final Fragment fragment, final View parentView, String description) {
        this.descriptionValue = description;
        final LinearLayout descriptionLayout = (LinearLayout) parentView.findViewById(R.id.layout_note);
        descriptionLayout.setVisibility(TextUtils.isEmpty(descriptionValue) ? View.GONE : View.VISIBLE);
        descriptionTextView = (TextView) parentView.findViewById(R.id.note);

        // First fills the note through the offer_item_note template. When the note is non-empty,
        // this is replaced with the raw note below.
        descriptionTextView.setText(fragment.getResources().getString(R.string.offer_item_note, descriptionValue));
        layoutMore = (LinearLayout) parentView.findViewById(R.id.layout_more);
        txtReadMore = (TextView) parentView.findViewById(R.id.txt_read_more);
        txtReadMoreIcon = (TextView) parentView.findViewById(R.id.txt_read_more_icon);

        // Only a non-empty note needs measuring; otherwise the toggle is hidden at once.
        if (!TextUtils.isEmpty(description) && descriptionTextView != null) {
            descriptionTextView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (!isLoad) {
                                // With LINES at 1, a note that wraps to 3 lines gives 3 > 1, so
                                // the toggle is shown and the text is clipped to one line.
                                int line = descriptionTextView.getLineCount();
                                isUpdateView(line > LINES);
                                isLoad = true;
                            }
                            // Returning true lets this draw go ahead.
                            return true;
                        }
                    });
            descriptionTextView.setText(descriptionValue);
            // Posting to the view delays the second check until after the current layout pass; the
            // message then hands the work to the handler.
            descriptionTextView.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            layoutMore.setVisibility(View.GONE);
        }
        // Sets the label and arrow for the current state, so an item that is still expanded shows
        // read less.
        onUpdateMore(txtReadMore, txtReadMoreIcon);

        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                int lines = isExpanded ? Integer.MAX_VALUE : LINES;
                descriptionTextView.setMaxLines(lines);
                onUpdateMore(txtReadMore, txtReadMoreIcon);
                // Passes the text view's height to the deck fragment. It is read before the
                // collapse is laid out, so it is still the expanded height.
                if (!isExpanded && fragment instanceof DeckFragment) {
                    ((DeckFragment) fragment).setFirstVisibleLocate(descriptionTextView.getHeight());
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the item; handleMessage runs on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            isUpdateView(Utils.isShowMore(descriptionTextView,descriptionValue,LINES));
        }
    };
}
