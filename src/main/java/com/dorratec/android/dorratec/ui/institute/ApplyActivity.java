/*
 * Opens an institute list screen whose ApplyFragment is configured entirely from intent extras.
 * The startActivity overloads fill in defaults and funnel into the last one, which writes the
 * extras. onCreate reads them back with matching defaults, sets the title and tracker event, and
 * in non-search mode sends searches to a fresh search-mode instance. Each instance registers a
 * receiver for the application's destroy action, so one broadcast finishes every open instance.
 * The receiver is unregistered in onDestroy.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

import rx.functions.Action1;

public class ApplyActivity extends BaseActivity {

    /**
     * Only the constant's name travels in the intent. onCreate checks solely for BY_MAJORS, so
     * COMPREHENSIVE and a missing option both give a non-majors fragment.
     */
    public static enum ApplyItem {
        COMPREHENSIVE,
        BY_MAJORS
    }

    public static final String QUERY_VALUE = "search_value";
    public static final String COUNTRY_VALUE = "country_value";

    public static final String ARG_OPTION = "option";
    public static final String RANKING = "ranking";
    public static final String IS_INSTITUTE = "institute";
    public static final String IS_SEARCH = "search";
    public static final String IS_MAJORS_TYPE = "majorsType";
    public static final String IS_OFFER = "offer";

    public static final String IS_SCORE = "score";

    /**
     * This is a field rather than a local because the search callback reads it after onCreate
     * returns. Its default matches the getBooleanExtra default.
     */
    boolean isInstitute = true;

    /**
     * This is kept as a field for the same reason as isInstitute: the search callback reads it
     * after onCreate.
     */
    boolean isOffer = false;



    private DestroyBroadCast destroyBroadCast;

    /**
     * This is the shortest form: not an offer, not a search, no query or country. The call chain
     * ends with isScore set to false.
     */
    public static void startActivity(Activity activity,
                                     ApplyItem item,
                                     String ranking,
                                     boolean is_institute) {
        startActivity(activity, item, ranking, is_institute, false, false, null, null);
    }

    public static void startActivity(Activity activity,
                                     ApplyItem item,
                                     String ranking,
                                     boolean is_institute,
                                     boolean is_offer) {
        startActivity(activity, item, ranking, is_institute, is_offer, false, null, null);
    }

    public static void startActivity(Activity activity,
                                     ApplyItem option,
                                     String ranking,
                                     boolean isInstitute,
                                     boolean isOffer,
                                     boolean isSearch,
                                     String queryValue,
                                     String countryValue
    ) {
        startActivity(activity, option, ranking, isInstitute, isOffer, isSearch,queryValue, countryValue, false);
    }

    /**
     * Every extra is written even when its value is null or false, so onCreate never has to rely
     * on its own defaults for them. The one exception is option, which is skipped when null and
     * then reads back as null.
     */
    public static void startActivity(Activity activity,
                                     ApplyItem option,
                                     String ranking,
                                     boolean isInstitute,
                                     boolean isOffer,
                                     boolean isSearch,
                                     String queryValue,
                                     String countryValue,
                                     boolean isScore) {


        Intent intent = new Intent(activity, ApplyActivity.class);
        if(option != null){
            intent.putExtra(ARG_OPTION, option.toString());
        }
        intent.putExtra(RANKING, ranking);
        intent.putExtra(IS_INSTITUTE, isInstitute);
        intent.putExtra(IS_OFFER, isOffer);
        intent.putExtra(IS_SEARCH, isSearch);
        intent.putExtra(QUERY_VALUE, queryValue);
        intent.putExtra(COUNTRY_VALUE, countryValue);
        intent.putExtra(IS_SCORE, isScore);

        // Search-mode launches add FLAG_ACTIVITY_NEW_TASK; all other launches start in the
        // caller's task.
        if(isSearch) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        PushAgent.getInstance(this).onAppStart();

        String option = getIntent().getStringExtra(ARG_OPTION);
        String ranking = getIntent().getStringExtra(RANKING);
        isInstitute = getIntent().getBooleanExtra(IS_INSTITUTE, true);
        boolean isSearch = getIntent().getBooleanExtra(IS_SEARCH, false);
        isOffer = getIntent().getBooleanExtra(IS_OFFER, false);
        boolean isScore = getIntent().getBooleanExtra(IS_SCORE, false);

        String queryValue = getIntent().getStringExtra(QUERY_VALUE);
        String countryValue = getIntent().getStringExtra(COUNTRY_VALUE);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The search and cancel views are made visible in every mode, including search mode, where
        // no onSearch handler is attached here.
        View searchContainer = findViewById(R.id.search_container);
        searchContainer.setVisibility(View.VISIBLE);
        View search = findViewById(R.id.searchInput);
        search.setVisibility(View.VISIBLE);
        View cancelContainer = findViewById(R.id.cancel_container);
        cancelContainer.setVisibility(View.VISIBLE);
        View cancel = findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);

        // The title and tracker event depend only on isInstitute. For example, isInstitute false
        // gives title_subscribers and the "apply_institute" event. Search-mode instances skip
        // both.
        if(!isSearch) {
            if (isInstitute) {
                setTitle(R.string.title_discover_institute);
                Utils.sendTrackerByEvent("discover_institute");
            }
            else {
                setTitle(R.string.title_subscribers);
                Utils.sendTrackerByEvent("apply_institute");
            }

            // Searching opens a new search-mode instance of this activity
            onSearch(new Action1<String>() {
                @Override
                public void call(String query) {
                    // The new instance keeps only isInstitute and isOffer. Its option, ranking,
                    // query value and country are null, and isScore is false.
                    ApplyActivity.startActivity(ApplyActivity.this,
                            null,
                            null,
                            isInstitute,
                            isOffer,
                            true,
                            null,
                            null);
                }
            });
        }

        // The majors flag is true only when option equals BY_MAJORS's name exactly. A launch with
        // COMPREHENSIVE or a null option passes false.
        setFragment(ApplyFragment.createFragment(ranking, isInstitute, isOffer, option != null && option.equals(ApplyItem.BY_MAJORS.toString()),
                                                 isSearch, queryValue, countryValue, isScore));

        // Once registered, a broadcast carrying DESTROY_ACTION finishes this instance wherever it
        // sits in the back stack.
        destroyBroadCast = new DestroyBroadCast(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DorraTecApplication.DESTROY_ACTION);
        registerReceiver(destroyBroadCast, intentFilter);

    }

    @Override
    protected void onDestroy() {
        // The null check skips unregistering when onCreate never reached registration.
        // unregisterReceiver throws for a receiver that was not registered.
        if(destroyBroadCast != null) unregisterReceiver(destroyBroadCast);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        switch (item.getItemId())
        {
            // The toolbar home button behaves the same as the back key.
            case android.R.id.home:
                onBackPressed();
                value = true;
                break;
            default:
                value = super.onOptionsItemSelected(item);
                break;
        }
        return value;
    }

    /**
     * This overload always places the fragment in R.id.container, the container of the layout set
     * in onCreate.
     */
    public void setFragment(Fragment fragment) {
        setFragment(R.id.container, fragment);
    }

    /**
     * The receiver holds the activity it finishes, and each instance registers its own receiver.
     */
    public class DestroyBroadCast extends BroadcastReceiver {

        final ApplyActivity activity;

        public DestroyBroadCast(ApplyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only DESTROY_ACTION triggers finish; any other action is ignored.
            if(intent.getAction().equals(DorraTecApplication.DESTROY_ACTION)){
                activity.finish();
            }
        }
    }

}
