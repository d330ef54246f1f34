/*
 * Hosts MyInfoFragment for either the signed-in user's Q&A summary or another user's profile,
 * depending on whether a uuid extra is passed. With no uuid it logs a tracking event and sets a
 * fixed title. With a uuid the title is left alone here; the fragment sets it from the loaded
 * user's name.
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class MyInfoActivity extends BaseActivity {
    /**
     * Key used both for this intent extra and for MyInfoFragment's argument bundle.
     */
    public static String UUID = "uuid";

    public static void startActivity(Activity activity, String uuid) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        intent.putExtra(UUID, uuid);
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
                finish();
            }
        });
        String uuid = getIntent().getStringExtra(UUID);
        // No uuid means the signed-in user's own profile.
        if (uuid == null) {
            Utils.sendTrackerByEvent("profile_qa");
            setTitle(R.string.user_qa);
        }
        setFragment(R.id.deck_fragment, MyInfoFragment.createFragment(uuid));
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
