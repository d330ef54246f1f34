/*
 * Lets JavaScript open a native answer screen and get back the answer it produces. startActivity
 * stores the callback and launches one of two activities with request code 100. The listener
 * registered in the constructor later passes the "answer" extra to that stored callback when the
 * result arrives with result code 200. A second call before a result replaces the earlier
 * callback.
 */
package com.dorratec.android.dorratec.react.modules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.rich_editor.EditAnswerActivity;
import com.dorratec.android.dorratec.ui.threads.AnswerActivity;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = "AddAnswerModule")
public class AddAnswerModule extends ReactContextBaseJavaModule {

  /**
   * Written by startActivity and read by the result listener; it is not cleared after use.
   */
  public Callback callback;

  public AddAnswerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    reactContext.addActivityEventListener(new ActivityEventListener() {
      @Override
      public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both request code 100 and result code 200 must match; any other result leaves the
        // callback uninvoked.
        if (requestCode == 100 && callback != null && resultCode == 200) {
          String html = data.getStringExtra("answer");
          callback.invoke(html);
        }
      }

      @Override
      public void onNewIntent(Intent intent) {

      }
    });
  }

  @Override
  public String getName() {
    return "AddAnswerModule";
  }

  @ReactMethod
  public void startActivity(String id, String replyId, Callback callback) {
    this.callback = callback;
    // An empty or null replyId opens AnswerActivity; otherwise EditAnswerActivity is opened and
    // also receives "reply_id".
    Intent intent = new Intent(getCurrentActivity(), TextUtils.isEmpty(replyId) ?
        AnswerActivity.class : EditAnswerActivity.class);
    intent.putExtra("id", id);
    if (!TextUtils.isEmpty(replyId)) {
      intent.putExtra("reply_id", replyId);
    }
    // Request code 100 must match the check in onActivityResult.
    getCurrentActivity().startActivityForResult(intent, 100);
  }
}
