/*
 * Drives the invite screen: it loads the thread's already-invited users and shows them as a
 * clickable line of names, then pages through users recommended for the tags and lists those not
 * yet invited as InviteItem rows. An invite can be sent by typing a name or by tapping a row; both
 * paths refuse new invites once six users are invited. Order matters: onAccountUpdated calls
 * loadData, and loadData fetches invites before recommendations so the duplicate filter sees the
 * invited list. The outcome of a typed invite comes back through the handler, which reloads on
 * success.
 */
package com.dorratec.android.dorratec.ui.threads.invite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.PublicProfileExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.profile.action.ActionActivity;

import java.util.Collection;
import java.util.LinkedList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;

/**
 * Retrieves the information for invited and recommended users.
 */
public class HomeFragment extends DeckFragment {
    /**
     * Holds the host screen; the search box, the title and the invited-names line are looked up in
     * its layout, not in the fragment's own view.
     */
    private Activity activity;
    private String id, tags;
    private TextView invitedUserView, userTitle;
    /**
     * Lists the users already invited to this thread and is passed by reference to each
     * InviteItem; it stays null until the first invites response arrives.
     */
    private LinkedList<PublicProfileExtra> invitedUsers;

    /**
     * Once the invited list holds this many users, further invites are refused with a toast.
     */
    private final int INVITATION_LIMIT = 6;
    /**
     * Holds the current account's name, so typing one's own name sends no invite.
     */
    private String userName;
    private ThreadApi threadApi;
    private EditText editSearch;

    public static HomeFragment createFragment(String id, String tags) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(HomeActivity.EXTRA_ID, id);
        args.putString(HomeActivity.EXTRA_TAGS, tags);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Matches by display name, because a typed invite has only a name; returns false while the
     * invited list is not loaded.
     */
    private boolean isInvited(String user) {
        boolean isInvited = false;
        if (invitedUsers == null) {
            return isInvited;
        }
        for (PublicProfileExtra userName: invitedUsers) {
            if (userName.getName().equals(user)){
                isInvited = true;
                break;
            }
        }
        return isInvited;
    }

    /**
     * Matches by UUID instead; a null anywhere along the replied user's profile chain counts as
     * not invited.
     */
    private boolean isInvitedUser(Thread.RepliedUser repliedUser) {
        if (invitedUsers != null && invitedUsers.size() > 0) {
            for (PublicProfileExtra invatedUser : invitedUsers) {
                String userId = invatedUser.getUUID();
                if(userId != null && repliedUser.user != null
                    && repliedUser.user.profile != null
                    && repliedUser.user.profile.uuid != null
                    && userId.equals(repliedUser.user.profile.uuid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void loadData() {
        // Fetches the invited list; the first page of recommendations loads only after it arrives,
        // so filtering uses fresh data.
        Observable<ThreadExtra> invites = wrapObservable(threadApi.getInvites(id, false));
        unsubscribeWhenStopped(invites
            .subscribe(new Action1<ThreadExtra>() {
                @Override
                public void call(ThreadExtra threadExtra) {
                    invitedUsers = threadExtra.getInvitedUsers();
                    showInvitedUsers();
                    loadInviteUser(tags, null);
                }
            })
        );
    }

    /**
     * Loads one page of recommended users; a null cursor means the first page, which replaces the
     * rows, while any other cursor appends.
     */
    private void loadInviteUser(String tags, final String cursor) {
        // Without tags there is nothing to recommend, so the rows are cleared and the refresh
        // indicator is stopped.
        if (TextUtils.isEmpty(tags)) {
            getAdapter().clearItems();
            onRefreshComplete();
            return;
        }
        // The cursor is a numeric offset string: "20" gives offset 20, while null, empty or
        // non-numeric text starts at 0.
        int offset = !TextUtils.isEmpty(cursor) && Utils.isNumeric(cursor) ? Integer.parseInt(cursor) : 0;
        Observable<? extends Collection<Thread.RepliedUser>> result =
            wrapObservable(threadApi.getRepliers(tags, size, offset));
        unsubscribeWhenStopped(result
            .subscribe(new Action1<Collection<Thread.RepliedUser>>() {
                @Override
                public void call(Collection<Thread.RepliedUser> repliedUsers) {
                    int count = repliedUsers == null ? 0 : repliedUsers.size();
                    // On the first page only, old rows are cleared and the recommended-users title
                    // appears when there are results.
                    if (cursor == null) {
                        getAdapter().clearItems();
                        if (count > 0) {
                            userTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    if (repliedUsers != null) {
                        for (Thread.RepliedUser repliedUser : repliedUsers) {
                            // Rows with no user, or whose UUID is already invited, are skipped, so
                            // a page can add fewer rows than count.
                            if (repliedUser.user != null && !isInvitedUser(repliedUser)) {
                                InviteItem inviteItem = new InviteItem(HomeFragment.this, id, invitedUsers, repliedUser,
                                        new Action2<PublicProfileExtra, InviteItem>() {
                                    // Runs when a row's invite is tapped: records the user in the
                                    // shared list, hands the list back to that row and redraws the
                                    // invited names.
                                    @Override
                                    public void call(PublicProfileExtra userRef, InviteItem inviteItem) {
                                        invitedUsers.add(userRef);
                                        inviteItem.updateInvitedUsers(invitedUsers);
                                        showInvitedUsers();
                                    }
                                });
                                getAdapter().addItem(inviteItem);
                            }
                        }
                    }
                    // The next cursor is derived from the raw count, which includes skipped users.
                    onRefreshComplete(Utils.getNextCursor(cursor, size, count));
                }
            })
        );
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // Only follow-up pages load here; the first page comes from loadData or
                // onRefreshStarted.
                if (cursor != null) {
                    loadInviteUser(tags, cursor);
                }
            }
        };
    }

    @Override
    protected void onAccountUpdated(AccountExtra account) {
        super.onAccountUpdated(account);
        if (account != null) {
            userName = account.getName();
            loadData();
        }
    }

    @Override
    public void onRefreshStarted() {
        // A refresh reloads only the recommendations, starting from the first page, and keeps the
        // current invited list.
        loadInviteUser(tags, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        tags = getArguments().getString(HomeActivity.EXTRA_TAGS);
        id = getArguments().getString(HomeActivity.EXTRA_ID);
        // The host is assigned only when it is the invite HomeActivity, and the lookups below go
        // through it.
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
        threadApi = new ThreadApi();
        activity.findViewById(R.id.layout_invite).setVisibility(View.VISIBLE);
        editSearch = (EditText) activity.findViewById(R.id.invite_edit_search);
        userTitle = (TextView) activity.findViewById(R.id.invite_user_title);
        invitedUserView = (TextView) activity.findViewById(R.id.invite_users);

        TextView invite = (TextView) activity.findViewById(R.id.invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = editSearch.getText() + "";
                Utils.hideSoftInput(editSearch);
                // Empty input or one's own name is ignored without a message; the limit check runs
                // before the duplicate check.
                if (!TextUtils.isEmpty(user) && !user.equals(userName)) {
                    if (invitedUsers != null && invitedUsers.size() >= INVITATION_LIMIT) {
                       Utils.toast(R.string.not_invited);
                    } else if (isInvited(user)) {
                        Utils.toast(R.string.invited_repeat_message);
                    } else {
                        threadApi.inviteAnswer(id, user).subscribe(new Action1<ThreadApi.InviteJson>() {
                            @Override
                            public void call(ThreadApi.InviteJson inviteJson) {
                                if (inviteJson != null) {
                                    Message message = new Message();
                                    // Only an explicit success flag with no error counts as
                                    // success; a null response sends no message at all.
                                    if (inviteJson.success != null && inviteJson.success && inviteJson.error == null) {
                                        message.obj = true;
                                    } else {
                                        message.obj = false;
                                    }
                                    handler.sendMessage(message);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Message message = new Message();
                                message.obj = false;
                                handler.sendMessage(message);
                            }
                        });
                    }
                }
            }
        });
        loadAccount();
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so the toast and text changes
     * run there and not on the thread that delivers the API result.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds a Boolean; only the text "true" parses to true, so anything else,
            // including "null", counts as failure.
            if (Boolean.parseBoolean(msg.obj + "")) {
                Utils.sendTrackerByAction("socialbehavior_answerinvite");
                editSearch.setText("");
                // Refreshes current page to show updated recommended users.
                loadData();
                Utils.toast(R.string.invite_success);
            } else {
                Utils.toast(R.string.invite_empty);
            }
        }
    };

    /**
     * Builds a line of invited names in which each name opens that user's profile; hides the line
     * when nobody is invited.
     */
    public void showInvitedUsers() {
        if (invitedUsers != null && invitedUsers.size() > 0) {
            invitedUserView.setVisibility(View.VISIBLE);
            String text = "";
            for (PublicProfileExtra publicProfileExtra : invitedUsers) {
                text =text + publicProfileExtra.getName() + "、";
            }
            // Drops the trailing separator: "ab、cde、" becomes "ab、cde".
            text = text.substring(0, text.length()-1);

            SpannableString string = new SpannableString(getString(R.string.thread_invited_user, text));

            // The first name is expected at offset 6 or 8 of the formatted text, depending on the
            // language; each span then covers exactly one name.
            int start  = Utils.isChineseLanguage() ? 6 : 8;
            for(final PublicProfileExtra user : invitedUsers) {
                String mDataString = user.getName();
                string.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActionActivity.startActivity(getActivity(), user.getUUID());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.blue_color));
                        ds.setUnderlineText(false);

                    }
                }, start, start + mDataString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The next name starts after this name and its one-character separator: start 6
                // with "ab" spans 6 to 8, and the next start is 9.
                start  = start + mDataString.length() + 1;
            }
            invitedUserView.setText(string);
            invitedUserView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            invitedUserView.setVisibility(View.GONE);
        }
    }
}
