/*
 * Loads one question or topic by the id in its arguments and shows it as deck items. loadQADetail
 * runs on every resume and every pull-to-refresh. ShowQADetailAction stores the result in qaData,
 * which the activity's share menu reads, rebuilds the adapter's items and sets the host activity's
 * title. A FailureEvent shows a retry item only while nothing has loaded, and RetryAction resets
 * the adapter and loads again.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;

import rx.functions.Action0;
import rx.functions.Action1;

public class QADetailFragment extends DeckFragment
{

    /**
     * Null until the first non-null result. A later failure does not clear it, so an error item
     * never replaces content already shown.
     */
    QAExtra qaData;

    public QADetailFragment()
    {
    }

    /**
     * The id is stored in the arguments under the same key that loadQADetail reads.
     */
    public static QADetailFragment createFragment(String id)
    {
        QADetailFragment fragment = new QADetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    final void loadQADetail()
    {
        String id = getArguments().getString("id");
        // Passes true to QATagApi.getQADetail and gives the result to ShowQADetailAction together
        // with the id, which the reply items also receive.
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQADetail(id, true)).subscribe(new ShowQADetailAction(this, id)));
    }

    public final void onRefreshComplete()
    {
        setRefreshComplete();
        // Runs after each finished load or error item: ends the refresh indicator, clears the
        // cursor and redraws the list.
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }

    public DeckAdapter createDeckAdapter(View view)
    {
        // The adapter's load method is empty, so a load request from the list does nothing here.
        return new NoLoadMoreAdapter(this, view.getContext());
    }

    public QAExtra getQaData()
    {
        return qaData;
    }

    public void onEventMainThread(FailureEvent event)
    {
        // The error item replaces the list only when no data has loaded yet.
        if (event.isErrorItem() && qaData == null)
        {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new RetryAction(this)));
            onRefreshComplete();
        }
    }

    public void onRefreshStarted()
    {
        loadQADetail();
    }

    public void onResume()
    {
        super.onResume();
        // Loads on every resume, so returning to the screen fetches the detail again.
        loadQADetail();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
    }

    static class NoLoadMoreAdapter extends DeckAdapter
    {

        final QADetailFragment fragment;

        public void load()
        {
        }

        NoLoadMoreAdapter(QADetailFragment fragment, Context context)
        {
            super(context);
            this.fragment = fragment;
        }
    }

    static class ShowQADetailAction implements Action1<QAExtra>
    {

        final QADetailFragment fragment;
        final String id;

        public void call(QAExtra qaExtra)
        {
            // A null result leaves the list, the title and the refresh indicator unchanged.
            if (qaExtra != null)
            {
                fragment.qaData = qaExtra;
                boolean isQuestion = qaExtra.isQuestion();
                // Old items are cleared first so that a refresh or a resume reload does not show
                // them twice.
                fragment.getAdapter().clearItems();
                // A question gets a title with its reply count, a tags item when tags exist, a
                // header, one item per reply, and a titled section of related threads if there are
                // any. A topic gets a title with its own title and a single case header.
                if (isQuestion)
                {
                    ((QADetailActivity)fragment.getActivity()).setTitle(fragment.getResources().getString(0x7f080649, new Object[] {
                        qaExtra.getRepliesNumber()
                    }));
                    if (qaExtra.getTags() != null)
                    {
                        fragment.getAdapter().addItem(new QADetailTagsItem(fragment, qaExtra.getTags()));
                    }
                    Utils.sendTrackerByEvent("qa_question");
                    fragment.getAdapter().addItem(new QADetailHeaderItem(fragment, qaExtra));
                    if (qaExtra.getReplies() != null)
                    {
                        for (QATagApi.Threads.Replies replies : qaExtra.getReplies())
                        {
                            fragment.getAdapter().addItem(new QAReplyItem(fragment, replies, id, false));
                        }
                    }
                    if (qaExtra.getRelevantThreads() != null && qaExtra.getRelevantThreads().size() > 0)
                    {
                        fragment.getAdapter().addItem(new HomeSectionTitleItem(fragment, fragment.getString(0x7f080459)));
                        for (QATagApi.Threads threads : qaExtra.getRelevantThreads())
                        {
                            fragment.getAdapter().addItem(new QADetailMoreQuestionsItem(fragment, threads.title, threads.id, QADetailMoreQuestionsItem.MoreType.QA));
                        }
                    }
                } else
                {
                    ((QADetailActivity)fragment.getActivity()).setTitle(fragment.getResources().getString(0x7f08064d, new Object[] {
                        qaExtra.getTitle()
                    }));
                    Utils.sendTrackerByEvent("qa_topic_content");
                    fragment.getAdapter().addItem(new CaseHeaderItem(fragment, qaExtra));
                }
                // Called only after all items are added, so the redraw shows the whole new list.
                fragment.onRefreshComplete();
            }
        }

        ShowQADetailAction(QADetailFragment fragment, String id)
        {
            this.fragment = fragment;
            this.id = id;
        }
    }

    static class RetryAction implements Action0
    {

        final QADetailFragment fragment;

        public void call()
        {
            // The adapter is reset with init before the reload so the retry item does not stay
            // next to the new content.
            fragment.getAdapter().init();
            fragment.loadQADetail();
        }

        RetryAction(QADetailFragment fragment)
        {
            this.fragment = fragment;
        }
    }
}
