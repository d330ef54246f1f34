/*
 * Renders one titled group card: a background image, a heading and one tappable row per map entry.
 * Each row's label comes from the entry's key, used as a string resource id, and a tap on the row
 * runs the entry's action. HomeFragment fills these maps in insertion order, so rows appear in the
 * order the entries were put.
 */
package com.dorratec.android.dorratec.ui.cepings;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.Map;

import rx.functions.Action0;

public class GroupInfo extends LayoutItem {

  private int image;
  private String title;
  private Context mContext;
  private Map<Integer, Action0> data;
  /**
   * When true, the final row keeps its divider line; when false, that line is hidden.
   */
  private boolean isLastItem = false;


  public GroupInfo(Fragment fragment, int image, int title,Map<Integer, Action0> data, boolean isLastItem) {
    this(fragment, image, fragment.getString(title),data, isLastItem);
  }

  public GroupInfo(Fragment fragment, int image, String title,Map<Integer, Action0> data, boolean isLastItem) {
    super(fragment, R.layout.view_assessment_group);
    this.title = title;
    this.image = image;
    this.data=data;
    this.isLastItem=isLastItem;
    // Kept because updateView inflates each row with this application context.
    mContext=fragment.getActivity().getApplicationContext();
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    super.updateView(view, context);

    final TextView assessmentTitle = (TextView) view.findViewById(R.id.assessment_title);
    final LinearLayout assessmentList = (LinearLayout) view.findViewById(R.id.assessment_list);
    // Clears rows from any earlier bind of this view, so each call yields exactly one row per
    // entry.
    assessmentList.removeAllViews();

    assessmentTitle.setText(title);

    final ImageView imgBackground = (ImageView) view.findViewById(R.id.img_background);
    Utils.loadImageByDrawable(image, imgBackground);

    int index = 0;
    for (final Map.Entry<Integer, Action0> entry : data.entrySet()) {
      index += 1;
      final View layoutView = LayoutInflater.from(mContext).inflate(R.layout.view_assessment_group_item, null);
      // Only the last row can lose its divider, and only when this is not the last group. With
      // three entries and isLastItem false, rows 1 and 2 show the line and row 3 hides it; with
      // isLastItem true, all three show it.
      layoutView.findViewById(R.id.bottom_line)
              .setVisibility(index ==  data.size()&& !isLastItem?View.GONE:View.VISIBLE);

      final TextView itemTitle = (TextView) layoutView.findViewById(R.id.item_title);
      // The key is an Integer, so it unboxes to setText(int) and is read as a string resource id,
      // not shown as a number.
      itemTitle.setText(entry.getKey());
      layoutView.findViewById(R.id.item_background).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          entry.getValue().call();
        }
      });

      assessmentList.addView(layoutView);


    }
  }
}
