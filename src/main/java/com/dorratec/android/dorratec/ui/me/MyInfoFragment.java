/*
 * Builds a profile screen as a deck: one account header item followed by seven count rows that
 * open Q&A detail lists. loadData picks the source: a uuid argument fetches that user through
 * AccountApi and renders as non-owner; otherwise the account cached from onAccountUpdated is
 * rendered as owner, or loadAccount is called when none has arrived yet. loadData runs on resume,
 * on account updates and on pull-to-refresh. Each successful Q&A fetch clears and rebuilds the
 * adapter's items, then ends the refresh. Subscriptions are tied to unsubscribeWhenStopped.
 */
package com.dorratec.android.dorratec.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.message.MyMessageSendActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public class MyInfoFragment extends DeckFragment {
    /**
     * Read from the arguments in onViewCreated; null for the own-profile case.
     */
    private String uuid;
    /**
     * Set only through onAccountUpdated; other users' accounts are handed straight to loadMyQA and
     * never stored here.
     */
    private AccountExtra account;

    public static MyInfoFragment createFragment(String uuid) {
        MyInfoFragment fragment = new MyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MyInfoActivity.UUID, uuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onResume, so uuid is in place before the first loadData.
        uuid = getArguments().getString(MyInfoActivity.UUID);
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onAccountUpdated(AccountExtra account) {
        super.onAccountUpdated(account);
        this.account = account;
        loadData();
    }

    @Override
    public void onRefreshStarted() {
        super.onRefreshStarted();
        loadData();
    }

    private void loadData() {
        if (uuid != null) {
            loadOtherUserInfo();
        } else {
            // A cached own account is rendered directly, without fetching it again.
            if (account != null) {
                loadMyQA(account, true);
            } else {
                loadAccount();
            }
        }
    }

    final void loadMyQA(final AccountExtra account, final boolean isOwner) {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getMyQAJson(account.getUuid())).subscribe(new Action1<QATagApi.MyQAJson>() {
            @Override
            public void call(QATagApi.MyQAJson qaListJson) {
                // For another user, the title becomes their name and a private-mail action is
                // added to the title bar; the casts assume MyInfoActivity is the host.
                if (!isOwner) {
                    ((MyInfoActivity) getActivity()).setTitle(getResources().getString(R.string.user_info_title, account.getName()));
                    ((MyInfoActivity) getActivity()).onNextStep(0, R.string.private_mail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Trial users are sent to login instead of the message screen.
                            if (Utils.isTrialLoggedIn()) {
                                UserAccountActivity.startActivity(getActivity(), LaunchItem.LAUNCH_LOGIN, JumpTo.NONE);
                            } else {
                                Utils.sendTrackerByAction("socialbehavior_privatemail");
                                MyMessageSendActivity.startActivity(getActivity(), account.getUuid(), account.getName());
                            }
                        }
                    });
                }
                // Clearing first makes repeated loads from resume, refresh and account updates
                // replace the rows instead of appending duplicates.
                getAdapter().clearItems();
                // false for isCanEdit, so the header here never offers the edit row.
                getAdapter().addItem(new MyInfoAccountItem(MyInfoFragment.this, account, isOwner, false));
                // Only the question and answer rows switch wording between owner and visitor; the
                // other five rows use the same title for both.
                addQAItem(isOwner ? R.string.me_myinfo_my_question : R.string.me_myinfo_q_title, qaListJson.create_thread, MyQADetailActivity.QAItem.MY_QUESTION, account, isOwner);
                addQAItem(isOwner ? R.string.me_myinfo_my_answer : R.string.me_myinfo_a_title, qaListJson.create_response, MyQADetailActivity.QAItem.MY_ANSWER, account, isOwner);
                addQAItem(R.string.me_myinfo_my_like_question, qaListJson.like_thread, MyQADetailActivity.QAItem.MY_LIKED_QA, account, isOwner);
                addQAItem(R.string.me_myinfo_my_like_answer, qaListJson.like_response, MyQADetailActivity.QAItem.MY_LIKED_REPLY, account, isOwner);
                addQAItem(R.string.my_follow_tag, qaListJson.num_followed_tags, MyQADetailActivity.QAItem.MY_FOLLOWED_TAGS, account, isOwner);
                addQAItem(R.string.my_follow_smq, qaListJson.num_followed_smqs, MyQADetailActivity.QAItem.MY_FOLLOWED_SMQ, account, isOwner);
                addQAItem(R.string.my_follow_user, qaListJson.num_followed_users, MyQADetailActivity.QAItem.MY_FOLLOWED_USERS, account, isOwner);
                // Ends the refresh indicator and redraws the rebuilt list.
                onRefreshComplete();
            }
        }));
    }

    private void loadOtherUserInfo() {
        unsubscribeWhenStopped(wrapObservable(AccountApi.getUserInfo(uuid)).subscribe(new Action1<AccountExtra>() {
            @Override
            public void call(AccountExtra account) {
                loadMyQA(account, false);
            }
        }));
    }

    public final void onRefreshComplete() {
        setRefreshComplete();
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }

    final void addQAItem(int title, String subtitle, final MyQADetailActivity.QAItem item, final AccountExtra account, final boolean isOwner) {
        // Each subtitle is a count from the server; a missing one is shown as "0".
        getAdapter().addItem(new MyInfoItem(this, title, compareEmpty(subtitle), new Action0() {
            @Override
            public void call() {
                // The name is passed only for another user; the owner's own lists get null.
                MyQADetailActivity.startActivity(getActivity(), item, account.getUuid(), isOwner ? null : account.getName());
            }
        }));
    }

    private String compareEmpty(String subtitle) {
        // For example, null or "" becomes "0", while "12" is returned unchanged.
        if (TextUtils.isEmpty(subtitle)) {
            return "0";
        }
        return subtitle;
    }
}
