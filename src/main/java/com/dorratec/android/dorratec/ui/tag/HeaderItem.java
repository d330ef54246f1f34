/*
 * Binds the header card for a tag: its title, participant count, HTML body, logo, level icons, a
 * follow button and a row of replied users' avatars. All content comes from the TagSummaryExtra
 * passed at construction. The follow state lives in isAttention, is changed optimistically on each
 * tap and is rolled back if the server call fails. Every change rebinds the whole card by calling
 * updateView again and, when the hosting activity implements FragmentListener, reports the new
 * state to it.
 */
package com.dorratec.android.dorratec.ui.tag;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.TagSummary;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.FragmentListener;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.ClickImageDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class HeaderItem extends CardBottomLine {
  /**
   * Follow state shown on the button; it starts from response.isFollowed() and changes on each tap
   * or through updateAttend.
   */
  private boolean isAttention = false;
  /**
   * Category passed first to the follow and unfollow calls: "tag" by default, or "smq" when the
   * summary reports isIama.
   */
  private String tagKey = "tag";
  private TagSummaryExtra tagSummaryExtra;
  private List<TagSummary.RelatedRepliedUsers> relatedRepliedUsers = new ArrayList<>();
  private boolean isShowAttention = true;
  private FragmentListener listener;
  private Action0 action0;
  private String name;
  private ThreadApi threadApi;
  private Context mContext;

  public HeaderItem(Fragment fragment, TagSummaryExtra response, String name) {
    this(fragment,response,name,null);
  }

  public HeaderItem(Fragment fragment, TagSummaryExtra response, Action0 action0) {
      this(fragment,response,null,action0);
  }

  /**
   * Both shorter constructors delegate here. With a null response tagSummaryExtra stays null, and
   * updateView reads it whenever the title view exists, so binding the card needs a response.
   */
  public HeaderItem(Fragment fragment, TagSummaryExtra response, String name, Action0 action0) {
      super(fragment, R.layout.view_tag_header);
      LINES = 2;
      if (response != null) {
          this.tagSummaryExtra = response;
          isAttention = response.isFollowed();
          if (response.isIama()) tagKey = "smq";
          relatedRepliedUsers = response.getRelatedRepliedUsers();
    }

    if (fragment.getActivity() instanceof FragmentListener)
      listener = (FragmentListener) fragment.getActivity();

    this.action0 = action0;
      this.name = name;
      threadApi = new ThreadApi();
    // The application context is kept for inflating the avatar views in updateView.
    mContext = fragment.getActivity().getApplicationContext();
  }

  public void setShowAttention(boolean bShow){
        this.isShowAttention = bShow;
    }

    /**
     * Only stores the flag, so the change appears at the next updateView, and unlike a tap it does
     * not notify the listener.
     */
    public void updateAttend(boolean isAttention) {
      this.isAttention = isAttention;
    }

  @Override public void updateView(final View convertView, final Item.ItemContext context) {
    TextView titleView = (TextView) convertView.findViewById(R.id.text_tag_title);
      TextView contentView = (TextView) convertView.findViewById(R.id.text_tag_question);
      ImageView icon = (ImageView) convertView.findViewById(R.id.img_tag_icon);

    if (titleView != null) {
      titleView.getPaint().setFakeBoldText(true);
      // The title falls back when the display name is empty: to the tag key for an isIama tag,
      // otherwise to the name given at construction.
      titleView.setText(
          TextUtils.isEmpty(tagSummaryExtra.getDisplayName()) ?
              (tagSummaryExtra.isIama()?tagSummaryExtra.getKey():name) :
              tagSummaryExtra.getDisplayName());

      String num = tagSummaryExtra.getNumParticipants(fragment.getActivity());

      if (num != null) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(
            fragment.getResources().getString(R.string.qa_tag_num_participants, num));
      }      else contentView.setVisibility(View.GONE);

      final TextView attention = (TextView) convertView.findViewById(R.id.attention);

      if (tagSummaryExtra.getBody() != null) {
        init(fragment, convertView,
            Utils.fromHtml(tagSummaryExtra.getBody(), "").trim(),
            action0);
      }

        attention.setVisibility(isShowAttention ? View.VISIBLE : View.GONE);
        attention.setText(isAttention ? R.string.qa_attention_ok : R.string.qa_attention);
        attention.setBackgroundResource(
            isAttention ? R.drawable.follow_red_selected : R.drawable.follow_red_selector);
        attention.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.startActivity(fragment.getActivity(),
                UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                UserAccountActivity.JumpTo.NONE);
          } else {
            final String tagKey1 = tagSummaryExtra.getKey();
            if (!TextUtils.isEmpty(tagKey1)) {

              // The state is flipped on screen before the request completes. For example, with
              // isAttention false, target is true, setAttention is sent and the button shows
              // followed at once; if the call fails while isAttention still equals true, onError
              // sets it back to false and rebinds.
              final boolean target = !isAttention;
              Action1<Object> onNext = new Action1<Object>() {
                @Override public void call(Object o) {
                }
              };
              Action1<Throwable> onError = new Action1<Throwable>() {
                @Override public void call(Throwable e) {
                  // If the user has tapped again since this request was sent, the state no longer
                  // equals target and this late failure is ignored.
                  if (isAttention != target) return;
                  isAttention = !target;
                  updateView(convertView, context);
                  if (listener != null) listener.onFragmentClickListener(isAttention);
                }
              };
              // The call is chosen from the state before the flip below: a followed tag sends
              // deleteAttention, an unfollowed one sends setAttention. Results are delivered on
              // the main thread, the thread that runs this handler.
              if (isAttention)
                threadApi.deleteAttention(tagKey,tagKey1).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
              else
                threadApi.setAttention(tagKey,tagKey1).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);

              isAttention = !isAttention;
                updateView(convertView, context);

              if (listener != null) listener.onFragmentClickListener(isAttention);
            }
          }
        }
      });

        final String  url = tagSummaryExtra.getLogo();
      if (TextUtils.isEmpty(url)) Utils.loadImageByDrawable(R.drawable.qa_tag_default, icon);
      else Utils.loadImageBasedOnNetworkType(url, icon);

      icon.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The dialog opens only when a logo URL exists, so tapping the default drawable does
          // nothing.
          if (!TextUtils.isEmpty(url))
            new ClickImageDialog(fragment.getActivity(),
                url).show();
        }
      });
        int activityRank = tagSummaryExtra.getActivityRank();
        // The loop stops at the smaller of 3 and activityRank: a rank of 2 fills hot_level_1 and
        // hot_level_2, and a rank of 0 or less fills none.
        int number =3;

      for (int i = 1; i <= number&&i<=activityRank; i++) {
        ImageView view = (ImageView) convertView.findViewById(
            fragment.getResources().getIdentifier("hot_level_" + i, "id",
                fragment.getActivity().getPackageName()));
          view.setImageResource(R.drawable.qa_tag_hot);
      }

        boolean hasFui = relatedRepliedUsers != null && relatedRepliedUsers.size() > 0;
      if (hasFui) {
        convertView.findViewById(R.id.gurus_line).setVisibility(View.VISIBLE);
        final LinearLayout gurus = (LinearLayout) convertView.findViewById(R.id.layout_gurus);
        gurus.setVisibility(View.VISIBLE);
        gurus.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            final String key = tagSummaryExtra.getKey();
            // The tag key is sent as GurusActivity's tags extra; an empty key makes the tap do
            // nothing.
            if (!TextUtils.isEmpty(key))
              GurusActivity.startActivity(fragment.getActivity(), key);
          }
        });
        FixGridLayout icons = (FixGridLayout) convertView.findViewById(R.id.layout_icon);
        // Old avatars are removed first because updateView runs again after each follow tap and
        // would otherwise add a second copy of every avatar.
        icons.removeAllViews();

          for (TagSummary.RelatedRepliedUsers datum : relatedRepliedUsers) {
            // Null entries and entries without a user are skipped, so the row can hold fewer
            // avatars than the list has entries.
            if (datum != null && datum.user != null) {
              UserRefExtra author = new UserRefExtra(datum.user);
              LayoutInflater inflater = LayoutInflater.from(mContext);
              View icon1 = inflater.inflate(R.layout.view_tag_gurus_icon, null);
              ImageView image = (ImageView) icon1.findViewById(R.id.text_tag_icon);
              String url1 = AccountExtra.getAvatarUrl(author.getAvatarKey(), 128);

              if (TextUtils.isEmpty(url1)) {
                image.setImageResource(R.drawable.ic_left_account);
              } else {
                Utils.loadImageBasedOnNetworkType(url1, image);
              }

              icons.addView(icon1);
            }
          }
      }
    }
  }
}
