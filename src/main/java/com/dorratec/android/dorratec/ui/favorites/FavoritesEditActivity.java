/*
 * Runs the favorites editing screen. It reads the saved interest choice from preferences, falling
 * back to EXAMINATION when nothing is stored, and hosts a FavoritesEditFragment that draws the
 * cards. A title-bar button switches the fragment between viewing and editing, and saves the
 * fragment's edit list under the interest choice. Back and the title close button both go through
 * exit(), which asks for confirmation while editing.
 */
package com.dorratec.android.dorratec.ui.favorites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.HomeFeatureExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;

import rx.functions.Action0;

public class FavoritesEditActivity extends BaseActivity {

    private InterestActivity.ChoiceEnum interest_choice;

    private FavoritesEditFragment favoritesEditFragment;

    /**
     * Does nothing if the fragment was never created; otherwise leaving while editing needs
     * confirmation, and leaving while viewing closes at once.
     */
    private void exit() {
        if (favoritesEditFragment != null) {
            if (favoritesEditFragment.getEdit()) {
                finishDialog();
            } else {
                this.finish();
            }
        }
    }

    private void finishDialog() {
        Utils.showDialog(
                this,
                0,
                R.string.topic_dialog_title,
                R.string.menu_leave,
                R.string.topic_continue,
                new Action0() {
                    @Override
                    public void call() {
                        setEditTitle(R.string.topic_edit);
                        favoritesEditFragment.addEditList();
                        favoritesEditFragment.setEdit(false);
                    }
                },
                new Action0() {
                    @Override
                    public void call() {

                    }
                }
        );
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FavoritesEditActivity.class);
        activity.startActivity(intent);
    }


    public InterestActivity.ChoiceEnum getInterestChoice() {
        return interest_choice;
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        //获取当前主题值
        String key = Utils.getPreferencesValue("interest_choice");
        // valueOf throws IllegalArgumentException if the stored string is not the name of a
        // ChoiceEnum constant.
        interest_choice = InterestActivity.ChoiceEnum.valueOf(TextUtils.isEmpty(key) ? InterestActivity.ChoiceEnum.EXAMINATION.toString() : key);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });
        setTitle(R.string.topic_title);
        createFeatureExtraMap();

        favoritesEditFragment = FavoritesEditFragment.createFragment();
        setFragment(R.id.content, favoritesEditFragment);

        onNext(0, R.string.topic_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favoritesEditFragment != null) {
                    // The title is set to the done label before the branch, so it still reads done
                    // when saving is refused below.
                    setEditTitle(R.string.topic_done);
                    if (favoritesEditFragment.getEdit()) {
                        // Saving happens only with at least seven favorites; with six or fewer the
                        // screen stays in edit mode and nothing is written.
                        if(favoritesEditFragment.getEditList().size()>=7) {
                            HomeFeatureExtra.saveFavoritesEditList(interest_choice, favoritesEditFragment.getEditList());

                            setEditTitle(R.string.topic_edit);
                            // Reloads from storage after saving, so the list shown matches what
                            // was written.
                            favoritesEditFragment.addEditList();
                            favoritesEditFragment.setEdit(false);
                        }
                    } else {
                        favoritesEditFragment.setEdit(true);
                    }
                }
            }
        });
    }

    public void setEditTitle(int title) {
        ((TextView) findViewById(R.id.txt_close)).setText(title);
    }
}
