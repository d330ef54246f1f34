/*
 * Screen for a single tag. It reports app start to the push agent, takes its title from the
 * intent, hosts an InstituteTagsFragment built from the tags string, and adds a share button that
 * shares the tag the fragment has loaded.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.qa.QATagShareBaseActivity;
import com.umeng.message.PushAgent;

public class InstituteTagsActivity extends QATagShareBaseActivity {

	public static final String TAGS = "tags";
	public static final String TITLE = "title";

	/**
	 * Packs title and tags under TITLE and TAGS, which onCreate reads back.
	 */
	public static void startActivity(Activity activity, String title, String tags) {
		Intent intent = new Intent(activity, InstituteTagsActivity.class);
		intent.putExtra(TITLE, title);
		intent.putExtra(TAGS, tags);
		activity.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_with_title);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		initTitleView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String tags = getIntent().getStringExtra(TAGS);
		setTitle(getIntent().getStringExtra(TITLE));

		final InstituteTagsFragment fragment = InstituteTagsFragment
			.createFragment(tags);

		// The share button depends on isCanShare; getTagJson returns null until the fragment's
		// first response arrives, and that null is passed on as is.
		onImageOperation(isCanShare(this),
			R.drawable.share_button,
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onQATagShare(fragment.getTagJson(), false);
				}
			});

		setFragment(R.id.content, fragment);
	}

}
