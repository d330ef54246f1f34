/*
 * Builds a scrollable card list for one field of study, whose key comes from the fragment's "id"
 * argument. Loading takes two network steps: the QA tag data for the key is fetched first, and its
 * result is passed into the detail request. The detail request rebuilds the list as a header card,
 * a tab bar and the cards of the chosen tab. The count field marks where the fixed cards end, so a
 * tab switch strips everything after it and appends the new tab's cards. The academic and career
 * tabs fill the list, while the case study and recommendation tabs only mark themselves selected
 * and open another screen.
 */
package com.dorratec.android.dorratec.ui.program;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramApi.FieldOfStudyDataJson;
import com.dorratec.android.dorratec.api.ProgramApi.RelatedCareersJson;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.QATagApi.QAJson;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.case_study.CaseStudiesActivity;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.institute.InstituteDBInfoItem;
import com.dorratec.android.dorratec.ui.institute.InstituteDBTabItem;
import com.dorratec.android.dorratec.ui.offer.OfferActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class FieldOfStudyDBFragment extends DeckFragment {

	/**
	 * Set by each successful detail load. addAdapterItem reads it without a null check, so tab
	 * content can only be built after loadFieldOfStudy has delivered a detail.
	 */
	FieldOfStudyDetail currentFieldOfStudyDetail;

	// Number of fixed items (header and tab bar) that stay when the tab changes
	int count = 2;
	/**
	 * FIELD_OF_STUDY_NORMAL has no case in addAdapterItem, so it means no tab content is shown and
	 * lets the next addAdapterItem call build any tab.
	 */
	public enum TabIndex {
		FIELD_OF_STUDY_NORMAL,
		FIELD_OF_STUDY_ACADEMIC,
		FIELD_OF_STUDY_CAREER,
	}
	TabIndex currentTab = TabIndex.FIELD_OF_STUDY_NORMAL;
	String id;
	/**
	 * Tab bar card, recreated on every detail load and kept here so the tab handlers can mark the
	 * selected label.
	 */
	InstituteDBTabItem instituteDBTabItem;

	/**
	 * Returns at once when the requested tab is already current. Otherwise it strips the old tab
	 * cards, appends the new tab's cards, and only then records the new tab as current.
	 */
	final void addAdapterItem(final TabIndex tabIndex) {
		if (currentTab != tabIndex) {
			onChangeTabIndex();
			switch (tabIndex) {
			case FIELD_OF_STUDY_ACADEMIC:
				instituteDBTabItem.setOnSelected(R.string.field_of_study_db_academic);
				getAdapter().addItem(new FieldOfStudyDBSubject(this, currentFieldOfStudyDetail));

				String introduction = currentFieldOfStudyDetail.getIntroduction();

				if (!TextUtils.isEmpty(introduction)) {
					getAdapter().addItem(new HomeSectionTitleItem(this,
							getString(R.string.field_of_study_db_description),
							null, null));
					getAdapter().addItem(new InstituteDBInfoItem(this, introduction));
				}

				getAdapter().addItem(new HomeSectionTitleItem(this,
						getString(R.string.field_of_study_db_study_rankings),
						null, null));
				getAdapter().addItem(new FieldOfStudyDBRankings(this,
						currentFieldOfStudyDetail.getName(), id));

				List<FieldOfStudyDataJson.SubFields> studies = currentFieldOfStudyDetail.getSubFields();
				if (studies != null && studies.size() > 0) {
					getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.field_of_study_db_study), null, null));
					getAdapter().addItem(new FieldOfStudyDBListInfo(this, studies,
							id, FieldOfStudySubItemFragment.SubFieldsKey.STUDIES.ordinal()));
				}

				List<FieldOfStudyDataJson.SubFields> course = currentFieldOfStudyDetail.getCourse();
				if (course != null && course.size() > 0) {
					getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.field_of_study_db_course), null, null));
					getAdapter().addItem(new FieldOfStudyDBListInfo(this, course,
							id, FieldOfStudySubItemFragment.SubFieldsKey.COURSE.ordinal()));
				}

				if (getAdapter().getCount() == count) {
					getAdapter().addItem(new CardEmptyItem(this, R.drawable.empty_ico, R.string.no_data));
				}
				onRefreshComplete(null);
				break;
			case FIELD_OF_STUDY_CAREER:
				instituteDBTabItem.setOnSelected(R.string.field_of_study_db_career);
				String careerIntroduction = currentFieldOfStudyDetail.getCareerIntroduction();
				if (!TextUtils.isEmpty(careerIntroduction)) {
					getAdapter().addItem(new InstituteDBInfoItem(this, careerIntroduction));
				}

				final List<RelatedCareersJson> relatedCareers = currentFieldOfStudyDetail.getRelatedCareer();
				if (relatedCareers != null && relatedCareers.size() > 0) {
					getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.field_of_study_db_occupation_profile), null, null));
					for (final RelatedCareersJson json : relatedCareers) {
						String name = FieldOfStudyDetail.getCareerName(json);
						getAdapter().addItem(new FieldOfStudyDBOccupation(this, name, json.introduction, new Action0() {
							@Override
							public void call() {
								// Opens the sub-item screen for this career, passing the field
								// key, the career's own key and the CAREERS ordinal as the section
								// selector.
								FieldOfStudySubItemsActivity.startActivity(getActivity(), id, json.key, FieldOfStudySubItemFragment.SubFieldsKey.CAREERS.ordinal());
							}
						}));
					}
				}

				// The career data section needs both non-null career data and the hasData flag.
				if (currentFieldOfStudyDetail.getCareer() != null && currentFieldOfStudyDetail.isHasData()) {
					getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.field_of_study_db_career_date), null, null));
					getAdapter().addItem(new FieldOfStudyDBData(this, currentFieldOfStudyDetail));
				}

				// The count equals count only when none of the optional sections above added a
				// card; an empty-state card then fills the space.
				if (getAdapter().getCount() == count) {
					getAdapter().addItem(new CardEmptyItem(this, R.drawable.empty_ico, R.string.no_data));
				}
				onRefreshComplete(null);
				break;
			}
			currentTab = tabIndex;
		}
	}

	final void loadFieldOfStudy(final QAJson qaJson, final TabIndex tabIndex) {

		// The subscription goes to unsubscribeWhenStopped, which ties its lifetime to the
		// fragment.
		unsubscribeWhenStopped(wrapObservable(ProgramApi.getFieldOfStudy(id))
				.subscribe(new Action1<FieldOfStudyDetail>() {
					@Override
					public void call(FieldOfStudyDetail detail) {
						// A null detail leaves the current list untouched.
						if (detail != null) {
							if (getActivity() instanceof FieldOfStudyActivity) {
								((FieldOfStudyActivity) getActivity()).setFieldOfStudyDetail(detail);
								getActivity().getActionBar().setTitle(detail.getName());
							}

							// Reset to NORMAL before rebuilding so the addAdapterItem call below
							// never sees the target tab as already current. For example, a refresh
							// on the career tab clears the list and then rebuilds the career cards
							// instead of returning early.
							currentTab = TabIndex.FIELD_OF_STUDY_NORMAL;
							currentFieldOfStudyDetail = detail;

							getAdapter().clearItems();
							getAdapter().addItem(new FieldOfStudyDBHeaderItem(FieldOfStudyDBFragment.this, qaJson, currentFieldOfStudyDetail));
							// LinkedHashMap iterates in insertion order: academic, career, case
							// study, recommendation.
							Map<Integer, View.OnClickListener> listeners = new LinkedHashMap<>();
							listeners.put(R.string.field_of_study_db_academic, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									addAdapterItem(TabIndex.FIELD_OF_STUDY_ACADEMIC);
								}
							});
							listeners.put(R.string.field_of_study_db_career, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									addAdapterItem(TabIndex.FIELD_OF_STUDY_CAREER);
								}
							});
							listeners.put(R.string.field_of_study_db_case_study, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									instituteDBTabItem.setOnSelected(R.string.field_of_study_db_case_study);
									CaseStudiesActivity.startActivity(getActivity(), currentFieldOfStudyDetail.getId(), null, null, null);
								}
							});
							listeners.put(R.string.field_of_study_db_recommendation, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									instituteDBTabItem.setOnSelected(R.string.field_of_study_db_recommendation);
									OfferActivity.startActivity(getActivity(), null, null, id);
								}
							});
							instituteDBTabItem = new InstituteDBTabItem(FieldOfStudyDBFragment.this, listeners);
							getAdapter().addItem(instituteDBTabItem);
							// The header plus the tab bar gives 2. Later tab switches remove every
							// item from this index on.
							count = getAdapter().getItems().size();
							addAdapterItem(tabIndex);
						}
					}
				}));
	}

	private void loadFieldOfStudyTag(final TabIndex tabIndex) {
		// Fetches the QA data linked to this field's key. The result only feeds the header card,
		// and the detail request starts after it arrives.
		unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, 1, null, id, null, false))
				.subscribe(new Action1<QATagApi.QAJson>() {
					@Override
					public void call(QATagApi.QAJson qaJson) {
						loadFieldOfStudy(qaJson, tabIndex);
					}
				}));
	}

	private void onChangeTabIndex() {
		// With count 2 and six cards, for example, indices 2 to 5 are gathered first and then
		// removed in one call, so the loop never walks a shrinking list.
		if (getAdapter().getCount() > count) {
			List<Item> items = new ArrayList<>();
			for (int i = count; i < getAdapter().getItems().size(); i++) {
				items.add((Item)getAdapter().getItem(i));
			}
			getAdapter().removeItem(items);
			onRefreshComplete(null);
		}
	}

	private void onLoadingData(TabIndex tabIndex) {
		loadFieldOfStudyTag(tabIndex);
	}

	/**
	 * Every caller here passes a null cursor. The method ends the refresh indicator and redraws
	 * the list.
	 */
	private void onRefreshComplete(String cursor) {
		setRefreshComplete();
		getAdapter().setCursor(cursor);
		getAdapter().notifyDataSetChanged();
	}

	@Override
	public DeckAdapter createDeckAdapter(View view) {
		// load() is empty because content comes from onViewCreated and onRefreshStarted, not from
		// the adapter.
		return new DeckAdapter(getListView().getContext()) {
			@Override
			public void load() {
			}
		};
	}

	@Override
	public void onRefreshStarted() {
		// Reruns both requests and restores the tab that was showing.
		onLoadingData(currentTab);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		id = getArguments().getString("id");
		if (getActivity() instanceof FieldOfStudyActivity) {
			((FieldOfStudyActivity) getActivity()).showMenuItem(false, false);
		}
		// The first screen opens on the academic tab.
		loadFieldOfStudyTag(TabIndex.FIELD_OF_STUDY_ACADEMIC);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Sends the "fos_dataset" tracker event each time the fragment becomes visible to the
			// user.
			Utils.sendTrackerByEvent(getActivity(), "fos_dataset");
		}
	}

}
