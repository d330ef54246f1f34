/*
 * Draws a vertical bar chart with one column per map entry. The constructor finds the largest
 * value and splits the total width evenly across the entries. updateView rebuilds the columns on
 * every bind, setting each column's height relative to that largest value. The top label shows the
 * largest value with 10% headroom, as a percent rounded up to tens and capped at 100, followed by
 * the caller's unit.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.math.BigDecimal;
import java.util.Map;

public class VerticalBarCharItem extends LayoutItem {
    private float max = 0;
    private int height = 0;
    private int width = 0;
    private LayoutInflater inflater;
    /**
     * Keys are string resource ids, shown through setText(int), and values are fractions.
     */
    private Map<Integer, Float> mapData;
    private String unit;

    public VerticalBarCharItem(Fragment fragment, Map<Integer, Float> mapData, String unit) {
        super(fragment, R.layout.view_institute_percentage_vertical);
        inflater = LayoutInflater.from(fragment.getActivity().getApplicationContext());
        this.mapData = mapData;
        this.unit = unit;
        // max starts at 0 and keeps the largest value; if every value is 0 or less, it stays 0.
        for (Map.Entry<Integer, Float> item : mapData.entrySet()) {
            max = max < item.getValue() ? item.getValue() : max;
        }
        height = fragment.getResources().getDimensionPixelOffset(R.dimen.institute_percentage_height);
        // The map must be non-empty, because a size of 0 makes this integer division throw
        // ArithmeticException. For example, 300px over 4 entries gives 75px per column.
        width = fragment.getResources().getDimensionPixelOffset(R.dimen.institute_percentage_width) / mapData.size();
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_percentage);
        layout.removeAllViews();
        for (Map.Entry<Integer, Float> item : mapData.entrySet()) {
            View root = inflater.inflate(R.layout.view_institute_percentage_vertical_item, layout,
                    false);

            LinearLayout layout1 = (LinearLayout) root.findViewById(R.id.percent_layout);
            LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) layout1
                    .getLayoutParams();
            params0.width = width;
            layout1.setLayoutParams(params0);

            TextView info = (TextView) root.findViewById(R.id.info);
            info.setTextColor(fragment.getResources().getColor(R.color.level_3_color));

            TextView text = (TextView) root.findViewById(R.id.percent_text);
            View view1 = root.findViewById(R.id.percent_background);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view1.getLayoutParams();
            // The tallest column gets the full height. For example, a value of 0.2 with max 0.4
            // and height 200px gives 100px.
            params.height = (int) (item.getValue() / max * height);
            view1.setLayoutParams(params);

            // The Integer key unboxes to setText(int), so it is looked up as a string resource.
            info.setText(item.getKey());
            text.setText(Utils.getPercentNumber(item.getValue()));

            layout.addView(root);
        }

        // Only the label uses the 10% headroom; the columns scale to max itself. For example, max
        // 0.4 gives 44, which becomes 50.
        float maxTmp = new BigDecimal(max * 1.1 * 100).setScale(-1, BigDecimal
                .ROUND_UP).floatValue();
        if (maxTmp > 100) {
            maxTmp = 100;
        }

        TextView maxText = (TextView) view.findViewById(R.id.max_text);
        maxText.setText(Utils.numberFormat(maxTmp) + unit);
    }
}
