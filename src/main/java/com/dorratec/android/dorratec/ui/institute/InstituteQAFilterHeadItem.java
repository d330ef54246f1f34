/*
 * Shows a list header row with the current sort filter and, when its spinner area is tapped, opens
 * a drop-down popup listing the choices from a string array resource. Picking a different entry
 * stores it, updates the title and passes the text to the callback given at construction; picking
 * the current entry only closes the popup. The arrow label switches to its up form while the popup
 * is open and back to its down form when the popup closes. updateView must run before
 * showPopWindow, because the popup anchors to and updates the views it binds.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class InstituteQAFilterHeadItem extends LayoutItem {

    private PopupWindow popWindow;
    private TextView textArrow;
    TextView title;
    /**
     * Text of the last chosen filter; a tap on the same entry is compared against it so the
     * callback is not fired again.
     */
    String currentFilter;
    ListView listview;
    /**
     * Receives the newly chosen filter text; called only when the choice changes.
     */
    Action1<String> selected;
    private LinearLayout layoutSpinner;

    public InstituteQAFilterHeadItem(Fragment fragment, String currentFilter, Action1<String> selected) {
        super(fragment, R.layout.institite_qafilter_head);
        this.currentFilter = currentFilter;
        this.selected = selected;
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        // Views are looked up again on every bind, so these fields always point at the most
        // recently bound row.
        textArrow = (TextView) root.findViewById(R.id.text_opportunity_arrow);
        title = (TextView) root.findViewById(R.id.text_title);
        layoutSpinner = (LinearLayout) root.findViewById(R.id.layout_opportunity_spinner);
        layoutSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        title.setText(currentFilter);
    }

    final void showPopWindow() {

        // Without an attached activity there is no inflater or context for the adapter, so no
        // popup is shown.
        if ((null == fragment) || (null == fragment.getActivity())) {
            return;
        }

        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View popView = inflater.inflate(R.layout.opportunity_spinner_list, null);

        LinearLayout layout = (LinearLayout) popView.findViewById(R.id.layout_spinner_list);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Margins are set in pixels, not density-independent units.
        layoutParam.leftMargin = 20;
        layoutParam.rightMargin = 20;
        layout.setLayoutParams(layoutParam);

        popWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Older platform versions only dismiss a PopupWindow on outside touch when it has a
        // background, hence the empty BitmapDrawable.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // Routing every dismissal through disappearOpportunityPopWindow resets the arrow however
        // the popup closes, including outside touches.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                disappearOpportunityPopWindow();
            }
        });

        textArrow.setText(R.string.opportunity_arrow_up);
        popWindow.showAsDropDown(layoutSpinner);

        // The list is filled after the popup is shown; entries appear once the adapter is
        // attached.
        listview = (ListView) popView.findViewById(R.id.list_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(fragment.getActivity(),
                R.array.qa_filter_items, R.layout.spinner_list_item);

        if (adapter != null) {
            listview.setAdapter(adapter);
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Concatenating with an empty string turns the CharSequence entry into a String
                // for comparison and the callback.
                String text = "" + listview.getAdapter().getItem(position);
                // Reselecting the active filter only closes the popup, so no reload is triggered.
                if (currentFilter != null && currentFilter.equals(text)) {
                    disappearOpportunityPopWindow();
                } else {
                    currentFilter = text;
                    title.setText(text);
                    selected.call(text);
                    disappearOpportunityPopWindow();
                }
            }
        });

        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    disappearOpportunityPopWindow();
                }
                // Returning false lets the back key continue to its default handling after the
                // popup is closed.
                return false;
            }
        });
    }

    /**
     * Returns true only when a showing popup was actually closed. The arrow is reset in every
     * case, and the popup is cleared so the next tap builds a new one.
     */
    public boolean disappearOpportunityPopWindow() {
        textArrow.setText(R.string.opportunity_arrow_drow);

        boolean disAppear = false;

        if ((popWindow != null) && (popWindow.isShowing())) {
            disAppear = true;
            popWindow.dismiss();
            popWindow = null;
        }

        return disAppear;
    }

}
