/*
 * Builds a deck row that shows question threads side by side in a horizontal RecyclerView,
 * optionally with each thread's replies under its title. The constructor works out paddings and
 * builds the adapter once, and only while the fragment is attached. updateView then applies the
 * padding and attaches a new horizontal layout manager and that adapter each time the row is
 * bound. ThreadAdapter inflates one card per thread, fills its reply area through
 * ThreadExtra.getReplyItem, and opens the thread screen on a tap. The adapter reads the enclosing
 * item's isShowReplies and fragment, so it shares that state with the row.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.ArrayList;
import java.util.List;

public class ChinaDBQAItem extends LayoutItem {
    /**
     * Left padding in pixels for qa_layout; stays 0 when the fragment was not attached at
     * construction.
     */
    private int paddingLeft;
    private int paddingBottom;
    /**
     * Null when the fragment was not added at construction, in which case updateView leaves the
     * RecyclerView without an adapter.
     */
    private ThreadAdapter adapter;
    private boolean isShowReplies;

    public ChinaDBQAItem(Fragment fragment, List<ThreadExtra> threads, boolean isShowReplies, boolean isTopItem) {
        super(fragment, R.layout.view_institute_qa_horizontally);

        this.isShowReplies = isShowReplies;
        // Resources and the activity are reached through the fragment, so they are only read while
        // it is attached; otherwise paddings stay 0 and no adapter exists.
        if (fragment.isAdded()) {
            // A top item gets space_15 on the left and no bottom padding; any other item gets
            // space_10 on the left and space_15 at the bottom.
            paddingLeft = fragment.getResources().getDimensionPixelOffset(isTopItem ? R.dimen.space_15 : R.dimen.space_10);
            paddingBottom = isTopItem? 0 :fragment.getResources().getDimensionPixelOffset(R.dimen.space_15);
            adapter = new ThreadAdapter(threads, fragment.getActivity().getApplicationContext());
        }
    }


    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        LinearLayout tags_layout = (LinearLayout) view.findViewById(R.id.qa_layout);

        tags_layout.setPadding(paddingLeft, 0, 0, paddingBottom);
        RecyclerView tags_Recycler = (RecyclerView) view.findViewById(R.id.layout_tags);
        // A layout manager can serve only one RecyclerView, so a fresh one is made for every bind.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(fragment.getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tags_Recycler.setLayoutManager(mLayoutManager);
        if (adapter != null)
            tags_Recycler.setAdapter(adapter);
    }

    class ThreadAdapter extends RecyclerView.Adapter<ThreadAdapter.ViewHolder> {

        private List<ThreadExtra> list = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        ThreadAdapter(List<ThreadExtra> threads, Context context) {
            // Keeps the caller's list reference, replacing the empty list from the field
            // initializer.
            this.list = threads;
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public ThreadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = mLayoutInflater.inflate(R.layout.view_institute_qa_item, parent, false);
            ChinaDBQAItem.ThreadAdapter.ViewHolder vh = new ChinaDBQAItem.ThreadAdapter.ViewHolder(v);

            return vh;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ThreadExtra thread = list.get(position);
            holder.title.setText(thread.getTitle().trim());

            // Replies appear only when the row allows them and the thread has at least one;
            // otherwise the container is hidden.
            if (thread.getReplies() != null && thread.getReplies().size() > 0 && isShowReplies) {
                holder.middle.setVisibility(View.VISIBLE);
                // A recycled holder still carries the reply views of its previous thread, so they
                // are cleared before refilling.
                holder.middle.removeAllViews();
                for (com.dorratec.android.dorratec.api.models.Thread.FullPost post : thread.getReplies()) {
                    View anchor = mLayoutInflater.inflate(R.layout.view_threads_reply, null);
                    TextView title = (TextView) anchor.findViewById(R.id.replies_title);
                    title.setMaxLines(3);
                    View view = thread.getReplyItem(fragment.getActivity(), anchor, post, thread.getId(), null);
                    // A null reply view ends the loop, so later replies are skipped while earlier
                    // ones stay shown.
                    if (view == null) {
                        break;
                    }
                    holder.middle.addView(view);
                }
            } else {
                holder.middle.setVisibility(View.GONE);
            }

            // A new listener per bind captures the thread at this position, so a recycled card
            // opens the right thread.
            holder.topQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(fragment.getActivity(), thread.getId());
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ViewGroup middle;
            LinearLayout topQuestion;

            ViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.title);
                middle = (ViewGroup) v.findViewById(R.id.middle);
                topQuestion = (LinearLayout) v.findViewById(R.id.top_question);
            }
        }

    }
}
