/*
 * Hosts one settings page in fragment_container, chosen by a SetItem sent as an intent extra. The
 * title bar's back click closes the activity. startActivity is the entry point that packs the
 * extra, and onCreate unpacks it into SettingsFragment.
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class SettingsActivity extends BaseActivity {

	/**
	 * Constants are passed by ordinal, so their order maps to the page shown; SET_ARTS gets no
	 * rows from SettingsFragment.
	 */
	public enum SetItem{SET_LANGUAGE,SET_LOADING_IMAGE,SET_ARTS};
	public static final String SET_KEY = "set_key";
	public static void startActivity(Activity activity,SetItem setItem){
		Intent intent = new Intent(activity,SettingsActivity.class);
		intent.putExtra(SET_KEY, setItem.ordinal());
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
        // Without the extra, the language page is shown.
        int setKey = getIntent().getIntExtra(SET_KEY, SetItem.SET_LANGUAGE.ordinal());
        setFragment(R.id.fragment_container, SettingsFragment.createFragment(setKey));
    } 

}
