/*
 * Fills a container with at most four impression items taken from a map. Each item shows the entry
 * key as its title and loads the entry value as an image URL. Items appear in the map's iteration
 * order. Each gets a fixed width of a quarter of the screen, computed once at construction; a 1080
 * px screen gives 1080 / 4 = 270 px per item.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.Map;

public class DBFirstImpressions extends LayoutItem {

  private Map<String, String> firstImpressions;
  private Context mContext;

  private int maxValue = 4;
  private int width = 0;

  public DBFirstImpressions(Fragment fragment, Map<String, String> firstImpressions) {
    super(fragment, R.layout.view_field_of_study_first_impressions);
    this.firstImpressions = firstImpressions;
    width = Utils.getScreenWidth(fragment.getActivity()) / maxValue;
    mContext = fragment.getActivity().getApplicationContext();
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_first);
    // Cleared first so that binding again does not append a second set of items.
    linearLayout.removeAllViews();

    int count = 0;

    for (Map.Entry<String, String> impressions : firstImpressions.entrySet()) {
      // The counter rises before the test, so entries one to four are inflated and the fifth ends
      // the loop.
      count++;
      if (count > maxValue) {
        break;
      } else {
        View firstImpressionsView = LayoutInflater.from(mContext).
            inflate(R.layout.view_field_of_study_first_impressions_item, null);
        // Inflating with a null parent leaves the item without layout params, so the width and
        // wrap-content height are set explicitly here.
        firstImpressionsView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imgIcon = (ImageView) firstImpressionsView.findViewById(R.id.img_icon);

        TextView title = (TextView) firstImpressionsView.findViewById(R.id.title);

        title.setText(impressions.getKey());

        Utils.loadImageBasedOnNetworkType(impressions.getValue(), imgIcon);

        linearLayout.addView(firstImpressionsView);
      }
    }
  }
}
