/*
 * Hosts the text box for writing a comment or a reply on a thread and posts it through ThreadApi.
 * createFragment packs the thread id, optional reply id and name into arguments, and onCreateView
 * reads them back. A text watcher keeps the host AddCommentActivity's submit action in step with
 * whether text is present, and that action runs nextClick. isCommentIng blocks repeated submits
 * while a request is in flight.
 */
package com.dorratec.android.dorratec.ui.threads.add;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.Locale;

import rx.functions.Action1;

public class AddCommentFragment extends Fragment {

  private View.OnClickListener nextClick;
  private EditText title;
  private ThreadApi threadApi;
  /**
   * Set when a submit starts and cleared only after a non-null response, or by the owner through
   * setIsCommentIng.
   */
  private boolean isCommentIng = false;

  public static AddCommentFragment createFragment(String id, String replyId, String name, boolean
          isShowName) {
    AddCommentFragment fragment = new AddCommentFragment();
    Bundle arguments = new Bundle();
    arguments.putString("id", id);
    // reply_id is left out for an empty value, so onCreateView reads null and treats the post as a
    // top-level comment.
    if (!TextUtils.isEmpty(replyId)) {
      arguments.putString("reply_id", replyId);
    }
    arguments.putString("name", name);
    arguments.putBoolean("is_show_name", isShowName);
    fragment.setArguments(arguments);
    return fragment;
  }

  private void initNextStepVisible(EditText title) {
    // Only acts when hosted by AddCommentActivity: non-empty text shows the submit action wired to
    // nextClick, empty text hides it.
    if (getActivity() instanceof AddCommentActivity) {
      if (!TextUtils.isEmpty(title.getText() + "")) {
        ((AddCommentActivity) this.getActivity()).onNext(View.VISIBLE, R.string.action_submit,
                nextClick);
      } else {
        ((AddCommentActivity) this.getActivity()).onNext(View.GONE, 0, null);
      }
    }
  }

  public void hideSoft() {
    if (title != null) {
      Utils.hideSoftInput(title);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
          savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_add_comment, container, false);

    final String id = getArguments().getString("id");
    final String replyId = getArguments().getString("reply_id");
    String name = getArguments().getString("name");
    boolean isShowName = getArguments().getBoolean("is_show_name");
    title = (EditText) view.findViewById(R.id.title);
    threadApi = new ThreadApi();
    title.requestFocus();
    title.setFocusable(true);
    // With name "x" and isShowName true the box starts as "@x" and the cursor is placed after it.
    if (!TextUtils.isEmpty(name) && isShowName) {
      title.setText(String.format(Locale.getDefault(), "@%s", name));
    }
    title.setSelection(title.getText().length());

    nextClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Guard against double taps: a click while a request is pending does nothing.
        if (!isCommentIng) {
          isCommentIng = true;
          String strTitle = title.getText() + "";

          final ProgressDialog dialog = Utils.getProgressDialog(AddCommentFragment.this
                  .getActivity(), R.string.progress_loading);
          dialog.show();

          threadApi.addComment(id, replyId, strTitle)
                  .subscribe(new Action1<ThreadApi.CommentJson>() {
                    @Override
                    public void call(ThreadApi.CommentJson json) {
                      dialog.dismiss();
                      if (json != null) {
                        hideSoft();
                        // Only a top-level comment (no reply id) triggers a getThread fetch for
                        // the thread before the activity closes.
                        if (replyId == null) {
                          threadApi.getThread(id, false).subscribe();
                        }
                        isCommentIng = false;
                        Utils.sendTrackerByAction("socialbehavior_answercomment");
                        getActivity().finish();
                      }
                    }
                  });
        }
      }
    };
    title.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        initNextStepVisible(title);
      }
    });
    // Called once here so the submit action matches any prefilled "@name" text before the first
    // edit.
    initNextStepVisible(title);
    // The keyboard is requested 100 ms later instead of at once, after the view returned here has
    // been handed back.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        Utils.showSoftInput(title);
      }
    }, 100);
    return view;
  }

  /**
   * Lets the owner reset the guard that nextClick sets.
   */
  public void setIsCommentIng(boolean isCommentIng) {
    this.isCommentIng = isCommentIng;
  }
}
