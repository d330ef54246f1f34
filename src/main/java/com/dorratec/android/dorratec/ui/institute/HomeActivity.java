/*
 * Hosts the detail page of one institute: a bottom tab bar whose tabs swap fragments into
 * main_frame, plus share and ask-question actions in the title bar. onCreate reads the launch
 * extras, picks the id or else the slug as the lookup key, and either trusts the passed type or
 * asks the API for the institute's country before onLoadData builds the Chinese or foreign tab
 * list. onLoadData maps the requested InstituteIndex onto that list and calls onSelected, which
 * recolours the tabs and instantiates the tab's fragment with the same extras. getInstitute loads
 * and caches the institute, records history and reveals the tab bar and menu item; sharing and
 * asking do nothing until that cache is filled.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.HistoryExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.institute.china.ChinaDBFragment;
import com.dorratec.android.dorratec.ui.institute.foreign.AbroadFragment;
import com.dorratec.android.dorratec.ui.institute.foreign.DBFragment;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

public class HomeActivity extends ShareBaseActivity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_SLUG = "slug";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_RANK = "rank";
    public static final String EXTRA_SCENARIO = "scenario";
    public static final String MAJOR_ID = "major_id";
    public static final String MAJOR_NAME = "major_name";
    public static final String IS_OFFER = "offer";
    public static final String EXTRA_POSITION = "position";
    /**
     * Holds one child view per tab in tab order; onSelected finds each tab's views by that index.
     */
    private LinearLayout layoutBar;
    private List<InstituteTab> instituteTabs = new ArrayList<>();
    /**
     * ID unless the launch intent carried no id string, in which case onCreate switches it to
     * SLUG.
     */
    private InstituteApi.GetInstituteType getInstituteType = InstituteApi.GetInstituteType.ID;
    private String getInstituteId;
    /**
     * Key sent to the API: the id when present, otherwise the slug.
     */
    private String value;
    private String getInstituteSlug;
    private InstituteExtra institute;
    private MenuItem menuAdd;
    private String kind;
    private String rank;
    private String scenario;
    /**
     * -1 until the first selection, so the first onSelected call always loads a fragment.
     */
    private int currentPosition = -1;
    /**
     * Follow state of the institute, set from the loaded tag summary or from a returned activity
     * result.
     */
    private boolean isAttend = false;
    private Fragment currentFragment;
    private String majorId;
    private String majorName;
    private boolean isOffer;
    /**
     * Tab requested at launch; onLoadData may shift it to match the shorter Chinese tab list.
     */
    private InstituteIndex position;

    /**
     * Requires a loaded institute; an empty or null description falls back to a fixed default
     * string.
     */
    private String getDescription() {
        String description = null;
        if (institute.getDescription() != null) {
            description = institute.getDescription();
        }
        return TextUtils.isEmpty(description) ? "https://www.campus-site.example" : description;
    }

    /**
     * Share title is the institute name, then shareSeparator, then the app name.
     */
    private String getShareTitle() {
        return institute.getInstituteName() + shareSeparator + this.getResources().getString(R.string.app_name);
    }

    private String getUrl() {
        return institute.getHomepageUrl();
    }

    /**
     * Its ordinal travels in EXTRA_TYPE and is turned back with values() in onCreate, so the order
     * of constants is part of the intent format.
     */
    public enum InstituteType {
        CHINA, FOREIGN
    }

    /**
     * Its ordinal travels in EXTRA_POSITION and is used directly as a tab index; it matches the
     * four foreign tabs in order.
     */
    public enum InstituteIndex {
        DATABASE, APPLICATION, QA, OPPORTUNITY
    }

    private void onLoadData(boolean isChina) {
        if (isChina) {
            instituteTabs = instituteChinaTab();
            // Chinese institutes have no application tab, so later tabs move up by one
            switch (position) {
                case QA:
                    position = InstituteIndex.APPLICATION;
                    break;
                case OPPORTUNITY:
                    position = InstituteIndex.QA;
                    break;
            }
        } else {
            instituteTabs = instituteForeignTab();
        }

        // Tabs share the screen width equally: a 1080 px screen gives 270 px per tab for the four
        // foreign tabs and 360 px for the three Chinese ones.
        int width = Utils.getScreenWidth(HomeActivity.this) / instituteTabs.size();

        layoutBar = (LinearLayout) findViewById(R.id.layout_bottom);
        // Clearing first keeps exactly one child per tab if the bar is built again.
        layoutBar.removeAllViews();

        int i = 0;
        for (InstituteTab instituteTab : instituteTabs) {
            View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_tab_child, null);
            // The tag stores the tab index so the shared click handler knows which tab was tapped.
            inflate.setTag(i);
            TextView txtTab = (TextView) inflate.findViewById(R.id.tab_text);
            txtTab.setText(instituteTab.title);

            ImageView imageView = (ImageView) inflate.findViewById(R.id.tab_img);
            imageView.setImageResource(instituteTab.iconId);

            inflate.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutBar.addView(inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local position shadows the field and is the tapped tab's index.
                    int position = (int) v.getTag();
                    onSelected(position);
                }
            });
            i++;
        }
        // Selects the launch tab, after any remapping above.
        onSelected(position.ordinal());
    }

    /**
     * Opens by slug and passes kind, rank and scenario on to the tab fragments; no type extra is
     * set, so onCreate looks up the country first.
     */
    public static void startActivity(Activity activity, String slug, InstituteIndex position, String kind, String rank, String scenario) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_ID, android.R.attr.id);
        intent.putExtra(EXTRA_SLUG, slug);
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_RANK, rank);
        intent.putExtra(EXTRA_SCENARIO, scenario);
        intent.putExtra(EXTRA_POSITION, position.ordinal());
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String mInstituteId, String mInstituteSlug) {
        startActivity(activity, mInstituteId, mInstituteSlug, InstituteIndex.DATABASE, null, null, null, false);
    }

    public static void startActivity(Activity activity, String mInstituteId, String mInstituteSlug, InstituteIndex position) {
        startActivity(activity, mInstituteId, mInstituteSlug, position, null, null, null, false);
    }

    public static void startActivity(Activity activity, String mInstituteId, String mInstituteSlug, InstituteIndex position, InstituteType type) {
        startActivity(activity, mInstituteId, mInstituteSlug, position, type, null, null, false);
    }

    /**
     * Overload that most others delegate to; extras set here are later copied into every tab
     * fragment's arguments by onSelected.
     */
    public static void startActivity(Activity activity, String mInstituteId, String mInstituteSlug, InstituteIndex position, InstituteType type, String majorId, String majorName, boolean isOffer) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_ID, mInstituteId);
        intent.putExtra(EXTRA_SLUG, mInstituteSlug);
        intent.putExtra(EXTRA_POSITION, position.ordinal());
        intent.putExtra(MAJOR_ID, majorId);
        intent.putExtra(MAJOR_NAME, majorName);
        intent.putExtra(IS_OFFER, isOffer);

        // Leaving EXTRA_TYPE unset makes onCreate ask the API whether the institute is Chinese.
        if (type != null) {
            intent.putExtra(EXTRA_TYPE, type.ordinal());
        }
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String mInstituteId, String mInstituteSlug, InstituteIndex position, boolean isChina) {
        startActivity(activity, mInstituteId, mInstituteSlug, position, isChina ? InstituteType.CHINA : InstituteType.FOREIGN);
    }

    // setMajors: open with the field of study last searched for (Utils.setSearchFos).
    public static void startActivity(Activity activity, String mInstituteId, String mInstituteSlug, InstituteIndex position, boolean isOffer, boolean isChina, boolean setMajors) {
        // Index 1 of the saved search field supplies the major id and index 0 its name.
        startActivity(activity, mInstituteId, mInstituteSlug, position, isChina ? InstituteType.CHINA : InstituteType.FOREIGN,
                setMajors ? Utils.getSearchFos(1) : null, setMajors ? Utils.getSearchFos(0) : null, isOffer);
    }

    // The database page has no tabs of its own now, so dbPosition chooses none.
    public static void startActivity(Activity activity, String mInstituteId, String mInstituteSlug, InstituteIndex position, boolean isOffer, boolean setMajors, com.dorratec.android.dorratec.ui.institute.DBFragment.TabIndex dbPosition) {
        // A null type makes onCreate decide between Chinese and foreign tabs through the country
        // lookup.
        startActivity(activity, mInstituteId, mInstituteSlug, position, null,
                setMajors ? Utils.getSearchFos(1) : null, setMajors ? Utils.getSearchFos(0) : null, isOffer);
    }

    public static void startActivity(Activity activity, String mInstituteId, String mInstituteSlug, InstituteType type) {
        startActivity(activity, mInstituteId, mInstituteSlug, InstituteIndex.DATABASE, type, null, null, false);
    }

    /**
     * Returns the cached institute synchronously unless none is cached or isReload is set; then it
     * fetches with the given fields of study and calls back only on a non-null response, so a null
     * response leaves the callback uncalled and the cache unchanged.
     */
    public void getInstitute(final Action1<InstituteExtra> callback, boolean isReload, Collection<FieldOfStudyExtra> fieldOfStudies) {
        if (institute == null || isReload) {
            unsubscribeWhenStopped(
                    wrapObservable(new InstituteApi().getInstitute(value, getInstituteType, fieldOfStudies))
                            .subscribe(
                                    new Action1<InstituteExtra>() {
                                        @Override
                                        public void call(final InstituteExtra response) {
                                            if (response != null) {
                                                institute = response;
                                                // Overwrites any follow state set earlier through
                                                // setIsAttend.
                                                isAttend = institute.getTagSummary().isFollowed();
                                                // The tab bar and the add menu item are made visible
                                                // after a non-null load.
                                                layoutBar.setVisibility(View.VISIBLE);
                                                showMenuItem(true);
                                                // A history entry keyed by slug is saved on every
                                                // non-null fetch, reloads included.
                                                HistoryExtra.saveHistory(response.getSlug(), response.getInstituteName(), null, response.getCountry(HomeActivity.this), HistoryExtra.Type.INSTITUTE);
                                                callback.call(response);
                                            }
                                        }
                                    }
                            )
            );
        } else {
            callback.call(institute);
        }

    }

    /**
     * Needs a loaded institute.
     */
    public String getInstituteName() {
        return institute.getInstituteName();
    }

    /**
     * List order fixes tab indexes: database 0, QA 1, opportunity 2.
     */
    public List<InstituteTab> instituteChinaTab() {
        List<InstituteTab> tabs = new ArrayList<>();
        tabs.add(new InstituteTab(ChinaDBFragment.class, R.string.field_of_study_database, R.drawable.icon_database, R.drawable.icon_database_selected));
        tabs.add(new InstituteTab(QAFragment.class, R.string.home_qa_title, R.drawable.home_qa, R.drawable.home_qa_selected));
        tabs.add(new InstituteTab(OpportunityFragment.class, R.string.my_opportunity, R.drawable.ic_institute_opportunity, R.drawable.ic_institute_opportunity_selected));
        return tabs;
    }

    /**
     * List order fixes tab indexes: database 0, overseas 1, QA 2, program 3, matching
     * InstituteIndex ordinals.
     */
    public List<InstituteTab> instituteForeignTab() {
        List<InstituteTab> tabs = new ArrayList<>();
        tabs.add(new InstituteTab(DBFragment.class, R.string.field_of_study_database, R.drawable.icon_database, R.drawable.icon_database_selected));
        tabs.add(new InstituteTab(AbroadFragment.class, R.string.foreign_institute_oversea, R.drawable.ic_institute_overseas, R.drawable.ic_institute_overseas_selected));
        tabs.add(new InstituteTab(QAFragment.class, R.string.home_qa_title, R.drawable.home_qa, R.drawable.home_qa_selected));
        tabs.add(new InstituteTab(OpportunityFragment.class, R.string.fos_tab_program, R.drawable.icon_program, R.drawable.icon_program_selected));

        return tabs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns the follow state under "is_attend"; when the Chinese database tab
        // is showing, it reloads so it reflects the change.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setIsAttend(data.getBooleanExtra("is_attend", false));
            if (currentFragment instanceof ChinaDBFragment) {
                ChinaDBFragment chinaDBFragment = (ChinaDBFragment) currentFragment;
                chinaDBFragment.onLoadingData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInstituteId = getIntent().getStringExtra(EXTRA_ID);
        majorId = getIntent().getStringExtra(MAJOR_ID);
        majorName = getIntent().getStringExtra(MAJOR_NAME);
        isOffer = getIntent().getBooleanExtra(IS_OFFER, false);
        getInstituteSlug = getIntent().getStringExtra(EXTRA_SLUG);
        kind = getIntent().getStringExtra(EXTRA_KIND);
        rank = getIntent().getStringExtra(EXTRA_RANK);
        scenario = getIntent().getStringExtra(EXTRA_SCENARIO);
        // Missing position extra defaults to ordinal 0, DATABASE.
        position = InstituteIndex.values()[getIntent().getIntExtra(EXTRA_POSITION, 0)];

        setContentView(R.layout.activity_institute);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitle("");

        value = getInstituteId;

        // No id string in the intent means the slug is the lookup key.
        if (value == null) {
            value = getInstituteSlug;
            getInstituteType = InstituteApi.GetInstituteType.SLUG;
        }

        // -1 marks an intent without a type extra.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);

        if (type == -1) {
            unsubscribeWhenStopped(
                    wrapObservable(new InstituteApi().getInstituteCountry(value, getInstituteType))
                            .subscribe(
                                    new Action1<InstituteExtra>() {
                                        @Override
                                        public void call(final InstituteExtra response) {
                                            // An institute the API cannot resolve closes the page.
                                            if (response == null) {
                                                finish();
                                            } else {
                                                onLoadData(response.isChina());
                                            }
                                        }
                                    }
                            )
            );
        } else {
            onLoadData(InstituteType.values()[type] == InstituteType.CHINA);
        }

        onShare(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the institute loads are ignored, since the share helpers read its
                // name, description and homepage.
                if (institute != null) {
                    showShareMenu(HomeActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.sendTrackerByAction("share_institute_weixin");
                            // The two WeChat actions differ only in the last argument, false here
                            // and true below.
                            WeChatApi.shareWebPage(getUrl(), getShareTitle(), getDescription(), getThumbBmp(), false);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.sendTrackerByAction("share_institute_friendcircle");
                            WeChatApi.shareWebPage(getUrl(), getShareTitle(), getDescription(), getThumbBmp(), true);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.sendTrackerByAction("share_institute_weibo");
                            WeiBoApi.shareWebPage(HomeActivity.this, getUrl(), getShareTitle(), getDescription(), getThumbBmp());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.sendTrackerByAction("share_institute_qq");
                            QQApi.shareWebPage(HomeActivity.this, getUrl(), getShareTitle(), getDescription(), getThumbUrl());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.sendTrackerByAction("share_institute_qqzone");
                            QQApi.shareToQzone(HomeActivity.this, getUrl(), getShareTitle(), getDescription(), getThumbUrl());
                            disappearShareMenu();
                        }
                    }, getUrl());
                }
            }
        });

        onAskQuestion(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (institute != null) {
                    // Trial users are sent to log in instead of asking a question.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(HomeActivity.this, UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                    } else {
                        AskQuestionActivity.startActivity(HomeActivity.this, getInstituteName(), null, null);
                    }
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.institute, menu);
        // Kept so showMenuItem can toggle it; it is null until the menu is created.
        menuAdd = menu.findItem(R.id.action_add);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (institute != null) {
            institute = null;
        }
    }

    /**
     * Swaps the ask-question label for a search button in the reused feedback view; the button
     * opens the institutes search screen.
     */
    public void onSearch(boolean isShow) {
        findViewById(R.id.txt_ask_question).setVisibility(isShow ? View.GONE : View.VISIBLE);

        TextView search = (TextView) findViewById(R.id.feedback);
        search.setText(R.string.fa_search);
        search.setTextColor(getResources().getColor(R.color.title_color));
        search.setVisibility(isShow ? View.VISIBLE : View.GONE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(HomeActivity.this, false, false, false, null);
            }
        });
    }

    public void onSelected(int position) {
        // Tapping the tab already shown does nothing; otherwise every tab is recoloured and a
        // fresh fragment replaces the current one.
        if (currentPosition == -1 || currentPosition != position) {
            for (int i = 0; i < instituteTabs.size(); i++) {
                InstituteTab tab = instituteTabs.get(i);
                boolean selected = i == position;

                ImageView imageView = (ImageView) layoutBar.getChildAt(i).findViewById(R.id.tab_img);
                imageView.setImageResource(selected ? tab.selectedIconId : tab.iconId);
                TextView txtTab = (TextView) layoutBar.getChildAt(i).findViewById(R.id.tab_text);
                // The selected tab's label is red; all others use level_3_color.
                txtTab.setTextColor(getResources().getColor(selected ? R.color.red : R.color.level_3_color));
            }
            InstituteTab tab = instituteTabs.get(position);
            Bundle extra = new Bundle();
            extra.putString(HomeActivity.EXTRA_ID, getInstituteId);
            extra.putString(HomeActivity.EXTRA_SLUG, getInstituteSlug);
            extra.putString(HomeActivity.MAJOR_ID, majorId);
            extra.putString(HomeActivity.MAJOR_NAME, majorName);
            extra.putBoolean(HomeActivity.IS_OFFER, isOffer);
            extra.putString(HomeActivity.EXTRA_KIND, kind);
            extra.putString(HomeActivity.EXTRA_RANK, rank);
            extra.putString(HomeActivity.EXTRA_SCENARIO, scenario);
            // A new fragment instance is made on each switch, so a tab does not keep its state
            // after another is chosen.
            currentFragment = Fragment.instantiate(this, tab.fragmentClass.getName(), extra);
            setFragment(R.id.main_frame, currentFragment);
            // Updated after the fragment is set, so the next tap on the same tab is a no-op.
            currentPosition = position;
        }
    }

    /**
     * Replaces the cache without touching the follow state, tab bar or menu item.
     */
    public void setInstitute(InstituteExtra institute) {
        this.institute = institute;
    }

    public void setActionBarTitle(InstituteExtra institute) {
        setTitle(institute.getInstituteName());
    }

    // Once per kind of institute: a guide over the page's tab bar.
    public void showGuide(boolean isChina) {
        // Separate keys let the Chinese and foreign guides be shown independently.
        String key = isChina ? "institute_china_guide" : "institute_guide";
        if (Utils.showGuide(key)) {
            showTextGuideView(key, R.drawable.ic_institute_guide, R.id.layout_bottom, 0);
        }
    }

    public void setIsAttend(boolean attend) {
        isAttend = attend;
    }

    public boolean getAttend() {
        return isAttend;
    }

    /**
     * title and both icon fields are resource ids; fragmentClass is instantiated by onSelected.
     */
    public class InstituteTab {
        private int title;
        private int iconId;
        private int selectedIconId;
        private Class<? extends Fragment> fragmentClass;

        InstituteTab(Class<? extends Fragment> fragmentClass, int title, int iconId, int selectedIconId) {
            this.fragmentClass = fragmentClass;
            this.title = title;
            this.iconId = iconId;
            this.selectedIconId = selectedIconId;
        }
    }

    /**
     * With isShow the bar is white at the given alpha, 0 to 255, so 128 gives half-transparent
     * white; otherwise it is fully transparent or white, and the back, ask and share texts turn
     * white only on a transparent bar.
     */
    public void setTitleColor(boolean isTrans, boolean isShow, int alpha) {
        if (isShow) {
            findViewById(R.id.title_bg).setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        } else {
            findViewById(R.id.title_bg).setBackgroundResource(isTrans ? R.color.transparent : R.color.white);
        }
        ((TextView) findViewById(R.id.txt_back)).setTextColor(getResources().getColor(isTrans ? R.color.white : R.color.title_color));
        ((TextView) findViewById(R.id.txt_ask_question)).setTextColor(getResources().getColor(isTrans ? R.color.white : R.color.title_color));
        ((TextView) findViewById(R.id.text_share)).setTextColor(getResources().getColor(isTrans ? R.color.white : R.color.title_color));
    }

    protected void showMenuItem(boolean isShow) {
        // onCreateOptionsMenu may not have run yet, so a null item is skipped.
        if (menuAdd != null) {
            menuAdd.setVisible(isShow);
        }
    }
}
