package com.dorratec.android.dorratec.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentType;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Base of the screens that share what they show: the share menu (WeChat, Moments, Weibo, QQ, Qzone, copy the link),
 * the title bar's buttons (share, more, feedback, ask, search, a picture button) shown as action bar items, the
 * status bar colour, the bottom tab bar of screens with tabs, and what an assessment shares.
 */
public class ShareBaseActivity extends BaseActivity {
    public static final String shareSeparator = " | ";

    // The colour the status bar takes once the screen is created, unless isFixedViewInStatusBar is false.
    public int statusBarColor = R.color.primary;
    public boolean isFixedViewInStatusBar = true;

    private static final int TITLE_ACTIONS = 1;
    private static final int ACTION_SHARE = Menu.FIRST;
    private static final int ACTION_IMAGE = Menu.FIRST + 1;
    private static final int ACTION_MORE = Menu.FIRST + 2;
    private static final int ACTION_FEEDBACK = Menu.FIRST + 3;
    private static final int ACTION_ASK = Menu.FIRST + 4;
    private static final int ACTION_SEARCH = Menu.FIRST + 5;

    private final SparseArray<TitleAction> titleActions = new SparseArray<>();
    private Dialog shareMenu;
    // The assessment on screen is finished: it shares its report, else its introduction.
    private boolean isFinish = true;

    private static class TitleAction {
        final int title;
        final int icon;
        final View.OnClickListener listener;

        TitleAction(int title, int icon, View.OnClickListener listener) {
            this.title = title;
            this.icon = icon;
            this.listener = listener;
        }
    }

    // True when a client of WeChat or QQ is there to share to.
    public static boolean isCanShare(Activity activity) {
        return WeChatApi.isInstalledWeChat() || QQApi.isInstallQQ(activity);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isFixedViewInStatusBar) {
            setStatusBarColor();
        }
    }

    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
        }
    }

    // The screen draws under a see-through status bar.
    public void clearStatusBarView() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void isFinish(boolean finish) {
        isFinish = finish;
    }

    // The title bar's buttons.

    public void onShare(View.OnClickListener listener) {
        onShare(true, listener);
    }

    public void onShare(boolean show, View.OnClickListener listener) {
        setTitleAction(ACTION_SHARE, show, R.string.share, 0, listener);
    }

    public void onImageOperation(boolean show, int iconId, View.OnClickListener listener) {
        setTitleAction(ACTION_IMAGE, show, R.string.share, iconId, listener);
    }

    public void onMore(View.OnClickListener listener) {
        setTitleAction(ACTION_MORE, true, R.string.more, 0, listener);
    }

    public void onFeedback(View.OnClickListener listener) {
        setTitleAction(ACTION_FEEDBACK, true, R.string.action_feedback, 0, listener);
    }

    public void onAskQuestion(int visibility, View.OnClickListener listener) {
        setTitleAction(ACTION_ASK, visibility == View.VISIBLE, R.string.ask_question, 0, listener);
    }

    // The search button hands its action no query: the action opens the screen's search.
    public void onSearch(boolean show, final Action1<String> action) {
        setTitleAction(ACTION_SEARCH, show, R.string.search, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.call(null);
            }
        });
    }

    // Does what a tap on the title bar's share button (or the picture button that shares) does.
    public void simulationClickShare() {
        TitleAction action = titleActions.get(ACTION_SHARE, titleActions.get(ACTION_IMAGE));
        if (action != null) {
            action.listener.onClick(null);
        }
    }

    private void setTitleAction(int id, boolean show, int title, int icon, View.OnClickListener listener) {
        titleActions.remove(id);
        if (show) {
            titleActions.put(id, new TitleAction(title, icon, listener));
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.removeGroup(TITLE_ACTIONS);
        for (int i = 0; i < titleActions.size(); i++) {
            TitleAction action = titleActions.valueAt(i);
            MenuItem item = menu.add(TITLE_ACTIONS, titleActions.keyAt(i), i, action.title);
            if (action.icon != 0) {
                item.setIcon(action.icon);
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TitleAction action = titleActions.get(item.getItemId());
        if (action != null) {
            action.listener.onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The bottom tab bar: the selected tab shows its "<icon>_selected" picture and the red text.
    public void homeBarSelected(int index, LinearLayout layoutBar, ViewPager viewPager, List<String> iconNames) {
        for (int i = 0; i < layoutBar.getChildCount(); i++) {
            boolean selected = i == index;
            View tab = layoutBar.getChildAt(i);
            ((ImageView) tab.findViewById(R.id.tab_img)).setImageResource(getResources().getIdentifier(
                    iconNames.get(i) + (selected ? "_selected" : ""), "drawable", getPackageName()));
            ((TextView) tab.findViewById(R.id.tab_text)).setTextColor(
                    getResources().getColor(selected ? R.color.red : R.color.level_3_color));
        }
        viewPager.setCurrentItem(index);
    }

    // The share menu.

    public Bitmap getThumbBmp() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
    }

    public String getThumbUrl() {
        return "http://blog.sharesite.example/static/img/logo2x.png";
    }

    // url: the link "copy the link" copies (none: no such item).
    public void showShareMenu(Activity activity, View.OnClickListener weChat, View.OnClickListener weChatTimeline,
                              View.OnClickListener weiBo, View.OnClickListener qq, View.OnClickListener qZone,
                              String url) {
        showShareMenu(activity, weChat, weChatTimeline, weiBo, qq, qZone, copyUrl(url));
    }

    public void showShareMenu(Activity activity, View.OnClickListener weChat, View.OnClickListener weChatTimeline,
                              View.OnClickListener weiBo, View.OnClickListener qq, View.OnClickListener qZone,
                              View.OnClickListener copyUrl) {
        showMenu(activity, null, weChat, weChatTimeline, weiBo, qq, qZone, copyUrl);
    }

    // The share menu of a ranking, with an item that tells about the ranking.
    public void shareInstituteList(Activity activity, View.OnClickListener weChat,
                                   View.OnClickListener weChatTimeline, View.OnClickListener weiBo,
                                   View.OnClickListener qq, View.OnClickListener qZone, String url, Action0 info) {
        showMenu(activity, info, weChat, weChatTimeline, weiBo, qq, qZone, copyUrl(url));
    }

    public void disappearShareMenu() {
        if (shareMenu != null && shareMenu.isShowing()) {
            shareMenu.dismiss();
        }
        shareMenu = null;
    }

    private View.OnClickListener copyUrl(final String url) {
        if (url == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
                Utils.toast(R.string.share_copy_url_done);
                disappearShareMenu();
            }
        };
    }

    // One item for each listener given, in the order of the labels.
    private void showMenu(Activity activity, final Action0 info, View.OnClickListener... actions) {
        int[] labels = {R.string.share_wechat, R.string.share_wechat_timeline, R.string.share_weibo,
                R.string.share_qq, R.string.share_qzone, R.string.share_copy_url};
        List<CharSequence> items = new ArrayList<>();
        final List<View.OnClickListener> listeners = new ArrayList<>();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                items.add(getString(labels[i]));
                listeners.add(actions[i]);
            }
        }
        if (info != null) {
            items.add(getString(R.string.ranks_info_title));
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disappearShareMenu();
                    info.call();
                }
            });
        }
        disappearShareMenu();
        shareMenu = new AlertDialog.Builder(activity)
                .setTitle(R.string.share)
                .setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listeners.get(which).onClick(null);
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    // Shares a web page to the platform the menu item names; shareGA (if any) + the platform is the tracked action.
    private class ShareListener implements View.OnClickListener {
        final int platform;
        final String shareGA, url, title, description, thumbUrl;

        ShareListener(int platform, String shareGA, String url, String title, String description, String thumbUrl) {
            this.platform = platform;
            this.shareGA = shareGA;
            this.url = url;
            this.title = title;
            this.description = description;
            this.thumbUrl = thumbUrl;
        }

        @Override
        public void onClick(View v) {
            String[] actions = {"weixin", "friendcircle", "weibo", "qq", "qqzone"};
            if (shareGA != null) {
                Utils.sendTrackerByAction(shareGA + actions[platform]);
            }
            switch (platform) {
                case 0:
                case 1:
                    WeChatApi.shareWebPage(url, title, description, getThumbBmp(), platform == 1);
                    break;
                case 2:
                    WeiBoApi.shareWebPage(ShareBaseActivity.this, url, title, description, getThumbBmp());
                    break;
                case 3:
                    QQApi.shareWebPage(ShareBaseActivity.this, url, title, description, thumbUrl);
                    break;
                default:
                    QQApi.shareToQzone(ShareBaseActivity.this, url, title, description, thumbUrl);
                    break;
            }
            disappearShareMenu();
        }
    }

    // The share menu for a web page: every platform and "copy the link".
    void shareWebPage(String shareGA, String url, String title, String description, String thumbUrl) {
        showShareMenu(this, new ShareListener(0, shareGA, url, title, description, thumbUrl),
                new ShareListener(1, shareGA, url, title, description, thumbUrl),
                new ShareListener(2, shareGA, url, title, description, thumbUrl),
                new ShareListener(3, shareGA, url, title, description, thumbUrl),
                new ShareListener(4, shareGA, url, title, description, thumbUrl), url);
    }

    // Assessments: anchorId is the button that asked; a finished assessment shares its report.

    public void shareAssessment(int anchorId, String shareGA, AssessmentType type) {
        shareAssessment(anchorId, shareGA, type, isFinish);
    }

    public void shareAssessment(int anchorId, String shareGA, AssessmentType type, boolean report) {
        shareAssessmentMenu(anchorId, shareGA, type, report);
    }

    public void shareAssessmentMenu(int anchorId, String shareGA, AssessmentType type, boolean report) {
        shareWebPage(shareGA, getAssessmentUrl(type, report), getAssessmentShareTitle(type),
                getAssessmentShareContent(type), getThumbUrl());
    }

    public String getAssessmentUrl(AssessmentType type) {
        return getAssessmentUrl(type, true);
    }

    // The public page of the assessment's report (when its id is known), else of its introduction.
    private String getAssessmentUrl(AssessmentType type, boolean report) {
        String path;
        String reportPath;
        switch (type) {
            case NCEE:
                path = "/ceping/gaokao-score-m/";
                reportPath = "volunteer-form?id=";
                break;
            case FIELD_OF_STUDY:
                path = "/ceping/gaokao-major/";
                reportPath = "report?id=";
                break;
            case KASC:
                path = "/ceping/career/";
                reportPath = "report?id=";
                break;
            default:
                path = "/ceping/liuxue/";
                reportPath = "report_summary/";
                break;
        }
        String id = AssessmentExtra.getAssessmentID();
        String url = DorraTecApplication.SITE_URL() + path;
        return report && id != null ? url + reportPath + id : url;
    }

    private int getAssessmentName(AssessmentType type) {
        switch (type) {
            case NCEE:
                return R.string.share_assessment_gaokao_title;
            case FIELD_OF_STUDY:
                return R.string.share_assessment_fos_title;
            case KASC:
                return R.string.assessment_title_ikasc;
            default:
                return R.string.overseas_assessment_title;
        }
    }

    public String getAssessmentShareTitle(AssessmentType type) {
        return getString(getAssessmentName(type)) + shareSeparator + getString(R.string.app_name);
    }

    public String getAssessmentShareContent(AssessmentType type) {
        return getString(R.string.share_assessment_content, getString(getAssessmentName(type)));
    }
}
