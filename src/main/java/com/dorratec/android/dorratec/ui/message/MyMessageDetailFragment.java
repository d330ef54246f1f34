/*
 * Pages through the messages exchanged with one user through MessageApi and shows each as a
 * MyMessageDetailItem. loadMessages is the single loader. A null cursor means a fresh first page,
 * used on resume and on pull to refresh, while the adapter's load passes its cursor for the next
 * page. Each response either replaces or extends the list, then the next cursor goes to
 * onRefreshComplete.
 */
package com.dorratec.android.dorratec.ui.message;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.MessageApi;
import com.dorratec.android.dorratec.api.MessageParams;
import com.dorratec.android.dorratec.models.MessageExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.Collection;

import rx.functions.Action1;

// The messages of one conversation, newest first, a page at a time.
public class MyMessageDetailFragment extends DeckFragment {
    /**
     * Must match the key that createFragment writes and onViewCreated reads; it carries the other
     * user's id, which may be null.
     */
    private static final String EXTRA_USER = "with_user";

    // What the menu of a conversation offers, in the order of R.array.message_system_array.
    public enum MESSAGE_OPERATION {
        LOOK, DELETE
    }

    private String withUser;

    public static MyMessageDetailFragment createFragment(String withUser) {
        MyMessageDetailFragment fragment = new MyMessageDetailFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_USER, withUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                // A null cursor is skipped here, since loadMessages treats null as a reload of the
                // first page rather than a next page.
                if (cursor != null) {
                    loadMessages(cursor);
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // withUser is set here, before onResume runs, so the first loadMessages already filters by
        // it.
        withUser = getArguments().getString(EXTRA_USER);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages(null);
    }

    @Override
    public void onRefreshStarted() {
        loadMessages(null);
    }

    private void loadMessages(final String cursor) {
        // size is the page length from DeckFragment; sorting by created in descending order puts
        // the newest message first.
        MessageParams params = new MessageParams(size, cursor);
        params.user = withUser;
        params.sortBy = "created";
        params.descending = true;
        unsubscribeWhenStopped(wrapObservable(new MessageApi().getMessages(params))
                .subscribe(new Action1<Collection<MessageExtra>>() {
                    @Override
                    public void call(Collection<MessageExtra> messages) {
                        // Only a first-page load clears the list; a later page is appended.
                        if (cursor == null) {
                            getAdapter().clearItems();
                        }
                        for (MessageExtra message : messages) {
                            getAdapter().addItem(new MyMessageDetailItem(MyMessageDetailFragment.this, message));
                        }
                        // The empty card appears only when the first page comes back with nothing;
                        // an empty later page adds nothing.
                        if (cursor == null && messages.isEmpty()) {
                            getAdapter().addItem(new MyMessageEmptyItem(MyMessageDetailFragment.this));
                        }
                        // Utils.getNextCursor works out the next cursor from the cursor used, size
                        // and the number of messages received; it is passed on only after the list
                        // is updated.
                        onRefreshComplete(Utils.getNextCursor(cursor, size, messages.size()));
                    }
                }));
    }
}
