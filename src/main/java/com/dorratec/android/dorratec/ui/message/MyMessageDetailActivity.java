/*
 * Hosts one conversation. startActivity packs the other user's id and display name into the
 * intent. onCreate reads them back to set the title, to offer a send action and to place a
 * MyMessageDetailFragment for that user in R.id.content. The back arrow of the title bar finishes
 * the screen.
 */
package com.dorratec.android.dorratec.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

// One conversation: the messages with a person (or the site's notices), and writing to that person.
public class MyMessageDetailActivity extends BaseActivity {
    /**
     * Intent keys read back in onCreate; an extra that was never put reads as null there.
     */
    public static final String EXTRA_USER = "with_user";
    public static final String EXTRA_NAME = "with_name";

    public static void startActivity(Activity activity, String withUser, String withName) {
        Intent intent = new Intent(activity, MyMessageDetailActivity.class);
        intent.putExtra(EXTRA_USER, withUser);
        intent.putExtra(EXTRA_NAME, withName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final String withUser = getIntent().getStringExtra(EXTRA_USER);
        final String withName = getIntent().getStringExtra(EXTRA_NAME);
        // A null or empty name falls back to the generic my_message title.
        if (TextUtils.isEmpty(withName)) {
            setTitle(R.string.my_message);
        } else {
            setTitle(withName);
        }
        // The send action appears only when there is a user id, because MyMessageSendActivity is
        // started for that id and name; without one the screen only lists messages.
        if (!TextUtils.isEmpty(withUser)) {
            onNext(View.VISIBLE, R.string.message_send, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyMessageSendActivity.startActivity(MyMessageDetailActivity.this, withUser, withName);
                }
            });
        }
        // The fragment gets the same id even when it is null or empty, and it filters its request
        // by that id.
        setFragment(R.id.content, MyMessageDetailFragment.createFragment(withUser));
    }
}
