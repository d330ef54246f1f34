/*
 * Deck card that covers hidden content with a blurred placeholder and a login button; HomeFragment
 * appends it after the first reply when a trial user views certain threads. Each bind makes the
 * blurred overlay visible, loads the blurred answer drawable into the icon, and wires the button
 * to open the account screen on its login page.
 */
package com.dorratec.android.dorratec.ui.thread;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class BlurryLoginItem extends LayoutItem {

    public BlurryLoginItem(Fragment fragment) {
        super(fragment, R.layout.view_blurry_login);
    }

    @Override
    public void updateView(View v, Item.ItemContext itemContext) {
        super.updateView(v, itemContext);
        v.findViewById(R.id.blurry_layout).setVisibility(View.VISIBLE);
        ImageView icon = (ImageView) v.findViewById(R.id.image_icon);
        Utils.loadImageByDrawable(R.drawable.qa_answer_blurry, icon);

        v.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                UserAccountActivity.startActivity(fragment.getActivity(),
                        UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                        UserAccountActivity.JumpTo.NONE);
            }
        });
    }
}
