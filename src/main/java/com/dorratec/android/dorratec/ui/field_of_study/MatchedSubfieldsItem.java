/*
 * Fills a card with one tappable row per subfield string across all related-subfield groups, each
 * row showing its group's icon and the subfield text. Tapping a row opens HomeActivity for that
 * group's key on the DATABASE page.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.List;

public class MatchedSubfieldsItem extends CardBottomLine {

    private List<FieldOfStudy.RelatedSubfields> CareerExtraList;
    private Context mContext;

    public MatchedSubfieldsItem(Fragment fragment, List<FieldOfStudy.RelatedSubfields> relatedSubfieldsLists) {
        super(fragment, R.layout.view_opportunity_matched_major);
        this.CareerExtraList = relatedSubfieldsLists;
        // The application context is taken once here and used for inflation, so the fragment must
        // already be attached to an activity when the item is built.
        this.mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        LinearLayout parentView = (LinearLayout) convertView.findViewById(R.id.layout_matched_majors);
        // Cleared on every bind so that repeated updateView calls rebuild the rows instead of
        // adding to them.
        parentView.removeAllViews();
        for (final FieldOfStudy.RelatedSubfields relatedSubfields : CareerExtraList) {
            // Groups with null subfields are skipped; e.g. groups with 3, null and 2 subfields
            // give 5 rows, each using the icon of its own group.
            if (relatedSubfields.subfields != null) {
                for (String field : relatedSubfields.subfields) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_matched_major_child, null);
                    TextView textTitle = (TextView) view.findViewById(R.id.text_title);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    Utils.loadImageBasedOnNetworkType(FieldOfStudyExtra.getIconUrl(relatedSubfields.fieldOfStudyKey), icon);
                    parentView.addView(view);
                    textTitle.setText(field);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the group key as the id with a null title, and the DATABASE
                            // name resolves to page 0 in onCreate; the activity is fetched from
                            // the fragment at tap time.
                            HomeActivity.startActivity(fragment.getActivity(), relatedSubfields.fieldOfStudyKey, null, HomeActivity.FieldOfStudyTab.DATABASE.name());
                        }
                    });
                }
            }

        }
    }
}
