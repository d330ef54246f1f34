/*
 * The search screen: it first shows the saved search history plus the category panel, and a
 * submitted query fetches a preview search through ThreadApi. Each response rebuilds the deck with
 * one group per result type that has results, in the order institutes, threads, opportunities,
 * courses, programs, cases, offers, each group headed by a ResultTitleItem. Tapping any result
 * saves the current query to the history stored under sharedPrefKey. Clearing the search box sets
 * queryValue back to null and shows the history again. The adapter's load and the refresh gesture
 * fetch nothing, so content comes only from showHistory and onSearch.
 */
package com.dorratec.android.dorratec.ui.search;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.CourseCore;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.api.models.Offer;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.case_study.CaseItem;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.offers.OfferItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;
import com.dorratec.android.dorratec.ui.programs.ProgramsItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {
  /**
   * The last submitted query. Result callbacks read this field when they are tapped, not when they
   * were built, so they always save the query that is current at that moment.
   */
  private String queryValue;
  /**
   * Tells each ResultTitleItem which group it heads.
   */
  public enum SearchType {
    INSTITUTE, //机构
    COURSE, //课程
    OPPORTUNITY, //选校
    PROGRAM, //项目
    QA, //qa
    CASE, //case
    OFFER //offer
  }

  private int count = 2;

  public static HomeFragment createFragment() {
    return new HomeFragment();
  }

  /**
   * Set in onViewCreated. It is null until then, and it names the stored history that results and
   * title items write to.
   */
  private String sharedPrefKey;

  private void showHistory() {
    // Returns early when the fragment is not attached, since getAdapter and the resources would
    // not be usable.
    if (!isAdded()) {
      return;
    }
    // Empties the deck, then hands showHistoryByGlobalSearch a callback that appends the category
    // title and panel. After that call returns, the same pair is appended directly.
    getAdapter().clearItems();
    showHistoryByGlobalSearch(HomeFragment.this, sharedPrefKey, new Action0() {
      @Override
      public void call() {
        getAdapter().addItem(new GroupTitle(HomeFragment.this, R.string.full_search_categories, R.dimen.space_30, R.dimen.space_15));
        getAdapter().addItem(new CategoriesItem(HomeFragment.this));
        onRefreshComplete();
      }
    });
    getAdapter().addItem(new GroupTitle(HomeFragment.this, R.string.full_search_categories, R.dimen.space_30, R.dimen.space_15));
    getAdapter().addItem(new CategoriesItem(HomeFragment.this));
    onRefreshComplete();
  }

  @Override
  public DeckAdapter createDeckAdapter(View view) {
    // load() is empty, so the adapter never fetches data on its own.
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {
      }
    };
  }

  @Override
  public void onRefreshStarted() {
    // Refresh ends at once because there is nothing to reload.
    onRefreshComplete();
  }

  @Override
  protected void onSearch(String value, String slug) {
    // Stored so the tap callbacks below can save this query to history.
    queryValue = value;
    unsubscribeWhenStopped(
        wrapObservable(new ThreadApi().getPreviewSearch(value))
            .subscribe(new Action1<com.dorratec.android.dorratec.api.models.Thread.PreviewSearch>() {
              @Override
              public void call(com.dorratec.android.dorratec.api.models.Thread.PreviewSearch previewSearch) {
                // Clearing first makes each response replace the previous results instead of
                // adding to them.
                getAdapter().clearItems();
                // A list that is null or has size 0 counts as empty, and that group is left out
                // entirely, title included.
                boolean instituteEmpty = !(previewSearch.institutes != null && previewSearch.institutes.size() > 0);
                if (!instituteEmpty) {
                  getAdapter().addItem(new ResultTitleItem(HomeFragment.this, SearchType.INSTITUTE,queryValue,sharedPrefKey));
                  // This local counter hides the field count. Only the row where it reaches the
                  // list size gets isShowLine true; with 3 institutes the counts are 1, 2, 3, so
                  // only the third row shows its divider.
                  int count = 0;
                  for (Institute institute : previewSearch.institutes) {
                    count++;
                    InstituteExtra instituteExtra = new InstituteExtra(institute);
                    getAdapter().addItem(new InstituteItem(HomeFragment.this, instituteExtra, count == previewSearch.institutes.size(),new Action0() {
                      @Override
                      public void call() {
                        Utils.addSearchHistory(queryValue,sharedPrefKey);
                      }
                    }));
                  }
                }
                boolean threadEmpty = !(previewSearch.threads != null && previewSearch.threads.size() > 0);
                if (!threadEmpty) {
                  getAdapter().addItem(new ResultTitleItem(HomeFragment.this, SearchType.QA,queryValue,sharedPrefKey));
                  for (com.dorratec.android.dorratec.api.models.Thread thread : previewSearch.threads) {
                    ThreadExtra threadExtra = new ThreadExtra(thread);
                    // Every thread row is built with the same flags. Its only callback is the one
                    // that saves the history.
                    getAdapter().addItem(new ThreadsItem(HomeFragment.this, threadExtra, true, null, null, false, new Action0() {
                      @Override
                      public void call() {
                        Utils.addSearchHistory(queryValue,sharedPrefKey);
                      }
                    }));
                  }
                }
                boolean opportunityEmpty = !(previewSearch.opportunities != null && previewSearch.opportunities.size() > 0);
                if (!opportunityEmpty) {
                  getAdapter().addItem(new ResultTitleItem(HomeFragment.this, SearchType.OPPORTUNITY,queryValue,sharedPrefKey));
                  for (Program program : previewSearch.opportunities) {
                    ProgramExtra programExtra = new ProgramExtra(program);
                    getAdapter().addItem(new OpportunitiesItem(HomeFragment.this, programExtra, true, false, false, new Action0() {
                      @Override
                      public void call() {
                        Utils.addSearchHistory(queryValue,sharedPrefKey);
                      }
                    }));
                  }
                }
                boolean courseEmpty = !(previewSearch.courseCores != null && previewSearch.courseCores.size() > 0);
                if (!courseEmpty) {
                  getAdapter().addItem(new ResultTitleItem(HomeFragment.this, SearchType.COURSE,queryValue,sharedPrefKey));
                  // Uses the same last-row rule as institutes, so only the final course row draws
                  // a divider.
                  int count = 0;
                  for (CourseCore courseCore : previewSearch.courseCores) {
                    count++;
                    CourseCoreExtra courseCoreExtra = new CourseCoreExtra(courseCore);
                    getAdapter().addItem(new CourseItem(HomeFragment.this, courseCoreExtra, count == previewSearch.courseCores.size(), new Action0() {
                      @Override
                      public void call() {
                        Utils.addSearchHistory(queryValue,sharedPrefKey);
                      }
                    }));
                  }

                }
                boolean programEmpty = !(previewSearch.programs != null && previewSearch.programs.size() > 0);
                if (!programEmpty) {
                  getAdapter().addItem(new ResultTitleItem(HomeFragment.this, SearchType.PROGRAM,queryValue, sharedPrefKey));
                  for (Program program : previewSearch.programs) {
                    ProgramExtra programExtra = new ProgramExtra(program);
                    // Programs use ProgramsItem with all three flags false, while opportunities
                    // above use OpportunitiesItem with the first flag true.
                    getAdapter().addItem(new ProgramsItem(HomeFragment.this, programExtra, false, false, false, new Action0() {
                      @Override
                      public void call() {
                        Utils.addSearchHistory(queryValue,sharedPrefKey);
                      }
                    }));
                  }
                }

                boolean caseEmpty = !(previewSearch.kase != null && previewSearch.kase.size() > 0);
                if (!caseEmpty) {
                  getAdapter().addItem(new ResultTitleItem(HomeFragment.this, SearchType.CASE,queryValue,sharedPrefKey));
                  for (Kase kase : previewSearch.kase) {
                    CaseExtra caseExtra = new CaseExtra(kase);
                    getAdapter().addItem(new CaseItem(HomeFragment.this, caseExtra, new Action0() {
                      @Override
                      public void call() {
                        Utils.addSearchHistory(queryValue,sharedPrefKey);
                      }
                    }, false));
                  }
                }

                boolean offerEmpty = !(previewSearch.offer != null && previewSearch.offer.size() > 0);
                if (!offerEmpty) {
                  getAdapter().addItem(new ResultTitleItem(HomeFragment.this, SearchType.OFFER,queryValue,sharedPrefKey));
                  for (Offer offer : previewSearch.offer) {
                    OfferExtra offerExtra = new OfferExtra(offer);
                    getAdapter().addItem(new OfferItem(HomeFragment.this, offerExtra, new Action0() {
                      @Override
                      public void call() {
                        Utils.addSearchHistory(queryValue,sharedPrefKey);
                      }
                    }));
                  }

                }

                // The count is 0 only when all seven groups were empty, and then a single
                // empty-state card is shown.
                if (getAdapter().getCount() == 0) {
                  getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                }

                onRefreshComplete();
              }
            }));

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must be set before the search() call and showHistory below, because both use it.
    sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_FULL_SEARCH_KEY;
    Utils.sendTrackerByEvent("search");

    // Wires the search box: the first action runs when the box is cleared and brings the history
    // back, and the second runs onSearch with the typed text and a null slug.
    search((HomeActivity) getActivity(), getResources().getString(R.string.full_search_hint), new Action0() {
      @Override
      public void call() {
        queryValue = null;
        showHistory();
      }
    }, new Action1<String>() {
      @Override
      public void call(String s) {
        onSearch(s, null);
      }
    }, sharedPrefKey, true);
    // Shows the initial content before any query is entered.
    showHistory();
  }
}
