/*
 * Lists subfields as title rows whose overview text folds open and shut on tap. Only the first
 * preview rows are shown until the list is expanded, with a read-more control below. The fold
 * state of each row lives in its DataStudiesSubfieldsExtra object. Every toggle rebuilds the whole
 * list by calling updateView again, so the container is cleared at the start of each bind.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.DataStudiesSubfieldsExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;

import java.util.List;

public class DBSubfieldsListInfo extends ReadMoreListItem {
  private List<DataStudiesSubfieldsExtra> data;
  private Context mContext;

  public DBSubfieldsListInfo(Fragment fragment, List<DataStudiesSubfieldsExtra> data, int maxSize) {
    super(fragment, false, true);
    this.data = data;
    this.preview = maxSize;
    mContext = fragment.getActivity().getApplicationContext();
  }

  @Override
  public void updateView(final View view, final Item.ItemContext context) {
    LinearLayout viewGroup = (LinearLayout) view.findViewById(R.id.middle);
    ViewGroup readMoreViewGroup = (ViewGroup) view.findViewById(R.id.layout_read_more);
    viewGroup.removeAllViews();

    // Counts null entries too, though the loop skips them.
    isShowMore = data.size() > preview;
    for (final DataStudiesSubfieldsExtra subfields : data) {
      if (subfields == null) {
        continue;
      }
      View itemView = LayoutInflater.from(mContext).
              inflate(R.layout.view_field_of_study_subfields_item, viewGroup, false);
      TextView textView =
              ((TextView) itemView.findViewById(R.id.text_title));
      textView.setText(subfields.getTitle());
      // Counts rows already added rather than entries, so null entries use no slot; with preview 3
      // and five entries, three rows are added and the fourth entry ends the loop.
      if (isExpanded || viewGroup.getChildCount() < preview) {
        TextView contentTextView =
                ((TextView) itemView.findViewById(R.id.text_content));

        TextView nextPage = (TextView) itemView.findViewById(R.id.img_next);
        nextPage.setText(subfields.isUnfoldedOverview() ? R.string.fa_angle_up :
            R.string.fa_angle_down);

        contentTextView.setText(subfields.getOverview());
        contentTextView.setVisibility(subfields.isUnfoldedOverview() ? View.VISIBLE : View.GONE);

        itemView.findViewById(R.id.layout_group_spinner).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Rows with an empty overview do not toggle.
            if (!TextUtils.isEmpty(subfields.getOverview())) {
              subfields.setUnfoldedOverview(!subfields.isUnfoldedOverview());
              DBSubfieldsListInfo.this.updateView(view, context);
            }
          }
        });
        viewGroup.addView(itemView);
      } else {
        break;
      }
    }

    setReadMore(readMoreViewGroup, isShowMore, view, context, viewGroup);

    // Both top separator lines are hidden after the read-more setup.
    view.findViewById(R.id.list_top_line).setVisibility(View.GONE);
    view.findViewById(R.id.read_more_top_padding_line).setVisibility(View.GONE);
  }
}
