/*
 * Shows a read-more list of people, each row with a name, an avatar and introduction text.
 * updateView rebuilds the rows from personList on each bind, and while collapsed only the first
 * preview people are added. setReadMore then receives the rows that were added.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Person;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;

import java.util.List;

public class ParagonsListItem extends ReadMoreListItem
{

    private List<Person> personList;
    private Context mContext;

    public ParagonsListItem (Fragment fragment , List<Person> personList , int preview)
    {
        super(fragment , false , true);
        this.personList = personList;
        this.preview = preview;
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView (View view , Item.ItemContext itemContext)
    {
        super.updateView(view , itemContext);
        LinearLayout layout_read_more = (LinearLayout) view.findViewById(R.id.layout_read_more);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.middle);
        root.removeAllViews();
        // Example: preview 2 with five people sets isShowMore; collapsed, the loop breaks on the
        // third person after adding two rows.
        isShowMore = personList.size() > preview;
        for (Person person : personList)
        {
            final View view_info = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_field_of_study_person, root, false);
            // Sets the row's info area to white whatever background the layout gives it.
            view_info.findViewById(R.id.layout_info)
                    .setBackgroundColor(fragment.getResources().getColor(R.color.white));
            ((TextView) view_info.findViewById(R.id.user_name)).setText(person.name);
            final ImageView head = (ImageView) view_info.findViewById(R.id.head);
            // TextUtils.isEmpty treats both null and an empty string as missing, so either one
            // falls back to the bundled account drawable.
            if (!TextUtils.isEmpty(person.image))
            {
                Utils.loadImageBasedOnNetworkType(person.image , head);
            } else
            {
                Utils.loadImageByDrawable(R.drawable.ic_left_account , head);
            }
            final TextView txt_content = (TextView) view_info.findViewById(R.id.txt_content);
            txt_content.setText(person.introduction);
            // Each row is inflated and filled before this check, so the first row past the preview
            // limit is built and then dropped when the loop breaks.
            if (isExpanded || root.getChildCount() < preview)
            {
                root.addView(view_info);
            } else
            {
                break;
            }
        }
        setReadMore(layout_read_more , isShowMore , view , itemContext , root);
        view.findViewById(R.id.list_top_line).setVisibility(View.GONE);
        view.findViewById(R.id.read_more_top_padding_line).setVisibility(View.GONE);
    }
}
