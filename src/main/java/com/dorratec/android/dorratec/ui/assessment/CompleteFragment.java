/*
 * Shows the animated "finishing" screen that follows an assessment, then opens its result page.
 * onCreateView sets up the host BaseAssessmentActivity. For users who are not trial-logged-in, it
 * also calls post on the host, and post's callback releases the posted latch. onResume starts a
 * worker thread that paces loadCount steps with random delays and sends one message per step to
 * the handler, which highlights that step's row. At the last step, trial users are offered login
 * and the assessment is posted once onActivityResult sees RESULT_CODE. Other users go straight to
 * toWebView, which opens the web result and finishes the activity.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;

import java.util.Random;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action0;

public class CompleteFragment extends Fragment {

    private BaseAssessmentActivity activity;
    private View rootView;
    private AssessmentExtra.AssessmentType type;
    /**
     * Login destination chosen from type at the last step; it is read when the trial user taps
     * Next.
     */
    private UserAccountActivity.JumpTo jumpTo;
    private String url;
    /**
     * Number of steps; the layout must hold views named text_1 to text_N and font_1 to font_N,
     * because handleMessage looks them up by those names.
     */
    private int loadCount = 5;
    /**
     * Cleared in onStop and on a login result, so onResume, which runs again after
     * onActivityResult and on every return to the foreground, does not restart the step thread.
     */
    private boolean isStartAnimation = true;
    /**
     * Passed to UserAccountActivity.startActivity and compared with the result code in
     * onActivityResult.
     */
    public static int RESULT_CODE = 10000;
    /**
     * Counted down once by the post callback in onCreateView; the step thread's last step blocks
     * on it.
     */
    private final CountDownLatch posted = new CountDownLatch(1);

    /**
     * Stores the type by its enum name under TYPE_KEY; onCreateView turns it back with valueOf, so
     * these arguments must be present.
     */
    public static CompleteFragment createFragment(AssessmentExtra.AssessmentType type){
        CompleteFragment fragment = new CompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BaseAssessmentActivity.TYPE_KEY, type.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isKASC(){
        return type == AssessmentExtra.AssessmentType.KASC;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code continues. Trial users were not posted in onCreateView, so their
        // assessment is posted here, and the result page opens when post calls back.
        if(resultCode == RESULT_CODE){
            isStartAnimation = false;
            activity.findViewById(R.id.view_information).setVisibility(View.GONE);
            activity.showNextType(null, BaseAssessmentActivity.Next.FINISH, getString(R.string.overseas_assessment_complete_finished), null);
            activity.post(type , new Action0() {
                @Override
                public void call() {
                   toWebView();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        type = AssessmentExtra.AssessmentType.valueOf(getArguments().getString(BaseAssessmentActivity.TYPE_KEY));
        rootView = inflater.inflate(R.layout.fragment_assessment_overseas_complete, container, false);
        // Host setup, tracking, the labels and the post call all run only when the host is a
        // BaseAssessmentActivity; otherwise the bare layout is returned.
        if(getActivity() instanceof BaseAssessmentActivity){
            activity = (BaseAssessmentActivity) getActivity();
            activity.showMoreView(type);
            activity.isShowShareView(false, true);
            activity.setProgressBar(100);
            activity.setCenterTitle(R.string.overseas_assessment_complete);
            // For KASC the back and close buttons are hidden while loading; the trial path shows
            // close again at the last step.
            activity.findViewById(R.id.txt_back).setVisibility(isKASC() ? View.GONE : View.VISIBLE);
            activity.findViewById(R.id.txt_close).setVisibility(isKASC() ? View.GONE : View.VISIBLE);
            activity.showNextType(null, BaseAssessmentActivity.Next.LOADING, getString(R.string.overseas_assessment_complete_finishing), null);
            activity.setBackAction(new Action0() {
                @Override
                public void call() {
                    activity.finish();
                }
            });

            // Tracker event per assessment type, e.g. OVERSEAS_MASTER sends
            // "ceping_master_loadingpage"; a type not listed leaves it null.
            String event = null;
            switch (type) {
                case OVERSEAS_UNDERGRADUATE: event = "ceping_bachelor_loadingpage"; break;
                case OVERSEAS_MASTER: event = "ceping_master_loadingpage"; break;
                case OVERSEAS_PHD: event = "ceping_phd_loadingpage"; break;
                case KASC: event = "ceping_career_loadingpage"; break;
            }
            Utils.sendTrackerByEvent(event);

            Utils.loadImageByDrawable(R.drawable.assessment_overseas_complete, (ImageView) rootView.findViewById(R.id.logo));
            ((TextView)rootView.findViewById(R.id.text_1)).setText(isKASC() ? R.string.assessment_kasc_complete_one : R.string.overseas_assessment_complete_one);
            ((TextView)rootView.findViewById(R.id.text_2)).setText(isKASC() ? R.string.assessment_kasc_complete_two : R.string.overseas_assessment_complete_two);
            ((TextView)rootView.findViewById(R.id.text_3)).setText(isKASC() ? R.string.assessment_kasc_complete_three : R.string.overseas_assessment_complete_three);
            ((TextView)rootView.findViewById(R.id.text_4)).setText(isKASC() ? R.string.assessment_kasc_complete_four : R.string.overseas_assessment_complete_four);
            ((TextView)rootView.findViewById(R.id.text_5)).setText(isKASC() ? R.string.assessment_kasc_complete_five : R.string.overseas_assessment_complete_five);

            // Trial users return here without posting, so the latch stays closed; the step thread
            // skips waiting on it for them.
            if (Utils.isTrialLoggedIn()) {
                return rootView;
            }
            activity.post(type, new Action0() {
                @Override
                public void call() {
                    posted.countDown();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded by the flag so a resume after onStop or after a login result starts no second
        // animation.
        if (isStartAnimation) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i <= loadCount; i++) {
                        // nextInt(500) gives 0 to 499, plus 500 gives 500 to 999 ms, so five steps
                        // take about 2.5 to 5 seconds before any wait on the latch.
                        long time = new Random().nextInt(500) + 500;
                        try {
                            Thread.sleep(time);
                            // If the sleep or the wait is interrupted, the catch only logs it and
                            // the step message is still sent.
                            if (i == loadCount && !Utils.isTrialLoggedIn()) {
                                posted.await(); // the report opens once the assessment is saved
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // arg1 carries the step index 1..loadCount used to build view names; what
                        // 0 is the only kind handleMessage acts on.
                        Message msg = new Message();
                        msg.arg1 = i;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * Builds the KASC career or overseas result URL from the current assessment id, then one
     * second later opens WebViewActivity and finishes the host activity.
     */
    private void toWebView(){
        url = isKASC() ? Utils.buildAssessmentCareerWebViewUrl(AssessmentExtra.getAssessmentID()) :
                Utils.buildAssessmentOverseasWebViewUrl(AssessmentExtra.getAssessmentID());
        // open the result web view after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the launch if the fragment was detached during the delay, since
                // getActivity may then return null.
                if (!isAdded()) return;
                WebViewActivity.startActivity(getActivity(), type, url);
                getActivity().finish();
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps a later onResume from starting the step thread again.
        isStartAnimation = false;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage and the
     * delayed toWebView runnable run there rather than on the worker thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                if (!isAdded()) return;
                // Step 3, for example, resolves to the ids named text_3 and font_3, and both are
                // painted blue.
                int id = getResources().getIdentifier("text_" + msg.arg1, "id", getActivity().getPackageName());
                int id_m = getResources().getIdentifier("font_" + msg.arg1, "id", getActivity().getPackageName());

                ((TextView)rootView.findViewById(id)).setTextColor(getResources().getColor(R.color.overseas_assessment_blue));
                ((TextView)rootView.findViewById(id_m)).setTextColor(getResources().getColor(R.color.overseas_assessment_blue));

                // The last step picks the login destination and then chooses between the trial
                // path and the direct result page.
                if(msg.arg1 == loadCount){
                    switch (type) {
                        case OVERSEAS_UNDERGRADUATE:
                            jumpTo = UserAccountActivity.JumpTo.OVERSEAS_ASSESSMENT_UNDERGRADUATE;
                            break;
                        case OVERSEAS_MASTER:
                            jumpTo = UserAccountActivity.JumpTo.OVERSEAS_ASSESSMENT_MASTER;
                            break;
                        case OVERSEAS_PHD:
                            jumpTo = UserAccountActivity.JumpTo.OVERSEAS_ASSESSMENT_PHD;
                            break;
                        case KASC:
                            jumpTo = UserAccountActivity.JumpTo.KASC;
                            break;
                    }
                    // Trial users get the info view, the close button and a Next button that opens
                    // login; the result page waits for onActivityResult.
                    if (Utils.isTrialLoggedIn()) {
                        activity.findViewById(R.id.view_information).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.txt_close).setVisibility(View.VISIBLE);
                        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next), new Action0() {
                            @Override
                            public void call() {
                                UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                        jumpTo, RESULT_CODE);
                            }
                        });
                    } else {
                        // Non-trial users already waited for post before this step, so the result
                        // page opens directly.
                        activity.showNextType(null, BaseAssessmentActivity.Next.FINISH, getString(R.string.overseas_assessment_complete_finished), null);
                        toWebView();
                    }
                }
            }
        }
    };

}
