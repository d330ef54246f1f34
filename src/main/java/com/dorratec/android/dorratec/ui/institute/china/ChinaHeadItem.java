/*
 * Builds the header card of a Chinese institute page: cover and logo images, two name lines, a
 * ranking string with a styled first character, a follow button and four shortcut buttons. The
 * constructor captures the institute, its tag summary and the follow state read from the host
 * ui.institute.HomeActivity. updateView then binds all of this to the inflated view each time it
 * runs. Tapping follow sends a set or delete request through ThreadApi, flips the local flag,
 * rebinds the same view and hands the flag back to the host activity through setIsAttend. Each
 * shortcut button opens the navigation HomeActivity for the institute's slug on a different tab.
 */
package com.dorratec.android.dorratec.ui.institute.china;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;

public class ChinaHeadItem extends LayoutItem {

  private InstituteExtra institute;
  /**
   * Follow state; stays false when the fragment has no activity at construction time.
   */
  private boolean isAttention = false;
  private TextView attention;
  private TagSummaryExtra tagSummaryExtra;
  private ThreadApi threadApi;
  /**
   * Institute slug captured once at construction and passed to every shortcut button's navigation
   * launch.
   */
  private String slug;

  public ChinaHeadItem(Fragment fragment, InstituteExtra institute,
      TagSummaryExtra tagSummaryExtra) {
    super(fragment, R.layout.view_institute_header_china);
    this.institute = institute;
    this.tagSummaryExtra = tagSummaryExtra;
    // The cast assumes the attached activity is the institute HomeActivity; a detached fragment
    // skips the lookup, so the item starts unfollowed.
    if (fragment.getActivity() != null) {
      isAttention = ((HomeActivity) fragment.getActivity()).getAttend();
    }
    threadApi = new ThreadApi();
    slug = institute.getSlug();
  }

  @Override
  public void updateView(final View view, final Item.ItemContext context) {
    super.updateView(view, context);
    String logoUrl = Utils.buildStorageUrl(institute.getLogoUrl());
    String coverUrl = Utils.buildStorageUrl(institute.getCoverUrl());
    ViewGroup top = (ViewGroup) view.findViewById(R.id.top);
    ImageView basic = (ImageView) view.findViewById(R.id.img);
    TextView name = (TextView) top.findViewById(R.id.name);
    TextView ranking = (TextView) top.findViewById(R.id.ranking);
    TextView englishName = (TextView) top.findViewById(R.id.english_name);
    // With no cover URL the image view is hidden and both name texts keep their layout colors;
    // with a cover the image is loaded and both names turn white.
    if (TextUtils.isEmpty(coverUrl)) {
      basic.setVisibility(View.GONE);
    } else {
      Utils.loadImageBasedOnNetworkType(coverUrl, basic);
      name.setTextColor(fragment.getResources().getColor(R.color.white));
      englishName.setTextColor(fragment.getResources().getColor(R.color.white));
    }
    ImageView logo = (ImageView) top.findViewById(R.id.logo);

    // An empty logo URL falls back to the bundled institute_default drawable.
    if (TextUtils.isEmpty(logoUrl)) {
      Utils.loadImageByDrawable(R.drawable.institute_default, logo);
    } else {
      Utils.loadImageBasedOnNetworkType(logoUrl, logo);
    }
    englishName.setText(institute.getChina());
    name.setText(institute.getInstituteName());
    String rankingStr = institute.getChinaRanking();
    if (!TextUtils.isEmpty(rankingStr)) {
      // Only the range from 0 to 1 is styled: the first character becomes 16 (the true flag means
      // dip units) and white, while the rest keeps the TextView's own style, so in a
      // three-character string characters two and three are unchanged. An empty string would make
      // this range invalid, which the isEmpty check above rules out.
      int end = 1;
      Spannable spanned = new SpannableString(rankingStr);
      spanned.setSpan(new AbsoluteSizeSpan(16, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spanned.setSpan(
          new ForegroundColorSpan(fragment.getResources().getColor(R.color.white)),
          0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ranking.setText(spanned);
    }

    attention = (TextView) view.findViewById(R.id.attention);
    // Text and background both follow isAttention, so rebinding after a toggle is enough to
    // refresh the button.
    attention.setText(isAttention ? R.string.qa_attention_ok : R.string.qa_attention);
    view.findViewById(R.id.layout_attention)
        .setBackgroundResource(isAttention ? R.drawable.followed_bg : R.drawable.follow_bg);

    attention.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trial users are sent to the login route of the React HomeActivity, and their follow
        // state is left unchanged.
        if (Utils.isTrialLoggedIn()) {
          com.dorratec.android.dorratec.react.activity.HomeActivity.startActivity(
              fragment.getActivity(), "login");
        } else {
          // Without a tag summary there is no key to follow or unfollow, so the tap does nothing.
          if (tagSummaryExtra != null) {
            if (isAttention) {
              threadApi.deleteAttention("tag", tagSummaryExtra.getKey()).subscribe();
            } else {
              Utils.sendTrackerByAction("focus_institute");
              threadApi.setAttention("tag", tagSummaryExtra.getKey()).subscribe();
            }
            // The flag flips right after the request is subscribed, without waiting for its
            // result, and updateView rebinds this same view so the text and background switch; the
            // new state is then handed to the host activity.
            isAttention = !isAttention;
            updateView(view, context);
            ((HomeActivity) fragment.getActivity()).setIsAttend(isAttention);
          }
        }
      }
    });

    // Each shortcut opens the navigation HomeActivity with a null second argument, the cached slug
    // and its own HomeNavigation tab: INFO, NCEE, ACADEMIC or GRADUATION.
    view.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(
            fragment.getActivity(), null, slug,
            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.INFO);
      }
    });
    view.findViewById(R.id.ncee).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(
            fragment.getActivity(), null, slug,
            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.NCEE);
      }
    });
    view.findViewById(R.id.academic).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(
            fragment.getActivity(), null, slug,
            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.ACADEMIC);
      }
    });

    view.findViewById(R.id.graduation).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(
            fragment.getActivity(), null, slug,
            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.GRADUATION);
      }
    });
    // Shortcut icons come from local drawables, so they are the same on every bind.
    Utils.loadImageByDrawable(R.drawable.tag_abroad, (ImageView) view.findViewById(R.id.info_img));
    Utils.loadImageByDrawable(R.drawable.qa_institute_campus_info,
        (ImageView) view.findViewById(R.id.ncee_img));
    Utils.loadImageByDrawable(R.drawable.qa_institute_first_week,
        (ImageView) view.findViewById(R.id.academic_img));
    Utils.loadImageByDrawable(R.drawable.tag_graduate,
        (ImageView) view.findViewById(R.id.graduation_img));
  }
}
