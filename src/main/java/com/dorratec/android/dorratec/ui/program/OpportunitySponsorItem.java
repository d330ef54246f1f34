/*
 * Renders a card row for the organization behind an opportunity: its name, an optional logo, a
 * grid of plain level tags and, for foreign institutes, a second grid of icon-and-label levels.
 * The constructor reads everything from the ProgramExtra once and keeps it in fields. updateView
 * then only binds those fields onto a view that may be recycled. It picks one of three branches: a
 * non-position institute header that opens the institute home screen, a company header that opens
 * the company home screen, or a plain header with no click target and an optional one-sentence
 * intro.
 */
package com.dorratec.android.dorratec.ui.program;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpportunitySponsorItem
        extends CardBottomLine {

    /**
     * Plain text level tags for the layout_level grid. It starts as an empty list so updateView
     * can iterate it even when neither constructor branch assigns it.
     */
    private List<String> level = new ArrayList<>();
    /**
     * Maps a drawable resource id to its caption for foreign institutes. Insertion order is kept,
     * so icons appear in the order the model supplies them.
     */
    private LinkedHashMap<Integer, String> foreignLevel = new LinkedHashMap<>();
    private ProgramExtra opportunity;
    private InstituteExtra institute;
    private String name;
    private String logoUrl;
    private Context mContext;

    public OpportunitySponsorItem(Fragment fragment, ProgramExtra opportunity) {
        super(fragment, R.layout.view_opportunity_sponsor);
        this.opportunity = opportunity;
        this.institute = opportunity.getInstituteExtra();

        // A non-empty logo path is turned into a full storage URL. A missing or empty path leaves
        // logoUrl null, which hides the logo view later.
        if (institute != null && institute.getLogoUrl() != null && !institute.getLogoUrl().isEmpty()) {
            this.logoUrl = Utils.buildStorageUrl(institute.getLogoUrl());
        }
        // For companies, the company icon URL replaces any storage URL set just above, because
        // this check runs second.
        if (institute != null && institute.isCompany()) {
            this.logoUrl = institute.getCompanyIconUrl();
        }

        boolean isPositon = opportunity.isPosition();
        this.name = opportunity.getInstituteName();
        if (institute.isChina()) {
            this.level = opportunity.getChinaLevel();
        } else {
            this.foreignLevel = opportunity.getForeignLevel();
        }
        // For positions, the institute's own levels replace the level list, even when the China
        // branch has already set it.
        if (isPositon) {
            this.level = opportunity.getInstituteExtra().getLevel();
        }
        // The application context is kept for inflating tag child views in updateView.
        this.mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(final View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        FixGridLayout levelLayout = (FixGridLayout) convertView.findViewById(R.id.layout_level);
        FixGridLayout foreignLevelLayout = (FixGridLayout) convertView.findViewById(R.id.foreign_level);
        // Tags from an earlier bind are cleared before new ones are added below.
        levelLayout.removeAllViews();
        TextView textName = (TextView) convertView.findViewById(R.id.name);
        ImageView logo = (ImageView) convertView.findViewById(R.id.logo);
        TextView next = (TextView) convertView.findViewById(R.id.img_next);
        TextView intro = (TextView) convertView.findViewById(R.id.intro);
        if (TextUtils.isEmpty(logoUrl)) {
            logo.setVisibility(View.GONE);
        } else {
            logo.setVisibility(View.VISIBLE);
            Utils.loadImageBasedOnNetworkType(logoUrl, logo);
        }

        // These defaults for the arrow, spacer and foreign grid are set on every bind, so a
        // recycled view does not keep another row's state. The branches below override them.
        next.setVisibility(View.VISIBLE);
        View empty = convertView.findViewById(R.id.empty);
        empty.setVisibility(View.VISIBLE);
        foreignLevelLayout.setVisibility(View.GONE);

        // Only non-position opportunities from an institute get the clickable header that opens
        // the institute's opportunity tab.
        if (!opportunity.isPosition() && institute != null && institute.isInstitute()) {
            if (!institute.isChina()) {
                // Foreign levels only appear for non-China institutes, and an empty map hides the
                // grid. Each entry's key becomes the icon's background resource and its value
                // becomes the caption.
                foreignLevelLayout.setVisibility(foreignLevel.size() > 0 ? View.VISIBLE : View.GONE);
                foreignLevelLayout.removeAllViews();
                for (Map.Entry<Integer, String> entry : foreignLevel.entrySet()) {
                    View child = LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_foreign_level_child, null);
                    ImageView imageView = (ImageView) child.findViewById(R.id.img_icon);
                    TextView textView = (TextView) child.findViewById(R.id.text_title);
                    textView.setText(entry.getValue());
                    imageView.setBackgroundResource(entry.getKey());
                    foreignLevelLayout.addView(child);
                }
            }

            intro.setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_group_spinner).setBackgroundResource(R.drawable.view_card_background);
            convertView.findViewById(R.id.layout_group_spinner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(),
                            null, institute.getSlug(),
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.OPPORTUNITY,
                            institute.getInstituteType());
                }
            });
        } else {
            // The intro and the spacer are mutually exclusive. With an empty sentence the spacer
            // shows instead of the intro.
            String oneSentence = opportunity.getInstituteExtra().getOneSentence();
            intro.setVisibility(TextUtils.isEmpty(oneSentence) ? View.GONE : View.VISIBLE);
            intro.setText(oneSentence);
            empty.setVisibility(TextUtils.isEmpty(oneSentence) ? View.VISIBLE : View.GONE);
            // Companies keep the arrow and open the company home screen. Any other case gets a
            // transparent header with no listener and the arrow hidden.
            if (institute.isCompany()) {
                convertView.findViewById(R.id.layout_group_spinner).setBackgroundResource(R.drawable.view_card_background);
                convertView.findViewById(R.id.layout_group_spinner).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.dorratec.android.dorratec.ui.company.HomeActivity.startActivity(fragment.getActivity(),
                                institute.getSlug());
                    }
                });
            } else {
                convertView.findViewById(R.id.layout_group_spinner).setBackgroundResource(R.drawable.transparent);
                next.setVisibility(View.GONE);
            }

        }
        textName.setText(name);
        // The grid is hidden when there are no levels. Otherwise one inflated chip per level
        // string is appended, in list order.
        levelLayout.setVisibility(level.size() > 0 ? View.VISIBLE : View.GONE);
        for (String fix : level) {
            View child = LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_level_child, null);
            TextView textView = (TextView) child.findViewById(R.id.text_title);
            textView.setText(fix);
            levelLayout.addView(child);
        }
    }
}
