/*
 * A list row that shows an icon with a title and a body text, all three given as resource ids.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AssessmentAboutItem extends LayoutItem {
    private int icon;
    private int title;
    private int content;

    public AssessmentAboutItem(Fragment fragment,int icon, int title, int content) {
        super(fragment, R.layout.item_assessment_about);
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
        TextView title = (TextView) view.findViewById(R.id.txt_title);
        TextView content = (TextView) view.findViewById(R.id.txt_content);
        content.setText(this.content);
        title.setText(this.title);
        icon.setImageResource(this.icon);
    }
}
