/*
 * A deck row with text in empty_tv, built by changeTitle from two string resources plus an action.
 * Its action opens the location settings screen through Utils.goInLocationSettings. SchoolFragment
 * adds this row when location cannot be read.
 */
package com.dorratec.android.dorratec.ui.me;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.UnderlineItem;

import rx.functions.Action0;

public class SchoolLocationEmptyItem extends UnderlineItem {


    public SchoolLocationEmptyItem(Fragment fragment) {
        super(fragment, 2130968759);
      
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        changeTitle((TextView) view.findViewById(R.id.empty_tv), 
        		fragment.getString(2131232026), fragment.getString(2131232027), 
        		new Action0() {
                    @Override
                    public void call() {
        				// Uses the fragment's activity at click time; the fragment must still be
        				// attached.
        				Utils.goInLocationSettings(fragment.getActivity());
                    }
                
        });
    }

}
