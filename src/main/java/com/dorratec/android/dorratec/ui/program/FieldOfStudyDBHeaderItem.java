/*
 * Renders the header card of the field-of-study screen: name, English name, an optional background
 * image and a follow button. The follow state starts from the QA tag's is_followed value and is
 * kept in isAttention. Tapping the button sends a follow or unfollow request for the tag key,
 * flips the flag at once and redraws the same view.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.QATagApi.QAJson;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class FieldOfStudyDBHeaderItem extends CardItem {

	private String iconUrl;
	private FieldOfStudyDetail fieldOfStudy;
	/**
	 * Follow state shown by the button. It stays false unless the QA tag reports is_followed.
	 */
	boolean isAttention;
	QAJson qaJson;

	public FieldOfStudyDBHeaderItem(final Fragment fragment, QAJson qaJson,
									FieldOfStudyDetail fieldOfStudy) {
		super(fragment, R.layout.field_of_study_db_header_item);
		isAttention = false;
		iconUrl = null;
		this.fieldOfStudy = fieldOfStudy;
		this.qaJson = qaJson;
		this.iconUrl = FieldOfStudy.getIconUrl(fieldOfStudy.getId());
		// is_followed is checked for null before it is unboxed into the boolean flag. A missing
		// qaJson or tag leaves the card unfollowed.
		if (qaJson != null && qaJson.tag != null && qaJson.tag.is_followed != null) {
			isAttention = qaJson.tag.is_followed;
		}
	}

	@Override
	public void updateView(final View view, final ItemContext itemContext) {
		TextView fieldOfStudyTitle = (TextView) view.findViewById(R.id.field_of_study_title);
		fieldOfStudyTitle.setText(fieldOfStudy.getName());

		TextView fieldOfStudySubTitle = (TextView) view.findViewById(R.id.field_of_study_sub_title);
		fieldOfStudySubTitle.setText(fieldOfStudy.getEnglishName());

		// No image is requested when getIconUrl returned null.
		if (iconUrl != null) {
			ImageView iconImage = (ImageView) view.findViewById(R.id.background_image);
			Utils.loadImageBasedOnNetworkType(iconUrl, iconImage);
		}

		LinearLayout attentionLayout = (LinearLayout) view.findViewById(R.id.field_of_study_attention_layout);
		// Followed cards use bright_blue, and all others use sky_blue.
		attentionLayout.setBackgroundColor(isAttention ? fragment.getResources().getColor(R.color.bright_blue) :
				fragment.getResources().getColor(R.color.sky_blue));
		TextView attentionText = (TextView) view.findViewById(R.id.field_of_study_attention_text);
		attentionText.setText(isAttention ? R.string.field_of_study_db_followed : R.string.field_of_study_db_follow);
		attentionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trial sessions are sent to the login screen, and the follow state is left
				// unchanged.
				if (Utils.isTrialLoggedIn()) {
					UserAccountActivity.startActivity(fragment.getActivity(), LaunchItem.LAUNCH_LOGIN,
							JumpTo.NONE);
				} else {
					// Without a tag there is no key to send, so the tap does nothing.
					if (qaJson != null && qaJson.tag != null) {
						if (isAttention) {
							QATagApi.deleteAttention("tag", qaJson.tag.key).subscribe();
						} else {
							Utils.sendTrackerByAction(fragment.getActivity(), "focus_fos");
							QATagApi.setAttention("tag", qaJson.tag.key).subscribe();
						}
						// The flag flips without waiting for the request, whose result is not
						// observed. updateView then redraws the colour, the label and this
						// listener on the same view.
						isAttention = !isAttention;
						updateView(view, itemContext);
					}
				}
			}
		});
	}
}
