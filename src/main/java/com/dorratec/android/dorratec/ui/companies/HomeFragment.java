/*
 * Shows either a list of sub-industries or a paged list of companies for one industry key, chosen
 * by the INDUSTRY_LIST argument. onViewCreated reads the arguments and triggers the first load,
 * and a refresh repeats it. The adapter's load hook fetches later company pages with the cursor
 * produced by the previous page. Company cards open the single-company screen by slug, and
 * industry rows are group items of kind COMPANY.
 */
package com.dorratec.android.dorratec.ui.companies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.models.IndustryExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.field_of_studies.HomeGroupItem;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DeckFragment {

  private InstituteApi instituteApi;
  /**
   * Cache lifetime in seconds passed to the company request. onViewCreated sets it to a week, and
   * onRefreshStarted drops it back to 1.
   */
  private int cacheTtlSec = 1;
  private String queryValue;
  private boolean isIndustry;

  public static HomeFragment createFragment(String queryValue, String title, boolean isIndustry) {
    HomeFragment homeFragment = new HomeFragment();
    Bundle bundle = new Bundle();
    bundle.putString(HomeActivity.QUERY_VALUE, queryValue);
    bundle.putString(HomeActivity.TITLE, title);
    bundle.putBoolean(HomeActivity.INDUSTRY_LIST, isIndustry);
    homeFragment.setArguments(bundle);
    return homeFragment;
  }

  private void loadCompanyList(String industries, final String cursor) {
    InstituteParams instituteParams = new InstituteParams(size, cursor);
    instituteParams.industries = industries;
    instituteParams.institute_kind = "company";
    unsubscribeWhenStopped(
        wrapObservable(instituteApi.getCompanies(instituteParams, cacheTtlSec)).subscribe(
            new Action1<Collection<InstituteExtra>>() {
              @Override
              public void call(Collection<InstituteExtra> instituteExtras) {
                // A null cursor means a first page, so the old cards are replaced. Later pages are
                // appended.
                if (cursor == null) {
                  getAdapter().clearItems();
                }
                int size = instituteExtras.size();
                // The empty-state card appears only when the first page is empty. An empty later
                // page adds nothing.
                if (size == 0 && cursor == null) {
                  getAdapter().addItem(
                      new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                }
                for (final InstituteExtra i : instituteExtras) {
                  getAdapter().addItem(
                      new CompanyItem(HomeFragment.this, i, new Action0() {
                        @Override
                        public void call() {
                          com.dorratec.android.dorratec.ui.company.HomeActivity.startActivity(
                              getActivity(), i.getSlug());
                        }
                      }));
                }
                // The next cursor is derived from the current cursor, the requested page size and
                // the count received. It is handed to onRefreshComplete for the adapter's next
                // load().
                String nextCursor = Utils.getNextCursor(cursor, HomeFragment.this.size, size);
                HomeFragment.this.onRefreshComplete(nextCursor);
              }
            }));
  }

  /**
   * The industry list is fetched whole, with a 1-second cache lifetime and no cursor, and it
   * always replaces the current items.
   */
  private void loadIndustryList(String key) {
    unsubscribeWhenStopped(wrapObservable(instituteApi.getIndustries(key, 1)).subscribe(
        new Action1<Collection<IndustryExtra>>() {
          @Override
          public void call(Collection<IndustryExtra> industryExtras) {
            getAdapter().clearItems();
            for (IndustryExtra industryExtra : industryExtras) {
              getAdapter().addItem(
                  new HomeGroupItem(HomeFragment.this, industryExtra.getName(),
                      0, industryExtra.getKey(), HomeGroupItem.Kind.COMPANY, false));
            }
            HomeFragment.this.onRefreshComplete();
          }
        }));
  }

  @Override
  public DeckAdapter createDeckAdapter(View rootView) {
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {
        // load() only fetches follow-up pages and does nothing on a null cursor. First pages come
        // from onRefreshStarted and onViewCreated instead.
        if (cursor != null) {
          loadCompanyList(queryValue, cursor);
        }
      }
    };
  }

  @Override
  public void onRefreshStarted() {
    super.onRefreshStarted();
    cacheTtlSec = 1;

    if (isIndustry) {
      loadIndustryList(queryValue);
    } else {
      loadCompanyList(queryValue, null);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    instituteApi = new InstituteApi();
    // 60*60*24*7 = 604800 seconds, one week, used until the first refresh.
    cacheTtlSec = 60 * 60 * 24 * 7;
    queryValue = getArguments().getString(HomeActivity.QUERY_VALUE);
    String title = getArguments().getString(HomeActivity.TITLE);
    // The default of true applies only when the argument is missing, since createFragment always
    // sets it.
    isIndustry = getArguments().getBoolean(HomeActivity.INDUSTRY_LIST, true);

    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity()).setTitle(
          isIndustry ? title : getString(R.string.company_splice, title));
    }

    if (isIndustry) {
      loadIndustryList(queryValue);
    } else {
      loadCompanyList(queryValue, null);
    }

    // An analytics event is sent only for keys that IndustryExtra maps to a non-empty name.
    String ga = IndustryExtra.getGa(queryValue);
    if (!TextUtils.isEmpty(ga)) {
      Utils.sendTrackerByEvent(ga);
    }
  }
}
