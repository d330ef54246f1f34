package com.dorratec.android.dorratec.ui.qa;

import android.view.View;

import com.dorratec.android.dorratec.models.QAExtra;

class QADetailActivity$2 implements android.view.View.OnClickListener
{

    final QADetailActivity activity;

    public void onClick(View view)
    {
        QAExtra qaData = activity.qaDetailFragment.getQaData();
        activity.showShareMenu(activity, new QADetailActivity$2$1(this, qaData), new QADetailActivity$2$2(this, qaData), new QADetailActivity$2$3(this, qaData), new QADetailActivity$2$4(this, qaData), new QADetailActivity$2$5(this, qaData), (String) null);
    }

    QADetailActivity$2(QADetailActivity activity)
    {
        this.activity = activity;
    }
}
