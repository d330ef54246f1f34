/*
 * Shows a five-step loading screen while the overseas assessment answers are submitted, then opens
 * the report. When hosted by OverseasActivity, onCreateView sets up the host's action bar and
 * sends a tracking event. It then calls post, which maps answer indexes to field names, creates
 * the assessment and uploads the answers. onResume starts a thread that sends one message per step
 * to the handler, which highlights views text_N and font_N. Before the last step the thread waits
 * on the created latch, so the report URL is built only after post has stored the new assessment
 * ID.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class CompleteFragment extends Fragment {
    /**
     * Inflated layout; the handler looks up the step views in it.
     */
    View rootView;
    /**
     * Assigned in onCreateView only when the host is an OverseasActivity; post and the
     * report-opening Runnable read education and answers from it.
     */
    OverseasActivity activity;
    /**
     * Number of loading steps and the arg1 of the last message; the layout is expected to hold
     * text_1..text_5 and font_1..font_5.
     */
    static int FINISH = 5;
    private AssessmentApi.AssessmentType type=null;
    /**
     * Count of one, released in post's callback once a non-null creation response has stored the
     * assessment ID.
     */
    private final CountDownLatch created = new CountDownLatch(1);
    public static CompleteFragment createFragment(){
        return new CompleteFragment();
    }

    /**
     * A put that throws JSONException, for example on a NaN or infinite double, is logged and that
     * key skipped while the others are still copied; an empty map gives an empty object.
     */
    public static JSONObject getJSONObject(HashMap<String, Object> answer) {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> entry :
                answer.entrySet()) {
            try {
                object.put(entry.getKey(),entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    // Highlights one loading step per message; after the last one opens the report.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled; arg1 is the step number from 1 to FINISH.
            if (msg.what == 0) {
                // Messages can arrive after the fragment is detached, when getResources and
                // getActivity are no longer usable.
                if (!isAdded()) return;
                // Ids are resolved by name, so arg1 3 highlights text_3 and font_3.
                int textId = getResources().getIdentifier(
                        "text_" + msg.arg1,
                        "id",
                        getActivity().getPackageName());
                int fontId = getResources().getIdentifier(
                        "font_" + msg.arg1,
                        "id",
                        getActivity().getPackageName());
                TextView text = (TextView) rootView.findViewById(textId);
                TextView font = (TextView) rootView.findViewById(fontId);
                text.setTextColor(getResources().getColor(R.color.ApplyOrange));
                font.setTextColor(getResources().getColor(R.color.ApplyOrange));
                if (msg.arg1 == FINISH)
                    if (getActivity() instanceof OverseasActivity) {
                        ((OverseasActivity) getActivity()).setNextContent(R.string.complete_assessment);
                        TextView next = (TextView) getActivity().findViewById(2131623989);
                        next.setTextColor(getResources().getColor(R.color.ApplyWhite));
                        next.setBackgroundColor(getResources().getColor(R.color.ApplyOrange));
                        // The one-second delay keeps the final highlight visible; the Runnable
                        // checks isAdded again because the fragment may be gone by then, and
                        // finishing the host drops the loading screen from the back stack.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                WebViewActivity.startActivity(
                                        getActivity(),
                                        activity.getEducation(),
                                        Utils.buildAssessmentOverseasWebViewUrl(AssessmentExtra.getAssessmentID())
                                );
                                getActivity().finish();
                            }
                        }, 1000);
                    }
            }
        }
    };

    private void post(final IntroductionActivity.Education education){
        // Maps question index to posted field name; chosen by education, and for master and PhD
        // also by isArt.
        Map<Integer,String> article=null;
        Map<Integer,Object> answers=activity.getAnswer();
        switch (education){
            case UNDERGRADUATE:
                type= AssessmentApi.AssessmentType.OVERSEAS_UNDERGRADUATE;
                article=QuestionFragment.TOPIC_KEY_UNDERGRADUATE;
                break;
            case MASTER:
                type=AssessmentApi.AssessmentType.OVERSEAS_MASTER;
                article= activity.isArt()?
                        QuestionFragment.TOPIC_KEY_PHD_AND_MASTER_ART:
                        QuestionFragment.TOPIC_KEY_PHD_AND_MASTER;
                break;
            case PHD:
                type=AssessmentApi.AssessmentType.OVERSEAS_PHD;
                article=activity.isArt()?
                        QuestionFragment.TOPIC_KEY_PHD_AND_MASTER_ART:
                        QuestionFragment.TOPIC_KEY_PHD_AND_MASTER;
                break;
        }
        for (Map.Entry<Integer,Object> entry:
                answers.entrySet()) {
            // answer 0 holds the entry year and season, separated by "年"
            if (entry.getKey()==0){
                // Integer.valueOf throws NumberFormatException if the part before the marker is
                // not a plain integer.
                activity.setPostAnswer("entry_year",
                        Integer.valueOf(splitString((String) entry.getValue())[0]));
                activity.setPostAnswer("entry_season",
                        seasonKey(splitString((String) entry.getValue())[1]));
            }else {
                // An index with no entry in article is posted under a null field name.
                activity.setPostAnswer(article.get(entry.getKey()),entry.getValue());
            }
        }
        // The latch is counted down before the upload starts, so the loading thread can finish
        // without waiting for the answers to be saved; the upload's result is not observed.
        AssessmentApi.createAssessment(type).subscribe(new Action1<AssessmentApi.AssessmentJson>() {
            @Override
            public void call(AssessmentApi.AssessmentJson assessmentJson) {
                if(assessmentJson!=null) {
                    AssessmentExtra.setAssessmentID(assessmentJson.id);
                    created.countDown();
                    AssessmentApi.setAssessment(
                            "data.liuxue",
                            getJSONObject(activity.getPostAnswer())
                    ).subscribe();
                }
            }
        });
    }

    /**
     * Reverse lookup in SEASON_KEY: returns the first key whose value equals season, or an empty
     * string if none matches.
     */
    private String seasonKey(String season){
        String key="";
        for (Map.Entry<String,String> entry:
             QuestionFragment.SEASON_KEY.entrySet()) {
            if (season.equals(entry.getValue())){
                key=entry.getKey();
                break;
            }
        }
        return key;
    }

    /**
     * Part 0 is read as the year and part 1 as the season.
     */
    private String[] splitString(String s){
        return s.split("年");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.assessment_overseas_complete_fragment, container, false);
        // With any other host only the layout is returned and nothing is posted.
        if (getActivity() instanceof OverseasActivity) {
            activity = (OverseasActivity) getActivity();
            activity.isShowNext(true);
            activity.setNextContent(R.string.go_look_report);
            activity.findViewById(R.id.action_bar_progress_group).setVisibility(View.GONE);
            activity.findViewById(R.id.action_bar_next).setVisibility(View.GONE);
            activity.setTitle(R.string.loading_report);
            activity.setProgressBar(100);
            // Event label picked per education level for the tracker.
            String label = null;
            switch (activity.getEducation()) {
                case UNDERGRADUATE:
                    label = "\u672c\u79d1\u6d4b\u8bc4_loading_page";
                    break;
                case MASTER:
                    label = "\u7855\u58eb\u6d4b\u8bc4_loading_page";
                    break;
                case PHD:
                    label = "\u535a\u58eb\u6d4b\u8bc4_loading_page";
                    break;
            }
            Utils.sendTrackerByEvent(label);
            post(activity.getEducation());
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sleeping and waiting run off the main thread; the handler, created along with the
        // fragment, processes the messages on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= FINISH; i++) {
                    // 500 plus nextInt(500) gives 500 to 999 ms per step, so five steps take about
                    // 2.5 to 5 seconds before any wait on creation.
                    long difference = new Random().nextInt(500) + 500;
                    try {
                        Thread.sleep(difference);
                        if (i == FINISH) {
                            created.await(); // the report opens with the id of the assessment just created
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.arg1 = i;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
}
