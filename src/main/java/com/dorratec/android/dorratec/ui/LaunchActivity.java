package com.dorratec.android.dorratec.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dorratec.android.dorratec.ui.welcome.AdvertisementActivity;
import com.dorratec.android.dorratec.ui.welcome.SlidesActivity;

// The launcher: the slides once for each new version of the app, else the advertisement; both lead to the home screen.
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isUpgradeBase(Utils.getLocalVersionCode(this))) {
            SlidesActivity.startActivity(this, getIntent().getData());
        } else {
            AdvertisementActivity.startActivity(this);
            finish();
        }
    }
}
