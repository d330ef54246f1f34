/*
 * Builds the discover tab of the home screen as a list of deck items. A load first fetches the
 * user's institute and stores its coordinates. It then requests the home card JSON using the
 * device location or, failing that, those coordinates, and turns the reply into slides, an icon
 * header, opportunity cards and question threads. The static maps drive the header icons, their
 * click targets and the guide overlays, and getGuideView hands header icon views to the guide. A
 * flag set on view creation and on pull-to-refresh makes the next checklists event reload
 * everything instead of only updating the cards.
 */
package com.dorratec.android.dorratec.ui.home;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.DeckApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.events.ChecklistEvent;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.jobs.FetchChecklistsJob;
import com.dorratec.android.dorratec.jobs.LoadChecklistsJob;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.MainActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.HomeFragment;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity;
import com.dorratec.android.dorratec.ui.opportunity.OpportunityCard;
import com.dorratec.android.dorratec.ui.qa.QAQuestionItem;
import com.dorratec.android.dorratec.ui.qa.QASearchActivity;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeDiscoverFragment extends HomeFragment {
    // Title string resource -> header icon drawable, in display order
    public static final Map<Integer, Integer> HOME_DISCOVER = ImmutableMap
            .of(2131231062, 2130837605,
                    2131231060, 2130837604,
                    2131231065, 2130837608,
                    2131231260, 2130837610,
                    2131231063, 2130837606);

    /**
     * Keyed by the same ids as HOME_DISCOVER and read by HomeHeaderItem when a tile is tapped.
     * LAUNCH_DEFAULT entries are resolved there by a switch on the key instead of opening
     * DiscoverActivity.
     */
    public static final Map<Integer, DiscoverActivity.LaunchItem> HOME_DISCOVER_CLICK_KEY = ImmutableMap
            .of(2131231062, DiscoverActivity.LaunchItem.LAUNCH_DEFAULT,
                    2131231060, DiscoverActivity.LaunchItem.LAUNCH_DISCIPLINE,
                    2131231065, DiscoverActivity.LaunchItem.LAUNCH_OPPORTUNITY,
                    2131231260, DiscoverActivity.LaunchItem.LAUNCH_DEFAULT,
                    2131231063, DiscoverActivity.LaunchItem.LAUNCH_NEWS);

    /**
     * Read by getGuideIcon. It holds four of the five HOME_DISCOVER keys, so the fifth key gets
     * the fallback icon.
     */
    public static final Map<Integer, Integer> HOME_GUIDE_DISCOVER = ImmutableMap
            .of(2131231062, 2130837567,
                    2131231060, 2130837545,
                    2131231065, 2130837574,
                    2131231260, 2130837575);


    /**
     * Slide carousel from a load whose reply had slides. Its auto-scroll is started after each
     * load and on resume, and cancelled before a reload, on pause and on view destruction. A later
     * reply without slides does not reset it.
     */
    HomeRecommendItem recommendItem;
    /**
     * Last checklists event received, or null before the first one. It is passed into every
     * OpportunityCard built afterwards and pushed into the cards already listed.
     */
    ChecklistsEvent checklistsEvent;
    /**
     * Header from the latest reply. getGuideView reads icon views from it, so it is null until the
     * first reply arrives.
     */
    HomeHeaderItem headerItem;

    /**
     * When true, the next ChecklistsEvent triggers a full reload instead of a card update.
     * onViewCreated and onRefreshStarted set it, and handling that event clears it.
     */
    private boolean isNeedUploadAll = false;

    /**
     * Returns the default icon when key is null, has no entry, or maps to 0. The default is the
     * same icon mapped to the first key, so for example the fifth HOME_DISCOVER key, which has no
     * entry, shows that icon.
     */
    @Override
    public int getGuideIcon(Integer key) {
        int result = 2130837567;
        if (HOME_GUIDE_DISCOVER == null || HOME_GUIDE_DISCOVER.size() == 0 || key == null) {
            return result;
        } else {
            Integer resId = HOME_GUIDE_DISCOVER.get(key);
            if (resId != null && resId != 0) {
                result = resId;
            } else {
                return result;
            }
        }
        return result;
    }

    /**
     * Coordinates of the last fetched institute, used only when no device location is available.
     * They are not cleared when a later slug has no institute, so values from an earlier load stay
     * in use.
     */
    String instituteLon = null;
    String instituteLat = null;

    public static HomeDiscoverFragment createFragment() {
        return new HomeDiscoverFragment();
    }

    @Override
    public void reLoadData() {
        loadHomeData();
    }

    /**
     * First step of a load. It stops the carousel before the list is rebuilt, then fetches the
     * institute and hands the slug on to loadHomeJson.
     */
    private void loadHomeData() {
        if (recommendItem != null) {
            recommendItem.cancelAutoScrollTask();
        }
        unsubscribeWhenStopped(wrapObservable(
                SchoolApi.getMyInstitute())
                .subscribe(new Action1<SchoolApi.InstituteSlug>() {
                    @Override
                    public void call(SchoolApi.InstituteSlug slug) {
                        // Runs before the null checks, so MainActivity receives the slug even when
                        // the slug or its institute is null.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setUniversity(slug);
                        }
                        if (slug != null && slug.institute != null) {
                            instituteLon = Institute.getGPSLon(slug.institute);
                            instituteLat = Institute.getGPSLat(slug.institute);
                        }
                        // Runs even without an institute; the request then depends on the device
                        // location or previously stored coordinates.
                        loadHomeJson(slug);
                    }
                }));

    }

    /**
     * Second step of a load. It requests the home cards and rebuilds the whole adapter from the
     * reply in this order: slides, icon header, opportunity section title, school card, then
     * local, position, global and private opportunities, then the community section.
     */
    final void loadHomeJson(final SchoolApi.InstituteSlug slug) {

        Location location = Utils.getLocation(getActivity());
        String lon;
        String lat;
        // The device location wins; otherwise the institute coordinates are used, and both may be
        // null when neither is known. Values are sent as strings built by concatenation, for
        // example 121.47 becomes "121.47".
        if (location != null) {
            lon = location.getLongitude() + "";
            lat = location.getLatitude() + "";
        } else {
            lon = instituteLon;
            lat = instituteLat;
        }
        unsubscribeWhenStopped(
                wrapObservable(DeckApi.getHomeCard(lon, lat))
                        .subscribe(new Action1<DeckApi.HomeV2Json>() {
                            @Override
                            public void call(final DeckApi.HomeV2Json json) {

                                setRefreshComplete();
                                // Clearing only after the reply arrives keeps the old list visible
                                // during the request; everything below is appended to an empty
                                // adapter.
                                getAdapter().clearItems();

                                // The carousel is added only for a non-empty slide list.
                                if (json.slides != null && json.slides.discover != null &&
                                        json.slides.discover.size() > 0) {
                                    recommendItem = new HomeRecommendItem(
                                            HomeDiscoverFragment.this, json.slides.discover, "discover_guide");
                                    getAdapter()
                                            .addItem(recommendItem);
                                }

                                // The header is always added and builds its icon pages from
                                // HOME_DISCOVER. A null action means its page-dot callback does
                                // nothing.
                                headerItem = new HomeHeaderItem(HomeDiscoverFragment.this,json,HOME_DISCOVER,HOME_DISCOVER_CLICK_KEY,null);
                                getAdapter().addItem(headerItem);

                                // opportunity
                                getAdapter()
                                        .addItem(new HomeSectionTitleItem(
                                                HomeDiscoverFragment.this,
                                                getString(2131230961),
                                                new Action0() {
                                                    @Override
                                                    public void call() {
                                                        DiscoverActivity.startActivity(getActivity(), DiscoverActivity.LaunchItem.LAUNCH_OPPORTUNITY);
                                                    }
                                                },
                                                getString(2131231157)));


                                // An institute counts only when its slug is non-empty. Without
                                // one, a school card is inserted and local and private
                                // opportunities are skipped, while positions and global ones still
                                // show.
                                boolean hasInstitute = (slug != null && slug.institute != null
                                        && !TextUtils.isEmpty(slug.institute.slug));
                                if (!hasInstitute){
                                    getAdapter().addItem(new HomeSchoolCard(HomeDiscoverFragment.this));
                                }

                                // Every opportunity card, position and the whole community section
                                // sit inside this check. A reply without homeOpportunity therefore
                                // yields only slides, header, section title and possibly the
                                // school card.
                                if (json.homeOpportunity != null) {

                                    if (json.homeOpportunity.localOpportunity != null && hasInstitute){
                                        for (final ProgramApi.ProgramJson opp : json.homeOpportunity.localOpportunity) {
                                            Program program = new Program(opp);
                                            getAdapter()
                                                    .addItem(new OpportunityCard(HomeDiscoverFragment.this,
                                                            program, checklistsEvent, false, null, true, true, false, null));
                                        }
                                    }

                                    if (json.homePosition != null){
                                        for (final ProgramApi.ProgramJson opp : json.homePosition) {
                                            Program program = new Program(opp);
                                            getAdapter()
                                                    .addItem(new OpportunityCard(HomeDiscoverFragment.this,
                                                            program, checklistsEvent, false, null, true, true, false, null));
                                        }
                                    }

                                    if (json.homeOpportunity.globalOpportunity != null) {
                                        for (final ProgramApi.ProgramJson opp : json.homeOpportunity.globalOpportunity) {
                                            Program program = new Program(opp);
                                            getAdapter()
                                                    .addItem(new OpportunityCard(HomeDiscoverFragment.this,
                                                            program, checklistsEvent, false, null, true, true, false, null));
                                        }
                                    }

                                    if (json.homeOpportunity.privateOpportunity != null && hasInstitute){
                                        for (final ProgramApi.ProgramJson opp : json.homeOpportunity.privateOpportunity) {
                                            Program program = new Program(opp);
                                            getAdapter()
                                                    .addItem(new OpportunityCard(HomeDiscoverFragment.this,
                                                            program, checklistsEvent, false, null, true, true, false, null));
                                        }
                                    }

                                    //community
                                    if (json.discover_threads != null) {
                                        // The section title's action opens question search with
                                        // the keyword from the same reply, reached through the
                                        // final json captured by the listener.
                                        getAdapter()
                                                .addItem(
                                                        new HomeSectionTitleItem(
                                                                HomeDiscoverFragment.this,
                                                                getString(2131231066),
                                                                new Action0(){
                                                                    @Override
                                                                    public void call() {
                                                                        QASearchActivity.startActivity(getActivity(), json.discover_qa_keyword);
                                                                    }
                                                                },
                                                                getString(2131231067)));
                                        for (QATagApi.Threads threads : json.discover_threads) {
                                            getAdapter()
                                                    .addItem(new QAQuestionItem(HomeDiscoverFragment.this, threads, true));
                                        }
                                    }
                                }
                                // Resets the cursor and redraws once, after all items have been
                                // appended.
                                onRefreshComplete();

                                // Guides take precedence over the popup: the discover guide first,
                                // then the tag feeds guide, and the popup only when neither is
                                // due. None of them is shown when the host is not MainActivity.
                                if (getActivity() instanceof MainActivity) {
                                    if (Utils.showGuide("discover_guide")) {
                                        ((MainActivity) getActivity()).loadHomeGuide();
                                    } else if (Utils.showGuide("tag_feeds_guide")) {
                                        ((MainActivity) getActivity()).showFeedsGuide(HomeDiscoverFragment.this);
                                    } else {
                                        showPopup();
                                    }
                                }
                                // Restarted here because loadHomeData cancelled it before the
                                // request.
                                if (recommendItem != null) {
                                    recommendItem.startAutoScrollTask();
                                }
                            }

                        }));
    }

    /**
     * Also runs on every ChecklistEvent, redrawing the current items without reloading them.
     */
    public final void onRefreshComplete() {
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The same popup request that updateRecommendImage makes.
     */
    final void showPopup() {
        loadPopup(false, "discover");
    }

    /**
     * The adapter's load follows the same split as onRefreshStarted: a trial login reloads
     * directly, otherwise a LoadChecklistsJob is queued with this adapter.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                if (Utils.isTrialLoggedIn()) {
                    reLoadData();
                } else {
                    DorraTecApplication.getInstance().getJobManager().addJob(
                            new LoadChecklistsJob(this));
                }
            }
        };
    }

    /**
     * Sends the tracker event each time the tab becomes visible, not only once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent(getActivity(), "home_discover");
        }
    }

    @Override
    public void updateRecommendImage() {
        if (recommendItem != null) {
            recommendItem.updateImageView();
        }
        loadPopup(false, "discover");
    }


    public void onEventMainThread(ChecklistEvent event) {
        onRefreshComplete();
    }

    /**
     * With isNeedUploadAll set, this event triggers one full reload and clears the flag, so later
     * events only pass the new checklists into the OpportunityCards already listed. The event is
     * stored first so cards built by that reload receive it.
     */
    public void onEventMainThread(final ChecklistsEvent checklistsEvent) {

        this.checklistsEvent = checklistsEvent;
        if (isNeedUploadAll) {
            isNeedUploadAll = false;
            reLoadData();
        } else {
            for (int i = 0; i < getAdapter().getCount(); i++) {
                Object o = getAdapter().getItem(i);
                if (o instanceof OpportunityCard) {
                    ((OpportunityCard) o).setChecklistsEvent(this.checklistsEvent);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the first checklists event after the view is created rebuild the whole list.
        isNeedUploadAll = true;
    }

    /**
     * Auto-scroll starts before super.onResume, while onPause cancels it only after super.onPause.
     */
    @Override
    public void onResume() {
        if (recommendItem != null) {
            recommendItem.startAutoScrollTask();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recommendItem != null) {
            recommendItem.cancelAutoScrollTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recommendItem != null) {
            recommendItem.cancelAutoScrollTask();
        }
    }


    /**
     * Pull-to-refresh sets the flag, then either reloads at once for a trial login or queues a
     * FetchChecklistsJob. With the flag set, the next checklists event reloads the list.
     */
    @Override
    public void onRefreshStarted() {
        isNeedUploadAll = true;
        if (Utils.isTrialLoggedIn()) {
            reLoadData();
        } else {
            DorraTecApplication.getInstance().getJobManager().addJob(
                    new FetchChecklistsJob(this, null));
        }
    }

    @Override
    public Map<Integer, Integer> getGuideIconResMap() {
        return HOME_DISCOVER;
    }

    // Maps each guide step to the one shown after it, starting from guideId
    @Override
    public Map<Integer, Integer> getGuideOrderMap(int guideId) {
        // Each case links guideId to the remaining ids in a fixed order, and the last id has no
        // entry, so a walk with get() from guideId stops there. For example, from 2131231065 the
        // walk is 2131231065, 2131231062, 2131231060, 2131231260, 2131231071, and then get returns
        // null. An unknown guideId gives an empty map.
        Map<Integer, Integer> guideOrderMap = new HashMap<>();
        switch (guideId) {
            case 2131231060:
                guideOrderMap.put(2131231060,2131231062);
                guideOrderMap.put(2131231062,2131231065);
                guideOrderMap.put(2131231065,2131231260);
                guideOrderMap.put(2131231260,2131231071);
                break;
            case 2131231062:
                guideOrderMap.put(2131231062,2131231060);
                guideOrderMap.put(2131231060,2131231065);
                guideOrderMap.put(2131231065,2131231260);
                guideOrderMap.put(2131231260,2131231071);
                break;
            case 2131231065:
                guideOrderMap.put(2131231065,2131231062);
                guideOrderMap.put(2131231062,2131231060);
                guideOrderMap.put(2131231060,2131231260);
                guideOrderMap.put(2131231260,2131231071);
                break;
            case 2131231260:
                guideOrderMap.put(2131231260,2131231062);
                guideOrderMap.put(2131231062,2131231060);
                guideOrderMap.put(2131231060,2131231065);
                guideOrderMap.put(2131231065,2131231071);
                break;
            case 2131231071:
                guideOrderMap.put(2131231071,2131231062);
                guideOrderMap.put(2131231062,2131231060);
                guideOrderMap.put(2131231060,2131231065);
                guideOrderMap.put(2131231065,2131231260);
                break;
        }

        return guideOrderMap;
    }
    /**
     * Returns null before the first reply has built the header, or when id has no icon in it.
     */
    @Override
    public View getGuideView(Integer id) {
        if (headerItem != null) {
            return headerItem.getView(id);
        }
        return null;
    }
}
