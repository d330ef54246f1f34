/*
 * Fills a deck list with an institute's summary page once the hosting institute HomeActivity
 * delivers its InstituteExtra. onViewCreated requests the institute, stores it in a field and
 * calls onLoadingData. onLoadingData clears the adapter and appends a header, then community,
 * opportunity, academic-resource and campus-service sections, each only when it has data. A scroll
 * listener on the list turns the first row's offset into an alpha for the activity's title. Rows
 * pass their clicks to Action0 callbacks that start other activities with the institute's URLs or
 * call the host's onSelected.
 */
package com.dorratec.android.dorratec.ui.institute.china;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.career.TitleItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institute.ChinaDBQAItem;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class ChinaDBFragment extends DataFragment {
    private ChinaHeadItem headerItem;
    private InstituteExtra institute;

    public static ChinaDBFragment createFragment() {
        ChinaDBFragment fragment = new ChinaDBFragment();
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        DeckAdapter adapter = new DeckAdapter(getActivity().getApplicationContext()) {
            // load stays empty: items are added only by onLoadingData once the institute has
            // arrived, never by the adapter itself.
            @Override
            public void load() {

            }
        };
        return adapter;
    }

    @Override
    public void onDestroyView() {
        // isDragging is set true in onViewCreated and reset here before the view is torn down, so
        // the two calls stay paired.
        isDragging = false;
        super.onDestroyView();
    }

    public void onLoadingData() {
        // Returns early before the institute callback has fired or once the fragment is no longer
        // added, since the body reads resources and casts the activity.
        if (institute == null || !isAdded()) {
            return;
        }
        TagSummaryExtra card = institute.getTagSummary();
        // Without a tag summary nothing is cleared or added and onRefreshComplete is not called,
        // so the list keeps its previous contents.
        if (card != null) {
            // Clearing first lets a repeated call rebuild the list instead of appending a second
            // copy of every section.
            getAdapter().clearItems();
            headerItem = new ChinaHeadItem(this, institute, card);
            getAdapter().addItem(headerItem);
            List<ThreadExtra> talks = institute.getThread();
            // Each list-backed section adds a title with a more link, its content item and a
            // transparent spacer, and only when the list has at least one entry.
            if (talks != null && talks.size() > 0) {
                getAdapter().addItem(new TitleItem(this, R.string.institute_community, true, R.string.institute_more_topics, new Action0() {
                    @Override
                    public void call() {
                        ((HomeActivity) getActivity()).onSelected(1);
                    }
                }));
                getAdapter().addItem(new ChinaDBQAItem(this, talks, true, false));
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_5, R.color.transparent));
            }
            List<ProgramExtra> opportunities = institute.getOpportunity();
            if (opportunities != null && opportunities.size() > 0) {
                getAdapter().addItem(new TitleItem(this, R.string.institute_opportunity, true, R.string.institute_more_opportunity, new Action0() {
                    @Override
                    public void call() {
                        ((HomeActivity) getActivity()).onSelected(2);
                    }
                }));
                getAdapter().addItem(new ChinaDBOpportunityItem(this, opportunities));
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_5, R.color.transparent));
            }
            final String class_url = institute.getXueBaGuidePlanning();
            final String exam_url = institute.getXueBaGuideExam();
            final String graduate_url = institute.getGraduationGuideGraduate();
            final String abroad_url = institute.getGraduationGuideAbroad();
            // The section title is added only when at least one of the four URLs is non-empty, so
            // no header appears without rows under it.
            if (!TextUtils.isEmpty(class_url) || !TextUtils.isEmpty(exam_url) || !TextUtils.isEmpty(graduate_url) || !TextUtils.isEmpty(abroad_url)) {
                getAdapter().addItem(new TitleItem(this, R.string.institute_academic_resources, true));

                // The flags after the action are isShow, small icon, top line and bottom line.
                // Only this first row draws a top line, so if class_url is empty the section
                // starts without one. For example, with only exam_url set, a single clickable
                // small-icon row with just a bottom line appears.
                if (!TextUtils.isEmpty(class_url)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_graduation_cap), getResources().getString(R.string.institute_academic_classes), null,
                            new Action0() {
                                @Override
                                public void call() {
                                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(getActivity(), class_url);
                                }
                            }, true, true, true, true));
                }

                if (!TextUtils.isEmpty(exam_url)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_book), getResources().getString(R.string.institute_academic_exams), null,
                            new Action0() {
                                @Override
                                public void call() {
                                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(getActivity(), exam_url);
                                }
                            }, true, true, false, true));
                }

                if (!TextUtils.isEmpty(graduate_url)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_university), getResources().getString(R.string.institute_academic_recommendation), null,
                            new Action0() {
                                @Override
                                public void call() {
                                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(getActivity(), graduate_url);
                                }
                            }, true, true, false, true));
                }

                // The overseas row uses the normal icon size and draws neither line.
                if (!TextUtils.isEmpty(abroad_url)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_globe), getResources().getString(R.string.institute_academic_oversea), null,
                            new Action0() {
                                @Override
                                public void call() {
                                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(getActivity(), abroad_url);
                                }
                            }, true, false, false, false));
                }
                // A spacer with colour 0 closes the academic section, still inside the check, so
                // it is added only when the section is.
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_6, 0));
            }


            final String traffic_url = institute.getLifeGuideBasic();
            final String shop_url = institute.getLifeGuideService();
            final String healthy_url = institute.getLifeGuideFun();
            final String map_url = institute.getMapUrl();
            final String hospital =  institute.getHospital();
            final String deprtment = institute.getService();
            // The campus-service section follows the same pattern: a header when any of the six
            // values is non-empty, then one row per non-empty value.
            if (!TextUtils.isEmpty(traffic_url) || !TextUtils.isEmpty(shop_url) || !TextUtils.isEmpty(healthy_url) || !TextUtils.isEmpty(map_url) || !TextUtils.isEmpty(hospital) || !TextUtils.isEmpty(deprtment)) {
                getAdapter().addItem(new TitleItem(this, R.string.institute_campus_service, true));

                if (!TextUtils.isEmpty(traffic_url)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this,getResources().getString(R.string.fa_food), getResources().getString(R.string.institute_campus_traffic), null,
                            new Action0() {
                                @Override
                                public void call() {
                                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(getActivity(), traffic_url);
                                }
                            }, true, true, true, true));
                }

                if (!TextUtils.isEmpty(shop_url)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_shopping_cart), getResources().getString(R.string.institute_campus_shopping), null,
                            new Action0() {
                                @Override
                                public void call() {
                                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(getActivity(), shop_url);
                                }
                            }, true, true, false, true));
                }

                if (!TextUtils.isEmpty(healthy_url)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_fullscreen), getResources().getString(R.string.institute_campus_entertainment), null,
                            new Action0() {
                                @Override
                                public void call() {
                                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(getActivity(), healthy_url);
                                }
                            }, true, true, false, true));
                }

                // The map row also shows the URL itself as its content line and opens it in
                // WebViewActivity, while the rows above go through the thread HomeActivity.
                if (!TextUtils.isEmpty(map_url)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_location_arrow), getResources().getString(R.string.institute_campus_map), map_url,
                            new Action0() {
                                @Override
                                public void call() {
                                    WebViewActivity.startActivity(getActivity(), map_url);
                                }
                            }, true, false, false, true));
                }


                // Hospital and service rows show their value as content and pass a null action
                // with isShow false, so ChinaDBCampusItem installs no click listener that could
                // call it.
                if (!TextUtils.isEmpty(hospital)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_phone), getResources().getString(R.string.institute_campus_hospital), hospital,
                          null, false, false, false, true));
                }

                if (!TextUtils.isEmpty(deprtment)) {
                    getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_phone), getResources().getString(R.string.institute_campus_police), deprtment,
                            null, false, false, false, false));
                }
            }
            // Reached only when a tag summary existed, after every section has been added.
            onRefreshComplete(null);
        }
    }


    @Override
    public void onRefreshStarted() {
        // A pull to refresh is completed at once without requesting data again, so only a new
        // getInstitute callback changes the list.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().findViewById(R.id.home_line).setVisibility(View.GONE);
        ((HomeActivity) getActivity()).setTitleColor(true, false, 0);
        // One eighth of the screen height is the scroll distance over which the title alpha goes
        // from 0 to 255.
        final int height = Utils.getScreenHeight(getActivity()) / 8;
        isDragging = true;
        ((HomeActivity) getActivity()).getInstitute(new Action1<InstituteExtra>() {
            @Override
            public void call(InstituteExtra institute) {
                ChinaDBFragment.this.institute = institute;
                onLoadingData();
            }
        }, false, null);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The title fades only while adapter item 0 is the first visible row. With a 1600
                // px screen, height is 200, so a top of -100 gives 255 * 100 / 200 = 127.5, cast
                // to 127. A top of 0 gives 0. At -200 or beyond, alpha stays 255 and the first
                // argument becomes false.
                if (i == 0 && getListView().getChildCount() > 0) {
                    View c = getListView().getChildAt(i);
                    int y = c.getTop();
                    float alpha = 255.0f;
                    if (y > -height) {
                        alpha = 255 * ((-y) / (height * 1.0f));
                    }
                    ((HomeActivity) getActivity()).setTitleColor(y > -height, true, (int) alpha);
                } else {
                    ((HomeActivity) getActivity()).setTitleColor(false, false, 0);
                }
            }
        });
        // Sent once per view creation, after the listener and data request are in place.
        Utils.sendTrackerByEvent("institute_in");
    }
}
