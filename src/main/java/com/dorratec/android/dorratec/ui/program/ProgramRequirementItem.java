/*
 * Builds a collapsible list of requirement rows from several cards, one row per non-empty
 * paragraph, each labelled with its card's title. While collapsed, a card is rendered only if
 * fewer than five rows exist when it is reached. Clicking the expand control toggles isExpanded
 * and calls updateView again on the same view, which rebuilds every row from scratch.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Card;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ProgramRequirementItem extends LayoutItem {
    /**
     * Compared with the row count before each card, not the number of cards rendered.
     */
    private static final int PREVIEW = 5;

    private List<Card> requirement;
    /**
     * Kept on the item rather than the view, so the expanded state carries over when updateView
     * rebuilds the rows.
     */
    boolean isExpanded = false;


    public ProgramRequirementItem(Fragment fragment, List<Card> requirement) {
        super(fragment, R.layout.item_opportunity_requirement);
        this.requirement = requirement;
    }

    @Override
    public void updateView(final View view, final ItemContext itemContext) {
        LinearLayout paragraphsView = (LinearLayout) view.findViewById(R.id.paragraphs);

        paragraphsView.removeAllViews();
        boolean hasMore = false;

        for (Card card : requirement) {
            // Cards that lack paragraphs or a title are skipped entirely and add nothing to the
            // row count.
            if (card.paragraphs != null && card.title != null) {
                // Measured before this card's rows are added, so it only reports whether earlier
                // cards already reached the preview size.
                hasMore = paragraphsView.getChildCount() >= PREVIEW;
                // The check is per card, so a card can overrun the limit: with 3 rows already
                // shown, a card with 4 non-empty paragraphs brings the total to 7.
                if (isExpanded || paragraphsView.getChildCount() < PREVIEW) {
                    int i = 0;
                    for (Card.Paragraph p : card.paragraphs) {
                        // i counts every paragraph, including skipped empty ones, so the icon
                        // appears only when the card's final paragraph itself produced a row.
                        i++;
                        if (!TextUtils.isEmpty(p.title) || !TextUtils.isEmpty(p.descriptionHTML)) {
                            View pView = LayoutInflater.from(fragment.getActivity())
                                    .inflate(R.layout.item_program_requirement, paragraphsView, false);
                            if (i == card.paragraphs.size()) {
                                pView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            }
                            ((TextView) pView.findViewById(R.id.text_title)).setText(card.title);

                            ((HtmlTextView) pView.findViewById(R.id.description))
                                    .setTextFromHtml(p.descriptionHTML, fragment.getActivity(), true);
                            paragraphsView.addView(pView);
                            paragraphsView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Deal with expand control view
                    ViewGroup expandController = (ViewGroup) view.findViewById(R.id.expand_controller);
                    // The control also shows when there are more than five cards, even if all
                    // their rows would fit.
                    expandController.setVisibility(hasMore || requirement.size() > PREVIEW ? View.VISIBLE : View.GONE);
                    TextView expandTipText = (TextView) view.findViewById(R.id.tip);
                    ((TextView) view.findViewById(R.id.control_text)).setText(isExpanded ? R.string.hide_more : R.string.expand_more);
                    expandTipText.setText(isExpanded ? R.string.arrow_up : R.string.arrow_down);
                    // Set again for each rendered card; each listener does the same toggle and
                    // rebuild, so whichever is set last behaves the same.
                    expandController.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isExpanded = !isExpanded;
                            updateView(view, itemContext);
                        }
                    });
                } else {
                    // Collapsed and already at the preview size: show the control and stop,
                    // leaving the remaining cards unrendered.
                    view.findViewById(R.id.expand_controller).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
