package com.dorratec.android.dorratec.ui.deck;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

public class ReadMoreContentItem extends  CardTopItem {

    public int LINES = Integer.MAX_VALUE;

    public String description = null;

    public boolean isExpanded = false;

    public LinearLayout layoutReadMore;

    public TextView txtReadMore;

    public TextView txtReadMoreIcon;

    public TextView descriptionTextView;

    public LinearLayout bottomView;

    private boolean isNormal;

    Handler handler = new ReadMoreContentItem$3(this, Looper.myLooper());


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
        descriptionTextView = isNormal ? normalTextView : plainTextView;
        descriptionTextView.setVisibility(View.VISIBLE);

        txtReadMore = ((TextView) bottomView.findViewById(R.id.txt_read_more));
        txtReadMoreIcon = ((TextView) bottomView.findViewById(R.id.txt_read_more_icon));

        //判断content是否为空
        if (!TextUtils.isEmpty(this.description))
        {
            descriptionTextView.setText(this.description);
            //布局完成后再判断是否需要显示“更多”
            descriptionTextView.post(new ReadMoreContentItem$1(this));
        }
        else
        {
            bottomView.setVisibility(View.GONE);
        }
        onUpdateMore(this.txtReadMore, this.txtReadMoreIcon);
        this.layoutReadMore.setOnClickListener(new ReadMoreContentItem$2(this));
    }
}
