/*
 * Lists institute or program names that match a typed query and lets the user pick one and hand it
 * back as the activity result. Typed text reaches onSearch, which runs it through startSearchTask.
 * A changed query posts a message to the handler, which shows or hides the submit button and then
 * either clears the list or starts a first-page search. searchOfferInfo picks the institute or
 * program API from the offer type in the arguments. It replaces the items on a first page or
 * appends them when paging, and reports the next cursor to onRefreshComplete. onViewCreated parses
 * that offer type, so it must run before any search.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseSearchFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.me.SchoolListItem;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;

public class SearchOfferInfoFragment extends BaseSearchFragment {
  /**
   * offerType must be the exact name of a SearchInfoActivity.OfferInfoType constant, because
   * onViewCreated passes it to valueOf, which throws IllegalArgumentException for any other
   * string.
   */
  public static SearchOfferInfoFragment createFragment(String offerType) {
    Bundle args = new Bundle();
    args.putString("offer_type", offerType);
    SearchOfferInfoFragment f = new SearchOfferInfoFragment();
    f.setArguments(args);
    return f;
  }

  /**
   * Cache lifetime in seconds, passed only to the institute query: 1 after construction and on
   * pull-to-refresh, 604800 (seven days) from onViewCreated on.
   */
  private int cacheTtlSec;
  String query;
  private SearchInfoActivity.OfferInfoType offerInfoType;
  String offerInfoTypeStr;

  public SearchOfferInfoFragment() {
    super();

    cacheTtlSec = 1;
  }

  final void loadOfferInfoItem(final String name) {
    getAdapter().addItem(new SchoolListItem(this, name, new Action0() {
      @Override
      public void call() {
        // Tapping a row makes its name the query, so a later submit returns that name, and mirrors
        // it into the activity's edit text.
        query = name;
        ((SearchInfoActivity) getActivity()).setEditText(query);
      }
    }));
  }

  /**
   * A null cursor means a first page, which clears the list first; a non-null cursor appends the
   * next page. An offer type other than the two cases below sends no request.
   */
  final void searchOfferInfo(final String cursor) {
    switch (offerInfoType) {
    case OFFER_INSTITUTE:
      InstituteParams params = new InstituteParams(size, cursor);
      params.query = query;
      unsubscribeWhenStopped(wrapObservable(InstituteApi.getInstitutes(params, cacheTtlSec))
          .subscribe(new Action1<Collection<InstituteExtra>>() {
            @Override
            public void call(Collection<InstituteExtra> collection) {
              if (collection != null) {
                if (cursor == null) {
                  getAdapter().clearItems();
                  // An empty first page ends with a null cursor, so the adapter's load() never
                  // asks for more.
                  if (collection.size() == 0) {
                    onRefreshComplete(null);

                    return;
                  }
                }

                for (InstituteExtra schoolExtra : collection) {
                  loadOfferInfoItem(schoolExtra.getInstituteName());
                }

                // The cursor derived from the page size and this page's count goes to
                // onRefreshComplete; paging continues only while load() sees a non-null cursor.
                String last = Utils.getNextCursor(cursor, size, collection.size());
                onRefreshComplete(last);
              }
            }
          }));
      break;
    case OFFER_PROGRAM:
      // Programs are searched across the three degree levels in this comma-separated string, and
      // this call takes no cache lifetime.
      ProgramParams prams = new ProgramParams(size, cursor, "undergrad,master,phd");
      prams.query = query;
      unsubscribeWhenStopped(wrapObservable(ProgramApi.getPrograms(prams))
          .subscribe(new Action1<Collection<ProgramExtra>>() {
            @Override
            public void call(Collection<ProgramExtra> programExtras) {
              if (cursor == null) {
                getAdapter().clearItems();
                if (programExtras.size() == 0) {
                  onRefreshComplete(null);

                  return;
                }
              }

              for (ProgramExtra program : programExtras) {
                loadOfferInfoItem(program.getName());
              }

              String last = Utils.getNextCursor(cursor, size, programExtras.size());
              onRefreshComplete(last);
            }
          }));
      break;
    }
  }

  /**
   * The visible button returns the current query and the raw offer type string with RESULT_OK and
   * closes the activity; hiding passes no label or listener.
   */
  final void showSubmit(boolean visible) {
    if (visible) {
      ((SearchInfoActivity) getActivity()).onNextStep(View.VISIBLE, R.string.offer_submit, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.putExtra("offer_info", query);
          intent.putExtra("offer_type", offerInfoTypeStr);

          getActivity().setResult(Activity.RESULT_OK, intent);
          getActivity().finish();
        }
      });
    } else {
      ((SearchInfoActivity) getActivity()).onNextStep(View.GONE, 0, null);
    }
  }

  @Override
  public DeckAdapter createDeckAdapter(View view) {
    return new DeckAdapter(view.getContext()) {
      @Override
      public void load() {
        // A null cursor means no further page, so scrolling to the end does nothing.
        if (cursor != null) {
          searchOfferInfo(cursor);
        }
      }
    };
  }

  @Override
  public void onRefreshStarted() {
    // A manual refresh drops the cache lifetime to 1 second before reloading the first page.
    cacheTtlSec = 1;
    searchOfferInfo(null);
  }

  /**
   * Bound to the looper of the thread that builds the fragment, so query changes are handled there
   * rather than on the search task's thread.
   */
  Handler handler = new Handler(Looper.myLooper()) {
    @Override
    public void handleMessage(final Message msg) {
      // An empty query hides submit and empties the list; any other query shows submit and
      // restarts from the first page.
      boolean empty = TextUtils.isEmpty(query);
      showSubmit(!empty);

      if (empty) {
        getAdapter().clearItems();
        onRefreshComplete(null);
      } else {
        searchOfferInfo(null);
      }
    }
  };

  public void onSearch(String search) {
    startSearchTask(new Action1<String>() {
      @Override
      public void call(String str) {
        // Only a real change posts a message: with query "abc" and str "abc" nothing happens,
        // while a null on either side always counts as a change.
        if (query == null || str == null || !query.equals(str)) {
          query = str;
          handler.sendEmptyMessage(0);
        }
      }
    }, search);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Replaces the constructor's 1, so searches before any manual refresh may use cached results
    // for up to a week.
    cacheTtlSec = 604800;
    offerInfoTypeStr = getArguments().getString("offer_type");
    offerInfoType = SearchInfoActivity.OfferInfoType.valueOf(offerInfoTypeStr);

    // Shows the list as finished with no cursor, so nothing loads until a query arrives.
    onRefreshComplete(null);
  }
}
