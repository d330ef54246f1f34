/*
 * Renders a career's task list as rows inside a read-more card, each labelled as a core or
 * supplementary task by its importance score. The parent ReadMoreListItem holds the preview count,
 * the expanded flag and the read-more button wiring; this item fills in the rows and tells the
 * parent whether more rows exist than the preview shows.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Career;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;

import java.util.List;

public class TaskListItem extends ReadMoreListItem {
    /**
     * Kept whole; which rows show is decided on each updateView call.
     */
    private List<Career.InfoTask> infoTaskList;
    private Context mContext;

    public TaskListItem(Fragment fragment, List<Career.InfoTask> infoTaskList,
                        int preview) {
        super(fragment, false, true);
        this.infoTaskList = infoTaskList;
        this.preview = preview;
        // Uses the application context, so the inflater does not hold on to the fragment's
        // activity.
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View view, Item.ItemContext ic) {
        super.updateView(view, ic);
        LinearLayout readMoreButton = (LinearLayout) view
                .findViewById(R.id.layout_read_more);
        LinearLayout listTagsLayout = (LinearLayout) view
                .findViewById(R.id.middle);
        // Clears rows from any earlier call on the same view, so that rows are not stacked when
        // the view is updated again.
        listTagsLayout.removeAllViews();
        // With 8 tasks and a preview of 3, this is true and the read-more button is offered.
        isShowMore = infoTaskList.size() > preview;
        int i=0;
        for (Career.InfoTask infoTask : infoTaskList) {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.view_career_importance, listTagsLayout, false);
            TextView tv = (TextView) v.findViewById(R.id.title);
            // The threshold is strictly above 50: importance 51 is labelled core in red, while 50
            // is supplementary in the level-2 colour.
            tv.setText(infoTask.importance > 50 ? fragment
                    .getString(R.string.career_core) : fragment
                    .getString(R.string.career_supplement));
            tv.setTextColor(infoTask.importance > 50 ? fragment.getResources()
                    .getColor(R.color.red) : fragment.getResources()
                    .getColor(R.color.level_2_color));
            TextView textView = (TextView) v.findViewById(R.id.txt_content);
            textView.setText(infoTask.description);
            // When collapsed, rows are added until the preview count is reached; the counter i
            // stops the loop once five rows are added, whether or not the card is expanded.
            if(isExpanded||listTagsLayout.getChildCount() < preview){
                if(i!=5){
                    listTagsLayout.addView(v);
                    i++;
                }else{
                    break;
                }
            }
        }

        setReadMore(readMoreButton, isShowMore, view, ic, listTagsLayout);
        view.findViewById(R.id.list_top_line).setVisibility(View.GONE);
        view.findViewById(R.id.read_more_top_padding_line).setVisibility(View.GONE);
    }
}
