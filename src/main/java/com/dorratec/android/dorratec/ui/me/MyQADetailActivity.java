/*
 * Hosts a MyQADetailFragment that lists one kind of a user's Q&A content or follows. The chosen
 * QAItem travels as its ordinal in the intent. onCreate reads it back with MY_QUESTION as the
 * default and passes it, with the uuid and account name, to MyQADetailFragment.createFragment.
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class MyQADetailActivity extends BaseActivity {
  public static final String QA_ID = "id";
  public static final String UUID = "uuid";
  public static final String ACCOUNT_NAME = "account_name";

  /**
   * Each constant's ordinal is what intents and fragment arguments carry, so reordering constants
   * changes which list a stored value opens.
   */
  public enum QAItem {
    MY_QUESTION,
    MY_ANSWER,
    MY_LIKED_QA,
    MY_LIKED_REPLY,
    MY_FOLLOWED_TAGS,
    MY_FOLLOWED_SMQ,
    MY_FOLLOWED_USERS
  }

  public static void startActivity(Activity activity, QAItem qaItem,
                                   String uuid, String name) {
    Intent intent = new Intent(activity, MyQADetailActivity.class);
    intent.putExtra(QA_ID, qaItem.ordinal());
    intent.putExtra(UUID, uuid);
    intent.putExtra(ACCOUNT_NAME, name);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);
    PushAgent.getInstance(this).onAppStart();
    initTitleView(new FinishClickListener(this));
    setFragment(
        R.id.fragment,
        MyQADetailFragment.createFragment(
            getIntent().getIntExtra(QA_ID, QAItem.MY_QUESTION.ordinal()),
            getIntent().getStringExtra(UUID),
            getIntent().getStringExtra(ACCOUNT_NAME))
    );
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The action-bar home button closes the screen, just as the title-bar listener does.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
