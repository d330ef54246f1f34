/*
 * Binds one question-and-answer tag to a card row, showing its display name, an optional thread
 * count, an image and an intro paragraph taken from the tag's intro thread. Tapping the row opens
 * the institute page or the field-of-study page on their QA tab when the tag carries one of those,
 * and otherwise the tag's own page.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyIndex;
import com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex;

public class TagsItem extends CardBottomItem {

    /**
     * Tag read on each bind and again when the row is tapped.
     */
    QATagApi.QAJson.Tag tagsInfo;

    /**
     * Uses the default tag row layout.
     */
    public TagsItem(Fragment fragment, QATagApi.QAJson.Tag tagsInfo) {
        this(fragment, tagsInfo, R.layout.tag_item);
    }

    public TagsItem(Fragment fragment, QATagApi.QAJson.Tag tagsInfo, int layoutId) {
        super(fragment, layoutId);
        this.tagsInfo = tagsInfo;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_text);
        TextView descriptionTextView = (TextView) view.findViewById(R.id.hint_text);
        // Checked for null below, so layouts passed to the second constructor may omit this view.
        TextView threadsTextView = (TextView) view.findViewById(R.id.description_text);

        titleTextView.setText(tagsInfo.display_name);

        // Example: a num_threads of 12 shows the num_threads string formatted with 12, while a
        // null count hides the line so no text is left from an earlier bind.
        if (tagsInfo.num_threads != null) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(fragment.getResources().getString(
                    R.string.num_threads, tagsInfo.num_threads));
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // Stays null unless the intro thread and its content both exist, and an empty or null URL
        // falls back to the placeholder drawable.
        String imageUrl = null;
        if (tagsInfo.intro_thread != null && tagsInfo.intro_thread.content != null) {
            imageUrl = tagsInfo.intro_thread.content.first_image;
            if (threadsTextView != null) {
                threadsTextView.setText(tagsInfo.intro_thread.content.first_paragraph);
                threadsTextView.setVisibility(View.VISIBLE);
            }
        }

        if (TextUtils.isEmpty(imageUrl)) {
            Utils.loadImageByDrawable(R.drawable.image_placeholder, imageView);
        } else {
            Utils.loadImageBasedOnNetworkType(imageUrl, imageView);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Institute takes priority over field of study, and a field of study with an empty
                // key is treated like none, so the tap falls through to the tag page.
                if (tagsInfo.institute != null) {
                    com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(),
                            null, tagsInfo.institute.slug, InstituteIndex.QA);
                } else if (tagsInfo.field_of_study != null
                        && !TextUtils.isEmpty(tagsInfo.field_of_study.key)) {
                    com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(
                            fragment.getActivity(),
                            tagsInfo.field_of_study.key,
                            tagsInfo.display_name,
                            FieldOfStudyIndex.QA
                    );
                } else {
                    TagActivity.startActivity(fragment.getActivity(), tagsInfo.key);
                }
            }
        });
    }
}
