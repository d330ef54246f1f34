/*
 * Full-screen advertisement with a countdown before the home screen. A daemon Timer ticks once a
 * second on its own thread, decrements secondTime and posts to a Handler bound to the looper that
 * was current when the activity was constructed. The handler either updates the skip label or, at
 * zero, calls goToActivity. Skip leads home early, the more button opens a web page instead of
 * home, and back is ignored. Both exits cancel the timer and the task before leaving.
 */
package com.dorratec.android.dorratec.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.react.activity.HomeActivity;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementActivity extends BaseActivity {

    private Timer timer;
    /**
     * Seconds remaining. The label shows 4 at start, then 3, 2 and 1 on the ticks, and the fourth
     * tick, four seconds in, reaches 0 and navigates.
     */
    private int secondTime = 4;
    private TextView txtSkip;
    private String choice;
    private MyTimerTask myTimerTask;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AdvertisementActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Back does nothing here, so the screen is left only through the countdown, skip or more.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        timer = new Timer(true);
        ImageView imageView = (ImageView) findViewById(R.id.advertisement);
        ImageView logo = (ImageView) findViewById(R.id.advertisement_logo);
        txtSkip = (TextView) findViewById(R.id.txt_skip);
        txtSkip.setText(String.valueOf(secondTime));
        Utils.loadImageByDrawable(R.drawable.advertisement, imageView);
        Utils.loadImageByDrawable(R.drawable.advertisement_logo, logo);

        choice = Utils.getPreferencesValue("interest_choice");

        myTimerTask = new MyTimerTask();
        // The first tick comes after one second, and the rest follow every second.
        timer.schedule(myTimerTask, 1000L, 1000L);

        findViewById(R.id.layout_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToActivity();
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (myTimerTask != null) {
                    myTimerTask.cancel();
                    myTimerTask = null;
                }

                // Opens the web page without starting HomeActivity, then finishes this screen.
                WebViewActivity.startActivity(AdvertisementActivity.this,
                        "https://www.company.example/gps/?utm_source=andriod&utm_medium=referral&utm_campaign=andriodadvol2",
                        null, null, false);
                finish();

            }

        });


    }

    /**
     * The null checks let this run more than once without failing on the cancels, because the
     * fields are cleared after the first pass.
     */
    public void goToActivity() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }

        HomeActivity.startActivity(this);
        finish();


    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            secondTime--;
            handler.sendEmptyMessage(secondTime);
        }
    }

    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // The check reads the field rather than msg.what, although both carry the same count.
            if (secondTime == 0) {
                goToActivity();
            } else {
                txtSkip.setText(String.valueOf(secondTime));
            }

        }

    };


}
