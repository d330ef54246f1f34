/*
 * Home card on the home_opportunity_info layout whose school button routes trial accounts to the
 * login screen, set to continue to institute setup, and everyone else straight to the school
 * screen.
 */
package com.dorratec.android.dorratec.ui.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;

public class HomeSchoolCard extends CardItem {
    public HomeSchoolCard(Fragment fragment) {
        super(fragment, R.layout.home_opportunity_info);
    }

    @Override
    public void updateView(View root, final Item.ItemContext context) {
        super.updateView(root, context);
        root.findViewById(R.id.btn_school)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null context or account takes the else branch and opens the school
                        // screen directly.
                        if (context != null && context.getAccount() != null && context.getAccount().isTrial()) {
                            UserAccountActivity.startActivity(fragment.getActivity(),
                                    UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.SET_INSTITUTE);
                        } else {
                            SchoolActivity.startActivity(fragment.getActivity());
                        }
                    }
                });
    }
}
