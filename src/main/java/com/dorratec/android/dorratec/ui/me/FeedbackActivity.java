/*
 * Shows the feedback fragment in the base layout and passes it a title and an optional feedback
 * kind taken from the launching intent. The two startActivity helpers differ only in whether a
 * kind is attached. The kind travels as its enum ordinal, and the fragment receives -1 when none
 * was sent. The title-bar back listener hides the soft keyboard through the fragment before
 * finishing.
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.profile.FeedbackFragment;
import com.umeng.message.PushAgent;

public class FeedbackActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_KIND = "kind";
    FeedbackFragment feedbackFragment;

    // What the feedback is about, chosen beforehand by the screen that asks for it.
    public enum Kind {
        /**
         * The ordinal, not the name, is sent in the intent, so reordering these constants changes
         * what the fragment receives for an existing value.
         */
        ABNORBAL,
        CONTENT,
        OTHER,
    }

    public static void startActivity(Activity activity, String title) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String title, Kind kind) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        // Sent as an int, e.g. CONTENT arrives as 1; kind must not be null here or ordinal()
        // throws.
        intent.putExtra(EXTRA_KIND, kind.ordinal());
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
                    // The keyboard is hidden through the fragment before finish, since the
                    // fragment owns the input fields.
                    feedbackFragment.hideSoft();
                }
                finish();
            }
        });
        setTitle(R.string.me_feedback);
        feedbackFragment = FeedbackFragment.createFragment(getIntent().getStringExtra(EXTRA_TITLE),
                getIntent().getIntExtra(EXTRA_KIND, -1));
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
