/*
 * Deck screen for a tag. It fetches the tag's Q&A data and fills the deck with a header, a row of
 * replier avatars and, when present, a related-tags section. Loading runs when the view is created
 * and on each pull-to-refresh, while the adapter's own load does nothing, so every item comes from
 * loadTagsDetail. The last response is kept so the activity's share button can read its tag.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.qa.QADetailMoreQuestionsItem;
import com.dorratec.android.dorratec.ui.qa.QATagHeaderItem;

import rx.functions.Action1;

public class InstituteTagsFragment extends DeckFragment {

	String tags;
	QATagApi.QAJson qaJson;

	/**
	 * The tags string travels in the arguments bundle under the activity's TAGS key and is read
	 * back in onViewCreated.
	 */
	public static InstituteTagsFragment createFragment(String tags) {
		InstituteTagsFragment fragment = new InstituteTagsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(InstituteTagsActivity.TAGS, tags);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public DeckAdapter createDeckAdapter(View view) {
		// The load callback does nothing: there is no paging, and all items are added by
		// loadTagsDetail.
		return new DeckAdapter(getListView().getContext()) {
			@Override
			public void load() { }
		};
	}

	public QATagApi.QAJson.Tag getTagJson() {
		// Null until the first response arrives.
		return qaJson == null ? null : qaJson.tag;
	}

	@Override
	public void onRefreshStarted() {
		loadTagsDetail();
	}

	private void loadTagsDetail() {
		// The subscription is handed to unsubscribeWhenStopped; among the query arguments, tags is
		// the only one taken from this fragment.
		unsubscribeWhenStopped(
			wrapObservable(QATagApi.getQAListJson(
				null,
				1,
				null,
				tags,
				null,
				false
			))
				.subscribe(new Action1<QATagApi.QAJson>() {
					@Override
					public void call(QATagApi.QAJson qaJson) {
						InstituteTagsFragment.this.qaJson = qaJson;
						// Clearing first makes a refresh replace the deck instead of appending to
						// it.
						getAdapter().clearItems();

						getAdapter().addItem(new QATagHeaderItem(InstituteTagsFragment.this, qaJson.tag, true));
						getAdapter().addItem(new InstituteTagsGuruIcon(InstituteTagsFragment.this, tags,
							qaJson.replied_users));

						// The section title is added only when there is at least one related tag,
						// so no empty section appears.
						if (qaJson.tag.relevant_tags != null && qaJson.tag.relevant_tags.size() > 0) {
							getAdapter().addItem(
								new HomeSectionTitleItem(InstituteTagsFragment.this,
									getString(R.string.related_tags),
									null, null, 0, false));

							for (QATagApi.QAJson.Tag tag : qaJson.tag.relevant_tags) {
								getAdapter().addItem(new QADetailMoreQuestionsItem(
									InstituteTagsFragment.this,
									tag.display_name, tag.key, QADetailMoreQuestionsItem.MoreType.TAG));
							}
						}

						setRefreshComplete();
						getAdapter().setCursor(null);
						// All items are added before this single notify, so the list redraws once
						// per response.
						getAdapter().notifyDataSetChanged();
					}
				})
		);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set before the first load; onRefreshStarted relies on it being read here.
		tags = getArguments().getString(InstituteTagsActivity.TAGS);

		loadTagsDetail();
	}

}
