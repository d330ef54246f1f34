/*
 * Renders up to maxValue first-impression entries as inflated cells, each with text and an image,
 * inside a LinearLayout from the item layout.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.CourseCore;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

public class DBFirstImpressionsItem extends LayoutItem {
    /**
     * Cap on the number of cells drawn; extra entries in the list are ignored.
     */
    int maxValue = 4;
    private List<CourseCore.FirstImpressions> firstImpressions;

    public DBFirstImpressionsItem(Fragment fragment, List<CourseCore.FirstImpressions> firstImpressions) {
        super(fragment, R.layout.item_db_first_impression);
        this.firstImpressions = firstImpressions;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        LinearLayout gridView = (LinearLayout) view.findViewById(R.id.grid_view);
        // Clearing first keeps cells from piling up when the same view is bound again.
        gridView.removeAllViews();

        int itemCount = 0;
        for (CourseCore.FirstImpressions item : firstImpressions) {
            // The count is bumped before the check. With six entries, entries one to four are
            // added; the fifth raises the count to five, which exceeds four and ends the loop.
            itemCount++;
            if (itemCount > maxValue) {
                break;
            }
            View cellView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.grid_view_item_first_impression, null);
            ImageView imageView = (ImageView) cellView.findViewById(R.id.image);
            TextView textView = (TextView) cellView.findViewById(R.id.text);
            textView.setText(item.content);
            Utils.loadImageBasedOnNetworkType(item.image, imageView);
            gridView.addView(cellView);
        }
    }
}
