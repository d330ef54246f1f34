/*
 * Lists a user's activity counts as deck rows. onViewCreated reads the uuid argument and creates
 * the API client, and then onResume and pull-to-refresh both call loadData. For another user the
 * public profile is fetched, wrapped in an AccountExtra, and its summary is loaded with isOwner
 * false. The own-account path goes through loadAccount, and onAccountUpdated loads the summary
 * with isOwner true. Each summary response clears and rebuilds all rows, and every subscription is
 * tied to unsubscribeWhenStopped.
 */
package com.dorratec.android.dorratec.ui.profile.action;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.models.PublicProfile;
import com.dorratec.android.dorratec.api.models.UserActionSummary;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.message.MyMessageSendActivity;
import com.dorratec.android.dorratec.ui.profile.followed.CaseStudyActivity;
import com.dorratec.android.dorratec.ui.profile.followed.HomeActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public class ActionFragment extends DeckFragment {
    /**
     * Null when the page shows the viewer's own account.
     */
    private String uuid;

    private AccountApi accountApi;

    private AccountExtra account;

    public static ActionFragment createFragment(String uuid) {
        ActionFragment fragment = new ActionFragment();
        Bundle args = new Bundle();
        // A null uuid is stored as well, and onViewCreated reads it back to choose the path.
        args.putString(ActionActivity.UUID, uuid);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadOtherUserInfo() {
        unsubscribeWhenStopped(wrapObservable(accountApi.getOther(uuid))
            .subscribe(new Action1<PublicProfile>() {
                @Override public void call(PublicProfile publicProfile) {
                    AccountExtra accountExtra = new AccountExtra(publicProfile);
                    // If the profile has no uuid, the requested one is used, so the summary
                    // request and later navigation still have an id.
                    if (TextUtils.isEmpty(accountExtra.getUuid())) {
                        accountExtra.setUuid(uuid);
                    }
                    loadActionSummary(accountExtra, false);
                }
            }));
    }

    private void loadActionSummary(final AccountExtra account, final boolean isOwner) {
        unsubscribeWhenStopped(wrapObservable(accountApi
            .getActionSummary(account.getUuid())).subscribe(new Action1<UserActionSummary>() {
            @Override public void call(UserActionSummary userActionSummary) {
                // Clearing first keeps repeated loads from resume and refresh from stacking
                // duplicate rows.
                getAdapter().clearItems();
                if (!isOwner) {
                    // Other-user branch: it logs the event and, by casting the host to
                    // ActionActivity, sets a title with the user's name and adds a message button.
                    Utils.sendTrackerByEvent("qa_answer_profile");
                    ((ActionActivity) getActivity()).setTitle(
                        getResources().getString(R.string.other_qa, account.getName()));
                    ((ActionActivity) getActivity()).onMessage(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            // Trial users must log in before sending a private message.
                            if (Utils.isTrialLoggedIn()) {
                                UserAccountActivity
                                    .startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                        UserAccountActivity.JumpTo.NONE);
                            } else {
                                Utils.sendTrackerByAction("socialbehavior_privatemail");
                                MyMessageSendActivity.startActivity(getActivity(),
                                    account.getUuid(), account.getName());
                            }
                        }
                    });

                    // Header card; isOwner is false in this branch, so the avatar is zoomable and
                    // the other_ labels below are the ones used.
                    getAdapter().addItem(new AccountItem(ActionFragment.this, account, isOwner));
                    addQAItem(isOwner ? R.string.my_question : R.string.other_question,
                        userActionSummary.createThread, HomeActivity.QAItem.MY_QUESTION, account,
                        isOwner);
                    addQAItem(isOwner ? R.string.my_answer : R.string.other_answer,
                        userActionSummary.createResponse, HomeActivity.QAItem.MY_ANSWER, account,
                        isOwner);
                } else {
                    // Own-account branch: a white spacer and a case-history row with no count that
                    // opens the case-study screen.
                    getAdapter().addItem(new PlaceholderItem(ActionFragment.this,
                        R.dimen.space_15, R.color.white));
                    getAdapter().addItem(new InfoItem(ActionFragment.this, R.string.history_case
                        , null, new Action0() {
                            @Override public void call() {
                                Utils.sendTrackerByAction("me_bookmark_case");
                                CaseStudyActivity.startActivity(getActivity());
                            }
                        }));
                }
                // Rows shared by both branches, shown in the order they are added.
                addQAItem(R.string.my_thumbs_answers, userActionSummary.likeResponse,
                    HomeActivity.QAItem.MY_LIKED_REPLY, account, isOwner);
                addQAItem(R.string.my_thumbs_question, userActionSummary.likeThread,
                    HomeActivity.QAItem.MY_LIKED_QA, account, isOwner);
                addQAItem(R.string.followed_tags, userActionSummary.numFollowedTags,
                    HomeActivity.QAItem.MY_FOLLOWED_TAGS, account, isOwner);
                // Followed-smq count appears only on another user's page.
                if (!isOwner) {
                    addQAItem(R.string.followed_smq,
                        userActionSummary.numFollowedSmqs, HomeActivity.QAItem.MY_FOLLOWED_SMQ,
                        account, isOwner);
                }
                addQAItem(R.string.my_programs, userActionSummary.numFollowedPrograms,
                    HomeActivity.QAItem.MY_FOLLOWED_PROGRAMS, account, isOwner);
                addQAItem(R.string.my_opportunities, userActionSummary.numFollowedOpportunities,
                    HomeActivity.QAItem.MY_FOLLOWED_OPPORTUNITIES, account, isOwner);

                // Ends the refresh only after every row for this response has been added.
                onRefreshComplete();
            }
        }));
    }

    /**
     * Adds one count row. A click logs a tracker action for some item types, then opens
     * HomeActivity with this item and the account uuid, passing the name only for another user and
     * null for the owner.
     */
    private void addQAItem(int title, Integer number, final HomeActivity.QAItem item,
                             final AccountExtra account, final boolean isOwner) {
        getAdapter().addItem(new InfoItem(ActionFragment.this, title, compareEmpty(number),
            new Action0() {
                @Override public void call() {
                    // Only these four types log an event; any other item, such as questions or
                    // answers, just opens the screen.
                    switch (item) {
                        case MY_LIKED_QA:
                            Utils.sendTrackerByAction("me_bookmark_TUQ");
                            break;
                        case MY_LIKED_REPLY:
                            Utils.sendTrackerByAction("me_bookmark_TUA");
                            break;
                        case MY_FOLLOWED_TAGS:
                            Utils.sendTrackerByAction("me_bookmark_tag");
                            break;
                        case MY_FOLLOWED_USERS:
                            Utils.sendTrackerByAction("me_bookmark_user");
                            break;
                    }

                    HomeActivity.startActivity(getActivity(), item, account.getUuid(), isOwner ?
                        null : account.getName());
                }
            }));
    }

    /**
     * Null and zero both give "0" and any other value is its decimal text, so 7 gives "7"; the
     * null check runs first so that unboxing in the zero test cannot fail.
     */
    private String compareEmpty(Integer value) {
        if (value == null || value == 0) {
            return "0";
        }
        return "" + value;
    }

    private void loadData() {
        // A null uuid selects the own-account path.
        if (uuid != null) {
            loadOtherUserInfo();
        } else {
            loadAccount();
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here because the standard fragment lifecycle runs onViewCreated before onResume, so
        // uuid and accountApi are set before the first loadData.
        uuid = getArguments().getString(ActionActivity.UUID);
        accountApi = new AccountApi();
    }

    @Override public void onRefreshStarted() {
        super.onRefreshStarted();
        loadData();
    }

    @Override public DeckAdapter createDeckAdapter(View root) {
        // load() does nothing because rows come only from the summary callbacks.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override public void load() {

            }
        };
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts show changes made in screens opened from this list.
        loadData();
    }

    @Override protected void onAccountUpdated(AccountExtra account) {
        super.onAccountUpdated(account);
        // Own account: it keeps the account and rebuilds the list with isOwner true.
        this.account = account;
        loadActionSummary(account, true);
    }
}
