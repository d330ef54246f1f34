/*
 * Shows a spaced card with a title, a description and an optional image, and opens the question
 * detail page for its id when tapped.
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
import com.dorratec.android.dorratec.ui.deck.Item;

public class QAShowCaseItem extends IntervalCardItem {


    /**
     * Thread id passed to the question detail page on tap.
     */
    String id;
    private String description;
    private String imageUrl;
    private String title;

    public QAShowCaseItem(Fragment fragment, String title, String description, String imageUrl, String id) {
        super(fragment, R.layout.layout_qa_show_case);
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.id = id;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {

        TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView textDescrib = (TextView) view.findViewById(R.id.tv_descrip);
        ImageView iconTag = (ImageView) view.findViewById(R.id.iv_image);
        textTitle.setText(title);
        textDescrib.setText(description);

        // A null or empty URL hides the image view entirely instead of loading a placeholder.
        if (TextUtils.isEmpty(imageUrl)) {
            iconTag.setVisibility(View.GONE);
        } else {
            Utils.loadImageBasedOnNetworkType(imageUrl, iconTag);

        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QADetailActivity.startActivity(fragment.getActivity(), id);
            }
        });
    }
}
