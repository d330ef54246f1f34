/*
 * Shows the home page of the question-and-answer section in one request, with no paging. Each
 * response rebuilds the list in this order: two header items that open the tags tab with a chosen
 * kind, then a featured-questions section, then a featured-replies section. Each section is added
 * only when its list is non-empty. The cursor is always left null and the adapter's load() does
 * nothing, so scrolling never fetches more. Both the initial view creation and a pull-to-refresh
 * run the same loadData.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;

import java.util.List;

import rx.functions.Action1;

public class HomeFragment extends DeckFragment {

    public HomeFragment() {
        super();
    }

    private void loadData() {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAHomeJson(false))
                .subscribe(new Action1<QATagApi.QAHomeJson>() {
                    @Override
                    public void call(QATagApi.QAHomeJson qaHomeJson) {
                        // The whole list is cleared on every response, so a refresh replaces the
                        // content and never appends to it.
                        getAdapter().clearItems();

                        // These callbacks cast the host activity to HomeActivity. The fragment
                        // therefore has to live inside HomeActivity for a tap on a header kind to
                        // work.
                        getAdapter().addItem(new QAHomeHeaderItem(HomeFragment.this, QAHomeHeaderItem.QA_HEAD.QA_INSTITUTE
                        ,new Action1<String>(){
                            @Override
                            public void call(String t) {
                                ((HomeActivity)getActivity()).updateTagKind(t);
                            }
                        }));
                        getAdapter().addItem(new QAHomeHeaderItem(HomeFragment.this, QAHomeHeaderItem.QA_HEAD.QA_FIELD_OF_STUDY,
                        new Action1<String>(){
                            @Override
                            public void call(String t) {
                                ((HomeActivity)getActivity()).updateTagKind(t);
                            }
                        }));

                        List<QATagApi.Threads> featuredThreadses = qaHomeJson.featured_threads;
                        if (featuredThreadses != null && featuredThreadses.size() > 0) {
                            getAdapter().addItem(new HomeSectionTitleItem(HomeFragment.this, getString(R.string.menu_qa_hot)));
                            // i runs from 1 to n, so only the last question gets false for the
                            // final flag. For example, with 3 threads the flags are true, true,
                            // false.
                            int i = 0;
                            for (QATagApi.Threads threads : featuredThreadses) {
                                i++;
                                getAdapter().addItem(new QAQuestionItem(HomeFragment.this, threads, true, i != featuredThreadses.size()));
                            }
                        }

                        // Each featured reply becomes its own item under the chosen-answers title;
                        // a null or empty list adds neither the title nor any items.
                        if (qaHomeJson.featured_replies != null && qaHomeJson.featured_replies.size() > 0) {
                            getAdapter().addItem(new HomeSectionTitleItem(HomeFragment.this, getString(R.string.menu_qa_chosen)));
                            for (QATagApi.Threads.Replies reply : qaHomeJson.featured_replies) {
                                getAdapter().addItem(new QAReplyItem(HomeFragment.this, reply));
                            }
                        }

                        // A null cursor tells the adapter there is no next page.
                        setRefreshComplete();
                        getAdapter().setCursor(null);
                        getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter takes its context from the list view and not from the view argument, and its
        // load() is empty because all content arrives in one response.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onRefreshStarted() {
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("qa_home");
        }
    }
}
