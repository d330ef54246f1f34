/*
 * Hosts the institute page. onCreate reads the slug extra and installs a HomeFragment for it. It
 * then fetches the first 15 programs of that institute, ordered by update time, and passes them to
 * the fragment, which then loads the institute itself. The share and feedback buttons read the
 * company from the fragment, and the share menu does nothing until that company has loaded. Every
 * share target gets the same page URL and title, built from the company, and closes the menu
 * afterwards.
 */
package com.dorratec.android.dorratec.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.me.FeedbackActivity;

import java.util.Collection;

import rx.functions.Action1;

public class HomeActivity extends ShareBaseActivity {

    /**
     * Key for the slug. It is used both for this activity's intent and for HomeFragment's
     * arguments.
     */
    public static final String EXTRA_SLUG = "slug";
    private HomeFragment fragment;

    /**
     * Joins the company name, shareSeparator and the app name. For example, a name of Acme and a
     * separator of " | " give Acme | followed by the app name.
     */
    private String getShareTitle(InstituteExtra company) {
        return company.getName() + shareSeparator
                + getResources().getString(R.string.app_name);
    }

    /**
     * Public page address built from the slug, with a trailing slash; the share menu and all five
     * targets get this same URL.
     */
    private String getUrl(InstituteExtra company) {
        return "https://www.studyportal.example/company/" + company.getSlug() + "/";
    }

    /**
     * Asks for a page of 15 with no starting cursor, filtered to this slug and ordered by
     * "updated"; the subscription is dropped when the activity stops.
     */
    private void loadData(String slug) {
        ProgramParams params = new ProgramParams(15, null, "position");
        params.institute_slug = slug;
        params.order_by = "updated";
        unsubscribeWhenStopped(wrapObservable(new ProgramApi().getPrograms(params)).subscribe(new Action1<Collection<ProgramExtra>>() {
            @Override
            public void call(Collection<ProgramExtra> extras) {
                // The fragment keeps these as its initial positions and then loads the company, so
                // the company request starts only after this response arrives.
                fragment.onUpdateOpportunity(extras);
            }
        }));
    }

    /**
     * Launch helper that puts the slug under EXTRA_SLUG for onCreate to read.
     */
    public static void startActivity(Activity activity, String slug) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_SLUG, slug);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        String slug = getIntent().getStringExtra(EXTRA_SLUG);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle(R.string.company_title);
        // The fragment field must be set before loadData, because the response callback
        // dereferences it.
        fragment = HomeFragment.createFragment(slug);
        setFragment(R.id.content, fragment);
        loadData(slug);
        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the fragment holds a company, a click on share does nothing.
                if (fragment != null && fragment.getCompany() != null) {
                    final InstituteExtra company = fragment.getCompany();
                    showShareMenu(HomeActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The two WeChatApi listeners differ only in the last flag:
                                    // false here and true in the next one.
                                    WeChatApi.shareWebPage(getUrl(company), getShareTitle(company),
                                            null, getThumbBmp(), false);
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WeChatApi.shareWebPage(getUrl(company), getShareTitle(company),
                                            null, getThumbBmp(), true);
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WeiBoApi.shareWebPage(HomeActivity.this,
                                            getUrl(company), getShareTitle(company),
                                            null, getThumbBmp());
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The two QQApi targets pass a thumbnail URL, while the others
                                    // pass a bitmap.
                                    QQApi.shareWebPage(HomeActivity.this,
                                            getUrl(company), getShareTitle(company),
                                            null, getThumbUrl());
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    QQApi.shareToQzone(HomeActivity.this,
                                            getUrl(company), getShareTitle(company),
                                            null, getThumbUrl());
                                    disappearShareMenu();
                                }
                            }, getUrl(company));
                }
            }
        });
        onFeedback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Feedback opens with the company name when it is known, and with null otherwise.
                if (fragment != null && fragment.getCompany() != null) {
                    FeedbackActivity.startActivity(HomeActivity.this, fragment.getCompany().getName());
                } else {
                    FeedbackActivity.startActivity(HomeActivity.this, null);
                }
            }
        });
    }
}
