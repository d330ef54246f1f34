/*
 * Shows a static disclaimer: onCreate sets activity_disclaimer, a title bar whose back arrow
 * finishes the screen, the disclaimer_title title and the disclaimer_content text. It reads no
 * extras.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

/** What the program pages say about where their data comes from and how far it can be trusted. */
public class DisclaimerActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DisclaimerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Title and body both come from string resources, so the text follows the device's
        // language resources.
        setTitle(R.string.disclaimer_title);
        ((TextView) findViewById(R.id.disclaimer_content)).setText(R.string.disclaimer_content);
    }
}
