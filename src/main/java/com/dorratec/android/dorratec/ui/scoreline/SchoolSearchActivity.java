package com.dorratec.android.dorratec.ui.scoreline;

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
import com.dorratec.android.dorratec.ui.institutes.HomeActivity;

public class SchoolSearchActivity extends BaseActivity {

    private ScoreSearchReceiver receiver;

    /**
     * Takes no extras; the selection comes back only through preferences.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SchoolSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_score_institute);
        this.findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.findViewById(R.id.score_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startActivity(SchoolSearchActivity.this, true, false, true, null);
            }
        });
        // SchoolSearchFragment saves the chosen province and finishes this activity itself.
        this.setFragment(R.id.content, SchoolSearchFragment.createFragment());

        receiver = new ScoreSearchReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DorraTecApplication.DESTROY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    class ScoreSearchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing on DESTROY_ACTION lets the application dismiss this screen from outside;
            // onDestroy then unregisters the receiver.
            if (intent.getAction().equals(DorraTecApplication.DESTROY_ACTION)) {
                finish();
            }
        }
    }
}
