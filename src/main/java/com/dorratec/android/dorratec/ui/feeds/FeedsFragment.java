/*
 * Shows one tab of a paged question feed, built from the tags the signed-in user follows. The tab
 * and feed kind travel in the fragment arguments and are read back in onViewCreated, so they must
 * be set before any load runs. The first account update (or a refresh or resume after it) calls
 * loadFollows, which counts the followed tags for the current tab. It then either shows an empty
 * card or calls loadFeeds(null) for page one. Later pages come from the adapter's load(), which
 * passes the cursor that onRefreshComplete stored.
 */
package com.dorratec.android.dorratec.ui.feeds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.Account;
import com.dorratec.android.dorratec.models.QA;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.feeds.FeedsActivity.FeedsTab;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.qa.QAQuestionItem;

import java.util.List;

import rx.functions.Action1;

public class FeedsFragment extends DeckFragment {
    private Account account;
    /**
     * Followed-tag count for currentTab, set by loadFollows and shown in the feed header; it keeps
     * its old value when the follow list comes back null.
     */
    int tagsFollowedNumber = 0;
    FeedsTab currentTab;
    private String kind;

    /**
     * The tab is stored by its string form and read back with FeedsTab.valueOf, so that string
     * must be the constant's name.
     */
    public static FeedsFragment createFragment(FeedsTab feedsTab, String kind) {
        FeedsFragment fragment = new FeedsFragment();
        Bundle args = new Bundle();
        args.putString("feeds_index", feedsTab.toString());
        args.putString("feeds_kind", kind);
        fragment.setArguments(args);
        return fragment;
    }

    // Joins the keys of the feed's source tags with commas.
    final String getSourceTags(QATagApi.FeedsJson.ResultValue value)
    {
        // Each key is prefixed with a comma, e.g. keys "a","b" build ",a,b"; the leading comma is
        // dropped below to give "a,b". No extra or no source_tags yields "".
        String sourceTags = "";

        if(value.extra != null && value.extra.source_tags != null)
        {
            for(QATagApi.FeedsJson.SourceTags sourceTag : value.extra.source_tags)
                sourceTags = sourceTags + "," + sourceTag.key;
        }

        if(sourceTags.length() > 0)
            sourceTags = sourceTags.substring(1, sourceTags.length());

        return sourceTags;
    }

    final void loadFeeds(final String cursor)
    {
        // Requests up to size items after cursor (null asks for the first page); the subscription
        // is tied to the fragment's stop so late results are dropped.
        unsubscribeWhenStopped(wrapObservable(QATagApi.getFeeds("" + size, cursor, kind)).subscribe(new Action1<QATagApi.FeedsJson>() {
            @Override
            public void call(QATagApi.FeedsJson feedsJson) {
                int pageSize = 0;

                // The first page, or any failed response, resets the list to just the
                // followed-tags header; a later page with data appends below existing items.
                if (cursor == null || feedsJson == null) {
                    getAdapter().clearItems();
                    getAdapter().addItem(new FeedsFollowedTitle(FeedsFragment.this, currentTab, tagsFollowedNumber, false));
                }

                if (feedsJson != null && feedsJson.resultValues != null && feedsJson.resultValues.size() > 0) {
                    pageSize = feedsJson.resultValues.size();
                    String comment;

                    // The section title goes in only once, above the first page.
                    if (cursor == null)
                        getAdapter().addItem(new HomeSectionTitleItem(FeedsFragment.this, getResources().getString(R.string.feeds_qa_title), null, null));

                    for (QATagApi.FeedsJson.ResultValue value : feedsJson.resultValues){
                        // A thread with at least one reply is labelled as answered, otherwise as a
                        // new question.
                        comment = (value.data != null && value.data.replies != null && value.data.replies.size() > 0) ? getResources().getString(R.string.feeds_answered) : getResources().getString(R.string.feeds_new_question);
                        getAdapter().addItem(new QAQuestionItem(FeedsFragment.this, value.data, true, getSourceTags(value), comment));
                    }
                } else
                    getAdapter().addItem(new CardEmptyItem(FeedsFragment.this, R.drawable.empty_error_icon, R.string.feeds_not_logged_load_empty));

                // pageSize stays 0 when nothing came back, including when an empty card was
                // appended; Utils.getNextCursor gets the old cursor, the requested size and this
                // count to work out the next cursor.
                onRefreshComplete(Utils.getNextCursor(cursor, size, pageSize));
            }
        }));
    }

    /**
     * Fetches the user's follows by account UUID and keeps only the tags for currentTab. A null
     * response leaves the list untouched.
     */
    private void loadFollows(final Account account) {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getMyQAFollowsJson(account.getUuid())).subscribe(new Action1<QATagApi.MyQAFollowsJson>() {
            @Override
            public void call(QATagApi.MyQAFollowsJson myQAFollowsJson) {
                if (myQAFollowsJson != null) {
                    getAdapter().clearItems();
                    List<QATagApi.QAJson.Tag> following = QA.getTagsByString(myQAFollowsJson, currentTab);

                    if (following != null)
                        tagsFollowedNumber = following.size();

                    // With no followed tags there is nothing to page, so a null cursor is stored;
                    // otherwise the feed restarts from its first page.
                    if (tagsFollowedNumber == 0) {
                        getAdapter().addItem(new FeedsEmptyItem(FeedsFragment.this, currentTab));
                        onRefreshComplete(null);
                    }
                    else
                        loadFeeds(null);
                }
            }
        }));
    }

    /**
     * Stores the cursor that the adapter's load() reads for the next page, redraws the list and
     * ends the refresh indicator.
     */
    public final void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    @Override
    public DeckAdapter createDeckAdapter(View mainView) {
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                // A null or empty cursor stops paging, so loadFeeds runs here only for pages after
                // the first.
                if (!TextUtils.isEmpty(cursor))
                    loadFeeds(cursor);
            }
        };
    }

    @Override
    protected void onAccountUpdated(Account account) {
        super.onAccountUpdated(account);
        // Only the first account delivered starts loading; later updates neither replace the
        // stored account nor reload.
        if (this.account==null) {
            this.account = account;
            loadFollows(account);
        }
    }

    @Override
    public void onRefreshStarted() {
        // Before an account is known there is nothing to fetch, so the refresh just ends with
        // paging stopped.
        if (account == null)
            onRefreshComplete(null);
        else
            loadFollows(account);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads follows on each resume once an account is known, so a resume before the first
        // account update does nothing here.
        if (account != null)
            loadFollows(account);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String tab = getArguments().getString("feeds_index");

        kind = getArguments().getString("feeds_kind");

        // A missing tab argument closes the host activity; a tab string that is not a FeedsTab
        // name makes valueOf throw IllegalArgumentException.
        if (TextUtils.isEmpty(tab))
            getActivity().finish();
        else
            currentTab = FeedsTab.valueOf(tab);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // currentTab is read from the arguments here as well as in onViewCreated, so it is set
            // whichever of the two runs first.
            currentTab = FeedsTab.valueOf(getArguments().getString("feeds_index"));

            // Sends one tracking event per listed tab each time the tab becomes visible.
            switch (currentTab) {
                case OTHER:
                    Utils.sendTrackerByEvent("a2_tag_other");
                    break;
                case INSTITUTE:
                    Utils.sendTrackerByEvent("a2_tag_institute");
                    break;
                case FIELD_OF_STUDY:
                    Utils.sendTrackerByEvent("a2_tag_fos");
                    break;
            }
        }
    }
}
