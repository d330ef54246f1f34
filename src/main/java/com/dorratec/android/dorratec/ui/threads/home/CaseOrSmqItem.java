/*
 * A card item showing a title, a description and an image whose height is a third of the screen
 * width. Tapping the root view runs the Action0 supplied by the creator; CaseFragment uses this to
 * open the related thread.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class CaseOrSmqItem extends CardShadow {
    private String title;
    private String description;
    private String imageUrl;
    private Action0 action0;
    /**
     * Computed once in the constructor by integer division. For example, a width of 1080 gives
     * 360, and 1081 also gives 360.
     */
    private int height;


    public CaseOrSmqItem(Fragment fragment, String title, String description, String imageUrl, Action0 action0) {
        super(fragment, R.layout.view_threads_case_smq_item);
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.action0 = action0;
        height = Utils.getScreenWidth(fragment.getActivity()) / 3;
    }

    @Override
    public void updateView(View convertView, Item.ItemContext context) {
        TextView textTitle = (TextView) convertView.findViewById(R.id.text_title);
        textTitle.setText(title);
        TextView textDescription = (TextView) convertView.findViewById(R.id.text_description);
        textDescription.setText(description);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
        // The cast requires img_icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgIcon.getLayoutParams();
        params.height = height;
        imgIcon.setLayoutParams(params);

        // A null or empty URL hides the image instead of loading it.
        if (TextUtils.isEmpty(imageUrl)) {
            imgIcon.setVisibility(View.GONE);
        } else {
            Utils.loadImageBasedOnNetworkType(imageUrl, imgIcon);
        }
        convertView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is run on every tap, so it must not be null.
                action0.call();
            }
        });
    }
}
