/*
 * Read-more item for intro text on the intro layout. The constructor stores the text and the line
 * limit, and each bind passes them to the inherited init.
 */
package com.dorratec.android.dorratec.ui.read_more;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class IntroItem extends ReadMoreItem {
    private String content;

    public IntroItem(Fragment fragment, String content, int lines) {
        super(fragment, R.layout.intro_item);

        LINES = lines;

        this.content = content;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        init(fragment, view, content);
    }
}
