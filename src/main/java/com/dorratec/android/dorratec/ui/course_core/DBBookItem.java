/*
 * Binds a Book to a card layout. It shows the book's localized name, loads its image when an image
 * value is present, and shows the first listed author's name. Tapping the card opens the first
 * website's URL in WebViewActivity. The book is fixed at construction and read each time
 * updateView runs.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Book;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class DBBookItem extends CardTopItem {
    Book book;

    public DBBookItem(Fragment fragment, Book book) {
        super(fragment, R.layout.item_db_book);
        this.book = book;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        final TextView nameView = (TextView) view.findViewById(R.id.book_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.book_image);
        nameView.setText(book.name.localized());

        if (!TextUtils.isEmpty(book.image)) {
            Utils.loadImageBasedOnNetworkType(book.image, imageView);
        }

        TextView authorView = (TextView) view.findViewById(R.id.author);
        // Only the first author is shown. With a null or empty author list the text is set to
        // empty, rather than leaving whatever text the view already held.
        if (book.author != null && book.author.size() != 0) {
            authorView.setText(book.author.get(0).name);
        } else {
            authorView.setText("");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the first website exists and has a non-empty URL; later
                // websites are never tried.
                if (book.websites != null && book.websites.size() != 0) {
                    String url = book.websites.get(0).url;
                    if (!TextUtils.isEmpty(url)) {
                        WebViewActivity.startActivity(fragment.getActivity(), url, null, null);
                    }
                }
            }
        });
    }
}
