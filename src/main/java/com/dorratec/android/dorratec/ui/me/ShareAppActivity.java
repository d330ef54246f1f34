/*
 * Hosts ShareAppFragment in fragment_container under a fixed title, using the same layout resource
 * as SettingsActivity. A back click in the title bar closes the activity. startActivity opens it
 * with no extras.
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class ShareAppActivity extends BaseActivity {

	
	public static void startActivity(Activity activity){
		Intent intent = new Intent(activity,ShareAppActivity.class);
		activity.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968597);
        PushAgent.getInstance(this).onAppStart();
        initTitleView(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  finish();
              }
          });
        setTitle(2131232412);
        setFragment(R.id.fragment_container, ShareAppFragment.createFragment());
    } 
}
