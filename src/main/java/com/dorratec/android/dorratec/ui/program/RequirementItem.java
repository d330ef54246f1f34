/*
 * Renders a card's paragraphs as a stack of child views inside the card's middle container, each
 * with an HTML description and a bold title. The constructor keeps the card's paragraph list, or
 * an empty one when it is null, plus a fallback title for untitled paragraphs.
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
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RequirementItem extends CardBottomLine {

    /**
     * Never null: it stays an empty list when the card has no paragraphs, so updateView simply
     * adds no children.
     */
    private List<Card.Paragraph> paragraphs = new ArrayList<>();
    private String cardTitle;

    public RequirementItem(Fragment fragment, Card card, String cardTitle) {
        super(fragment, R.layout.view_opportunity_requirement);
        if (card.paragraphs != null) {
            this.paragraphs = card.paragraphs;
        }
        this.cardTitle = cardTitle;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        LinearLayout middle = (LinearLayout) view.findViewById(R.id.middle);
        // Clears the children from a previous bind so that rebinding the same view does not stack
        // duplicates.
        middle.removeAllViews();
        int i = 0;
        for (Card.Paragraph paragraph : paragraphs) {
            i++;
            View child = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.view_opportunity_requirement_child, middle, false);
            HtmlTextView hv = ((HtmlTextView) child.findViewById(R.id.description));
            hv.setTextFromHtml(paragraph.descriptionHTML, fragment.getActivity(), true);
            TextView title = (TextView) child.findViewById(R.id.title);
            String title2 = paragraph.title;
            // Falls back to the card title, and if both are empty the title view is hidden.
            // Example: paragraphs titled null and "Fees" with cardTitle "Requirements" show
            // "Requirements" and then "Fees".
            if (TextUtils.isEmpty(title2))
                title2 = cardTitle;
            if (!TextUtils.isEmpty(title2)) {
                title.getPaint().setFakeBoldText(true);
                title.setText(title2);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
            View padding = child.findViewById(R.id.padding_top);
            // i is 1 only for the first paragraph, so only the first child keeps its top padding.
            padding.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
            middle.addView(child);
        }
    }
}
