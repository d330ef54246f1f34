package com.dorratec.android.dorratec.ui.me;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.message.MyMessageGroupActivity;
import com.dorratec.android.dorratec.ui.profile.action.ActionActivity;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;
import com.dorratec.android.dorratec.ui.welcome.VersionChecker;

import java.util.Locale;

import rx.functions.Action1;
import rx.functions.Actions;

/**
 * Settings row. A trial account hides the message badge and turns the bottom button into a blue
 * login button instead of a red logout button.
 */
public class MySettingsItem extends LayoutItem {

  AccountExtra account;

  /**
   * Only shown when updateView runs again, so callers must notify the adapter after
   * updateMessageCount.
   */
  private int messageCount = 0;

  public MySettingsItem(Fragment fragment, AccountExtra account) {
    super(fragment, R.layout.my_settings_item);
    this.fragment = fragment;
    this.account = account;
  }

  public void updateMessageCount(int count) {
    messageCount = count;
  }

  /**
   * Every label and click listener is set again on each call, and the trial check is read from the
   * current account each time.
   */
  @Override public void updateView(View view, ItemContext context) {
    final TextView logout = (TextView) view.findViewById(R.id.logout);
    LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.ll_messages);
    LinearLayout messageNumLayout = (LinearLayout) view.findViewById(R.id.ll_message_num);
    if (account.isTrial()) {
      messageNumLayout.setVisibility(View.GONE);
      logout.setText(R.string.my_settings_login_title);
      logout.setBackgroundColor(fragment.getResources().getColor(R.color.DorraTecBlue));
    } else {
      messageNumLayout.setVisibility(View.VISIBLE);
      TextView myMessage = (TextView) view.findViewById(R.id.tv_message_num);
      myMessage.setText(String.valueOf(messageCount));
      // A count of 0 hides the badge, and a count of 3 shows "3".
      myMessage.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
      logout.setText(R.string.my_settings_logout_title);
      logout.setBackgroundColor(fragment.getResources().getColor(R.color.DorraTecRed));
    }
    view.findViewById(R.id.ll_help).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FeedbackActivity.startActivity(fragment.getActivity(), null);
      }
    });
    messageLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MyMessageGroupActivity.startActivity(fragment.getActivity());
      }
    });
    logout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A trial user goes to login and then jumps to main. Otherwise the user is logged out with
        // no follow-up action.
        if (account.isTrial()) {
          UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.MAIN);
        } else {
          Utils.logoutAccount(fragment.getActivity(), Actions.empty());
        }
      }
    });
    view.findViewById(R.id.bookmark_layout).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ActionActivity.startActivity(fragment.getActivity(), null);
      }
    });
    TextView languageText = (TextView) view.findViewById(R.id.language);
    Locale locale = Utils.getCurrentLocale(fragment.getActivity());

    // The label is set only when the locale has a language. LANGUAGE_RESOURCES must have an entry
    // for that code, or intValue() throws on the null lookup.
    if (locale != null && !TextUtils.isEmpty(locale.getLanguage())) {
      languageText.setText(SettingsFragment.LANGUAGE_RESOURCES.get(locale.getLanguage()).intValue());
    }
    view.findViewById(R.id.set_language_layout).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SettingsActivity.startActivity(fragment.getActivity(), SettingsActivity.SetItem.SET_LANGUAGE);
      }
    });
    TextView loadingImage = (TextView) view.findViewById(R.id.image_loading);
    // LOADING_IMAGE_RESOURCES needs entries for both TRUE and FALSE, because the lookup is keyed
    // by the boolean setting.
    loadingImage.setText(SettingsFragment.LOADING_IMAGE_RESOURCES.get(Boolean.valueOf(Utils.getLoadingImage())).intValue());
    view.findViewById(R.id.set_loading_image_layout).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SettingsActivity.startActivity(fragment.getActivity(), SettingsActivity.SetItem.SET_LOADING_IMAGE);
      }
    });
    view.findViewById(R.id.ll_about_me).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Unlike the logout button, a trial login here uses JumpTo.NONE.
        if (account.isTrial()) {
          UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
        } else {
          MyInfoActivity.startActivity(fragment.getActivity(), null);
        }
      }
    });
    view.findViewById(R.id.ll_version).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        VersionChecker.checkVersion(fragment.getActivity(), new Action1<Boolean>() {
          @Override public void call(Boolean aBoolean) {
            // The toast appears only when the callback reports false.
            if (!aBoolean) {
              Utils.toast(R.string.version_already_updated);
            }
          }
        }, false);
      }
    });
    view.findViewById(R.id.ll_share_app).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ShareAppActivity.startActivity(fragment.getActivity());
      }
    });
    view.findViewById(R.id.rl_reset_interest).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        InterestActivity.startActivity(fragment.getActivity(), null);
      }
    });
    ((TextView) view.findViewById(R.id.tv_version)).setText(Utils.getLocalVersion(fragment.getActivity()));
  }
}
