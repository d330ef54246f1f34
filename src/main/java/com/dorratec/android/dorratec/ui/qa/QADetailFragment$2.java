package com.dorratec.android.dorratec.ui.qa;

import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;

import rx.functions.Action1;

class QADetailFragment$2 implements Action1<QAExtra>
{

    final QADetailFragment fragment;
    final String id;

    public void call(QAExtra qaExtra)
    {
        if (qaExtra != null)
        {
            fragment.qaData = qaExtra;
            boolean isQuestion = qaExtra.isQuestion();
            fragment.getAdapter().clearItems();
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
            fragment.onRefreshComplete();
        }
    }

    QADetailFragment$2(QADetailFragment fragment, String id)
    {
        this.fragment = fragment;
        this.id = id;
    }
}
