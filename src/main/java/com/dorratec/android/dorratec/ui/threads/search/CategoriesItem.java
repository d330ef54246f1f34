/*
 * Shows a fixed list of search categories as a grid of image-and-title tiles. Each tile opens the
 * tag screen for its category's key. The constructor works out a tile width once, and updateView
 * rebuilds the whole grid from the list every time the card is bound.
 */
package com.dorratec.android.dorratec.ui.threads.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.SearchCategoryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.List;

public class CategoriesItem extends LayoutItem {

    /**
     * Categories to show, drawn in list order; an empty list leaves only the title and an empty
     * grid.
     */
    private List<SearchCategoryExtra> list;
    private Context mContext;
    /**
     * Integer pixel width of one tile, for example a 1080 px screen with a 20 px space_10 gives
     * (1080 - 20) / 4 = 265 px.
     */
    private int width;

    public CategoriesItem(Fragment fragment, List<SearchCategoryExtra> list) {
        super(fragment, R.layout.view_search_categories);
        this.list = list;
        mContext = fragment.getActivity().getApplicationContext();
        // four categories per row
        width = (Utils.getScreenWidth(fragment.getActivity()) - fragment.getResources().getDimensionPixelOffset(
                R.dimen.space_10))
                / 4;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        ((TextView) view.findViewById(R.id.title)).setText(R.string.search_hot_tag);
        FixGridLayout grid = (FixGridLayout) view.findViewById(R.id.search_fix_grid);
        // A bound view can be bound again, so the old tiles are removed first; without this each
        // bind would append a duplicate set.
        grid.removeAllViews();

        for (final SearchCategoryExtra extra : list) {
            // Inflated against the grid for its layout parameters but not attached, so the
            // fixed-width parameters can be set before addView below.
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.view_qa_search_category_item, grid, false);
            view1.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView img = (ImageView) view1.findViewById(R.id.img);
            TextView txt = (TextView) view1.findViewById(R.id.title);

            Utils.loadImageBasedOnNetworkType(extra.getImgUrl(), img);
            txt.setText(extra.getTitle());
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fully qualified because this package has its own HomeActivity; the tag
                    // screen receives the category key, not its title.
                    com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(fragment.getActivity(), extra.getKey());
                }
            });
            grid.addView(view1);
        }

    }
}
