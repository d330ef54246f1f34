package com.dorratec.android.dorratec.ui.field_of_study;

import android.view.View;

import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.deck.Item;

// 关注
class FieldOfStudyDBHeaderItem$1 implements View.OnClickListener {
    final FieldOfStudyDBHeaderItem item;
    final View view;
    final Item.ItemContext itemContext;

    FieldOfStudyDBHeaderItem$1(FieldOfStudyDBHeaderItem item, View view, Item.ItemContext itemContext) {
        this.item = item;
        this.view = view;
        this.itemContext = itemContext;
    }

    public void onClick(View clickedView) {
        if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.JumpTo jumpTo = UserAccountActivity.JumpTo.NONE;
            UserAccountActivity.startActivity(this.item.fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, jumpTo);
        }
        else {
            QATagApi.QAJson qaJson = this.item.qaJson;
            if (qaJson != null && qaJson.tag != null) {
                String tagType;
                String tagKey;
                if (this.item.isAttention) {
                    tagType = "tag";
                    tagKey = this.item.qaJson.tag.key;
                    QATagApi.deleteAttention(tagType, tagKey).subscribe();
                } else {
                    Utils.sendTrackerByAction("focus_fos");
                    tagType = "tag";
                    tagKey = this.item.qaJson.tag.key;
                    QATagApi.setAttention(tagType, tagKey).subscribe();

                }

                FieldOfStudyDBHeaderItem headerItem = this.item;
                boolean attention = !this.item.isAttention;
                headerItem.isAttention = attention;
                this.item.updateView(this.view, this.itemContext);

            }
        }
    }
}
