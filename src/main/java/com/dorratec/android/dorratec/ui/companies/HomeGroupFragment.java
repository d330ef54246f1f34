/*
 * Serves as the companies landing screen in two modes set by IS_SEARCH. Without search it fills
 * the deck with one group item per industry from IndustryExtra's list. With search it wires the
 * activity's search bar, then either shows saved history when no query is given or runs onSearch.
 * onSearch fetches matching companies page by page, and the adapter's load hook calls it again
 * with the next cursor, reusing the stored queryValue.
 */
package com.dorratec.android.dorratec.ui.companies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.models.IndustryExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.field_of_studies.HomeGroupItem;

import java.util.Collection;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeGroupFragment extends DataFragment {

  /**
   * Last query searched. It is kept so that paging and the history entry saved on click use the
   * same text, and it is set to null by the search bar's first callback.
   */
  private String queryValue;
  private boolean isSearch;
  private String sharedPrefKey;

  public static HomeGroupFragment createFragment(boolean isSearch, String queryValue) {
    HomeGroupFragment homeFragment = new HomeGroupFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(HomeActivity.IS_SEARCH, isSearch);
    bundle.putString(HomeActivity.QUERY_VALUE, queryValue);
    homeFragment.setArguments(bundle);
    return homeFragment;
  }

  @Override
  public DeckAdapter createDeckAdapter(View rootView) {
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {
        if (cursor != null) {
          onSearch(queryValue, cursor);
        }
      }
    };
  }

  @Override
  protected void onSearch(String query, final String cursor) {
    // Stored before the request so that the adapter's later load() pages continue this same query.
    queryValue = query;
    InstituteParams industryParams = new InstituteParams(size, cursor);
    industryParams.query = queryValue;
    industryParams.institute_kind = "company";
    // A new API object is made for each search, and results are requested with a 1-second cache
    // lifetime.
    InstituteApi instituteApi = new InstituteApi();
    unsubscribeWhenStopped(
        wrapObservable(instituteApi.getCompanies(industryParams, 1)).subscribe(
            new Action1<Collection<InstituteExtra>>() {
              @Override
              public void call(Collection<InstituteExtra> instituteExtras) {
                if (cursor == null) {
                  getAdapter().clearItems();
                }
                int size = instituteExtras.size();
                // An empty first page shows the empty tip and completes without passing a cursor.
                // An empty later page falls to the else branch and only updates the cursor.
                if (size == 0 && cursor == null) {
                  getAdapter().addItem(
                      new CardEmptyItem(HomeGroupFragment.this, R.drawable.tip_empty,
                          R.string.tip_empty));
                  HomeGroupFragment.this.onRefreshComplete();
                } else {
                  for (final InstituteExtra i : instituteExtras) {
                    getAdapter().addItem(
                        new CompanyItem(HomeGroupFragment.this, i,
                            new Action0() {
                              @Override
                              public void call() {
                                // Opening a result records the query that found it in the history
                                // stored under sharedPrefKey.
                                Utils.addSearchHistory(queryValue, sharedPrefKey);
                                com.dorratec.android.dorratec.ui.company.HomeActivity.startActivity(
                                    getActivity(), i.getSlug());
                              }
                            }));
                  }
                  String nextCursor =
                      Utils.getNextCursor(cursor, HomeGroupFragment.this.size, size);
                  HomeGroupFragment.this.onRefreshComplete(nextCursor);
                }
              }
            }));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_COMPANY_KEY;

    isSearch = getArguments().getBoolean(HomeActivity.IS_SEARCH);
    queryValue = getArguments().getString(HomeActivity.QUERY_VALUE);
    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity()).setTitle(R.string.companies_industry);
    }

    if (isSearch) {
      sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_COMPANY_KEY;
      // The first callback forgets the query and shows history, with the search tip appended once
      // it completes. The second callback starts a fresh first-page search for the submitted text.
      search((HomeActivity) getActivity(), getString(R.string.companies_search_hint),
          new Action0() {
            @Override
            public void call() {
              queryValue = null;
              showHistory(HomeGroupFragment.this, sharedPrefKey, true, null, new Action0() {
                @Override
                public void call() {
                  getAdapter().addItem(
                      new CardEmptyItem(HomeGroupFragment.this, R.drawable.tip_search,
                          R.string.tip_search));
                  HomeGroupFragment.this.onRefreshComplete();
                }
              });
            }
          }, new Action1<String>() {
            @Override
            public void call(String s) {
              onSearch(s, null);
            }
          }, sharedPrefKey, true);

      // With no initial query, the history and the search tip are shown. Otherwise the query is
      // placed in the search bar and searched at once.
      if (TextUtils.isEmpty(queryValue)) {
        showHistory(this, sharedPrefKey, true, null, new Action0() {
          @Override
          public void call() {
            getAdapter().addItem(
                new CardEmptyItem(HomeGroupFragment.this, R.drawable.tip_search, R.string.tip_search));
            HomeGroupFragment.this.onRefreshComplete();
          }
        });
      } else {
        ((HomeActivity) getActivity()).setSearchQAQuery(queryValue);
        onSearch(queryValue, null);
      }
    } else {
      // Each industry gets a group item labelled by its map value and icon. Child industries are
      // queried by their own key, and the rest by the key from getIndustryOtherKey.
      for (Map.Entry<String, Integer> entry : IndustryExtra.getIndustryList().entrySet()) {
        String key = entry.getKey();
        int value = entry.getValue();
        int iconResource = IndustryExtra.getIndustryIcon(key);
        boolean isChildIndustry = IndustryExtra.isChildIndustry(key);
        String queryString = IndustryExtra.getIndustryOtherKey(key);
        getAdapter().addItem(new HomeGroupItem(this, value, iconResource,
            isChildIndustry ? key : queryString, HomeGroupItem.Kind.COMPANY, isChildIndustry));
      }
      // The industry list needs no request, so the refresh is completed right away without a
      // cursor.
      onRefreshComplete();
    }
  }
}
