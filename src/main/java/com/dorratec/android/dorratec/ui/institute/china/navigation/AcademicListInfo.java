/*
 * Fills a read-more list card with one clickable row per link and shows only the first preview
 * rows while the card is collapsed. isShowMore is computed from the full list size before any rows
 * are built. It is then handed to setReadMore in the parent class, together with the row
 * container.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Link;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;

import java.util.List;

public class AcademicListInfo extends ReadMoreListItem {

    private Context mContext;
    private List<Link> data;

    /**
     * Stored in the inherited field that caps how many rows show while the card is collapsed.
     */
    public AcademicListInfo(Fragment fragment, List<Link> data, int preview) {
        super(fragment);
        this.data = data;
        this.preview = preview;
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View convertView, Item.ItemContext itemContext) {
        convertView.findViewById(R.id.list_top_line).setVisibility(View.GONE);
        View interval_empty = convertView.findViewById(R.id.interval_empty);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) interval_empty.getLayoutParams();
        lp.height = (int) fragment.getResources().getDimension(R.dimen.quote_cap_width);
        interval_empty.setLayoutParams(lp);

        LinearLayout layout_read_more = (LinearLayout) convertView.findViewById(R.id.layout_read_more);

        LinearLayout middle = (LinearLayout) convertView.findViewById(R.id.middle);
        // Rows from an earlier bind are dropped, so each call rebuilds the list from data.
        middle.removeAllViews();
        // With 7 links and a preview of 5 this is true; with 5 links it is false. The flag
        // therefore reflects overflow whether or not the list is expanded.
        isShowMore = data.size() > preview;

        for (final Link link : data) {
            // Each row is inflated before the cap check below, so when the cap is reached one
            // extra row is inflated and discarded.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_list_info_item, middle, false);
            TextView text_title = (TextView) view.findViewById(R.id.text_title);
            text_title.setText(link.name);

            // collapsed lists only show the preview count
            if (!isExpanded && middle.getChildCount() >= preview) {
                break;
            }

            View layout_group_spinner = view.findViewById(R.id.layout_group_spinner);
            layout_group_spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A link whose url is null or empty gives a row that does nothing when tapped.
                    if (!TextUtils.isEmpty(link.url)) {
                        WebViewActivity.startActivity(fragment.getActivity(), link.url);
                    }
                }
            });

            middle.addView(view);
        }
        setReadMore(layout_read_more, isShowMore, convertView, itemContext, middle);
    }
}
