/*
 * Opens a screen for writing a comment. startActivity packs an id, an optional reply id, a name
 * and a show-name flag into the intent. onCreate reads them back and hands them to an
 * AddCommentFragment placed in R.id.content. The activity keeps that fragment so that the title
 * bar's back action can hide the soft keyboard before finishing, and so that a failure event can
 * clear the fragment's commenting flag.
 */
package com.dorratec.android.dorratec.ui.threads.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class AddCommentActivity extends BaseActivity {

    private AddCommentFragment qaAddCommentsFragment;
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_REPLY_ID = "reply_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SHOW_NAME = "is_show_name";

    public static void startActivity(Activity activity, String id, String replyId, String name, boolean isShowNames) {
        Intent intent = new Intent(activity, AddCommentActivity.class);
        intent.putExtra(EXTRA_ID, id);
        // The reply id is stored only when it is non-null. getStringExtra returns null for a
        // missing extra, so onCreate reads null in either case.
        if (replyId != null) {
            intent.putExtra(EXTRA_REPLY_ID, replyId);
        }
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_SHOW_NAME, isShowNames);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check is needed because initTitleView runs before the fragment is
                // assigned below.
                if (qaAddCommentsFragment != null) {
                    qaAddCommentsFragment.hideSoft();
                }
                finish();
            }
        });

        String id = getIntent().getStringExtra(EXTRA_ID);
        String replyId = getIntent().getStringExtra(EXTRA_REPLY_ID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        // A missing flag defaults to false.
        boolean isShowNames = getIntent().getBooleanExtra(EXTRA_SHOW_NAME, false);
        setTitle(R.string.add_comment);
        qaAddCommentsFragment = AddCommentFragment.createFragment(id, replyId, name, isShowNames);
        setFragment(R.id.content, qaAddCommentsFragment);

        Utils.sendTrackerByEvent("qa_answer_comment_add");
    }

    @Override
    public void onEventMainThread(FailureEvent event) {
        // The base handling runs first. Then the fragment's in-progress state is turned off so
        // that a failed comment no longer counts as being sent.
        super.onEventMainThread(event);
        if (qaAddCommentsFragment != null) {
            qaAddCommentsFragment.setIsCommentIng(false);
        }
    }
}
