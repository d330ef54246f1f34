/*
 * Card that shows the avatars of users who replied under a tag and opens the tag's gurus screen
 * when tapped. Each call to updateView rebuilds the avatar grid from the author list, skipping
 * entries that have no avatar key.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.opportunity.FixGridLayout;

import java.util.List;

public class InstituteTagsGuruIcon extends IntervalCardItem {

	String tags;
	private List<QATagApi.QAJson.RepliedUsers> authors;

	public InstituteTagsGuruIcon(
		Fragment fragment,
		String tags,
		List<QATagApi.QAJson.RepliedUsers> authors
	) {
		super(fragment, R.layout.item_institute_tags_author);
		this.tags = tags;
		this.authors = authors;
	}

	@Override
	public void updateView(View view, ItemContext context) {
		// Set before the early return, so the card stays tappable even with no authors.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InstituteTagsGurusActivity.startActivity(fragment.getActivity(), tags);
			}
		});

		FixGridLayout gridLayout = (FixGridLayout) view.findViewById(R.id.image_layout);

		// With no authors the method returns before clearing the grid, so the grid's current
		// children are left as they are.
		if (authors == null || authors.size() <= 0) {
			return;
		}

		gridLayout.removeAllViews();

		for (QATagApi.QAJson.RepliedUsers author : authors) {
			// Entries without a user or avatar key are skipped entirely, with no placeholder.
			if (author == null || author.user == null || author.user.avatar_key == null) {
				continue;
			}
			View imageItem = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_layout_image, null);
			ImageView icon = (ImageView) imageItem.findViewById(R.id.avatar);

			// Asks for the avatar at size 128; an empty URL falls back to the default avatar
			// drawable.
			String avatarUrl = AccountExtra.getAvatarUrl(author.user.avatar_key, 128);
			if (TextUtils.isEmpty(avatarUrl)) {
				icon.setImageResource(R.drawable.ic_icon_avatar);
			}else {
				Utils.loadImageBasedOnNetworkType(avatarUrl, icon);
			}
			gridLayout.addView(imageItem);
		}

	}
}
