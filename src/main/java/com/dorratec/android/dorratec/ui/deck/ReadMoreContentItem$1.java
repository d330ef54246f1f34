package com.dorratec.android.dorratec.ui.deck;

class ReadMoreContentItem$1
    implements Runnable
{
    final ReadMoreContentItem item;

    ReadMoreContentItem$1(ReadMoreContentItem item)
    {
        this.item = item;
    }

    public void run()
    {
        item.handler.sendEmptyMessage(0);
    }
}
