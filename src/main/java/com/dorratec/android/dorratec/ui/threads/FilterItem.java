/*
 * Shows the current sort filter as a header card and lets the user pick another one from a popup
 * list. The chosen label is stored in currentFilter, shown in the title, passed to the selected
 * callback and reported as an analytics event by matching it against localized label strings. The
 * host fragment must be a DataFragment, because the popup is opened through it.
 */
package com.dorratec.android.dorratec.ui.threads;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import rx.functions.Action1;

public class FilterItem extends LayoutItem {
    /**
     * Maps analytics event names to the string resources of the filter labels; only a label equal
     * to the localized text of one of these resources produces an event.
     */
    private static final Map<String, Integer> GA_FILTER = new ImmutableMap.Builder<String, Integer>()
            .put("qa_question_new", R.string.qa_new)
            .put("qa_question_recent", R.string.qa_updated)
            .put("qa_question_hot", R.string.qa_hot)
            .put("qa_question_most", R.string.qa_top)
            .build();

    private String currentFilter;
    private Action1<String> selected;
    private TextView textArrow;
    private TextView title;
    private LinearLayout layoutSpinner;

    public FilterItem(Fragment fragment, String currentFilter, Action1<String> selected) {
        super(fragment, R.layout.view_thread_filter);
        this.currentFilter = currentFilter;
        this.selected = selected;
    }

    /**
     * Scans entries in insertion order and sends the event of the first label equal to the filter;
     * an unmatched filter sends nothing.
     */
    private void sendGA(String filter) {
        for (Map.Entry<String, Integer> entry : GA_FILTER.entrySet()) {
            String value = fragment.getString(entry.getValue());
            if (value.equals(filter)) {
                Utils.sendTrackerByEvent(entry.getKey());
                break;
            }
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        ((TextView) view.findViewById(R.id.name)).getPaint().setFakeBoldText(true);
        final View groupView = view.findViewById(R.id.layout_group_spinner);
        textArrow = (TextView) view.findViewById(R.id.text_spinner);
        title = (TextView) view.findViewById(R.id.title);
        layoutSpinner = (LinearLayout) view.findViewById(R.id.layout_spinner);


        // The popup gets the current filter, the arrow and title views and the group view; on a
        // pick its callback stores, shows and forwards the label, and sends the analytics event
        // last.
        layoutSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DataFragment) fragment).showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        currentFilter = s;
                        title.setText(s);
                        selected.call(s);
                        sendGA(s);
                    }
                }, R.array.qa_result, textArrow, title, currentFilter, groupView, true);
            }
        });

        title.setText(currentFilter);
    }
}
