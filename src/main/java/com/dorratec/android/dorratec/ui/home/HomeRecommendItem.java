/*
 * Shows a banner carousel of slides. updateView inflates one page per slide plus a numbered
 * indicator, fills a ViewPager through ViewPagerAdapter, and sizes the row to a third of the
 * screen width. With more than one slide the adapter loops, and a page listener moves the
 * highlighted indicator. A daemon Timer sends a message every five seconds to a Handler, which
 * advances the pager by one page. Tapping a page sends a tracking event and opens a screen chosen
 * from the first non-empty target field of its slide. Pages are built only once per instance, and
 * callers stop scrolling with cancelAutoScrollTask.
 */
package com.dorratec.android.dorratec.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.DeckApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentFieldOfStudyActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.deck.ViewPagerAdapter;
import com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex;
import com.dorratec.android.dorratec.ui.offer.OfferActivity;
import com.dorratec.android.dorratec.ui.program.HomeActivity;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;
import com.dorratec.android.dorratec.ui.qa.QADetailReplyActivity;
import com.dorratec.android.dorratec.ui.qa.TagActivity;
import com.dorratec.android.dorratec.ui.tutorial.TutorialActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeRecommendItem extends LayoutItem {

    private List<DeckApi.HomeV2Json.Slide> slides;

    ViewPager viewPager;

    LinearLayout mNumLayout;

    List<View> mViewList = new ArrayList<>();

    /**
     * Auto-scroll delay and period in milliseconds: the first advance comes 5000 ms after
     * scheduling, then one every 5000 ms.
     */
    private int smoothScrollTime = 5000;

    /**
     * Row height in pixels, computed once in the constructor as screen width divided by 3 with
     * integer division. A 1080-wide screen gives 360.
     */
    private int height = 0;

    private Timer autoScrollTimer;

    private HomeRecommendItem.AutoScrollTask autoScrollTask;

    /**
     * The indicator currently colored as selected. onPageSelected returns it to the default color
     * before coloring the new one.
     */
    TextView selectedPoint;

    /**
     * Color resource ids, resolved through getColor each time they are applied.
     */
    int defaultColor = R.color.recommend_not_selected;

    int selectedColor = R.color.recommend_selected;

    /**
     * Tied to the looper of the thread that builds the item, so timer ticks change the page on
     * that thread rather than on the timer thread. A message with no pager found yet does nothing.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (viewPager != null)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    Fragment fragment;

    // The first-use guide of the tab that shows these slides.
    private String guideKey;

    public HomeRecommendItem(Fragment fragment, List<DeckApi.HomeV2Json.Slide> slides) {
        super(fragment, R.layout.view_home_recommend);
        this.fragment = fragment;
        this.slides = slides;
        this.mViewList.clear();
        // The fragment's activity must be available at construction, because the screen width is
        // read from it here.
        height = Utils.getScreenWidth(fragment.getActivity()) / 3;
    }

    public HomeRecommendItem(Fragment fragment, List<DeckApi.HomeV2Json.Slide> slides, String guideKey) {
        this(fragment, slides);
        this.guideKey = guideKey;
    }

    // Loads the slides' pictures again into the pages built (once the guide over them is gone).
    public void updateImageView() {
        // Stops at the shorter of the built pages and the slides, so before updateView has built
        // any page this does nothing.
        for (int i = 0; i < mViewList.size() && i < slides.size(); i++) {
            ImageView imageView = (ImageView) mViewList.get(i).findViewById(R.id.view_home_recommend_item_iv);
            Utils.loadImageBasedOnNetworkType(slides.get(i).image_url, imageView);
        }
    }

    public void cancelAutoScrollTask() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
    }

    /**
     * Cancelling first means repeated calls leave a single schedule. A cancelled Timer cannot
     * schedule again, so a new Timer and task are made each time. Timer(true) runs on a daemon
     * thread.
     */
    public void startAutoScrollTask() {
        cancelAutoScrollTask();
        if (autoScrollTimer == null && autoScrollTask == null) {
            autoScrollTimer = new Timer(true);
            autoScrollTask = new HomeRecommendItem.AutoScrollTask();
            autoScrollTimer.schedule(autoScrollTask, smoothScrollTime, smoothScrollTime);

        }
    }

    class AutoScrollTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread and only posts message 0, so the actual page change happens
            // in the handler.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        // Pages are built only while the list is empty. Once built, later binds leave the row
        // untouched.
        if (mViewList.size() <= 0) {
            mNumLayout = (LinearLayout) view.findViewById(R.id.view_home_recommend_num);
            // Clears any indicator views before one text view is added per slide.
            mNumLayout.removeAllViews();
            int num = 0;
            for (final DeckApi.HomeV2Json.Slide slide : slides) {
                View recommendView = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_home_recommend_item, null);
                ImageView imageView = (ImageView) recommendView.findViewById(R.id.view_home_recommend_item_iv);
                Utils.loadImageBasedOnNetworkType(slide.image_url, imageView);

                // The first non-empty field in this order decides: program_id, institute_id,
                // thread_id with reply_id, thread_id alone, tag_key, tutorial_id, case_id,
                // fos_key, one of three known entry values, then url. Each branch tracks "banner_"
                // plus that value. A slide with both thread_id and tag_key opens the thread
                // detail. When nothing matches, the tap does nothing.
                recommendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String program_id = slide.program_id;
                        if (!TextUtils.isEmpty(program_id)) {
                            Utils.sendTrackerByEvent("banner_" + program_id);
                            HomeActivity.startActivity(fragment.getActivity(), program_id);
                            return;
                        }
                        String institute_id = slide.institute_id;
                        if (!TextUtils.isEmpty(institute_id)) {
                            Utils.sendTrackerByEvent("banner_" + institute_id);
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), institute_id, null, InstituteIndex.DATABASE, false);
                            return;
                        }

                        String reply_id = slide.reply_id;
                        String thread_id = slide.thread_id;
                        // A reply needs both ids. A reply_id without a thread_id falls through to
                        // the later fields.
                        if (!TextUtils.isEmpty(thread_id) && !TextUtils.isEmpty(reply_id)) {
                            Utils.sendTrackerByEvent("banner_" + reply_id);
                            QADetailReplyActivity.startActivity(fragment.getActivity(), thread_id, reply_id);
                            return;
                        }

                        if (!TextUtils.isEmpty(thread_id)) {
                            Utils.sendTrackerByEvent("banner_" + thread_id);
                            QADetailActivity.startActivity(fragment.getActivity(), thread_id);
                            return;
                        }

                        String tag_key = slide.tag_key;
                        if (!TextUtils.isEmpty(tag_key)) {
                            Utils.sendTrackerByEvent("banner_" + tag_key);
                            TagActivity.startActivity(fragment.getActivity(), tag_key);
                            return;
                        }

                        String tutorial_id = slide.tutorial_id;
                        if (!TextUtils.isEmpty(tutorial_id)) {
                            Utils.sendTrackerByEvent("banner_" + tutorial_id);
                            TutorialActivity.startActivity(fragment.getActivity(), tutorial_id, false);
                            return;
                        }

                        String case_id = slide.case_id;
                        if (!TextUtils.isEmpty(case_id)) {
                            Utils.sendTrackerByEvent("banner_" + case_id);
                            com.dorratec.android.dorratec.ui.case_study.HomeActivity.startActivity(fragment.getActivity(), case_id);
                            return;
                        }

                        String fos_key = slide.fos_key;
                        if (!TextUtils.isEmpty(fos_key)) {
                            Utils.sendTrackerByEvent("banner_" + fos_key);
                            com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(), fos_key, null);
                            return;
                        }

                        String entry = slide.entry;
                        // An entry other than the three listed falls through to the url check.
                        if (!TextUtils.isEmpty(entry)) {
                            if (entry.equals("ceping_fos")) {
                                Utils.sendTrackerByEvent("banner_ceping_fos");
                                AssessmentFieldOfStudyActivity.startActivity(fragment.getActivity(), AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                                return;
                            } else if (entry.equals("ceping_gaokao")) {
                                Utils.sendTrackerByEvent("banner_ceping_gaokao");
                                AssessmentNceeActivity.startActivity(fragment.getActivity(), AssessmentExtra.NceeItem.NCEE_INTRO);
                                return;
                            } else if (entry.equals("offerbang")) {
                                Utils.sendTrackerByEvent("banner_offer");
                                OfferActivity.startActivity(fragment.getActivity());
                                return;
                            }
                        }

                        String url = slide.url;
                        if (!TextUtils.isEmpty(url)) {
                            Utils.sendTrackerByEvent("banner_" + url);
                            WebViewActivity.startActivityShare(fragment.getActivity(), url, null, null, null);
                            return;
                        }

                    }
                });
                // Tag is the 1-based position of the page: the first slide's page gets 1, the
                // second gets 2.
                recommendView.setTag(mViewList.size() + 1);
                mViewList.add(recommendView);

                TextView textView = (TextView) fragment.getActivity().getLayoutInflater().inflate(R.layout.view_home_recommend_layout_num, null);
                // The first indicator starts selected, matching the pager's starting page, which
                // maps to slide index 0.
                if (num == 0) {
                    selectedPoint = textView;
                    textView.setTextColor(fragment.getActivity().getResources().getColor(selectedColor));
                } else {
                    textView.setTextColor(fragment.getActivity().getResources().getColor(defaultColor));
                }
                num++;
                mNumLayout.addView(textView);
            }

            viewPager = (ViewPager) view.findViewById(R.id.view_home_recomment_vp);
            // Looping, the page listener and auto-scroll are used only with two or more slides. A
            // single slide stays still, and an empty slide list gives the adapter an empty list.
            boolean isLoop = mViewList.size() > 1;
            ViewPagerAdapter adapter = new ViewPagerAdapter(mViewList, isLoop);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (isLoop) {
                // Starts at ten times the count, which maps to slide index 0. With 3 slides the
                // pager opens at position 30, and 30 % 3 = 0.
                viewPager.setCurrentItem(mViewList.size() * 10);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // The listener can still fire after the fragment has lost its activity. It
                        // then returns without recoloring.
                        if (fragment == null || fragment.getActivity() == null)
                            return;
                        if (mViewList == null || mNumLayout == null)
                            return;
                        // Maps a looping position back to a slide. Position 31 with 3 slides gives
                        // index 1, so the second indicator is highlighted.
                        int index = i % mViewList.size();
                        TextView textView = (TextView) mNumLayout.getChildAt(index);
                        if (textView != null) {
                            if (selectedPoint != null) {
                                selectedPoint.setTextColor(fragment.getActivity().getResources().getColor(defaultColor));
                            }
                            textView.setTextColor(fragment.getActivity().getResources().getColor(selectedColor));
                            selectedPoint = textView;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                startAutoScrollTask();
            }

            // The cast requires the row to be laid out in an AbsListView, such as a ListView, with
            // layout params already set. The height then becomes the one computed in the
            // constructor.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);

        }
    }

}
