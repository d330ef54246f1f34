/*
 * Hosts the offer list screen in one of two modes: browsing, optionally filtered by an institute
 * and field of study, or searching with a query. The static startActivity overloads pack the mode
 * into intent extras. onCreate reads them back to pick the title, to decide whether to send a
 * tracking event and show the link to the user's own offers, and then passes the same values to
 * OfferFragment in the bsf container.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class OfferActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, OfferActivity.class));
    }
    public static final String OFFER_SEARCH_QUERY = "search_query";


    /**
     * Browse mode filtered by institute; the name is used only for the title and is not passed on
     * to the fragment.
     */
    public static void startActivity(Activity activity, String instituteId, String instituteName, String fos) {
        Intent intent = new Intent(activity, OfferActivity.class);
        intent.putExtra(OFFER_INSTITUTE_ID, instituteId);
        intent.putExtra(OFFER_INSTITUTE_NAME, instituteName);
        intent.putExtra(OFFER_FOS, fos);
        activity.startActivity(intent);
    }

    /**
     * Search mode: the fragment receives the query, and the my-offers link is hidden.
     */
    public static void startActivity(Activity activity, String query) {
        Intent intent = new Intent(activity, OfferActivity.class);
        intent.putExtra(OFFER_IS_SEARCH, true);
        intent.putExtra(OFFER_SEARCH_QUERY, query);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        PushAgent.getInstance(this).onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String instituteId = getIntent().getStringExtra(OFFER_INSTITUTE_ID);
        String instituteName = getIntent().getStringExtra(OFFER_INSTITUTE_NAME);
        String fos = getIntent().getStringExtra(OFFER_FOS);
        String searchQuery = getIntent().getStringExtra(OFFER_SEARCH_QUERY);
        boolean isSearch = getIntent().getBooleanExtra(OFFER_IS_SEARCH, false);
        // The institute name is added to the title only when both the id and the name extras are
        // non-empty, so the plain overload and the search overload get the generic offer title.
        if (TextUtils.isEmpty(instituteId) || TextUtils.isEmpty(instituteName)) {
            setTitle(R.string.offer);
        } else {
            setTitle(getResources().getString(R.string.title_offer_activity) + " - " + instituteName);
        }

        if (!isSearch) {
            Utils.sendTrackerByEvent("apply_offer");
        }

        findViewById(R.id.my_offers_layout).setVisibility(isSearch ? View.GONE : View.VISIBLE);
        findViewById(R.id.my_offers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fully qualified because this package has its own HomeActivity, which MyOfferItem
                // uses.
                com.dorratec.android.dorratec.ui.offers.my.HomeActivity.startActivity(OfferActivity.this);
            }
        });
        setFragment(R.id.bsf, OfferFragment.createFragment(instituteId, fos, isSearch, searchQuery));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up button closes the screen, just like the title view's back action.
            case android.R.id.home: {
                finish();
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    /**
     * Intent extra keys shared by the startActivity overloads and onCreate.
     */
    public static final String OFFER_INSTITUTE_ID = "instituteId";
    public static final String OFFER_INSTITUTE_NAME = "instituteName";
    public static final String OFFER_FOS = "fos";
    public static final String OFFER_IS_SEARCH ="is_search";
}
