/*
 * Hosts the Q&A search screen: reads an optional query from the launch intent, sets up a title bar
 * whose back action finishes the activity, and puts a QASearchFragment built from that query into
 * the content frame. Each creation also sends a search analytics event and calls the push agent's
 * app-start hook.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class QASearchActivity extends BaseActivity {

    public static final String QUERY = "query";

    /**
     * The query may be null or empty; the fragment then shows search history instead of running a
     * search.
     */
    public static void startActivity(Activity activity, String query) {
        Intent intent = new Intent(activity, QASearchActivity.class);
        intent.putExtra(QUERY, query);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String query = getIntent().getStringExtra(QUERY);
        // Applied before the layout is set, so a screen opened with a ready query does not raise
        // the keyboard; an empty query keeps the default mode so the user can start typing.
        if (!TextUtils.isEmpty(query)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_search);

        Utils.sendTrackerByEvent("qa_search");
        PushAgent.getInstance(this).onAppStart();

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("");

        QASearchFragment qaSearchFragment = QASearchFragment.createFragment(query);
        setFragment(R.id.content_frame, qaSearchFragment);
    }

}
