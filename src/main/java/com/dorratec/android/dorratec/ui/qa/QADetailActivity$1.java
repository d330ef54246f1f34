package com.dorratec.android.dorratec.ui.qa;

import android.view.View;

class QADetailActivity$1 implements View.OnClickListener
{
    final QADetailActivity activity;

    QADetailActivity$1(QADetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
