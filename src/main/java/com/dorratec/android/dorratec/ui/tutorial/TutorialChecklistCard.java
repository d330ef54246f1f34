/*
 * Shows a tutorial checklist card with a title, an icon label and an HTML-rendered description, on
 * top of whatever its interval-card base class binds.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TutorialChecklistCard extends IntervalCardItem {
    final String description;
    final String iconLabel;
    final String title;
    final String tutorialId;

    public TutorialChecklistCard(Fragment fragment, String tutorialId, String title, String description, String iconLabel) {
        super(fragment, R.layout.item_tutorial_checklist_card);
        this.tutorialId = tutorialId;
        this.title = title;
        this.description = description;
        this.iconLabel = iconLabel;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        // Base binding runs first, then the three text fields are filled from values fixed at
        // construction.
        super.updateView(view, context);

        TextView titleView = (TextView)view.findViewById(R.id.text_title);
        TextView iconLabelView = (TextView)view.findViewById(R.id.text_icon_label);
        HtmlTextView descriptionView = (HtmlTextView)view.findViewById(R.id.text_description);

        iconLabelView.setText(iconLabel);
        // The description is parsed as HTML, so markup in it is rendered rather than shown as
        // literal text.
        descriptionView.setTextFromHtml(description, fragment.getActivity());
        titleView.setText(title);

    }
}
