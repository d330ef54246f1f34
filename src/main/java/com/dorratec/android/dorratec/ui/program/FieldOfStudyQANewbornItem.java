/*
 * Renders the newbie-guide card for a field of study, with four tappable entries. Each entry opens
 * QADetailActivity for the id of one guide value under
 * qaJson.tag.field_of_study.resource.newbie_guide. The card does not check tag, field_of_study or
 * resource itself; it relies on FieldOfStudyQAFragment adding it only when that chain is non-null.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

public class FieldOfStudyQANewbornItem extends IntervalCardItem {

    QATagApi.QAJson qaTagListJson;
    private String fileOfOfStudyTitle;

    public FieldOfStudyQANewbornItem(Fragment fragment, QATagApi.QAJson qaJson, String fileOfOfStudyTitle) {
        super(fragment, R.layout.home_news_newborn_guide_item);
        this.qaTagListJson = qaJson;
        this.fileOfOfStudyTitle = fileOfOfStudyTitle;
    }

    /**
     * A missing guide entry makes the tap do nothing instead of opening an activity without an id.
     */
    final void startWebView(QATagApi.QAJson.Tag.GuideValue guideValue) {
        if (guideValue != null) {
            QADetailActivity.startActivity(fragment.getActivity(), guideValue.id);
        }
    }

    @Override
    public void updateView(View itemView, ItemContext context) {
        // Listeners are set again on every bind, and they read the JSON at click time. A missing
        // newbie_guide leaves all four entries inert.
        itemView.findViewById(R.id.home_news_newborn_guide_tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qaTagListJson.tag.field_of_study.resource.newbie_guide != null) startWebView(qaTagListJson.tag.field_of_study.resource.newbie_guide.major_intro);
            }
        });

        itemView.findViewById(R.id.home_news_newborn_guide_tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qaTagListJson.tag.field_of_study.resource.newbie_guide != null) startWebView(qaTagListJson.tag.field_of_study.resource.newbie_guide.match_or_not);
            }
        });

        itemView.findViewById(R.id.home_news_newborn_guide_tv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qaTagListJson.tag.field_of_study.resource.newbie_guide != null) startWebView(qaTagListJson.tag.field_of_study.resource.newbie_guide.how_to_study);
            }
        });

        itemView.findViewById(R.id.home_news_newborn_guide_tv4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qaTagListJson.tag.field_of_study.resource.newbie_guide != null) startWebView(qaTagListJson.tag.field_of_study.resource.newbie_guide.after_graduation);
            }
        });
    }
}
