/*
 * Fills a card with one row per CareerExtra, each showing the career's name and an icon fetched
 * from a URL built from its key. Rows are rebuilt from the list on each bind, and tapping a row
 * opens this package's HomeActivity with the career's key and name.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.List;

public class MatchedCareerItem extends CardBottomLine
{

    private Context mContext;
    private List<CareerExtra> CareerExtraList;

    public MatchedCareerItem (Fragment fragment  , List<CareerExtra> CareerExtraList)
    {
        super(fragment , R.layout.view_opportunity_matched_major);
        this.CareerExtraList = CareerExtraList;
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView (View view , Item.ItemContext itemContext)
    {
        super.updateView(view , itemContext);
        LinearLayout layout_majors = (LinearLayout) view.findViewById(R.id.layout_matched_majors);
        // Cleared before filling so a rebound view does not keep the previous rows.
        layout_majors.removeAllViews();

        for (final CareerExtra career : CareerExtraList)
        {
            final View view_info = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_opportunity_matched_major_child, null);
            final TextView title = (TextView) view_info.findViewById(R.id.text_title);
            final ImageView logo = (ImageView) view_info.findViewById(R.id.icon);
            // The icon URL comes from the career key alone, and Utils picks how to load it based
            // on the network type.
            Utils.loadImageBasedOnNetworkType(
                    CareerExtra.getIconUrl(career.getKey()) , logo);
            layout_majors.addView(view_info);
            title.setText(career.getName());
            view_info.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View v)
                {
                    // career is final so each listener keeps its own loop element.
                    HomeActivity.startActivity(fragment.getActivity(),career.getKey() ,
                            career.getName());
                }
            });
        }
    }
}
