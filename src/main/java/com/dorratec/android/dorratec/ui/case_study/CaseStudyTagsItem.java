/*
 * Shows a row of tappable tags, and each tap opens a case-study list searched by the stored majors
 * together with that tag.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

public class CaseStudyTagsItem extends LayoutItem {

  String majors;
  private List<String> tags;

  public CaseStudyTagsItem(Fragment fragment, String majors, List<String> tags) {
    super(fragment, R.layout.item_case_study_tags);
    this.tags = tags;
    this.majors = majors;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    LinearLayout container = (LinearLayout) view.findViewById(R.id.layout_container);
    // The container is cleared first, so binding a reused view again does not stack a second set
    // of tags.
    container.removeAllViews();
    for (final String tag : tags) {
      // Each tag gets its own inflated view, added in list order; an empty tag list leaves the
      // container empty.
      View tagView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_case_study_tags_item, null);
      TextView tagText = (TextView) tagView.findViewById(R.id.field);
      tagText.setText(tag);
      tagText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only majors and the tapped tag are passed; the two remaining filter arguments stay
          // null.
          CaseStudiesActivity.startActivity(fragment.getActivity(), majors, tag, null, null);
        }
      });
      container.addView(tagView);
    }
  }
}
