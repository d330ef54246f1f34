/*
 * Card of four tappable rows, each opening a question-and-answer detail screen for one part of a
 * field of study's newbie guide. The item holds the parsed QA JSON. Each click listener walks
 * tag.field_of_study.resource.newbie_guide at tap time and hands one guide value to startWebView,
 * which opens QADetailActivity with that value's id.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

public class FieldOfStudyQANewbornItem extends IntervalCardItem {
    QATagApi.QAJson qaTagListJson;
    private String fileOfOfStudyTitle;


    public FieldOfStudyQANewbornItem(Fragment fragment, QATagApi.QAJson qaTagListJson, String fileOfOfStudyTitle) {
        super(fragment, 2130968713);
        this.qaTagListJson = qaTagListJson;
        this.fileOfOfStudyTitle = fileOfOfStudyTitle;
    }

    /**
     * Ignores a null guide value, so a guide that lacks one entry leaves that row inert instead of
     * starting an activity.
     */
    final void startWebView(QATagApi.QAJson.Tag.GuideValue value) {
        if (value != null)
            QADetailActivity.startActivity(fragment.getActivity(), value.id);
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        view.findViewById(R.id.major_intro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The newbie_guide null check runs on every tap, so when the guide is absent from
                // the JSON all four rows do nothing.
                if (qaTagListJson.tag.field_of_study.resource.newbie_guide != null) startWebView(qaTagListJson.tag.field_of_study.resource.newbie_guide.major_intro);
            }
        });
        view.findViewById(R.id.match_or_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qaTagListJson.tag.field_of_study.resource.newbie_guide != null) startWebView(qaTagListJson.tag.field_of_study.resource.newbie_guide.match_or_not);
            }
        });
        view.findViewById(R.id.how_to_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qaTagListJson.tag.field_of_study.resource.newbie_guide != null) startWebView(qaTagListJson.tag.field_of_study.resource.newbie_guide.how_to_study);
            }
        });
        // The rows differ only in which guide field they pass; adding a row needs its own view id
        // and guide field.
        view.findViewById(R.id.after_graduation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qaTagListJson.tag.field_of_study.resource.newbie_guide != null) startWebView(qaTagListJson.tag.field_of_study.resource.newbie_guide.after_graduation);
            }
        });
    }
}
