/*
 * The list of the ask-question screen. By default it shows the label item; while a title query is
 * present, it shows existing threads matching that query. onSearch stores the query, bumps a
 * generation counter and posts a message. The handler then either restores the label item, for an
 * empty query, or starts a first-page search. Each search captures the generation, so responses
 * for superseded queries are dropped. Later pages come through the adapter's load with a cursor.
 * labelView builds toggleable chips whose taps update the activity's final label list and the
 * label item's text.
 */
package com.dorratec.android.dorratec.ui.threads.add;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.threads.search.TitleResultItem;

import java.util.List;

import rx.functions.Action1;

public class TitleFragment extends DeckFragment {
    private String query;
    /**
     * Incremented by each onSearch. Results are accepted only while their captured value still
     * equals it.
     */
    private int searchGeneration;
    private AskQuestionActivity activity;
    public AskLabelItem labelItem;

    public static TitleFragment createFragment() {
        return new TitleFragment();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the search or reset runs
     * there after onSearch returns. The message content is ignored.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (TextUtils.isEmpty(query)) {
                hideSearchContent();
            } else {
                loadQuestion(null);
            }
        }
    };

    private void loadQuestion(final String cursor) {
        // For example, a search for "a" captures 1. The user then types "ab", which makes the
        // counter 2, so the late result for "a" returns early.
        final int generation = searchGeneration;
        // size here is the DeckFragment page size.
        ThreadParams params = new ThreadParams(size, cursor);
        params.query = query;
        params.is_exclude_tags = true;
        params.include_pinned = true;
        params.with_content = true;
        this.unsubscribeWhenStopped(wrapObservable(new ThreadApi().searchThread(params, false))
                .subscribe(new Action1<List<ThreadExtra>>() {
                    @Override
                    public void call(List<ThreadExtra> threads) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        // A first page, with a null cursor, replaces everything, including the
                        // label item, and shows the search title.
                        if (cursor == null) {
                            getAdapter().clearItems();
                            activity.showSearchTitle(true);
                        }
                        if (!getActivity().isFinishing()) {
                            int size = 0;
                            if (threads != null && threads.size() > 0) {
                                size = threads.size();
                                for (ThreadExtra extra : threads) {
                                    getAdapter().addItem(new TitleResultItem(TitleFragment.this, extra.getTitle(), extra.getNumReplies(), extra.getId()));
                                }
                            }
                            // The next cursor comes from Utils.getNextCursor, given the current
                            // cursor, the requested page size and the number received. The local
                            // size shadows the field, hence TitleFragment.this.size for the page
                            // size.
                            onRefreshComplete(Utils.getNextCursor(cursor, TitleFragment.this.size, size));
                        }
                    }
                }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // Paging happens only with a cursor and a non-empty query, so the label view never
                // triggers a search.
                if (cursor != null && !TextUtils.isEmpty(query)) {
                    loadQuestion(cursor);
                }
            }
        };
    }

    /**
     * Restores the default list: the search title is hidden and only the label item is shown.
     */
    public void hideSearchContent() {
        activity.showSearchTitle(false);
        getAdapter().clearItems();
        getAdapter().addItem(labelItem);
        onRefreshComplete();
    }

    /**
     * innerTag sets the chip's initial selected look through setLabelBackground.
     */
    public View labelView(final String labelName, boolean innerTag) {
        LayoutInflater inflate = LayoutInflater.from(getActivity().getApplicationContext());
        View view = inflate.inflate(R.layout.view_thread_ask_label, null);
        final TextView label = (TextView) view.findViewById(R.id.text_label);
        label.setText(labelName);
        activity.setLabelBackground(label, innerTag);
        view.findViewById(R.id.layout_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String labelString = label.getText().toString();
                // The selected state is read from the label's tag. Boolean.parseBoolean yields
                // true only for "true" (any case), so any other tag counts as unselected, and a
                // null tag throws. Selected chips are deselected and removed; others are selected
                // and added.
                if (Boolean.parseBoolean(label.getTag().toString())) {
                    activity.setLabelBackground(label, false);
                    activity.removeFinalLabelList(labelString);
                } else {
                    activity.setLabelBackground(label, true);
                    activity.addFinalLabelList(labelString);
                }
                // Refreshes the add or alter text and lets the activity re-evaluate its next step.
                labelItem.changeLabelText();
                activity.onNextStep();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverts the isDragging set to true in onViewCreated.
        isDragging = false;
    }

    public void onSearch(String query) {
        this.query = query;
        searchGeneration++;
        // Each query change bumps the generation before posting, so any in-flight result is
        // discarded.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        // activity is assigned only for an AskQuestionActivity host. The calls below assume it
        // was.
        if (getActivity() instanceof AskQuestionActivity) {
            activity = (AskQuestionActivity) getActivity();
            activity.setTitle(R.string.ask_question);
            activity.onNextStep();
        }
        activity.showQuestionTitle(true);
        // labelItem is created only here, so hideSearchContent and chip taps must not run before
        // the view exists.
        labelItem = new AskLabelItem(this);
        getAdapter().addItem(labelItem);
        onRefreshComplete();
    }
}
