/*
 * Card with one line that names the site a case study came from, filling the debrief_on template
 * with the source's display name.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.CaseStudyExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class CaseStudySource extends LayoutItem {
  private CaseStudyExtra caseStudy;

  public CaseStudySource(Fragment fragment, CaseStudyExtra caseStudy) {
    super(fragment, R.layout.item_case_study_source);
    this.caseStudy = caseStudy;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    TextView content = (TextView) view.findViewById(R.id.source);
    // Reads getData().source with no null check, so the case study must carry source data.
    content.setText(fragment.getResources().getString(R.string.debrief_on,
        caseStudy.getData().source.siteDisplay));
  }
}
