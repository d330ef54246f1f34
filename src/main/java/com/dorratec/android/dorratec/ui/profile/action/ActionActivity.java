/*
 * Hosts one ActionFragment that lists a user's activity summary. startActivity passes an optional
 * uuid extra. With no uuid the page is the viewer's own and the title is set here; otherwise the
 * fragment sets the title once the profile has loaded. onMessage lets the fragment add a
 * private-message button to the title bar. The title bar's back button and the home menu item both
 * close the activity.
 */
package com.dorratec.android.dorratec.ui.profile.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class ActionActivity extends BaseActivity {
    /**
     * Key for the uuid, used both as the intent extra here and as the fragment argument in
     * ActionFragment.
     */
    public static String UUID = "uuid";

    public static void startActivity(Activity activity, String uuid) {
        Intent intent = new Intent(activity, ActionActivity.class);
        intent.putExtra(UUID, uuid);
        activity.startActivity(intent);
    }

    // The title bar's button that writes the user a private message.
    public void onMessage(View.OnClickListener listener) {
        // Makes the title bar's next button visible with the private-mail label and the caller's
        // click handler.
        onNext(View.VISIBLE, R.string.private_mail, listener);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitleView(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        String uuid = getIntent().getStringExtra(ActionActivity.UUID);
        // A missing uuid means the viewer's own page, so the bookmark title is set here.
        if (uuid == null) {
            setTitle(R.string.my_bookmark);
        }
        // The uuid is passed on unchanged, null included, so the fragment picks the same
        // own-or-other path.
        setFragment(R.id.content, ActionFragment.createFragment(uuid));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
