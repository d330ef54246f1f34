/*
 * Shows a formatted description in a card that is clamped to LINES lines, with a
 * read-more/read-less toggle. updateView sets the text and posts a runnable that runs after
 * layout. The runnable sends a message to the handler, which asks Utils.isShowMore whether the
 * text exceeds LINES, then clamps it and shows or hides the toggle. Clicking the toggle flips
 * isExpanded, switches between no limit and LINES, and on collapse passes the text height to a
 * DeckFragment owner.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

public class ReadMoreContentItem extends  CardTopItem {

    /**
     * Line limit while collapsed; the constructor replaces the default.
     */
    public int LINES = Integer.MAX_VALUE;

    /**
     * Stays null for an empty or null input, which hides the bottom bar in updateView.
     */
    public String description = null;

    public boolean isExpanded = false;

    public LinearLayout layoutReadMore;

    public TextView txtReadMore;

    public TextView txtReadMoreIcon;

    public TextView descriptionTextView;

    public LinearLayout bottomView;

    private boolean isNormal;

    /**
     * Bound to the looper of the thread that builds this item, so construction must happen on a
     * thread that has a looper.
     */
    Handler handler = new ReadMoreHandler(this, Looper.myLooper());


    public ReadMoreContentItem(Fragment fragment, String description, int lines, boolean isNormal)
    {
        super(fragment, R.layout.deck_item_read_more);
        this.LINES = lines;
        this.isNormal = isNormal;
        if (!TextUtils.isEmpty(description))
        {
            this.description = Utils.getFormatDescription(description);
        }
    }

    final void onUpdateMore(TextView txtReadMore, TextView txtReadMoreIcon)
    {
        txtReadMore.setText(isExpanded ? R.string.button_read_less : R.string.button_read_more);
        txtReadMoreIcon.setText(isExpanded ? R.string.fa_angle_up : R.string.fa_angle_down);
    }

    @Override
    public void updateView(View itemView, Item.ItemContext itemContext)
    {
        bottomView = ((LinearLayout) itemView.findViewById(R.id.item_content_bottom));
        layoutReadMore = ((LinearLayout) bottomView.findViewById(R.id.read_more_layout));

        TextView normalTextView = (TextView) itemView.findViewById(R.id.item_description);
        TextView plainTextView = (TextView) itemView.findViewById(R.id.item_text);
        // isNormal picks which of the two layout text views shows the description.
        descriptionTextView = isNormal ? normalTextView : plainTextView;
        descriptionTextView.setVisibility(View.VISIBLE);

        txtReadMore = ((TextView) bottomView.findViewById(R.id.txt_read_more));
        txtReadMoreIcon = ((TextView) bottomView.findViewById(R.id.txt_read_more_icon));

        //判断content是否为空
        if (!TextUtils.isEmpty(this.description))
        {
            // The check is posted to the view so it runs after layout, when the line count is
            // known.
            descriptionTextView.setText(this.description);
            //布局完成后再判断是否需要显示“更多”
            descriptionTextView.post(new ReadMoreCheckRunnable(this));
        }
        else
        {
            // With no description the toggle bar is hidden and no check is posted.
            bottomView.setVisibility(View.GONE);
        }
        // Sets the toggle label from the current isExpanded, so a rebound view keeps its expanded
        // state.
        onUpdateMore(this.txtReadMore, this.txtReadMoreIcon);
        this.layoutReadMore.setOnClickListener(new ExpandClickListener(this));
    }

    static class ReadMoreCheckRunnable
        implements Runnable
    {
        final ReadMoreContentItem item;

        ReadMoreCheckRunnable(ReadMoreContentItem item)
        {
            this.item = item;
        }

        public void run()
        {
            // Hands the check to the handler on the item's looper.
            item.handler.sendEmptyMessage(0);
        }
    }

    static class ExpandClickListener
        implements View.OnClickListener
    {
        final ReadMoreContentItem item;

        ExpandClickListener(ReadMoreContentItem item)
        {
            this.item = item;
        }

        public void onClick(View view)
        {
            item.isExpanded = (!item.isExpanded);
            // Expanded lifts the limit (Integer.MAX_VALUE); collapsed returns to LINES.
            item.descriptionTextView.setMaxLines(item.isExpanded ? 2147483647 : item.LINES);
            //根据isExpanded的状态显示“show more”或者“show less”
            item.onUpdateMore(item.txtReadMore, item.txtReadMoreIcon);
            // Only on collapse, and only when the owner is a DeckFragment, the text height is
            // passed to setFirstVisibleLocate.
            if ((!item.isExpanded) && ((item.fragment instanceof DeckFragment))){
                ((DeckFragment)item.fragment).setFirstVisibleLocate(item.descriptionTextView.getHeight());
            }
        }
    }

    static class ReadMoreHandler extends Handler
    {
        final ReadMoreContentItem item;

        ReadMoreHandler(ReadMoreContentItem item,Looper looper)
        {
            super(looper);
            this.item = item;
        }

        public void handleMessage(Message message)
        {
            // Clamps the text and shows the toggle only when Utils.isShowMore says the text
            // exceeds LINES. Otherwise the toggle stays hidden and no limit is set here.
            if (Utils.isShowMore(item.descriptionTextView, item.description, item.LINES)) {
                item.descriptionTextView.setMaxLines(item.isExpanded ? 2147483647 : item.LINES);
                item.layoutReadMore.setVisibility(View.VISIBLE);
            }
            else
            {
                item.layoutReadMore.setVisibility(View.GONE);
            }
            // The text is set again and the bottom bar made visible only after the check.
            item.descriptionTextView.setText(item.description);
            item.bottomView.setVisibility(View.VISIBLE);
        }
    }
}
