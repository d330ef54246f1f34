/*
 * A single tappable deck row with a title resource, an optional icon glyph, optional value text, a
 * click action and an optional bottom divider. The short constructor gives no icon and shows the
 * divider. updateView binds all fields and makes the whole row run the action when tapped.
 */
package com.dorratec.android.dorratec.ui.profile.action;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class InfoItem extends CardBottomLine {
    private int title;

    /**
     * Only values above 0 count as an icon; 0 hides the icon view.
     */
    private int icon = 0;

    private Action0 action;

    private String value;

    private boolean isShowLine;

    public InfoItem(Fragment fragment, int title, String value, Action0 action) {
        this(fragment, 0, title, value, action, true);
    }

    public InfoItem(Fragment fragment, int icon, int title,
                       String value, Action0 action, boolean isShowLine) {
        super(fragment, R.layout.view_my_info_item);
        this.title = title;
        this.icon = icon;
        this.value = value;
        this.action = action;
        this.isShowLine = isShowLine;
    }

    /**
     * Only stores the text; it shows up the next time updateView binds this item.
     */
    public void update(String value) {
        this.value = value;
    }

    @Override public void updateView(View view, Item.ItemContext context) {
        ((TextView) view.findViewById(R.id.text_title)).setText(title);
        TextView icon = (TextView) view.findViewById(R.id.icon);
        LinearLayout layoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutItem
            .getLayoutParams();
        // Without an icon the row's left margin is set to 0 so the title aligns to the edge.
        if (this.icon > 0) {
            icon.setText(this.icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
            params.leftMargin = 0;
            layoutItem.setLayoutParams(params);
        }
        TextView text = (TextView) view.findViewById(R.id.text_value);
        // A null value is made INVISIBLE rather than GONE, so its space stays and the row keeps
        // its layout.
        if (value != null) {
            text.setText(value);
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.INVISIBLE);
        }
        // The whole root view takes the tap, not only the title or value.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                action.call();
            }
        });
        view.findViewById(R.id.bottom_line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);
    }
}
