/*
 * Lets the user search institute or program names and pick one as an offer field, returned to the
 * caller as an activity result. The "offer_type" argument selects the OfferInfoType that decides
 * which API searchOfferInfo queries. onSearch passes typed text through
 * BaseActivity.startSearchTask, and when the query changes it posts to the handler, which either
 * empties the list or starts a first-page search. Each result becomes a SchoolListItem whose tap
 * copies its name into the query and the activity's edit text. The submit action appears only
 * while the query is non-empty; it finishes the activity, returning the query and type as
 * "offer_info" and "offer_type". Further pages load through the adapter's load using a cursor from
 * Utils.getNextCursor.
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
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.me.SchoolListItem;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;

public class SearchInfoFragment extends DataFragment {

  /**
   * Current search text; null or empty hides submit and empties the list.
   */
  private String query;

  private SearchInfoActivity.OfferInfoType offerInfoType;
  /**
   * The raw type string is kept so it can be returned unchanged in the result intent.
   */
  private String offerInfoTypeStr;
  /**
   * Cache lifetime in seconds, passed only to the institute search.
   */
  private int cacheTtlSec = 1;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // 7 * 24 * 60 * 60 = 604800 seconds, one week.
    cacheTtlSec = 7 * 24 * 60 * 60;
    offerInfoTypeStr = getArguments().getString("offer_type");
    // valueOf needs the exact name of an OfferInfoType constant; any other string throws
    // IllegalArgumentException, and null throws NullPointerException.
    offerInfoType = SearchInfoActivity.OfferInfoType.valueOf(offerInfoTypeStr);
    // Starts with an empty list and no next cursor, so nothing loads until a query arrives.
    onRefreshComplete(null);
  }

  // Refreshes the result list after the search query has changed.
  private Handler handler = new Handler(Looper.myLooper()) {
    // The message content is ignored; only the current query decides what happens. It runs on the
    // looper of the thread that created the fragment.
    @Override public void handleMessage(Message msg) {
      boolean flag = !TextUtils.isEmpty(query);
      showSubmit(flag);
      if (!flag) {
        getAdapter().clearItems();
        onRefreshComplete(null);
      } else {
        searchOfferInfo(null);
      }
    }
  };

  private void showSubmit(boolean flag) {
    // onNext with VISIBLE, a label and a listener shows the submit action; GONE with 0 and null
    // hides it.
    if (flag) {
      ((SearchInfoActivity) getActivity()).onNext(View.VISIBLE, R.string.action_submit,
          new View.OnClickListener() {
            @Override public void onClick(View view) {
              Intent intent = new Intent();
              intent.putExtra("offer_info", query);
              intent.putExtra("offer_type", offerInfoTypeStr);
              getActivity().setResult(Activity.RESULT_OK, intent);
              getActivity().finish();
            }
          });
    } else {
      ((SearchInfoActivity) getActivity()).onNext(View.GONE, 0, null);
    }
  }

  @Override public void onRefreshStarted() {
    // Pull-to-refresh drops the institute cache lifetime to one second and reloads the first page;
    // nothing restores the one-week value, so later institute searches also pass one second.
    cacheTtlSec = 1;
    searchOfferInfo(null);
  }

  public void onSearch(String query) {
    ((BaseActivity) getActivity()).startSearchTask(new Action1<String>() {
      @Override public void call(java.lang.String query) {
        // A message is posted when either value is null or the texts differ. Example: "mit"
        // followed by "mit" posts nothing, while "mit" followed by "mi" stores "mi" and posts.
        if (SearchInfoFragment.this.query == null
            || query == null
            || !SearchInfoFragment.this.query.equals(query)) {
          SearchInfoFragment.this.query = query;
          handler.sendEmptyMessage(0);
        }
      }
    }, query);
  }

  @Override public DeckAdapter createDeckAdapter(View view) {
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override public void load() {
        // A null cursor means there is no further page, so load does nothing.
        if (cursor != null) {
          searchOfferInfo(cursor);
        }
      }
    };
  }

  public static SearchInfoFragment createFragment(String offer_type) {
    SearchInfoFragment fragment = new SearchInfoFragment();
    Bundle bundle = new Bundle();
    bundle.putString("offer_type", offer_type);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void searchOfferInfo(final String cursor) {
    // Any other type reaches default and issues no request.
    switch (offerInfoType) {
      case OFFER_INSTITUTE:
        // size is the inherited page size, passed both here and to getNextCursor.
        InstituteParams params = new InstituteParams(size, cursor);
        params.query = query;
        unsubscribeWhenStopped(wrapObservable(new InstituteApi().getInstitutes(params, cacheTtlSec))
            .subscribe(new Action1<Collection<InstituteExtra>>() {
              @Override public void call(Collection<InstituteExtra> items) {
                // A null collection is skipped, and onRefreshComplete is not called for it.
                if (items != null) {
                  // A null cursor marks a first-page search, so old results are cleared first; an
                  // empty first page ends with no next cursor.
                  if (cursor == null) {
                    getAdapter().clearItems();
                    if (items.size() == 0) {
                      onRefreshComplete(null);
                      return;
                    }
                  }

                  for (InstituteExtra extra : items) {
                    loadOfferInfoItem(extra.getInstituteName());
                  }
                  // The next cursor is derived from the previous cursor, the page size and the
                  // number of items returned.
                  String nextCursor = Utils.getNextCursor(cursor, size, items.size());
                  onRefreshComplete(nextCursor);
                }
              }
            }));
        break;
      case OFFER_PROGRAM:
        // Searches across the fixed level list "undergrad,master,phd". Unlike the institute
        // branch, no cache lifetime is passed.
        ProgramParams programParams = new ProgramParams(size, cursor, "undergrad,master,phd");
        programParams.query = query;
        unsubscribeWhenStopped(wrapObservable(new ProgramApi().getPrograms(programParams))
            .subscribe(new Action1<Collection<ProgramExtra>>() {
              @Override public void call(final Collection<ProgramExtra> items) {
                // Uses the same first-page handling as the institute branch.
                if (cursor == null) {
                  getAdapter().clearItems();
                  if (items.size() == 0) {
                    onRefreshComplete(null);
                    return;
                  }
                }
                for (ProgramExtra extra : items) {
                  loadOfferInfoItem(extra.getName());
                }
                String nextCursor = Utils.getNextCursor(cursor, size, items.size());
                onRefreshComplete(nextCursor);
              }
            }));
        break;
      default:
        break;
    }
  }

  /**
   * Each tap assigns query directly, bypassing the change check in onSearch, and then writes the
   * name into the activity's search field.
   */
  private void loadOfferInfoItem(final String name) {
    SchoolListItem item = new SchoolListItem(this, name, new Action0() {
      @Override public void call() {
        query = name;
        ((SearchInfoActivity) getActivity()).setEditText(query);
      }
    });
    getAdapter().addItem(item);
  }
}
