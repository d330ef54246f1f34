/*
 * Hosts the opportunity topic screen for the slug found in the launching intent. onCreate builds
 * an OpportunityTopicFragment from that slug and places it in the content area. It also sets up a
 * back button and a share button. Once the fragment has loaded the topic, it passes it back
 * through setOpportunityTopicExtra. The share entries then build their title and web address from
 * that stored topic. Until the topic arrives, tapping share does nothing.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.OpportunityTopicExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;

public class OpportunityTopicActivity extends ShareBaseActivity {

    /**
     * Intent extra key, written by startActivity and read back in onCreate.
     */
    public static final String SLUG = "slug";

    private OpportunityTopicExtra opportunityTopicExtra;

    private String getShareTitle() {
        return opportunityTopicExtra.getTitle();
    }

    /**
     * Appends the topic's slug to a fixed topic address, so a slug "abc" ends the shared address
     * with "/topic/abc".
     */
    private String getUrl() {
        return "https://www.dorratec.com/opportunity/topic/" + opportunityTopicExtra.getSlug();
    }

    /**
     * Preferred way to open this screen, because onCreate expects the slug under the SLUG extra.
     */
    public static void startActivity(Activity activity, String slug) {
        Intent intent = new Intent(activity, OpportunityTopicActivity.class);
        intent.putExtra(SLUG, slug);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The shared home layout keeps this divider hidden by default, and this screen turns it
        // on.
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);

        final String slug = getIntent().getStringExtra(SLUG);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title starts empty; the fragment sets the topic's title once loading succeeds.
        setTitle("");

        // The slug is forwarded unchanged, and the fragment does its own loading with it.
        setFragment(R.id.content, OpportunityTopicFragment.createFragment(slug));

        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUrl and getShareTitle both dereference the stored topic, so the menu is
                // offered only after the fragment has delivered it.
                if (opportunityTopicExtra != null) {
                    // Five listeners are passed in a fixed order, followed by the page address.
                    // The two WeChatApi entries differ only in their final boolean flag. The
                    // WeChat and Weibo entries send a thumbnail bitmap, while the two QQApi
                    // entries send a thumbnail address. Each entry closes the menu after sharing.
                    showShareMenu(OpportunityTopicActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatApi.shareWebPage(getUrl(), getShareTitle(), null, getThumbBmp(), false);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatApi.shareWebPage(getUrl(), getShareTitle(), null, getThumbBmp(), true);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeiBoApi.shareWebPage(OpportunityTopicActivity.this, getUrl(), getShareTitle(), null, getThumbBmp());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QQApi.shareWebPage(OpportunityTopicActivity.this, getUrl(), getShareTitle(), null, getThumbUrl());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QQApi.shareToQzone(OpportunityTopicActivity.this, getUrl(), getShareTitle(), null, getThumbUrl());
                            disappearShareMenu();
                        }
                    }, getUrl());
                }
            }
        });

    }

    /**
     * Called by OpportunityTopicFragment after each successful load, which makes sharing
     * available.
     */
    public void setOpportunityTopicExtra(OpportunityTopicExtra opportunityTopicExtra) {
        this.opportunityTopicExtra = opportunityTopicExtra;
    }
}
