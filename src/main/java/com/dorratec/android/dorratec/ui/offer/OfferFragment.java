/*
 * Shows a paged list of offers, filtered by major, decision status and institute, either as a
 * browse list or as a search screen, depending on the "is_search" argument. onViewCreated reads
 * the arguments and wires the host activity's filter views. Each onResume fetches QA feeds and
 * then admission offers, which decide whether an admission card heads the list, and then asks for
 * the fields of study. When those arrive, onLoadFieldOfStudy groups them by category for the
 * majors picker and, outside search mode, loads the first page. onSearch fetches every offer page:
 * a null cursor rebuilds the list, and a cursor passed from the adapter's load appends the next
 * page.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseSearchFragment;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class OfferFragment extends BaseSearchFragment {
    TextView textMajorsIcon;
    TextView textStatusIcon;
    TextView textMajors;
    TextView textStatus;

    /**
     * Display text of the chosen decision status; the localized "all" string stands for no status
     * filter.
     */
    String status;
    /**
     * Id of the selected major, or null for no major filter; sent with every offer request and
     * matched against loaded majors to find their name.
     */
    String detailMajorsId;
    /**
     * Last query, reused when paging, refreshing or changing a filter.
     */
    String queryValue;
    String sharedPrefKey;
    boolean isSearch = false;
    LinearLayout layoutGroup;
    /**
     * True only when both the QA feeds and the admission offers came back non-empty; onSearch
     * reads it on each first page.
     */
    boolean isShowAdmissionOffer;
    private String instituteId;
    /**
     * Majors grouped by category, rebuilt on each load and handed to the majors picker.
     */
    Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();

    /**
     * The keys must match those read in onViewCreated; note that instanceId is stored under
     * "instituteId".
     */
    public static OfferFragment createFragment(String instanceId, String fos, boolean is_search, String fosQuery) {
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        args.putString("instituteId", instanceId);
        args.putString("fos", fos);
        args.putBoolean("is_search", is_search);
        args.putString("search_query", fosQuery);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the resume chain: the feed result is passed on to loadAdmissionOffers so both answers
     * are at hand when the flag is computed.
     */
    private void isAdmission() {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getFeeds(size + "", null,
                "institute,fos"))
                .subscribe(new Action1<QATagApi.FeedsJson>() {
                    @Override
                    public void call(QATagApi.FeedsJson json) {
                        loadAdmissionOffers(json);
                    }
                })
        );
    }

    void loadAdmissionOffers(final QATagApi.FeedsJson json) {
        unsubscribeWhenStopped(wrapObservable(OffersApi.getAdmissionOffers(size + "", null))
                .subscribe(new Action1<OffersApi.OffersData>() {
                    @Override
                    public void call(OffersApi.OffersData data) {
                        // For example, 3 feed results but 0 admission offers gives false, so no
                        // admission card is shown.
                        isShowAdmissionOffer =
                                json.resultValues != null &&
                                        json.resultValues.size() > 0
                                        &&
                                        data.offers != null &&
                                        data.offers.size() > 0;
                        // Fields of study are requested only after the flag is set, so a first
                        // page built afterwards sees its current value.
                        getFieldOfStudies();
                    }
                })
        );
    }

    /**
     * Resets both filters to their defaults: major hint text, status "all" and no major id. It
     * does not start a new search.
     */
    void reloadUI() {
        textMajors.setText(R.string.action_plan_major_hint);
        status = getString(R.string.all);
        textStatus.setText(status);

        detailMajorsId = null;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {

            @Override
            public void load() {
                // A null cursor means there is no further page, so scrolling to the end loads
                // nothing.
                if (cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }
        };
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fos) {
        super.onLoadFieldOfStudy(fos);
        if (fos != null) {
            // Cleared first because this runs again after every resume; without it, majors would
            // be added twice.
            fieldOfStudies.clear();
            String text = "";
            for (FieldOfStudyExtra major : fos) {
                List<FieldOfStudyExtra> majors = fieldOfStudies.get(major.getCategory());
                if (majors == null) {
                    majors = new ArrayList<>();
                    fieldOfStudies.put(major.getCategory(), majors);
                }
                // Finds the preselected major, from the "fos" argument or an earlier pick, so its
                // name replaces the hint and detailMajors is set.
                if (detailMajorsId != null && major.getId().equals(detailMajorsId)) {
                    text = major.getName();
                    detailMajors = major;
                }
                majors.add(major);
            }
            // With no match, the label keeps whatever it shows.
            if (!TextUtils.isEmpty(text)) {
                textMajors.setText(text);
            }
            // In search mode, results come only from a submitted query, not from a majors load.
            if (!isSearch) {
                onSearch(queryValue, null);
            }
        }
    }

    @Override
    public void onRefreshStarted() {
        // Search results are not reloaded by pull-to-refresh; the spinner is just stopped.
        if (isSearch) {
            setRefreshComplete();
        } else {
            onSearch(queryValue, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the admission card and the list are refreshed each time the
        // screen returns.
        isAdmission();
    }

    @Override
    protected void onSearch(String query, final String cursor) {
        // Stored before the request so later pages and filter changes reuse this query.
        queryValue = query;
        String decisionStatus = status;
        // The "all" choice means no decision filter
        if (status != null && status.equals(getString(R.string.all))) {
            decisionStatus = null;
        }
        // The status text is turned into the request's decision key; with "all" the status passed
        // is null.
        String decisionKey = OfferExtra.getDecisionKey(getActivity(), decisionStatus);
        unsubscribeWhenStopped(wrapObservable(OffersApi.getOffers(
                size + "",
                query,
                cursor,
                detailMajorsId,
                instituteId,
                decisionKey
        )).subscribe(new Action1<OffersApi.OffersData>() {
            @Override
            public void call(OffersApi.OffersData data) {

                // First page: the list is rebuilt from scratch, with the admission card on top
                // when the flag is set.
                if (cursor == null) {
                    getAdapter().clearItems();
                    if (isShowAdmissionOffer) {
                        getAdapter().addItem(new AdmissionOfferItem(OfferFragment.this));
                    }
                    // An empty first page ends with one empty card, which differs between search
                    // and list mode, and skips the cursor and scroll steps below.
                    if (data.offers.size() == 0) {
                        if (isSearch) {
                            getAdapter().addItem(new CardEmptyItem(OfferFragment.this, R.drawable.icon_emptypage_nothing, R.string.empty_search));
                        } else {
                            getAdapter().addItem(new CardEmptyItem(OfferFragment.this, R.drawable.empty_noofferadd, R.string.empty_offer));
                        }
                        onRefreshComplete();
                        return;
                    }
                }

                layoutGroup.setVisibility(View.VISIBLE);

                for (OffersApi.OffersData.Offer offer : data.offers) {
                    // Checked on every offer because the search box may have been cleared while
                    // the request ran; the stale results are then replaced by the search history.
                    if (isSearch && TextUtils.isEmpty(queryValue)) {
                        // The search query was cleared meanwhile: show the search history instead
                        getAdapter().clearItems();
                        layoutGroup.setVisibility(View.GONE);
                        showEmptyItem(OfferFragment.this, sharedPrefKey, true);
                        onRefreshComplete();
                        return;
                    }
                    getAdapter().addItem(new OfferItem(OfferFragment.this, offer));
                }

                // The next cursor is worked out from the current cursor, the page size and the
                // number of offers received; it is what the adapter's load passes back here.
                onRefreshComplete(Utils.getNextCursor(cursor, size, data.offers.size()));
                if (cursor == null) {
                    // Only a fresh list scrolls to the top, so appending a page keeps the user's
                    // position.
                    getListView().setSelection(0);
                }
            }
        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity context = getActivity();
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_OFFER_KEY;
        // Views are looked up in the activity, not in this fragment's view, so they belong to the
        // host layout.
        layoutGroup = (LinearLayout) context.findViewById(R.id.layout_group);

        isSearch = getArguments().getBoolean("is_search");
        instituteId = getArguments().getString("instituteId");
        queryValue = getArguments().getString("search_query");

        View layoutDetailMajors = context.findViewById(R.id.layout_detail_majors);
        View layoutStatus = context.findViewById(R.id.layout_status);
        textMajorsIcon = (TextView) context.findViewById(R.id.text_mar_icon);
        textStatusIcon = (TextView) context.findViewById(R.id.text_status_icon);

        textMajors = (TextView) context.findViewById(R.id.text_major);
        textStatus = (TextView) context.findViewById(R.id.text_status);

        context.findViewById(R.id.layout_group).setVisibility(View.VISIBLE);
        context.findViewById(R.id.layout_separator_top).setVisibility(View.VISIBLE);
        layoutStatus.setVisibility(View.VISIBLE);

        // Order matters: reloadUI nulls detailMajorsId, and the "fos" argument is applied after
        // it; swapping the two would lose the preselected major.
        reloadUI();
        detailMajorsId = getArguments().getString("fos");
        // Filter listeners and mode setup run only when hosted by OfferActivity, which the casts
        // below depend on.
        if (context instanceof OfferActivity) {
            layoutDetailMajors.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                        @Override
                        public void call(FieldOfStudyExtra majors) {
                            // Picking no major clears the filter and restores the hint; a real
                            // pick is tracked and shows its name.
                            if (majors == null) {
                                detailMajorsId = null;
                            } else {
                                detailMajorsId = majors.getId();
                            }

                            if (detailMajorsId == null) {
                                textMajors.setText(R.string.action_plan_major_hint);
                            } else {
                                Utils.sendTrackerByEvent("offer_list_" + detailMajorsId);
                                textMajors.setText(majors.getName());
                            }
                            // Any change of major reloads from the first page.
                            onSearch(queryValue, null);
                        }
                    }, fieldOfStudies, textMajorsIcon, textMajors, true);

                }
            });

            layoutStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimplePopWindow(new Action1<String>() {
                        @Override
                        public void call(String choice) {
                            // The chosen text becomes the status that onSearch turns into a
                            // decision key, and the list reloads from page one.
                            status = choice;
                            textStatus.setText(choice);
                            onSearch(queryValue, null);
                        }
                    }, R.array.offerstatus, textStatusIcon, textStatus, status, true);
                }
            });

            // The filter bar is hidden while searching until results arrive and onSearch shows it.
            layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);

            if (isSearch) {
                Utils.sendTrackerByEvent("offer_search");
                // Wires the activity's search view: the first action runs when the query is
                // cleared, the second on submit, and history is kept under sharedPrefKey.
                search(
                        (OfferActivity) getActivity(),
                        getResources().getString(R.string.search_view_offer),
                        new Action0() {
                            @Override
                            public void call() {
                                // Clearing drops the query and the filters, then shows the search
                                // history in place of results.
                                queryValue = null;
                                layoutGroup.setVisibility(View.GONE);
                                reloadUI();
                                showEmptyItem(OfferFragment.this, sharedPrefKey, true);
                            }
                        },
                        new Action1<String>() {
                            @Override
                            public void call(String query) {
                                onSearch(query, null);
                            }
                        },
                        sharedPrefKey
                );
                // Without an initial query the history is shown; otherwise the query is put in the
                // search view and run at once.
                if (TextUtils.isEmpty(queryValue)) {
                    showEmptyItem(this, sharedPrefKey, true);
                } else {
                    ((OfferActivity) context).setSearchQAQuery(queryValue);
                    onSearch(queryValue, null);
                }
            } else {
                Utils.sendTrackerByEvent("offer_list");
                ((OfferActivity) context).onSearch(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // In list mode, the activity's search action opens OfferActivity again,
                        // with a null second argument, rather than searching here.
                        OfferActivity.startActivity(
                                getActivity(),
                                null
                        );
                    }
                });
            }
        }

    }
}
