/*
 * Renders a field-of-study header card with the name, the English name, an optional icon and a
 * follow toggle whose label and background color follow isAttention. The constructor sets
 * isAttention from the tag's is_followed flag when qaJson, its tag and that flag are all present,
 * and leaves it false otherwise. A tap on the toggle sends trial-login users to the login screen.
 * Otherwise it fires a delete or set attention request for the tag key, flips isAttention at once
 * and calls updateView again on the same view.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class FieldOfStudyDBHeaderItem
        extends CardTopItem
{
    /**
     * Follow state read by updateView to pick the label and color, and flipped by
     * FollowClickListener on each successful tap.
     */
    boolean isAttention = false;
    private FieldOfStudyDetail fieldOfStudy;
    QATagApi.QAJson qaJson;
    private String iconUrl = null;

    public FieldOfStudyDBHeaderItem(Fragment fragment, QATagApi.QAJson qaJson, FieldOfStudyDetail fieldOfStudy)
    {
        super(fragment, 2130968708);
        this.fieldOfStudy = fieldOfStudy;
        this.qaJson = qaJson;
        // The icon URL is derived once from the id, so fieldOfStudy must be non-null here.
        this.iconUrl = FieldOfStudy.getIconUrl(fieldOfStudy.getId());

        // Each level is null-checked before is_followed is unboxed; if any level is missing,
        // isAttention stays false.
        if ((qaJson != null) && (qaJson.tag != null) && (qaJson.tag.is_followed != null))
        {
            this.isAttention = qaJson.tag.is_followed.booleanValue();

        }

    }

    public void updateView(View view, Item.ItemContext context)
    {
        ((TextView)view.findViewById(2131624070)).setText(this.fieldOfStudy.getName());
        ((TextView)view.findViewById(2131624235)).setText(this.fieldOfStudy.getEnglishName());

        // With no derived URL, the icon view is left untouched.
        if (this.iconUrl != null)
        {
            ImageView iconImageView = (ImageView)view.findViewById(2131624200);
            Utils.loadImageBasedOnNetworkType(this.iconUrl, iconImageView);
        }


        ((LinearLayout)view.findViewById(2131624276)).setBackgroundColor(isAttention?fragment.getResources().getColor(2131558437): fragment.getResources().getColor(2131558436));

        TextView attentionButton = (TextView)view.findViewById(2131624277);
        attentionButton.setText(isAttention?2131232058:2131232057);
        // A new listener is attached on each bind and captures this view and context, so a tap can
        // rebind the same view.
        attentionButton.setOnClickListener(new FollowClickListener(this, view, context));


    }

    // 关注
    static class FollowClickListener implements View.OnClickListener {
        final FieldOfStudyDBHeaderItem item;
        final View view;
        final Item.ItemContext itemContext;

        FollowClickListener(FieldOfStudyDBHeaderItem item, View view, Item.ItemContext itemContext) {
            this.item = item;
            this.view = view;
            this.itemContext = itemContext;
        }

        public void onClick(View clickedView) {
            // Trial users are sent to login with no jump target, and the follow state stays as it
            // is.
            if (Utils.isTrialLoggedIn()) {
                UserAccountActivity.JumpTo jumpTo = UserAccountActivity.JumpTo.NONE;
                UserAccountActivity.startActivity(this.item.fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, jumpTo);
            }
            else {
                QATagApi.QAJson qaJson = this.item.qaJson;
                // Without a tag there is no key to send, so the tap does nothing.
                if (qaJson != null && qaJson.tag != null) {
                    String tagType;
                    String tagKey;
                    if (this.item.isAttention) {
                        tagType = "tag";
                        tagKey = this.item.qaJson.tag.key;
                        // The request is started with a bare subscribe, so the code does not wait
                        // for its result before flipping the local state below.
                        QATagApi.deleteAttention(tagType, tagKey).subscribe();
                    } else {
                        // The tracker event is sent only when following, not when unfollowing.
                        Utils.sendTrackerByAction("focus_fos");
                        tagType = "tag";
                        tagKey = this.item.qaJson.tag.key;
                        QATagApi.setAttention(tagType, tagKey).subscribe();

                    }

                    FieldOfStudyDBHeaderItem headerItem = this.item;
                    // The toggle is applied locally right away. For example, when isAttention is
                    // true, deleteAttention is sent, isAttention becomes false and updateView
                    // shows the unfollowed label and color.
                    boolean attention = !this.item.isAttention;
                    headerItem.isAttention = attention;
                    this.item.updateView(this.view, this.itemContext);

                }
            }
        }
    }
}
