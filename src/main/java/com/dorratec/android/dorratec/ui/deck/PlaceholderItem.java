/*
 * Adds a blank spacer row of fixed height, optionally tinted and with a bottom line, using
 * view_card_placeholder_item. Height is stored in pixels and written into the layout params of
 * layout_empty on each bind.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.R;

public class PlaceholderItem extends LayoutItem {
    private int height=0;
    private int color =0;
    private boolean isShowBottomLine=false;

    /**
     * Here height is taken as raw pixels. The other constructors treat it as a dimension resource
     * id.
     */
    public PlaceholderItem(Fragment fragment, int height) {
        super(fragment, R.layout.view_card_placeholder_item);
        this.height = height;
    }

    public PlaceholderItem(Fragment fragment, int height, int color){
        this(fragment, height, color, false);
    }

    public PlaceholderItem(Fragment fragment, int height, int color, boolean isShowBottomLine) {
        super(fragment, R.layout.view_card_placeholder_item);
        // The resource is resolved only while the fragment is attached. Otherwise height stays 0
        // and the spacer collapses.
        if( fragment.isAdded()) {
            this.height = fragment.getResources().getDimensionPixelSize(height);
        }
        this.color = color;
        this.isShowBottomLine =isShowBottomLine;
    }




    @Override
    public void updateView(View v, ItemContext ItemContext) {
        View emptyView= v.findViewById(R.id.layout_empty);
        // Views without layout_empty are left untouched, including their bottom line.
        if(emptyView != null){

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            params.height = height;
            emptyView.setLayoutParams(params);

            v.findViewById(R.id.bottom_line).setVisibility(isShowBottomLine?View.VISIBLE:View.GONE);

            // Colour 0 keeps the layout's own background. Any other value is a colour resource id.
            if(color != 0) {
                emptyView.setBackgroundColor(fragment.getResources().getColor(color));
            }
        }
    }
}
