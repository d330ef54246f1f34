/*
 * Binds a deck card that offers a program's official web link and admission web link, or, for a
 * trial login, a blurred image with a login button instead. The two links are fixed at
 * construction. Each updateView call looks up the views and hides any link row whose URL is empty.
 * It then wires the rows to open their URL in WebViewActivity and finally switches between the
 * official block and the login block using Utils.isTrialLoggedIn().
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class ProgramOfficialContentItem extends LayoutItem {

    private String admissionLink;
    private String programLink;
    /**
     * These are reassigned on every updateView, so they point at the views of the most recently
     * bound layout.
     */
    private RelativeLayout loginLayout;
    private LinearLayout official;

    public ProgramOfficialContentItem(Fragment fragment, String programLink, String admissionLink) {
        super(fragment, R.layout.view_program_official_content);
        this.programLink = programLink;
        this.admissionLink = admissionLink;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        official = (LinearLayout) view.findViewById(R.id.layout_official);
        loginLayout = (RelativeLayout) view.findViewById(R.id.login_layout);

        ImageView blurryImg = (ImageView) view.findViewById(R.id.blurry_img);
        Utils.loadImageByDrawable(R.drawable.program_blurry, blurryImg);

        // Opens the login screen of UserAccountActivity with no follow-up jump, using the fragment
        // held by the superclass.
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAccountActivity.startActivity(fragment.getActivity(),
                        UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
            }
        });

        LinearLayout programLayout = (LinearLayout) view.findViewById(R.id.program_link);
        LinearLayout admissionLayout = (LinearLayout) view.findViewById(R.id.admission_link);

        // A null or empty link hides its row, so the click listeners below cannot be reached with
        // an empty URL.
        programLayout.setVisibility(TextUtils.isEmpty(programLink) ? View.GONE : View.VISIBLE);
        admissionLayout.setVisibility(TextUtils.isEmpty(admissionLink) ? View.GONE :View.VISIBLE);

        programLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(fragment.getActivity(), programLink);
            }
        });

        admissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(fragment.getActivity(), admissionLink);
            }
        });;


        // This is decided on each bind, so a change in login state shows the next time the card is
        // bound: trial users see the login block, everyone else sees the links.
        if (Utils.isTrialLoggedIn()) {
            official.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            official.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }
}
