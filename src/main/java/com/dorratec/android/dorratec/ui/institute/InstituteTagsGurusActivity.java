/*
 * Screen listing the people for a tag: it reads the tags string from the intent, sets a fixed
 * title, and hosts an InstituteTagsGurusFragment built from that string.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class InstituteTagsGurusActivity extends BaseActivity {

	public static final String TAGS = "tags";

	/**
	 * Puts the tags string under TAGS, which onCreate reads back.
	 */
	public static void startActivity(Activity activity, String tags) {
		Intent intent = new Intent(activity, InstituteTagsGurusActivity.class);
		intent.putExtra(TAGS, tags);
		activity.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_with_title);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// The title bar's back control just finishes this screen.
		initTitleView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String tags = getIntent().getStringExtra(TAGS);
		// The title is a fixed string resource, unlike the tags screen, which takes its title from
		// the intent.
		setTitle(R.string.title_tag_gurus);

		InstituteTagsGurusFragment fragment = InstituteTagsGurusFragment.createFragment(tags);
		setFragment(R.id.content, fragment);
	}

}
