/*
 * Renders a highlights card whose banner image comes from the first highlight, with every
 * highlight listed below it as a tappable row. updateView inflates one row per highlight and tags
 * it with its Highlight. onClick later reads that tag to open the highlight's URL in the web view
 * and sends a tracking event.
 */
package com.dorratec.android.dorratec.ui.home;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.DeckApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class HighlightsItem extends CardItem implements View.OnClickListener {
  private DeckApi.DeckData.Card card;
  /**
   * Stays null when the list is empty or the first highlight has no non-empty imageUrl;
   * card.highlights itself must not be null.
   */
  private String imageUrl;

  public HighlightsItem(Fragment fragment, DeckApi.DeckData.Card card) {
    super(fragment, R.layout.deck_card_highlights);
    this.card = card;

    if (card.highlights.size() > 0 && card.highlights.get(0).imageUrl != null &&
        !card.highlights.get(0).imageUrl.isEmpty()) {
      imageUrl = card.highlights.get(0).imageUrl;
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.secondaryArticleLead: {
        DeckApi.DeckData.Highlight highlight =
            (DeckApi.DeckData.Highlight) view.getTag();
        String url = null;
        // Only highlight.url is used, with no fallback; a missing or empty URL makes the tap do
        // nothing.
        if (highlight.url != null && !highlight.url.isEmpty()) {
          url = highlight.url;
        }
        if (url != null) {
          Utils.sendTrackerByEvent(fragment.getActivity(), "news_content");
          // The review is whitespace-collapsed and passed as the excerpt, or null is passed when
          // there is no review.
          String excerpt = highlight.review != null
              ? highlight.review.replaceAll("[\\s]+", " ") : null;
          WebViewActivity.startActivity(fragment.getActivity(), url, null, null,
              highlight.title, excerpt);
        }
      }
      break;
      default:
        break;
    }
  }

  @Override
  public void updateView(View view, ItemContext context) {
    ViewGroup secondaryArticleLeads =
        (ViewGroup) view.findViewById(R.id.secondaryArticleLeads);
    ImageView selectionImage = (ImageView) view.findViewById(R.id.articleImage);
    Utils.loadImageBasedOnNetworkType(imageUrl, selectionImage);

    secondaryArticleLeads.removeAllViews();
    // Unlike the article card, there is no cap, so every highlight gets its own row.
    for (DeckApi.DeckData.Highlight highlight : card.highlights) {
      View secondaryArticleLeadsView =
          LayoutInflater.from(secondaryArticleLeads.getContext())
              .inflate(R.layout.deck_article_lead_secondary,
                  secondaryArticleLeads, false);

      TextView secondaryArticleLeadTitle =
          (TextView) secondaryArticleLeadsView.findViewById(
              R.id.articleTitle);
      TextView secondaryArticleLeadDesc =
          (TextView) secondaryArticleLeadsView.findViewById(
              R.id.articleDesc);

      secondaryArticleLeadTitle.setVisibility(View.GONE);
      if (highlight.title != null && !highlight.title.isEmpty()) {
        secondaryArticleLeadTitle.setVisibility(View.VISIBLE);
        secondaryArticleLeadTitle.setText(highlight.title);
      }
      // With a null review, the description keeps whatever text the inflated layout already holds.
      if (highlight.review != null) {
        secondaryArticleLeadDesc.setText(
            highlight.review.replaceAll("[\\s]+", " "));
      }
      secondaryArticleLeadsView.setTag(highlight);
      secondaryArticleLeadsView.setOnClickListener(this);
      secondaryArticleLeads.addView(secondaryArticleLeadsView);
    }
  }
}
