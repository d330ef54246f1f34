/*
 * Hosts the profile-editing fragment inside the shared base layout and passes picker results on to
 * it. onCreate creates the fragment and keeps it in editFragment, so onActivityResult can push a
 * chosen major (key plus name) or university name into it. A result is forwarded only when it is
 * RESULT_OK, carries intent data and has non-empty extras. Both the title-bar back listener and
 * the home menu item simply finish the activity.
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.profile.EditInfoFragment;
import com.umeng.message.PushAgent;

public class EditInfoActivity extends BaseActivity {
    /**
     * Request codes matched in onActivityResult; the major result is read from the fos_key and
     * fos_name extras, the university result from university_name.
     */
    public static final int REF_MAJOR_REQUEST_CODE = 1;
    public static final int REF_UNIVERSITY_REQUEST_CODE = 2;
    /**
     * Null until onCreate runs, which is why both result branches check it before forwarding.
     */
    private EditInfoFragment editFragment;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Returning here also skips super.onActivityResult, so an OK result without data never
            // reaches the base class or other fragments.
            if (data == null) {
                return;
            }
            if (requestCode == REF_MAJOR_REQUEST_CODE) {
                String fos_key = data.getStringExtra("fos_key");
                String fos_name = data.getStringExtra("fos_name");
                // Both key and name must be non-empty; a result with only one of them is dropped
                // silently.
                if (editFragment != null && !TextUtils.isEmpty(fos_key) && !TextUtils.isEmpty(fos_name)) {
                    editFragment.updateMajor(fos_key, fos_name);
                }
            }
            if (requestCode == REF_UNIVERSITY_REQUEST_CODE) {
                String university = data.getStringExtra("university_name");
                if (editFragment != null && !TextUtils.isEmpty(university)) {
                    editFragment.updateUniversity(university);
                }
            }
        }
        // Runs for cancelled results and after forwarding, so the base class still sees every
        // result except the OK-without-data case above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.profile_edit);
        editFragment = EditInfoFragment.createFragment();
        setFragment(R.id.deck_fragment, editFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen, the same as the title-bar back
            // listener.
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
