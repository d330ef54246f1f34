/*
 * Renders one tag row in a card: the title, the participant count, an optional first-paragraph
 * description and a logo, and routes a tap on the row to a destination screen. The constructors
 * fix the title and whether the description may appear. updateView then fills the view_tags layout
 * from the stored TagSummaryExtra each time it runs.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

/**
 * Provides the tag UI for thread card.
 */
public class TagsItem extends CardBottomItem {
    /**
     * Supplies every value shown, and the keys that pick where a tap leads.
     */
    private TagSummaryExtra tagsInfo;
    /**
     * Holds the display name, or the tag key when the display name is empty; it is resolved once
     * in the constructor.
     */
    private String name;
    private boolean isShowDescription = false;

    public TagsItem(Fragment fragment, TagSummaryExtra tagsInfo) {
        // The short form never shows the description and uses the bottom separator style.
        this(fragment, tagsInfo, false, LineType.BOTTOM);
    }

    /**
     * Creates a tag item.
     * @param fragment the fragment where the tag item is used.
     * @param tag the tag summary information. The detailed information includes
     *            name, number of users, avatar, and description.
     * @param showFullInfo indicates whether the tag description is displayed.
     * @param lineType indicates the style (separator line) of the tag item.
     */
    public TagsItem(Fragment fragment, TagSummaryExtra tag, boolean showFullInfo, LineType lineType) {
        super(fragment, R.layout.view_tags, lineType);
        tagsInfo = tag;
        isShowDescription = showFullInfo;
        name = tag.getDisplayName();
        // Example: an empty or null display name with key "math" gives the title "math".
        if (TextUtils.isEmpty(name)) {
            name = tag.getKey();
        }
    }

    @Override
    public void updateView(View v, Item.ItemContext context) {
        ImageView ivTag = (ImageView) v.findViewById(R.id.img_tag_icon);
        TextView tvName = (TextView) v.findViewById(R.id.text_tag_title);
        TextView tvNum = (TextView) v.findViewById(R.id.text_tag_question);
        TextView tvDescription = (TextView) v.findViewById(R.id.text_tag_description);

        tvName.setText(name);

        // The count text is built through the host activity; a null result hides the count line
        // instead of showing an empty label.
        String nNum = tagsInfo.getNumParticipants(fragment.getActivity());
        if (nNum != null) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(fragment.getResources().getString(R.string.qa_tag_num_participants, nNum));
        } else {
            tvNum.setVisibility(View.GONE);
        }
        
        // The description is hidden first, so it shows only when all three conditions below hold;
        // the layout may lack this view, hence the null checks.
        if (tvDescription != null) {
            tvDescription.setVisibility(View.GONE);
        }

        String nLogo = tagsInfo.getLogo();
        String nDescription = tagsInfo.getFirstParagraph();
        if (isShowDescription && tvDescription != null && nDescription != null) {
            tvDescription.setText(nDescription);
            tvDescription.setVisibility(View.VISIBLE);
        }
        // A missing or empty logo URL falls back to the bundled default tag image.
        if (TextUtils.isEmpty(nLogo)) {
            Utils.loadImageByDrawable(R.drawable.qa_tag_default, ivTag);
        } else {
            Utils.loadImageBasedOnNetworkType(nLogo, ivTag);
        }

        v.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of priority: an institute slug wins and opens that institute's QA tab;
                // otherwise a non-empty field-of-study key opens that field's QA tab with the
                // display name; only when both are missing does the plain tag screen open by key.
                if (tagsInfo.getInstituteSlug() != null) {
                    com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(),
                        null,
                        tagsInfo.getInstituteSlug(),
                        com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.QA);
                } else {
                    String fos = tagsInfo.getFieldOfStudyKey();
                    if (fos != null && !TextUtils.isEmpty(fos)) {
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(),
                            fos,
                            tagsInfo.getDisplayName(),
                            com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.QA.name());
                    } else {
                        com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(fragment.getActivity(),
                            tagsInfo.getKey());
                    }
                }
            }
        });
    }
}
