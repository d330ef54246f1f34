/*
 * Builds the home feed for the interest the user chose: a header of banner, choice and showcase
 * cards, followed by pages that mix hot threads with recently updated opportunities. onViewCreated
 * reads the stored choice, sends a tracker event and calls loadHomeData. loadHomeData sets the
 * filter fields, fetches the home card config, rebuilds the header, records its size in
 * recordingItemCount and then calls loadFeeds(null) for the first page. loadFeeds asks for
 * threads, then for programs only if threads came back, and interleaves both using the sortString
 * pattern. The adapter's load() calls loadFeeds again with the next cursor for later pages.
 */
package com.dorratec.android.dorratec.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.api.ConfigApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.api.models.ConfigPopup;
import com.dorratec.android.dorratec.models.ConfigHomeCardExtra;
import com.dorratec.android.dorratec.models.ConfigPopupExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.service.NotificationService;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {
    public static HomeFragment createHomeFragment() {
        return new HomeFragment();
    }

    /**
     * Kept so loadGaoKaoPopup can skip building another dialog while this one is still added to
     * its fragment manager.
     */
    private RecommendDialogFragment recommendDialogFragment;

    private HomeBannerItem bannerItem;
    /**
     * Number of header items at the front of the adapter; removeItem keeps positions below it and
     * drops the rest. It is set in loadHomeData once the header is built and is 0 before that, so
     * an earlier removeItem would clear every item.
     */
    private int recordingItemCount = 0;
    /**
     * Keeps NotificationService to one start per fragment instance: the first successful
     * first-page load whose next cursor is under the cap starts it.
     */
    private boolean isStartService = false;
    private List<ThreadExtra> threadExtras = new ArrayList<>();
    private List<ProgramExtra> programExtras = new ArrayList<>();
    private String threadKey = "thread";
    private String opportunityKey = "opportunity";
    /**
     * Slot pattern for one page: eight slots, four threads and four opportunities, matching size =
     * 4 per request. With four of each the page reads thread, opportunity, opportunity,
     * opportunity, thread, thread, opportunity, thread.
     */
    private String[] sortString = {threadKey, opportunityKey, opportunityKey, opportunityKey, threadKey, threadKey, opportunityKey, threadKey};
    /**
     * Must not exceed sortString.length, because the fill loop reads sortString[0..totalSize-1].
     */
    private int totalSize = 8;
    /**
     * Filter fields are set by loadHomeData from interest_choice; a field that a case does not
     * assign keeps its earlier value, which starts as null.
     */
    private String tag;
    private String degree;
    private String kind;
    private String who_can_apply;
    private String scenario;
    private String experience_level;
    /**
     * Page size for both the thread and the program request, and the step passed to
     * Utils.getNextCursor.
     */
    private int size = 4;
    /**
     * Read positions into threadExtras and programExtras while slots are filled; reset at the
     * start of each loadFeeds.
     */
    private int threadIndex = 0;
    private int programIndex = 0;
    private InterestActivity.ChoiceEnum interest_choice;

    private ConfigApi configApi;
    private ThreadApi threadApi;
    private ProgramApi programApi;

    /**
     * Loads one page of the feed. A null cursor means a fresh first page, so feed items from
     * earlier pages are removed first. The program request runs only after a non-empty thread
     * list. A null or empty result at either step calls onRefreshComplete() without a cursor,
     * which ends paging.
     */
    private void loadFeeds(final String cursor) {
        if (cursor == null) {
            removeItem();
        }
        // Clears the lists and positions left from the previous page before the responses replace
        // them.
        threadExtras.clear();
        programExtras.clear();
        threadIndex = 0;
        programIndex = 0;
        ThreadParams params = new ThreadParams(size, cursor);
        params.tags = tag;
        params.order_by = "hot";
        params.is_show_replies = true;
        params.is_exclude_tags = true;
        params.include_pinned = false;
        params.with_content = true;
        unsubscribeWhenStopped(wrapObservable(threadApi.searchThread(params, false))
                .subscribe(new Action1<List<ThreadExtra>>() {
                    @Override
                    public void call(List<ThreadExtra> threadExtras) {
                        if (threadExtras != null && threadExtras.size() > 0) {
                            // The callback parameter shadows the field, so the field is assigned
                            // through HomeFragment.this.
                            HomeFragment.this.threadExtras = threadExtras;
                            // Programs are requested with the same size and cursor as threads, so
                            // both lists page in step.
                            ProgramParams params = new ProgramParams(size,
                                    cursor,
                                    degree);
                            params.kindKey = kind;
                            params.experienceLevelKey = experience_level;
                            params.order_by = "updated";
                            params.ownStudent = who_can_apply;
                            params.scenario = scenario;
                            unsubscribeWhenStopped(wrapObservable(programApi.getPrograms(params))
                                    .subscribe(new Action1<List<ProgramExtra>>() {
                                        @Override
                                        public void call(List<ProgramExtra> programs) {
                                            if (programs != null && programs.size() > 0) {
                                                programExtras = programs;
                                                // Each slot takes the next item of its kind; a slot
                                                // whose list has run out is skipped. Example: two
                                                // threads and four programs fill slots 0 and 4 with
                                                // threads, skip slots 5 and 7, and fill slots 1, 2,
                                                // 3 and 6 with programs, giving six items.
                                                for (int i = 0; i < totalSize; i++) {
                                                    String item = sortString[i];
                                                    if (!TextUtils.isEmpty(item)) {
                                                        if (item.equals(threadKey)) {
                                                            if (threadIndex < HomeFragment.this.threadExtras.size()) {
                                                                ThreadExtra extra = HomeFragment.this.threadExtras.get(threadIndex);
                                                                getAdapter().addItem(new ThreadsItem(HomeFragment.this, extra, null));
                                                                threadIndex++;
                                                            }
                                                        } else if (item.equals(opportunityKey)) {
                                                            if (programIndex < programExtras.size()) {
                                                                ProgramExtra extra = programExtras.get(programIndex);
                                                                // The position advances before the expiry check, so
                                                                // an expired program uses up its slot and adds no
                                                                // item; if the second program is expired, slot 2
                                                                // stays empty.
                                                                programIndex++;
                                                                if (!extra.isExpired()) {
                                                                    OpportunitiesItem item1 = new OpportunitiesItem(HomeFragment.this, extra, ProgramExtra.isShowTime("updated"), null);
                                                                    // Registered in opportunitiesMap under its program
                                                                    // id in addition to being added to the adapter.
                                                                    opportunitiesMap.put(extra.getId(), item1);
                                                                    getAdapter().addItem(item1);
                                                                }
                                                            }

                                                        }
                                                    }
                                                }

                                                // Next cursor is derived from the current cursor and
                                                // the page size.
                                                String next = Utils.getNextCursor(cursor,
                                                        size, size);

                                                // The cap only applies to a numeric cursor; a
                                                // non-numeric next cursor keeps paging. For example,
                                                // a next cursor of "100" ends paging.
                                                if (next != null && Utils.isNumeric(next) && Integer.parseInt(next) >= 100) {
                                                    // 游标达到100后不再加载更多
                                                    onRefreshComplete();
                                                } else {
                                                    onRefreshComplete(next);
                                                    // The service is started from the first page only,
                                                    // never from later pages.
                                                    if (cursor == null) {
                                                        if (!isStartService) {
                                                            isStartService = true;
                                                            Intent intent = new Intent(getActivity(), NotificationService.class);
                                                            getActivity().startService(intent);
                                                        }
                                                    }
                                                }

                                            } else {
                                                // No programs ends the refresh, and the threads
                                                // fetched for this page are not shown.
                                                onRefreshComplete();
                                            }
                                        }
                                    }));
                        } else {
                            onRefreshComplete();
                        }
                    }
                }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's load() is the paging hook. It only runs loadFeeds when a cursor is set, so
        // the first page comes from loadHomeData instead.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            public void load() {
                if (cursor != null) {
                    loadFeeds(cursor);
                }
            }
        };
    }

    /**
     * Fetches popup config and offers RecommendDialogFragment when the server version of the
     * chosen section is newer than the version stored under key. isStudy picks the study-abroad
     * entry; false picks the discover entry. The dialog is shown only after its image has loaded,
     * through the callback given to setAbroad.
     */
    public void loadGaoKaoPopup(final boolean isStudy, final String key) {
        unsubscribeWhenStopped(wrapObservable(configApi.getSlideCard())
                .subscribe(new Action1<ConfigPopupExtra>() {
                    @Override
                    public void call(ConfigPopupExtra configPopupExtra) {
                        if (configPopupExtra != null) {
                            ConfigPopup.Abroad abroad = configPopupExtra.getStudyAbroad();
                            if (!isStudy) {
                                abroad = configPopupExtra.getDiscover();
                            }
                            if (abroad != null && abroad.version != null) {
                                final int version = abroad.version;
                                // Example: stored version 2 and server version 3 creates a dialog.
                                // Either dialog button then stores 3, so the popup is not offered
                                // again until the server raises the version.
                                if (Utils.getAbroadVersion(key) < version && (recommendDialogFragment == null || !recommendDialogFragment.isAdded())) {
                                    recommendDialogFragment = new RecommendDialogFragment();
                                    recommendDialogFragment.setAbroad(getActivity(), abroad, key, new Action0() {
                                        @Override
                                        public void call() {
                                            // Runs from the image-load callback, after this method
                                            // has returned.
                                            recommendDialogFragment.show(getActivity().getSupportFragmentManager(), "recommend");
                                        }
                                    });
                                }
                            }

                        }
                    }
                }));
    }

    /**
     * Rebuilds the whole list: header cards first, then the first feed page.
     */
    public void loadHomeData() {
        // Stops the old banner before bannerItem is replaced.
        if (bannerItem != null)
            bannerItem.stopBanner();

        // Sets the feed filters for the current choice, which loadFeeds reads later.
        switch (interest_choice) {
            case ACADEMIC:
                degree = "opportunity";
                kind = "competition,research_assistant,activity,service,seminar,lecture_forum";
                break;
            case EXAMINATION:
                tag = "高考";
                degree = "opportunity";
                kind = "lecture_forum";
                who_can_apply = "all";
                scenario = "college_entrance_examination";
                break;
            case OVERSEAS:
                degree = "opportunity";
                kind = "open_phd_position,summer_school,conference";
                who_can_apply = "all";
                tag = "留学申请";
                break;
            case JOB:
                degree = "opportunity,position";
                kind = "job_fair";
                experience_level = "intern,entry_level,mid_senior_level,associate,director,executive,unknown";
                tag = "职业发展,创业";
                break;
            default:
                break;
        }
        unsubscribeWhenStopped(wrapObservable(configApi.getHomeCard())
                .subscribe(new Action1<ConfigHomeCardExtra>() {
                    @Override
                    public void call(ConfigHomeCardExtra configHomeCardExtra) {
                        // The list is cleared inside the callback, so the old items stay visible
                        // until the config arrives.
                        getAdapter().clearItems();
                        // With no slides in the config, no banner is added and bannerItem keeps
                        // its previous value.
                        if (configHomeCardExtra.getSlides() != null) {
                            switch (interest_choice) {
                                case ACADEMIC:
                                    bannerItem = new HomeBannerItem(HomeFragment.this,
                                            configHomeCardExtra.getSlides().discover);
                                    break;
                                case EXAMINATION:
                                    bannerItem = new HomeBannerItem(HomeFragment.this,
                                            configHomeCardExtra.getSlides().gaokao);
                                    break;

                                case OVERSEAS:
                                    bannerItem = new HomeBannerItem(HomeFragment.this,
                                            configHomeCardExtra.getSlides().oversea);
                                    break;

                                case JOB:
                                    bannerItem = new HomeBannerItem(HomeFragment.this,
                                            configHomeCardExtra.getSlides().job);
                                    break;

                                default:
                                    break;
                            }
                            getAdapter().addItem(bannerItem);
                        }
                        getAdapter().addItem(new HomeChoiceItem(HomeFragment.this, interest_choice));
                        getAdapter().addItem(new HomeShowCardItem(HomeFragment.this, interest_choice));
                        // Header size is recorded here so removeItem drops only feed items.
                        recordingItemCount = getAdapter().getItems().size();
                        // Ends the refresh for the header; loadFeeds calls onRefreshComplete again
                        // once its page is in.
                        onRefreshComplete();

                        // A null cursor requests the first feed page.
                        loadFeeds(null);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isDragging is set to true in onViewCreated and set back to false here.
        isDragging = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is stopped while the fragment is paused and started again in onResume.
        if (bannerItem != null)
            bannerItem.stopBanner();
    }

    @Override
    public void onResume() {
        if (bannerItem != null)
            bannerItem.startBanner();

        // Rebinds every item when the fragment comes back to the foreground.
        getAdapter().notifyDataSetChanged();

        loadChecklist();
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;

        // The API clients are only created here, so loadFeeds, loadHomeData and loadGaoKaoPopup
        // must not run before onViewCreated.
        configApi = new ConfigApi();
        threadApi = new ThreadApi();
        programApi = new ProgramApi();

        String choice = Utils.getPreferencesValue("interest_choice");

        // A missing preference falls back to EXAMINATION; a stored string that names no constant
        // makes valueOf throw IllegalArgumentException.
        interest_choice = InterestActivity.ChoiceEnum.valueOf(choice != null ? choice : InterestActivity.ChoiceEnum.EXAMINATION.toString());
        switch (interest_choice) {
            case ACADEMIC:
                Utils.sendTrackerByEvent("academic");
                break;
            case EXAMINATION:
                Utils.sendTrackerByEvent("gaokao");
                // The home popup is requested only for the EXAMINATION choice, using the discover
                // config.
                loadGaoKaoPopup(false, "home");
                break;
            case OVERSEAS:
                Utils.sendTrackerByEvent("apply");
                break;
            case JOB:
                Utils.sendTrackerByEvent("work");
                break;
            default:
                break;
        }

        loadHomeData();

        // The assessment dialog opens for the EXAMINATION choice when Utils.isGaoKaoGuide()
        // returns false.
        if (interest_choice == InterestActivity.ChoiceEnum.EXAMINATION && !Utils.isGaoKaoGuide()) {
            AssessmentDialog dialog = new AssessmentDialog(getActivity());
            dialog.show();
        }

    }

    /**
     * Removes every item after the header. Items are collected first and removed in one call, so
     * positions do not shift during the loop. Example: a header of 3 and 11 items removes
     * positions 3 to 10, eight items.
     */
    public void removeItem() {
        if (getAdapter().getCount() > recordingItemCount) {
            List<Item> removeItems = new ArrayList<>();
            for (int position = recordingItemCount; position < getAdapter().getItems().size(); ++position) {
                removeItems.add((Item) getAdapter().getItem(position));
            }
            getAdapter().removeItem(removeItems);
        }
    }
}
