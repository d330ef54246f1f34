/*
 * Card with a title and body text, used by HomeFragment's Info tab for the introduction and
 * culture sections. The constructor stores both strings, and updateView writes them into the intro
 * layout on each bind.
 */
package com.dorratec.android.dorratec.ui.company;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

public class IntroItem extends CardBottomLine {
    private String content, title;

    public IntroItem(Fragment fragment, String title, String content) {
        super(fragment, R.layout.view_company_intro);
        this.content = content;
        this.title = title;
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        super.updateView(root, context);
        TextView txtContent = (TextView) root.findViewById(R.id.txt_content);
        txtContent.setText(content);
        TextView txtTitle = (TextView) root.findViewById(R.id.txt_title);
        txtTitle.setText(title);
    }
}
