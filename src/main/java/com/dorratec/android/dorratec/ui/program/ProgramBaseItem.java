/*
 * Binds the summary card for a program: name, year and term, department or institute, degree, an
 * expired badge and a like counter. The isRelated flag switches between two modes. A related card
 * is clickable and opens the program's home screen. A main card instead has a like button that
 * toggles a bookmark. The bookmark state and count are copied from the model once, changed locally
 * on each tap, sent to the account API, and redrawn by rebinding the same view.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.Locale;

public class ProgramBaseItem
        extends CardBottomLine {

    private ProgramExtra program;
    /**
     * When true, the card is shown in a related list: the institute name replaces the department,
     * the arrow shows, and the spacers and like button are hidden.
     */
    private boolean isRelated = false;
    /**
     * Local copy of the bookmark state. It is flipped on tap so the UI changes without waiting for
     * the server.
     */
    private boolean isBookmarked = false;
    private int bookmarkNumber = 0;

    public ProgramBaseItem(Fragment fragment, ProgramExtra program, boolean isRelated) {
        super(fragment, R.layout.view_program_base);
        this.program = program;
        this.isRelated = isRelated;
        this.isBookmarked = program.isBookmarked();
        this.bookmarkNumber = program.getBookmarkNumber();
    }

    @Override
    public void updateView(final View convertView, final Item.ItemContext itemContext) {

        final View item = convertView.findViewById(R.id.item);
        ImageView expired = (ImageView) convertView.findViewById(R.id.img_expired);
        Utils.loadImageByDrawable(R.drawable.opportunity_expired, expired);
        expired.setVisibility(program.isExpired() ? View.VISIBLE : View.GONE);
        // The model is stored as the item view's tag, so code that handles that view can read the
        // program back from it.
        item.setTag(program);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(program.getName());

        TextView term = (TextView) convertView.findViewById(R.id.term);
        // The term text is the year, a space, and the localized term name looked up from the
        // model's string resource.
        String termText = String.format(Locale.getDefault(), "%d %s",
                program.getYear(),
                convertView.getContext().getResources().getString(program.getTermStringResource()));
        term.setText(termText);

        TextView departmentName = (TextView) convertView.findViewById(R.id.school_name);
        departmentName.setText(isRelated ? program.getInstituteName() : program.getDepartmentAndSchool());

        // The degree text comes from a string resource chosen by the model. The degree view is
        // made visible only when that string is non-empty.
        String degree = convertView.getResources().getString(program.getDegreeStringResource());
        if (!TextUtils.isEmpty(degree)) {
            TextView tvDegree = (TextView) convertView.findViewById(R.id.text_degree);
            tvDegree.setVisibility(View.VISIBLE);
            tvDegree.setText(degree);
        }

        convertView.findViewById(R.id.img_next).setVisibility(isRelated ? View.VISIBLE : View.GONE);

        convertView.findViewById(R.id.top_empty).setVisibility(isRelated ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.bottom_empty).setVisibility(isRelated ? View.GONE : View.VISIBLE);

        //like
        TextView likeIcon = (TextView) convertView.findViewById(R.id.text_like);
        TextView likeNumber = (TextView) convertView.findViewById(R.id.number_like);
        // The heart glyph comes from icon-font string resources: filled when bookmarked, outline
        // otherwise.
        likeIcon.setText(isBookmarked ? R.string.fa_heart : R.string.fa_heart_o);
        likeNumber.setText(String.valueOf(bookmarkNumber));
        LinearLayout layoutLike = (LinearLayout) convertView.findViewById(R.id.layout_like);
        layoutLike.setVisibility(isRelated ? View.GONE : View.VISIBLE);
        if (isRelated) {
            item.setBackgroundResource(R.drawable.view_card_background);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity.startActivity(fragment.getActivity(), program.getId());
                }
            });
        } else {
            layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trial accounts are sent to the login screen and the bookmark stays
                    // unchanged.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                UserAccountActivity.JumpTo.NONE
                        );
                    } else {
                        if (isBookmarked) {
                            isBookmarked = false;
                            // The count is decremented at once and clamped at zero. For example, a
                            // count of 0 with the bookmarked flag set stays 0 instead of becoming
                            // -1.
                            bookmarkNumber--;
                            if (bookmarkNumber < 0) {
                                bookmarkNumber = 0;
                            }
                            // The request is subscribed with no handlers, so the local state is
                            // kept whatever the server returns.
                            new AccountApi().removeBookmark(program.getId()).subscribe();
                        } else {
                            isBookmarked = true;
                            bookmarkNumber++;
                            new AccountApi().addBookmark(program.getId()).subscribe();
                        }
                        // Rebinding the same view redraws the heart and count from the updated
                        // fields and attaches a fresh listener.
                        updateView(convertView, itemContext);
                    }
                }
            });
        }

    }

}
