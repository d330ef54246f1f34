/*
 * Hosts a ChecklistFragment for one checklist, identified by a uuid and a kind. startActivity
 * passes both as intent extras, and onCreate forwards them to the fragment. When a screen started
 * with request code CHANGE_OFFER_STATUS returns RESULT_OK, the activity asks the fragment to
 * reload the checklist. After a load, the fragment calls setMenuPoint to turn the title bar's
 * feedback view into a menu button.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class ChecklistActivity extends BaseActivity {
    private static final String EXTRA_CHECKLIST_ID = "uuid";
    private static final String EXTRA_CHECKLIST_KIND = "kind";

    private ChecklistFragment checklistFragment;

    public static void startActivity(Activity activity, String uuid, String kind) {
        Intent intent = new Intent(activity, ChecklistActivity.class);
        intent.putExtra(EXTRA_CHECKLIST_ID, uuid);
        intent.putExtra(EXTRA_CHECKLIST_KIND, kind);

        activity.startActivity(intent);
    }

    /**
     * Request code that ChecklistFragment uses to start the offer decision screen.
     * onActivityResult matches on it.
     */
    public static final int CHANGE_OFFER_STATUS = 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ChecklistActivity.CHANGE_OFFER_STATUS:
                // Any other result code leaves the shown checklist as it is.
                if (resultCode == RESULT_OK) {
                    if (checklistFragment != null) {
                        checklistFragment.loadChecklist();
                    }
                }
                break;
            default:
                break;
        }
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

        // The title starts empty. ChecklistFragment sets it to the institute name or the caption
        // after loading.
        setTitle("");

        checklistFragment = ChecklistFragment.createFragment(getIntent().getStringExtra(EXTRA_CHECKLIST_ID), getIntent().getStringExtra(EXTRA_CHECKLIST_KIND));
        setFragment(R.id.content, checklistFragment);

        Utils.sendTrackerByEvent("checklist_task");
    }

    /**
     * Reuses the company_feedback text view as an overflow button: it becomes visible, shows the
     * fa_ellipsis_v string in the title colour and runs the given listener on tap.
     */
    public void setMenuPoint(View.OnClickListener listener) {
        TextView tv = (TextView) findViewById(R.id.company_feedback);
        tv.setVisibility(View.VISIBLE);
        tv.setTextColor(getResources().getColor(R.color.title_color));
        tv.setText(R.string.fa_ellipsis_v);
        tv.setOnClickListener(listener);
    }
}
