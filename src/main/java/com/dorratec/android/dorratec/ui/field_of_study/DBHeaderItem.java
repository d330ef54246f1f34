/*
 * Header card for a field of study showing its name, English name, icon and a follow toggle. The
 * follow flag starts from the tag summary, can be overwritten through updateAttend, and is flipped
 * by taps. A tap from a fully logged-in user sends a follow or unfollow request for the tag key,
 * re-binds the view to refresh the label, and reports the new state to the hosting activity. Trial
 * users are sent to the login screen instead, and the flag is left unchanged.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.FragmentListener;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class DBHeaderItem extends LayoutItem {
  private FieldOfStudyExtra fieldOfStudy;

  private String iconUrl = null;
  private boolean isAttention = false;
  private TagSummaryExtra tagSummary;

  private FragmentListener listener;

  private ThreadApi threadApi;

  public DBHeaderItem(Fragment fragment, TagSummaryExtra tagSummary, FieldOfStudyExtra fieldOfStudy) {
    super(fragment, R.layout.view_field_of_study_header);
    this.fieldOfStudy = fieldOfStudy;
    this.tagSummary = tagSummary;

    this.iconUrl = FieldOfStudyExtra.getIconUrl(fieldOfStudy.getId());
    this.isAttention = tagSummary.isFollowed();
    // The hosting activity must implement FragmentListener, or this cast throws
    // ClassCastException.
    this.listener = ((FragmentListener)fragment.getActivity());

    threadApi = new ThreadApi();
  }

  /**
   * Only changes the flag; the label follows on the next updateView.
   */
  public void updateAttend(boolean updateAttend) {
    isAttention = updateAttend;
  }

  @Override
  public void updateView(final View view, final Item.ItemContext context) {
    TextView name = (TextView) view.findViewById(R.id.name);
    name.setText(fieldOfStudy.getName());

    TextView englishName = (TextView) view.findViewById(R.id.english_name);
    englishName.setText(fieldOfStudy.getEnglishName());

    // A null icon URL leaves the icon view untouched.
    if (iconUrl != null) {
      ImageView icon = (ImageView) view.findViewById(R.id.icon);
      Utils.loadImageBasedOnNetworkType(iconUrl, icon);
    }

    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_attention);
    TextView attention = (TextView) view.findViewById(R.id.attention);
    attention.setText(isAttention ? R.string.qa_attention_ok : R.string.qa_attention);
    attention.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (Utils.isTrialLoggedIn()) {
          UserAccountActivity.startActivity(fragment.getActivity(),
                  UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
        } else {
          String tagKey = tagSummary.getKey();
          // Without a tag key the tap does nothing.
          if (tagKey != null) {
            if (isAttention) {
              // The request is subscribed without waiting for its result, so the local flag below
              // flips whatever the server answers.
              threadApi.deleteAttention("tag", tagKey).subscribe();
            } else {
              Utils.sendTrackerByAction("focus_fos");
              threadApi.setAttention("tag", tagKey).subscribe();
            }
            isAttention = !isAttention;
            // Re-binding reads the flipped flag to switch the label text.
            DBHeaderItem.this.updateView(view, context);
            listener.onFragmentClickListener(isAttention);
          }
        }
      }
    });
  }
}
