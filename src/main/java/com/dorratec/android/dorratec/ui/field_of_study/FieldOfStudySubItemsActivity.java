/*
 * Hosts one sub-item fragment in the shared fragment container layout. The id, key and type passed
 * to startActivity are forwarded unchanged to FieldOfStudySubItemFragment.createFragment, and the
 * title bar's click listener closes the screen.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class FieldOfStudySubItemsActivity extends BaseActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_TYPE = "type";


    /**
     * The type is expected to be a SubFieldsKey ordinal and travels as an int extra.
     */
    public static void startActivity(Activity activity, String id, String key, int type) {
        Intent intent = new Intent(activity, FieldOfStudySubItemsActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        PushAgent.getInstance(this).onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing type extra falls back to the STUDIES ordinal, while a missing id or key
        // reaches the fragment as null.
        setFragment(R.id.container, FieldOfStudySubItemFragment.createFragment(
                getIntent().getStringExtra(EXTRA_ID),
                getIntent().getStringExtra(EXTRA_KEY),
                getIntent().getIntExtra(EXTRA_TYPE, FieldOfStudySubItemFragment.SubFieldsKey.STUDIES.ordinal())
        ));
    }
}
