/*
 * Renders a map of labels to values as a wrapping grid of name and value chips, optionally
 * followed by a collapsible feedback section from ProgramBaseFeedback. The isClick flag, which the
 * shorter constructor sets to true, decides whether the header toggle is shown and clickable and
 * whether feedbackInit runs at all. During binding the map's keys are gathered into tagList and
 * passed, with the content text, to the feedback setup.
 */
package com.dorratec.android.dorratec.ui.program;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgramFixGridItem
        extends ProgramBaseFeedback {

    private List<String> tagList = new ArrayList<>();
    /**
     * The iteration order of this map sets the order of the chips, so it depends on the Map
     * implementation passed in.
     */
    private Map<String, String> map;
    /**
     * Expanded state of the feedback section. It is kept across binds and flipped by the header
     * tap.
     */
    private boolean isShow;
    private String content;
    private String id;
    private String moduleName;
    private boolean isClick;
    private Context mContex;

    public ProgramFixGridItem(Fragment fragment, Map<String, String> map, String content, String id, String moduleName) {
        this(fragment, map, content, id, moduleName, true);
    }

    public ProgramFixGridItem(Fragment fragment, Map<String, String> map, String content, String id, String moduleName, boolean isClick) {
        super(fragment, R.layout.view_program_fixgrid);
        this.map = map;
        this.content = content;
        this.id = id;
        this.moduleName = moduleName;
        LINES = 5;
        this.isClick = isClick;
        this.mContex = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(final View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        FixGridLayout fixGridLayout = (FixGridLayout) convertView.findViewById(R.id.program_tags);
        fixGridLayout.removeAllViews();
        // The grid children and the tag list are both cleared because updateView can run many
        // times on the same or recycled views.
        tagList.clear();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            View child = LayoutInflater.from(mContex).inflate(R.layout.view_program_fixgrid_item, fixGridLayout, false);
            ((TextView) child.findViewById(R.id.type_name)).setText(entry.getKey());
            ((TextView) child.findViewById(R.id.type_value)).setText(entry.getValue().toString());
            fixGridLayout.addView(child);
            tagList.add(entry.getKey());
        }

        final LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.down);
        final TextView textView = (TextView) convertView.findViewById(R.id.down_icon);
        textView.setVisibility(isClick ? View.VISIBLE : View.GONE);
        // When the item is not clickable, the header gets a transparent background and no
        // listener, so it looks and acts as static text.
        linearLayout.setBackgroundResource(isClick ? R.drawable.view_card_background : R.drawable.transparent);
        if (isClick) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShow = !isShow;
                    setShowFeedback(convertView, isShow);
                    textView.setText(isShow ? R.string.fa_angle_up : R.string.fa_angle_down);
                }
            });
            // Feedback is set up only for clickable items. setShowFeedback below runs in either
            // case, so the section's visibility follows isShow.
            feedbackInit(convertView, tagList, id, moduleName, content);
        }
        setShowFeedback(convertView, isShow);
        convertView.findViewById(R.id.line_horizontal).setVisibility(View.GONE);
        convertView.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);
    }

}
