/*
 * Shows a list of offers as fixed-width cards in a horizontal RecyclerView inside a deck item. The
 * adapter is created once from the list in the constructor. It is attached again, with a fresh
 * horizontal layout manager, each time updateView binds the item's view. Each card shows the
 * decision ribbon, the program name and the decision date, and tapping it opens the offers
 * screen's OfferDialogFragment for that offer.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

// The institute's offers in a row that scrolls sideways; a card opens the offer's dialog.
public class OfferItem extends LayoutItem {
    /**
     * Built once, so every rebind of the item reuses the same adapter and list.
     */
    private OfferAdapter adapter;

    public OfferItem(Fragment fragment, List<OfferExtra> list) {
        super(fragment, R.layout.view_institute_qa_horizontally);
        // Cards are inflated with the application context rather than the activity.
        adapter = new OfferAdapter(list, fragment.getActivity().getApplicationContext());
    }

    @Override
    public void updateView(View rootView, Item.ItemContext itemContext) {
        super.updateView(rootView, itemContext);
        RecyclerView view = (RecyclerView) rootView.findViewById(R.id.layout_tags);
        // A new layout manager is made on each bind, since one LayoutManager instance cannot be
        // attached to two RecyclerViews at once; the horizontal orientation makes the row scroll
        // sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {
        /**
         * Used as given: the count and every bind read straight from this list.
         */
        private List<OfferExtra> list;
        private Context mContext;

        OfferAdapter(List<OfferExtra> list, Context context) {
            this.list = list;
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * decision and date are the two texts on the ribbon, name is the program name.
             */
            TextView decision, name, date;

            ViewHolder(View view) {
                super(view);
                decision = (TextView) view.findViewById(R.id.ribbon_text);
                name = (TextView) view.findViewById(R.id.name);
                date = (TextView) view.findViewById(R.id.ribbon_time);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, the card has no layout params, so its width, height and
            // gap are set here.
            View view = View.inflate(mContext, R.layout.view_foreign_institute_offer, null);
            // Each card has the fixed width foreign_institute_case_w and fills the row's height;
            // the right margin spaces the cards apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.getResources()
                    .getDimensionPixelOffset(R.dimen.foreign_institute_case_w),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.space_15);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.square_frame_bg);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final OfferExtra offer = list.get(position);
            String decision = offer.getDecision();
            // The decision string picks both the ribbon colour and its label through OfferExtra's
            // static lookups.
            holder.decision.setBackgroundResource(OfferExtra.getDecisionRibbonColorResource(decision));
            holder.decision.setText(OfferExtra.getDecisionStringResource(decision));
            holder.name.setText(offer.getProgramName(offer.getProgram()));
            holder.date.setText(offer.getDecisionDate());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fully qualified because this file's own class is also named OfferItem; the
                    // dialog comes from the offers package.
                    com.dorratec.android.dorratec.ui.offers.OfferItem.OfferDialogFragment dialog =
                            new com.dorratec.android.dorratec.ui.offers.OfferItem.OfferDialogFragment();
                    dialog.SetOffer(offer);
                    // Shown through the hosting activity's support fragment manager under the tag
                    // "offer".
                    dialog.show(fragment.getActivity().getSupportFragmentManager(), "offer");
                }
            });
        }
    }
}
