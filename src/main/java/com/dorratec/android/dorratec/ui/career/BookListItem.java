/*
 * Fills a card with one entry per book that has a cover image, showing the cover, ISSN and
 * localized name; books with an empty image are left out. It reuses the matched-major layout of
 * CardBottomLine, hiding its left and right backgrounds and replacing its container padding.
 * Tapping a cover opens the book's first website in WebViewActivity.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Book;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.List;

public class BookListItem extends CardBottomLine {

    private List<Book> bookList;
    private Context mContext;

    /**
     * The application context is used for inflation, so the fragment must already have an
     * activity.
     */
    public BookListItem(Fragment fragment, List<Book> bookList) {
        super(fragment, R.layout.view_opportunity_matched_major);
        this.bookList = bookList;
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View v, Item.ItemContext context) {
        super.updateView(v, context);

        v.findViewById(R.id.lift_bg).setVisibility(View.GONE);
        v.findViewById(R.id.right_bg).setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_matched_majors);
        // Sets left padding to space_15 and bottom padding to space_8, with top and right at zero.
        layout.setPadding(fragment.getResources().getDimensionPixelOffset(R.dimen.space_15), 0, 0, fragment.getResources().getDimensionPixelOffset(R.dimen.space_8));
        // Cleared first so that repeated updateView calls on the same view do not duplicate
        // entries.
        layout.removeAllViews();

        for (final Book book : bookList) {
            if (!TextUtils.isEmpty(book.image)) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(R.layout.view_career_book, null);

                ImageView imgImg = (ImageView) view.findViewById(R.id.book_img);
                TextView txtTitle = (TextView) view.findViewById(R.id.book_title);
                TextView txtIssn = (TextView) view.findViewById(R.id.book_issn);

                Utils.loadImageBasedOnNetworkType(book.image, imgImg);
                txtIssn.setText(book.ISSN);
                txtTitle.setText(book.name.localized());

                imgImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first website is used; the tap does nothing when the list is
                        // null or empty, or when that first URL is empty.
                        if (null != book.websites && book.websites.size() != 0) {
                            String webSite = book.websites.get(0).url;
                            if (!TextUtils.isEmpty(webSite)) {
                                WebViewActivity.startActivity(BookListItem.this.fragment.getActivity(), webSite);
                            }
                        }
                    }
                });

                layout.addView(view);
            }
        }
    }
}
