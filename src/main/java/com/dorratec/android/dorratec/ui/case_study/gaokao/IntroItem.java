/*
 * A deck item that inflates the gaokao intro layout and, on every update, writes the text given at
 * construction into its content TextView.
 */
package com.dorratec.android.dorratec.ui.case_study.gaokao;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class IntroItem extends LayoutItem {

    private String content;

    public IntroItem(Fragment fragment, String content) {
        super(fragment, R.layout.view_case_study_gaokao_intro);

        this.content = content;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        ((TextView)view.findViewById(R.id.txt_content)).setText(content);
    }
}
