/*
 * Renders a program's header card: its name, an expired badge, type and direction tags filled by
 * ProgramExtra.initCardItem, and a heart toggle with a bookmark count. Bookmark state is copied
 * from the model once in the constructor and afterwards lives only in this item's fields. The
 * click handler changes those fields, sends the matching add or remove request and re-binds the
 * same view.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

public class OpportunityBaseItem extends CardBottomItem {

    private ProgramExtra opportunity;
    /**
     * Snapshots taken in the constructor; the click handler edits these copies, not the
     * ProgramExtra, so a new item built from the same model shows the model's values again.
     */
    private boolean isExpired = false;
    private boolean isBookmarked = false;
    private int bookmarkNumber = 0;

    public OpportunityBaseItem(Fragment fragment, ProgramExtra opportunity) {
        super(fragment, R.layout.view_opportunity_base);

        this.opportunity = opportunity;
        isExpired = opportunity.isExpired();
        isBookmarked = opportunity.isBookmarked();
        bookmarkNumber = opportunity.getBookmarkNumber();
    }

    @Override
    public void updateView(final View view, final Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        ImageView expiredImg = (ImageView) view.findViewById(R.id.img_expired);
        Utils.loadImageByDrawable(R.drawable.opportunity_expired, expiredImg);
        expiredImg.setVisibility(isExpired ? View.VISIBLE : View.GONE);

        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText(opportunity.getName());

        FixGridLayout typeLayout = (FixGridLayout) view.findViewById(R.id.layout_type);
        FixGridLayout directionLayout = (FixGridLayout) view.findViewById(R.id.layout_position);
        opportunity.initCardItem(typeLayout, directionLayout, this.fragment.getActivity().getApplicationContext());

        TextView likeText = (TextView) view.findViewById(R.id.text_like);
        TextView numberText = (TextView) view.findViewById(R.id.number_like);
        likeText.setText(isBookmarked ? R.string.fa_heart : R.string.fa_heart_o);
        numberText.setText(String.valueOf(bookmarkNumber));
        view.findViewById(R.id.layout_like).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Trial sessions cannot bookmark: the tap opens the login screen and leaves the
                // heart and count untouched.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    if (isBookmarked) {
                        isBookmarked = false;
                        bookmarkNumber -= 1;
                        // Keeps the shown count non-negative, e.g. a bookmarked item whose count
                        // was 0 would otherwise show -1 after unbookmarking.
                        if (bookmarkNumber < 0) {
                            bookmarkNumber = 0;
                        }
                        // Subscribed with no callbacks, so the UI neither waits for nor reacts to
                        // the request's result.
                        new AccountApi().removeBookmark(opportunity.getId()).subscribe();
                    } else {
                        isBookmarked = true;
                        bookmarkNumber += 1;
                        new AccountApi().addBookmark(opportunity.getId()).subscribe();
                    }
                    // Re-binding redraws the heart and count from the updated fields and attaches
                    // a fresh listener to the same view.
                    updateView(view, itemContext);
                }
            }
        });
    }
}
