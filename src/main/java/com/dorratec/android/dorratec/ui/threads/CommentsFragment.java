/*
 * Shows the comments of a thread, or of one reply when a reply id is given, and lets the user post
 * a new one. onViewCreated reads the arguments, starts loadQADetail and wires the activity's input
 * field and send button. loadQADetail rebuilds the whole adapter from ThreadApi.getComments each
 * time it runs. A reply-to-user tap in a CommentsItem prefills the input with a name stored in
 * userName, and the text watcher and send button treat text equal to that name as no comment.
 * After a successful post the handler resets the input and reloads.
 */
package com.dorratec.android.dorratec.ui.threads;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;

public class CommentsFragment extends DeckFragment {

    /**
     * Holds the last loaded comment count. Each CommentsItem receives the value current when it is
     * created, and the title shows it.
     */
    private int commentsNumber = 0;

    private String threadId;
    private String replyId;
    private String name;
    private String userName;
    private EditText editText;

    private ThreadApi threadApi;
    /**
     * Built on the looper of the thread that constructs the fragment. Any message resets state
     * after a post: the keyboard is hidden, userName is cleared, the list reloads, the action is
     * tracked and the input is emptied. Returning false lets the Handler's own handleMessage see
     * the message too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Utils.hideSoftInput(editText);
            userName = null;
            loadQADetail(threadId);
            Utils.sendTrackerByAction("socialbehavior_answercomment");
            editText.setText("");
            return false;
        }
    });

    @Override
    public DeckAdapter createDeckAdapter(View container) {
        // load() does nothing because content arrives only through loadQADetail, which runs on
        // view creation, on refresh and after a post.
        DeckAdapter deckAdapter = new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
        return deckAdapter;
    }

    @Override
    public void onRefreshStarted() {
        loadQADetail(threadId);
    }

    /**
     * Each item gets two callbacks. The first puts the integer it receives into the title, removes
     * the item and ends the refresh. The second starts a reply to a user by prefilling the input.
     */
    private void addCommentItem(Thread.Post comment, boolean isGolden) {
        getAdapter().addItem(new CommentsItem(
                CommentsFragment.this,
                threadId,
                replyId,
                commentsNumber,
                comment,
                isGolden,
                new Action2<Integer, CommentsItem>() {
                    @Override
                    public void call(Integer flagId, CommentsItem item) {
                        setTitle(flagId + "");
                        getAdapter().removeItem(item);

                        onRefreshComplete();
                    }
                },
                new Action1<String>() {
                    @Override
                    public void call(String userName) {
                        // Example: a tap passing abc fills the input with abc in the muted level_3
                        // color, puts the cursor after the c, and records abc as userName.
                        Utils.showSoftInput(editText);
                        editText.setText(userName);
                        editText.setTextColor(getResources().getColor(R.color.level_3_color));
                        editText.setSelection(userName.length());
                        CommentsFragment.this.userName = userName;
                    }
                })
        );
    }

    /**
     * Empty reply ids and names are kept out of the bundle, so getString returns null for them. An
     * empty reply id therefore acts like none, and thread-level comments load.
     */
    public static CommentsFragment createFragment(String qaID, String replyID, String name) {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommentsActivity.EXTRA_ID, qaID);
        if (!TextUtils.isEmpty(replyID)) {
            bundle.putString(CommentsActivity.EXTRA_REPLY_ID, replyID);
        }
        if (!TextUtils.isEmpty(name)) {
            bundle.putString(CommentsActivity.EXTRA_NAME, name);
        }
        commentsFragment.setArguments(bundle);
        return commentsFragment;
    }

    /**
     * Creates a fresh ThreadApi for each call. The observable goes through wrapObservable and its
     * subscription is handed to unsubscribeWhenStopped. A null result changes nothing and leaves
     * the refresh unfinished.
     */
    private void loadQADetail(String qaID) {
        ThreadApi threadApi = new ThreadApi();
        Observable<ThreadExtra> observable = threadApi.getComments(qaID, false);
        observable = wrapObservable(observable);
        unsubscribeWhenStopped(observable.subscribe(new Action1<ThreadExtra>() {
            @Override
            public void call(ThreadExtra thread) {
                if (thread != null) {
                    // Clearing first makes every load replace the list rather than add to it.
                    getAdapter().clearItems();
                    // With no reply id the thread's own golden comment and comments are listed. In
                    // both branches a missing golden comment shows only the empty card, whatever
                    // the comment list holds.
                    if (replyId == null) {
                        commentsNumber = thread.getCommentsNumber();
                        Thread.Post goldenComment = thread.getGoldenComment();
                        if (goldenComment != null) {
                            addCommentItem(thread.getGoldenComment(), true);
                            if (thread.getComments() != null && thread.getComments().size() > 0) {
                                for (Thread.Post comment : thread.getComments()) {
                                    addCommentItem(comment, false);
                                }
                            }
                        } else {
                            getAdapter().addItem(new CardEmptyItem(CommentsFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                        }
                    } else {
                        // Linear search for the reply whose id equals replyId, skipping null
                        // entries and null ids. If none matches, the count becomes 0 and the empty
                        // card is shown.
                        Thread.FullPost reply = null;
                        if (thread.getReplies() != null) {
                            for (Thread.FullPost fullPost : thread.getReplies()) {
                                if (fullPost != null && replyId != null && fullPost.id != null) {
                                    if (fullPost.id.equals(replyId)) {
                                        reply = fullPost;
                                        break;
                                    }
                                }
                            }
                        }
                        commentsNumber = reply != null ? reply.numComments : 0;
                        Thread.Post goldenComment = reply != null ? reply.goldenComment : null;
                        if (goldenComment != null) {
                            addCommentItem(goldenComment, true);
                            if (reply.comments != null && reply.comments.size() > 0) {
                                for (Thread.Post comment : reply.comments) {
                                    // A comment sharing the golden comment's id is skipped so it
                                    // is not listed twice.
                                    if (!comment.id.equals(goldenComment.id)) {
                                        addCommentItem(comment, false);
                                    }
                                }
                            }
                        } else {
                            getAdapter().addItem(new CardEmptyItem(CommentsFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                        }
                    }
                    // A white spacer of space_30 height closes the list, and the title then shows
                    // the count.
                    getAdapter().addItem(new PlaceholderItem(CommentsFragment.this, R.dimen.space_30, R.color.white));
                    setTitle(commentsNumber + "");
                    onRefreshComplete();
                }
            }
        }));
    }

    /**
     * Acts only when hosted by CommentsActivity; the number fills the comments_title format
     * string.
     */
    private void setTitle(String number) {
        if (getActivity() instanceof CommentsActivity) {
            ((CommentsActivity) getActivity()).setTitle(getActivity().getResources().getString(R.string.comments_title, number));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.threadId = getArguments().getString(CommentsActivity.EXTRA_ID);
        replyId = getArguments().getString(CommentsActivity.EXTRA_REPLY_ID);
        name = getArguments().getString(CommentsActivity.EXTRA_NAME);
        this.threadApi = new ThreadApi();
        loadQADetail(this.threadId);
        if (getActivity() != null) {
            // The input and send button belong to the activity's layout, so they are looked up
            // through the activity, not the fragment view.
            editText = (EditText) getActivity().findViewById(R.id.edit_title);
            final TextView send = (TextView) getActivity().findViewById(R.id.send);
            // The keyboard is raised after a 100 ms delay rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showSoftInput(editText);
                }
            }, 100);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text makes send gray. With no prefilled name, any text makes it red.
                    // With a name, text exactly equal to it stays muted with a gray button, and
                    // anything else gets the title color and a red button.
                    if (TextUtils.isEmpty(s.toString())) {
                        send.setBackgroundResource(R.drawable.follow_gray_bg);
                    } else {
                        if (TextUtils.isEmpty(userName)) {
                            send.setBackgroundResource(R.drawable.follow_red_default);
                        } else {
                            editText.setTextColor(editText.getText().toString().equals(userName) ?
                                    getResources().getColor(R.color.level_3_color) : getResources().getColor(R.color.title_color));
                            send.setBackgroundResource(editText.getText().toString().equals(userName) ?
                                    R.drawable.follow_gray_bg : R.drawable.follow_red_default);
                        }
                    }
                }
            });
            getActivity().findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts only non-empty text that differs from the prefilled name: with
                    // userName abc, abc alone is ignored but abc thanks is sent. The dialog is
                    // dismissed when a response arrives, and a non-null response triggers the
                    // handler's reset and reload.
                    String content = editText.getText() + "";
                    if (!TextUtils.isEmpty(content)) {
                        if (TextUtils.isEmpty(userName) || !content.equals(userName)) {
                            final ProgressDialog dialog = Utils.getProgressDialog(getActivity(), R.string.progress_loading);
                            dialog.show();
                            threadApi.addComment(threadId, replyId, content)
                                    .subscribe(new Action1<ThreadApi.CommentJson>() {
                                        @Override
                                        public void call(ThreadApi.CommentJson commentJson) {
                                            dialog.dismiss();
                                            if (commentJson != null) {
                                                handler.sendEmptyMessage(0);
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
        }
    }
}
