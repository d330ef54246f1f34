/*
 * A card listing the journals for a field of study, reusing the matched-major card layout with its
 * two side backgrounds hidden. Each updateView empties the container and inflates one row per
 * journal that has an image, showing its cover, name and ISSN. Tapping a cover opens the journal's
 * URL in WebViewActivity when a URL is set.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.List;

public class DBBookItem extends CardBottomLine {

    private List<FieldOfStudy.DataStudiesJournals> bookList;
    private Context mContext;

    public DBBookItem(Fragment fragment, List<FieldOfStudy.DataStudiesJournals> bookList) {
        super(fragment, R.layout.view_opportunity_matched_major);
        this.bookList = bookList;
        // The application context is kept for inflating rows, so rows get the application's theme
        // rather than the activity's.
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View view, Item.ItemContext c) {
        super.updateView(view, c);
        view.findViewById(R.id.lift_bg).setVisibility(View.GONE);
        view.findViewById(R.id.right_bg).setVisibility(View.GONE);
        LinearLayout matchedLayout = (LinearLayout) view
                .findViewById(R.id.layout_matched_majors);
        matchedLayout.setPadding(fragment.getResources().getDimensionPixelOffset(R.dimen.space_15),
                0, 0, fragment.getResources().getDimensionPixelOffset(R.dimen.space_8));
        // Clearing old rows first stops them piling up when the same view is bound again.
        matchedLayout.removeAllViews();
        for(final FieldOfStudy.DataStudiesJournals item : bookList) {
            // Journals without an image are skipped entirely, so their name and ISSN are not shown
            // either.
            if (!TextUtils.isEmpty(item.image)) {
                View matchedView = LayoutInflater.from(mContext)
                        .inflate(R.layout.view_career_book, null);
                ImageView bookImg =
                        (ImageView) matchedView.findViewById(R.id.book_img);
                TextView bookTitle = (TextView) matchedView.findViewById(R.id.book_title);
                TextView bookISSN = (TextView) matchedView.findViewById(R.id.book_issn);
                Utils.loadImageBasedOnNetworkType(item.image, bookImg);
                bookTitle.setText(item.name);
                // The ISSN is inserted into the field_of_study_journal format string.
                bookISSN.setText(fragment.getResources().getString(R.string.field_of_study_journal,
                        item.ISSN));
                bookImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cover with no URL does nothing when tapped.
                        if (!TextUtils.isEmpty(item.url)) {
                            WebViewActivity.startActivity(fragment.getActivity(), item.url);
                        }
                    }
                });
                matchedLayout.addView(matchedView);
            }
        }
    }

}
