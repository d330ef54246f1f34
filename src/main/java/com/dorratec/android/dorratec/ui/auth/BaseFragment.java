/*
 * Shared base for the account screens. It wraps the AccountApi calls for checking a phone code,
 * fetching, refreshing and verifying an image captcha, checking whether a phone or email exists,
 * and sending an SMS, and it runs a countdown on the "get code" button. onViewCreated must run
 * before most helpers, because it creates accountApi, reads the jump target and request code from
 * the arguments, and registers this fragment on the application event bus; onDestroyView
 * unregisters it. A login shows a blocking dialog through loginProgress. When an AccountEvent
 * arrives whose job has a state, the dialog closes and the user goes either to phone binding or to
 * the post-login destination. getCaptcha must succeed first, because it sets captchaId, which the
 * refresh and compare calls send.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.events.AccountEvent;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.Timer;
import java.util.TimerTask;

import rx.android.observables.AndroidObservable;
import rx.functions.Action0;
import rx.functions.Action1;

public class BaseFragment extends Fragment {

  /**
   * Null means no login attempt is running. loginProgress, the cancel button, onEventMainThread
   * and LoginFragment all set or clear this field, and LoginFragment also matches failure events
   * against this exact dialog object.
   */
  public ProgressDialog progress = null;
  public AccountApi accountApi;
  /**
   * Holds an ordinal of UserAccountActivity.JumpTo rather than the enum. jumpTo() turns it back
   * into the enum with values()[jumpTo].
   */
  private int jumpTo = UserAccountActivity.JumpTo.MAIN.ordinal();
  private int requestCode = -1;
  /**
   * Stays null until getCaptcha receives a non-empty id. While it is empty, getReloadCaptcha does
   * nothing.
   */
  private String captchaId; // 图类型验证码ID
  private TextView txtPhoneCode;
  /**
   * Seconds left in the SMS countdown. The timer thread decrements it, and resetTime sets it back
   * to 60.
   */
  private int time = 60;
  public boolean isTiming = false;
  private Timer timer;
  private SendSMSTimerTask timerTask;

  public void checkPhoneCode(final String phone, final String code, String phoneCode,
      final TextView errorTextView, final Action0 action0) {
    // bindFragment ties delivery to this fragment and take(1) keeps only the first result. Only a
    // success value equal to "ok" runs action0; a null result or any other value shows the error.
    AndroidObservable.bindFragment(this, accountApi.checkPhoneCode(phone, code, phoneCode))
        .take(1)
        .subscribe(new Action1<AccountApi.ResultData>() {
          @Override public void call(AccountApi.ResultData resultData) {
            if (resultData != null && resultData.success != null && resultData.success.equals(
                "ok")) {
              action0.call();
            } else {
              errorTextView.setError(getString(R.string.register_phone_code_error), null);
              errorTextView.requestFocus();
            }
          }
        });
  }

  /**
   * 比较验证码
   */
  public void compareCaptcha(String captcha, final TextView errorTextView, final Action0 action0) {
    // Sends the captchaId from the last getCaptcha together with the text the user typed. A true
    // result runs action0; false puts the error on the given field.
    AndroidObservable.bindFragment(this, accountApi.getVerifyCaptcha(captchaId, captcha))
        .take(1)
        .subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean aBoolean) {
            if (aBoolean) {
              action0.call();
            } else {
              errorTextView.setError(getString(R.string.register_code_error), null);
              errorTextView.requestFocus();
            }
          }
        });
  }

  private String getCaptchaUrl() {
    // The URL depends only on captchaId, so a refresh reloads the same address and relies on the
    // server having replaced the image behind it.
    return "https://www.campus-portal.example/captcha/" + captchaId + "/get";
  }

  public void getCaptcha(final ImageView captchaView) {
    AndroidObservable.bindFragment(this, accountApi.getCaptcha()).take(1).subscribe(new Action1<String>() {
      @Override public void call(String captchaCode) {
        // An empty or null id leaves the previous captchaId and image unchanged.
        if (!TextUtils.isEmpty(captchaCode)) {
          captchaId = captchaCode;
          Utils.loadImageByNoCaChe(getCaptchaUrl(), captchaView);
        }
      }
    });
  }

  /**
   * 刷新验证码
   */
  public void getReloadCaptcha(final ImageView captchaView) {
    if (!TextUtils.isEmpty(captchaId)) {
      AndroidObservable.bindFragment(this, accountApi.getReloadCaptcha(captchaId))
          .take(1)
          .subscribe(new Action1<Boolean>() {
            @Override public void call(Boolean aBoolean) {
              if (aBoolean) {

                Utils.loadImageByNoCaChe(getCaptchaUrl(), captchaView);
              }
            }
          });
    }
  }

  /***
   * 设置第三方登录按钮
   */
  public void getThirdParty(View view, boolean flag) {
    // The flag only shows or hides the container; the icons and click listeners below are set up
    // either way.
    view.findViewById(R.id.third_layout).setVisibility(flag ? View.VISIBLE : View.GONE);

    ImageView weixinLogin = (ImageView) view.findViewById(R.id.img_weixin_login);
    Utils.loadImageByDrawable(R.drawable.ic_share_wechat, weixinLogin);
    weixinLogin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // WeChat and QQ check that the app is installed before logging in; the Weibo button does
        // not. For Weibo and QQ, the callback passed to login only opens the progress dialog, and
        // completion arrives later as an AccountEvent.
        if (WeChatApi.isInstalledWeChat()) {
          WeChatApi.login();
        } else {
          Utils.toast(R.string.no_installation_weixin);
        }
      }
    });

    //微博登录
    ImageView weiboLoginView = (ImageView) view.findViewById(R.id.img_weibo_login);
    Utils.loadImageByDrawable(R.drawable.ic_share_weibo, weiboLoginView);
    weiboLoginView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WeiBoApi.login(getActivity(), "weibo", new Action0() {
          @Override public void call() {
            loginProgress();
          }
        });
      }
    });

    //QQ登录
    ImageView qqLoginView = (ImageView) view.findViewById(R.id.img_qq_login);
    Utils.loadImageByDrawable(R.drawable.ic_share_qq, qqLoginView);
    qqLoginView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(QQApi.isInstallQQ(getActivity())){
          QQApi.login(getActivity(),"qq", new Action0() {
            @Override public void call() {
              loginProgress();
            }
          });
        }else{
          Utils.toast(R.string.no_installation_qq);
        }

      }
    });
  }


  //判断手机号码或email是否已存在
  public void isExist(final String phone, final String email, final Action1<Boolean> action1) {
    // Uses a new AccountApi instead of the field, so this works even before onViewCreated. If the
    // server returns null data, action1 is never called and the caller gets no answer.
    AndroidObservable.bindFragment(this, new AccountApi().existPhoneOrEmail(phone, email))
        .take(1)
        .subscribe(new Action1<AccountApi.ExistData>() {

          @Override public void call(AccountApi.ExistData existData) {
            if (existData != null) {
              action1.call(existData.exist);
            }
          }
        });
  }

  //登录或注册完成跳转
  public void jumpTo() {
    // Skips navigation once the activity is finishing. The stored ordinal is mapped back to JumpTo
    // and handed to Utils.postLogin with the request code.
    if (!getActivity().isFinishing()) {
      Utils.postLogin(getActivity(), UserAccountActivity.JumpTo.values()[jumpTo], requestCode);
    }
  }

  /**
   * 验证码的等待时间
   */
  Handler handler = new Handler(Looper.myLooper()) {
    public void handleMessage(Message msg) {
      int time = msg.what;
      if (txtPhoneCode != null && isAdded()) {
        txtPhoneCode.setText(getString(R.string.register_get_captcha_time, time));
        // At 1 the button is reset at once, so the "1" label is replaced straight away by the
        // initial text.
        if (time == 1) {
          resetTime();
        }
      }
    }
  };

  public void loginProgress() {
    // The null check stops a second dialog from stacking on the first. isAdded is needed because
    // getActivity is used to build the dialog.
    if (isAdded() && progress == null) {
      progress = new ProgressDialog(getActivity());
      progress.setMessage(getString(R.string.progress_loading));
      progress.setCancelable(false);
      progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.action_cancel),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // Cancel also clears the field, so that LoginFragment.login, which refuses to run
              // while progress is non-null, can start again.
              if (progress != null) {
                progress.dismiss();
                progress = null;
              }
            }
          });
      progress.show();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The Weibo authorisation result comes back through the activity result, so it is passed to
    // the Weibo SDK before the default handling.
    WeiBoApi.authorizeCallBack(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register call in onViewCreated, so bus events reach this fragment only while
    // its view exists.
    DorraTecApplication.getInstance().getBus().unregister(this);
  }

  public void onEventMainThread(AccountEvent event) {
    // Events whose job has no state are ignored. Every registered BaseFragment receives each
    // AccountEvent.
    if (event.getJob().getState() != null) {
      if (progress != null) {
        progress.dismiss();
        progress = null;
      }
      AccountExtra account = event.getAccount();
      //第三方账户未绑定手机号时跳转绑定
      if (account != null && account.isThirdPartyAccount() && TextUtils.isEmpty(
          account.getPhone())) {
        ((UserAccountActivity) getActivity()).changeFragment(
            UserAccountActivity.LaunchItem.LAUNCH_BIND_PHONE, true);
      } else {
        // Any account other than a third-party one without a phone goes straight to the post-login
        // target.
        jumpTo();
      }
    }
  }

  public void onStop() {
    super.onStop();
    // Cancelling the countdown here stops ticks while the fragment is stopped and returns the
    // button to its initial label and background.
    resetTime();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    accountApi = new AccountApi();
    if (getArguments() != null) {
      // Bundle.getInt returns 0 when a key is missing. So arguments without "jump_to" give ordinal
      // 0, and arguments without "requestCode" give 0 instead of -1.
      jumpTo = getArguments().getInt("jump_to");
      requestCode = getArguments().getInt("requestCode");
    }
    DorraTecApplication.getInstance().getBus().register(this);
  }

  /**
   * 重置时间
   */
  public void resetTime() {
    // Does nothing until startTime has stored the label view, so isTiming and time stay unchanged
    // before the first countdown.
    if (txtPhoneCode != null) {
      if (timerTask != null) {
        timerTask.cancel();
        timerTask = null;
      }
      txtPhoneCode.setText(getString(R.string.register_get_captcha));
      txtPhoneCode.setBackgroundResource(R.drawable.follow_red_default);
      isTiming = false;
      time = 60;
    }
  }

  public void sendSMSCode(String phone, String captcha) {
    // The SMS request is subscribed with no callback and is not bound to the fragment, so its
    // result and errors are not handled here.
    accountApi.sendSMS(phone, captcha).subscribe();
  }

  public void startTime(TextView txtPhoneCode) {
    // Each call creates a new daemon Timer whose first tick runs immediately, followed by one
    // every 1000 ms. isTiming is set so callers can tell a countdown is running.
    this.txtPhoneCode = txtPhoneCode;
    isTiming = true;
    timer = new Timer(true);
    timerTask = new SendSMSTimerTask();
    timer.schedule(timerTask, 0, 1000);
    this.txtPhoneCode.setBackgroundResource(R.drawable.follow_gray_default);
  }

  class SendSMSTimerTask extends TimerTask {
    public void run() {
      // Runs on the Timer thread. It only changes the counter and posts the value, leaving all
      // view updates to the handler.
      time--;
      handler.sendEmptyMessage(time);
    }
  }
}
