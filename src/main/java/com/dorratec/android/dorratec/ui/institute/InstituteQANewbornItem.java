/*
 * Draws a card with one tappable cell per entry of a guide map, in insertion order; tapping a cell
 * opens the Q&A detail screen for that entry's value. Each cell's icon and label come from lookups
 * on the entry key. update swaps the map and redraws at once if the card has already been bound,
 * and otherwise waits for the next bind.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.QA;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public class InstituteQANewbornItem extends IntervalCardItem {

    private LinkedHashMap<String,String> guideMap;
    private View view;
    private Item.ItemContext itemContext;
    /**
     * A quarter of the screen width, so four cells fit across one row.
     */
    private int width;

    private boolean isInstitute;

    public InstituteQANewbornItem(Fragment fragment,LinkedHashMap<String, String> guideMap,
                                  boolean isInstitute) {
        super(fragment, R.layout.institute_qa_newborn_guide);
        this.guideMap = guideMap;
        this.isInstitute = isInstitute;
        width = Utils.getScreenWidth(fragment.getActivity()) / 4;
    }

    /**
     * If the card has not been bound yet, the new map is only stored, and the next updateView
     * draws it.
     */
    public void update(LinkedHashMap<String,String> guideMap){
        this.guideMap = guideMap;
        if(view != null && itemContext != null){
            updateView(view,itemContext);
        }
    }

    @Override
    public void updateView(View root, final Item.ItemContext context) {
        // Keeps the bound view and context so that update can redraw without waiting for the
        // adapter.
        view = root;
        itemContext = context;

        LinearLayout layout = (LinearLayout)root.findViewById(R.id.qa_layout_items);
        // Existing cells are removed first; otherwise every rebind would append a duplicate set.
        layout.removeAllViews();

        for(final Map.Entry<String,String> entry : guideMap.entrySet()){
            LinearLayout childLayout = (LinearLayout) LayoutInflater.
                    from(fragment.getActivity()).inflate(R.layout.institute_qa_newborn_guide_item,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
            childLayout.setLayoutParams(layoutParams);
            int guideDrawable = QA.getGuideDrawableKey(entry.getKey(),isInstitute);
            // A lookup result of zero or less leaves the layout's default icon in place.
            if(guideDrawable > 0){
                ImageView imageView = (ImageView)childLayout.findViewById(R.id.iv_guide_icon);
                imageView.setImageResource(guideDrawable);
            }

            int stringRes = QA.getGuideKey(entry.getKey(),isInstitute) ;
            // Likewise, without a label resource the layout's default text stays.
            if(stringRes > 0) {
                TextView text = (TextView) childLayout.findViewById(R.id.institute_tag_name);
                text.setText(stringRes);
            }

            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry's value is what the detail screen receives, while the key only
                    // picks the icon and label.
                    QADetailActivity.startActivity(fragment.getActivity(),entry.getValue());
                }
            });
            layout.addView(childLayout);
        }

    }

}
