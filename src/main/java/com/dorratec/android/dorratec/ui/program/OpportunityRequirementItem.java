/*
 * Renders one card's paragraphs as a list item. Each paragraph becomes an inflated row with an
 * HTML description and an optional bold title, added under the item's paragraphs container. The
 * expired flag is handed to the base class, and the expand control is hidden.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Card;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class OpportunityRequirementItem extends IntervalCardItem {

    /**
     * Starts as an empty list, so a card whose paragraphs are null renders no rows instead of
     * failing in the loop.
     */
    private List<Card.Paragraph> paragraphs = new ArrayList<>();
    private boolean isExpired = false;

    public OpportunityRequirementItem(Fragment fragment,
                                      Card card,
                                      boolean isExpired) {
        super(fragment, R.layout.item_opportunity_requirement);
        if (card.paragraphs != null) {
            this.paragraphs = card.paragraphs;
        }
        this.isExpired = isExpired;
    }

    @Override
    public void updateView(View view, final ItemContext itemContext) {
        // The flag fixed at construction is applied on every bind.
        updateExpired(view, isExpired);
        view.findViewById(R.id.icon).setVisibility(View.VISIBLE);

        LinearLayout paragraphsView = (LinearLayout) view.findViewById(R.id.paragraphs);

        // Views may be rebound, so old rows are removed first; without this each rebind would
        // append a second copy of every paragraph.
        paragraphsView.removeAllViews();

        for (Card.Paragraph p : paragraphs) {
            View pView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.item_card_paragraph, paragraphsView, false);
            ((HtmlTextView) pView.findViewById(R.id.description))
                    .setTextFromHtml(p.descriptionHTML, fragment.getActivity(), true);

            TextView title = (TextView) pView.findViewById(R.id.text_title);

            // A null or empty title is hidden with GONE, which also gives back its space, rather
            // than leaving a blank line.
            if (!TextUtils.isEmpty(p.title)) {
                title.getPaint().setFakeBoldText(true);
                title.setText(p.title);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            paragraphsView.addView(pView);
        }

        // Every paragraph is always shown, so the expand control has no use here.
        view.findViewById(R.id.expand_controller).setVisibility(View.GONE);
    }

}
