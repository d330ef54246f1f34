/*
 * A card for one group that, when its top area is tapped, tells the hosting activity to switch to
 * that group's list. The same card serves three host activities, chosen by Kind: FOS casts to this
 * package's HomeActivity, and COMPANY and CAREER cast to the companies and careers HomeActivity.
 * The title is resolved to a string at construction, so updateView only binds the text, the icon
 * and the click handler.
 */
package com.dorratec.android.dorratec.ui.field_of_studies;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

public class HomeGroupItem extends CardBottomLine {

    /**
     * Holds the title text itself, already resolved from a resource by the int constructor; it is
     * also passed on as the title to the companies and careers screens.
     */
    private final String titleResource;
    private int iconResource;
    private String category;
    private Kind kind;
    private boolean isCategory;

    public HomeGroupItem(Fragment fragment, int titleResource, int iconResource,
            String category) {
        // Defaults to Kind.FOS with isCategory true.
        this(fragment, titleResource, iconResource, category, Kind.FOS, true);
    }

    public HomeGroupItem(Fragment fragment, int titleResource, int iconResource,
            String category, Kind kind, boolean isCategory) {
        this(fragment, fragment.getString(titleResource), iconResource, category, kind, isCategory);
    }

    public HomeGroupItem(Fragment fragment, String titleResource, int iconResource,
            String category, Kind kind, boolean isCategory) {
        super(fragment, R.layout.view_field_of_studies_group);
        this.titleResource = titleResource;
        this.iconResource = iconResource;
        this.category = category;
        this.kind = kind;
        this.isCategory = isCategory;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        ViewGroup topLayout = (ViewGroup) view.findViewById(R.id.top);
        TextView titleTextView = (TextView) topLayout.findViewById(R.id.category);
        titleTextView.setText(titleResource);

        ImageView icon = (ImageView) topLayout.findViewById(R.id.card_icon);
        // An icon id of 0 or less hides the icon instead of loading it.
        if (iconResource > 0) {
            Utils.loadImageByDrawable(iconResource, icon);
        } else {
            icon.setVisibility(View.GONE);
        }

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be the HomeActivity matching the Kind, otherwise the cast
                // throws ClassCastException.
                switch (kind) {
                    case FOS:
                        ((HomeActivity) fragment.getActivity()).changeFragment(category);
                        break;
                    case COMPANY:
                        ((com.dorratec.android.dorratec.ui.companies.HomeActivity) fragment
                                .getActivity()).changeFragment(category, titleResource, isCategory);
                        break;
                    case CAREER:
                        ((com.dorratec.android.dorratec.ui.careers.HomeActivity) fragment
                                .getActivity()).changeFragment(titleResource, category, isCategory);
                        break;
                }
            }
        });
    }

    public static enum Kind {
        COMPANY, FOS, CAREER
    }
}
