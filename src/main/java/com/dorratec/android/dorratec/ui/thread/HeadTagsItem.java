/*
 * Card that shows a thread's tags as a row of tappable labels and routes each tap to a destination
 * page. On every bind it rebuilds the row from the tag list given at construction and labels each
 * entry through ThreadExtra.getTagName. Each label gets a click handler that uses the tag's kind
 * and key to open either an institute home or a tag home.
 */
package com.dorratec.android.dorratec.ui.thread;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

public class HeadTagsItem extends LayoutItem {

    private Context mContext;
    private List<Thread.TagTag> tags;

    public HeadTagsItem(Fragment fragment, List<Thread.TagTag> tags) {
        super(fragment, R.layout.view_thread_tags);
        this.tags = tags;
        // Application context taken once at construction; the fragment must already be attached
        // here, since getActivity() is dereferenced.
        this.mContext = fragment.getActivity().getApplication();
    }

    @Override
    public void updateView(View v, Item.ItemContext itemContext) {
        LinearLayout layoutTags = (LinearLayout) v.findViewById(R.id.layout_tags);
        // Cleared first because the same view can be bound again, which would otherwise append a
        // second set of tags.
        layoutTags.removeAllViews();
        for (final Thread.TagTag tag : tags) {
            View tagItem = LayoutInflater.from(mContext).inflate(R.layout.view_thread_tags_item, null);
            TextView textTitle = (TextView) tagItem.findViewById(R.id.text_title);
            textTitle.setText(ThreadExtra.getTagName(tag));
            layoutTags.addView(tagItem);
            textTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A kind like "institute:42" splits into ["institute","42"] and opens
                    // institute 42 on its QA tab; a bare "institute" yields one part, so the tap
                    // does nothing, and key is never consulted for institute kinds.
                    if (tag.kind != null && tag.kind.startsWith("institute")) {
                        String[] id = tag.kind.split(":");
                        if (id.length >= 2) {
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), null, id[1],
                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.QA);
                        }
                    } else if (tag.key != null) {
                        com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(fragment.getActivity(), tag.key);
                    }
                }
            });
        }
    }
}
