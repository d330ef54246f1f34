/*
 * Renders one intro card of the assessment: a coloured icon background, an icon glyph taken from a
 * string resource, a bold title and body text. When the body is the interest text, part of it is
 * turned into a topic link that opens a Q&A detail screen.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.UnderlineItem;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

public class AssessmentIntroItem extends UnderlineItem {
  /**
   * String resource id whose text is shown as the icon glyph in txt_icon.
   */
  private int icon;

  private int title;

  private int content;

  /**
   * Drawable resource id set as the background of the icon container.
   */
  private int iconBg;

  public AssessmentIntroItem(Fragment fragment, int iconBg, int icon, int title, int content) {
    super(fragment, R.layout.cell_assessment_intro);
    this.iconBg = iconBg;
    this.icon = icon;
    this.title = title;
    this.content = content;
  }

  @Override
  public void updateView(View view, ItemContext itemContext) {
    super.updateView(view, itemContext);
    LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_ic_bg);
    TextView txtIcon = (TextView) view.findViewById(R.id.txt_icon);
    TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
    // Bold is faked on the paint rather than set through a typeface.
    txtTitle.getPaint().setFakeBoldText(true);
    TextView txtContent = (TextView) view.findViewById(R.id.txt_content);
    txtIcon.setText(icon);
    txtContent.setText(content);
    txtTitle.setText(title);
    ll_bg.setBackgroundResource(iconBg);

    // The resolved text is compared with the interest content, so only the card built with
    // assessment_intro_interest_content gets the link; the ability, personality and value cards
    // show plain text.
    String strContent = fragment.getString(content);

    if (strContent.equals(fragment.getString(R.string.assessment_intro_interest_content))) {
      // 添加话题
      changeTitle(txtContent, strContent, fragment.getString(R.string.assessment_intro_personality_topic),
          new Action0() {
        @Override
        public void call() {
          // Opens the Q&A detail screen for a fixed id when the link inside the body is tapped.
          QADetailActivity.startActivity(fragment.getActivity(), "JPBFuh3OO");
        }
      }, R.color.topic_link_text_color, false);
    }
  }

}
