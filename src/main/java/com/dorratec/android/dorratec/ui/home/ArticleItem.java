/*
 * Renders a news deck card with one lead article and up to two secondary article leads, and opens
 * the matching web page when one of them is tapped. The constructor resolves the lead's image,
 * author avatar and institute logo URLs once. updateView binds the card's fields to the layout and
 * registers this object as the click listener on the institute header, the lead link and each
 * secondary lead. onClick dispatches on the view id, and for a secondary lead it reads the article
 * from the view tag that updateView set.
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
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ArticleItem extends CardItem implements View.OnClickListener {
  /**
   * One formatter is shared by all cards; it prints only the calendar date, so the time of day in
   * card.summary.date is dropped.
   */
  private static final DateFormat dateFormatter =
      new SimpleDateFormat("yyyy-MM-dd");

  private DeckApi.DeckData.Card card;
  /**
   * Each URL stays null unless its source string is non-null and non-empty, so later code only has
   * to test for null.
   */
  private String imageUrl = null;
  private String avatarUrl = null;
  private String logoUrl = null;

  public ArticleItem(Fragment fragment, DeckApi.DeckData.Card card) {
    super(fragment, R.layout.deck_card_article);
    this.card = card;

    if (card.summary.highlight.data.imageUrl != null &&
        !card.summary.highlight.data.imageUrl.isEmpty()) {
      imageUrl = card.summary.highlight.data.imageUrl;
    }

    if (card.summary.highlight.data.author != null &&
        card.summary.highlight.data.author.avatarUrl != null &&
        !card.summary.highlight.data.author.avatarUrl.isEmpty()) {
      avatarUrl = card.summary.highlight.data.author.avatarUrl;
    }

    if (card.summary.highlight.data.institute != null &&
        card.summary.highlight.data.institute.logoUrl != null &&
        !card.summary.highlight.data.institute.logoUrl.isEmpty()) {
      // Only the institute logo goes through Utils.buildStorageUrl; the image and avatar URLs are
      // used as given.
      logoUrl = Utils.buildStorageUrl(
          card.summary.highlight.data.institute.logoUrl);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.instituteInfo:
        if (card.summary.highlight.data.institute != null) {
          HomeActivity.startActivity(fragment.getActivity(),
              card.summary.highlight.data.institute.id, null,
              HomeActivity.InstituteIndex.DATABASE,
              Institute.isChina(card.summary.highlight.data.institute.slug));
          break;
        }
        // Without an institute, the click opens the article instead.
      case R.id.articleLink: {
        // entityUrl takes priority over link, and each is used only when non-empty; if both are
        // missing, the tap does nothing and no tracking event is sent.
        String url = null;
        if (card.summary.highlight.data.entityUrl != null &&
            !card.summary.highlight.data.entityUrl.isEmpty()) {
          url = card.summary.highlight.data.entityUrl;
        }
        if (url == null && card.summary.highlight.data.link != null &&
            !card.summary.highlight.data.link.isEmpty()) {
          url = card.summary.highlight.data.link;
        }
        if (url != null) {
          Utils.sendTrackerByEvent(fragment.getActivity(), "news_content");
          WebViewActivity.startActivity(fragment.getActivity(), url, null, null,
              card.summary.highlight.data.title,
              card.summary.highlight.data.excerpt);
        }
      }
      break;
      case R.id.secondaryArticleLead: {
        // The tag is the Article stored in updateView, and only the inflated secondary lead rows
        // carry this id and tag.
        DeckApi.DeckData.Article article =
            (DeckApi.DeckData.Article) view.getTag();
        // The URL is chosen the same way as for the lead: entityUrl first, then link, and nothing
        // happens when neither is set.
        String url = null;
        if (article.data.entityUrl != null &&
            !article.data.entityUrl.isEmpty()) {
          url = article.data.entityUrl;
        }
        if (url == null && article.data.link != null &&
            !article.data.link.isEmpty()) {
          url = article.data.link;
        }
        if (url != null) {
          Utils.sendTrackerByEvent(fragment.getActivity(), "news_content");
          WebViewActivity.startActivity(fragment.getActivity(), url, null, null,
              article.data.title, article.data.excerpt);
        }
      }
      break;
      default:
        break;
    }
  }

  @Override
  public void updateView(View view, ItemContext context) {
    View instituteInfo = view.findViewById(R.id.instituteInfo);
    View articleLink = view.findViewById(R.id.articleLink);
    ViewGroup secondaryArticleLeads =
        (ViewGroup) view.findViewById(R.id.secondaryArticleLeads);
    View articleDivider = view.findViewById(R.id.articleDivider);
    TextView instituteName = (TextView) view.findViewById(R.id.instituteName);
    TextView instituteMetadata =
        (TextView) view.findViewById(R.id.instituteMetadata);
    TextView articleTitle = (TextView) view.findViewById(R.id.articleTitle);
    TextView articleDesc = (TextView) view.findViewById(R.id.articleDesc);
    ImageView articleImage = (ImageView) view.findViewById(R.id.articleImage);
    ImageView instituteLogo = (ImageView) view.findViewById(R.id.instituteLogo);

    // These start hidden and are shown only when this card supplies a value, so a field without
    // data stays out of the layout.
    instituteInfo.setVisibility(View.GONE);
    articleTitle.setVisibility(View.GONE);

    if (card.summary.highlight.data.title != null &&
        !card.summary.highlight.data.title.isEmpty()) {
      articleTitle.setVisibility(View.VISIBLE);
      articleTitle.setText(card.summary.highlight.data.title);
    }
    articleDesc.setText(
        card.summary.highlight.data.excerpt.replaceAll("[\\s]+", " "));
    Utils.loadImageBasedOnNetworkType(imageUrl, articleImage);
    instituteName.setVisibility(View.GONE);

    // The header row becomes visible only if a name line or a metadata line is found below.
    boolean showInstituteInfo = false;

    // The name line uses the first non-empty value among author name, institute name and feed
    // name, in that order.
    if (card.summary.highlight.data.author != null &&
        card.summary.highlight.data.author.name != null &&
        !card.summary.highlight.data.author.name.isEmpty()) {
      instituteName.setText(card.summary.highlight.data.author.name);
      instituteName.setVisibility(View.VISIBLE);
      showInstituteInfo = true;
    } else if (card.summary.highlight.data.institute != null &&
               card.summary.highlight.data.institute.name != null &&
               !card.summary.highlight.data.institute.name.isEmpty()) {
      instituteName.setText(card.summary.highlight.data.institute.name);
      instituteName.setVisibility(View.VISIBLE);
      showInstituteInfo = true;
    } else if (card.summary.highlight.data.feedName != null &&
               !card.summary.highlight.data.feedName.isEmpty()) {
      instituteName.setText(card.summary.highlight.data.feedName);
      instituteName.setVisibility(View.VISIBLE);
      showInstituteInfo = true;
    }

    instituteMetadata.setVisibility(View.GONE);
    // The metadata line uses the first available value: the date as yyyy-MM-dd, then "@" plus the
    // author's screen name, then the institute state.
    if (card.summary.date != null) {
      instituteMetadata.setText(dateFormatter.format(card.summary.date));
      instituteMetadata.setVisibility(View.VISIBLE);
      showInstituteInfo = true;
    } else if (card.summary.highlight.data.author != null &&
               card.summary.highlight.data.author.screenName != null &&
               !card.summary.highlight.data.author.screenName.isEmpty()) {
      instituteMetadata.setText(
          "@" + card.summary.highlight.data.author.screenName);
      instituteMetadata.setVisibility(View.VISIBLE);
      showInstituteInfo = true;
    } else if (card.summary.highlight.data.institute != null &&
               card.summary.highlight.data.institute.state != null &&
               !card.summary.highlight.data.institute.state.isEmpty()) {
      instituteMetadata.setText(card.summary.highlight.data.institute.state);
      instituteMetadata.setVisibility(View.VISIBLE);
      showInstituteInfo = true;
    }

    // The author avatar is preferred over the institute logo; if both are null, null is passed to
    // the loader.
    String logo = (avatarUrl != null) ? avatarUrl : logoUrl;
    Utils.loadImageBasedOnNetworkType(logo, instituteLogo);

    if (showInstituteInfo) {
      instituteInfo.setVisibility(View.VISIBLE);
    }
    // The divider is hidden whatever the card contains.
    articleDivider.setVisibility(View.GONE);

    instituteInfo.setOnClickListener(this);
    articleLink.setOnClickListener(this);

    // Old rows are cleared first, so binding the same view again does not pile up duplicate leads.
    secondaryArticleLeads.removeAllViews();
    for (DeckApi.DeckData.Article article : card.summary.rest) {
      // At most two secondary leads are shown: with five articles in rest, the first two are added
      // and the loop breaks on the third.
      if (secondaryArticleLeads.getChildCount() < 2) {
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
        if (article.data.title != null && !article.data.title.isEmpty()) {
          secondaryArticleLeadTitle.setVisibility(View.VISIBLE);
          secondaryArticleLeadTitle.setText(article.data.title);
        }
        secondaryArticleLeadDesc.setText(
            article.data.excerpt.replaceAll("[\\s]+", " "));

        // The tag lets onClick find which article this row stands for.
        secondaryArticleLeadsView.setTag(article);
        secondaryArticleLeadsView.setOnClickListener(this);
        secondaryArticleLeads.addView(secondaryArticleLeadsView);
      } else {
        break;
      }
    }
  }
}
