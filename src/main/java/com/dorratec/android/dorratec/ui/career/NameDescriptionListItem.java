/*
 * Lists name and description pairs as rows in a read-more card, optionally numbered and optionally
 * separated by a line. updateView rebuilds the rows on each bind, adding at most preview rows
 * while collapsed and never more than five in total. It then calls setReadMore with the rows that
 * were added.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.NameDescription;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;

import java.util.List;

public class NameDescriptionListItem extends ReadMoreListItem
{

    private Context mContext;
    private List<NameDescription> nameDescriptionList;
    private boolean isShowOrder;
    /**
     * Controls both the per-row line and, inversely, the padding line above the read-more control,
     * so one of the two separators is shown.
     */
    private boolean isShowLine;

    public NameDescriptionListItem (Fragment fragment ,
                                    List<NameDescription> nameDescriptionList , boolean isShowOrder ,
                                    int preview , boolean isShowLine)
    {
        super(fragment , false , true);
        this.nameDescriptionList = nameDescriptionList;
        this.isShowOrder = isShowOrder;
        this.preview = preview;
        this.isShowLine = isShowLine;
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView (View view , Item.ItemContext itemContext)
    {
        super.updateView(view , itemContext);
        LinearLayout layout_read_more = (LinearLayout) view.findViewById(R.id.layout_read_more);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.middle);
        root.removeAllViews();
        // Decided from the full list size, independently of the five-row cap below.
        isShowMore = nameDescriptionList.size() > preview;
        int index = 1;
        for (NameDescription nameDescription : nameDescriptionList)
        {
            final View view_info = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_career_content, root, false);
            view_info.findViewById(R.id.line)
                    .setVisibility(isShowLine ? View.VISIBLE : View.GONE);
            final TextView title = (TextView) view_info.findViewById(R.id.title);
            // With numbering on, the third entry reads "3." followed by its name.
            title.setText((isShowOrder ? index + "." : "") + nameDescription.name);
            final TextView txt_content = (TextView) view_info.findViewById(R.id.txt_content);
            txt_content.setText(nameDescription.description);
            // index is one-based and is incremented only after a row is added, so reaching 6 means
            // five rows are already in place and the loop stops even when expanded. Example:
            // preview 3 with eight entries shows three rows collapsed and five expanded.
            if ((isExpanded || root.getChildCount() < preview) && index != 6)
            {
                root.addView(view_info);
            } else
            {
                break;
            }
            index++;
        }
        setReadMore(layout_read_more , isShowMore , view , itemContext , root);

        view.findViewById(R.id.list_top_line).setVisibility(View.GONE);
        view.findViewById(R.id.read_more_top_padding_line)
                .setVisibility(isShowLine ? View.GONE : View.VISIBLE);
    }
}
