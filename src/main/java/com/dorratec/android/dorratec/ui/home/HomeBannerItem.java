/*
 * Builds the home deck's banner card. It binds the slide list to an auto-playing Banner whose
 * height is one third of the screen width, and sends a tap on a slide to a screen chosen from that
 * slide's fields. updateView stores the Banner it finds, so startBanner and stopBanner can control
 * auto play; before the first bind both do nothing. ImageLoaderAdepter gets each slide back as the
 * path object, loads its image and attaches a click listener. That listener checks the slide's
 * fields in a fixed order, opens the first one that is set, and usually logs a tracker event
 * first.
 */
package com.dorratec.android.dorratec.ui.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.ConfigHomeCards;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.assessment.fos.AssessmentFosActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.program.HomeActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunityTopicActivity;
import com.dorratec.android.dorratec.ui.tutorial.TutorialActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class HomeBannerItem extends LayoutItem {

    /**
     * These elements are passed to Banner.setImages and come back one at a time as the path in
     * displayImage, which casts them to Slide, so the list must hold only Slide objects.
     */
    private List<ConfigHomeCards.Slide> slides;
    private Banner banner;
    /**
     * The height is worked out once in the constructor from the screen width. A screen 1080 px
     * wide gives 360 px, using integer division.
     */
    private int height;

    public HomeBannerItem(Fragment fragment, List<ConfigHomeCards.Slide> slides) {
        super(fragment, R.layout.view_card_home_banner);
        this.slides = slides;
        int width = Utils.getScreenWidth(fragment.getActivity());
        height = width / 3;
    }

    /**
     * banner stays null until updateView has run, so calling this earlier is a no-op.
     */
    public void startBanner() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);

        // Each bind replaces the stored Banner, so startBanner and stopBanner act on the most
        // recently bound view.
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height));
        banner.setImages(slides);
        // Auto play advances one slide every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setOffscreenPageLimit(2);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new ImageLoaderAdepter());
        // start is called last, after the images, timing and loader are set.
        banner.start();

    }

    class ImageLoaderAdepter extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast holds only because slides, given to setImages, contains Slide objects.
            final ConfigHomeCards.Slide slide = (ConfigHomeCards.Slide) path;

            Utils.loadImageBasedOnNetworkType(slide.imageURL, imageView);
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The fields are checked in this order: programID, instituteID, threadID,
                    // replyID, tagKey, tutorialID, caseID, fosKey, entry, opportunityTopicSlug,
                    // url. The first non-empty one wins and the method returns, so a slide with
                    // both programID and url opens the program.
                    String programID = slide.programID;
                    if (!TextUtils.isEmpty(programID)) {
                        Utils.sendTrackerByEvent("banner_" + programID);
                        HomeActivity.startActivity(fragment.getActivity(), programID);
                        return;
                    }

                    String instituteID = slide.instituteID;
                    if (!TextUtils.isEmpty(instituteID)) {
                        Utils.sendTrackerByEvent("banner_" + instituteID);
                        com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(
                                fragment.getActivity(), instituteID, null);
                        return;
                    }

                    String threadID = slide.threadID;
                    // a slide with a reply opens the reply instead of the thread
                    if (!TextUtils.isEmpty(threadID) && TextUtils.isEmpty(slide.replyID)) {
                        Utils.sendTrackerByEvent("banner_" + threadID);
                        com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(
                                fragment.getActivity(), threadID);
                        return;
                    }

                    String replyID = slide.replyID;

                    // A reply needs both ids. A slide with a replyID but an empty threadID skips
                    // this branch and goes on to the tagKey check.
                    if (!TextUtils.isEmpty(threadID) && !TextUtils.isEmpty(replyID)) {
                        Utils.sendTrackerByEvent("banner_" + replyID);
                        com.dorratec.android.dorratec.ui.reply.HomeActivity.startActivity(
                                fragment.getActivity(), threadID, replyID);
                        return;
                    }

                    String tagKey = slide.tagKey;
                    // This branch and the "offerbang" entry both open the offers screen; only this
                    // one passes a key.
                    if (!TextUtils.isEmpty(tagKey)) {
                        Utils.sendTrackerByEvent("banner_" + tagKey);
                        com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(
                                fragment.getActivity(), tagKey);
                        return;
                    }

                    String tutorialID = slide.tutorialID;
                    if (!TextUtils.isEmpty(tutorialID)) {
                        Utils.sendTrackerByEvent("banner_" + tutorialID);
                        TutorialActivity.startActivity(fragment.getActivity(), tutorialID, false);
                        return;
                    }

                    String caseID = slide.caseID;
                    if (!TextUtils.isEmpty(caseID)) {
                        Utils.sendTrackerByEvent("banner_" + caseID);
                        com.dorratec.android.dorratec.ui.case_study.HomeActivity.startActivity(
                                fragment.getActivity(), caseID);
                        return;
                    }

                    String fosKey = slide.fosKey;
                    if (!TextUtils.isEmpty(fosKey)) {
                        Utils.sendTrackerByEvent("banner_" + fosKey);
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(
                                fragment.getActivity(), fosKey, null);
                        return;
                    }

                    String entry = slide.entry;
                    // The two assessment entries log their event before the trial-login check, so
                    // a trial user is counted and then sent to login. An entry value not matched
                    // below falls through to the topic and url checks.
                    if (!TextUtils.isEmpty(entry)) {
                        if (entry.equals("ceping_fos")) {
                            Utils.sendTrackerByEvent("banner_ceping_fos");
                            if (Utils.isTrialLoggedIn()) {
                                UserAccountActivity.startActivity(fragment.getActivity(),
                                        UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                        UserAccountActivity.JumpTo.NONE);
                                return;
                            }
                            AssessmentFosActivity.startActivity(fragment.getActivity(),
                                    AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                            return;
                        }
                        if (entry.equals("ceping_gaokao")) {
                            Utils.sendTrackerByEvent("banner_ceping_gaokao");
                            if (Utils.isTrialLoggedIn()) {
                                UserAccountActivity.startActivity(fragment.getActivity(),
                                        UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                        UserAccountActivity.JumpTo.NONE);
                                return;
                            }
                            NCEEActivity.startActivity(fragment.getActivity(),
                                    AssessmentExtra.NceeItem.NCEE_INTRO, false);
                            return;
                        }
                        if (entry.equals("offerbang")) {
                            Utils.sendTrackerByEvent("banner_offer");
                            com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(
                                    fragment.getActivity());
                            return;
                        }
                    }

                    // Unlike the other targets, this one logs no tracker event.
                    String opportunityTopicSlug = slide.opportunityTopicSlug;
                    if (!TextUtils.isEmpty(opportunityTopicSlug)) {
                        OpportunityTopicActivity.startActivity(fragment.getActivity(), opportunityTopicSlug);
                        return;
                    }

                    String url = slide.url;
                    // A slide with none of the fields set does nothing when tapped.
                    if (!TextUtils.isEmpty(url)) {
                        Utils.sendTrackerByEvent("banner_" + url);
                        WebViewActivity.startActivity(fragment.getActivity(), url);
                    }
                }
            });
        }
    }
}
