/*
 * Fragment that fetches one thread, lays it out as deck cards, and then wires the bottom action
 * bar that lives in the hosting activity's layout. loadQADetail runs on every resume and every
 * pull-to-refresh. When the thread arrives it clears the deck and builds either a showcase layout
 * (case header plus the showcase bar) or a question layout (tags, header, answer count, replies,
 * related questions, plus the thread bar), then records the visit in history. The bar setup
 * methods share threadExtra, isFollowed and numLike with actionLiked. A failure event before any
 * thread has loaded swaps the deck for a retry card.
 */
package com.dorratec.android.dorratec.ui.thread;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.HistoryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.program.MoreInfo;
import com.dorratec.android.dorratec.ui.reply.ReplyItem;
import com.dorratec.android.dorratec.ui.rich_editor.EditAnswerActivity;
import com.dorratec.android.dorratec.ui.threads.AnswerActivity;
import com.dorratec.android.dorratec.ui.threads.CommentsActivity;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DeckFragment {

    /**
     * Id of a reply written by the current user, found while adding replies; when set, the reply
     * button opens the editor for that reply instead of a new answer.
     */
    private String editReplyId = null;
    /**
     * The loaded thread; null until the first successful load, which the failure handler and
     * HomeActivity's share menu both check.
     */
    private ThreadExtra threadExtra;
    /**
     * Current like state and count shown in the bar, seeded from the thread by the bar setup and
     * then changed locally by actionLiked.
     */
    private boolean isFollowed;
    private int numLike;

    /**
     * Trial-login users are sent to the login page instead of the comments screen; refUser only
     * supplies a name to pass along and may be null.
     */
    private void actionComments(UserRefExtra refUser) {
        String refUserName = refUser != null ? refUser.getName() : null;
        if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.startActivity(getActivity(),
                    UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                    UserAccountActivity.JumpTo.NONE);
        } else {
            CommentsActivity.startActivity(getActivity(), threadExtra.getId(), null, refUserName);
        }
    }

    /**
     * Updates the screen before the server answers: the state flips, the count moves by one, and
     * the matching add or delete call is fired with no result handling. Example: not liked with 5
     * likes becomes liked, shows 6 and sends addQALike.
     */
    private void actionLiked(TextView likesIcon, TextView likesNum) {
        isFollowed = !isFollowed;
        setTextLikeColor(likesIcon, isFollowed);
        if (isFollowed) {
            numLike++;
            new ThreadApi().addQALike(threadExtra.getId()).subscribe();
        } else {
            numLike--;
            new ThreadApi().deleteQALike(threadExtra.getId()).subscribe();
        }
        formatNumber(likesNum, numLike);
    }

    /**
     * Stores the id under "id", the key loadQADetail reads back from the arguments.
     */
    public static HomeFragment createFragment(String threadId) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("id", threadId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Badge text: 0 or less shows nothing, 1 to 99 shows the number, and anything above shows
     * "99+" (so 150 shows "99+").
     */
    private void formatNumber(TextView textView, int num) {
        String result;
        if (num > 0) {
            if (num > 99) {
                result = "99+";
            } else {
                result = "" + num;
            }
        } else {
            result = "";
        }
        textView.setText(result);
    }

    private void loadQADetail() {
        final String threadId = getArguments().getString("id");

        Subscription subscription = wrapObservable(new ThreadApi().getThread(threadId, true)).subscribe(new Action1<ThreadExtra>() {
            @Override
            public void call(final ThreadExtra threadData) {
                // A missing thread, or one without an id, counts as an error and shows the error
                // card.
                if (threadData == null || TextUtils.isEmpty(threadData.getId())) {
                    getAdapter().addItem(new CardEmptyItem(HomeFragment.this,
                            R.drawable.tip_error, R.string.tip_error));
                    onRefreshComplete();
                } else {
                    HomeFragment.this.threadExtra = threadData;
                    // Showcase threads get the case title in the activity and skip tags, replies
                    // and related questions.
                    boolean isCaseQA = threadData.isShowCase();
                    // Cleared before rebuilding because this runs again on every resume and
                    // refresh.
                    getAdapter().clearItems();
                    if (isCaseQA) {
                        ((HomeActivity) getActivity()).setTitle(getResources().getString(R.string.qa_case_title, threadData.getTitle()));
                        Utils.sendTrackerByEvent("qa_topic_content");
                        CaseHeaderItem caseHeaderItem = new CaseHeaderItem(HomeFragment.this, threadData);
                        getAdapter().addItem(caseHeaderItem);
                        setShowcaseBottom(threadData);
                    } else {
                        // A null reply count is treated as zero, so no answer-count title is
                        // added.
                        int replyCount = threadData.getNumReplies() == null ? 0 : threadData.getNumReplies();
                        ((HomeActivity) getActivity()).setTitle(R.string.thread_title);
                        getAdapter().addItem(new PlaceholderItem(HomeFragment.this, 0));
                        if (threadData.getTags() != null) {
                            getAdapter().addItem(new HeadTagsItem(HomeFragment.this, threadData.getTags()));
                        }
                        Utils.sendTrackerByEvent("qa_question");
                        ThreadHeaderItem threadHeaderItem = new ThreadHeaderItem(HomeFragment.this, threadData);
                        getAdapter().addItem(threadHeaderItem);
                        if (replyCount > 0) {
                            String answers = getResources().getString(
                                    R.string.qa_answer_number, String.valueOf(replyCount));
                            getAdapter().addItem(new GroupTitle(HomeFragment.this, answers, R.dimen.space_30, R.dimen.space_7));
                        }
                        if (threadData.getReplies() != null) {
                            for (Thread.FullPost post : threadData.getReplies()) {
                                UserRefExtra refUser = new UserRefExtra(post.author);
                                // If more than one reply matches the current user, the last one
                                // wins.
                                if (refUser.getUUID() != null && refUser.getUUID().equals(Utils.getCurrentUUID())) {
                                    editReplyId = post.id;
                                }
                                getAdapter().addItem(new ReplyItem(HomeFragment.this, threadData, post, threadId));
                                // Trial users only see the first answer of these threads, then a login prompt
                                boolean isTrialLogin = Utils.isTrialLoggedIn();
                                if(isTrialLogin && threadExtra.isBelongLiuXue()){
                                    getAdapter().addItem(new BlurryLoginItem(HomeFragment.this));
                                    break;
                                }
                            }
                        }
                        // The reply button reads editReplyId when tapped, so it sees the id found
                        // in the loop above.
                        setThreadBottom(threadData);

                        // Each related thread becomes a row that opens its own HomeActivity on
                        // tap.
                        if (threadData.getRelevantThreads() != null) {
                            if (threadData.getRelevantThreads().size() > 0) {
                                getAdapter().addItem(new GroupTitle(HomeFragment.this, R.string.more_questions, R.dimen.space_30, R.dimen.space_7));
                                for (final ThreadExtra relevant : threadData.getRelevantThreads()) {
                                    getAdapter().addItem(new MoreInfo(HomeFragment.this, relevant.getTitle(), new Action0() {

                                        @Override
                                        public void call() {
                                            HomeActivity.startActivity(getActivity(), relevant.getId());
                                        }
                                    }));
                                }
                            }
                        }
                    }

                    // Closing white spacer added in both layouts.
                    getAdapter().addItem(new PlaceholderItem(HomeFragment.this, R.dimen.space_30, R.color.white));
                    // Saved on each successful load, including reloads on resume.
                    HistoryExtra.saveHistory(threadData.getId(), threadData.getTitle(), null, null, HistoryExtra.Type.QA);

                    onRefreshComplete();
                }
            }
        });
        unsubscribeWhenStopped(subscription);
    }

    /**
     * Binds the showcase bar in the activity layout: comment count, like state and count, and
     * their tap handlers, then makes the bar visible. Unlike setThreadBottom, it has no reply or
     * invite buttons, and the thread's author can like it.
     */
    private void setShowcaseBottom(final ThreadExtra threadData) {
        final UserRefExtra refUser = threadData.getUserProfileExtra();
        final int numComment = threadData.getCommentsNumber();
        isFollowed = threadData.getLiked();
        getActivity().findViewById(R.id.layout_comments_showcase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionComments(refUser);
            }
        });
        TextView textNumComment = (TextView) getActivity().findViewById(R.id.num_comment_showcase);
        formatNumber(textNumComment, numComment);
        final TextView likesIcon = (TextView) getActivity().findViewById(R.id.icon_likes_showcase);
        setTextLikeColor(likesIcon, isFollowed);
        final TextView likesNum = (TextView) getActivity().findViewById(R.id.num_likes_showcase);
        numLike = threadData.getLikesNumber();
        formatNumber(likesNum, numLike);
        getActivity().findViewById(R.id.layout_likes_showcase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLiked(likesIcon, likesNum);
            }
        });
        getActivity().findViewById(R.id.layout_showcase).setVisibility(View.VISIBLE);
    }

    private void setTextLikeColor(TextView textLike, boolean isFollowed) {
        int color = getResources().getColor(isFollowed ? R.color.red : R.color.level_3_color);
        textLike.setTextColor(color);
    }

    /**
     * Binds the regular thread bar: reply and invite require a full login, the comment button
     * width depends on language, and the like button does nothing for the thread's own author.
     */
    private void setThreadBottom(final ThreadExtra threadData) {
        final UserRefExtra refUser = threadData.getUserProfileExtra();
        final int numComment = threadData.getCommentsNumber();
        isFollowed = threadData.getLiked();
        boolean isMyQuestion = false;
        // isMyQuestion is true only when the author's UUID equals the current user's; a missing
        // author or UUID counts as someone else's question.
        if (refUser != null && refUser.getUUID() != null && refUser.getUUID().equals(Utils.getCurrentUUID())) {
            isMyQuestion = true;
        }
        getActivity().findViewById(R.id.layout_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else {
                    if (editReplyId != null) {
                        EditAnswerActivity.startActivity(getActivity(), threadData.getId(), editReplyId);
                    } else {
                        AnswerActivity.startActivity(getActivity(), threadData.getId());
                    }
                }
            }
        });
        getActivity().findViewById(R.id.layout_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else {
                    Utils.sendTrackerByAction("socialbehavior_answerinvite_pre");
                    com.dorratec.android.dorratec.ui.threads.invite.
                            HomeActivity.startActivity(getActivity(), threadData.getId(), threadData.getTagsByString());
                }
            }
        });
        final RelativeLayout layoutComment = (RelativeLayout) getActivity().findViewById(R.id.layout_comments);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutComment.getLayoutParams();
        // Chinese text gets the narrower space_40 width; other languages get space_60.
        int dimension = (int) getResources().getDimension(Utils.isChineseLanguage() ? R.dimen.space_40 : R.dimen.space_60);
        params.width = dimension;
        layoutComment.setLayoutParams(params);
        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionComments(refUser);
                // The tracked action tells apart a thread with no comments yet from one that has
                // some, using the count read when the bar was set up.
                Utils.sendTrackerByAction(numComment == 0 ? "socialbehavior_askcomment_pre" : "socialbehavior_answer_pre");
            }
        });
        TextView textNumComment = (TextView) getActivity().findViewById(R.id.num_comment);
        formatNumber(textNumComment, numComment);
        final TextView likesIcon = (TextView) getActivity().findViewById(R.id.icon_likes);
        // The author always sees the unliked color, even if the liked flag is set.
        setTextLikeColor(likesIcon, isFollowed && !isMyQuestion);
        final TextView likesNum = (TextView) getActivity().findViewById(R.id.num_likes);
        numLike = threadData.getLikesNumber();
        formatNumber(likesNum, numLike);
        // Copied into a final local so the anonymous listener can capture it.
        final boolean finalIsMyQuestion = isMyQuestion;
        getActivity().findViewById(R.id.layout_likes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!finalIsMyQuestion)
                    actionLiked(likesIcon, likesNum);
            }
        });
        getActivity().findViewById(R.id.layout_thread).setVisibility(View.VISIBLE);
    }

    @Override
    public DeckAdapter createDeckAdapter(final View v) {
        // load() is empty because loadQADetail fills the adapter directly instead of going through
        // the adapter's own loading.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
            }
        };
    }

    /**
     * Returns null until a load succeeds; HomeActivity's share menu relies on that to ignore taps.
     */
    public ThreadExtra getThreadData() {
      return  threadExtra;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDragging = false;
    }

    @Override
    public void onEventMainThread(FailureEvent event) {
        // Acts only for error-item failures while no thread has been loaded and the fragment is
        // resumed, so a failure after data is on screen leaves it in place.
        if (event.isErrorItem() && null == threadExtra && isResumed()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    getAdapter().init();
                    loadQADetail();
                }
            }));
            onRefreshComplete();
        }
    }

    @Override
    public void onRefreshStarted() {
        // Pull-to-refresh reloads the same thread id from the arguments.
        loadQADetail();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading on each resume also covers the first display, since onViewCreated does not
        // load the thread.
        loadQADetail();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isDragging = true;
        loadAccount();
    }
}
