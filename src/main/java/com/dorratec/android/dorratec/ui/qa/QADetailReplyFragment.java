/*
 * Loads one question and renders a single answer from it as a list of deck items. onViewCreated
 * reads the ids from the arguments, and every onResume calls loadQADetail, which fetches the
 * question, picks the answer whose id equals replyId, pushes title and bottom-bar state to the
 * host activity and rebuilds the list. The loaded question is kept in qaData, which the activity
 * reads for sharing and which decides whether a failure replaces the list with a retry item. The
 * adapter's own load is empty, so all content comes from loadQADetail.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import rx.functions.Action0;
import rx.functions.Action1;

public class QADetailReplyFragment extends DeckFragment {

    String id;
    String replyId;
    QAExtra qaData;

    /**
     * Stores both ids under the activity's keys so onViewCreated can read them back from the
     * arguments.
     */
    public static QADetailReplyFragment createFragment(String id, String replyId) {
        QADetailReplyFragment fragment = new QADetailReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(QADetailReplyActivity.EXTRA_ID, id);
        bundle.putString(QADetailReplyActivity.REPLY_ID, replyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    final void loadQADetail(final String id) {
        unsubscribeWhenStopped(
                wrapObservable(QATagApi.getQADetail(id, true))
                        .subscribe(new Action1<QAExtra>() {
                            @Override
                            public void call(final QAExtra qa) {
                                // A null result leaves the current list and qaData untouched.
                                if (qa != null) {
                                    qaData = qa;
                                    // Clearing first makes each resume rebuild the list instead of
                                    // appending a second copy.
                                    getAdapter().clearItems();
                                    getAdapter().addItem(new PlaceholderItem(QADetailReplyFragment.this,
                                                    getResources().getDimensionPixelSize(R.dimen.new_content_header_padding)
                                            )
                                    );
                                    QATagApi.Threads.Replies replies = null;
                                    if (qa.getReplies() != null) {
                                        for (QATagApi.Threads.Replies replies1 : qa.getReplies()) {
                                            if (replies1 != null
                                                    && replyId != null
                                                    && replies1.id != null
                                                    && replies1.id.equals(replyId)) {
                                                replies = replies1;
                                                break;
                                            }
                                        }
                                    }
                                    // Without a matching answer only the two placeholders are
                                    // added, and the activity's title and bottom bar stay unset.
                                    if (replies != null) {
                                        // Title and bottom bar are pushed only when hosted by
                                        // QADetailReplyActivity and the answer has an author.
                                        if (getActivity() instanceof QADetailReplyActivity
                                                && replies.author != null) {
                                            ((QADetailReplyActivity) getActivity())
                                                    .setTitle(getResources().getString(R.string.title_for_users_reply, replies.author.name));
                                            ((QADetailReplyActivity) getActivity())
                                                    .setBottomBar(replies);
                                        }
                                        getAdapter().addItem(new QADetailReplyHeaderItem(QADetailReplyFragment.this, id, replies, qa));
                                        // The body item and the more item both need a non-empty
                                        // body, so an own answer with an empty body gets neither.
                                        if (replies.content != null
                                                && !TextUtils.isEmpty(replies.content.body)) {
                                            getAdapter().addItem(new QADetailReplyInfoItem(QADetailReplyFragment.this,
                                                    replies.content.body,
                                                    replies.modified));

                                            // A missing author or uuid counts as not posted by the
                                            // current user.
                                            boolean isPostedByMe = replies.author != null
                                                    && replies.author.uuid != null
                                                    && replies.author
                                                    .uuid.equals(Utils.getCurrentUUID());
                                            if (isPostedByMe) {
                                                getAdapter().addItem(new QAMoreItem(QADetailReplyFragment.this, id, replyId));
                                            }
                                        }
                                    }
                                    getAdapter().addItem(new PlaceholderItem(QADetailReplyFragment.this, defaultHeight));
                                    onRefreshComplete();
                                    setViewAnimation(getActivity(), new int[]{R.id.li_detail_card,
                                            R.id.item_type_summary});
                                }
                            }
                        })
        );
    }

    public final void onRefreshComplete() {
        setRefreshComplete();
        // The cursor is cleared after every load or error.
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public DeckAdapter createDeckAdapter(View headerView) {
        return new DeckAdapter(headerView.getContext()) {

            @Override
            public void load() {
                //do nothing
            }
        };
    }

    public QAExtra getQaData() {
        return qaData;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset here after being set in onViewCreated.
        isDragging = false;
    }

    @Override
    public void onEventMainThread(FailureEvent event) {
        // The error item replaces the list only while nothing has loaded; once qaData is set,
        // later failures keep the shown content. Retry reinitialises the adapter and loads again.
        if (event.isErrorItem()
                && qaData == null) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    getAdapter().init();
                    loadQADetail(id);
                }
            }));
            onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes counts after returning from the comment, login or
        // profile screens.
        loadQADetail(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        id = getArguments().getString(QADetailReplyActivity.EXTRA_ID);
        replyId = getArguments().getString(QADetailReplyActivity.REPLY_ID);
    }
}
