/*
 * Renders a career's relevant abilities as rows in a read-more card. Each row is labelled core in
 * red when importance is above 50 and supplement otherwise, followed by its description. The
 * inherited preview and isExpanded fields decide how many rows are added, and setReadMore then
 * receives the read-more layout with isShowMore.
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

public class AbilitiesListItem extends ReadMoreListItem {

    private List<Career.InfoRelevantAbilities> abilities;
    private Context mContext;

    /**
     * The application context is kept for inflating rows, so the fragment must already be attached
     * to an activity.
     */
    public AbilitiesListItem(Fragment fragment, List<Career.InfoRelevantAbilities> abilities, int preview) {
        super(fragment, false, true);
        this.abilities = abilities;
        this.preview = preview;
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View v, Item.ItemContext context) {
        super.updateView(v, context);
        LinearLayout layoutReadMore = (LinearLayout) v.findViewById(R.id.layout_read_more);
        LinearLayout middleLayout = (LinearLayout) v.findViewById(R.id.middle);
        middleLayout.removeAllViews();

        // The read-more control depends only on the list being longer than preview, not on the
        // five-row cap below.
        isShowMore = abilities.size() > preview;
        int i = 0;
        for (Career.InfoRelevantAbilities ability : abilities) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.view_career_importance, middleLayout, false);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(ability.importance.intValue() > 50 ? fragment.getString(R.string.career_core) : fragment.getString(R.string.career_supplement));
            title.setTextColor(ability.importance.intValue() > 50 ? fragment.getResources().getColor(R.color.red) : fragment.getResources().getColor(R.color.level_2_color));

            TextView content = (TextView) view.findViewById(R.id.txt_content);
            content.setText(ability.description);

            // Rows are added while expanded or until preview rows exist, but never more than five,
            // because i counts added rows and the loop stops at 5. Example: preview 3 and 7
            // abilities gives 3 rows collapsed and 5 expanded.
            if ((isExpanded || middleLayout.getChildCount() < preview) && i != 5) {
                middleLayout.addView(view);
                i++;
            } else {
                break;
            }
        }

        setReadMore(layoutReadMore, isShowMore, v, context, middleLayout);

        v.findViewById(R.id.list_top_line).setVisibility(View.GONE);
        v.findViewById(R.id.read_more_top_padding_line).setVisibility(View.GONE);
    }
}
