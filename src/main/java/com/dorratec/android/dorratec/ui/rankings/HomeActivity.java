/*
 * Hosts the rankings home screen. The static startActivity helpers pack filter, kind and a
 * kind-spinner flag into the Intent, and onCreate reads them back to build a HomeFragment in the
 * content container. onCreate also wires the title back button to finish the screen and the more
 * button to a share menu. Each of the five share targets shares the same page URL and title, then
 * closes the menu. The menu's last argument opens InfoActivity with no key, filter or kind, which
 * makes it show the general ranking help.
 */
package com.dorratec.android.dorratec.ui.rankings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;

import rx.functions.Action0;

public class HomeActivity extends ShareBaseActivity {
    /**
     * Extra keys shared with HomeFragment, which uses the same strings as its argument keys.
     */
    public static String KIND = "kind";
    public static String FILTER = "filter";
    public static String IS_KIND = "is_kind";

    private String getShareTitle(){
        return   getString(R.string.ranks_share_title);
    }
    private String getUrl(){
        return  "https://www.campus-portal.example/school/home/";
    }

    /**
     * Opens the screen with null filter and kind, which HomeFragment treats like the all option,
     * and with the kind spinner shown.
     */
    public static void startActivity(Activity activity) {
        startActivity(activity, null, null, true);
    }

    public static void startActivity(Activity activity,String filter, String kind, boolean isKind) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(KIND, kind);
        intent.putExtra(FILTER, filter);
        intent.putExtra(IS_KIND, isKind);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Makes the spinner bar visible; HomeFragment then chooses which of its three spinners
        // stay shown.
        findViewById(R.id.layout_group_spinner).setVisibility(View.VISIBLE);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.home_rankings);
        // IS_KIND defaults to true, so an Intent without that extra still shows the kind spinner.
        setFragment(HomeFragment.createFragment(getIntent().getStringExtra(FILTER),getIntent().getStringExtra(KIND),getIntent().getBooleanExtra(IS_KIND,true)));
        onMore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareInstituteList(HomeActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two WeChat entries differ only in the last flag, false here and true
                        // below; the QQ and Qzone entries pass a thumbnail URL where WeChat and
                        // Weibo pass a bitmap.
                        WeChatApi.shareWebPage(getUrl(), getShareTitle(), "", getThumbBmp(),false);
                        disappearShareMenu();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatApi.shareWebPage(getUrl(), getShareTitle(), "", getThumbBmp(),true);
                        disappearShareMenu();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeiBoApi.shareWebPage(HomeActivity.this, getUrl(), getShareTitle(), "", getThumbBmp());
                        disappearShareMenu();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QQApi.shareWebPage(HomeActivity.this, getUrl(), getShareTitle(), "", getThumbUrl());
                        disappearShareMenu();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QQApi.shareToQzone(HomeActivity.this, getUrl(), getShareTitle(), "", getThumbUrl());
                        disappearShareMenu();
                    }
                },getUrl(), new Action0() {
                    @Override
                    public void call() {
                        InfoActivity.startActivity(HomeActivity.this, null, null, null);
                    }
                });
            }
        });
    }

    /**
     * Places the fragment in the R.id.content container through the base class overload.
     */
    public void setFragment(Fragment fragment) {
        setFragment(R.id.content, fragment);
    }

}
