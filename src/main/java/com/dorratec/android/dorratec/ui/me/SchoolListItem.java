/*
 * A deck card that shows a title and calls the given Action0 when its main layout is tapped.
 * SchoolFragment uses it for each institute, with an action that selects that institute.
 */
package com.dorratec.android.dorratec.ui.me;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import rx.functions.Action0;

public class SchoolListItem extends CardTopItem {

    private String title;

	Action0 action0;
	
    public SchoolListItem(Fragment fragment, String title,Action0 action0) {
        super(fragment, 2130968760);
        this.title = title;
        this.action0 = action0; 
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
    	((TextView)view.findViewById(R.id.university_name_main)).setText(title);
    	// The click listener is set again on each view update, so a reused view calls this item's
    	// action.
    	view.findViewById(R.id.main_ceck_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	action0.call();
            }
        });
    }
}
