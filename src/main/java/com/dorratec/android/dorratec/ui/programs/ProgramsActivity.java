/*
 * Hosts the program list screen. startActivity packs the search options into intent extras;
 * onCreate reads them back and passes them to ProgramsFragment, which stores them as its own
 * arguments. onCreate also sets up tracking, the title back button, a shortcut to the institute
 * finder, an optional guide, and a receiver that closes the screen on the app's destroy broadcast.
 * onDestroy unregisters that receiver.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;
import com.umeng.message.PushAgent;

import rx.functions.Action0;

public class ProgramsActivity extends BaseActivity {

    /**
     * Keys shared with ProgramsFragment, which uses the same names in its argument bundle.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SLUG = "slug";
    public static final String EXTRA_SEARCH_TYPE = "search_type";
    public static final String EXTRA_MAJORS = "majorsId";
    public static final String EXTRA_OFFER = "offer";

    private DestroyBroadCast destroyBroadCast;

    public static void startActivity(Activity from, String slug, String name, boolean isSearchByInstitute, String majorsId, boolean isOffer) {
        Intent intent = new Intent(from, ProgramsActivity.class);
        intent.putExtra(EXTRA_SLUG, slug);
        intent.putExtra(EXTRA_NAME, name);
        // Stored as a boolean under the search-type key; read back with a default of false when
        // absent.
        intent.putExtra(EXTRA_SEARCH_TYPE, isSearchByInstitute);
        intent.putExtra(EXTRA_MAJORS, majorsId);
        intent.putExtra(EXTRA_OFFER, isOffer);
        from.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While a guide view is present, back presses are ignored.
        if (guideView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_only);
        Utils.sendTrackerByEvent("program_list");
        PushAgent.getInstance(this).onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String slug = getIntent().getStringExtra(EXTRA_SLUG);
        final String name = getIntent().getStringExtra(EXTRA_NAME);
        String majorsId = getIntent().getStringExtra(EXTRA_MAJORS);

        setFragment(R.id.fragment_portfolio, ProgramsFragment.createFragment(
                slug,
                name,
                getIntent().getBooleanExtra(EXTRA_SEARCH_TYPE, false),
                majorsId,
                getIntent().getBooleanExtra(EXTRA_OFFER, false)));
        // Opens the institute finder with this screen's slug, the DATABASE index and null as its
        // second argument.
        onGo(R.string.find_institute, new Action0() {
            @Override
            public void call() {
                HomeActivity.startActivity(ProgramsActivity.this, null, slug, HomeActivity.InstituteIndex.DATABASE);
            }
        });

        String program_guide = "apply_guide";
        // Utils.showGuide decides whether the guide under this key is shown; the activity only
        // triggers it.
        if (Utils.showGuide(program_guide)) {
            showTextGuideView(program_guide, R.drawable.icon_search_bar, 2131624521, 0);
        }
        destroyBroadCast = new DestroyBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DorraTecApplication.DESTROY_ACTION);
        // Registered here and released in onDestroy, so the receiver does not outlive the
        // activity.
        registerReceiver(destroyBroadCast, filter);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before the receiver was created.
        if (destroyBroadCast != null) this.unregisterReceiver(destroyBroadCast);
        super.onDestroy();
    }

    /**
     * A non-static inner class, so onReceive can call this activity's finish.
     */
    public class DestroyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DorraTecApplication.DESTROY_ACTION))
                finish();
        }
    }
}
