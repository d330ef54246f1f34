/*
 * A list card that shows the guide entries of one reference book as a horizontal row, each entry
 * an icon and a title that opens its thread when tapped. The adapter calls updateView to draw the
 * row, and the item keeps the view and context it was given. That lets update, called when the
 * user picks another book, swap guideMap and redraw in place. Before the first updateView, update
 * only stores the map, which is drawn once the view is bound.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.LinkedHashMap;
import java.util.Map;

public class QANewbornItem extends CardBottomLine {

    /**
     * Entries in insertion order, so the row shows guides in the order the map was filled; a null
     * or empty map draws an empty row.
     */
    private LinkedHashMap<String, com.dorratec.android.dorratec.api.models
            .Thread.IDRef> guideMap;

    private int width;

    /**
     * Passed to ThreadExtra when choosing the local icon and title for an entry key.
     */
    private boolean isInstitute;

    private Item.ItemContext itemContext;

    /**
     * Last bound view and item context, kept so update can redraw; both are null until the first
     * updateView.
     */
    private View view;

    private Context mContext;

    public QANewbornItem(Fragment fragment, LinkedHashMap<String,
            com.dorratec.android.dorratec.api.models
                    .Thread.IDRef> guideMap,
                         boolean isInstitute) {
        super(fragment, R.layout.view_institute_qa_newborn);
        this.guideMap = guideMap;
        this.isInstitute = isInstitute;
        this.mContext = fragment.getActivity().getApplicationContext();
        // Four guide entries per screen width
        this.width = Utils.getScreenWidth(fragment.getActivity()) / 4;
    }

    public void update(LinkedHashMap<String, com.dorratec.android.dorratec.api.models
            .Thread.IDRef> guideMap) {
        this.guideMap = guideMap;
        if (view != null && itemContext != null) {
            updateView(view, itemContext);
        }
    }

    @Override
    public void updateView(View rootView, Item.ItemContext itemContext) {
        this.view = rootView;
        this.itemContext = itemContext;
        LinearLayout parent = (LinearLayout) rootView.findViewById(R.id.newborn_layout);
        // Removing the old children first makes repeated updates replace the row instead of
        // appending to it.
        parent.removeAllViews();
        if (guideMap != null && guideMap.size() > 0) {
            for (Map.Entry<String, com.dorratec.android.dorratec.api.models
                    .Thread.IDRef> entry : guideMap
                    .entrySet()) {
                final com.dorratec.android.dorratec.api.models
                        .Thread.IDRef ref = entry.getValue();
                LinearLayout layout = (LinearLayout) LayoutInflater
                        .from(mContext).inflate(R.layout.view_institute_qa_newborn_item,
                                null);
                // Each entry gets a quarter of the screen width regardless of how many entries
                // there are.
                layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout
                        .LayoutParams.WRAP_CONTENT));
                ImageView guideIcon = (ImageView) layout.findViewById(R.id.img_guide);
                // An entry with an icon URL loads it from storage, passing this drawable key
                // along; otherwise the drawable is shown only when the key is above zero, else the
                // icon stays as inflated.
                int drawableKey = ThreadExtra.getGuideDrawableKey(entry.getKey(), isInstitute);
                if (!TextUtils.isEmpty(ref.iconURL)) {
                    Utils.loadImageBasedOnNetworkType(Utils.buildStorageUrl(ref.iconURL),
                            guideIcon, drawableKey);
                } else {
                    if (drawableKey > 0) {
                        Utils.loadImageByDrawable(drawableKey, guideIcon);
                    }
                }
                TextView guideTitle = (TextView) layout.findViewById(R.id.text_guide);
                // The server's localized name takes precedence; a blank one is replaced by a
                // string resource chosen by key, and with no such resource the title is left as
                // inflated.
                if (TextUtils.isEmpty(ref.name.localized())) {
                    int titleKey = ThreadExtra.getGuideKey(entry
                            .getKey(), isInstitute);
                    if (titleKey > 0) {
                        guideTitle.setText(titleKey);
                    }
                } else {
                    guideTitle.setText(ref.name.localized());
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the entry's thread by its id in the HomeActivity of the thread
                        // package, a different class from the HomeActivity that QAFragment casts
                        // to.
                        com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(
                                fragment.getActivity(), ref.id);
                    }
                });
                parent.addView(layout);
            }
        }
    }
}
