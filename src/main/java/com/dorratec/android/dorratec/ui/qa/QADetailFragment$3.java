package com.dorratec.android.dorratec.ui.qa;

import rx.functions.Action0;

class QADetailFragment$3 implements Action0
{

    final QADetailFragment fragment;

    public void call()
    {
        fragment.getAdapter().init();
        fragment.loadQADetail();
    }

    QADetailFragment$3(QADetailFragment fragment)
    {
        this.fragment = fragment;
    }
}
