/*
 * Shows a paged list of stat rankings narrowed by a filter label and a kind label, with popup
 * pickers in the host activity's toolbar that change those labels. onViewCreated reads the
 * arguments, wires the pickers, then calls reloadUI and onSearchData(null). The adapter's load
 * calls onSearchData with its own cursor for later pages. onSearchData turns the labels into keys,
 * fetches one page and adds a RankingItem per usable result, whose click opens a ranking detail
 * screen. The filter and kind fields are shared: the pickers write them, and both the request and
 * each item's click handler read them.
 */
package com.dorratec.android.dorratec.ui.rankings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.StatRankingApi;
import com.dorratec.android.dorratec.models.StatRankingExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {
    private String filter;
    private String kind;
    private Activity activity;
    private TextView textFilterSpinner;
    private TextView textFKindSpinner;
    private TextView textFilter;
    private TextView textKind;
    private StatRankingApi statRankingApi;
    /**
     * Page size, used both as the request limit and when computing the next cursor.
     */
    private int size = 9;


    /**
     * The values travel as fragment arguments and are read back in onViewCreated, which depends on
     * them being present.
     */
    public static HomeFragment createFragment(String filter,String kind,boolean isKind) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HomeActivity.FILTER, filter);
        bundle.putString(HomeActivity.KIND, kind);
        bundle.putBoolean(HomeActivity.IS_KIND, isKind);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null cursor means a fresh first page, while an empty or non-numeric cursor still starts at
     * offset 0. For example, cursor "18" requests 9 items starting at offset 18.
     */
    private void onSearchData(final String cursor) {

        int begin = 0;
        if (!TextUtils.isEmpty(cursor)&& Utils.isNumeric(cursor)) {
            begin = Integer.parseInt(cursor);
        }
        String f = StatRankingExtra.getFilterKey(activity,filter);
        String k = StatRankingExtra.getKindKey(activity,kind);

        // Clearing before the request removes old rows at once. Clearing again when the response
        // arrives makes the first page replace whatever the adapter holds at that moment.
        if (cursor == null) {
            getAdapter().clearItems();
        }

        unsubscribeWhenStopped(wrapObservable(statRankingApi.getStatRanking(f,k,false,begin,size))
                .subscribe(new Action1<List<StatRankingExtra>>() {
                    @Override
                    public void call(List<StatRankingExtra> statRankingExtras) {
                        if (cursor == null) {
                            getAdapter().clearItems();
                        }
                        // Only a null result shows the empty card. An empty list adds nothing and
                        // still goes through the cursor step below.
                        if (statRankingExtras == null) {
                            getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty, R.string.ranks_empty));
                            onRefreshComplete();
                        } else {
                            int icon ;
                            for (final StatRankingExtra rank: statRankingExtras){
                                List<String> list = new ArrayList<String>();
                                // The list and icon are reset for each rank. A kind other than the
                                // three below leaves the list empty, so the check at 87 skips that
                                // rank.
                                icon  = 0 ;
                                if(rank.getKind().equals("field_of_study")){
                                    list = rank.getStringByFos();
                                    icon  = R.drawable.ranking_blue ;
                                }
                                if(rank.getKind().equals("institute")){
                                    list = rank.getStringByInstitute();
                                    icon  = R.drawable.ranking_green ;
                                }
                                if(rank.getKind().equals("company")){
                                    list = rank.getStringByInstitute();
                                    icon  = R.drawable.ranking_orange ;
                                }

                                if (list.size() != 0) {
                                    getAdapter().addItem(new RankingItem(HomeFragment.this, icon,rank.getName(), list, true,
                                            new Action0() {
                                                @Override
                                                public void call() {
                                                    // Passes the chosen filter unless it is empty or the
                                                    // "all" label. Otherwise it uses the rank's own
                                                    // filter name resource, or null when that resource
                                                    // id is 0.
                                                    String f = (!TextUtils.isEmpty(filter) && !filter.equals(getString(R.string.ranks_filter_all))) ?
                                                            filter : (rank.getFilterName() == 0 ? null : getString( rank.getFilterName()));
                                                    // This is the HomeActivity in the ranking package,
                                                    // not the one in this package whose constants key
                                                    // the arguments.
                                                    com.dorratec.android.dorratec.ui.ranking.HomeActivity.startActivity(getActivity(),
                                                            f, rank.getName(),rank.getKey(), rank.getKind(), false);
                                                }
                                            }));
                                }
                            }
                            // The next cursor is derived from the current cursor, the page size
                            // and how many items came back.
                            onRefreshComplete( Utils.getNextCursor(cursor, size, statRankingExtras.size()));

                            // Only a fresh load scrolls back to the top, so loading further pages
                            // keeps the position.
                            if (cursor == null) {
                                getListView().setSelection(0);
                            }
                        }
                    }
                }));
    }

    /**
     * The "all" choice and an empty value both fall back to the generic title text.
     */
    private void reloadUI() {
        if (TextUtils.isEmpty(filter) || filter.equals(getString(R.string.ranks_filter_all))) {
            textFilter.setText(R.string.ranks_filter_title);
        } else {
            textFilter.setText(filter);
        }
        if (TextUtils.isEmpty(kind) || kind.equals(getString(R.string.ranks_filter_all))) {
            textKind.setText(R.string.ranks_kind_title);
        } else {
            textKind.setText(kind);
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Paging goes through the same onSearchData path as a fresh load, using the adapter's
        // cursor.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                onSearchData(this.cursor);
            }
        };

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statRankingApi = new StatRankingApi();
        activity = getActivity();
        filter = getArguments().getString(HomeActivity.FILTER);
        kind = getArguments().getString(HomeActivity.KIND);
        boolean isKind = getArguments().getBoolean(HomeActivity.IS_KIND);

        // These views are looked up in the host activity's layout, not the fragment's, so the
        // activity must contain these ids. The right spinner is always hidden, and the kind
        // spinner shows only when isKind is set.
        View layoutFilterSpinner = activity.findViewById(R.id.layout_left_spinner);
        View layoutKindSpinner = activity.findViewById(R.id.layout_center_spinner);
        layoutKindSpinner.setVisibility(isKind?View.VISIBLE:View.GONE);
        View layoutGroupSpinner = activity.findViewById(R.id.layout_right_spinner);
        layoutGroupSpinner.setVisibility(View.GONE);
        textFilterSpinner = (TextView) activity.findViewById(R.id.text_left_spinner);
        textFKindSpinner = (TextView) activity.findViewById(R.id.text_center_spinner);
        textFilter = (TextView)activity.findViewById(R.id.left_title);
        textKind = (TextView) activity.findViewById(R.id.center_title);

        layoutFilterSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // A new selection updates the titles and restarts from the first page with
                        // a null cursor.
                        filter = s;
                        reloadUI();
                        onSearchData(null);
                    }
                }, R.array.ranks_filter_array, textFilterSpinner, textFilter, filter, true);
            }
        });

        layoutKindSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        kind = s;
                        reloadUI();
                        onSearchData(null);
                    }
                }, R.array.ranks_kind_array, textFKindSpinner, textKind, kind, true);
            }
        });

        // Draws the titles from the arguments, then triggers the first load.
        reloadUI();
        onSearchData(null);
    }
}
