/*
 * Generic host screen for one of the profile lists named by QAItem, for the viewer or for another
 * account. The chosen list, user UUID and account name travel as intent extras. They are copied
 * unchanged into HomeFragment's arguments, and the fragment picks the title, the analytics event
 * and the data source from them.
 */
package com.dorratec.android.dorratec.ui.profile.followed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

@SuppressWarnings("UnusedDeclaration")
public class HomeActivity extends BaseActivity {
    /**
     * These extra keys are shared by the launching intent and HomeFragment's arguments bundle.
     */
    public static final String QA_ID = "id";
    public static final String UUID = "uuid";
    public static final String ACCOUNT_NAME = "account_name";

    /**
     * Each constant is sent as its ordinal and turned back with values()[ordinal], so reordering
     * the constants changes which list a given id opens.
     */
    public enum QAItem {
        MY_QUESTION,
        MY_ANSWER,
        MY_LIKED_QA,
        MY_LIKED_REPLY,
        MY_FOLLOWED_TAGS,
        MY_FOLLOWED_SMQ,
        MY_FOLLOWED_USERS,
        MY_FOLLOWED_OPPORTUNITIES,
        MY_FOLLOWED_PROGRAMS,
    }

    public static void startActivity(Activity activity, QAItem qaItem, String uuid, String accountName) {
        Intent i = new Intent(activity, HomeActivity.class);
        i.putExtra(QA_ID, qaItem.ordinal());
        i.putExtra(UUID, uuid);
        i.putExtra(ACCOUNT_NAME, accountName);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing list id falls back to MY_QUESTION. A missing account name arrives as null,
        // which HomeFragment takes to mean the viewer's own lists.
        setFragment(R.id.content, HomeFragment.createFragment(getIntent().getIntExtra(QA_ID,
                QAItem.MY_QUESTION.ordinal()), getIntent().getStringExtra(UUID), getIntent().getStringExtra(ACCOUNT_NAME)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
