/*
 * Hosts QAInviteFragment for inviting people to answer a question: startActivity packs the
 * question id and a tags string into the intent, and onCreate reads them back, sets the invite
 * title and places the fragment in the deck container. The title bar's click handler only finishes
 * the activity.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class QAInviteActivity extends BaseActivity {
    /**
     * These keys also name the fragment's argument bundle in QAInviteFragment.createFragment, so
     * both sides must keep using the same constants.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TAGS="tags";
    public static void startActivity(Activity activity, String id,String tags) {
        final Intent intent = new Intent(activity, QAInviteActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TAGS, tags);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck);
        PushAgent.getInstance(this).onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

       String id = getIntent().getStringExtra(EXTRA_ID);
        String tags = getIntent().getStringExtra(EXTRA_TAGS);
        setTitle(R.string.invite_answer);
        setFragment(R.id.deck_container, QAInviteFragment.createFragment(id, tags));
    }
}
