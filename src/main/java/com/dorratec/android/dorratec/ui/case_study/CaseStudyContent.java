/*
 * Card body for a case study that shows HTML content cut to LINES lines, with a read-more toggle.
 * updateView sets the text and posts a runnable that sends an empty message to the handler. The
 * handler then asks Utils.isShowMore whether the toggle is needed, applies the line cap and shows
 * the bottom area. isExpanded is kept on the item, so a view bound again comes back in the same
 * state.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.CaseStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class CaseStudyContent extends CardItem {

    /**
     * Collapsed height in text lines. A value of 10 means long content shows 10 lines until
     * expanded.
     */
    private static final int LINES = 10;
    ViewGroup bottomView;
    LinearLayout layoutReadMore;
    TextView contentText;
    String description;
    /**
     * Belongs to this item, not to the view, so it lasts across updateView calls.
     */
    boolean isExpanded = false;

    public CaseStudyContent(Fragment fr, CaseStudy caseStudy) {
        super(fr, R.layout.case_study_content);
        this.description = caseStudy.getContent();
    }

    // Runs after the content text is laid out, to decide whether "read more" is needed
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the check fails, the read-more row is hidden and the text keeps whatever max
            // lines it already had.
            if (Utils.isShowMore(contentText, description, LINES)) {
                contentText.setMaxLines(isExpanded ? Integer.MAX_VALUE : LINES);
                layoutReadMore.setVisibility(View.VISIBLE);
            } else {
                layoutReadMore.setVisibility(View.GONE);
            }
            // The text is set again after the check, so it shows with the max lines chosen above.
            contentText.setText(Utils.fromHtml(description, fragment.getActivity()));
            bottomView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void updateView(View v, ItemContext ctx) {
        bottomView = (ViewGroup) v.findViewById(R.id.case_study_deck_card_bottom_layout);
        layoutReadMore = (LinearLayout) bottomView.findViewById(R.id.case_study_item_read_more_layout);
        if (!TextUtils.isEmpty(description)) {
            contentText = (TextView) v.findViewById(R.id.case_study_item_content);
            contentText.setText(Utils.fromHtml(description, fragment.getActivity()));
            // The check is put off until after the text just set has been processed on the UI
            // thread, so it does not run in the same pass as setText.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            // With empty content, the whole bottom area is hidden and no measuring is scheduled.
            bottomView.setVisibility(View.GONE);
        }
        final TextView txtReadMore = (TextView) bottomView.findViewById(R.id.case_study_item_read_more_text);
        // The label is chosen from the saved state, so an expanded item still reads "read less"
        // after being bound again.
        txtReadMore.setText(isExpanded ? R.string.case_study_read_less : R.string.case_study_read_more);
        layoutReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state and sets the line cap and label to match. For example,
                // a second tap returns to 10 lines and "read more".
                isExpanded = !isExpanded;
                contentText.setMaxLines(isExpanded ? Integer.MAX_VALUE : LINES);
                txtReadMore.setText(isExpanded ? R.string.case_study_read_less : R.string.case_study_read_more);
            }
        });
    }

}
