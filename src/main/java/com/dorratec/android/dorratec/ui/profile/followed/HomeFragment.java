/*
 * Loads and shows one profile list picked by HomeActivity.QAItem, for the viewer or, when an
 * account name is given, for another user. On each resume, loadData reads the arguments, sets the
 * title and sends an analytics event, then takes one of two paths. The five followed-item lists
 * arrive in a single request through loadQAFollows. Questions, answers and liked threads or
 * replies are fetched page by page through loadQADetailByKind using a kind string. Both callbacks
 * rebuild the shared adapter, and the adapter's load hook feeds its cursor back into
 * loadQADetailByKind to get the next page.
 */
package com.dorratec.android.dorratec.ui.profile.followed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountActionParams;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.api.models.PublicProfile;
import com.dorratec.android.dorratec.api.models.TagSummary;
import com.dorratec.android.dorratec.api.models.UserAction;
import com.dorratec.android.dorratec.api.models.UserFollow;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.models.PublicProfileExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;
import com.dorratec.android.dorratec.ui.programs.ProgramsItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;
import com.dorratec.android.dorratec.ui.threads.home.TagsItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@SuppressWarnings("UnusedDeclaration")
public class HomeFragment extends DataFragment {

    /**
     * Action kind sent with paged requests. loadData sets it only for the four question and answer
     * lists; the followed lists never read it.
     */
    private String kind = "";
    /**
     * The list chosen from the arguments. Both response callbacks switch on it to decide which
     * part of the result to show.
     */
    private HomeActivity.QAItem qaItem;
    /**
     * Created in onViewCreated, which runs before onResume, so it exists by the time loadData
     * issues the first request.
     */
    private AccountApi accountApi;
    private String accountName;
    /**
     * UUID of the profile whose lists are shown. The adapter's paging hook also reuses it for
     * later pages.
     */
    private String uuid;

    /**
     * Packs the list ordinal, UUID and account name under HomeActivity's keys; loadData reads them
     * back on every resume.
     */
    public static HomeFragment createFragment(int id, String uuid, String accountName) {
        HomeFragment fragment = new HomeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(HomeActivity.QA_ID, id);
        bundle.putString(HomeActivity.UUID, uuid);
        bundle.putString(HomeActivity.ACCOUNT_NAME, accountName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadData() {
        // getInt returns 0 when the key is absent, and 0 decodes to MY_QUESTION.
        int id = getArguments().getInt(HomeActivity.QA_ID);
        uuid = getArguments().getString(HomeActivity.UUID);
        accountName = getArguments().getString(HomeActivity.ACCOUNT_NAME);
        // The id must be a valid QAItem ordinal from 0 to 8; any other value throws
        // ArrayIndexOutOfBoundsException here.
        qaItem = HomeActivity.QAItem.values()[id];
        // In most cases a null account name means the viewer's own lists and selects the
        // own-profile title and my_ events. Any name selects the other-user title and
        // qa_answer_profile_ events. The liked and followed lists use one title for both.
        switch (qaItem) {
            case MY_QUESTION:
                kind = "create_thread";
                if (accountName == null) {
                    getActivity().setTitle(R.string.my_question);
                    Utils.sendTrackerByEvent("my_myquestion");
                } else {
                    ((HomeActivity) getActivity()).setTitle(getResources().getString(R.string.other_question_title, accountName));
                    Utils.sendTrackerByEvent("qa_answer_profile_questions");
                }
                break;
            case MY_ANSWER:
                kind = "create_response";
                if (accountName == null) {
                    getActivity().setTitle(R.string.my_answer);
                    Utils.sendTrackerByEvent("my_myanswer");
                } else {
                    ((HomeActivity) getActivity()).setTitle(getResources().getString(R.string.other_answer_title, accountName));
                    Utils.sendTrackerByEvent("qa_answer_profile_anwers");
                }
                break;
            case MY_LIKED_QA:
                kind = "like_thread";
                getActivity().setTitle(R.string.my_thumbs_question);
                if (accountName == null) {
                    Utils.sendTrackerByEvent("my_bookmark_TUQ");
                } else {
                    Utils.sendTrackerByEvent("qa_answer_profile_TUQ");
                }
                break;
            case MY_LIKED_REPLY:
                kind = "like_response";
                getActivity().setTitle(R.string.my_thumbs_answers);
                if (accountName == null) {
                    Utils.sendTrackerByEvent("my_bookmark_TUA");
                } else {
                    Utils.sendTrackerByEvent("qa_answer_profile_TUA");
                }
                break;
            case MY_FOLLOWED_TAGS:
                getActivity().setTitle(R.string.followed_tags);
                if (accountName == null) {
                    Utils.sendTrackerByEvent("my_bookmark_tag");
                } else {
                    Utils.sendTrackerByEvent("qa_answer_profile_tag");
                }
                break;
            case MY_FOLLOWED_SMQ:
                getActivity().setTitle(R.string.followed_smq);
                // This list sends an event only when viewing another user with a non-empty name.
                if (!TextUtils.isEmpty(accountName)) {
                    Utils.sendTrackerByEvent("qa_answer_profile_QW");
                }
                break;
            case MY_FOLLOWED_USERS:
                getActivity().setTitle(R.string.followed_users);
                if (accountName == null) {
                    Utils.sendTrackerByEvent("my_bookmark_user");
                } else {
                    Utils.sendTrackerByEvent("qa_answer_profile_user");
                }
                break;
            // Programs and opportunities only set a title, and no event is sent for them.
            case MY_FOLLOWED_PROGRAMS:
                getActivity().setTitle(R.string.my_programs);
                break;
            case MY_FOLLOWED_OPPORTUNITIES:
                getActivity().setTitle(R.string.my_opportunities);
                break;
        }

        // The five followed lists share one follows request. The rest go through the paged action
        // request with a null cursor, which asks for the first page.
        if (qaItem == HomeActivity.QAItem.MY_FOLLOWED_TAGS
                || qaItem == HomeActivity.QAItem.MY_FOLLOWED_SMQ
                || qaItem == HomeActivity.QAItem.MY_FOLLOWED_USERS
                || qaItem == HomeActivity.QAItem.MY_FOLLOWED_PROGRAMS
                || qaItem == HomeActivity.QAItem.MY_FOLLOWED_OPPORTUNITIES) {
            loadQAFollows(uuid);
        } else {
            loadQADetailByKind(null, uuid);
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Paging hook: it asks for the next page only while the adapter holds a non-empty cursor.
        // The follows path and an empty first page both clear the cursor, so those lists do not
        // page.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if (!TextUtils.isEmpty(cursor)) {
                    loadQADetailByKind(cursor, uuid);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume rebuilds the list and sends the analytics event again whenever
        // the screen returns to the foreground.
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountApi = new AccountApi();
    }

    /**
     * Load the followed tags, questions, users, programs or opportunities
     *
     * @param uuid user uuid
     */
    private void loadQAFollows(String uuid) {
        // One response carries every followed category, and only the category matching qaItem is
        // shown. The subscription is handed to the base fragment's unsubscribeWhenStopped.
        unsubscribeWhenStopped(wrapObservable(accountApi.getFollowsJson(uuid)).subscribe(new Action1<UserFollow>() {
            @Override
            public void call(UserFollow userFollow) {
                // Clearing before the switch makes each call replace the whole list, since this
                // path has no paging.
                getAdapter().clearItems();
                switch (qaItem) {
                    case MY_FOLLOWED_TAGS:
                        // A null response, a null list or an empty list each show one empty-state
                        // card. The card is worded for the viewer when the account name is empty
                        // and names the other user otherwise.
                        if (userFollow == null || userFollow.tags == null || userFollow.tags.size() <= 0) {
                            CardEmptyItem emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_tag) : getString(R.string.tip_other_empty_tag, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                        } else {
                            for (TagSummary t : userFollow.tags) {
                                // Tags without a key are skipped. A list made only of keyless tags
                                // therefore leaves the list blank instead of showing the empty
                                // card.
                                if (!TextUtils.isEmpty(t.key)) {
                                    TagSummaryExtra tagSummaryExtra = new TagSummaryExtra(t);
                                    getAdapter().addItem(new TagsItem(HomeFragment.this, tagSummaryExtra));
                                }
                            }
                        }
                        break;
                    case MY_FOLLOWED_SMQ:
                        if (userFollow == null || userFollow.smqs == null || userFollow.smqs.size() <= 0) {
                            CardEmptyItem emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_smq) : getString(R.string.tip_other_empty_smq, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                        } else {
                            // Followed questions also arrive as TagSummary entries, get the same
                            // key filter and render as tag cards.
                            for (TagSummary s : userFollow.smqs) {
                                if (!TextUtils.isEmpty(s.key)) {
                                    TagSummaryExtra tagSummaryExtra = new TagSummaryExtra(s);
                                    getAdapter().addItem(new TagsItem(HomeFragment.this, tagSummaryExtra));
                                }
                            }
                        }
                        break;

                    case MY_FOLLOWED_USERS:
                        if (userFollow == null || userFollow.users == null || userFollow.users.size() <= 0) {
                            CardEmptyItem emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_user) : getString(R.string.tip_other_empty_user, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                        } else {
                            for (PublicProfile u : userFollow.users) {
                                PublicProfileExtra newUser = new PublicProfileExtra(u);
                                // Profiles whose wrapped UUID is empty are left out, since the
                                // card opens the action screen by UUID.
                                if (!TextUtils.isEmpty(newUser.getUUID())) {
                                    getAdapter().addItem(new FollowedUserItem(HomeFragment.this, newUser));
                                }
                            }
                        }
                        break;
                    case MY_FOLLOWED_PROGRAMS:
                        if (userFollow == null || userFollow.programs == null || userFollow.programs.size() <= 0) {
                            CardEmptyItem emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_program) : getString(R.string.tip_other_empty_program, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                        } else {
                            for (Program p : userFollow.programs) {
                                ProgramExtra newProgram = new ProgramExtra(p);
                                ProgramsItem existingProgram = new ProgramsItem(HomeFragment.this, newProgram, false,null);
                                // Each card is also recorded in the programs map by id. A repeated
                                // id replaces the map entry, but both cards stay in the list.
                                programsMap.put(newProgram.getId(), existingProgram);
                                getAdapter().addItem(existingProgram);
                            }
                        }
                        break;
                    case MY_FOLLOWED_OPPORTUNITIES:
                        if (userFollow == null || userFollow.opportunities == null || userFollow.opportunities.size() <= 0) {
                            CardEmptyItem emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_opportunity) : getString(R.string.tip_other_empty_opportunity, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                        } else {
                            for (Program p : userFollow.opportunities) {
                                ProgramExtra newOpportunity = new ProgramExtra(p);
                                OpportunitiesItem existingOpportunity = new OpportunitiesItem(HomeFragment.this, newOpportunity,false,null);
                                // Opportunities follow the same pattern and are recorded in the
                                // opportunities map by id.
                                opportunitiesMap.put(newOpportunity.getId(), existingOpportunity);
                                getAdapter().addItem(existingOpportunity);
                            }
                        }
                        break;
                }
                // Ends the refresh indicator, then clears the cursor so the paging hook does not
                // fire for followed lists.
                setRefreshComplete();
                getAdapter().setCursor(null);
                getAdapter().notifyDataSetChanged();
            }
        }));
    }

    /**
     * Load QA with the correct kind
     *
     * @param my_cursor paging cursor, null for the first page
     * @param uuid      user uuid
     */
    private void loadQADetailByKind(final String my_cursor, String uuid) {
        // size comes from the base fragment and is also used below to compute the next cursor. A
        // null my_cursor requests the first page.
        AccountActionParams params = new AccountActionParams(size, my_cursor);
        // kind and uuid are copied into the request; kind was set by loadData for the current
        // list.
        params.kind = kind;
        params.uuid = uuid;
        unsubscribeWhenStopped(wrapObservable(accountApi.getActions(params)).subscribe(new Action1<UserAction>() {
            @Override
            public void call(UserAction userAction) {
                // Only the first page clears the list; later pages append to what is already
                // shown.
                if (my_cursor == null) {
                    getAdapter().clearItems();
                }
                // items starts as an empty list, so a null response on the first page falls
                // through to the empty-state branch.
                List<UserAction.Item> items = new ArrayList<>();
                int itemType = 0;   // 0 for thread items, 1 for response items
                if (userAction != null) {
                    switch (qaItem) {
                        case MY_QUESTION:
                            itemType = 0;
                            items = userAction.createThread;
                            break;
                        case MY_ANSWER:
                            itemType = 1;
                            items = userAction.createResponse;
                            break;
                        case MY_LIKED_QA:
                            itemType = 0;
                            items = userAction.likeThread;
                            break;
                        case MY_LIKED_REPLY:
                            itemType = 1;
                            items = userAction.likeResponse;
                            break;
                    }
                }

                // The empty-state card appears only on the first page. For example, a second page
                // with no entries goes to the other branch with a count of 0 instead.
                if (my_cursor == null && (items == null || items.size() <= 0)) {
                    switch (qaItem) {
                        case MY_QUESTION:
                            CardEmptyItem emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_question) : getString(R.string.tip_other_empty_question, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                            break;
                        case MY_ANSWER:
                            emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_answer) : getString(R.string.tip_other_empty_answer, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                            break;
                        case MY_LIKED_QA:
                            emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_like_question) : getString(R.string.tip_other_empty_like_question, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                            break;
                        case MY_LIKED_REPLY:
                            emptyItem = new CardEmptyItem(
                                    HomeFragment.this, R.drawable.tip_empty,
                                    TextUtils.isEmpty(accountName) ? getString(R.string.tip_empty_like_answer) : getString(R.string.tip_other_empty_like_answer, accountName)
                            );
                            getAdapter().addItem(emptyItem);
                            break;
                    }

                    // finish
                    getAdapter().setCursor(null);
                } else {
                    // The count covers every entry received, including null entries and thread
                    // entries that are skipped. The cursor therefore advances by what the server
                    // sent rather than by what was shown.
                    int itemSize = 0;
                    if (items != null) {
                        // The next cursor is computed from the current cursor, size and this
                        // count. When it comes back empty, the paging hook stops asking for more.
                        itemSize = items.size();
                        for (UserAction.Item item : items) {
                            if (item != null) {
                                // Response lists become ResponseItem cards. Thread lists become
                                // ThreadsItem cards, and any entry without a thread object is
                                // skipped.
                                if (itemType != 0) {
                                    // response
                                    getAdapter().addItem(new ResponseItem(HomeFragment.this, item));
                                } else {
                                    if (item.thread != null) {
                                        ThreadExtra newThread = new ThreadExtra(item.thread);
                                        ThreadsItem existingThread = new ThreadsItem(HomeFragment.this, newThread, false);
                                        getAdapter().addItem(existingThread);
                                    }
                                }
                            }
                        }
                    }

                    // finish
                    getAdapter().setCursor(Utils.getNextCursor(
                            my_cursor, size, itemSize
                    ));
                }
                getAdapter().notifyDataSetChanged();
            }
        }));
    }
}
