/*
 * Shows a list of text entries, each of which opens FieldOfStudySubItemsActivity with the item's
 * id, that text and subFieldsKey. Lists longer than five are collapsed to five rows under a
 * read-more bar. isExpanded is shared state: updateView reads it to decide how many rows to
 * inflate and which labels the bar shows, and ExpandToggleListener flips it and rebinds the same
 * view. When collapsing inside a DeckFragment, the listener passes the list section's height to
 * setFirstVisibleLocate.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

public class FieldOfStudyDBListInfo
        extends LayoutItem {
    private static final int PREVIEW = 5;
    private List<String> data;
    String id;
    boolean isExpanded = false;
    /**
     * Fixed at construction. It is true only for more than five entries: six entries give true,
     * five give false.
     */
    private boolean isReadMore;
    /**
     * Passed unchanged to FieldOfStudySubItemsActivity together with id.
     */
    int subFieldsKey;

    public FieldOfStudyDBListInfo(Fragment fragment, List<String> data, String id, int subFieldsKey) {
        super(fragment, 2130968713);
        this.data = data;
        this.id = id;
        this.subFieldsKey = subFieldsKey;
        // data must be non-null, since its size is read here.
        boolean readMore = data.size() > 5;
        this.isReadMore = readMore;

    }

    public void updateView(View view, Item.ItemContext context) {

        LinearLayout middleSection = (LinearLayout) view.findViewById(2131624206);
        // The rows are cleared first so that rebinding after a toggle does not add duplicate rows.
        middleSection.removeAllViews();

        // collapsed: show at most five entries
        for (String text : this.data) {
            String content = text;
            // The limit counts rows already added, not list positions, so empty strings are
            // skipped without using up a slot. For example, collapsed ["", a, b, c, d, e, f] shows
            // a through e.
            if ((!TextUtils.isEmpty(content)) && ((this.isExpanded) || (middleSection.getChildCount() < 5))) {
                View itemView = LayoutInflater.from(this.fragment.getActivity()).inflate(2130968714, middleSection, false);
                TextView titleView = (TextView) itemView.findViewById(2131624077);
                titleView.setText(content);

                // The click goes to this inner container, not to the row root.
                View container = itemView.findViewById(2131624006);
                View.OnClickListener onClickListener = new EntryClickListener(this, content);
                container.setOnClickListener(onClickListener);
                middleSection.addView(itemView);
            }
        }


        ViewGroup bottomSection = (ViewGroup) view.findViewById(2131624126);
        // 0 and 8 are View.VISIBLE and View.GONE. The bar is hidden for five or fewer entries, so
        // no toggle is offered.
        int visibility = this.isReadMore ? 0 : 8;
        bottomSection.setVisibility(visibility);
        TextView readMoreLog = (TextView) view.findViewById(2131624128);
        TextView readMoreTip = (TextView) view.findViewById(2131624127);
        // Both bar labels switch with isExpanded.
        int logText = this.isExpanded ? 2131231297 : 2131231298;
        readMoreLog.setText(logText);
        int tipText = this.isExpanded ? 2131231423 : 2131231420;
        readMoreTip.setText(tipText);
        // The listener keeps the middle section so its height can be read after collapsing.
        ExpandToggleListener toggleListener = new ExpandToggleListener(this, view, context, middleSection);

        bottomSection.setOnClickListener(toggleListener);
    }

    static class EntryClickListener implements View.OnClickListener
    {
        final FieldOfStudyDBListInfo info;
        final String text;

        EntryClickListener(FieldOfStudyDBListInfo info, String text)
        {
            this.info = info;
            this.text = text;
        }

        public void onClick(View view)
        {
            // Empty text never starts the sub-items screen.
            if (!TextUtils.isEmpty(this.text))
            {
                String id = this.info.id;
                String text = this.text;
                int subFieldsKey = this.info.subFieldsKey;
                FieldOfStudySubItemsActivity.startActivity(this.info.fragment.getActivity(), id, text, subFieldsKey);
            }
        }
    }

    static class ExpandToggleListener implements View.OnClickListener
    {
        final FieldOfStudyDBListInfo info;
        final View view;
        final Item.ItemContext itemContext;
        final LinearLayout middle;

        ExpandToggleListener(FieldOfStudyDBListInfo info, View view, Item.ItemContext itemContext, LinearLayout middle)
        {
            this.info = info;
            this.view = view;
            this.itemContext = itemContext;
            this.middle = middle;
        }

        public void onClick(View clickedView)
        {
            FieldOfStudyDBListInfo listInfo = this.info;
            boolean wasExpanded = this.info.isExpanded;
            boolean expanded = !wasExpanded;

            listInfo.isExpanded = expanded;
            // Rebinding at once rebuilds the rows and labels for the new state.
            this.info.updateView(this.view, this.itemContext);

            // Only when collapsing in a DeckFragment is the middle section's height, read right
            // after the rebind, passed to setFirstVisibleLocate.
            if ((!this.info.isExpanded) && ((this.info.fragment instanceof DeckFragment)))
                ((DeckFragment)this.info.fragment).setFirstVisibleLocate(this.middle.getHeight());
        }
    }
}
