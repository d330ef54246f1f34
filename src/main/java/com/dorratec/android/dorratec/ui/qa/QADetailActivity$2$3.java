package com.dorratec.android.dorratec.ui.qa;

import android.view.View;

import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;

class QADetailActivity$2$3 implements android.view.View.OnClickListener
{

    final QADetailActivity$2 parent;
    final QAExtra qaData;

    public void onClick(View view)
    {
        if (qaData != null)
        {
            Utils.sendTrackerByAction("share_question_weibo");
            WeiBoApi.shareWebPage(parent.activity, parent.activity.getUrl(qaData), parent.activity.getShareTitle(qaData), parent.activity.getDescription(qaData), parent.activity.getThumbBmp());
        }
        parent.activity.disappearShareMenu();
    }

    QADetailActivity$2$3(QADetailActivity$2 parent, QAExtra qaData)
    {
        this.parent = parent;
        this.qaData = qaData;
    }
}
