/*
 * Shows an institute's opportunity programs as a horizontally scrolling strip inside one deck row.
 * The item builds an OpportunityAdapter over the given list when constructed. updateView attaches
 * a fresh horizontal LinearLayoutManager and that adapter to the RecyclerView in the row layout.
 * The adapter binds each ProgramExtra into view_institute_opportunity, showing its name, an
 * optional deadline, and type and position grids filled by the model, and a tap opens the
 * program's HomeActivity by id.
 */
package com.dorratec.android.dorratec.ui.institute.china;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.program.HomeActivity;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

public class ChinaDBOpportunityItem extends LayoutItem {
    /**
     * Stays null when the fragment was not added at construction time; updateView then leaves the
     * RecyclerView without an adapter.
     */
    private OpportunityAdapter adapter;

    public ChinaDBOpportunityItem(Fragment fragment, List<ProgramExtra> opportunities) {
        super(fragment, R.layout.view_institute_opportunity_horizontally);
        if (fragment.isAdded()) {
            adapter = new OpportunityAdapter(opportunities, fragment.getActivity().getApplicationContext());
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        RecyclerView opportunityView = (RecyclerView) view.findViewById(R.id.layout_tags);
        // A new horizontal manager is created on every bind and replaces whatever manager the view
        // held.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        opportunityView.setLayoutManager(layoutManager);
        if (adapter != null) {
            opportunityView.setAdapter(adapter);
        }
    }


    /**
     * Non-static inner class, so it reads the enclosing item's fragment for the deadline text, the
     * card grids and the click target.
     */
    class OpportunityAdapter extends RecyclerView.Adapter<OpportunityAdapter.ViewHolder> {
        private List<ProgramExtra> list = new ArrayList<>();
        private Context mContext;

        OpportunityAdapter(List<ProgramExtra> opportunities, Context context) {
            // Keeps the caller's list reference, replacing the empty ArrayList initializer; a null
            // list would fail in getItemCount.
            list = opportunities;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ProgramExtra opportunity = list.get(position);
            holder.title.setText(opportunity.getName());
            String dateline = opportunity.getOpportunityData(fragment);
            // Visibility is set in both branches because RecyclerView reuses holders across
            // positions, so a hidden deadline row could otherwise stay hidden for the next
            // program.
            if (TextUtils.isEmpty(dateline)) {
                holder.layoutDeadline.setVisibility(View.GONE);
            } else {
                holder.layoutDeadline.setVisibility(View.VISIBLE);
                holder.deadline.setText(dateline);
            }
            opportunity.initCardItem(holder.layoutType, holder.positionList, fragment.getActivity().getApplicationContext());
            holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // opportunity is final, so each listener opens the program bound at this
                    // position when the holder was bound.
                    HomeActivity.startActivity(fragment.getActivity(), opportunity.getId());
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the application context and no parent, so the layout root's own layout
            // parameters are not applied.
            View view = View.inflate(mContext, R.layout.view_institute_opportunity, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            LinearLayout layoutDeadline;
            TextView deadline;
            FixGridLayout layoutType;
            FixGridLayout positionList;
            LinearLayout layoutRoot;

            /**
             * Each child is looked up once per holder, so onBindViewHolder can reuse the fields
             * without searching the view tree again.
             */
            ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                layoutDeadline = (LinearLayout) itemView.findViewById(R.id.layout_deadline);
                deadline = (TextView) itemView.findViewById(R.id.deadline);
                layoutType = (FixGridLayout) itemView.findViewById(R.id.layout_type);
                positionList = (FixGridLayout) itemView.findViewById(R.id.layout_position);
                layoutRoot = (LinearLayout) itemView.findViewById(R.id.layout_root_view);

            }
        }
    }
}
