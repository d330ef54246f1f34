/*
 * Interest picker that leads to the home screen. Tapping one of four choices, or the look button
 * (which stands for academic), plays a colored circular reveal from the tapped icon's center and
 * shows that choice's guide image. It then starts a two-second countdown; when the countdown ends
 * or skip is tapped, the choice is tracked, saved under the interest_choice preference, and
 * HomeActivity starts. A missing saved preference means first use: the look button shows, close is
 * hidden, and back needs two presses within a second. Otherwise close shows and back finishes at
 * once.
 */
package com.dorratec.android.dorratec.ui.welcome;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.RevealColorView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.react.activity.HomeActivity;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class InterestActivity extends BaseActivity implements View.OnClickListener {

    public enum ChoiceEnum {
        ACADEMIC,
        EXAMINATION,
        OVERSEAS,
        JOB
    }

    private ImageView academic;
    private ImageView examination;
    private ImageView overseas;
    private ImageView job;
    private TextView txtAcademic;
    private TextView txtExamination;
    private TextView txtOverseas;
    private TextView txtJob;
    private LinearLayout close;
    private LinearLayout look;
    /**
     * Reveal duration in milliseconds, handed to RevealColorView.
     */
    private int animationTime = 400;
    private RevealColorView revealColorView;
    private RelativeLayout rlayoutIcon;
    private ImageView imgIcon;
    private TextView txtSkip;
    private Timer timer;
    /**
     * Countdown start. The first tick shows 1 and the second reaches 0, so home opens about two
     * seconds after the reveal ends.
     */
    private int secondTime = 2;
    /**
     * Set by reveal and read when leaving, so the last choice revealed is the one that gets saved.
     */
    private ChoiceEnum currentChoiceEnum;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 puts the first press
     * outside the one-second window.
     */
    private long mExitTime = 0;
    /**
     * True only when no choice was saved yet, and it enables the double-press exit.
     */
    private boolean isDoubleExit;
    private MyTimerTask myTimerTask;
    /**
     * Marks that the academic reveal came from look, which changes the tracked action.
     */
    private boolean isLook = false;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, InterestActivity.class);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Uri uri) {
        startActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        timer = new Timer(true);
        initView();
        String choice = Utils.getPreferencesValue("interest_choice");
        // A null saved choice means first use, and only in that case is setHomeExit(true) also
        // called.
        isDoubleExit = (choice == null);
        if (isDoubleExit) {
            Utils.setHomeExit(true);
        }
        // close and look never show together: look appears only on first use, close only when a
        // choice exists.
        close.setVisibility(choice == null ? View.GONE : View.VISIBLE);
        look.setVisibility(choice == null ? View.VISIBLE : View.GONE);
        academic.setOnClickListener(this);
        examination.setOnClickListener(this);
        overseas.setOnClickListener(this);
        job.setOnClickListener(this);
        close.setOnClickListener(this);
        look.setOnClickListener(this);

        Utils.loadImageByDrawable(R.drawable.guide_academic_icon, academic);
        Utils.loadImageByDrawable(R.drawable.guide_examination_icon, examination);
        Utils.loadImageByDrawable(R.drawable.guide_overseas_icon, overseas);
        Utils.loadImageByDrawable(R.drawable.guide_job_icon, job);
        Utils.loadImageByDrawable(R.drawable.interest_close, (ImageView) findViewById(R.id.close_img));

        Utils.sendTrackerByEvent("select");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLook = false;
        // Cancelling the timer and dropping every pending message keeps ticks that were already
        // posted from reaching the handler after destroy.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    public void initView() {
        txtSkip = (TextView) findViewById(R.id.txt_skip);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        academic = (ImageView) findViewById(R.id.choice_academic);
        examination = (ImageView) findViewById(R.id.choice_examination);
        overseas = (ImageView) findViewById(R.id.choice_overseas);
        job = (ImageView) findViewById(R.id.choice_job);
        txtAcademic = (TextView) findViewById(R.id.txt_choice_academic);
        txtExamination = (TextView) findViewById(R.id.txt_choice_examination);
        txtOverseas = (TextView) findViewById(R.id.txt_choice_overseas);
        txtJob = (TextView) findViewById(R.id.txt_choice_job);

        close = (LinearLayout) findViewById(R.id.close);
        look = (LinearLayout) findViewById(R.id.look);
        revealColorView = (RevealColorView) findViewById(R.id.reveal);
        rlayoutIcon = (RelativeLayout) findViewById(R.id.rlayout_icon);

        TextView txtContent = (TextView) findViewById(R.id.txt_content);

        //Setting bold
        txtAcademic.getPaint().setFakeBoldText(true);
        txtExamination.getPaint().setFakeBoldText(true);
        txtOverseas.getPaint().setFakeBoldText(true);
        txtJob.getPaint().setFakeBoldText(true);
        txtContent.getPaint().setFakeBoldText(true);
    }


    @Override
    public void onClick(View view) {

        // Each choice goes to reveal with its enum. look sets isLook first and reveals from the
        // academic icon.
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.choice_examination:
                reveal(view, ChoiceEnum.EXAMINATION);
                break;
            case R.id.choice_academic:
                reveal(view, ChoiceEnum.ACADEMIC);
                break;
            case R.id.choice_overseas:
                reveal(view, ChoiceEnum.OVERSEAS);
                break;
            case R.id.choice_job:
                reveal(view, ChoiceEnum.JOB);
                break;
            case R.id.look:
                isLook = true;
                reveal(academic, ChoiceEnum.ACADEMIC);
                break;
        }
        // Runs after any branch, close included, so look disappears once anything is tapped.
        look.setVisibility(View.GONE);
    }

    private void reveal(View view, final ChoiceEnum choiceEnum) {
        currentChoiceEnum = choiceEnum;
        final int color = getColor(choiceEnum);

        // Center of the tapped view measured relative to the reveal view, so the circle grows from
        // the icon.
        Point endPoint = getLocationInView(revealColorView, view);
        // The circle starts at half the view's height and runs for animationTime milliseconds in
        // the choice's color.
        revealColorView.reveal(endPoint.x, endPoint.y, color, view.getHeight() / 2, animationTime, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // close is hidden as soon as the animation starts, and the guide image for the
                // choice is set while the circle grows.
                close.setVisibility(View.GONE);
                switch (choiceEnum) {
                    case ACADEMIC:
                        Utils.setImage(InterestActivity.this, R.drawable.guide_academic, imgIcon);
                        break;
                    case EXAMINATION:
                        Utils.setImage(InterestActivity.this, R.drawable.guide_examination, imgIcon);
                        break;
                    case JOB:
                        Utils.setImage(InterestActivity.this, R.drawable.guide_job, imgIcon);
                        break;
                    case OVERSEAS:
                        Utils.setImage(InterestActivity.this, R.drawable.guide_overseas, imgIcon);
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The countdown begins only here, after the reveal view is hidden and the icon
                // layout is shown, on the Timer created in onCreate.
                revealColorView.setVisibility(View.GONE);
                rlayoutIcon.setVisibility(View.VISIBLE);
                txtSkip.setText(String.valueOf(secondTime));
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 1000L, 1000L);


                findViewById(R.id.layout_skip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling the Timer ends every scheduled tick, and the Timer cannot
                        // schedule again after this.
                        timer.cancel();
                        startActivity(currentChoiceEnum);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Runs on the Timer's thread, so it only decrements the count and hands it to the handler as
     * msg.what.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            secondTime--;
            handler.sendEmptyMessage(secondTime);


        }
    }

    /**
     * Built with the looper that was current when the activity was constructed, so the label
     * updates and navigation run there rather than on the Timer thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A count of 0 ends the countdown: the task is cancelled and cleared before
                // navigating.
                case 0:
                    myTimerTask.cancel();
                    myTimerTask = null;
                    startActivity(currentChoiceEnum);
                    break;
                default:
                    // Any other value is the number of seconds left and is shown on the skip
                    // label.
                    txtSkip.setText(String.valueOf(msg.what));
                    break;
            }
        }

    };
    /**
     * Example: with src at (0,100) on screen and an 80x60 target at (40,300), x = 40 - 0 + 40 = 80
     * and y = 300 - 100 + 30 = 230, which is the target's center in src coordinates.
     */
    private Point getLocationInView(View src, View target) {
        final int[] l0 = new int[2];
        src.getLocationOnScreen(l0);

        final int[] l1 = new int[2];
        target.getLocationOnScreen(l1);

        int x = l1[0] - l0[0] + target.getWidth() / 2;
        int y = l1[1] - l0[1] + target.getHeight() / 2;
        return new Point(x, y);
    }

    /**
     * Each of the four constants has its own color resource, and interest_color is only the
     * fallback.
     */
    private int getColor(ChoiceEnum choiceEnum) {
        int color;
        switch (choiceEnum) {
            case ACADEMIC:
                color = getResources().getColor(R.color.interest_academic_color);
                break;
            case EXAMINATION:
                color = getResources().getColor(R.color.interest_examination_color);
                break;
            case JOB:
                color = getResources().getColor(R.color.interest_job_color);
                break;
            case OVERSEAS:
                color = getResources().getColor(R.color.interest_overseas_color);
                break;
            default:
                color = getResources().getColor(R.color.interest_color);
                break;
        }
        return color;

    }

    /**
     * A null choice does nothing, and that happens only when reveal has not run yet. Each choice
     * sends its own tracker action, except that academic sends look when it came from the look
     * button.
     */
    private void startActivity(ChoiceEnum choiceEnum) {
        if (choiceEnum != null) {
            switch (choiceEnum) {
                case EXAMINATION:
                    Utils.sendTrackerByAction("skip_gaokao");
                    break;
                case ACADEMIC:
                    Utils.sendTrackerByAction(isLook ? "look" : "skip_academic");
                    break;
                case OVERSEAS:
                    Utils.sendTrackerByAction("skip_apply");
                    break;
                case JOB:
                    Utils.sendTrackerByAction("skip_work");
                    break;
            }
            // Stores the enum's name. onCreate later reads it as non-null and treats the user as
            // returning.
            Utils.putPreferencesValue("interest_choice", currentChoiceEnum.toString());
            HomeActivity.startActivity(this);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDoubleExit) {
                // The first press, or any press more than 1000 ms after the last hint, shows the
                // exit hint and consumes the key. A second press within 1000 ms finishes the
                // activity.
                if ((System.currentTimeMillis() - mExitTime) > 1000) {
                    mExitTime = System.currentTimeMillis();
                    Utils.toast(R.string.exit_again_tip);
                    return true;
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }

        // After finish, the key event still goes on to the parent's handling.
        return super.onKeyDown(keyCode, event);
    }

}
