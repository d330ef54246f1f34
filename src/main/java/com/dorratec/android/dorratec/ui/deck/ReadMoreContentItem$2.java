package com.dorratec.android.dorratec.ui.deck;

import android.view.View;

class ReadMoreContentItem$2
    implements View.OnClickListener
{
    final ReadMoreContentItem item;

    ReadMoreContentItem$2(ReadMoreContentItem item)
    {
        this.item = item;
    }

    public void onClick(View view)
    {
        item.isExpanded = (!item.isExpanded);
        item.descriptionTextView.setMaxLines(item.isExpanded ? 2147483647 : item.LINES);
        //根据isExpanded的状态显示“show more”或者“show less”
        item.onUpdateMore(item.txtReadMore, item.txtReadMoreIcon);
        if ((!item.isExpanded) && ((item.fragment instanceof DeckFragment))){
            ((DeckFragment)item.fragment).setFirstVisibleLocate(item.descriptionTextView.getHeight());
        }
    }
}
