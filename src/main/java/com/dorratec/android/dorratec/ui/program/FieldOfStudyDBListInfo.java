/*
 * Renders a list of sub-field names into a card. While collapsed it shows only the first PREVIEW
 * rows; the load-more control flips isExpanded and redraws the same view through updateView.
 * Tapping a row that has a non-empty name opens FieldOfStudySubItemsActivity with this card's id,
 * that row's name and subFieldsKey.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import java.util.List;

public class FieldOfStudyDBListInfo extends CardItem {
    private List<ProgramApi.FieldOfStudyDataJson.SubFields> data;


    /**
     * Kept on the item rather than the view, so the collapsed or expanded choice carries over each
     * later updateView on this item.
     */
    boolean isExpanded = false;
    private static final int PREVIEW = 5;
    String id;
    int subFieldsKey;

    public FieldOfStudyDBListInfo(Fragment fragment, List<ProgramApi.FieldOfStudyDataJson.SubFields> data, String id, int subFieldsKey) {
        super(fragment, R.layout.card_fos_list_info);
        this.data = data;
        this.id = id;
        this.subFieldsKey = subFieldsKey;

    }


    @Override
    public void updateView(final View view, final ItemContext context) {
        // fill in the data
        LinearLayout cardInfo = (LinearLayout) view.findViewById(R.id.card_info);
        // Clearing first keeps a redraw, such as the one from the load-more click, from adding the
        // rows a second time.
        cardInfo.removeAllViews();

        for (final ProgramApi.FieldOfStudyDataJson.SubFields fields : data) {
            View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_program_sub_item, cardInfo, false);
            TextView textField = ((TextView) (v.findViewById(2131624051)));
            textField.setText(fields.name);
            // Rows are added only inside this branch, so the child count stops at PREVIEW while
            // collapsed. With 8 entries, rows 1 to 5 are added and rows 6 to 8 are inflated but
            // dropped; once expanded, all 8 are added.
            if (isExpanded || cardInfo.getChildCount() < PREVIEW) {
                v.findViewById(2131624003).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(fields.name)) {
                            FieldOfStudySubItemsActivity.startActivity(fragment.getActivity(), id, fields.name, subFieldsKey);
                        }
                    }
                });
                cardInfo.addView(v);
            }

        }
        ViewGroup loadmore = (ViewGroup) view.findViewById(R.id.loadmore);
        // The control shows only while collapsed with more entries than PREVIEW. With 8 entries it
        // shows; with exactly 5 it is gone.
        loadmore.setVisibility(!isExpanded && data.size() > PREVIEW ? View.VISIBLE : View.GONE);
        loadmore.findViewById(R.id.load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws with the same view and context captured in this call, so the rows and
                // the control's visibility are recomputed from the new state.
                isExpanded = !isExpanded;
                updateView(view, context);
            }
        });
    }
}
