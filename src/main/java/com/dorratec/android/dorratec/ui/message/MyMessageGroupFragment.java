/*
 * Shows the user's conversations as a paged list and lets the user open or delete each one. Every
 * load asks MessageApi for one page of `size` entries starting at a cursor. A null cursor comes
 * from resume and pull-to-refresh; it clears the adapter and starts over. The adapter's load()
 * passes its current cursor instead, which appends the next page. Each returned message becomes a
 * MyMessageGroupItem with two actions: one opens the conversation, the other shows a popup of
 * operations. messageApi is only created in onViewCreated, so no load may run before the view
 * exists.
 */
package com.dorratec.android.dorratec.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.MessageApi;
import com.dorratec.android.dorratec.api.MessageParams;
import com.dorratec.android.dorratec.models.MessageExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.Collection;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;

public class MyMessageGroupFragment extends DataFragment {
    public static MyMessageGroupFragment createFragment() {
        return new MyMessageGroupFragment();
    }

    /**
     * Assigned in onViewCreated and null until then; every load and item action depends on it.
     */
    MessageApi messageApi;

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // Paging only continues while a cursor is set; the first page always comes from a
                // null-cursor load started elsewhere.
                if (cursor != null) {
                    loadMessageGroup(cursor);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        super.onRefreshStarted();
        // Passing null reloads from the first page, which also clears the current items.
        loadMessageGroup(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageApi = new MessageApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume, so the list reflects reads or deletes made on
        // the detail screen.
        loadMessageGroup(null);
    }

    /**
     * Fetches one page at the given cursor and turns the result into list items; a null cursor
     * means "replace", any other value means "append".
     */
    final void loadMessageGroup(final String cursor) {
        final MessageParams params = new MessageParams(size, cursor);
        Observable<Collection<MessageExtra>> observable = messageApi.getMessages(params);
        observable = wrapObservable(observable);
        Subscription subscription = observable.subscribe(new Action1<Collection<MessageExtra>>() {
            @Override
            public void call(Collection<MessageExtra> messages) {
                // Only a first-page load wipes the list; later pages are added after the existing
                // items.
                if (cursor == null) {
                    getAdapter().clearItems();
                }

                if (messages != null && messages.size() != 0) {
                    for (final MessageExtra message : messages) {
                        getAdapter().addItem(new MyMessageGroupItem(MyMessageGroupFragment.this, message, new Action1<View>() {
                            @Override
                            public void call(View view) {
                                goInMessage(view, message);
                            }
                        }, new Action2<View, Item>() {
                            @Override
                            public void call(final View view, final Item item) {
                                showPopWindow(R.array.message_system_array, new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        // The popup's selected index is used directly as an enum
                                        // ordinal, so the entries of message_system_array must be
                                        // in the same order as MESSAGE_OPERATION's constants.
                                        MyMessageDetailFragment.MESSAGE_OPERATION operation = MyMessageDetailFragment.MESSAGE_OPERATION.values()[integer];
                                        switch (operation) {
                                            case DELETE:
                                                String message_user = message.getWithUserUuid();
                                                if (!TextUtils.isEmpty(message_user)) {
                                                    // The delete request is sent without waiting for its
                                                    // result, and both its result and its errors are
                                                    // ignored; the row is removed locally right away.
                                                    messageApi.deleteConversation(message_user).subscribe(new Action1<Object>() {
                                                        @Override
                                                        public void call(Object o) {
                                                        }
                                                    }, new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable throwable) {
                                                        }
                                                    });
                                                    getAdapter().removeItem(item);
                                                    // Removing the last conversation closes the whole
                                                    // screen instead of leaving an empty list.
                                                    if (getAdapter().getCount() == 0) {
                                                        getActivity().finish();
                                                    } else {
                                                        getAdapter().notifyDataSetChanged();
                                                    }
                                                }
                                                break;
                                            case LOOK:
                                                goInMessage(view, message);
                                                break;
                                        }
                                    }
                                });
                            }
                        }));
                    }
                    // The next cursor is computed from the current cursor, the page size and how
                    // many messages actually came back.
                    onRefreshComplete(Utils.getNextCursor(cursor, size, messages.size()));
                } else {
                    // An empty or null result adds the empty-state item and reports no next
                    // cursor; on a later page this item is added after the rows already shown.
                    getAdapter().addItem(new MyMessageEmptyItem(MyMessageGroupFragment.this));
                    onRefreshComplete(null);
                }

            }
        });
        // Ties the request to the fragment's stopped state, so a late result is not delivered
        // after the fragment stops.
        unsubscribeWhenStopped(subscription);
    }

    /**
     * Opens a conversation. If the unread badge is visible and the conversation is not a system
     * message, it first hides the badge and tells the server the conversation was read.
     */
    final void goInMessage(View view, MessageExtra message) {
        View number = view.findViewById(R.id.text_message_number);
        if (number.isShown() && !message.isSystemMessage()) {
            number.setVisibility(View.GONE);
            // The read notice is sent without waiting for a reply, and its outcome is ignored; the
            // detail screen opens immediately after.
            messageApi.conversationRead(message.getWithUserUuid(), Utils.getCurrentUUID()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
        MyMessageDetailActivity.startActivity(getActivity(), message.getWithUserUuid(), message.getWithUserName());
    }
}
