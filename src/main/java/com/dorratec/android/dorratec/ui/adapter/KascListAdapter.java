/*
 * Backs a list view that shows the assessment tree as one flat list of KascExtra rows, with four
 * row kinds: plain and indented headers, checkbox rows, and rows with a four-step proficiency
 * scale. Expanding a header splices its children into dataItems after it with addData, and
 * collapsing removes them and their descendants with removeData. Selection lives on each KascExtra
 * and in the hosting activity's saved list, which this adapter reads and updates. Clicks on
 * proficiency rows change that state and rebind the list, and rows whose parent is in the
 * activity's not-clickable list are greyed and ignore clicks.
 */
package com.dorratec.android.dorratec.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.models.KascExtra.Proficiency;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KascListAdapter extends android.widget.BaseAdapter {
    private BaseAssessmentActivity activity;
    private LayoutInflater inflater;
    private AssessmentItem kasc;
    /**
     * The rows on screen, in display order, with children placed directly after their parent row.
     */
    private List<KascExtra> dataItems = new ArrayList<>();
    /**
     * Pixel sizes read once from dimension resources and cut to int; 15 and 30 are the two left
     * indents (top-level and nested rows), and 12 is the vertical padding.
     */
    private int dimen12;
    private int dimen15;
    private int dimen30;

    public KascListAdapter(BaseAssessmentActivity activity) {
        this(activity, null);
    }

    /**
     * kasc selects the "unknown" label text and the reset rules in setDataItems; with the
     * one-argument constructor it is null, so the career label and the full reset apply.
     */
    public KascListAdapter(BaseAssessmentActivity activity, AssessmentItem kasc) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity.getApplicationContext());
        this.kasc = kasc;
        dimen12 = (int) activity.getResources().getDimension(R.dimen.space_12);
        dimen15 = (int) activity.getResources().getDimension(R.dimen.space_15);
        dimen30 = (int) activity.getResources().getDimension(R.dimen.space_30);
    }

    public int getCount() {
        return dataItems.size();
    }

    public KascExtra getItem(int position) {
        return dataItems.get(position);
    }

    /**
     * The id is the position, so ids change whenever rows are inserted or removed above a row.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are recycled through the ViewHolder tag, so each branch must set visibility, text and
     * colour itself; anything a branch leaves alone keeps the values from the row that last used
     * this view.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KascExtra dataItem = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_kasc_expandable_list_item, parent, false);
            holder = new ViewHolder();
            holder.careerTitle = (TextView) convertView.findViewById(R.id.career_title);
            holder.careerDown = (TextView) convertView.findViewById(R.id.career_font);
            holder.careerBox = (TextView) convertView.findViewById(R.id.career_box);
            holder.knowledgeTitle = (TextView) convertView.findViewById(R.id.knowledge_title);
            holder.knowledgeDegree = (TextView) convertView.findViewById(R.id.knowledge_degree);
            holder.willNot = (TextView) convertView.findViewById(R.id.knowledge_will_not);
            holder.understand = (TextView) convertView.findViewById(R.id.knowledge_understand);
            holder.basicFamiliarity = (TextView) convertView.findViewById(R.id.knowledge_basic_familiarity);
            holder.proficient = (TextView) convertView.findViewById(R.id.knowledge_proficient);
            holder.careerBackground = (LinearLayout) convertView.findViewById(R.id.career_background);
            holder.tabLayout = (LinearLayout) convertView.findViewById(R.id.tab_layout);
            holder.knowledgeBackground = (LinearLayout) convertView.findViewById(R.id.knowledge_background);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Backgrounds are reset first because a recycled view may still carry the grey
        // not-clickable background from another row.
        holder.careerBackground.setBackgroundResource(R.drawable.view_card_background);
        holder.knowledgeBackground.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // Unknown row types fall to default and leave the recycled view unchanged apart from the
        // reset backgrounds.
        switch (dataItem.getType()) {
            case STRING:
                showStringTypeLayout(holder, dataItem, dimen15);
                break;
            case TAB_STRING:
                showStringTypeLayout(holder, dataItem, dimen30);
                break;
            case CAN_SELECT:
                holder.careerBackground.setVisibility(View.VISIBLE);
                holder.knowledgeBackground.setVisibility(View.GONE);
                // Rows that are group-unknown get the smaller 15 indent, and every other checkbox
                // row gets the nested 30 indent.
                setDimen(holder, dataItem.isGroupUnknow() ? dimen15 : dimen30);
                // A child-unknown row shows a fixed label picked by kasc instead of its title:
                // course, knowledge, or career for any other value, including null.
                if (dataItem.isChildUnknow()) {
                    if (kasc == AssessmentItem.ASSESSMENT_COURSE) {
                        holder.careerTitle.setText(R.string.fos_ceping_course_unknow);
                    } else if (kasc == AssessmentItem.ASSESSMENT_KNOWLEDGE) {
                        holder.careerTitle.setText(R.string.assessment_kasc_knowledge_unknown);
                    } else {
                        holder.careerTitle.setText(R.string.assessment_kasc_career_unknown);
                    }
                } else {
                    holder.careerTitle.setText(dataItem.getTitle());
                }
                holder.careerTitle.setTextColor(dataItem.getSelected() ? activity.getResources().getColor(R.color.overseas_assessment_blue) : activity.getResources().getColor(R.color.level_2_color));
                holder.careerBox.setTextColor(dataItem.getSelected() ? activity.getResources().getColor(R.color.overseas_assessment_blue) : activity.getResources().getColor(R.color.level_2_color));
                holder.careerBox.setVisibility(View.VISIBLE);
                // The checkbox is an icon-font glyph held in a string resource, checked or empty
                // according to getSelected.
                holder.careerBox.setText(dataItem.getSelected() ? R.string.fa_check_square_o : R.string.fa_square_o);
                holder.careerDown.setVisibility(View.GONE);
                // Grey marks a row whose parent key is in the activity's not-clickable list; the
                // reset at the top restores the card background when the view is reused.
                if (!isCanClick(dataItem)) {
                    holder.careerBackground.setBackgroundColor(activity.getResources().getColor(R.color.normal_bg_color));
                }
                break;
            case PROFICIENCY:
                setDimen(holder, dimen30);
                holder.careerBackground.setVisibility(View.GONE);
                holder.knowledgeBackground.setVisibility(View.VISIBLE);
                holder.knowledgeTitle.setText(dataItem.getTitle());
                // Listeners are set again on every bind so that they capture this row's dataItem
                // and not the row the recycled view showed before. WILL_NOT removes the item from
                // the activity's saved list, the other three levels add it, and each then rebinds
                // the list.
                holder.willNot.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isCanClick(dataItem)) {
                            dataItem.setProficiency(Proficiency.WILL_NOT);
                            activity.removeDataListItem(dataItem);
                            notifyDataSetChanged();
                        }
                    }
                });
                holder.understand.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isCanClick(dataItem)) {
                            dataItem.setProficiency(Proficiency.UNDERSTAND);
                            activity.addDataList(dataItem);
                            notifyDataSetChanged();
                        }
                    }
                });
                holder.basicFamiliarity.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isCanClick(dataItem)) {
                            dataItem.setProficiency(Proficiency.BASIC_FAMILIARITY);
                            activity.addDataList(dataItem);
                            notifyDataSetChanged();
                        }
                    }
                });
                holder.proficient.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isCanClick(dataItem)) {
                            dataItem.setProficiency(Proficiency.PROFICIENT);
                            activity.addDataList(dataItem);
                            notifyDataSetChanged();
                        }
                    }
                });
                // The scale fills up to the chosen level. For example, BASIC_FAMILIARITY paints
                // understand and basic-familiarity green and leaves proficient white, while
                // WILL_NOT leaves all three white. The will-not segment always keeps
                // left_circle_bg.
                switch (dataItem.getProficiency()) {
                    case WILL_NOT:
                        holder.knowledgeDegree.setText(R.string.assessment_kasc_will_not);
                        holder.willNot.setBackgroundResource(R.drawable.left_circle_bg);
                        holder.understand.setBackgroundColor(activity.getResources().getColor(R.color.assessment_btn_color_bg));
                        holder.basicFamiliarity.setBackgroundColor(activity.getResources().getColor(R.color.assessment_btn_color_bg));
                        holder.proficient.setBackgroundResource(R.drawable.right_circle_white_bg);
                        break;
                    case UNDERSTAND:
                        holder.knowledgeDegree.setText(R.string.assessment_kasc_understand);
                        holder.willNot.setBackgroundResource(R.drawable.left_circle_bg);
                        holder.understand.setBackgroundColor(activity.getResources().getColor(R.color.kasc_green_understand));
                        holder.basicFamiliarity.setBackgroundColor(activity.getResources().getColor(R.color.assessment_btn_color_bg));
                        holder.proficient.setBackgroundResource(R.drawable.right_circle_white_bg);
                        break;
                    case BASIC_FAMILIARITY:
                        holder.knowledgeDegree.setText(R.string.assessment_kasc_basic_familiarity);
                        holder.willNot.setBackgroundResource(R.drawable.left_circle_bg);
                        holder.understand.setBackgroundColor(activity.getResources().getColor(R.color.kasc_green_understand));
                        holder.basicFamiliarity.setBackgroundColor(activity.getResources().getColor(R.color.kasc_green_basic_familiarity));
                        holder.proficient.setBackgroundResource(R.drawable.right_circle_white_bg);
                        break;
                    case PROFICIENT:
                        holder.knowledgeDegree.setText(R.string.assessment_proficient);
                        holder.willNot.setBackgroundResource(R.drawable.left_circle_bg);
                        holder.understand.setBackgroundColor(activity.getResources().getColor(R.color.kasc_green_understand));
                        holder.basicFamiliarity.setBackgroundColor(activity.getResources().getColor(R.color.kasc_green_basic_familiarity));
                        holder.proficient.setBackgroundResource(R.drawable.right_circle_green_bg);
                        break;
                }
                // Greyed rows keep their listeners, but each listener checks isCanClick and does
                // nothing here.
                if (!isCanClick(dataItem)) {
                    holder.knowledgeBackground.setBackgroundColor(activity.getResources().getColor(R.color.normal_bg_color));
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Only the left padding varies; top and bottom are always dimen12 and right is always dimen15.
     */
    private void setDimen(ViewHolder holder, int leftPadding) {
        holder.tabLayout.setPadding(leftPadding, dimen12, dimen15, dimen12);
    }

    /**
     * Draws STRING and TAB_STRING header rows; dimenRes carries a pixel value taken from the
     * fields, not a resource id.
     */
    private void showStringTypeLayout(ViewHolder holder, KascExtra dataItem, int dimenRes) {
        int colorRes = R.color.overseas_assessment_blue;
        setDimen(holder, dimenRes);
        holder.careerBackground.setVisibility(View.VISIBLE);
        holder.knowledgeBackground.setVisibility(View.GONE);
        holder.careerTitle.setText(dataItem.getTitle());
        // Highlight the group when any saved item belongs to it
        boolean isColor = false;
        // Linear scan of the saved list: the header turns blue when any saved item's previous
        // equals this header's key. For example, a header with key "A" and a saved item with
        // previous "A" gives a blue title and arrow. An empty or null key never matches.
        List<KascExtra> list = activity.getSaveDataList();
        searchLoop:
        for (KascExtra saveItem : list) {
            if (!TextUtils.isEmpty(dataItem.getKey()) && dataItem.getKey().equals(saveItem.getPrevious())) {
                // Both labels lead to the same branch, so a match highlights the header whatever
                // its type.
                switch (dataItem.getType()) {
                    case TAB_STRING:
                    default:
                        isColor = true;
                        break searchLoop;
                }
            }
        }
        holder.careerTitle.setTextColor(isColor ? activity.getResources().getColor(R.color.overseas_assessment_blue) : activity.getResources().getColor(R.color.title_color));
        holder.careerDown.setVisibility(View.VISIBLE);
        // For headers getSelected acts as the expanded flag: an up arrow when expanded and a down
        // arrow when collapsed.
        holder.careerDown.setText(dataItem.getSelected() ? R.string.fa_angle_up : R.string.fa_angle_down);
        holder.careerDown.setTextColor(!isColor ? activity.getResources().getColor(R.color.title_color) : activity.getResources().getColor(colorRes));
        holder.careerBox.setVisibility(View.GONE);
    }

    /**
     * A row is clickable unless its parent key is in the activity's not-clickable list;
     * child-unknown rows are clickable in every case.
     */
    private boolean isCanClick(KascExtra dataItem) {
        return !activity.isBelongNotClickableTagList(dataItem.getPrevious()) || dataItem.isChildUnknow();
    }

    /**
     * Linear search of saveItems by key that stops at the first match; it returns false for an
     * empty list.
     */
    private boolean isSelected(String key, List<KascExtra> saveItems) {
        boolean isSelected = false;
        for (KascExtra saveItem : saveItems) {
            if (saveItem.getKey().equals(key)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Inserts children right after their parent: position 2 with three children puts them at 3, 4
     * and 5. This method does not notify, so the caller must call notifyDataSetChanged afterwards.
     */
    public void addData(int position, List<KascExtra> data) {
        dataItems.addAll(position + 1, data);
    }

    /**
     * Collapses a subtree depth first: each item not in the activity's saved list is deselected,
     * its descendants are removed recursively, and then the whole level is removed. Saved items
     * keep their selected flag. Like addData, this does not notify.
     */
    public void removeData(List<KascExtra> data) {
        Iterator<KascExtra> iterator = data.iterator();
        while (iterator.hasNext()) {
            KascExtra kascExtra = iterator.next();
            if (!activity.isBelongSaveDataList(kascExtra)) {
                kascExtra.setSelected(false);
            }
            // Leaf items have no next list, so the recursion stops there.
            if (kascExtra.getNextList() == null) {
                continue;
            }
            removeData(kascExtra.getNextList());
        }
        dataItems.removeAll(data);
    }

    /**
     * Replaces every row with the given list and does not notify.
     */
    public void setData(List<KascExtra> data) {
        dataItems.clear();
        dataItems.addAll(data);
    }

    /**
     * Before showing the top-level rows, marks each child (one level down only) whose key appears
     * in saveData as selected and registers it with the activity. The children are not added as
     * rows; they appear only when their header is expanded with addData.
     */
    public void setData(List<KascExtra> data, List<KascExtra> saveData) {
        dataItems.clear();
        if (saveData != null && saveData.size() > 0) {
            for (KascExtra dataItem : data) {
                if (dataItem.getNextList() != null)
                    for (KascExtra nextData : dataItem.getNextList()) {
                        if (isSelected(nextData.getKey(), saveData)) {
                            nextData.setSelected(true);
                            activity.addDataList(nextData);
                        }
                    }
            }
        }

        dataItems.addAll(data);
    }

    /**
     * Replaces the rows and clears stale selection: items that are not group-unknown are
     * deselected, and so are their children, except for the certification and major assessments.
     * Group-unknown items keep their state.
     */
    public void setDataItems(List<KascExtra> dataItems) {
        this.dataItems.clear();
        for (KascExtra dataItem : dataItems) {
            if (!dataItem.isGroupUnknow()) {
                dataItem.setSelected(false);
                if (kasc != AssessmentItem.ASSESSMENT_CERTIFICATION && kasc != AssessmentItem.ASSESSMENT_MAJOR) {
                    if (dataItem.getNextList() != null) {
                        for (KascExtra kascsDataItem : dataItem.getNextList()) {
                            kascsDataItem.setSelected(false);
                        }
                    }
                }
            }
            this.dataItems.add(dataItem);
        }
    }

    /**
     * Holds the views found once per inflated row, so later binds skip findViewById.
     */
    private class ViewHolder {
        TextView careerTitle;
        TextView careerDown;
        TextView careerBox;
        TextView knowledgeTitle;
        TextView knowledgeDegree;
        TextView willNot;
        TextView understand;
        TextView basicFamiliarity;
        TextView proficient;
        LinearLayout careerBackground;
        LinearLayout tabLayout;
        LinearLayout knowledgeBackground;
    }
}
