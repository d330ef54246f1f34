/*
 * Shows a bold title with a selectable filter label; tapping the label opens a popup list of
 * filter strings from a string array, and picking a different entry updates the label and hands
 * the new string to the selected callback. updateView must run before showPopWindow or
 * disappearOpportunityPopWindow, because it fills the view fields those methods read. The arrow
 * text is set to the down string while the popup opens and back to the up string whenever it is
 * closed.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import rx.functions.Action0;
import rx.functions.Action1;

public class QAFilterItem extends CardTopItem {

    private LinearLayout layoutRoot;
    private TextView textArrow;
    private PopupWindow popWindow;
    ListView listview;
    /**
     * Filter string shown in the title; it starts as the constructor argument and changes only
     * when a different list entry is picked.
     */
    String currentFilter;
    TextView title;
    private LinearLayout layoutSpinner;
    Action1<String> selected;

    public QAFilterItem(Fragment fragment,String filter,Action1<String> selected) {
        super(fragment, R.layout.card_simple_title_layout);
        this.currentFilter = filter;
        this.selected = selected;
    }

    /**
     * Does nothing while the fragment has no activity, since inflating the popup and building the
     * adapter both need it. The Action0 handed to Utils.showPopWindow routes back into
     * disappearOpportunityPopWindow, and the popup is placed against layoutRoot.
     */
    final void showPopWindow() {
        if (fragment != null && fragment.getActivity() != null) {
            View popView = fragment.getActivity().getLayoutInflater().inflate(R.layout.spinner_pop_window_layout, null);
            popWindow = Utils.showPopWindow(popView, new Action0() {
                @Override
                public void call() {
                    disappearOpportunityPopWindow();
                }
            }, layoutRoot, R.dimen.opportunity_pop_window_margin);

            textArrow.setText(R.string.down);
            listview = (ListView) popView.findViewById(R.id.lv);

           ArrayAdapter<CharSequence> ad = ArrayAdapter.createFromResource(
                    fragment.getActivity(), R.array.qa_home_header_sub_title, R.layout.layout_spinner_item);
            if (ad != null)
                listview.setAdapter(ad);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked item is turned into a String by concatenation so it can be
                    // compared by text with currentFilter; picking the entry that is already
                    // current only closes the popup and does not call the callback.
                    String filter = "" + listview.getAdapter().getItem(position);

                    if (currentFilter != null && currentFilter.equals(filter)) {
                        disappearOpportunityPopWindow();
                    } else {
                        currentFilter = filter;
                        title.setText(currentFilter);
                        selected.call(currentFilter);
                        disappearOpportunityPopWindow();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when a showing popup was dismissed; popWindow is then cleared, so a second
     * call just resets the arrow text and returns false.
     */
    public boolean disappearOpportunityPopWindow() {
        textArrow.setText(R.string.up);
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            return true;
        }
        return false;
    }


    @Override
    public void updateView(View view, ItemContext context) {
        TextView textView = (TextView) view.findViewById(R.id.title_text);
        textView.getPaint().setFakeBoldText(true);
        layoutRoot = (LinearLayout) view.findViewById(R.id.filter_layout);
        textArrow = (TextView) view.findViewById(R.id.arrow_image);
        title = (TextView) view.findViewById(R.id.spinner_text);
        layoutSpinner = (LinearLayout) view.findViewById(R.id.spinner_layout);
        layoutSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });

        title.setText(currentFilter);
    }
}
