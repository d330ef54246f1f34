/*
 * Runs question search and shows either results or search history with hot-category tiles. When
 * the view is created it picks the tile set from the stored interest choice and wires up the
 * host's ask button and search box. It then either searches for the launch query or shows history.
 * A search with a null cursor replaces the list, adding related tags and then threads, while the
 * adapter's load() appends later pages. Text from the search box goes through a Handler, and empty
 * text returns to the history view.
 */
package com.dorratec.android.dorratec.ui.threads.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.models.SearchCategoryExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;
import com.dorratec.android.dorratec.ui.threads.home.TagsItem;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;
import com.google.common.collect.ImmutableList;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {

    /**
     * Last query searched; load() pages with it and the result items' history action reads it when
     * run.
     */
    private String queryValue;

    /**
     * Preference key the search history is stored under, set in onViewCreated and shared by the
     * history view and Utils.addSearchHistory.
     */
    private String sharedPrefKey;

    /**
     * One of the four category lists below, chosen in onViewCreated; it stays null until then.
     */
    private List<SearchCategoryExtra> searchList;

    /**
     * Each entry supplies the title, key and image that CategoriesItem puts on one tile.
     */
    private List<SearchCategoryExtra> LIST_ACADEMIC = ImmutableList.<SearchCategoryExtra>builder()
            .add(new SearchCategoryExtra(R.string.search_hot_tag_study, "学业交流", "https://cdn.studyhub.example/storage/qa/HXH3Cl5sV/thread/Hqsvavt7M.png"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_graduate_application, "考研", "https://cdn.studyhub.example/storage/qa/Bv0x0LdUw/thread/Hr0XoVywm.png"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_campus_life, "校园生活", "https://cdn.studyhub.example/storage/qa/CzmU83pn5/thread/TPk1o7hXh.png"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_positive_skills, "充电站", "https://cdn.studyhub.example/storage/qa/HXVUP5mE8/thread/Hqsk62OBU.jpg"))
            .build();


    private List<SearchCategoryExtra> LIST_OVERSEAS = ImmutableList.<SearchCategoryExtra>builder()
            .add(new SearchCategoryExtra(R.string.search_hot_tag_application_process, "留学申请", "https://cdn.studyhub.example/storage/qa/Czqe9w2J6/thread/HymkFs7Pg.png"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_online_application, "网申填写", "https://cdn.studyhub.example/storage/qa/BAWaXbpSb/thread/HyiuIQyRp.png"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_essay, "文书", "https://cdn.studyhub.example/storage/qa/BAwyZobln/thread/HyjmOyiQ0.png"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_case_sharing,"申请案例分享", "https://cdn.studyhub.example/storage/tmp/qa/thread/Hh12qHku4.png"))
            .build();

    private List<SearchCategoryExtra> LIST_EXAMINATION = ImmutableList.<SearchCategoryExtra>builder()
            .add(new SearchCategoryExtra(R.string.search_hot_tag_college_entrance, "高考", "https://cdn.studyhub.example/storage/qa/Hgwxrl8g1/thread/Hynlv8Bjz.png"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_zi_zu,"自主招生", "https://cdn.studyhub.example/storage/tmp/qa/thread/Jzw1a9CTP.jpg"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_bao_song, "保送生","https://cdn.studyhub.example/storage/tmp/qa/thread/Jzus5qX1v.jpg"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_ncee_case,"高考报考案例", "https://cdn.studyhub.example/storage/tmp/qa/thread/KQvlnNF3F.jpg"))
            .build();

    /**
     * Only two entries, so with four tiles per row this interest fills half a row.
     */
    private List<SearchCategoryExtra> LIST_JOB = ImmutableList.<SearchCategoryExtra>builder()
            .add(new SearchCategoryExtra(R.string.search_hot_tag_career_development, "职业发展", "https://cdn.studyhub.example/storage/qa/D0BI7PB7j/thread/HqosqGlfL.png"))
            .add(new SearchCategoryExtra(R.string.search_hot_tag_oversea_career_development, "海外职业发展", "https://cdn.studyhub.example/storage/qa/Dkt7UG1NU/thread/Hyp7Ca5W9.png"))
            .build();


    /**
     * The query may be null; onViewCreated reads it back and shows history instead of searching.
     */
    public static HomeFragment createFragment(String query) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(HomeActivity.QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs only while the fragment is attached, because messages from the handler can arrive at
     * any time and the adapter and resources belong to the attached fragment. It clears the list
     * and shows the history stored under sharedPrefKey with the category tiles.
     */
    private void showHistory() {
        if(isAdded()) {
            getAdapter().clearItems();
            showHistoryByGlobalSearch(this, sharedPrefKey, new Action0() {
                @Override
                public void call() {
                    getAdapter().addItem(new CategoriesItem(HomeFragment.this,searchList));
                    onRefreshComplete();
                }
            });
            getAdapter().addItem(new CategoriesItem(HomeFragment.this, searchList));
            onRefreshComplete();
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // Paging only: a null cursor means no further page is known, so nothing loads.
                if (cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // A pull to refresh ends at once without searching again.
        setRefreshComplete();
    }

    @Override
    protected void onSearch(String query, final String cursor) {
        super.onSearch(query, cursor);
        // Stored so that paging and the history action use this query.
        this.queryValue = query;
        ThreadParams threadParams = new ThreadParams(this.size,cursor);
        threadParams.query = query;
        threadParams.is_exclude_tags = true;
        threadParams.include_pinned = true;
        threadParams.with_content = true;
        threadParams.with_response = true;
        threadParams.is_show_replies = true;
        unsubscribeWhenStopped(wrapObservable(new ThreadApi().searchThread(threadParams,false)).subscribe(new Action1<List<ThreadExtra>>() {
            @Override
            public void call(List<ThreadExtra> threadExtras) {

                int length = 0;
                // A null cursor marks the first page, which replaces the list; later pages append.
                if(cursor == null) {
                    getAdapter().clearItems();
                }

                if(threadExtras!=null && threadExtras.size()>0) {
                    if(cursor == null) {
                        // Related tags come from the first thread and only on the first page. Each
                        // becomes a tag row and only the last one drops its bottom line; for 3
                        // tags the lines are PADDING, PADDING, NONE.
                        List<TagSummaryExtra> list = threadExtras.get(0).getRelatedTags();
                        int count = 0;
                        for (TagSummaryExtra tagSummaryExtra : list) {
                            count ++;
                            getAdapter().addItem(new TagsItem(HomeFragment.this,tagSummaryExtra,false,count == list.size() ? CardBottomItem.LineType.NONE : CardBottomItem.LineType.PADDING));
                        }
                    }
                    // The number of results on this page feeds the next-cursor calculation below,
                    // and stays 0 when nothing came back.
                    length = threadExtras.size();
                    for (final ThreadExtra threadExtra : threadExtras) {
                        // With an empty query the page stops here: refresh completes through the
                        // no-argument form and the empty-state card and cursor update below are
                        // skipped.
                        if(TextUtils.isEmpty(queryValue)) {
                            onRefreshComplete();
                            return;
                        }
                        getAdapter().addItem(new ThreadsItem(HomeFragment.this,threadExtra,new Action0() {

                            @Override
                            public void call() {
                                // Records the query in the search history under sharedPrefKey,
                                // reading the field when the item runs the action.
                                Utils.addSearchHistory(queryValue,sharedPrefKey);
                            }
                        }));
                    }
                }
                // Checked after the tag rows are added, so the empty-state card appears only when
                // the first page yields no tags and no threads.
                if(cursor == null && getAdapter().getCount() == 0) {
                    getAdapter().addItem(new ResultEmpty(HomeFragment.this,null));
                }
                // The next cursor is derived from the current cursor, the page size and this
                // page's result count.
                onRefreshComplete(Utils.getNextCursor(cursor, size, length));
            }
        }));

    }


    /**
     * Bound to the looper of the thread that constructs the fragment, so searches start from its
     * message queue. A message with no obj means the query was empty and returns to history;
     * otherwise the text starts a fresh first-page search.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                getAdapter().clearItems();
                showHistory();
            }else {
                String query = msg.obj.toString();
                onSearch(query,null);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_QA_KEY;
        queryValue = getArguments().getString(HomeActivity.QUERY);
        String interest =  Utils.getPreferencesValue("interest_choice");
        // no choice yet when the interests screen was left unanswered: the home screen's default
        switch (InterestActivity.ChoiceEnum.valueOf(interest != null ? interest : InterestActivity.ChoiceEnum.EXAMINATION.toString())) {
            case ACADEMIC:
                searchList = LIST_ACADEMIC;
                break;
            case OVERSEAS:
                searchList = LIST_OVERSEAS;
                break;
            case EXAMINATION:
                searchList = LIST_EXAMINATION;
                break;
            case JOB:
                searchList = LIST_JOB;
                break;
        }
        // All wiring, and therefore any search or history display, happens only when hosted by the
        // search HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity)getActivity()).onNext(0,R.string.add_qa_title,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trial users are sent to login; others open the ask screen prefilled with the
                    // current query.
                    if(Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                    } else {
                        AskQuestionActivity.startActivity(getActivity(), null, null,queryValue);
                    }
                }
            });


            ((HomeActivity)getActivity()).onSearchQA(getResources().getString(R.string.qa_your_questions_hint),sharedPrefKey,new Action1<String>() {
                @Override
                public void call(String query) {
                    Message message = new Message();
                    // Empty text leaves obj null, which the handler treats as a request to show
                    // history.
                    if (!TextUtils.isEmpty(query)) {
                        message.obj = query;
                    }
                    message.what = 0;
                    handler.sendMessage(message);
                }
            },false);

            // A launch query is put into the search box and searched from the first page; without
            // one the history view is shown.
            if(!TextUtils.isEmpty(queryValue)) {
                ((HomeActivity)getActivity()).setSearchQAQuery(queryValue);
                onSearch(queryValue,null);

            } else {
                showHistory();
            }
        }
    }
}
