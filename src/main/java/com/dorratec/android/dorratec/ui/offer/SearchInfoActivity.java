package com.dorratec.android.dorratec.ui.offer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

import rx.functions.Action1;

/**
 * Looks up an institute or a program by name for the offer form: the name typed or picked from the list goes back
 * as the result ("offer_info", with "offer_type" the name of its {@link OfferInfoType}).
 */
public class SearchInfoActivity extends BaseActivity {
    private static final String EXTRA_OFFER_TYPE = "offer_type";

    public enum OfferInfoType {
        OFFER_INSTITUTE, OFFER_PROGRAM
    }

    public static void startActivityForResult(Activity activity, OfferInfoType type, int requestCode) {
        Intent intent = new Intent(activity, SearchInfoActivity.class);
        intent.putExtra(EXTRA_OFFER_TYPE, type.name());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String type = getIntent().getStringExtra(EXTRA_OFFER_TYPE);
        final SearchInfoFragment fragment = SearchInfoFragment.createFragment(type);
        setFragment(R.id.content, fragment);
        onSearchQA(getString(OfferInfoType.OFFER_PROGRAM.name().equals(type)
                ? R.string.offer_choose_program : R.string.offer_choose_institute), new Action1<String>() {
            @Override
            public void call(String query) {
                fragment.onSearch(query);
            }
        });
    }

    // The name picked from the list goes into the search box.
    public void setEditText(String text) {
        setSearchQAQuery(text);
    }
}
