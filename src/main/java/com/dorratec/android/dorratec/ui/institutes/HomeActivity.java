/*
 * Hosts an institutes HomeFragment configured entirely from intent extras. Every startActivity
 * overload fills in defaults and funnels into the eleven-argument version, which writes each value
 * under its key. onCreate reads the same keys back and passes them to HomeFragment.createFragment.
 * Outside search mode the screen shows the group spinner row and a search action that opens a
 * second HomeActivity in search mode. While alive it finishes on any
 * DorraTecApplication.DESTROY_ACTION broadcast, registering the receiver in onCreate and
 * unregistering it in onDestroy.
 */
package com.dorratec.android.dorratec.ui.institutes;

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

import rx.functions.Action1;

// Finds institutes (isInstitute) or their programs: by kind, field of study and ranking, or by a search.
public class HomeActivity extends BaseActivity {
    /**
     * Intent extra keys: the IS_* and KIND_VISIBLE keys hold booleans, the rest hold strings or
     * null.
     */
    public static final String IS_INSTITUTE = "institute";
    public static final String IS_OFFER = "offer";
    public static final String IS_SEARCH = "search";
    public static final String IS_SCORE = "score";
    public static final String QUERY_VALUE = "search_value";
    public static final String FOS = "fos";
    public static final String KIND_GROUP = "kind_group";
    public static final String KIND_DETAIL = "kind_detail";
    public static final String RANK = "rank_group";
    public static final String KIND_VISIBLE = "kind_visible";

    // A search that picks an institute for the score lines closes every finder.
    private BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Plain finder: no offers, no search, no filters, with the kind selector visible.
     */
    public static void startActivity(Activity activity, boolean isInstitute) {
        startActivity(activity, isInstitute, false, false, null, null, null, null, null, false, true);
    }

    // Opens the search.
    public static void startActivity(Activity activity, boolean isInstitute, boolean isOffer, boolean isScore, String queryValue) {
        // isSearch is always true here, and no filters are passed.
        startActivity(activity, isInstitute, isOffer, true, queryValue, null, null, null, null, isScore, true);
    }

    /**
     * Like the search overload, but the caller chooses isSearch.
     */
    public static void startActivity(Activity activity, boolean isInstitute, boolean isOffer, boolean isSearch, boolean isScore, String queryValue) {
        startActivity(activity, isInstitute, isOffer, isSearch, queryValue, null, null, null, null, isScore, true);
    }

    public static void startActivity(Activity activity, String kindGroup, String kindDetail, boolean isInstitute,
                                     boolean isOffer, boolean isSearch, String queryValue, String fos) {
        // Filters by kind and field of study without a rank; never in score mode.
        startActivity(activity, isInstitute, isOffer, isSearch, queryValue, fos, kindGroup, kindDetail, null, false, true);
    }

    /**
     * Browses with filters; this and the next overloads default rank to null and kindVisible to
     * true, and none of them searches.
     */
    public static void startActivity(Activity activity, boolean isInstitute, String fos, String kindGroup, String kindDetail) {
        startActivity(activity, isInstitute, fos, kindGroup, kindDetail, null, true);
    }

    public static void startActivity(Activity activity, boolean isInstitute, String fos, String kindGroup, String kindDetail,
                                     boolean kindVisible) {
        startActivity(activity, isInstitute, fos, kindGroup, kindDetail, null, kindVisible);
    }

    public static void startActivity(Activity activity, boolean isInstitute, String fos, String kindGroup, String kindDetail,
                                     String rank, boolean kindVisible) {
        startActivity(activity, isInstitute, false, false, null, fos, kindGroup, kindDetail, rank, false, kindVisible);
    }

    public static void startActivity(Activity activity, boolean isInstitute, boolean isOffer, boolean isSearch, String queryValue,
                                     String fos, String kindGroup, String kindDetail, String rank, boolean isScore,
                                     boolean kindVisible) {
        // Every other overload ends here; null strings are stored as null extras and read back as
        // null.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(IS_INSTITUTE, isInstitute);
        intent.putExtra(IS_OFFER, isOffer);
        intent.putExtra(IS_SEARCH, isSearch);
        intent.putExtra(QUERY_VALUE, queryValue);
        intent.putExtra(FOS, fos);
        intent.putExtra(KIND_GROUP, kindGroup);
        intent.putExtra(KIND_DETAIL, kindDetail);
        intent.putExtra(RANK, rank);
        intent.putExtra(IS_SCORE, isScore);
        intent.putExtra(KIND_VISIBLE, kindVisible);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        final Intent intent = getIntent();
        // A missing is_institute extra means institutes rather than programs.
        final boolean isInstitute = intent.getBooleanExtra(IS_INSTITUTE, true);
        final boolean isOffer = intent.getBooleanExtra(IS_OFFER, false);
        boolean isSearch = intent.getBooleanExtra(IS_SEARCH, false);

        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        // The spinner row is hidden in search mode.
        findViewById(R.id.layout_group_spinner).setVisibility(isSearch ? View.GONE : View.VISIBLE);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!isSearch) {
            // Search mode keeps whatever title the screen already has.
            setTitle(isInstitute ? R.string.title_discover_institute : R.string.title_subscribers);
            onSearch(new Action1<String>() {
                @Override
                public void call(String s) {
                    // Resolves to the five-argument search overload, so the new screen opens with
                    // isSearch true, isScore false and no query; the current screen stays open
                    // beneath it.
                    HomeActivity.startActivity(HomeActivity.this, isInstitute, isOffer, false, null);
                }
            });
        }

        // Missing strings reach the fragment as null; a missing kind_visible counts as true and a
        // missing is_score as false.
        setFragment(R.id.content, HomeFragment.createFragment(isInstitute, isOffer, isSearch,
                intent.getStringExtra(QUERY_VALUE), intent.getStringExtra(FOS), intent.getStringExtra(KIND_GROUP),
                intent.getStringExtra(KIND_DETAIL), intent.getStringExtra(RANK), intent.getBooleanExtra(IS_SCORE, false),
                intent.getBooleanExtra(KIND_VISIBLE, true)));

        // Paired with the unregister in onDestroy, so each created screen registers exactly once
        // and the receiver is released with it.
        registerReceiver(destroyReceiver, new IntentFilter(DorraTecApplication.DESTROY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base class tears the activity down.
        unregisterReceiver(destroyReceiver);
        super.onDestroy();
    }
}
