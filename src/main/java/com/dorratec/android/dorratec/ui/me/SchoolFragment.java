/*
 * Shows a pick-a-school list: a search row stays at the top, and institute rows are fetched page
 * by page through InstituteApi, using the query text and the device location. Tapping a row
 * registers that institute for the device. When that call completes, it resets the push tags to
 * the institute's slug on a background thread. It then either opens MainActivity or returns the
 * choice to the calling activity. Whether location can be read decides whether results load at all
 * or a location prompt row is shown. cacheTtlSec is set to one week on first view and to 1 on
 * pull-to-refresh.
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.MainActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.profile.SchoolSearchItem;
import com.umeng.message.PushAgent;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;

public class SchoolFragment extends DeckFragment  {

	/**
	 * Holds the text last sent by the search row and is sent as params.query; an empty value with
	 * no location access makes the handler show the location prompt instead of searching.
	 */
	String query = "";
	SchoolSearchItem schoolSearchItem;
	/**
	 * Read from the fragment arguments in onViewCreated; it picks between opening MainActivity and
	 * returning the selection as an activity result.
	 */
	boolean isToMain;
	/**
	 * Re-read in onViewCreated and onRefreshStarted; it gates first loads, paging in load() and
	 * the handler's prompt branch.
	 */
	boolean isCanGetLocation;
	/**
	 * Cache lifetime in seconds passed to getInstitutes, e.g. 60*60*24*7 = 604800 on first view,
	 * reset to 1 on refresh.
	 */
	private int cacheTtlSec = 1;
	/**
	 * Ends the refresh indicator and hands the next-page cursor to the adapter, which load() later
	 * reads when paging.
	 */
	public final void onRefreshComplete(String nextCursor) {
		setRefreshComplete();
		getAdapter().setCursor(nextCursor);
		getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Appends the location prompt row and clears the cursor; callers clear the list first when
	 * needed.
	 */
	final void getLocationFail(){
		setRefreshComplete();
		getAdapter().addItem(new SchoolLocationEmptyItem(this));
		getAdapter().setCursor(null);
		getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Bound to the looper of the thread that builds the fragment; the search row posts here
	 * instead of searching directly, and the message contents are ignored.
	 */
	Handler handler = new Handler(Looper.myLooper()){
		public void handleMessage(Message msg) {
			// A search still runs without location access if a query is present; searchSchool then
			// sends 0.0,0.0 as coordinates.
			if (TextUtils.isEmpty(query) && !isCanGetLocation) {
				getAdapter().clearItems();
				getAdapter().addItem(schoolSearchItem);
				getLocationFail();
			}else{
				searchSchool(null);
			}
		}
	};
	
	/**
	 * A null cursor means the first page, which rebuilds the list; a non-null cursor appends the
	 * next page.
	 */
	private void loadInstitutes(final String cursor,double lon,double lat) {
		InstituteParams params = new InstituteParams(size, cursor);
		params.query = query;
		params.lon = lon;
		params.lat = lat;
        unsubscribeWhenStopped(wrapObservable(InstituteApi.getInstitutes(params, cacheTtlSec))
                .subscribe(new Action1<Collection<InstituteExtra>>() {
                    @Override
                    public void call(Collection<InstituteExtra> universities) {
                        if (universities != null) {
                            // On the first page the list is cleared and the search row re-added so
                            // it stays first; an empty result adds an empty card and ends with no
                            // next cursor.
                            if (cursor == null) {
                                getAdapter().clearItems();
                                getAdapter().addItem(schoolSearchItem);
                                if (universities == null || universities.size() == 0) {
									getAdapter().addItem(new CardEmptyItem(SchoolFragment.this, 2130837756, 2131232402));
									onRefreshComplete(null);
									return;
								}
                            }
                            // Each result becomes a row whose click action selects that institute.
                            for (final InstituteExtra extra : universities) {
                                getAdapter().addItem(new SchoolListItem(SchoolFragment.this, extra.getInstituteName(), new Action0() {
                                    @Override
                                    public void call() {
                                    	
                                        final String slug = extra.getSlug();
                                        Utils.sendTrackerByAction(slug);
                                        // The follow-up sits in doOnCompleted, so it runs only if
                                        // setMyInstitute completes; an error is only printed and
                                        // the screen stays open.
                                        new InstituteApi().setMyInstitute(slug,Utils.getDeviceId(getActivity())).
											doOnCompleted(new Action0() {
                                            	@Override
                                            	public void call() {
													// Push tag changes run on a new thread; any
													// exception there is printed and does not block the
													// navigation below.
													new Thread(new Runnable() {
														@Override
														public void run() {
															PushAgent agent=PushAgent.getInstance(DorraTecApplication.getInstance().getApplicationContext());
															try {
																agent.getTagManager().reset();
																agent.getTagManager().add(slug);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}).start();
													
                                            		if (isToMain) {
														MainActivity.startActivity(getActivity());
													}else {
														// Returns the name, slug and GPS coordinates as
														// RESULT_OK, then closes the host activity.
														Intent intent = new Intent();
														intent.putExtra("university_name", extra.getInstituteName());
														intent.putExtra("university_slug", extra.getSlug());
                                                        intent.putExtra("university_lon", extra.getGPSLon());
                                                        intent.putExtra("university_lat", extra.getGPSLat());
														getActivity().setResult(Activity.RESULT_OK, intent);
                                                        getActivity().finish();
													}
                                                }
                                            }).subscribe(new Action1<Object>() {
                                            	@Override
                                            	public void call(Object o) {
                                            	}
                                            }, new Action1<Throwable>() {
                                            	@Override
                                            	public void call(Throwable throwable) {
                                            		throwable.printStackTrace();
                                            	}
                                            });
                                    }
                                }));
                            }
                            // Next cursor is derived from the current cursor, the page size and
                            // how many institutes came back.
                            onRefreshComplete(Utils.getNextCursor(cursor, size, universities.size()));
                        }
                    }
                }));
    }
	
	/**
	 * 加载搜索学校 列表
	 */
    final void searchSchool(String cursor){
		// Location may be null, in which case 0.0,0.0 is used as the coordinates.
		Location he = Utils.getLocation(getActivity());
		if (he != null) {
			loadInstitutes(cursor,he.getLongitude(),he.getLatitude());
		}else {
			loadInstitutes(cursor,0.0,0.0);
		}
    }
    
	@Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
            	// Paging loads only with location access, continuing from the cursor set by
            	// onRefreshComplete.
            	if (isCanGetLocation) {
					searchSchool(cursor);	
				}
            }
        };
    }

    @Override
    public void onRefreshStarted() {
    	// A refresh uses a 1-second cache so results are fetched again.
    	cacheTtlSec = 1;
    	isCanGetLocation = Utils.isCanGetLocation(getActivity());
    	if (isCanGetLocation) {
			searchSchool(null);
		}else {
			// Without location access the refresh just ends, leaving the current rows.
			onRefreshComplete(null);
		}
       
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cacheTtlSec = (60 * 60 * 24 * 7);
        isCanGetLocation = Utils.isCanGetLocation(getActivity());
        // The list itself is offered focus before any of its rows.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // Needs the arguments bundle set by createFragment, or getArguments() returns null.
        isToMain = getArguments().getBoolean("is_to_main");

		// The search row's callback stores the new query and posts message 0 so the handler picks
		// search or prompt.
		schoolSearchItem = new SchoolSearchItem(this, isCanGetLocation, new Action1<String>() {
			@Override
			public void call(String s) {
				query = s;
				handler.sendEmptyMessage(0);
			}
		});
		getAdapter().addItem(schoolSearchItem);
		// Without location access the prompt is shown at once and nothing is loaded here.
		if (!isCanGetLocation) {
			getLocationFail();
		}
    }
    
    /**
     * Stores isToMain in the arguments so onViewCreated can read it back.
     */
    public static SchoolFragment createFragment(boolean isToMain) {
    	SchoolFragment fragment = new SchoolFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_to_main", isToMain);
		fragment.setArguments(bundle);
        return fragment;
    }

}
