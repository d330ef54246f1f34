/*
 * Shows a tag kind's title bar and, when the kind has labels, a search area that opens a popup
 * list of those labels. Choosing a label closes the popup and passes the label text to the
 * caller's callback. The popup content view is inflated once in the constructor and reused on
 * every open, while the popup and the list adapter are created anew on each tap.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.TagKindExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.SimpleAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Top tags bar with a popup list for picking a label.
 */
public class TagsTitleItem extends LayoutItem {
    private TagKindExtra tagKindExtra;
    private Action1<String> selectCallback;
    /**
     * Holds the most recent popup; the dismiss callbacks read this field when they run, so they
     * close whichever popup was shown last.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated once and reused, so its ListView gets a fresh adapter and click listener each time
     * the popup opens.
     */
    private View popView;
    private int screenHeight;

    public TagsTitleItem(Fragment fragment, TagKindExtra tagKindExtra, Action1<String> selectCallback) {
        super(fragment, R.layout.view_card_tags_search);
        this.tagKindExtra = tagKindExtra;
        this.selectCallback = selectCallback;
        popView = fragment.getActivity().getLayoutInflater().inflate(R.layout.fragment_commits, null);
        screenHeight = Utils.getScreenHeight(fragment.getActivity());
    }

    @Override
    public void updateView(View v, Item.ItemContext context) {
        super.updateView(v, context);
        TextView title = (TextView) v.findViewById(R.id.title);
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.search_layout);
        title.setText(tagKindExtra.getTagName());
        // Null labels hide the search area, so the popup can only be opened when labels exist.
        layout.setVisibility(tagKindExtra.getLabels() == null ? View.GONE : View.VISIBLE);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = Utils.showPopWindow(popView, new Action0() {
                    @Override
                    public void call() {
                        popupWindow.dismiss();
                    }
                }, layout, R.style.popupAlphaAnimation, screenHeight);
                final ListView listView = (ListView) popView.findViewById(R.id.list);
                final SimpleAdapter adapter = new SimpleAdapter(fragment);
                // The list is rebuilt from the current labels every time the popup opens.
                adapter.setDataList(tagKindExtra.getLabels(), -1);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        // Dismisses first, then passes the chosen entry to the callback as a
                        // string through toString().
                        selectCallback.call(adapter.getItem(position).toString());
                    }
                });
            }
        });
    }
}
