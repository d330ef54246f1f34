/*
 * Runs a four-page slide pager before handing the user on to the interest screen. startActivity
 * replaces the caller without a transition and carries a Uri. onCreate reads the Uri back and
 * gives the pager an adapter that uses this activity's arrays, map and Uri.
 */
package com.dorratec.android.dorratec.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dorratec.android.dorratec.R;

import java.util.HashMap;
import java.util.Map;

public class SlidesActivity extends Activity {
    private static final String URI = "uri";
    Uri uri;
    private ViewPager pager;
    /**
     * Page count comes from this array's length, and imgCenterArrays is read at the same
     * positions, so it must be at least as long.
     */
    int[] imgTopArrays = new int[]{
            R.drawable.slide_cap_1,
            R.drawable.slide_cap_2,
            R.drawable.slide_cap_3,
            R.drawable.slide_cap_4,
    };

    int[] imgCenterArrays = new int[]{
            R.drawable.slide_computer_1,
            R.drawable.slide_computer_2,
            R.drawable.slide_computer_3,
            R.drawable.slide_computer_4,
    };

    /**
     * Shared with the adapter: the layout last built for each position, used to remove it when the
     * page is destroyed.
     */
    Map<Integer, View> saveSlidesMap = new HashMap<>();

    // Swallow all key events (including back) while the slides are shown.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return true;
    }

    public static void startActivity(Activity context, Uri uri) {
        Intent intent = new Intent(context, SlidesActivity.class);
        intent.putExtra(URI, uri);
        // The caller is finished first so it is not left behind; overridePendingTransition(0, 0)
        // suppresses the switch animation.
        context.finish();
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_slides);
        uri = getIntent().getParcelableExtra(URI);
        pager = (ViewPager) findViewById(R.id.pager_slides);
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, this);
        pager.setAdapter(adapter);

    }
}
