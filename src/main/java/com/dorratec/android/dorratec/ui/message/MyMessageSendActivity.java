/*
 * Hosts the compose screen for sending a message to one user. startActivity puts the recipient id
 * and name into intent extras. onCreate reads them back, picks a title from the name, and gives
 * the recipient id to MyMessageSendFragment. The title's back action hides the keyboard before
 * closing.
 */
package com.dorratec.android.dorratec.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class MyMessageSendActivity extends BaseActivity {
    /**
     * Public because MyMessageSendFragment uses the same key for its arguments bundle.
     */
    public static String OTHER_USER = "other_user";
    private static String OTHER_NAME = "other_name";

    MyMessageSendFragment myMessageSendFragment;

    public static void startActivity(Activity activity, String other_user, String other_name) {
        Intent intent = new Intent(activity, MyMessageSendActivity.class);
        intent.putExtra(OTHER_USER, other_user);
        intent.putExtra(OTHER_NAME, other_name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);

        PushAgent.getInstance(this).onAppStart();

        // Hides the soft keyboard before closing so it does not stay open over the previous
        // screen.
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myMessageSendFragment != null) {
                    myMessageSendFragment.hideSoft();
                }
                finish();
            }
        });

        String other_user = getIntent().getStringExtra(OTHER_USER);
        String other_name = getIntent().getStringExtra(OTHER_NAME);
        // With no name, the generic title is used; with a name, the title includes it and a
        // tracking event is recorded.
        if (other_name == null) {
            setTitle(getResources().getString(R.string.message_send_title));
        } else {
            Utils.sendTrackerByEvent("qa_answer_profile_sendmessage");
            setTitle(getResources().getString(R.string.send_message_title, other_name));
        }
        myMessageSendFragment = MyMessageSendFragment.createFragment(other_user);
        setFragment(R.id.content, myMessageSendFragment);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The home/up item only finishes, without the keyboard hiding done by the title click
            // handler.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
