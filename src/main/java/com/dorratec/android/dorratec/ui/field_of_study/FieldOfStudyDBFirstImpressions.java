/*
 * Lays out up to maxValue first-impression rows inside a vertical container, each row inflated
 * from its own item layout with an icon and a text. Every bind clears the container before adding
 * rows, so calling updateView repeatedly on the same view rebuilds the rows rather than appending
 * to them.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

public class FieldOfStudyDBFirstImpressions extends LayoutItem {

    private List<FieldOfStudyApi.FieldOfStudyDetailJson.FirstImpression> firstImpressions;

    // Upper limit of impressions shown
    int maxValue = 4;

    public FieldOfStudyDBFirstImpressions(Fragment fragment, List<FieldOfStudyApi.FieldOfStudyDetailJson.FirstImpression>
            firstImpressions) {
        super(fragment, R.layout.layout_fsd_detail_db_first_impression);
        this.firstImpressions = firstImpressions;
    }

    @Override
    public void updateView(View convertView, ItemContext context) {
        LinearLayout root = (LinearLayout) convertView.findViewById(R.id.layout_fsd_db_first_impression_root);
        // Without this, each rebind would add another set of rows under the old ones.
        root.removeAllViews();

        int index = 0;
        for (FieldOfStudyApi.FieldOfStudyDetailJson.FirstImpression fi : firstImpressions) {
            // The counter rises before the check, so with maxValue 4 the fifth element gives index
            // 5 > 4 and the loop ends. Exactly the first four rows are shown, a shorter list shows
            // every element, and an empty list leaves the container empty.
            index++;
            if (index > maxValue) {
                break;
            }
            // Inflating with a null parent means the root layout_ attributes in the item XML are
            // not applied, and addView gives the row default layout params.
            View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.layout_fsd_detail_db_first_impression_item, null);

            ImageView icon = (ImageView) itemView.findViewById(R.id.layout_fsd_db_fi_img);
            TextView content = (TextView) itemView.findViewById(R.id.layout_fsd_db_fi_content);
            content.setText(fi.content);
            Utils.loadImageBasedOnNetworkType(fi.image, icon);
            root.addView(itemView);
        }
    }

}
