/*
 * Renders the top card of an institute page. The constructor picks a logo address and takes the
 * level list once; updateView fills the name, logo, one-sentence intro and a row of level tags
 * each time the card is bound. The constructor needs a fragment with an attached activity.
 * updateView needs a non-null company, because it reads the sentence and the name without a check.
 */
package com.dorratec.android.dorratec.ui.company;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

public class HeaderItem extends LayoutItem {
    private InstituteExtra company;
    /**
     * Resolved logo address. It stays null when no logo applies, and updateView then hides the
     * logo view.
     */
    private String logoUrl;
    /**
     * Application context taken from the fragment's activity; it is used only to inflate the level
     * tag views.
     */
    private Context mContext;
    /**
     * Starts as an empty list, so updateView can check its size even when the company was null.
     */
    private List<String> level = new ArrayList<>();


    public HeaderItem(Fragment fragment, InstituteExtra company) {
        super(fragment, R.layout.view_company_head);
        this.company = company;
        // A stored logo path that is present and non-empty is turned into a full storage address.
        if (this.company != null && this.company.getLogoUrl() != null && !this.company.getLogoUrl().isEmpty()) {
            logoUrl = Utils.buildStorageUrl(this.company.getLogoUrl());
        }
        // For companies, the icon URL replaces any value set above, even when it is empty, so the
        // logo is then hidden.
        if (this.company != null && this.company.isCompany()) {
            logoUrl = this.company.getCompanyIconUrl();
        }
        if (this.company != null) {
            level = this.company.getLevel();
        }
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        super.updateView(root, context);
        FixGridLayout layout_level = (FixGridLayout) root.findViewById(R.id.layout_level);
        // Removes tags left from an earlier bind, because the loop below only appends.
        layout_level.removeAllViews();
        TextView txtName = (TextView) root.findViewById(R.id.name);
        ImageView logo = (ImageView) root.findViewById(R.id.logo);
        TextView txt_intro = (TextView) root.findViewById(R.id.intro);
        // A null or empty address hides the logo; otherwise the image is loaded according to the
        // network type.
        if (TextUtils.isEmpty(logoUrl)) {
            logo.setVisibility(View.GONE);
        } else {
            logo.setVisibility(View.VISIBLE);
            Utils.loadImageBasedOnNetworkType(logoUrl, logo);
        }
        String sentence = company.getOneSentence();
        // The intro text and the "empty" view are shown in turn: an empty sentence hides the intro
        // and shows the empty view, and a non-empty one does the reverse.
        txt_intro.setVisibility(TextUtils.isEmpty(sentence) ? View.GONE : View.VISIBLE);
        txt_intro.setText(sentence);
        View view = root.findViewById(R.id.empty);
        view.setVisibility(TextUtils.isEmpty(sentence) ? View.VISIBLE : View.GONE);

        txtName.setText(company.getInstituteName());
        // The tag row is hidden when there are no levels.
        layout_level.setVisibility(level.size() > 0 ? View.VISIBLE : View.GONE);
        for (String name : level) {
            // Each level is inflated with no parent and added in list order.
            View view_level = LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_level_child, null);
            TextView txt_level = (TextView) view_level.findViewById(R.id.text_title);
            txt_level.setText(name);
            layout_level.addView(view_level);
        }
    }
}
