package com.dorratec.android.dorratec.ui.field_of_study;

import android.view.View;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item;

class FieldOfStudyDBListInfo$2 implements View.OnClickListener
{
    final FieldOfStudyDBListInfo info;
    final View view;
    final Item.ItemContext itemContext;
    final LinearLayout middle;

    FieldOfStudyDBListInfo$2(FieldOfStudyDBListInfo info, View view, Item.ItemContext itemContext, LinearLayout middle)
    {
        this.info = info;
        this.view = view;
        this.itemContext = itemContext;
        this.middle = middle;
    }

    public void onClick(View clickedView)
    {
        FieldOfStudyDBListInfo listInfo = this.info;
        boolean wasExpanded = this.info.isExpanded;
        boolean expanded = !wasExpanded;

        listInfo.isExpanded = expanded;
        this.info.updateView(this.view, this.itemContext);

        if ((!this.info.isExpanded) && ((this.info.fragment instanceof DeckFragment)))
            ((DeckFragment)this.info.fragment).setFirstVisibleLocate(this.middle.getHeight());
    }
}
