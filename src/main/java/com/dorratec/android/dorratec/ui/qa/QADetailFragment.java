package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;

public class QADetailFragment extends DeckFragment
{

    QAExtra qaData;

    public QADetailFragment()
    {
    }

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
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQADetail(id, true)).subscribe(new QADetailFragment$2(this, id)));
    }

    public final void onRefreshComplete()
    {
        setRefreshComplete();
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }

    public DeckAdapter createDeckAdapter(View view)
    {
        return new QADetailFragment$1(this, view.getContext());
    }

    public QAExtra getQaData()
    {
        return qaData;
    }

    public void onEventMainThread(FailureEvent event)
    {
        if (event.isErrorItem() && qaData == null)
        {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new QADetailFragment$3(this)));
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
        loadQADetail();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
    }
}
