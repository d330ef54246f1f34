/*
 * Card item with three buttons that lead the user into the NCEE flow. Login and register each log
 * a tracker action and open UserAccountActivity in the matching mode, with NCEE_PHONE as the step
 * to jump to afterwards. The third button logs its own action and runs the callback supplied by
 * the fragment, so this item does not decide which step follows.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import rx.functions.Action0;

public class NceeRegItem extends CardTopItem {

    /**
     * Must not be null, because the continue-directly handler calls it directly.
     */
    Action0 action0;

    public NceeRegItem(Fragment fragment, Action0 action0) {
        super(fragment, 2130968729);
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("\u9ad8\u8003\u6d4b\u8bc4_login");
                // The login and register handlers differ only in the LaunchItem mode and the
                // tracker label.
                UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NCEE_PHONE);
            }
        });

        view.findViewById(R.id.btn_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("\u9ad8\u8003\u6d4b\u8bc4_register");
                UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_REG, UserAccountActivity.JumpTo.NCEE_PHONE);
            }
        });

        view.findViewById(R.id.btn_only).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("\u9ad8\u8003\u6d4b\u8bc4_start_direct");
                action0.call();
            }
        });

    }

}
