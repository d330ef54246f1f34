/*
 * A card for one field of study or career that shows a title and an icon loaded from the network
 * and acts on tap. For FOS items in set-study mode, a tap returns the key and title to the caller
 * through the activity result and finishes the activity. Otherwise FOS opens the field_of_study
 * detail screen and CAREER opens the career detail screen, both given the key and title.
 */
package com.dorratec.android.dorratec.ui.field_of_studies;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

public class HomeItem extends CardBottomLine {

    private String title;
    private String iconUrl;
    private String key;
    private Kind kind;
    /**
     * When true, a FOS tap returns the key and title as a result instead of opening the detail;
     * CAREER ignores it.
     */
    private boolean isSetStudy;

    public HomeItem(Fragment fragment, String title, String iconUrl, String key,
            boolean isSetStudy,
            Kind kind) {
        super(fragment, R.layout.view_field_of_studies);
        this.title = title;
        this.iconUrl = iconUrl;
        this.key = key;
        this.kind = kind;
        this.isSetStudy = isSetStudy;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        TextView titleTextView = (TextView) view.findViewById(R.id.category);
        titleTextView.setText(title);

        ImageView icon = (ImageView) view.findViewById(R.id.card_icon);
        Utils.loadImageBasedOnNetworkType(iconUrl, icon);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (kind) {
                    case FOS:
                        if (isSetStudy) {
                            // The extras use HomeActivity's SET_FOS_KEY and SET_FOS_NAME, the keys
                            // a caller of startActivityForResult reads back.
                            Intent result = new Intent();
                            result.putExtra(HomeActivity.SET_FOS_KEY, key);
                            result.putExtra(HomeActivity.SET_FOS_NAME, title);
                            fragment.getActivity().setResult(fragment.getActivity().RESULT_OK,
                                    result);
                            // Finishing right after setResult delivers RESULT_OK with the chosen
                            // field to the activity that started this one for a result.
                            fragment.getActivity().finish();
                        } else {
                            com.dorratec.android.dorratec.ui.field_of_study.HomeActivity
                                    .startActivity(
                                            fragment.getActivity(), key, title);
                        }
                        break;
                    case CAREER:
                        com.dorratec.android.dorratec.ui.career.HomeActivity
                                .startActivity(fragment.getActivity(), key, title);
                        break;
                }
            }
        });
    }

    public static enum Kind {
        FOS, CAREER
    }
}
