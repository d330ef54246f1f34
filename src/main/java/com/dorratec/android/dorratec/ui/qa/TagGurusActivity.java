/*
 * Opens a screen for the tags value passed as a string extra. onCreate sets the layout, title and
 * back button, then places a TagGurusFragment built from that value into the content container.
 * Launching through startActivity ensures the extra is set.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class TagGurusActivity extends BaseActivity {
    public static final String TAGS = "tags";

    public static void startActivity(Activity activity, String tags) {
        Intent intent = new Intent(activity, TagGurusActivity.class);
        intent.putExtra(TAGS, tags);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_topic);
        PushAgent.getInstance(this).onAppStart();

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when the activity was started without the TAGS extra.
        String tag = getIntent().getStringExtra(TAGS);

        setTitle(R.string.gurus);
        setFragment(R.id.content, TagGurusFragment.createFragment(tag));
    }
}
