/*
 * Renders a titled card holding a grid of category cells, one per SearchCategoryExtra, each a
 * third of the usable screen width wide. Tapping a cell opens the screen that matches the entry's
 * kind and passes it the entry's key. The cell width is computed once in the constructor, while
 * updateView empties and refills the grid every time it runs.
 */
package com.dorratec.android.dorratec.ui.course_cores;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.SearchCategoryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.List;

public class SearchCategoriesItem extends LayoutItem {
    /**
     * Pixel width of each cell: screen width minus the space_10 dimension, divided by three with
     * integer division, e.g. (1080 - 30) / 3 = 350.
     */
    private int width;
    private Context mContext;
    private List<SearchCategoryExtra> list;
    /**
     * A string resource id, not text, so it is passed to the int overload of setText.
     */
    private int title;
    public SearchCategoriesItem(
            Fragment fragment,
            List<SearchCategoryExtra> list,
            int title
    ) {
        super(fragment, R.layout.view_search_categories);
        this.list = list;
        this.title = title;
        // The application context is used only to get the LayoutInflater for the cells.
        mContext = fragment.getActivity().getApplicationContext();
        // three cells per row
        width = (Utils.getScreenWidth(fragment.getActivity()) -
                fragment.getResources().getDimensionPixelOffset(R.dimen.space_10)
        ) / 3;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        ((TextView)view.findViewById(R.id.title)).setText(title);
        FixGridLayout mFix = (FixGridLayout) view.findViewById(R.id.search_fix_grid);
        // Emptied first so that running updateView again on the same view replaces the cells
        // instead of appending a second set.
        mFix.removeAllViews();
        for (final SearchCategoryExtra extra :list) {
             // Inflated without a parent, so the cell width is set through explicit LinearLayout
             // params on the inner layout just below.
             View mItem = LayoutInflater.from((mContext)).inflate(R.layout.view_search_categories_item, null, false);
            ((LinearLayout)mItem.findViewById(R.id.search_layout_item)).setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((TextView)(mItem.findViewById(R.id.search_major_item))).setText(extra.getTitle());
            mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each kind opens a different home screen and puts the key in a different
                    // argument position. A kind not listed here leaves the tap without effect.
                    switch (extra.getKind()) {
                        case COURSE:
                            // Only the course screen gets a display title, resolved from the
                            // entry's string resource id.
                            com.dorratec.android.dorratec.ui.course_core.HomeActivity.startActivity(fragment.getActivity(), extra.getKey(), fragment.getString(extra.getTitle()));
                            break;
                        case PROGRAM:
                            com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                                    fragment.getActivity(),
                                    false,
                                    extra.getKey(),
                                    null, null
                            );
                            break;
                        case CASE:
                            com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(
                                    fragment.getActivity(),
                                    extra.getKey(),
                                    null, null, null
                            );
                            break;
                        case OFFER:
                            com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(
                                    fragment.getActivity(),
                                    null, null, extra.getKey()
                            );
                            break;
                    }
                }
            });
            mFix.addView(mItem);
        }
    }
}
