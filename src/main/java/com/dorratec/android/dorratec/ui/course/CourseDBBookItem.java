/*
 * Card item that fills a book row with the book's localized name, its cover image and the name of
 * its first author.
 */
package com.dorratec.android.dorratec.ui.course;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseApi.CourseDetailJson.Book;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class CourseDBBookItem extends CardTopItem {
    private Book book;

    public CourseDBBookItem(Fragment fragment, Book book) {
        super(fragment, R.layout.card_course_db_book_view);

        this.book = book;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        TextView bookNameTextView = (TextView) view.findViewById(R.id.book_name_textview);
        ImageView bookImageView = (ImageView) view.findViewById(R.id.book_icon_imageview);

        // The name goes through Utils.getCurrentLocaleValue before display.
        bookNameTextView.setText(Utils.getCurrentLocaleValue(book.name));
        // With no image URL, no load starts and the image view stays unchanged.
        if (!TextUtils.isEmpty(book.image)) {
            Utils.loadImageBasedOnNetworkType(book.image, bookImageView);
        }

        TextView authorNameTextView = (TextView) view.findViewById(R.id.book_author_textview);
        // Only the first author is shown; a null or empty author list sets empty text, so the
        // field never keeps text from before.
        if (book.author != null && book.author.size() != 0) {
            authorNameTextView.setText(book.author.get(0).name);
        } else {
            authorNameTextView.setText("");
        }
    }
}
