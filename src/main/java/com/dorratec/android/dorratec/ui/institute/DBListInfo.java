/*
 * Shows a list of named links as tappable rows. It starts collapsed to the first three rows and
 * has a toggle that expands the list to all rows or folds it back. Each tap on the toggle flips
 * isExpanded and rebuilds the rows by calling updateView again. Tapping a row's "more" view opens
 * the link URL in the in-app web view.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Link;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

public class DBListInfo extends LayoutItem {

    boolean isExpanded = false;
    /**
     * Number of rows shown while collapsed; the toggle appears only when the list has more links
     * than this.
     */
    private static final int PREVIEW = 3;

    private List<Link> data;

    public DBListInfo(Fragment fragment, List<Link> list) {
        super(fragment, R.layout.item_institute_list_info);
        data = list;
    }

    @Override
    public void updateView(final View view, final ItemContext itemContext) {
        final LinearLayout toggleLayout = (LinearLayout) view.findViewById(R.id.toggle);
        final LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.list_info_layout);
        // Clearing first is required because the toggle calls updateView again on the same view,
        // and rows would otherwise pile up.
        listLayout.removeAllViews();
        for (final Link link : data) {
            View item = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_institute_info, listLayout, false);
            TextView title = (TextView) item.findViewById(R.id.title);
            title.setText(link.name);
            // When collapsed, rows are added until three are present, then the loop stops. For
            // example, 5 links collapsed give 3 rows, and expanded give all 5.
            if (isExpanded || listLayout.getChildCount() < PREVIEW) {
                View summary = item.findViewById(R.id.more);
                summary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Links with a null or empty URL render as rows but do nothing when
                        // tapped.
                        if (!TextUtils.isEmpty(link.url)) {
                            WebViewActivity.startActivity(fragment.getActivity(), link.url, null, null);
                        }
                    }
                });
                listLayout.addView(item);
            } else {
                break;
            }
        }
        TextView toggleText = (TextView) toggleLayout.findViewById(R.id.toggle_text);
        // With 3 or fewer links the toggle is hidden, so such a list cannot be expanded or folded.
        toggleLayout.setVisibility(data.size() > PREVIEW ? View.VISIBLE : View.GONE);
        TextView toggleIcon = (TextView) view.findViewById(R.id.toggle_icon);
        toggleIcon.setText(isExpanded ? R.string.fa_chevron_up : R.string.fa_chevron_down);
        toggleText.setText(
                isExpanded ? R.string.general_text_fold : R.string.general_text_unfold);
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                updateView(view, itemContext);
                // On folding, the list height is passed to the deck fragment; it is read right
                // after the rebuild, before a new layout pass, so getHeight reports the last
                // laid-out height.
                if (isExpanded == false && fragment instanceof DeckFragment) {
                    DeckFragment f = (DeckFragment) fragment;
                    f.setFirstVisibleLocate(listLayout.getHeight());
                }
            }
        });
    }

}
