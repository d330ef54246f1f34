/*
 * Shows one tutorial in a hosted TutorialFragment and wires the title bar's share button and the
 * checklist button under the content. onCreate builds the fragment from the intent's id and
 * from-list extras. Each onResume fetches the user's checklists, picks the one linked to this
 * tutorial, and passes it to the fragment's loadTutorial, which later calls back into
 * setCheckListState. checklistId is the shared state: empty means the button adds a checklist and
 * set means it opens the existing one, and setChecklistStateView shows which in the icon and
 * label.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.api.models.Checklist;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.TutorialExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.checklist.ChecklistActivity;
import com.dorratec.android.dorratec.utils.ViewUtils;

import java.util.Iterator;

import rx.functions.Action1;

public class TutorialActivity extends ShareBaseActivity {
	/**
	 * Intent extra keys; startActivity writes them and onCreate and onResume read them back.
	 */
	private static String EXTRA_ID = "id";
	private static String EXTRA_FROM_LIST = "from_list";
	private TutorialFragment fragment;
	private TextView addChecklist, addChecklistIcon;
	/**
	 * Id of the checklist linked to this tutorial, or null when there is none; it decides whether
	 * a tap on the checklist button adds a checklist or opens one.
	 */
	private String checklistId;
	private LinearLayout layoutChecklist;

	/**
	 * get description; falls back to the site URL when the summary is empty
	 */
	private String getDescription(TutorialExtra item) {
		String content = item.getSummaryContent();
		String decription = "https://www.tutorial-site.example";
		if (!TextUtils.isEmpty(content)) {
			decription = content;
		}
		// Html.fromHtml removes the markup so tags from the summary do not show up in the
		// plain-text share description.
		return Html.fromHtml(decription).toString();
	}

	private String getShareTitle(TutorialExtra item) {
		// Share title is the tutorial title, then shareSeparator from the base activity, then the
		// app name.
		return item.getTitle() + shareSeparator
				+ getResources().getString(R.string.app_name);
	}

	/**
	 * Fetches all checklists and passes on the first custom checklist whose tutorial id equals
	 * tutorialId. The callback gets null when the response is null or nothing matches, so it runs
	 * once for each emitted result either way. The subscription is dropped when the activity
	 * stops.
	 */
	private void loadChecklists(final Action1<ChecklistExtra> checklistAction,
			final String tutorialId) {
		TaskApi taskApi = new TaskApi();
		unsubscribeWhenStopped(wrapObservable(taskApi.getChecklists())
				.subscribe(new Action1<Checklist>() {
					@Override
					public void call(final Checklist checklistItem) {
						ChecklistExtra checklistExtra = null;
						if (checklistItem != null) {
							for (Profile.Checklist item : checklistItem.custom) {
								ChecklistExtra extra = new ChecklistExtra(item);
								// Checklists with no tutorial id are skipped rather than compared.
								if (extra.getTutorialId() != null
										&& extra.getTutorialId().equals(
												tutorialId)) {
									checklistExtra = extra;
									break;
								}
							}
						}
						checklistAction.call(checklistExtra);
					}
				}));
	}

	/**
	 * set check list view state
	 */
	private void setChecklistStateView(boolean state) {
		// true shows the eye icon and the "check" label for an existing checklist; false shows the
		// plus icon and the "add" label.
		addChecklistIcon
				.setText(state ? R.string.fa_eye : R.string.fa_plus);
		addChecklist.setText(state ? R.string.opportunity_check_checklist
				: R.string.opportunity_add_checklist);
	}

	/**
	 * id is the tutorial id handed to the fragment; fromList decides whether the fragment appends
	 * the "more tutorials" card, which it does only when fromList is false.
	 */
	public static void startActivity(Activity activity, String id,
			boolean fromList) {
		final Intent intent = new Intent(activity, TutorialActivity.class);
		intent.putExtra(EXTRA_ID, id);
		intent.putExtra(EXTRA_FROM_LIST, fromList);
		assert activity != null;
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		Utils.sendTrackerByEvent("tutorial_content");
		initTitleView(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.home_line).setVisibility(View.VISIBLE);
		layoutChecklist = (LinearLayout) findViewById(R.id.layout_checklist);
		addChecklist = (TextView) findViewById(R.id.state_title);
		addChecklistIcon = (TextView) findViewById(R.id.state_icon);
		// The share menu gets five handlers, one per target: WeChat chat, WeChat moments (last
		// argument true), Weibo, QQ and Qzone. The WeChat and Weibo handlers pass a thumbnail
		// bitmap and the QQ ones a thumbnail URL.
		onShare(true, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final TutorialExtra tutorialItem = fragment.getTutorialItem();
				// The fragment sets the tutorial only after a successful load, so taps before that
				// do nothing.
				if (tutorialItem != null) {
					showShareMenu(TutorialActivity.this, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Utils.sendTrackerByAction("share_tutorial_weixin");
							WeChatApi.shareWebPage(tutorialItem.getUrl(),
									getShareTitle(tutorialItem),
									getDescription(tutorialItem),
									getThumbBmp(), false);
							disappearShareMenu();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Utils.sendTrackerByAction("share_tutorial_friendcircle");
							WeChatApi.shareWebPage(tutorialItem.getUrl(),
									getShareTitle(tutorialItem),
									getDescription(tutorialItem),
									getThumbBmp(), true);
							disappearShareMenu();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Utils.sendTrackerByAction("share_tutorial_weibo");
							WeiBoApi.shareWebPage(TutorialActivity.this,
									tutorialItem.getUrl(),
									getShareTitle(tutorialItem),
									getDescription(tutorialItem),
									getThumbBmp());
							disappearShareMenu();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Utils.sendTrackerByAction("share_tutorial_qq");
							QQApi.shareWebPage(TutorialActivity.this,
									tutorialItem.getUrl(),
									getShareTitle(tutorialItem),
									getDescription(tutorialItem),
									getThumbUrl());
							disappearShareMenu();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Utils.sendTrackerByAction("share_tutorial_qqzone");
							QQApi.shareToQzone(TutorialActivity.this,
									tutorialItem.getUrl(),
									getShareTitle(tutorialItem),
									getDescription(tutorialItem),
									getThumbUrl());
							disappearShareMenu();
						}
					}, tutorialItem.getUrl());
				}
			}
		});
		// from_list defaults to true when the extra is missing, and in that case the fragment
		// leaves out the "more" card.
		fragment = TutorialFragment.createFragment(
				getIntent().getStringExtra(EXTRA_ID),
				getIntent().getBooleanExtra(EXTRA_FROM_LIST, true));
		setFragment(R.id.content, fragment);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean mine = false;
		switch (item.getItemId()) {
		// Home closes the activity and reports the item as handled; any other item goes to the
		// base class.
		case android.R.id.home:
			mine = true;
			finish();
			break;

		default:
			mine = super.onOptionsItemSelected(item);
			break;
		}
		return mine;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen reloads both the tutorial and
		// its checklist state.
		final String id = getIntent().getStringExtra(EXTRA_ID);
		loadChecklists(new Action1<ChecklistExtra>() {
			@Override
			public void call(ChecklistExtra item) {
				// 60 * 60 * 24 * 7 = 604800 seconds, one week, passed to the tutorial request as
				// its interval.
				fragment.loadTutorial(item, 60 * 60 * 24 * 7);
			}
		}, id);
	}

	/**
	 * Bound to the looper of the thread that creates the activity; each message redraws the
	 * checklist button from checklistId as it is when the message is handled.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			setChecklistStateView(!TextUtils.isEmpty(checklistId));
		};
	};

	/**
	 * Called by the fragment after it builds the tutorial deck. id is the tutorial id used when
	 * adding a checklist. Each call replaces the previous click listener.
	 */
	public void setCheckListState(final String id, ChecklistExtra checklistItem) {
		if (checklistItem != null) {
			checklistId = checklistItem.getId();
		} else {
			checklistId = null;
		}
		setChecklistStateView(!TextUtils.isEmpty(checklistId));
		layoutChecklist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trial-login users go to the login screen instead of adding or opening a
				// checklist.
				if (Utils.isTrialLoggedIn()) {
					UserAccountActivity.startActivity(fragment.getActivity(),
							UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
							UserAccountActivity.JumpTo.NONE);
				} else {
					if (TextUtils.isEmpty(checklistId)) {
						// The dialog stays up until the add request succeeds or fails, and both
						// callbacks dismiss it.
						final ProgressDialog progressDialog = ViewUtils
								.showWaitProgress(TutorialActivity.this);
						TaskApi taskApi = new TaskApi();
						taskApi.addChecklist(null, id).subscribe(
								new Action1<ChecklistExtra>() {
									@Override
									public void call(ChecklistExtra item) {
										// The message only queues a redraw, and the redraw reads
										// checklistId when it runs.
										handler.sendEmptyMessage(0);
										// With the new id stored, the next tap opens this
										// checklist rather than adding another.
										checklistId = item.getId();
										Utils.sendTrackerByAction("tolist_tutorial");
										progressDialog.dismiss();
										Utils.toast(R.string.checklist_added_success);
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										progressDialog.dismiss();
									}
								});
					} else {
						// Opens the existing checklist by its id.
						ChecklistActivity.startActivity(fragment.getActivity(),
								checklistId, ChecklistExtra.CHECKLIST);
					}
				}

			}
		});
	}
}
