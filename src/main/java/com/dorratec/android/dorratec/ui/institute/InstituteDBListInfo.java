/*
 * Shows a list of named links that starts collapsed to its first three rows. A toggle row expands
 * it to every entry or collapses it back. Each bind clears the rows and rebuilds them from data,
 * so a toggle just flips isExpanded and binds the same view again. Tapping a row opens its URL in
 * a web view when it has one.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

public class InstituteDBListInfo extends LayoutItem {

    private static final int PREVIEW = 3;

    private List<InstituteApi.Base> data;
    boolean isExpanded = false;

    public InstituteDBListInfo(Fragment parent, List<InstituteApi.Base> data) {
        super(parent, R.layout.institute_db_list_info);

        this.data = data;
    }

    @Override
    public void updateView(final View view, final ItemContext context) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.db_list);
        final LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.db_info_list);
        // Rows are rebuilt from scratch on every bind, so repeated binds and toggles never stack
        // duplicate rows.
        listLayout.removeAllViews();

        for (final InstituteApi.Base base : data) {
            View v = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.institute_db_list_info_item, listLayout, false);
            TextView name = (TextView) v.findViewById(R.id.name);
            name.setText(base.name);

            // When collapsed, rows are added only while fewer than PREVIEW are present. With 5
            // entries, 3 rows are added and the loop stops at the fourth.
            if (isExpanded || listLayout.getChildCount() < PREVIEW) {
                v.findViewById(R.id.content_detail_row).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entries with a null or empty URL get a listener that does nothing.
                        if (!TextUtils.isEmpty(base.url)) {
                            WebViewActivity.startActivity(fragment.getActivity(), base.url, null, null);
                        }
                    }
                });

                listLayout.addView(v);
            } else {
                break;
            }
        }

        TextView more = (TextView) layout.findViewById(R.id.db_list_more_tv);
        // The toggle appears only when data has more than PREVIEW entries. With exactly 3 entries,
        // everything is already shown.
        layout.setVisibility(data.size() > PREVIEW ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.db_list_more_img)).setText(isExpanded
                ? R.string.fa_chevron_down
                : R.string.fa_chevron_right);

        more.setText(isExpanded ? R.string.more_collapse : R.string.more_expand);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                updateView(view, context);
                // Only on collapse, and only when the parent is a DeckFragment, is the list's
                // height passed to setFirstVisibleLocate. Expanding passes nothing.
                if (!isExpanded && fragment instanceof DeckFragment) {
                    ((DeckFragment) fragment).setFirstVisibleLocate(listLayout.getHeight());
                }
            }
        });
    }
}
