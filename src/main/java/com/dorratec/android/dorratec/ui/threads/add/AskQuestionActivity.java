/*
 * Runs a two-step ask-a-question screen: the activity owns the title and description boxes and
 * swaps TitleFragment and LabelFragment into R.id.content. Typing a title updates qaTitle, starts
 * a search whose result goes to the current TitleFragment, and refreshes the submit action through
 * onNextStep. The fragments edit two label lists through the public add and remove methods:
 * tempLabelList for picks in progress, finalLabelList for the labels sent. Submitting posts the
 * title, description and joined labels through ThreadApi, then opens the new thread's page and
 * closes. Back and the title-bar close both go through finishActivity's dialogs.
 */
package com.dorratec.android.dorratec.ui.threads.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.thread.HomeActivity;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class AskQuestionActivity extends BaseActivity {
  /**
   * Intent extra keys; QA_TITLE here is a key string, separate from the QAItem.QA_TITLE enum
   * constant.
   */
  public static String TAG = "tag";
  public static String CATEGORY = "category";
  public static String SEARCH_QUERY = "search_query";
  public static String QA_TITLE = "qa_share";
  public final int CHOOSE_LABEL_MAX_SIZE = 5;
  /**
   * Latest text of the description box, read on submit; null until the box is first edited.
   */
  public String description;
  private EditText editText;
  private TextView txtDelete;
  private EditText descriptionEditText;
  private TextView descriptionDelete;

  private ThreadApi threadApi;

  private String tag;
  private String category;
  private String searchQuery;

  /**
   * Current question title: starts empty, is seeded from the search query, and then tracks the
   * title box.
   */
  private String qaTitle = "";

  /**
   * tempLabelList holds picks made during a label step; finalLabelList holds the labels sent with
   * the question, seeded with the intent's tag.
   */
  private List<String> tempLabelList = new ArrayList<String>();
  private List<String> finalLabelList = new ArrayList<String>();

  public static void startActivity(Activity activity, String tag, String category, String
          searchQuery) {
    Intent intent = new Intent(activity, AskQuestionActivity.class);
    intent.putExtra(AskQuestionActivity.TAG, tag);
    intent.putExtra(AskQuestionActivity.CATEGORY, category);
    intent.putExtra(AskQuestionActivity.SEARCH_QUERY, searchQuery);
    activity.startActivity(intent);
  }

  /**
   * Hides the keyboard, then picks a confirmation dialog by the current fragment. On the title
   * step, confirming finishes the activity; on the label step, it discards the temporary picks and
   * returns to the title step. Any other fragment gets no dialog.
   */
  private void finishActivity() {
    Utils.hideSoftInput(editText);
    if (getCurrentFragment() instanceof TitleFragment) {
      Utils.showDialog(this, R.string.ask_question_exit_title,
              R.string.ask_question_exit_content, R.string.comments_cancel, R.string.ask_question_exit_ok,
              null, new Action0() {
                @Override
                public void call() {
                  finish();
                }
              });

    }
    if (getCurrentFragment() instanceof LabelFragment) {
      Utils.showDialog(this, R.string.ask_cancel_title, R.string.ask_cancel_content, R.string.comments_cancel,
              R.string.ask_question_exit_ok, null, new Action0() {
                @Override
                public void call() {
                  tempLabelList.clear();
                  launch(QAItem.QA_TITLE);
                }
              });
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ask_question);
    findViewById(R.id.home_line).setVisibility(View.VISIBLE);
    threadApi = new ThreadApi();
    initTitleView(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishActivity();
      }
    });

    tag = getIntent().getStringExtra(AskQuestionActivity.TAG);
    category = getIntent().getStringExtra(AskQuestionActivity.CATEGORY);
    searchQuery = getIntent().getStringExtra(AskQuestionActivity.SEARCH_QUERY);
    if (!TextUtils.isEmpty(searchQuery)) {
      qaTitle = searchQuery;
    }

    // A tag passed in is preselected, so a seeded title plus tag already makes the question
    // submittable without the label step.
    if (!TextUtils.isEmpty(tag)) {
      finalLabelList.add(tag);
    }
    launch(QAItem.QA_TITLE);
    findViewById(R.id.how_ask).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        com.dorratec.android.dorratec.ui.reply.HomeActivity.startActivity(AskQuestionActivity
                .this,
                "2DyXUDO7e", "1");
      }
    });
    editText = (EditText) findViewById(R.id.edit_title);
    descriptionEditText = (EditText) findViewById(R.id.description_edit);

    // The title is set before the watcher is attached, so the seeded query starts no search and
    // does not touch txtDelete, which is only looked up further down.
    editText.setText(qaTitle);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, final int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        final String content = s.toString();
        // qaTitle is updated first because onNextStep reads it through isSubmit.
        qaTitle = content;
        txtDelete.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        // The callback checks the fragment when the result arrives, so a result after the switch
        // to LabelFragment is not passed on.
        AskQuestionActivity.this.startSearchTask(new Action1<String>() {
          @Override
          public void call(String s) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof TitleFragment) {
              ((TitleFragment) fragment).onSearch(content);
            }
          }
        }, content);
        onNextStep();
      }
    });
    descriptionEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String content = s.toString();
        // description is only set here, so an untouched box leaves it null on submit.
        description = content;
        descriptionDelete.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
      }
    });
    findViewById(R.id.continue_ask).

            setOnClickListener(new View.OnClickListener()

            {
              @Override
              public void onClick(View v) {
                ((TitleFragment) getCurrentFragment()).hideSearchContent();
              }
            });

    txtDelete = (TextView)

            findViewById(R.id.text_delete_question);

    descriptionDelete = (TextView)

            findViewById(R.id.text_delete_description);

    txtDelete.setOnClickListener(new

                                         View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                             editText.setText("");
                                           }
                                         }

    );
    descriptionDelete.setOnClickListener(new

                                                 View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                     descriptionEditText.setText("");
                                                   }
                                                 }

    );
    // Initial pass so the submit action and close colour reflect a seeded title and tag.
    onNextStep();
    Utils.sendTrackerByEvent("qa_askquestion");

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here and never reaches the default handling; it goes through the same
    // dialogs as the title-bar button.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishActivity();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * When isSubmit is true the close text gets the weak colour and the action is shown with no
   * listener. Example: title "why" with no labels gives true and an inert action; adding one label
   * gives false and wires askQuestionText.
   */
  public void onNextStep() {
    TextView close = (TextView) findViewById(R.id.txt_close);
    close.setTextColor(isSubmit() ? getResources().getColor(R.color.weak_color)
            : getResources().getColor(R.color.title_color));
    onNext(View.VISIBLE, R.string.action_submit, isSubmit() ? null : new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        askQuestionText();
      }
    });
  }

  /**
   * Called by the fragments; add does not skip duplicates, and remove drops only the first equal
   * entry.
   */
  public void addTempLabelList(String labelTemp) {
    tempLabelList.add(labelTemp);
  }

  public void addFinalLabelList(String labelTemp) {
    finalLabelList.add(labelTemp);
  }

  public void removeTempLabelList(String label) {
    tempLabelList.remove(label);
  }

  public void removeFinalLabelList(String label) {
    finalLabelList.remove(label);
  }

  /**
   * Appends rather than replaces, so labels already in finalLabelList stay.
   */
  public void setLabelList(List<String> list) {
    finalLabelList.addAll(list);
  }

  /**
   * Both getters return the lists themselves, so a caller's changes alter what is submitted.
   */
  public List<String> getTempLabelList() {
    return tempLabelList;
  }

  public List<String> getFinalLabelList() {
    return finalLabelList;
  }

  /**
   * The title step replaces the content without the back stack; the label step is created with the
   * current qaTitle and passes true for the back-stack flag.
   */
  public void launch(QAItem item) {
    switch (item) {
      case QA_TITLE:
        setFragment(TitleFragment.createFragment());
        break;
      case QA_LABEL:
        setFragment(LabelFragment.
                        createFragment(qaTitle),
                true);
        break;
      default:
        break;
    }
  }

  /**
   * Styles a label as picked (white on filled blue) or not, and stores the state as a Boolean view
   * tag.
   */
  public void setLabelBackground(TextView labelText, boolean isTrue) {
    labelText.setTextColor(isTrue ? getResources().getColor(R.color.white)
            : getResources().getColor(R.color.blue_color));
    labelText.setBackgroundResource(isTrue
            ? R.drawable.blue_board_selected_bg : R.drawable.blue_board_bg);
    labelText.setTag(isTrue);
  }

  /**
   * The fragment in R.id.content decides which dialog appears, where search results go and what
   * the continue button casts to.
   */
  private Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.content);
  }

  public void setFragment(Fragment fragment) {
    setFragment(R.id.content, fragment, false);
  }

  private void setFragment(Fragment fragment, boolean addToBackStack) {
    setFragment(R.id.content, fragment, addToBackStack);
  }

  /**
   * Search mode shows content_title and hides the description editor; the two are always set
   * opposite.
   */
  public void showSearchTitle(boolean isShow) {
    findViewById(R.id.content_title).setVisibility(isShow ? View.VISIBLE : View.GONE);
    findViewById(R.id.layout_edit_description).setVisibility(isShow ? View.GONE : View.VISIBLE);
  }

  public void showQuestionTitle(boolean isShow) {
    findViewById(R.id.layout_edit_title).setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  /**
   * True means not ready: an empty title or no final label. It is false only for a non-empty title
   * with at least one label.
   */
  public boolean isSubmit() {
    return TextUtils.isEmpty(qaTitle) || finalLabelList.size() <= 0;
  }

  public void askQuestionText() {
    // Only the label count is rechecked here. Labels are joined by commas with the category
    // appended, e.g. labels [a, b] and category c give "a,b,c"; a null category adds nothing.
    if (finalLabelList.size() > 0) {
      final ProgressDialog dialog = Utils.getProgressDialog(this, R.string.progress_submit);
      dialog.show();
      threadApi.askSchoolQuestion(qaTitle, description, Joiner.on(",").join(finalLabelList)
              + (category == null ? "" : "," + category), null,
              null)
              .subscribe(
                      new Action1<ThreadApi.AskQuestionResultJson>() {
                        @Override
                        public void call(ThreadApi.AskQuestionResultJson json) {
                          dialog.dismiss();
                          // A null response only dismisses the dialog and leaves the screen open.
                          if (json != null) {
                            Utils.sendTrackerByAction("socialbehavior_ask");
                            // Sharing is offered when the stored question_share preference comes
                            // back null.
                            boolean isShare = Utils.getPreferencesValue("question_share") == null;

                            HomeActivity.startActivity(AskQuestionActivity.this, json.id, isShare);
                            finish();
                          }
                        }
                      });
    }
  }

  public enum QAItem {
    QA_TITLE,
    QA_LABEL
  }
}
