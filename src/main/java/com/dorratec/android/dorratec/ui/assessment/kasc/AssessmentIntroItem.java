/*
 * Binds one introduction card: a coloured circle with an icon glyph, a bold title and body text,
 * all passed in as resource ids. When the body's resolved text equals the "what" explanation
 * string, changeTitle makes a key phrase in it tappable, in blue. Tapping that phrase opens
 * HomeActivity with a fixed identifier.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.UnderlineItem;
import com.dorratec.android.dorratec.ui.thread.HomeActivity;

import rx.functions.Action0;

public class AssessmentIntroItem extends UnderlineItem {

    /**
     * Drawable resource used as the background of the icon container.
     */
    private int iconBg;
    /**
     * String resource holding the icon glyph, which is set as the text of a TextView rather than
     * as an image.
     */
    private int icon;
    private int title;
    private int content;

    public AssessmentIntroItem(Fragment fragment, int iconBg, int icon, int title, int content) {
        super(fragment, R.layout.view_card_assessment_intro_item);

        this.iconBg = iconBg;
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        LinearLayout layoutIconBg = (LinearLayout) view.findViewById(R.id.layout_icon_bg);
        TextView txtIcon = (TextView) view.findViewById(R.id.txt_icon);
        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        // Makes the title bold through the text paint rather than through a typeface.
        txtTitle.getPaint().setFakeBoldText(true);

        TextView txtContent = (TextView) view.findViewById(R.id.txt_content);

        txtIcon.setText(icon);
        txtContent.setText(content);
        txtTitle.setText(title);
        layoutIconBg.setBackgroundResource(iconBg);
        final String strContent = fragment.getString(content);
        // Compares the resolved texts, not the resource ids, so any content id whose text equals
        // the explanation string gets the link.
        if (strContent.equals(fragment.getString(R.string.assessment_intro_what_explain))) {
            changeTitle(txtContent, strContent, fragment.getString(R.string.assessment_intro_what_explain_key), new Action0() {
                @Override
                public void call() {
                    HomeActivity.startActivity(fragment.getActivity(), "JPBFuh3OO");
                }
            }, R.color.assessment_intro_blue, false);
        }
    }
}
