/*
 * Renders a list row in the related-info layout that shows the given title, hides the logo and
 * runs the supplied Action0 when the group area is tapped.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class HomeMoreInfo extends LayoutItem {
    private String title;
    private Action0 action0;

    public HomeMoreInfo(Fragment fragment,String title,Action0 action0) {
        super(fragment, R.layout.view_career_related_info);
        this.title=title;
        this.action0=action0;
    }
    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        TextView name=(TextView)view.findViewById(R.id.name);
        name.setText(title);
        view.findViewById(R.id.logo).setVisibility(View.GONE);
        view.findViewById(R.id.layout_group_spinner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // action0 is called on every tap without a null check, so it must be non-null by
                // then.
                action0.call();
            }
        });
    }
}
