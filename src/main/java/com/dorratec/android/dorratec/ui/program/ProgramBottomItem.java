/*
 * Shows a footer row whose title is drawn underlined, like a link, and opens the disclaimer screen
 * when tapped.
 */
package com.dorratec.android.dorratec.ui.program;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class ProgramBottomItem
        extends LayoutItem {

    public ProgramBottomItem(Fragment fragment) {
        super(fragment, R.layout.view_program_bottom);
    }

    @Override
    public void updateView(View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        // setFlags replaces all paint flags with only the underline flag, which is why
        // anti-aliasing is turned back on in the next line.
        title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        title.getPaint().setAntiAlias(true);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisclaimerActivity.startActivity(fragment.getActivity());
            }
        });
    }
}
