/*
 * Shows a field-of-study group as a card with a title from a string resource and a drawable icon.
 * Tapping it asks the host DiscoverActivity to switch to the LAUNCH_MAJOR fragment for this card's
 * category.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity.LaunchItem;

public class FieldOfStudyGroupItem extends CardItem {
    int iconResource;
    String category;
    final int titleResource;

    public FieldOfStudyGroupItem(Fragment fragment, int titleResource, int iconResource, String category) {
        super(fragment, 2130968652);
        this.titleResource = titleResource;
        this.iconResource = iconResource;
        this.category = category;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        ViewGroup container = (ViewGroup) view.findViewById(2131624112);
        // fill in the data
        TextView title = ((TextView) container.findViewById(2131624177));
        // titleResource is a string resource id, so setText resolves it against the app's
        // resources instead of showing the number.
        title.setText(titleResource);
        ImageView icon = ((ImageView) container.findViewById(R.id.icon));
        Utils.loadImageByDrawable(iconResource, icon);

        // The listener is attached to the inner container, not the root view, so only the
        // container area responds to taps.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DiscoverActivity) fragment.getActivity()).changeFragment(LaunchItem.LAUNCH_MAJOR, category);
            }
        });

    }
}
