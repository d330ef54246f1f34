/*
 * A deck item that lists an institute's ranked majors inside a read-more block. Each row shows the
 * major's name, found by id in the field-of-study list, and its icon. Up to three rank badges
 * follow, one for each positive rank value. A tapped row opens that field of study. When
 * collapsed, only the first preview rows are built; the ReadMoreListItem base handles the expand
 * control through isShowMore and setReadMore.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.field_of_study.HomeActivity;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FosItem extends ReadMoreListItem {

    /**
     * Entries in display order; the key is a field-of-study id and the value carries its ranking.
     */
    private List<Map.Entry<String, Institute.FieldOfStudyItem>> fosMap;
    private Collection<FieldOfStudyExtra> fieldOfStudies;

    public FosItem(Fragment fragment, List<Map.Entry<String, Institute.FieldOfStudyItem>> fosMap, Collection<FieldOfStudyExtra> fieldOfStudies, int preview) {
        super(fragment, false, true);
        this.fosMap = fosMap;
        this.preview = preview;
        this.fieldOfStudies = fieldOfStudies;
    }

    /**
     * Linear search per entry. It returns null when no id matches.
     */
    private String getFosName(String id) {
        for (FieldOfStudyExtra fieldOfStudyExtra : fieldOfStudies) {
            if (fieldOfStudyExtra.getId().equals(id)) {
                return fieldOfStudyExtra.getName();
            }
        }
        return null;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        LinearLayout readMoreLayout = (LinearLayout) view.findViewById(R.id.layout_read_more);
        LinearLayout middle = (LinearLayout) view.findViewById(R.id.middle);
        // The view can be reused, so rows from an earlier bind are removed before rebuilding.
        middle.removeAllViews();
        // The expand control is needed only when there are more entries than the preview; for
        // example 7 entries with a preview of 5 gives true.
        isShowMore = fosMap.size() > preview;
        for (final Map.Entry<String, Institute.FieldOfStudyItem> entry : fosMap) {
            // Inflated on every pass, including the pass that ends in break, whose row is never
            // added.
            View childView = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.view_foreign_institute_fos, null, false);
            TextView name = (TextView) childView.findViewById(R.id.name);
            name.setText(getFosName(entry.getKey()));
            ImageView logo = (ImageView) childView.findViewById(R.id.logo);
            Utils.loadImageBasedOnNetworkType(FieldOfStudyExtra.getIconUrl(entry.getKey()), logo);
            FixGridLayout layout = (FixGridLayout) childView.findViewById(R.id.foreign_level);
            // Expanded shows every entry. Collapsed stops once middle holds preview rows: with a
            // preview of 5, the sixth pass finds 5 children and breaks.
            if (isExpanded || middle.getChildCount() < preview) {
                Institute.FieldOfStudyItemRanking fosItem = entry.getValue().ranking;
                // Each badge is added only for a rank above zero, and intValue drops any fraction,
                // so 12.0 shows as "12".
                if (fosItem.applysq > 0) {
                    View convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_opportunity_foreign_level_child, null);
                    ImageView typeImg = (ImageView) convertView.findViewById(R.id.img_icon);
                    TextView typeText = (TextView) convertView.findViewById(R.id.text_title);
                    typeText.setText(fosItem.applysq.intValue() + "");
                    typeImg.setBackgroundResource(R.drawable.ic_foreign_fos_applysq);
                    layout.addView(convertView);
                }
                if (fosItem.cn > 0) {
                    View convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_opportunity_foreign_level_child, null);
                    ImageView typeImg = (ImageView) convertView.findViewById(R.id.img_icon);
                    TextView typeText = (TextView) convertView.findViewById(R.id.text_title);
                    typeText.setText(fosItem.cn.intValue() + "");
                    typeImg.setBackgroundResource(R.drawable.ic_foreign_fos_cn);
                    layout.addView(convertView);
                }
                if (fosItem.global > 0) {
                    View convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_opportunity_foreign_level_child, null);
                    ImageView typeImg = (ImageView) convertView.findViewById(R.id.img_icon);
                    TextView typeText = (TextView) convertView.findViewById(R.id.text_title);
                    typeText.setText(fosItem.global.intValue() + "");
                    typeImg.setBackgroundResource(R.drawable.ic_foreign_fos_global);
                    layout.addView(convertView);
                }
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the field-of-study HomeActivity for this entry's id, not the
                        // institute one.
                        HomeActivity.startActivity(fragment.getActivity(), entry.getKey(), null);
                    }
                });
                middle.addView(childView);
            } else {
                break;
            }
        }
        // The read-more setup runs after the rows are in middle, since it receives that layout.
        setReadMore(readMoreLayout, isShowMore, view, itemContext, middle);
        // Both divider lines are hidden for this item.
        view.findViewById(R.id.list_top_line).setVisibility(View.GONE);
        view.findViewById(R.id.read_more_top_padding_line).setVisibility(View.GONE);
    }
}
