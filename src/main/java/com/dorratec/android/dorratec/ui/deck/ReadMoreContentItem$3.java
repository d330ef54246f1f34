package com.dorratec.android.dorratec.ui.deck;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dorratec.android.dorratec.ui.Utils;

class ReadMoreContentItem$3 extends Handler
{
    final ReadMoreContentItem item;

    ReadMoreContentItem$3(ReadMoreContentItem item,Looper looper)
    {
        super(looper);
        this.item = item;
    }

    public void handleMessage(Message message)
    {
        if (Utils.isShowMore(item.descriptionTextView, item.description, item.LINES)) {
            item.descriptionTextView.setMaxLines(item.isExpanded ? 2147483647 : item.LINES);
            item.layoutReadMore.setVisibility(View.VISIBLE);
        }
        else
        {
            item.layoutReadMore.setVisibility(View.GONE);
        }
        item.descriptionTextView.setText(item.description);
        item.bottomView.setVisibility(View.VISIBLE);
    }
}
