/*
 * Hosts the invite-to-answer screen. startActivity packs a thread id and a tags string into the
 * intent. onCreate reads them back, shows the invite line and the titled header, and places a
 * HomeFragment built from the same two values into the content container.
 */
package com.dorratec.android.dorratec.ui.threads.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

/**
 * User interface for the "Invitation to Answer" function.
 */
public class HomeActivity extends BaseActivity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TAGS = "tags";

    public static void startActivity(Activity activity, String id, String tags) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TAGS, tags);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        // The header's back action simply finishes this screen.
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Either extra can be null if the caller passed null; both go to the fragment unchanged.
        String id = getIntent().getStringExtra(EXTRA_ID);
        String tags = getIntent().getStringExtra(EXTRA_TAGS);
        setTitle(R.string.invite_to_answer);

        HomeFragment homeFragment = HomeFragment.createFragment(id, tags);
        setFragment(R.id.content, homeFragment);
        Utils.sendTrackerByEvent("qa_question_invitetoanswer");
    }
}
