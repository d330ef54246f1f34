/*
 * Renders a map of entries as a collapsible list of tappable text rows inside the read-more card
 * supplied by ReadMoreListItem. updateView rebuilds the rows from dataMap on every bind, showing
 * only the first preview rows until the card is expanded. Each row opens a screen chosen by
 * jumpTab, passing the entry key, and for the course and field-of-study screens also the value
 * shown as the row title. The preview count and expanded state live in inherited fields, and
 * setReadMore is called after the rows are added so it sees the final child list.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;

import java.util.Map;

public class JumpListItem extends ReadMoreListItem
{

    private Context mContext;
    /**
     * Each key is passed to the destination screen on tap, and each value is the text shown on the
     * row. Row order follows the iteration order of the map passed in.
     */
    private Map<String, String> dataMap;
    private JumpTab jumpTab;

    public JumpListItem (Fragment fragment, Map<String, String> dataMap, int preview, JumpTab jumpTab)
    {
        super(fragment , false , true);
        this.dataMap = dataMap;
        this.preview = preview;
        this.jumpTab = jumpTab;
        mContext = fragment.getActivity().getApplicationContext();
    }

    /**
     * Selects which screen a row tap opens; each constant has its own case in the click handler
     * below.
     */
    public enum JumpTab
    {
        COURSE,
        FOS,
        QA,
        WEB;
    }

    @Override
    public void updateView (View view , Item.ItemContext itemContext)
    {
        super.updateView(view , itemContext);
        LinearLayout layout_read_more = (LinearLayout) view.findViewById(R.id.layout_read_more);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.middle);
        // Clearing first keeps rows from piling up when the same view is rebound or re-expanded.
        root.removeAllViews();
        // Example: preview 3 with five entries sets isShowMore, so the read-more control can offer
        // the two hidden rows.
        isShowMore = dataMap.size() > preview;
        for (final Map.Entry<String , String> entry : dataMap.entrySet())
        {
            // Inflating against root without attaching gives the row layout params from the
            // LinearLayout while letting the loop decide whether to add it.
            final View view_info = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_career_related_info, root, false);
            final TextView title = (TextView) view_info.findViewById(R.id.name);
            title.setText(entry.getValue());
            view_info.findViewById(R.id.logo).setVisibility(View.GONE);
            // Counting the children already added caps the collapsed list: with preview 3 the
            // fourth entry finds three children and the loop breaks. Once expanded, every entry is
            // added.
            if (isExpanded || root.getChildCount() < preview)
            {
                view_info.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick (View v)
                    {
                        // entry is declared final so each listener keeps its own map entry after
                        // the loop moves on.
                        switch (jumpTab)
                        {
                        case QA:
                            com.dorratec.android.dorratec.ui.thread
                                    .HomeActivity.startActivity(fragment.getActivity(),
                                    entry.getKey());
                            break;
                        case WEB:
                            WebViewActivity.startActivity(
                                    fragment.getActivity() , entry.getKey());
                            break;
                        case COURSE:
                            com.dorratec.android.dorratec.ui.course_core.HomeActivity
                                    .startActivity(fragment.getActivity() , entry
                                        .getKey() , entry.getValue());
                            break;
                        case FOS:
                            com.dorratec.android.dorratec.ui.field_of_study.HomeActivity
                                        .startActivity(fragment.getActivity() , entry
                                            .getKey() , entry.getValue());
                            break;
                        }
                    }
                });
                root.addView(view_info);
            } else
            {
                break;
            }
        }
        // Runs after the loop so the read-more control is set up against the rows actually added.
        setReadMore(layout_read_more , isShowMore , view , itemContext , root);
        view.findViewById(R.id.list_top_line).setVisibility(View.GONE);
        view.findViewById(R.id.read_more_top_padding_line).setVisibility(View.GONE);
        view.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);
    }
}
