/*
 * Builds the oversea home tab as a deck list: an optional auto-scrolling slide carousel, a header
 * of entry buttons, and a hot-question section, all filled from one home-card request.
 * loadHomeData runs on view creation, on pull-to-refresh and on reLoadData; each time it clears
 * the adapter, rebuilds every item from the response and restarts the carousel once the items are
 * in. The recommendItem and headerItem fields outlive each load so lifecycle callbacks can stop
 * and start carousel scrolling and guide lookups can find header button views. The static maps
 * pair each entry's label string resource with its icon, guide icon and discover launch item.
 */
package com.dorratec.android.dorratec.ui.home;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.DeckApi;
import com.dorratec.android.dorratec.api.DeckApi.HomeV2Json;
import com.dorratec.android.dorratec.api.QATagApi.Threads;
import com.dorratec.android.dorratec.events.ChecklistEvent;
import com.dorratec.android.dorratec.ui.MainActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.HomeFragment;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity;
import com.dorratec.android.dorratec.ui.qa.QAQuestionItem;
import com.dorratec.android.dorratec.ui.qa.QASearchActivity;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeOverseaFragment extends HomeFragment {

    /**
     * Delay in milliseconds before a guide overlay is requested, shared by the first guide and the
     * offer guide.
     */
    private static final int MAX_SETTLE_DURATION = 500;

    /**
     * Keyed by each entry's label string resource; ImmutableMap keeps insertion order, so
     * consumers iterating it see the entries in this order. Handed to HomeHeaderItem and returned
     * by getGuideIconResMap.
     */
    public static final Map<Integer, Integer> HOME_OVERSEA = ImmutableMap.of(
            R.string.home_oversea_recommend, R.drawable.oversea_home_btn_recommend,
            R.string.home_oversea_detail, R.drawable.oversea_home_btn_detail,
            R.string.home_oversea_forum, R.drawable.oversea_home_btn_forum,
            R.string.home_oversea_offer, R.drawable.oversea_home_btn_offer,
            R.string.home_oversea_election, R.drawable.oversea_home_btn_election);

    /**
     * Same keys as HOME_OVERSEA but with the guide-overlay icons; read by getGuideIcon.
     */
    public static final Map<Integer, Integer> HOME_GUIDE_OVERSEA = ImmutableMap.of(
            R.string.home_oversea_recommend, R.drawable.oversea_homelb_btn_recommend,
            R.string.home_oversea_detail, R.drawable.oversea_homelb_btn_detail,
            R.string.home_oversea_forum, R.drawable.oversea_homelb_btn_forum,
            R.string.home_oversea_offer, R.drawable.oversea_homelb_btn_offer,
            R.string.home_oversea_election, R.drawable.oversea_homelb_btn_election);

    /**
     * Only the detail entry opens the discover screen with LAUNCH_TUTORIAL; every other entry uses
     * LAUNCH_DEFAULT.
     */
    public static final Map<Integer, DiscoverActivity.LaunchItem> HOME_OVERSEA_CLICK_KEY = ImmutableMap.of(
            R.string.home_oversea_recommend, DiscoverActivity.LaunchItem.LAUNCH_DEFAULT,
            R.string.home_oversea_detail, DiscoverActivity.LaunchItem.LAUNCH_TUTORIAL,
            R.string.home_oversea_forum, DiscoverActivity.LaunchItem.LAUNCH_DEFAULT,
            R.string.home_oversea_offer, DiscoverActivity.LaunchItem.LAUNCH_DEFAULT,
            R.string.home_oversea_election, DiscoverActivity.LaunchItem.LAUNCH_DEFAULT);

    /**
     * Null until a response carries at least one oversea slide; every lifecycle use checks for
     * null first.
     */
    HomeRecommendItem recommendItem;
    /**
     * Replaced on each successful load; until the first one, getGuideView returns null.
     */
    HomeHeaderItem headerItem;

    public static HomeOverseaFragment createFragment() {
        return new HomeOverseaFragment();
    }

    @Override
    public void reLoadData() {
        loadHomeData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the tab becomes visible, so the tracker event is sent and the guide check
        // is repeated on every visit.
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent(getActivity(), "home_apply");
            checkoutGuide();
        }
    }

    /**
     * If the host is MainActivity and the "oversea_guide" guide is due, the recommend-entry guide
     * is requested after the delay; otherwise the popup is shown instead.
     */
    private void checkoutGuide() {
        if (getActivity() instanceof MainActivity &&
                Utils.showGuide("oversea_guide")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the delayed runnable because the fragment may have been
                    // detached during the delay, leaving getActivity() null.
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).loadGuideItem(R.string.home_oversea_recommend,
                                R.drawable.oversea_homelb_btn_recommend,
                                true);
                    }
                }
            }, MAX_SETTLE_DURATION);
        } else {
            showPopup();
        }
    }

    private void showPopup() {
        loadPopup(true, "study");
    }

    @Override
    public void updateRecommendImage() {
        // After refreshing the carousel image the popup is shown as well, so this path also
        // triggers it.
        if (recommendItem != null) {
            recommendItem.updateImageView();
        }
        showPopup();
    }

    @Override
    public void onRefreshStarted() {
        loadHomeData();
    }

    private void loadHomeData() {
        // The old carousel item is about to be dropped from the adapter, so its scrolling is
        // stopped before the reload.
        if (recommendItem != null) {
            recommendItem.cancelAutoScrollTask();
        }

        String lng = null;
        // Coordinates go to the request as strings via concatenation, e.g. longitude 121.5 becomes
        // "121.5"; with no location both stay null.
        String lat = null;
        Location location = Utils.getLocation(getActivity());
        if (location != null) {
            lng = location.getLongitude() + "";
            lat = location.getLatitude() + "";
        }

        unsubscribeWhenStopped(
            wrapObservable(
                DeckApi.getHomeCard(lng, lat)
            ).subscribe(new Action1<HomeV2Json>() {
                @Override
                public void call(final HomeV2Json data) {

                    setRefreshComplete();

                    // Cleared before adding so repeated refreshes do not duplicate items.
                    getAdapter().clearItems();

                    // The carousel is added first, and only when the oversea slide list is
                    // non-null and non-empty.
                    if (data.slides != null &&
                            data.slides.oversea != null &&
                            data.slides.oversea.size() > 0) {
                        recommendItem = new HomeRecommendItem(
                                HomeOverseaFragment.this,
                                data.slides.oversea,
                                "oversea_guide");
                        getAdapter().addItem(recommendItem);
                    }

                    // The header is added on every load, even without slides. Its callback shows
                    // the offer-entry guide after the same delay when "oversea_guide_offer" is
                    // due, passing false where the first guide passes true.
                    headerItem = new HomeHeaderItem(HomeOverseaFragment.this,
                            data,
                            HOME_OVERSEA,
                            HOME_OVERSEA_CLICK_KEY,
                            new Action0() {
                                @Override
                                public void call() {
                                    if (getActivity() instanceof MainActivity && Utils.showGuide("oversea_guide_offer")) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() instanceof MainActivity) {
                                                    ((MainActivity) getActivity()).loadGuideItem(R.string.home_oversea_offer,
                                                            R.drawable.oversea_homelb_btn_offer,
                                                            false);
                                                }
                                            }
                                        }, MAX_SETTLE_DURATION);
                                    }
                                }
                            });
                    getAdapter().addItem(headerItem);

                    // With a non-null but empty thread list, the section title is still added with
                    // no questions under it.
                    if (data.oversea_threads != null) {
                        getAdapter().addItem(new HomeSectionTitleItem(
                                HomeOverseaFragment.this,
                                getString(R.string.qa_hot_question),
                                new Action0() {
                                    @Override
                                    public void call() {
                                        // Tapping the section title opens QA search with the
                                        // keyword from this same response.
                                        QASearchActivity.startActivity(getActivity(), data.oversea_qa_keyword);
                                    }
                                }, getString(R.string.empty))
                        );

                        for (Threads question : data.oversea_threads) {
                            getAdapter().addItem(new QAQuestionItem(HomeOverseaFragment.this, question, true));
                        }
                    }

                    // Clears the cursor and redraws the list only after every item has been added.
                    onRefreshComplete();

                    if (recommendItem != null) {
                        // Scrolling starts only after the carousel sits in the refreshed adapter.
                        recommendItem.startAutoScrollTask();
                    }

                }
            })
        );
    }

    @Override
    public DeckAdapter createDeckAdapter(View root) {
        return new DeckAdapter(root.getContext()) {
            // Left empty because all content comes from the single home-card request; there are no
            // further pages to fetch.
            @Override
            public void load() {
            }
        };
    }

    public final void onRefreshComplete() {
        // A null cursor is set before notifying, so the adapter is redrawn with no next page.
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getGuideIcon(Integer resId) {
        // Falls back to the recommend guide icon when resId is null, has no entry, or maps to 0;
        // e.g. home_oversea_offer yields oversea_homelb_btn_offer.
        int guideIcon = R.drawable.oversea_homelb_btn_recommend;
        if (HOME_GUIDE_OVERSEA == null || HOME_GUIDE_OVERSEA.size() == 0 ||
                resId == null) {
            return guideIcon;
        }

        Integer icon = HOME_GUIDE_OVERSEA.get(resId);
        if (icon != null && icon != 0) {
            guideIcon = icon;
        }
        return guideIcon;
    }

    @Override
    public Map<Integer, Integer> getGuideIconResMap() {
        return HOME_OVERSEA;
    }

    @Override
    public Map<Integer, Integer> getGuideOrderMap(int currentIndex) {
        // Chains recommend to detail to forum to offer. Offer and election have no successor, so
        // the sequence stops at offer; currentIndex does not affect the result.
        Map<Integer, Integer> idMap = new HashMap<>();
        idMap.put(R.string.home_oversea_recommend, R.string.home_oversea_detail);
        idMap.put(R.string.home_oversea_detail, R.string.home_oversea_forum);
        idMap.put(R.string.home_oversea_forum, R.string.home_oversea_offer);
        return idMap;
    }

    @Override
    public View getGuideView(Integer resId) {
        // Looks up the header's button view for the given label resource; null before the first
        // header exists.
        if (headerItem != null) {
            return headerItem.getView(resId);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops carousel scrolling when the view goes away, alongside onPause.
        if (recommendItem != null) {
            recommendItem.cancelAutoScrollTask();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First data load happens here, once the view exists.
        loadHomeData();
    }

    public void onEventMainThread(ChecklistEvent checklistEvent) {
        // Redraws the current items on a ChecklistEvent without fetching again.
        onRefreshComplete();
    }

    @Override
    public void onResume() {
        // Scrolling restarts before super.onResume, mirroring onPause, which stops it after
        // super.onPause.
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
}
