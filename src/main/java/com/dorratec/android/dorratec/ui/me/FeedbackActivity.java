package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class FeedbackActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    FeedbackFragment feedbackFragment;

    public static void startActivity(Activity activity, String title) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackFragment != null) {
                    feedbackFragment.hideSoft();
                }
                finish();
            }
        });
        setTitle(R.string.me_feedback);
        feedbackFragment = FeedbackFragment.createFragment(getIntent().getStringExtra(EXTRA_TITLE));
        setFragment(R.id.deck_fragment, feedbackFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
