/*
 * Shows one program or opportunity by id. It hosts a ProgramFragment in the container, under a
 * title bar with back and share actions. The fragment's loaded data reaches this activity through
 * setCheckListState, which updates the checklist row and installs a ChecklistClickListener. That
 * listener and the share listeners call back into this activity for the add-success display and
 * for the share URL, title and description. isAdd is cleared on resume and on each state update,
 * so a new add can start.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

import java.util.List;

public class ProgramActivity extends ShareBaseActivity {
    public static final String EXTRA_ID = "id";

    private LinearLayout layoutChecklist;
    private TextView addChecklist, addChecklistIcon;
    // Set while an add-to-checklist request is in progress to ignore repeated taps
    boolean isAdd = false;
    ProgramFragment programFragment;

    @Override
    public void onBackPressed() {
        // Back is ignored while the guide overlay is shown
        if (guideView == null)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        // Reports the start of this screen to the Umeng push agent.
        PushAgent.getInstance(this).onAppStart();

        Intent intent = getIntent();
        String id = intent.getStringExtra(EXTRA_ID);

        initTitleView(new BackClickListener(this));
        layoutChecklist = (LinearLayout) findViewById(R.id.layout_checklist);
        addChecklist = (TextView) findViewById(R.id.add_checklist);
        addChecklistIcon = (TextView) findViewById(R.id.add_checklist_icon);

        setTitle("");
        // The share icon's visibility comes from isCanShare(this). Its click builds the share menu
        // from whatever program the fragment holds at that moment.
        onImageOperation(isCanShare(this), R.drawable.ic_share_white, new ShareClickListener(this));
        // The intent's id is handed to the fragment, which loads the data. The fragment is kept in
        // a field so ShareClickListener can read its program later.
        this.programFragment = ProgramFragment.createFragment(id);
        setFragment(R.id.container, programFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button finishes directly, so it skips the guide-overlay check that
                // onBackPressed makes.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a pending add flag when the user comes back, e.g. from the checklist screen, so
        // the row responds to taps again.
        isAdd = false;
    }

    /**
     * Receives the loaded program and its checklist, which is null when none exists. The row shows
     * the checked state only for a non-null checklist, and the click listener is replaced on every
     * call.
     */
    public void setCheckListState(final Program data, final ChecklistExtra checklist) {
        isAdd = false;
        showCheckView(addChecklistIcon, addChecklist, checklist != null);
        layoutChecklist.setOnClickListener(new ChecklistClickListener(this, checklist, data));
    }

    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, ProgramActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    // The page reads the institute and all the rest with the program itself.
    public static void startActivity(Activity activity, String id, String instituteName, boolean isShowMore) {
        startActivity(activity, id);
    }

    /**
     * The boolean picks both parts together: true shows the checked glyph with the success label,
     * false the unchecked glyph with the add label.
     */
    public void showCheckView(TextView iconView, TextView textView, boolean iconResId) {
        iconView.setText(iconResId ? R.string.font_checked : R.string.font_check);
        textView.setText(iconResId ? R.string.add_to_checklist_success : R.string.add_to_checklist);
    }

    final String getDescription(Program data) {
        // Programs join the institute name with the program data; opportunities use their own
        // institute name. An empty result falls back to the site address.
        String description = data.isProgram() ? data.getInstitute().getInstituteName() + data.getProgramData() : data.getOpportunityInstituteName();
        return TextUtils.isEmpty(description) ? "https://www.program-site.example" : description;
    }

    final String getShareTitle(Program data) {
        String title;
        if (data.isProgram()) {
            // A program title is name, separator, share text. For an opportunity, the first entry
            // of its type list is read as a string resource and placed between the name and the
            // share text.
            title = data.getName() + shareSeparator + getResources().getString(R.string.share_text);
        } else {
            String type = "";
            List<Integer> listType = data.getTypeList();
            if (listType != null && listType.size() > 0) {
                type = getResources().getString(listType.get(0)) + shareSeparator;
            }
            title = data.getName() + shareSeparator + type + getResources().getString(R.string.share_text);
        }
        return title;
    }

    final String getUrl(Program data) {
        // Builds the share link from the id, e.g. id 42 gives the site's /program/42/ page.
        return "https://www.program-site.example/program/" + data.getId() + "/";
    }

    /**
     * Runs from the checklist listener's success callbacks after an add; it marks the row checked
     * and shows a confirmation toast.
     */
    final void setAddSuccess() {
        showCheckView(addChecklistIcon, addChecklist, true);
        Utils.toast(R.string.add_to_checklist_success_dialog);
    }
}
