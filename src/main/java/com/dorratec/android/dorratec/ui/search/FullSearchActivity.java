/*
 * Hosts the full search screen. It inflates the search layout, notifies the push agent that the
 * app started, wires the title bar's back action to finish, and places a new FullSearchFragment
 * into the fragment container.
 */
package com.dorratec.android.dorratec.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class FullSearchActivity extends BaseActivity {
    public static void startActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, FullSearchActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setFragment targets the R.id.fragment container, so the layout has to be set first.
        setContentView(R.layout.search_activity);

        PushAgent.getInstance(this).onAppStart();

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setFragment(R.id.fragment, FullSearchFragment.createFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {

            // The action bar's home button acts like the back key, and other items go to the base
            // class.
            case android.R.id.home: {
                onBackPressed();
                handled = true;
                break;
            }

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
