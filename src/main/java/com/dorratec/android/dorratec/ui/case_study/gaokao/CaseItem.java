/*
 * Draws a single case as a card, in one of two modes chosen by isCompact. The full mode shows a
 * bookmark toggle on a transparent background. The compact mode shows a card background and opens
 * this package's detail screen when tapped, after running an optional callback. Both modes fill in
 * the institute logo, name, year, province and field of study, and hide each optional line that
 * has no value.
 */
package com.dorratec.android.dorratec.ui.case_study.gaokao;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.BookmarkApi;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class CaseItem extends CardShadow {

    /**
     * Optional callback run before the detail screen opens in compact mode; null is allowed and
     * skipped.
     */
    private Action0 action;

    /**
     * Derived as the opposite of isCompact. A full card gets the bookmark toggle; a compact card
     * becomes a link to the detail screen.
     */
    private boolean isShowBookmark = false;
    /**
     * Starts from the caller's value and is flipped locally on each tap. It is not re-read from
     * the server.
     */
    private boolean isBookmarked = false;
    private BookmarkApi bookmarkApi;

    /**
     * Bookmark kind sent with every add and remove request for this card.
     */
    private String kind = "case_study";
    private CaseExtra caseExtra;

    public CaseItem(final Fragment fragment, CaseExtra caseExtra, final Action0 action,
                    boolean isCompact, boolean isBookmarked) {
        super(fragment, R.layout.view_case_study_gaokao, isCompact);

        this.caseExtra = caseExtra;
        this.action = action;
        this.isShowBookmark = !isCompact;
        this.isBookmarked = isBookmarked;

        // One client per card, used only by the bookmark toggle.
        bookmarkApi = new BookmarkApi();
    }

    /**
     * Joins the institute name, a dash, the field title and the case_gaokao text. For example,
     * institute "A" and field "B" give "A-B" followed by that text.
     */
    public String getContent() {
        return caseExtra.getInstitute().getInstituteName() +
                "-" + caseExtra.getFieldOfStudyTitle() + fragment.getString(R.string.case_gaokao);
    }

    @Override
    public void updateView(final View view, final Item.ItemContext context) {
        ImageView bookmarkImageView = (ImageView)view.findViewById(R.id.bookmark_img);
        TextView rightBgView = (TextView)view.findViewById(R.id.right_bg);
        // Sets the initial mode layout; each branch at the end of this method applies the same
        // visibilities again.
        bookmarkImageView.setVisibility(isShowBookmark ? View.VISIBLE : View.GONE);
        rightBgView.setVisibility(isShowBookmark ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.layout_root).setBackgroundResource(isShowBookmark ?
                R.drawable.transparent : R.drawable.view_card_background);

        ImageView icon = (ImageView) view.findViewById(R.id.institute_icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView year = (TextView) view.findViewById(R.id.year);
        TextView province = (TextView) view.findViewById(R.id.province);

        // A year of 0 counts as unknown and hides the year line.
        if (caseExtra.getYear() != 0) {
            year.setVisibility(View.VISIBLE);
            year.setText(fragment.getString(R.string.case_gaokao_year, caseExtra.getYear()));
        } else {
            year.setVisibility(View.GONE);
        }
        InstituteExtra institute = caseExtra.getInstitute();
        // Falls back to the bundled default logo when there is no logo URL; otherwise the full URL
        // is loaded.
        if (TextUtils.isEmpty(institute.getLogoUrl())) {
            Utils.loadImageByDrawable(R.drawable.institute_default, icon);
        } else {
            Utils.loadImageBasedOnNetworkType(institute.getFullLogoUrl(), icon);
        }
        title.setText(institute.getInstituteName());
        // A null province hides the line; any other value is formatted into the
        // case_gaokao_province text.
        if(caseExtra.getProvince() == null) {
            province.setVisibility(View.GONE);
        } else {
            province.setVisibility(View.VISIBLE);
            province.setText(fragment.getString(R.string.case_gaokao_province,
                    caseExtra.getProvince()));
        }

        TextView fieldOfStudyView = (TextView)view.findViewById(R.id.field_of_study);
        String fieldOfStudyTitle = caseExtra.getFieldOfStudyTitle();
        // A null or empty field title hides its view.
        if (TextUtils.isEmpty(fieldOfStudyTitle)) {
            fieldOfStudyView.setVisibility(View.GONE);
        } else {
            fieldOfStudyView.setVisibility(View.VISIBLE);
            fieldOfStudyView.setText(fieldOfStudyTitle);
        }

        if (isShowBookmark) {
            View bottomLine = view.findViewById(R.id.bottom_line);
            bottomLine.setVisibility(View.GONE);

            // The icon reflects the current local bookmark state.
            Utils.loadImageByDrawable(isBookmarked ? R.drawable.opportunity_add_success :
                    R.drawable.opportunity_add, bookmarkImageView);

            bookmarkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user in trial login is sent to the login screen, and the bookmark state
                    // stays unchanged.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                UserAccountActivity.JumpTo.NONE);
                    } else {
                        // The state flips before the request completes. Calling subscribe() with
                        // no handlers starts the request and ignores its result, so the icon does
                        // not wait for the server.
                        isBookmarked = !isBookmarked;
                        if (isBookmarked) {
                            bookmarkApi.addBookmark(kind, caseExtra.getId()).subscribe();
                            // Only adding shows a confirmation toast; removing is silent.
                            Utils.toast(R.string.bookmark_success_tip);
                        } else {
                            bookmarkApi.removeBookmark(kind, caseExtra.getId()).subscribe();
                        }
                        // Rebinding the same view swaps the icon to match the new state and
                        // attaches a fresh listener.
                        updateView(view, context);
                    }
                }
            });

            bookmarkImageView.setVisibility(View.VISIBLE);
            rightBgView.setVisibility(View.GONE);
        } else {
            rightBgView.setVisibility(View.VISIBLE);
            bookmarkImageView.setVisibility(View.GONE);

            // In compact mode the whole card is the tap target.
            view.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.call();
                    }
                    // Opens this package's detail activity and passes the case key as its id
                    // extra.
                    HomeActivity.startActivity(fragment.getActivity(), caseExtra.getKey());
                }
            });
        }
    }
}
