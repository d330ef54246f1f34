/*
 * Header card at the top of the Q&A home list with two tap targets and their icons; the targets
 * switch the hosting activity's tag kind, one to institute_zh and the other to field_of_study.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class HomeHeaderItem extends CardTopItem {
    public HomeHeaderItem(Fragment fragment) {
        super(fragment, R.layout.view_threads_home_header);
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {

        // The cast requires the fragment to be attached to this package's HomeActivity; any other
        // host throws a ClassCastException on tap.
        view.findViewById(R.id.institute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) fragment.getActivity())
                        .updateTagKind("institute_zh");
            }
        });
        view.findViewById(R.id.fos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) fragment.getActivity())
                        .updateTagKind("field_of_study");
            }
        });
        // Both icons are set again each time the view is bound.
        Utils.loadImageByDrawable(R.drawable.ic_qa_field_of_study, (ImageView) view.findViewById(R.id.fos_img));
        Utils.loadImageByDrawable(R.drawable.ic_qa_institute, (ImageView) view.findViewById(R.id.institute_img));
    }
}
