/*
 * Shows one question or topic in a QADetailFragment and lets the user share it. The static
 * starters put an id and a share flag into the Intent, and onCreate reads both back. onCreate then
 * installs the fragment and may open a ShareQADialog at once. The title bar's share image opens a
 * menu with five targets. Each target gets the fragment's QAExtra as it was when the menu opened,
 * builds a link, title and description through getUrl, getShareTitle and getDescription, passes
 * them to its share API and then closes the menu.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class QADetailActivity extends ShareBaseActivity {
    /**
     * Intent extra keys written by the startActivity overloads and read back in onCreate under the
     * same names.
     */
    public static final String EXTRA_ID = "id";
    public static final String SHARE = "qa_share";

    /**
     * Set in onCreate. ShareClickListener reads its loaded data each time the share image is
     * tapped.
     */
    QADetailFragment qaDetailFragment;

    /**
     * Opens the screen without the automatic share dialog, the same as passing false for isShare.
     */
    public static void startActivity(Activity activity, String id) {
        startActivity(activity, id, false);
    }

    public static void startActivity(Activity activity, String id, boolean isShare) {
        Intent intent = new Intent(activity, QADetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(SHARE, isShare);
        activity.startActivity(intent);
    }

    /**
     * Share description is the content turned into text by Utils.fromHtml. TextUtils.isEmpty
     * treats null and empty the same, so either one yields a fixed site address instead of an
     * empty description.
     */
    final String getDescription(QAExtra qaExtra) {
        if (TextUtils.isEmpty(qaExtra.getContent())) {
            return "https://www.studyhub.example";
        }
        return Utils.fromHtml(qaExtra.getContent(), this);
    }

    /**
     * The title is the item title, shareSeparator and a string resource. A question with at least
     * one non-empty first tag puts that tag's display name in the middle. Example: a question "T"
     * whose first tag is "Math" gives "T" + sep + "Math" + sep + resource. A topic, or a question
     * without tags, gives "T" + sep + resource.
     */
    final String getShareTitle(QAExtra qaExtra) {
        String tagTitle = null;
        if (qaExtra.isQuestion()) {
            if (qaExtra.getTags() != null && qaExtra.getTags().size() > 0) {
                tagTitle = qaExtra.getTags().get(0).display_name;
            }
        }
        if (TextUtils.isEmpty(tagTitle)) {
            return qaExtra.getTitle() + shareSeparator + getResources().getString(2131230784);
        } else {
            return qaExtra.getTitle() + shareSeparator + tagTitle + shareSeparator +
                    getResources().getString(2131230784);
        }
    }

    /**
     * Questions and topics share the same link form: a fixed topic path, then the item's id, then
     * a trailing slash.
     */
    final String getUrl(QAExtra qaExtra) {
        return "https://www.studyhub.example/topic/" + qaExtra.getId() + "/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968597);

        PushAgent.getInstance(this).onAppStart();

        initTitleView(new TitleBackClickListener(this));

        // Title starts empty until ShowQADetailAction sets the reply-count or topic title after
        // loading.
        setTitle("");

        String qaID = getIntent().getStringExtra(EXTRA_ID);
        boolean isShare = getIntent().getBooleanExtra(SHARE, false);

        // The share image is shown only when isCanShare allows it. Its listener reads the
        // fragment's data at tap time, not now.
        onImageOperation(isCanShare(this), 2130837654, new ShareClickListener(this));

        qaDetailFragment = QADetailFragment.createFragment(qaID);
        setFragment(R.id.container, qaDetailFragment);

        // The dialog is requested here, after setFragment but before the fragment starts loading
        // in its onResume, and only when both the caller's flag and isCanShare agree.
        if (isShare && isCanShare(this)) {
            ShareQADialog shareQADialog = new ShareQADialog(this);
            shareQADialog.show();
        }
    }

    /**
     * Closes the screen when the title bar's back control is tapped.
     */
    static class TitleBackClickListener implements View.OnClickListener
    {
        final QADetailActivity activity;

        TitleBackClickListener(QADetailActivity activity)
        {
            this.activity = activity;
        }

        public void onClick(View view)
        {
            activity.finish();
        }
    }

    static class ShareClickListener implements android.view.View.OnClickListener
    {

        final QADetailActivity activity;

        public void onClick(View view)
        {
            // Data is read once, when the menu opens. If the fragment has not loaded yet this is
            // null, and every target then only closes the menu.
            QAExtra qaData = activity.qaDetailFragment.getQaData();
            activity.showShareMenu(activity, new WeChatSessionShareListener(this, qaData), new WeChatMomentsShareListener(this, qaData), new WeiboShareListener(this, qaData), new QqShareListener(this, qaData), new QzoneShareListener(this, qaData), (String) null);
        }

        ShareClickListener(QADetailActivity activity)
        {
            this.activity = activity;
        }
    }

    /**
     * Same as WeChatMomentsShareListener apart from the tracker action and the last argument:
     * false here, true there.
     */
    static class WeChatSessionShareListener implements android.view.View.OnClickListener
    {

        final ShareClickListener parent;
        final QAExtra qaData;

        public void onClick(View view)
        {
            // With null data the tracker and the share call are skipped, but the menu below is
            // still closed.
            if (qaData != null)
            {
                Utils.sendTrackerByAction("share_question_weixin");
                WeChatApi.shareWebPage(parent.activity.getUrl(qaData), parent.activity.getShareTitle(qaData), parent.activity.getDescription(qaData), parent.activity.getThumbBmp(), false);
            }
            parent.activity.disappearShareMenu();
        }

        WeChatSessionShareListener(ShareClickListener parent, QAExtra qaData)
        {
            this.parent = parent;
            this.qaData = qaData;
        }
    }

    static class WeChatMomentsShareListener implements android.view.View.OnClickListener
    {

        final ShareClickListener parent;
        final QAExtra qaData;

        public void onClick(View view)
        {
            if (qaData != null)
            {
                Utils.sendTrackerByAction("share_question_friendcircle");
                WeChatApi.shareWebPage(parent.activity.getUrl(qaData), parent.activity.getShareTitle(qaData), parent.activity.getDescription(qaData), parent.activity.getThumbBmp(), true);
            }
            parent.activity.disappearShareMenu();
        }

        WeChatMomentsShareListener(ShareClickListener parent, QAExtra qaData)
        {
            this.parent = parent;
            this.qaData = qaData;
        }
    }

    static class WeiboShareListener implements android.view.View.OnClickListener
    {

        final ShareClickListener parent;
        final QAExtra qaData;

        public void onClick(View view)
        {
            if (qaData != null)
            {
                Utils.sendTrackerByAction("share_question_weibo");
                // The Weibo and QQ calls take the activity as their first argument, while the
                // WeChat calls do not.
                WeiBoApi.shareWebPage(parent.activity, parent.activity.getUrl(qaData), parent.activity.getShareTitle(qaData), parent.activity.getDescription(qaData), parent.activity.getThumbBmp());
            }
            parent.activity.disappearShareMenu();
        }

        WeiboShareListener(ShareClickListener parent, QAExtra qaData)
        {
            this.parent = parent;
            this.qaData = qaData;
        }
    }

    static class QqShareListener implements android.view.View.OnClickListener
    {

        final ShareClickListener parent;
        final QAExtra qaData;

        public void onClick(View view)
        {
            if (qaData != null)
            {
                Utils.sendTrackerByAction("share_question_qq");
                // The QQ targets pass getThumbUrl, whereas the WeChat and Weibo targets pass the
                // bitmap from getThumbBmp.
                QQApi.shareWebPage(parent.activity, parent.activity.getUrl(qaData), parent.activity.getShareTitle(qaData), parent.activity.getDescription(qaData), parent.activity.getThumbUrl());
            }
            parent.activity.disappearShareMenu();
        }

        QqShareListener(ShareClickListener parent, QAExtra qaData)
        {
            this.parent = parent;
            this.qaData = qaData;
        }
    }

    /**
     * Differs from QqShareListener only in calling QQApi.shareToQzone and in its tracker action.
     */
    static class QzoneShareListener implements android.view.View.OnClickListener
    {

        final ShareClickListener parent;
        final QAExtra qaData;

        public void onClick(View view)
        {
            if (qaData != null)
            {
                Utils.sendTrackerByAction("share_question_qqzone");
                QQApi.shareToQzone(parent.activity, parent.activity.getUrl(qaData), parent.activity.getShareTitle(qaData), parent.activity.getDescription(qaData), parent.activity.getThumbUrl());
            }
            parent.activity.disappearShareMenu();
        }

        QzoneShareListener(ShareClickListener parent, QAExtra qaData)
        {
            this.parent = parent;
            this.qaData = qaData;
        }
    }
}
