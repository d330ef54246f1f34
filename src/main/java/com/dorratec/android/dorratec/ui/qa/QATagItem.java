/*
 * Renders one Q&A tag card in a list and lets the user follow or unfollow the tag. The constructor
 * takes the tag data and works out the starting follow state and the key kind passed to the follow
 * API. updateView fills the card from the tag data: name, optional thread count, intro text and
 * image, and the follow toggle. Clicking the toggle flips the local follow state and calls
 * updateView again on the same view to redraw it. Tapping the card opens an institute,
 * field-of-study or tag detail screen.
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
import com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyIndex;
import com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex;

public class QATagItem extends IntervalCardItem {

    /**
     * Tag data shown by this card; its optional parts are null-checked before each use.
     */
    QAJson.Tag tagsInfo;
    /**
     * Local follow state, read to pick the toggle's label, colour and API call, and flipped on
     * each toggle click.
     */
    boolean isAttention = false;
    private boolean isShowAttention = false;
    /**
     * First argument to both follow API calls; replaced by "smq" when the tag's is_iama is true.
     */
    String tagKey = "tag";

    public QATagItem(final Fragment f, QAJson.Tag info, boolean isShowAttention) {
        super(f, R.layout.card_tag_item);
        this.tagsInfo = info;
        // is_followed is a boxed Boolean, so null is checked before unboxing; a null value leaves
        // the tag unfollowed.
        if (info.is_followed != null) {
            isAttention = info.is_followed;
        }
        if (info.is_iama != null && info.is_iama) {
            tagKey = "smq";
        }
        this.isShowAttention = isShowAttention;
    }

    @Override
    public void updateView(final View convertView, final ItemContext context) {
        ImageView icon = (ImageView) convertView.findViewById(R.id.qa_tag_header_icon);
        TextView name = (TextView) convertView.findViewById(R.id.qa_tag_header_name);
        TextView count = (TextView) convertView.findViewById(R.id.qa_tag_header_count);
        TextView content = (TextView) convertView.findViewById(R.id.qa_tag_header_content);

        name.setText(tagsInfo.display_name);

        // A null num_threads hides the count row instead of formatting null into the string.
        if (tagsInfo.num_threads != null) {
            count.setVisibility(View.VISIBLE);
            count.setText(fragment.getResources().getString(R.string.qa_tag_item_count_description, tagsInfo.num_threads));
        } else {
            count.setVisibility(View.GONE);
        }

        String url = null;
        // When the tag has no intro content, url stays null and the default drawable is loaded
        // below.
        if (tagsInfo.intro_thread != null && tagsInfo.intro_thread.content != null) {
            content.setText(tagsInfo.intro_thread.content.first_paragraph);
            url = tagsInfo.intro_thread.content.first_image;
            content.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // bundled image.
        if (TextUtils.isEmpty(url)) {
            Utils.loadImageByDrawable(R.drawable.img_qa_tag_default, icon);
        } else {
            Utils.loadImageBasedOnNetworkType(url, icon);
        }

        LinearLayout attentionLayout = (LinearLayout) convertView.findViewById(R.id.qa_tag_item_attention_layout);
        attentionLayout.setVisibility(isShowAttention ? View.VISIBLE : View.GONE);

        TextView attentionText = (TextView) convertView.findViewById(R.id.qa_tag_item_attention_description);
        attentionText.setText(isAttention ? R.string.qa_tag_item_cancel_attention : R.string.qa_tag_item_attention);
        convertView.findViewById(R.id.qa_tag_item_attention_layout).setBackgroundColor(isAttention ? fragment.getResources().getColor(R.color.qa_tag_item_attention_selected) : fragment.getResources().getColor(R.color.qa_tag_item_attention_normal));
        // Both listeners are reattached on each updateView call, so they always use the
        // convertView and context of the latest call.
        attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trial users are sent to the login screen, and the follow state is left
                // unchanged.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    if (isAttention) {
                        // subscribe() is called with no handlers, so the local state below flips
                        // whatever the request returns.
                        QATagApi.deleteAttention(tagKey, tagsInfo.key).subscribe();
                    } else {
                        QATagApi.setAttention(tagKey, tagsInfo.key).subscribe();
                    }
                    // Flip first, then redraw the same view, so the label and background follow
                    // the new state; updateView also rebinds these listeners.
                    isAttention = !isAttention;
                    updateView(convertView, context);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Destinations are checked in order: an institute wins, then a field of study with
                // a non-empty key, else the tag's own detail screen by its key.
                if (tagsInfo.institute != null) {
                    com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), null, tagsInfo.institute.slug, InstituteIndex.QA);
                } else if (tagsInfo.field_of_study != null && !TextUtils.isEmpty(tagsInfo.field_of_study.key)) {
                    com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(), tagsInfo.field_of_study.key, tagsInfo.display_name, FieldOfStudyIndex.QA);
                } else {
                    QATagDetailActivity.startActivity(fragment.getActivity(), tagsInfo.key);
                }
            }
        });
    }
}
