/*
 * Builds one deck card with a question's title, first paragraph and optional image; tapping it
 * opens QATagDetailActivity for the stored id in HUNT_FOR_QUESTION mode.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class QAHuntForQuestionItem extends IntervalCardItem {

    /**
     * Tag key passed in by QAHuntForQuestionFragment; it becomes the id extra of the detail
     * screen.
     */
    String id;
    private String title;
    private String description;
    private String image;

    public QAHuntForQuestionItem(final Fragment fragment, String title, String description, String image, String id) {
        super(fragment, R.layout.item_qa_aq_smq);
        this.title = title;
        this.description = description;
        this.image = image;
        this.id = id;
    }

    @Override
    public void updateView(View rootView, ItemContext context) {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.tv_description)).setText(description);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_image);
        // A null or empty image URL hides the image. Both branches set visibility explicitly, so
        // the result does not depend on what the view showed before.
        if (TextUtils.isEmpty(image)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Utils.loadImageBasedOnNetworkType(image, imageView);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HUNT_FOR_QUESTION makes the detail screen send the qa_aq_content event instead
                // of qa_tag_content.
                QATagDetailActivity.startActivity(fragment.getActivity(), id,
                        QATagDetailActivity.QuestionType.HUNT_FOR_QUESTION);
            }
        });
    }
}
