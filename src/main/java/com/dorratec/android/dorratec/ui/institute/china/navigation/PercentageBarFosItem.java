/*
 * Draws a horizontal percentage bar chart of graduates per field of study. Ratios are fractions
 * that get scaled to percent. The constructor derives a capped scale maximum from the first entry,
 * and updateView rebuilds one row per entry on every bind. Rows whose entry has a non-empty key
 * and non-null data are colored blue and open the field-of-study screen when tapped.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.math.BigDecimal;
import java.util.List;

public class PercentageBarFosItem extends LayoutItem {
    private float max = 0;
    private int width = 0;
    /**
     * The list must be non-empty, because the constructor reads get(0) to set the scale.
     */
    private List<Institute.GraduationByDegreeAllFromFieldOfStudies> listData;
    private LayoutInflater inflater;

    public PercentageBarFosItem(Fragment fragment,
                                List<Institute.GraduationByDegreeAllFromFieldOfStudies> listData) {
        super(fragment, R.layout.view_institute_percentage);
        this.listData = listData;
        inflater = LayoutInflater.from(fragment.getActivity().getApplicationContext());
        // The first ratio is turned into a percent, given 10% headroom and rounded up to a tens
        // value. For example, 0.23 gives 25.3, which becomes 30. A ratio of 0.95 gives 104.5,
        // which rounds to 110 and is capped to 100 below.
        max = new BigDecimal((listData.get(0).ratio * 1.1) * 100).setScale(-1, BigDecimal
                .ROUND_UP).floatValue();
        if (max > 100) {
            max = 100;
        }
        width = fragment.getResources().getDimensionPixelOffset(R.dimen.institute_percentage_width);
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_percentage);
        layout.removeAllViews();
        for (final Institute.GraduationByDegreeAllFromFieldOfStudies item : listData) {
            View root = inflater.inflate(R.layout.view_institute_percentage_item, layout, false);

            TextView info = (TextView) root.findViewById(R.id.info);
            TextView text = (TextView) root.findViewById(R.id.percent_text);

            View view1 = root.findViewById(R.id.percent_background);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view1.getLayoutParams();
            // max is divided by 100 so it compares with the fractional ratio. For example, with
            // ratio 0.23, max 30 and width 300px, the bar is 300 × 0.23 / 0.3 = 230px.
            params.width = (int) (width * item.ratio / (max / 100));
            view1.setLayoutParams(params);

            info.setText(InstituteExtra.getFosName(item));
            // This uses the same test as the click handler below, so the blue color marks exactly
            // the rows that respond to a tap.
            if (!TextUtils.isEmpty(item.key) && item.data != null) {
                info.setTextColor(fragment.getResources().getColor(R.color.overseas_assessment_blue));
            } else {
                info.setTextColor(fragment.getResources().getColor(R.color.level_3_color));
            }

            text.setText(Utils.getPercentNumberRound(item.ratio));

            layout.addView(root);

            // The listener is attached to every label, but a row without both a key and data does
            // nothing when tapped.
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.key) && item.data != null) {
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity
                                .startActivity(fragment.getActivity(), item.key, null);
                    }
                }
            });
        }


        TextView maxText = (TextView) view.findViewById(R.id.max_text);
        // The end label is the capped max, for example 30%.
        maxText.setText(Utils.numberFormat(max) + "%");
    }
}
