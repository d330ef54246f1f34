package com.dorratec.android.dorratec.ui.message;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.MessageExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action1;
import rx.functions.Action2;

public class MyMessageGroupItem extends CardBottomItem {

    private MessageExtra message;
    Action1<View> action1;
    Action2<View, Item> action2;

    public MyMessageGroupItem(Fragment fragment, MessageExtra message, Action1<View> action1, Action2<View, Item> action2) {
        super(fragment, R.layout.view_card_my_message_group_item);
        this.fragment = fragment;
        this.message = message;
        this.action1 = action1;
        this.action2 = action2;
    }

    @Override
    public void updateView(final View view, ItemContext context) {

        TextView number_text = (TextView) view.findViewById(R.id.text_message_number);
        TextView title_text = (TextView) view.findViewById(R.id.text_title);
        TextView name_text = (TextView) view.findViewById(R.id.text_name);
        TextView time_text = (TextView) view.findViewById(R.id.text_time);

        String time = message.getTime();
        if (time != null) {
            time_text.setText(Utils.getTimeStr(fragment.getActivity(), time));
            time_text.setVisibility(View.VISIBLE);
        } else {
            time_text.setVisibility(View.GONE);
        }

        ImageView image = (ImageView) view.findViewById(R.id.img_head);
        String url = AccountExtra.getAvatarUrl(message.getWithUserHead(), 128);
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(R.drawable.ic_left_account);
        } else {
            Utils.loadImageBasedOnNetworkType(url, image);
        }

        String name = message.getWithUserName();
        if (!TextUtils.isEmpty(name)) {
            name_text.setText(name);
        } else {
            name_text.setText("");
        }
        String title = message.getTitle();
        if (!TextUtils.isEmpty(title)) {
            title_text.setText(title);
            title_text.setVisibility(View.VISIBLE);
        } else {
            title_text.setVisibility(View.GONE);
        }

        if (message.isRead()) {
            number_text.setVisibility(View.GONE);
        } else {
            String number = message.getUnReadMessageNumber();
            if (number != null) {
                number_text.setText(number);
                number_text.setVisibility(View.VISIBLE);
            } else {
                number_text.setVisibility(View.GONE);
            }
        }

        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action1.call(view);
            }
        });

        view.findViewById(R.id.root).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                action2.call(view, MyMessageGroupItem.this);
                return false;
            }
        });


    }
}
