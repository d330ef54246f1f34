/*
 * Fills a container with tag chips for a question, one inflated tag layout per entry in tags, and
 * sends a tap on a chip either to an institute's home page or to a tag page. Each call to
 * updateView removes the old children first, so binding the same view again never duplicates
 * chips.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi.QAJson;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;

import java.util.List;

public class QADetailTagsItem extends IntervalCardItem {
    private List<QAJson.Tag> tags;

    public QADetailTagsItem(Fragment fragment, List<QAJson.Tag> tags) {
        super(fragment, R.layout.qa_detail_item_tags);
        this.tags = tags;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.topic_layout);
        layout.removeAllViews();
        for (final QAJson.Tag tag : tags) {
            View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.qa_detail_tag_item_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.tag_text);
            textView.setText(tag.display_name);
            layout.addView(v);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A kind starting with "institute" carries an id after a colon:
                    // "institute:123" splits into ["institute", "123"] and opens the QA tab for
                    // "123", while a kind with no second part does nothing. Any other tag opens
                    // the tag page by key, and a tag with a null key is ignored.
                    if (tag.kind != null && tag.kind.startsWith("institute")) {
                        String[] strings = tag.kind.split(":");
                        if (strings != null && strings.length >= 2) {
                            HomeActivity.startActivity(fragment.getActivity(), null, strings[1], HomeActivity.InstituteIndex.QA);
                        }
                    } else if (tag.key != null) {
                        TagActivity.startActivity(fragment.getActivity(), tag.key);
                    }
                }
            });
        }
    }
}
