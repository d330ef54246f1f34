/*
 * Hosts the comment list for a thread or for one of its replies. startActivity packs the ids and
 * the name into intent extras, and onCreate hands the same extras to a CommentsFragment placed in
 * R.id.content.
 */
package com.dorratec.android.dorratec.ui.threads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class CommentsActivity extends BaseActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_REPLY_ID = "reply_id";
    public static final String EXTRA_NAME = "name";

    public static void startActivity(Activity activity, String id, String replyID, String name) {
        Intent intent = new Intent(activity, CommentsActivity.class);
        intent.putExtra(EXTRA_ID, id);
        // A null reply id is left out, so getStringExtra returns null and the fragment loads
        // thread-level comments.
        if(replyID != null) {
            intent.putExtra(EXTRA_REPLY_ID, replyID);
        }
        intent.putExtra(EXTRA_NAME, name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Utils.sendTrackerByEvent("qa_answer_comment");
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        // The title bar's back action only finishes this activity.
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setFragment(R.id.content, CommentsFragment.createFragment(
                getIntent().getStringExtra(EXTRA_ID),
                getIntent().getStringExtra(EXTRA_REPLY_ID),
                getIntent().getStringExtra(EXTRA_NAME)));
    }

}
