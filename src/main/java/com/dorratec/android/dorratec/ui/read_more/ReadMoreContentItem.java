/*
 * Shows a description collapsed to a set number of lines, with a more/less toggle under it.
 * Binding finds the views and sets the text, then posts to a handler so the overflow check runs
 * after the text view's pending layout. That check decides whether the toggle is shown. Tapping
 * the toggle flips isExpanded, swaps the line limit and the toggle labels, and on collapse inside
 * a DeckFragment passes the text height to that fragment.
 */
package com.dorratec.android.dorratec.ui.read_more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class ReadMoreContentItem extends CardTopItem {

    /**
     * Selects the plain description view when true and the description1 view otherwise.
     */
    private boolean isNormal;

    /**
     * Collapsed line limit, which the constructor replaces.
     */
    public int LINES = Integer.MAX_VALUE;
    public String description = null;
    public boolean isExpanded = false;
    public LinearLayout bottomView;
    public LinearLayout layoutReadMore;
    public TextView descriptionTextView;
    public TextView txtReadMore;
    public TextView txtReadMoreIcon;

    public ReadMoreContentItem(Fragment fragment, String description, int lines, boolean isNormal) {
        super(fragment, R.layout.read_more_item);

        LINES = lines;
        this.isNormal = isNormal;
        // Empty or null input leaves description null, which hides the bottom bar on bind.
        if (!TextUtils.isEmpty(description)) {
            this.description = Utils.getFormatDescription(description);
        }
    }

    final void onUpdateMore(TextView txtReadMore, TextView iconReadMore) {

        txtReadMore.setText(isExpanded ? R.string.less_then : R.string.more);
        iconReadMore.setText(isExpanded ? R.string.icon_read_less : R.string.icon_read_more);

    }

    @Override
    public void updateView(View view, ItemContext context) {
        bottomView = (LinearLayout) view.findViewById(R.id.layout_bottom);
        layoutReadMore = (LinearLayout) bottomView.findViewById(R.id.layout_read_more);
        // This local shadows the description field, which is why the string is read through
        // this.description below.
        final TextView description = (TextView) view.findViewById(R.id.description);
        final TextView descriptionInHtml = (TextView) view.findViewById(R.id.description1);
        descriptionTextView = !isNormal ? descriptionInHtml : description;
        descriptionTextView.setVisibility(View.VISIBLE);

        txtReadMore = (TextView) bottomView.findViewById(R.id.txt_read_more);
        txtReadMoreIcon = (TextView) bottomView.findViewById(R.id.txt_read_more_icon);

        if (!TextUtils.isEmpty(this.description)) {
            descriptionTextView.setText(this.description);
            // Posting defers the check until the view's queued layout has run, when its lines can
            // be measured.
            descriptionTextView.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            bottomView.setVisibility(View.GONE);
        }

        onUpdateMore(txtReadMore, txtReadMoreIcon);
        layoutReadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                descriptionTextView.setMaxLines(isExpanded ? Integer.MAX_VALUE : LINES);
                onUpdateMore(txtReadMore, txtReadMoreIcon);

                if (!isExpanded && fragment instanceof DeckFragment) {
                    ((DeckFragment) fragment).setFirstVisibleLocate(descriptionTextView.getHeight());
                }
            }
        });

    }

    /**
     * Created with the looper of the thread that constructs the item. Inside it, description is
     * the formatted string field, not the local view from updateView. When Utils.isShowMore
     * returns true, the text is capped at LINES unless expanded and the toggle is shown; otherwise
     * the toggle is hidden. The bottom bar is made visible in both cases.
     */
    Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            boolean isShowMore = Utils.isShowMore(descriptionTextView, description, LINES);
            if (isShowMore) {
                descriptionTextView.setMaxLines(isExpanded ? Integer.MAX_VALUE : LINES);
                layoutReadMore.setVisibility(View.VISIBLE);
            } else {
                layoutReadMore.setVisibility(View.GONE);
            }
            descriptionTextView.setText(description);
            bottomView.setVisibility(View.VISIBLE);
        }
    };
}
