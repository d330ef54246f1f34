/*
 * Hosts the current user's offer list. It sets the layout and title, places the offers fragment in
 * the content area, and connects two entry points. The add button opens a choice dialog; the
 * chosen label is matched against string resources to open either the offer editor or the program
 * list. The search action opens the institutes screen. onCreate also logs an analytics event and
 * loads the add icon.
 */
package com.dorratec.android.dorratec.ui.offers.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.offers.OfferDialogFragment;

import rx.functions.Action1;

public class HomeActivity extends BaseActivity {
    /**
     * Starts this screen from any activity with no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_offer);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setTitle(R.string.my_offer);
        setFragment(R.id.content, HomeFragment.createFragment());
        findViewById(R.id.add_offer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfferDialogFragment dialog = new OfferDialogFragment();
                // Opens a CHOOSE-type dialog with no current value, the add title and the choice
                // array. Its callback receives the chosen entry's text.
                dialog.setOffer(null, R.string.my_offer_add, R.array.choose_offer_array, new Action1<String>() {
                            @Override
                            public void call(String item) {
                                // Choices are compared by their localized text, so array entries
                                // must equal the write_an_offer or view_program_list strings
                                // exactly. A null or unmatched item does nothing.
                                if (item != null) {
                                    if (item.equals(getResources().getString(R.string.write_an_offer))) {
                                        com.dorratec.android.dorratec.ui.offer.HomeActivity.startActivity(HomeActivity.this, null, null, null, null);
                                    }
                                    if (item.equals(getResources().getString(R.string.view_program_list))) {
                                        com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(HomeActivity.this, false, true, false, false, null);
                                    }
                                }
                            }
                        }, false, OfferDialogFragment.OfferDialogType.CHOOSE
                );
                dialog.show(getSupportFragmentManager(), "chooseOffer");
            }
        });
        // The search text is ignored; the search action only opens the institutes screen.
        onSearch(new Action1<String>() {
            @Override
            public void call(String s) {
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(HomeActivity.this, false, true, false, null);
            }
        });
        // Records an analytics event named offer_my each time the screen is created.
        Utils.sendTrackerByEvent("offer_my");
        Utils.loadImageByDrawable(R.drawable.ic_action_add, (ImageView) findViewById(R.id.add_img));
    }
}
