/*
 * Shows one profile menu row: a title, an optional icon, an optional value text, a tap action and
 * an optional divider below. Values are held in fields and copied to the views in updateView, so
 * update only takes effect once the adapter redraws.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class InfoImageItem extends CardBottomItem {
    private int icon = 0;

    private boolean isShowLine;
    private String value;
    private String title;
    private Action0 action0;

    /**
     * Resolves the title string resource through the fragment, then delegates to the String
     * constructor.
     */
    public InfoImageItem(Fragment f, int icon, int title, String value, Action0 action0, boolean isShowLine) {
        this(f, icon, f.getString(title), value, action0, isShowLine);
    }

    public InfoImageItem(Fragment f, int icon, String title, String value, Action0 action0, boolean isShowLine) {
        super(f, R.layout.view_my_info_image_item, CardBottomItem.LineType.PADDING);
        this.title = title;
        this.icon = icon;
        this.value = value;
        this.action0 = action0;
        this.isShowLine = isShowLine;
    }

    public void update(String value) {
        this.value = value;
    }

    @Override
    public void updateView(final View view, Item.ItemContext ic) {
        TextView titleTextView = (TextView) view.findViewById(R.id.text_title);
        titleTextView.setText(title);

        ImageView iconView = (ImageView) view.findViewById(R.id.icon);

        // An icon of 0 means none and hides the image view.
        if (icon > 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView valueTextView = (TextView) view.findViewById(R.id.text_value);
        // A null value uses INVISIBLE rather than GONE, so the row keeps the layout space for the
        // value.
        if (value != null) {
            valueTextView.setText(value);
            valueTextView.setVisibility(View.VISIBLE);
        } else {
            valueTextView.setVisibility(View.INVISIBLE);
        }

        // The listener is set on every bind, so whichever view shows this item triggers this
        // item's action.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action0.call();
            }
        });

        View line = view.findViewById(R.id.layout_padding_line);
        line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
    }
}
