/*
 * Builds the institute page as a deck of items: a header card, a tab card with Openings and Info,
 * then the content of the selected tab. HomeActivity calls onUpdateOpportunity with a first page
 * of programs, which stores them as initPositions and triggers loadCompany. loadCompany rebuilds
 * the deck and opens Openings, or Info on a first load with no positions. addAdapterItem switches
 * tabs by handing removeCount to onChangeTabIndex and then appending the new tab's items. Openings
 * reuses initPositions when present and otherwise pages programs through loadOpportunity.
 * loadCompany must run before any tab switch, because it sets company, tabItem and removeCount.
 */
package com.dorratec.android.dorratec.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.CardTabItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {

    /**
     * NORMAL means that no tab is selected; loadCompany resets to it so that its own switch is not
     * skipped.
     */
    public enum TabIndex {
        NORMAL, OPENINGS, INFO
    }

    ;

    private InstituteExtra company;
    private HeaderItem headerItem;
    private TabIndex currentTab = TabIndex.NORMAL;
    private String slug;
    /**
     * String resource id of the selected tab, which also keys the tab links; it is 0 until a tab
     * is chosen.
     */
    private Integer currentKey = 0;
    /**
     * One-shot flag: the first switch to Openings calls onRefreshComplete and clears it.
     */
    private boolean isShowHeader = true;
    /**
     * Count of adapter items, the header plus the tab card, that precede any tab content.
     */
    private int removeCount;
    /**
     * First page of programs, reused when Openings is opened so that no request is needed; it is
     * cleared on pull-to-refresh.
     */
    private Collection<ProgramExtra> initPositions = new ArrayList<>();
    private CardTabItem tabItem;

    private void addAdapterItem(TabIndex index) {
        // Choosing the current tab again changes nothing.
        if (currentTab == index) {
            return;
        }
        currentTab = index;
        // Hands the base class the count of fixed items before the new tab's items are appended.
        onChangeTabIndex(removeCount);

        switch (index) {
            case NORMAL:
                break;
            case OPENINGS:
                currentKey = R.string.company_openings;
                if (isShowHeader) {
                    onRefreshComplete();
                    isShowHeader = !isShowHeader;
                }
                // A cached first page is shown directly; otherwise the first page is requested
                // with a null cursor.
                if (initPositions != null && initPositions.size() > 0) {
                    for (ProgramExtra extra : initPositions) {
                        // Each item is also registered in opportunitiesMap under its id, as in
                        // loadOpportunity.
                        OpportunitiesItem item = new OpportunitiesItem(HomeFragment.this, extra, true, true, false);
                        opportunitiesMap.put(extra.getId(), item);
                        getAdapter().addItem(item);
                    }
                    onRefreshComplete();
                    updateFixed();
                } else {
                    loadOpportunity(null);
                }
                break;
            case INFO:
                currentKey = R.string.company_info;

                String full_name = company.getNativeName();
                String website = company.getOfficialWebsite();
                String headquarters = company.getHeadquarters();
                Integer founding_year = company.getFoundingYear();
                String size = company.getNumEmployees();
                String industry = company.getIndustry();
                String address = company.getAddress();
                String tel = company.getPhone();
                String email = company.getEmail();

                // Info content is a white spacer, then one row for each non-empty field in a fixed
                // order, then a second spacer, the introduction and culture blocks, and a final
                // spacer.
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_11, R.color.white));
                if (!TextUtils.isEmpty(full_name)) {
                    getAdapter().addItem(new OverviewItem(this, R.string.company_full_name, full_name));
                }
                if (!TextUtils.isEmpty(website)) {
                    getAdapter().addItem(new OverviewItem(this, R.string.company_website, website));
                }
                if (!TextUtils.isEmpty(headquarters)) {
                    getAdapter().addItem(new OverviewItem(this, R.string.company_headquarters, headquarters));
                }
                // A founding year of 0 is treated as missing, the same as null.
                if (founding_year != null && founding_year != 0) {
                    getAdapter().addItem(new OverviewItem(this, R.string.company_founding_year, founding_year + ""));
                }
                if (!TextUtils.isEmpty(size)) {
                    getAdapter().addItem(new OverviewItem(this, R.string.company_size, size + ""));
                }
                if (!TextUtils.isEmpty(industry)) {
                    // Industry is the only row built with the interval flag set; the telephone row
                    // sets the phone flag instead.
                    getAdapter().addItem(new OverviewItem(this, R.string.company_industry, industry, true));
                }
                if (!TextUtils.isEmpty(address)) {
                    getAdapter().addItem(new OverviewItem(this, R.string.company_address, address));
                }
                if (!TextUtils.isEmpty(tel)) {
                    getAdapter().addItem(new OverviewItem(this, R.string.company_tel, tel, false, true));
                }
                if (!TextUtils.isEmpty(email)) {
                    getAdapter().addItem(new OverviewItem(this, R.string.company_email, email));
                }
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));

                String intro = company.getIntroduction();
                if (!TextUtils.isEmpty(intro)) {
                    getAdapter().addItem(new IntroItem(this, getString(R.string.company_introduction), intro));
                }
                String culture = company.getCorporateCulture();
                if (!TextUtils.isEmpty(culture)) {
                    getAdapter().addItem(new IntroItem(this, getString(R.string.company_culture), culture));
                }
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white));
                onRefreshComplete(null);
                updateFixed();
                break;
        }
        // Marks the chosen tab on both the tab card and the layout bar; for NORMAL, currentKey
        // keeps its previous value.
        tabItem.setOnSelected(currentKey);
        setLayoutBarUpdate(this, currentKey);
    }

    public static HomeFragment createFragment(String slug) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(HomeActivity.EXTRA_SLUG, slug);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isFirst is true when the call comes from onUpdateOpportunity; it picks the tab that opens
     * after the rebuild.
     */
    private void loadCompany(final boolean isFirst) {
        unsubscribeWhenStopped(wrapObservable(new InstituteApi().getCompany(slug))
                .subscribe(new Action1<InstituteExtra>() {
                    @Override
                    public void call(InstituteExtra extra) {
                        // A null result leaves the current deck unchanged.
                        if (extra == null) {
                            return;
                        } else {
                            company = extra;
                        }
                        // The deck is rebuilt from scratch: the header first, then the tab card.
                        getAdapter().clearItems();
                        headerItem = new HeaderItem(HomeFragment.this, company);
                        setHeadItem(headerItem);
                        getAdapter().addItem(headerItem);

                        // LinkedHashMap keeps Openings ahead of Info in the tab order.
                        LinkedHashMap<Integer, View.OnClickListener> listLinks = new LinkedHashMap<>();
                        listLinks.put(R.string.company_openings, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addAdapterItem(TabIndex.OPENINGS);
                            }
                        });
                        listLinks.put(R.string.company_info, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addAdapterItem(TabIndex.INFO);
                            }
                        });
                        // Counted after the header only, so it is 1. Adding the tab card then
                        // makes removeCount 2.
                        recordingItemCount = getAdapter().getItems().size();

                        tabItem = new CardTabItem(HomeFragment.this, listLinks);
                        getAdapter().addItem(tabItem);
                        removeCount = getAdapter().getItems().size();
                        // Reset so that the addAdapterItem call below is never skipped by its
                        // same-tab check.
                        currentTab = TabIndex.NORMAL;
                        // For example, a first load with an empty initial page opens Info, while
                        // one with positions, or any later call, opens Openings.
                        if (isFirst && initPositions.size() <= 0) {
                            addAdapterItem(TabIndex.INFO);
                        } else {
                            addAdapterItem(TabIndex.OPENINGS);
                        }
                        setLayoutBarData(HomeFragment.this, listLinks, currentKey);
                    }
                })
        );
    }

    private void loadOpportunity(final String from) {
        // from is the paging cursor and is null for the first page; size comes from the base
        // class.
        ProgramParams params = new ProgramParams(size, from, "position");
        params.institute_slug = slug;
        params.order_by = "updated";
        unsubscribeWhenStopped(wrapObservable(new ProgramApi().getPrograms(params))
                .subscribe(new Action1<Collection<ProgramExtra>>() {
                    @Override
                    public void call(Collection<ProgramExtra> extras) {
                        // Goes on when items came back, or when this is a later page even if it is
                        // empty. A null result, or an empty first page, adds the empty card
                        // instead.
                        if (extras != null && (extras.size() > 0 || from != null)) {
                        } else {
                            getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                            onRefreshComplete();
                            return;
                        }
                        // Only the first page becomes initPositions, so later pages are not reused
                        // when tabs are switched.
                        if (from == null) {
                            initPositions = extras;
                        }
                        // addOpportunity gets three callbacks: one adds a single item, one loads
                        // the next page from a cursor, and one updates the fixed bar at the end.
                        addOpportunity(extras, from, new Action1<ProgramExtra>() {
                            @Override
                            public void call(ProgramExtra extra) {
                                OpportunitiesItem item = new OpportunitiesItem(HomeFragment.this, extra, true, true, false);
                                opportunitiesMap.put(extra.getId(), item);
                                getAdapter().addItem(item);
                            }
                        }, new Action1<String>() {
                            @Override
                            public void call(String from) {
                                loadOpportunity(from);
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                updateFixed();
                            }
                        });
                    }
                }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View root) {
        return new DeckAdapter(root.getContext()) {
            @Override
            public void load() {
                // The adapter's paging hook requests more only when a cursor is set.
                if (cursor != null) {
                    loadOpportunity(cursor);
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is no slug, so the host activity is closed.
        if (getArguments() == null) {
            getActivity().finish();
        } else {
            slug = getArguments().getString(HomeActivity.EXTRA_SLUG);
            tabBarRollingFixed(view, headerItem);
        }
    }

    public InstituteExtra getCompany() {
        return company;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChecklist();
    }

    @Override
    public void onRefreshStarted() {
        super.onRefreshStarted();
        // With the cache emptied, the next switch to Openings requests the first page again.
        initPositions.clear();
    }

    public void onUpdateOpportunity(Collection<ProgramExtra> extras) {
        // A null or empty page keeps the previous initPositions, but the company is reloaded in
        // every case.
        if (extras != null && extras.size() > 0) {
            initPositions = extras;
        }
        loadCompany(true);
    }
}
