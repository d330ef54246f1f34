/*
 * Renders the header card for one QA tag, either as a detail header or as a compact list entry,
 * and lets the user follow or unfollow the tag. The constructor takes the tag data and the
 * starting follow state, and updateView binds the name, thread count, intro text and image, then
 * attaches the click handlers. A follow toggle flips the local flag, sends the set or delete
 * request through QATagApi without waiting for it, and calls updateView again to redraw the card.
 * The image URL is kept in a field, so the portrait click handler reads whatever the latest bind
 * stored.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.QATagApi.QAJson;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.institute.InstituteTagsActivity;

import org.sufficientlysecure.htmltextview.ClickImageDialog;

public class QATagHeaderItem extends IntervalCardItem {

    QAJson.Tag tag;
    /**
     * Local follow state. It starts false, takes the server's is_followed only when that value is
     * non-null, and is flipped on each toggle.
     */
    boolean isAttention = false;
    /**
     * True for the detail header, which shows the intro text and the follow control and hides the
     * loading view. False turns the card into a tappable entry that opens the tag's screen.
     */
    private boolean isDetail = true;
    String tagKey = "tag";
    /**
     * Set only by a bind that has intro content and left unchanged by other binds, so it stays
     * null until such a bind happens.
     */
    String url = null;

    public QATagHeaderItem(final Fragment f, QAJson.Tag tag, boolean isDetail) {
        super(f, R.layout.card_tag_header);
        this.tag = tag;
        if (tag.is_followed != null) {
            isAttention = tag.is_followed;
        }
        this.isDetail = isDetail;
        // "I am a" tags are followed under a separate key
        if (tag.is_iama != null && tag.is_iama) {
            tagKey = "smq";
        }
    }

    @Override
    public void updateView(final View convertView, final ItemContext context) {
        final TextView title = (TextView) convertView.findViewById(R.id.qa_tag_header_name);
        final TextView count = (TextView) convertView.findViewById(R.id.qa_tag_header_count);
        final TextView content = (TextView) convertView.findViewById(R.id.qa_tag_header_content);
        ImageView portrait = (ImageView) convertView.findViewById(R.id.qa_tag_header_icon);

        title.setText(tag.display_name);
        // The count line is shown only when the server sent num_threads; otherwise it is removed
        // from the layout.
        if (tag.num_threads != null) {
            count.setVisibility(View.VISIBLE);
            count.setText(fragment.getResources().getString(R.string.qa_tag_item_count_description, tag.num_threads));
        } else {
            count.setVisibility(View.GONE);
        }
        // Hidden by default. Only the detail branch below shows it, and only when the first
        // paragraph is non-empty.
        content.setVisibility(View.GONE);

        LinearLayout attentionLayout = (LinearLayout) convertView.findViewById(R.id.qa_tag_item_attention_layout);

        // Without intro content the follow control is hidden and url keeps its previous value.
        if (tag.intro_thread == null || tag.intro_thread.content == null) {
            attentionLayout.setVisibility(View.GONE);
        } else {
            String contentText = tag.intro_thread.content.first_paragraph;
            if (isDetail) {
                if (!TextUtils.isEmpty(contentText)) {
                    content.setText(contentText);
                    content.setVisibility(View.VISIBLE);
                }
            }

            url = tag.intro_thread.content.first_image;

            // In list mode the follow control stays hidden even when intro content exists.
            attentionLayout.setVisibility(isDetail ? View.VISIBLE : View.GONE);

            TextView attentionText = (TextView) convertView.findViewById(R.id.qa_tag_item_attention_description);
            attentionText.setText(isAttention ? R.string.qa_tag_item_cancel_attention : R.string.qa_tag_item_attention);
            convertView.findViewById(R.id.qa_tag_item_attention_layout).setBackgroundColor(isAttention ? fragment.getResources().getColor(R.color.qa_tag_item_attention_selected) : fragment.getResources().getColor(R.color.qa_tag_item_attention_normal));
            attentionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trial accounts are sent to the login screen and the follow state is left
                    // unchanged.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                    } else {
                        if (isAttention) {
                            // The request is subscribed with no handlers, so a failed call does
                            // not revert the local flag.
                            QATagApi.deleteAttention(tagKey, tag.key).subscribe();
                        } else {
                            QATagApi.setAttention(tagKey, tag.key).subscribe();
                        }
                        // The flag flips before any response arrives. Re-binding then updates the
                        // label and background colour at once and attaches these listeners again.
                        isAttention = !isAttention;
                        updateView(convertView, context);
                    }
                }
            });
        }

        // Falls back to the bundled default image when no intro image URL is known.
        if (TextUtils.isEmpty(url)) {
            Utils.loadImageByDrawable(R.drawable.img_qa_tag_default, portrait);
        } else {
            Utils.loadImageBasedOnNetworkType(url, portrait);
        }
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the default image does nothing, because a dialog opens only for a real
                // URL.
                if (!TextUtils.isEmpty(url)) {
                    ClickImageDialog cid = new ClickImageDialog(fragment.getActivity(), url);
                    cid.show();
                }
            }
        });

        View process = convertView.findViewById(R.id.card_portfolio_create_loading);
        // The loading view is visible only in the non-detail form.
        process.setVisibility(isDetail ? View.GONE : View.VISIBLE);

        if (!isDetail) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InstituteTagsActivity.startActivity(fragment.getActivity(), tag.display_name, tag.key);
                }
            });
            // Only the non-detail form sets a click handler and recolours the divider.
            convertView.findViewById(R.id.card_interval_divide).setBackgroundResource(R.drawable.icon_green);
        }
    }
}
