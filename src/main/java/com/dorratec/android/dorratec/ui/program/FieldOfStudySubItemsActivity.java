/*
 * Opens a screen holding one field-of-study sub-item fragment, built from an id, a key and an
 * integer type passed as intent extras. Callers use the static startActivity helper, and onCreate
 * reads the same extras back to build the fragment.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class FieldOfStudySubItemsActivity extends BaseActivity {

    public final static String EXTRA_ID = "id";
    public final static String EXTRA_KEY = "key";
    public final static String EXTRA_TYPE = "type";

    /**
     * Stores the three values under the EXTRA_ constants so that onCreate can read them back with
     * the same keys.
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

        setContentView(R.layout.activity_fos_sub);
        PushAgent.getInstance(this).onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // If no type extra is present, the type falls back to the ordinal of SubFieldsKey.STUDIES.
        FieldOfStudySubItemFragment fragment = FieldOfStudySubItemFragment.createFragment(
            getIntent().getStringExtra(EXTRA_ID),
            getIntent().getStringExtra(EXTRA_KEY),
            getIntent().getIntExtra(EXTRA_TYPE,
                FieldOfStudySubItemFragment.SubFieldsKey.STUDIES.ordinal()));
        // Uses replace rather than add, so a fragment restored by super.onCreate after recreation
        // is swapped out instead of having a second one stacked on it.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit();
    }

}
