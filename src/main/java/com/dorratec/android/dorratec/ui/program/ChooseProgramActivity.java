/*
 * Hosts the program list screen and hands the real listing work to ChooseProgramFragment. The
 * static launcher packs the institution slug, title name, search mode, major ids and offer flag
 * into an Intent, and onCreate reads them back into the fragment's arguments. onCreate also wires
 * the title back button to finish, a right-side action that opens HomeActivity for the same slug,
 * and an optional one-time guide overlay. It registers a receiver that closes the screen when the
 * application-wide destroy action is broadcast, and onDestroy unregisters that receiver.
 */
package com.dorratec.android.dorratec.ui.program;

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
import com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex;
import com.umeng.message.PushAgent;

import rx.functions.Action0;

public class ChooseProgramActivity extends BaseActivity {
    public static final String EXTRA_SLUG = "slug";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_MAJORS = "majorsId";
    public static final String EXTRA_SEARCH_TYPE = "search_type";
    public static final String EXTRA_OFFER = "offer";
    private DestroyBroadCast destroyBroadCast;

    /**
     * The extra keys used here are the same keys the fragment uses for its Bundle, so both sides
     * stay in step by sharing these constants.
     */
    public static void startActivity(
            Activity activity,
            String slug,
            String name,
            boolean searchByInstitute,
            String majorIds,
            boolean offer) {
        Intent intent = new Intent(activity, ChooseProgramActivity.class);
        intent.putExtra(EXTRA_SLUG, slug);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_SEARCH_TYPE, searchByInstitute);
        intent.putExtra(EXTRA_MAJORS, majorIds);
        intent.putExtra(EXTRA_OFFER, offer);
        activity.startActivity(intent);
    }

    public ChooseProgramActivity() {
        super();
    }

    /**
     * Back presses are swallowed while guideView is non-null, so the user has to dismiss the guide
     * overlay before leaving.
     */
    @Override
    public void onBackPressed() {
        //引导页不处理
        if (guideView == null) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_program);
        Utils.sendTrackerByEvent("program_list");
        PushAgent.getInstance(this).onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Declared final because the anonymous Action0 below captures it to pass the slug on to
        // HomeActivity.
        final String stringExtra = getIntent().getStringExtra(EXTRA_SLUG);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String majorsId = getIntent().getStringExtra(EXTRA_MAJORS);
        // A missing boolean extra falls back to false, meaning a search that is not by institute
        // and is not for an offer.
        setFragment(R.id.content, ChooseProgramFragment.createFragment(stringExtra, name,
                getIntent().getBooleanExtra(EXTRA_SEARCH_TYPE, false), majorsId, getIntent().getBooleanExtra(EXTRA_OFFER, false)));

        onGo(2131231489, new Action0() {
            @Override
            public void call() {
                HomeActivity.startActivity(ChooseProgramActivity.this, null, stringExtra, InstituteIndex.DATABASE);
            }
        });
        // The guide is shown only when Utils.showGuide approves the "apply_guide" key.
        if (Utils.showGuide("apply_guide")) {
            showTextGuideView("apply_guide", R.drawable.ic_program_apply_guide, 2131624345, 0);
        }
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        destroyBroadCast = new DestroyBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DorraTecApplication.DESTROY_ACTION);
        registerReceiver(destroyBroadCast, filter);
    }

    @Override
    protected void onDestroy() {
        // The null check skips unregistering when onCreate never created the receiver;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        if (destroyBroadCast != null) {
            unregisterReceiver(destroyBroadCast);
        }
        super.onDestroy();
    }

    /**
     * A non-static inner class, so onReceive can call finish on the enclosing activity.
     */
    public class DestroyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DorraTecApplication.DESTROY_ACTION)) {
                finish();
            }
        }
    }
}
