/*
 * Shows a paged list of programs (opportunities and positions), filtered by category, major and
 * rank, either as a browse list or as a keyword search. onViewCreated reads the arguments, binds
 * the filter bar that lives in the host activity, and then starts loading the user's institute and
 * the list of fields of study. After the institute is loaded, prepareLoad sets isNeedUploadAll and
 * queues LoadChecklistsJob. The next ChecklistsEvent then runs a first-page onSearch. onSearch
 * turns the shared filter fields (kind, rank, majorsId, isMajorIrrelevant, location, institute
 * coordinates) into API parameters. loadOpportunities fills the adapter page by page using a
 * cursor.
 */
package com.dorratec.android.dorratec.ui.opportunity;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.jobs.FetchChecklistsJob;
import com.dorratec.android.dorratec.jobs.LoadChecklistsJob;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.BaseSearchFragment;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class OpportunityFragment extends BaseSearchFragment {

	/**
	 * Slug of the user's institute, set by loadMyInstitute or reLoadOpportunities; it is sent to
	 * the API only when the category's ownStudent value is "own_student".
	 */
	String instituteSlug;

	private LinearLayout layoutKind;

	private LinearLayout layoutMajors;

	private LinearLayout layoutRank;

	String queryValue;

	boolean isSearch;

	LinearLayout layoutGroup;

	TextView textKindIcon;

	TextView textKind;

	/**
	 * Displayed category title; reloadUI replaces null with the "all categories" string.
	 */
	String kind = null;

	TextView textMajorsIcon;

	TextView textMajors;

	/**
	 * Selected major id; null means no major filter unless isMajorIrrelevant is set, and reloadUI
	 * resets it to null.
	 */
	String majorsId;

	TextView textRankIcon;

	TextView textRank;

	/**
	 * Latest checklists event, handed to every new card and pushed into existing cards when a new
	 * event arrives.
	 */
	ChecklistsEvent checklistsEvent;

	/**
	 * When true, the next ChecklistsEvent triggers a fresh first-page search instead of only
	 * updating the existing cards.
	 */
	private boolean isNeedUploadAll = false;

	/**
	 * Displayed rank title; onSearch converts it with Program.getRankKey before sending.
	 */
	String rank;

	private String rankValue;

	/**
	 * Category picked while the institute check failed, kept until reLoadOpportunities applies it.
	 */
	String selectedKind;

	String sharedPrefKey;

	/**
	 * Device location; when null, location-ranked searches use the institute coordinates instead.
	 */
	private Location location;

    /**
     * Fields of study grouped by their category, used as the data for the majors pop-up.
     */
    Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();

    String instituteLon = null;

	String instituteLat = null;

	boolean isMajorIrrelevant;

	/**
	 * The argument keys must match the ones read back in onViewCreated.
	 */
	public static OpportunityFragment createFragment(String categories,boolean isSearch, String queryValue, String rank) {
		OpportunityFragment fragment = new OpportunityFragment();
		Bundle args = new Bundle();
		args.putString("categories", categories);
		args.putBoolean("is_search", isSearch);
		args.putString("search_value", queryValue);
		args.putString("rank", rank);
		fragment.setArguments(args);
		return fragment;
	}

	private void loadFieldOfStudies() {
		// The argument is 3600 * 24 * 7 = 604800, the number of seconds in a week.
		unsubscribeWhenStopped(wrapObservable(new FieldOfStudyApi().getFieldOfStudies(3600 * 24 * 7)).subscribe(new Action1<Collection<FieldOfStudyExtra>>() {
			@Override
			public void call(Collection<FieldOfStudyExtra> fieldOfStudies) {
				// A null result keeps the previous map; a non-null one rebuilds it from scratch,
				// e.g. categories A, A, B give A→2 items and B→1 item.
				if (fieldOfStudies != null) {
					OpportunityFragment.this.fieldOfStudies.clear();
					for (FieldOfStudyExtra fieldOfStudy : fieldOfStudies) {
						List<FieldOfStudyExtra> fieldOfStudyList = OpportunityFragment.this.fieldOfStudies.get(fieldOfStudy.getCategory());
						if (fieldOfStudyList == null) {
							fieldOfStudyList = new ArrayList<>();
							OpportunityFragment.this.fieldOfStudies.put(fieldOfStudy.getCategory(), fieldOfStudyList);
						}
						fieldOfStudyList.add(fieldOfStudy);
					}
				}
			}
		}));
	}

	private void loadMyInstitute() {
		unsubscribeWhenStopped(wrapObservable(SchoolApi.getMyInstitute()).subscribe(new Action1<SchoolApi.InstituteSlug>() {
			@Override
			public void call(SchoolApi.InstituteSlug institute) {
				if (institute != null && institute.institute != null) {
					instituteSlug = institute.institute.slug;
					// 获取 Institute 的经纬度
					instituteLon = Institute.getGPSLon(institute.institute);
					instituteLat = Institute.getGPSLat(institute.institute);
				}
				// These run even when no institute comes back, so the list still loads, just
				// without slug or institute coordinates.
				showGPS();
				prepareLoad();
			}
		}));
	}

	private void loadOpportunities(final String keyword, final String cursor, final String type, final String lon, final String lat, final String majorsId, final String types, final String rank, final String ownStudent, final String slug, final boolean isMajorIrrelevant) {
		// The page size goes as a string; note that slug sits before type in the API's parameter
		// order.
		unsubscribeWhenStopped(wrapObservable(ProgramApi.getOpportunities(keyword, cursor, slug, type, lon, lat, size + "" ,majorsId,types,rank,ownStudent, isMajorIrrelevant)).subscribe(new Action1<Collection<Program>>() {
			@Override
			public void call(Collection<Program> programs) {
				// A null cursor means first page, so the old items are dropped before the new ones
				// are added.
				if (cursor == null) {
					getAdapter().clearItems();
				}

				// A null result always shows the empty card, but an empty list does so only on the
				// first page; an empty later page falls through, adds nothing and just gets a new
				// cursor.
				if (programs == null || (programs != null && programs.size() <= 0 && cursor == null)) {
					if (isSearch) {
						getAdapter().addItem(new CardEmptyItem(OpportunityFragment.this, R.drawable.neg_01, R.string.search_opportunity_neg));
					} else {
						getAdapter().addItem(new CardEmptyItem(OpportunityFragment.this, R.drawable.empty_02, R.string.empty_default_neg));
					}
					onRefreshComplete();
					return;
				}

				layoutGroup.setVisibility(View.VISIBLE);
				for (Program program : programs) {
					//搜索页没有搜索关键字时，清空列表并显示空页
					if (isSearch && TextUtils.isEmpty(queryValue)) {
						getAdapter().clearItems();
						layoutGroup.setVisibility(View.GONE);
						showEmptyItem(OpportunityFragment.this, sharedPrefKey, true);
						onRefreshComplete();
						return;
					}
					getAdapter().addItem(new OpportunityCard(OpportunityFragment.this, program, checklistsEvent, false, null, Program.isShowTime(rank), false, false, null));
				}
				// The next cursor is derived from the current cursor, the page size and how many
				// programs came back.
				String nextCursor = Utils.getNextCursor(cursor, size, programs.size());
				onRefreshComplete(nextCursor);

				if (cursor == null) {
					getListView().setSelection(0);
				}
			}
		}));
	}

	/**
	 * The flag is set before the job is queued, so the event that follows triggers a search rather
	 * than only a card update.
	 */
	final void prepareLoad() {
		isNeedUploadAll = true;
		DorraTecApplication.getInstance().getJobManager().addJob(new LoadChecklistsJob(this));
	}

	/**
	 * Null arguments fall back to the "all" category and that category's default rank; the major
	 * filter label and id are always reset.
	 */
	final void reloadUI(String kind, String rank) {
		if (kind == null) {
			this.kind = getResources().getString(R.string.opportunity_categories_all);
		} else {
			this.kind = kind;
		}

		if (rank == null) {
			this.rank = Program.getOpportunityDefault(this.kind, getActivity());
		} else {
			this.rank = rank;
		}

		textKind.setText(this.kind);
		majorsId = null;
		textMajors.setText(R.string.opportunity_majors_name);
		textRank.setText(this.rank);
	}

	/**
	 * Only in browse mode; the banner appears when there is no device location but the institute
	 * has both coordinates. The click listener is set again on every call.
	 */
	final void showGPS() {
		if (!isSearch) {
			// 手机定位不可用且学校经纬度存在时，显示 GPS 提示
			boolean show = location == null && !TextUtils.isEmpty(instituteLon) && !TextUtils.isEmpty(instituteLat);
			getActivity().findViewById(R.id.layout_gps).setVisibility(show ? View.VISIBLE : View.GONE);
			getActivity().findViewById(R.id.button_goto_location_setting).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Utils.goInLocationSettings(getActivity());
				}
			});
		}
	}

	@Override
	public DeckAdapter createDeckAdapter(View view) {
		// Paging hook: a next page is requested, with the current query, only while cursor is
		// non-null.
		return new DeckAdapter(view.getContext()) {
			@Override
			public void load() {
				if (cursor != null) {
					onSearch(queryValue, cursor);
				}
			}
		};
	}

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Either starts the pending full reload (browse mode only) or refreshes checklist state on the
	 * cards already shown.
	 */
	public void onEventMainThread(ChecklistsEvent event) {
		this.checklistsEvent = event;
		if (isNeedUploadAll && !isSearch) {
			isNeedUploadAll = false;
			onSearch(queryValue, null);
		} else {
			for (int position = 0; position < getAdapter().getCount(); position++) {
				Object o = getAdapter().getItem(position);
				if (o instanceof OpportunityCard) {
					OpportunityCard card = (OpportunityCard) o;
					card.setChecklistsEvent(checklistsEvent);
				}
			}
			getAdapter().notifyDataSetChanged();
		}
	}

    @Override
	public void onEventMainThread(FailureEvent event) {
		setRefreshComplete();
	}

	@Override
	public void onRefreshStarted() {
		// Pull-to-refresh is ignored in search mode. In browse mode it re-reads the location,
		// updates the banner and fetches checklists; the list reloads when the resulting event
		// arrives.
		if (isSearch){
			setRefreshComplete();
		} else {
			isNeedUploadAll = true;
			location = Utils.getLocation(getActivity());
			showGPS();
			DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(this, null));
		}
	}

    @Override
    public void onResume() {
        // 根据 isLoadData 来判断要不要加载学校
        if ((getActivity() instanceof OpportunityActivity) && ((OpportunityActivity) getActivity()).isLoadData()) {
            ((OpportunityActivity) getActivity()).setLoadData();
            loadMyInstitute();
        }
        super.onResume();
    }

    @Override
    protected void onSearch(String keyword, String cursor) {
        queryValue = keyword;

        String type = Program.getTypeKey(getActivity(), kind);
        String types = "opportunity,position";
        if (type != null) {
            types = "opportunity";
        }
        if (Program.isJob(kind, getActivity()))//大分类
        {
            types = "position";
            type = Program.getCareerKey(kind, getActivity());//职位二级分类
        }

		String rankKey = Program.getRankKey(getActivity(), rank);
		String lon = null, lat = null;
		// For location-based ranks, device coordinates win over institute ones. The search stops
		// with a location prompt only when both lon and lat are empty.
		if (Program.isGPS(getActivity(), rank)) {
			if (location != null) {
				lon = location.getLongitude() + "";
				lat = location.getLatitude() + "";
			} else {
				lon = instituteLon;
				lat = instituteLat;
			}
			if (TextUtils.isEmpty(lon) && TextUtils.isEmpty(lat)) {
				getAdapter().clearItems();
				getAdapter().addItem(new OpportunityLocationEmptyItem(this));
				onRefreshComplete();
				return;
			}
		}
		String ownStudent = Program.getOwnStudent(kind, getActivity());
		String slug = (ownStudent==null || !ownStudent.equals("own_student")) ? null: instituteSlug;
		// for analytics
		if (cursor == null) {
			String triggerFrom = Utils.getPreferencesValue("opportunity_tracker_key", "");
			String triggerName = Program.getOpportunityGA(type, kind, getActivity());
			Utils.sendTrackerByEvent(triggerFrom + (triggerName == null ? "opportunity_list_all" : triggerName));
		}
		loadOpportunities(keyword, cursor, type, lon, lat, majorsId, types, rankKey, ownStudent, slug, isMajorIrrelevant);
    }

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The filter views are looked up in the activity, not in this fragment's view, so the
		// activity layout must contain them.
		super.onViewCreated(view, savedInstanceState);
		final Activity activity = getActivity();
		sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_OPPORTUNITY_KEY;
		rankValue = getArguments().getString("rank");
		isSearch = getArguments().getBoolean("is_search");
		kind = getArguments().getString("categories");
		queryValue = getArguments().getString("search_value");
		location = Utils.getLocation(getActivity());
		layoutGroup = (LinearLayout) activity.findViewById(R.id.layout_group);

		textKindIcon = (TextView) activity.findViewById(R.id.text_categories_icon);
		textKind = (TextView) activity.findViewById(R.id.text_categories);
		layoutKind = (LinearLayout) activity.findViewById(R.id.layout_categories);

		textMajorsIcon = (TextView) activity.findViewById(R.id.text_major_icon);
		textMajors = (TextView) activity.findViewById(R.id.text_majors);
		layoutMajors = (LinearLayout) activity.findViewById(R.id.layout_majors);

		textRankIcon = (TextView) activity.findViewById(R.id.text_rank_icon);
		textRank = (TextView) activity.findViewById(R.id.text_rank);
		layoutRank = (LinearLayout) activity.findViewById(R.id.layout_rank);

		reloadUI(kind, rankValue);

		// 类型
		getActivity().findViewById(R.id.layout_group).setVisibility(View.VISIBLE);
		layoutKind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSimplePopWindow(new Action1<String>() {
					@Override
					public void call(String title) {
						selectedKind = title;
						// A category can require an institute; if the check fails, the user is
						// sent to login (trial users) or to the school picker, and selectedKind
						// waits for reLoadOpportunities.
						if (!Program.checkInstitute(title, getActivity(), instituteSlug)) {
							//前往set institute 界面
							if (Utils.isTrialLoggedIn()) {
								UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.SET_INSTITUTE,0);
							} else {
								SchoolActivity.startActivity(getActivity(),0);
							}
						} else {
							// Changing category resets the rank to that category's default but
							// keeps the current major filter.
							kind = title;
							textKind.setText(kind);
							rank = Program.getOpportunityDefault(kind, getActivity());
							textRank.setText(rank);
							onSearch(queryValue, null);
						}
					}
				}, R.array.opportunity_categories, textKindIcon, textKind, kind, true);
			}
		});

		// 专业
        getActivity().findViewById(R.id.horizontal_line_left).setVisibility(View.VISIBLE);
        layoutMajors.setVisibility(View.VISIBLE);
        layoutMajors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                    @Override
                    public void call(FieldOfStudyExtra fieldOfStudy) {
						// Three states: a non-null id filters by that major; a null id on an
						// "irrelevant" entry asks for programs with no major requirement; any
						// other null id clears the filter.
						majorsId = fieldOfStudy.getId();
						if (majorsId == null) {
							if (fieldOfStudy.isIrrelevant()) {
								textMajors.setText(R.string.no_req_major);
								isMajorIrrelevant = true;
							} else {
								textMajors.setText(R.string.opportunity_majors_name);
								isMajorIrrelevant = false;
							}
						} else {
							textMajors.setText(fieldOfStudy.getName());
							isMajorIrrelevant = false;
						}
                        onSearch(queryValue, null);
                    }
                }, fieldOfStudies, textMajorsIcon, textMajors, true, true, true);
            }
        });

		// 状态
		getActivity().findViewById(R.id.horizontal_line_right).setVisibility(View.VISIBLE);
		layoutRank.setVisibility(View.VISIBLE);
		layoutRank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// The rank choices depend on the current category.
					showSimplePopWindow(new Action1<String>() {
						@Override
						public void call(String title) {
							rank = title;
							textRank.setText(rank);
							onSearch(queryValue, null);
						}
					}, Program.getOpportunityArray(kind, getActivity()), textRankIcon, textRank, rank, true);
			}
		});

		if (activity instanceof OpportunityActivity) {
			((OpportunityActivity) activity).setTitle(R.string.title_opportunity);
			// In search mode the filter bar stays hidden until results arrive.
			layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);
			if (isSearch) {
				Utils.sendTrackerByEvent("opportunity_search");
				search((OpportunityActivity) getActivity(), getResources().getString(R.string.search_opportunity_hint),
						new Action0() {
					@Override
					public void call() {
						// Clearing the search resets all filters and shows the search history
						// empty item.
						queryValue = null;
						layoutGroup.setVisibility(View.GONE);
						reloadUI(null, null);
						showEmptyItem(OpportunityFragment.this, sharedPrefKey, true);
					}
				}, new Action1<String>() {
					@Override
					public void call(String keyword) {
						onSearch(keyword, null);
					}
				}, sharedPrefKey);
				// A query passed in the arguments is put in the search box and searched right
				// away.
				if (TextUtils.isEmpty(queryValue)) {
					showEmptyItem(OpportunityFragment.this, sharedPrefKey, true);
				} else {
					((OpportunityActivity) activity).setSearchQAQuery(queryValue);
					onSearch(queryValue, null);
				}
			} else {
				((OpportunityActivity) activity).onSearch(new Action1<String>() {
					@Override
					public void call(String keyword) {
						OpportunityActivity.startActivity(getActivity(), true, null);
					}
				});
			}
		}

		// loadMyInstitute ends in prepareLoad, which leads to the first list load in browse mode.
		loadMyInstitute();
		loadFieldOfStudies();
	}

	/**
	 * Applies the category the user picked before setting an institute, stores the new institute
	 * slug and coordinates, reloads from the first page, then clears the pending category.
	 */
	public void reLoadOpportunities(String instituteId, String instituteSlug, String longitude, String latitude) {
		kind = selectedKind;
		textKind.setText(kind);
		this.instituteSlug = instituteSlug;
        this.instituteLon = longitude;
        this.instituteLat = latitude;
		onSearch(queryValue, null);
		selectedKind = null;
	}
}
