/*
 * Loads one reply of a thread, lays it out as a deck of items, and drives the activity's bottom
 * bar for liking and commenting on that reply. Arguments set by createFragment are read in
 * onViewCreated, and each onResume then calls loadQADetail, which rebuilds the adapter from
 * scratch. A successful comment post goes through the handler, which clears the input and loads
 * again. The loaded thread is kept for the hosting activity to share. A failure event before any
 * load replaces the list with a retry item.
 */
package com.dorratec.android.dorratec.ui.reply;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread.FullPost;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.HistoryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DeckFragment {
    private String id;
    private String replyId;
    private ThreadApi threadApi;
    private ThreadExtra thread;
    /**
     * Local like count, changed on each tap without waiting for the server.
     */
    private int likedNumber = 0;
    private TextView likedIcon;
    /**
     * Taken from the loaded reply when it carries a value, and flipped locally on each like tap.
     */
    private boolean liked = false;
    private TextView likeNumber;
    /**
     * Only overwritten when the loaded reply carries a count, so a reply without one keeps the
     * earlier value.
     */
    private int commentsNumber = 0;
    private EditText editText;
    /**
     * Text prefilled into the input when answering a comment. The input stays grey while its text
     * still equals this, and sending that unchanged text is refused.
     */
    private String userName;
    private RelativeLayout layoutLiked;
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so likes and comments changed elsewhere appear on return.
        loadQADetail(id, replyId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here and cleared in onDestroyView, so it is true only while this fragment's view
        // exists.
        isDragging = true;
        id = getArguments().getString(HomeActivity.EXTRA_ID);
        replyId = getArguments().getString(HomeActivity.REPLY_ID);
        threadApi = new ThreadApi();
        // These views belong to the activity's layout, not the fragment's, so they are looked up
        // through getActivity().
        likedIcon = (TextView) getActivity().findViewById(R.id.text_like_icon);
        likeNumber = (TextView) getActivity().findViewById(R.id.text_like_number);
        editText = (EditText) getActivity().findViewById(R.id.edit_reply);
        layoutLiked = (RelativeLayout) getActivity().findViewById(R.id.layout_liked);
    }

    @Override
    public void onDestroyView() {
        isDragging = false;
        super.onDestroyView();
    }

    public static HomeFragment createFragment(String id, String replyId) {
        HomeFragment fragment = new HomeFragment();
        Bundle arguments = new Bundle();
        arguments.putString(HomeActivity.EXTRA_ID, id);
        arguments.putString(HomeActivity.REPLY_ID, replyId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void loadQADetail(final String id, final String replyId) {
        // Uses a new ThreadApi rather than the field, and hands the subscription to
        // unsubscribeWhenStopped. A null result leaves the current list as it is.
        unsubscribeWhenStopped(wrapObservable(new ThreadApi().getReply(id, replyId, true)).subscribe(new Action1<ThreadExtra>() {
                    @Override
                    public void call(final ThreadExtra threadExtra) {
                        if (threadExtra != null) {
                            thread = threadExtra;
                            FullPost reply = null;
                            // Clearing first makes a reload replace the list rather than append to
                            // it, since both onResume and the comment handler call this method.
                            getAdapter().clearItems();
                            getAdapter().addItem(new PlaceholderItem(HomeFragment.this, R.dimen.title_view_height, 0));
                            if (threadExtra.getReply() != null) {
                                reply = threadExtra.getReply();
                            }
                            UserRefExtra user = null;
                            boolean isOwner = false;
                            if (reply != null && reply.author != null) {
                                user = new UserRefExtra((reply.author));
                            }
                            // True only when the author's UUID equals the current user's. It
                            // decides whether the edit item appears, whether InfoItem shows its
                            // empty view, and whether like taps do anything.
                            if (user != null && user.getUUID() != null && user.getUUID().equals(Utils.getCurrentUUID())) {
                                isOwner = true;
                            }
                            // The title and bottom bar are set only when the reply has an author
                            // and the host is a HomeActivity.
                            if (getActivity() instanceof HomeActivity && user != null) {
                                HomeActivity replyActivity = (HomeActivity) getActivity();
                                replyActivity.setTitle(HomeFragment.this.getResources().getString(R.string.qa_answer_title, user.getName()));
                                setBottomBar(reply, isOwner);
                            }
                            if (reply != null) {
                                getAdapter().addItem(new HeaderItem(HomeFragment.this, id, reply, thread));
                            }
                            // The body and the owner-only edit item appear only for a non-empty
                            // body, with the edit item placed before the body.
                            if (reply != null && reply.content != null && !TextUtils.isEmpty(reply.content.body)) {
                                if (isOwner) {
                                    getAdapter().addItem(new EditItem(HomeFragment.this, id, replyId));
                                }
                                getAdapter().addItem(new InfoItem(HomeFragment.this, reply.content.body, reply.modified, isOwner));
                            }
                            if (reply != null && reply.numComments != null) {
                                commentsNumber = reply.numComments;
                            }
                            if (commentsNumber > 0) {
                                getAdapter().addItem(new GroupTitle(HomeFragment.this, getString(R.string.hot_comments), 0, 0));
                                // A comment's reply action opens the input prefilled with the
                                // given string, in grey with the cursor at the end. It records the
                                // string in userName so the watcher and the send button can tell
                                // an untouched prefill from typed text.
                                getAdapter().addItem(new CommentsItem(HomeFragment.this, id, replyId, reply.comments, new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        getActivity().findViewById(R.id.layout_linear).setVisibility(View.VISIBLE);
                                        Utils.showSoftInput(editText);
                                        editText.setText(s);
                                        editText.setTextColor(getResources().getColor(R.color.level_3_color));
                                        editText.setSelection(s.length());
                                        userName = s;
                                    }
                                }));
                            }
                            getAdapter().addItem(new PlaceholderItem(HomeFragment.this, R.dimen.title_view_height, 0));
                            // Records the thread in history as QA on every successful load.
                            HistoryExtra.saveHistory(thread.getId(), thread.getTitle(), null, null, HistoryExtra.Type.QA);
                            setViewAnimation(getActivity(), new int[]{R.id.rlayout_root, R.id.title_bg, R.id.layout_linear});
                            onRefreshComplete();
                        }
                    }
                }));
    }


    @Override
    public DeckAdapter createDeckAdapter(View root) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    public ThreadExtra getThreadData() {
        return thread;
    }

    @SuppressWarnings("unused")
    @Override
    public void onEventMainThread(FailureEvent event) {
        // The retry item appears only if nothing has loaded yet and the fragment is resumed. Once
        // a thread is loaded, later failures leave the list untouched.
        if (event.isErrorItem() && thread == null && isResumed()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    // The adapter is reinitialised before the load is retried.
                    getAdapter().init();
                    loadQADetail(id,replyId);
                }
            }));
            onRefreshComplete();
        }
    }

    public void setBottomBar(final FullPost reply, final boolean isOwner) {
        if (reply != null) {
            if (reply.numLike != null) {
                likedNumber = reply.numLike;
            } else {
                likedNumber = 0;
            }
            // A missing flag keeps the earlier liked state instead of resetting it.
            if (reply.liked != null) {
                liked = reply.liked;
            }
            setLikedTitle(likedNumber, liked);
            layoutLiked.setVisibility(View.VISIBLE);
            // Owners get a transparent background, and the click listener below ignores their
            // taps.
            layoutLiked.setBackgroundResource(isOwner ? R.drawable.transparent : R.drawable.view_card_background);
            layoutLiked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOwner) {
                        // A trial login is sent to the login screen instead of liking.
                        if (Utils.isTrialLoggedIn()) {
                            UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                        } else {
                            // The count and icon change at once and the API call's result is not
                            // awaited. For example, 5 likes and not liked becomes 6 with a filled
                            // heart after one tap.
                            if (liked) {
                                likedNumber--;
                                threadApi.deleteQAReplyLike(id, reply.id).subscribe();
                            } else {
                                likedNumber++;
                                Utils.sendTrackerByAction("socialbehavior_answerlike");
                                threadApi.addQAReplyLike(id, reply.id).subscribe();
                            }
                            liked = !liked;
                            setLikedTitle(likedNumber, liked);
                        }
                    }
                }
            });
            final TextView send = (TextView) getActivity().findViewById(R.id.send);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String content = editable.toString();
                    // Empty input hides send and shows the like bar, while any text shows send and
                    // hides the like bar.
                    send.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                    send.setBackgroundResource(TextUtils.isEmpty(content) ? R.drawable.follow_gray_bg : R.drawable.follow_red_default);
                    layoutLiked.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
                    // Text is grey only while it exactly equals the prefilled name. Any edit
                    // switches it to the normal title colour.
                    if (TextUtils.isEmpty(userName)) {
                        editText.setTextColor(getResources().getColor(R.color.title_color));
                    } else {
                        editText.setTextColor(getResources().getColor(content.equals(userName) ? R.color.level_3_color : R.color.title_color));
                    }
                }
            });

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String edit = editText.getText().toString();
                    // Refuses empty text and text still equal to the untouched prefill.
                    if (!TextUtils.isEmpty(edit) && (TextUtils.isEmpty(userName) || !edit.equals(userName))) {
                        final ProgressDialog dialog = Utils.getProgressDialog(getActivity(), R.string.progress_loading);
                        dialog.show();
                        threadApi.addComment(id, replyId, edit).subscribe(new Action1<ThreadApi.CommentJson>() {
                            @Override
                            public void call(ThreadApi.CommentJson comments) {
                                dialog.dismiss();
                                if (comments != null) {
                                    // Posting to the handler runs the reset on the thread that
                                    // created the fragment, whatever thread delivers the result. A
                                    // null result only dismisses the dialog.
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    // Resets the input and reloads the reply after a comment was posted.
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Utils.hideSoftInput(editText);
            // userName is cleared before setText(""), so the watcher fired by that call treats the
            // empty input as plain text: it shows the like bar, hides send and restores the normal
            // colour.
            userName = null;
            Utils.sendTrackerByAction("socialbehavior_answercomment");
            loadQADetail(id, replyId);
            editText.setText("");
            return false;
        }
    });

    public void setLikedTitle(final int likedNumber, final boolean liked) {
        // Shows nothing for zero or fewer, the number itself up to 99, and "99+" above that. For
        // example, 0 gives empty, 42 gives 42 and 150 gives 99+.
        likeNumber.setText(likedNumber > 0 ? likedNumber > 99 ? "99+" : String.valueOf(likedNumber) : "");
        likedIcon.setText(liked ? R.string.fa_heart : R.string.fa_heart_o);
    }
}
