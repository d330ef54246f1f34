/*
 * Hosts the conversation list: onCreate sets the shared activity_home layout, a title bar whose
 * back arrow finishes the screen and the my_message title, then puts a MyMessageGroupFragment into
 * R.id.content.
 */
package com.dorratec.android.dorratec.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

// The user's conversations, one a person (and the site's notices).
public class MyMessageGroupActivity extends BaseActivity {

    /**
     * It needs no extras, so any activity can open it with only itself as the argument.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyMessageGroupActivity.class));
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
        setTitle(R.string.my_message);
        setFragment(R.id.content, MyMessageGroupFragment.createFragment());
    }
}
