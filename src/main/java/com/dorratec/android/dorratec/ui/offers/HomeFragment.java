/*
 * Lists offers filtered by field of study, decision status, institute and an optional text query,
 * either as a browse screen or a search screen depending on the isSearch argument. onViewCreated
 * reads the arguments, binds filter views that live in the activity's layout, wires the two filter
 * popups and the search box, then asks for fields of study. onLoadFieldOfStudy groups those fields
 * by category and, in browse mode, starts the first search. Every load goes through onSearch,
 * which builds OfferParams from the current filter fields and either replaces the list (null
 * cursor) or appends to it.
 */
package com.dorratec.android.dorratec.ui.offers;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.OfferParams;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.models.SearchCategoryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {

  private String instituteId;
  /**
   * The field-of-study key filter, where null means all majors. It is set from the fos argument,
   * and the filter popup overwrites it.
   */
  private String majorId;

  private LinearLayout layoutGroup;

  // filter
  private String status;
  private TextView textMajors;
  private TextView textStatus;
  private TextView textMajorsIcon;
  private TextView textStatusIcon;

  /**
   * Majors grouped by category. The map is rebuilt each time the field-of-study list arrives and
   * is handed to the majors popup.
   */
  private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<String, List<FieldOfStudyExtra>>();

  // search
  private boolean isSearch = false;
  /**
   * Holds the query last passed to onSearch. The adapter's load() reuses it for paging, and offer
   * items save it to search history.
   */
  private String queryValue;
  private String sharedPrefKey;
  /**
   * Hot-search suggestions, shown on the search screen whenever the query is empty. Each entry
   * pairs a label resource with a key and the OFFER kind.
   */
  private List<SearchCategoryExtra> SEARCH_HOT_LIST = ImmutableList.<SearchCategoryExtra>builder()
    .add(new SearchCategoryExtra(R.string.search_computer_science, "computer_science", SearchCategoryExtra.SearchKind.OFFER))
    .add(new SearchCategoryExtra(R.string.search_mathematics, "mathematics", SearchCategoryExtra.SearchKind.OFFER))
    .add(new SearchCategoryExtra(R.string.search_finance, "finance", SearchCategoryExtra.SearchKind.OFFER))
    .add(new SearchCategoryExtra(R.string.search_statistics, "statistics", SearchCategoryExtra.SearchKind.OFFER))
    .build();

  /**
   * The arguments are stored under HomeActivity's extra keys and read back in onViewCreated.
   */
  public static HomeFragment createFragment(String instituteId, String fos, boolean isSearch, String search) {
    HomeFragment fragment = new HomeFragment();
    Bundle bundle = new Bundle();
    bundle.putString(HomeActivity.OFFER_INSTITUTE_ID, instituteId);
    bundle.putString(HomeActivity.OFFER_FOS, fos);
    bundle.putBoolean(HomeActivity.OFFER_IS_SEARCH, isSearch);
    bundle.putString(HomeActivity.OFFER_SEARCH_QUERY, search);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Resets both filters to "all". status holds the localized decision_all label, which onSearch
   * turns into no decision filter, and majorId is cleared.
   */
  private void reloadUI() {
    textMajors.setText(R.string.all_majors);
    status = getString(R.string.decision_all);
    textStatus.setText(status);
    majorId = null;
  }

  @Override
  public DeckAdapter createDeckAdapter(View layout) {
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {
        // Only a null cursor stops paging here. Unlike AdmissionFragment, an empty string still
        // triggers a request.
        if (cursor != null) {
          onSearch(queryValue, cursor);
        }
      }
    };
  }

  @Override
  protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
    super.onLoadFieldOfStudy(fieldOfStudyExtras);

    if (fieldOfStudyExtras != null) {
      fieldOfStudies.clear();
      // cat stays "" unless an item's id matches majorId. For example, a fos argument matching one
      // item makes cat that item's name, which replaces the "all majors" label, and the item is
      // also passed to setFieldOfStudy.
      String cat = "";
      for (FieldOfStudyExtra item : fieldOfStudyExtras) {
        List<FieldOfStudyExtra> majors = fieldOfStudies.get(item.getCategory());
        if (majors == null) {
          majors = new ArrayList<FieldOfStudyExtra>();
          fieldOfStudies.put(item.getCategory(), majors);
        }

        if (majorId != null && item.getId().equals(majorId)) {
          cat = item.getName();
          setFieldOfStudy(item);
        }

        majors.add(item);
      }
      if (!TextUtils.isEmpty(cat)) {
        textMajors.setText(cat);
      }

      // In search mode the first request comes from the query path in onViewCreated instead.
      if (!isSearch) {
        onSearch(queryValue, null);
      }
    }
  }

  @Override
  public void onRefreshStarted() {
    // Pull-to-refresh in search mode only stops the spinner and sends no request.
    if (isSearch) {
      setRefreshComplete();
    } else {
      onSearch(queryValue, null);
    }
  }

  @Override
  protected void onSearch(String query, final String cursor) {
    // Skips everything when the fragment is not attached, because getString and getActivity below
    // need an activity.
    if (isAdded()) {

      queryValue = query;
      // A status equal to the "all" label is sent as null. Any other label is converted to a
      // decision key by OfferExtra.getDecisionKey.
      String statusValue = status != null && status.equals(getString(R.string.decision_all)) ? null : status;
      String decisions = OfferExtra.getDecisionKey(getActivity(), statusValue);

      OfferParams params = new OfferParams(size, cursor);
      params.query = queryValue;
      params.institute_ids = instituteId;
      params.field_of_study_keys = majorId;
      params.decisions = decisions;

      // The event name is built from the visible labels, as "offer_" + majors label + "_" + status
      // label.
      Utils.sendTrackerByEvent("offer_" + textMajors.getText() + "_" + textStatus.getText());

      unsubscribeWhenStopped(wrapObservable(new OffersApi().getOffers(params)).subscribe(new Action1<Collection<OfferExtra>>() {
        @Override
        public void call(Collection<OfferExtra> offerList) {
          if (cursor == null) {
            getAdapter().clearItems();
            if (offerList.size() == 0) {
              getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty, R.string.tip_empty));
              onRefreshComplete();
              return;
            } else {
              getAdapter().addItem(new PlaceholderItem(HomeFragment.this, R.dimen.space_10, R.color.white, false));
            }
          }

          layoutGroup.setVisibility(View.VISIBLE);

          for (OfferExtra offer : offerList) {
            // This check sits inside the loop, so it applies only when at least one offer came
            // back. On the search screen with an empty query, the page is discarded and history
            // plus hot topics are shown instead.
            if (isSearch && TextUtils.isEmpty(queryValue)) {
              // search screen
              getAdapter().clearItems();
              layoutGroup.setVisibility(View.GONE);
              showHistoryByHot(HomeFragment.this, sharedPrefKey, true, SEARCH_HOT_LIST, R.string.search_hot_major);
              onRefreshComplete();
              return;
            }

            // The action saves the query to search history under sharedPrefKey. It reads
            // queryValue when it runs, not when the item was created.
            getAdapter().addItem(new OfferItem(HomeFragment.this, offer, new Action0() {
              @Override
              public void call() {
                // add search history
                Utils.addSearchHistory(queryValue, sharedPrefKey);
              }
            }));
          }

          onRefreshComplete(Utils.getNextCursor(cursor, size, offerList.size()));

          if (cursor == null) {
            // On the first page the list scrolls to the top, so results for a new filter start at
            // their beginning.
            getListView().setSelection(0);
          }
        }
      }));
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Activity activity = getActivity();
    sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_OFFER_KEY;

    // The filter views are looked up in the activity rather than the fragment's view, so this
    // fragment relies on the host layout's ids.
    layoutGroup = (LinearLayout) activity.findViewById(R.id.layout_group_spinner);
    isSearch = getArguments().getBoolean(HomeActivity.OFFER_IS_SEARCH);
    instituteId = getArguments().getString(HomeActivity.OFFER_INSTITUTE_ID);
    queryValue = getArguments().getString(HomeActivity.OFFER_SEARCH_QUERY);

    View leftLayout = activity.findViewById(R.id.layout_left_spinner);
    View rightLayout = activity.findViewById(R.id.layout_right_spinner);
    textMajorsIcon = (TextView) activity.findViewById(R.id.text_left_spinner);
    textStatusIcon = (TextView) activity.findViewById(R.id.text_right_spinner);
    activity.findViewById(R.id.layout_center_spinner).setVisibility(View.GONE);
    textMajors = (TextView) activity.findViewById(R.id.left_title);
    textStatus = (TextView) activity.findViewById(R.id.right_title);
    activity.findViewById(R.id.layout_group_spinner).setVisibility(View.VISIBLE);
    rightLayout.setVisibility(View.VISIBLE);
    // reloadUI must run before majorId is read from the arguments, because it sets majorId to null
    // and would otherwise drop the fos argument.
    reloadUI();
    majorId = getArguments().getString(HomeActivity.OFFER_FOS);

    // Popups and search wiring are set up only when hosted by HomeActivity. Loading fields of
    // study happens in every case.
    if (activity instanceof HomeActivity) {
      leftLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
            @Override
            public void call(FieldOfStudyExtra fieldOfStudyExtra) {
              // A null id from the popup means "all majors".
              majorId = fieldOfStudyExtra.getId();
              if (majorId == null) {
                textMajors.setText(R.string.all_majors);
              } else {
                textMajors.setText(fieldOfStudyExtra.getName());
              }
              onSearch(queryValue, null);
            }
          }, fieldOfStudies, textMajorsIcon, textMajors, true);
        }
      });

      rightLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showSimplePopWindow(new Action1<String>() {
            @Override
            public void call(String s) {
              status = s;
              textStatus.setText(status);
              onSearch(queryValue, null);
            }
          }, R.array.decision_array, textStatusIcon, textStatus, status, true);
        }
      });

      // In search mode the filter bar stays hidden until a search returns offers, since onSearch
      // shows it then.
      layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);

      if (isSearch) {
        // search
        Utils.sendTrackerByEvent("search_offer");
        // The back callback clears the query and filters, then shows history again. The submit
        // callback searches the new query from the first page.
        search((HomeActivity) getActivity(), getResources().getString(R.string.offer_search_hint), new Action0() {
          // back callback
          @Override
          public void call() {
            queryValue = null;
            layoutGroup.setVisibility(View.GONE);
            reloadUI();
            showHistoryByHot(HomeFragment.this, sharedPrefKey, true, SEARCH_HOT_LIST, R.string.search_hot_major);
          }
        }, new Action1<String>() {
          @Override
          public void call(String query) {
            onSearch(query, null);
          }
        }, sharedPrefKey);

        if (TextUtils.isEmpty(queryValue)) {
          showHistoryByHot(HomeFragment.this, sharedPrefKey, true, SEARCH_HOT_LIST, R.string.search_hot_major);
        } else {
          // search back
          ((HomeActivity) activity).setSearchQAQuery(queryValue);
          onSearch(queryValue, null);
        }
      } else {
        Utils.sendTrackerByEvent("offer");
        ((HomeActivity) activity).onSearch(new Action1<String>() {
          @Override
          public void call(String query) {
            // The submitted query is not passed on. A new HomeActivity opens in search mode with a
            // null query, which shows history and hot topics.
            HomeActivity.startActivity(getActivity(),null);
          }
        });
      }
    }

    // In browse mode the first offer request is made from onLoadFieldOfStudy, not here, so the
    // list stays empty until fields of study are delivered there.
    getFieldOfStudies();
  }
}
