/*
 * Builds the detail page for a foreign institute as a single list of deck items. Once HomeActivity
 * hands back the institute, onLoadingData clears the adapter and rebuilds every section from that
 * data. onLoadFieldOfStudy must run first: it stores the field-of-study list that the ranking
 * section needs, then requests the institute. onViewCreated starts the field-of-study load and
 * sets up the title bar. Its scroll listener then fades the HomeActivity title in or out as the
 * header row scrolls away.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institute.ChinaDBQAItem;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;
import com.dorratec.android.dorratec.ui.read_more.IntroMoreItem;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class DBFragment extends DataFragment {

    /**
     * Field-of-study list stored by onLoadFieldOfStudy; FosItem looks up major names in it by id,
     * so it has to be set before onLoadingData builds the ranking section.
     */
    private Collection<FieldOfStudyExtra> fieldOfStudies;

    private HeaderItem dbHeaderItem;
    /**
     * Stays null until the HomeActivity callback delivers the institute; onLoadingData does
     * nothing while it is null.
     */
    private InstituteExtra institute;

    /**
     * Rebuilds the whole list. Each section is added only when its data is present, so an
     * institute with little data gets a short page rather than empty blocks.
     */
    private void onLoadingData() {
        if (institute == null) {
            return;
        }

        // The callback can arrive after the fragment is detached, and getString and resources need
        // an attached fragment, so nothing is built then.
        if (!isAdded()) {
            return;
        }

        TagSummaryExtra tagSummaryExtra = institute.getTagSummary();
        if (tagSummaryExtra == null) {
            return;
        }

        // Clearing first means a second delivery of the institute replaces the items instead of
        // appending a duplicate page.
        getAdapter().clearItems();
        dbHeaderItem = new HeaderItem(DBFragment.this, tagSummaryExtra, institute, true);
        getAdapter().addItem(dbHeaderItem);

        String location = institute.getForeignLocation();
        // Each text section follows one pattern: a group title, an IntroMoreItem with the text and
        // 3 as its last argument, then a white spacer.
        if (!TextUtils.isEmpty(location)) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_location, R.dimen.space_30, R.dimen.space_19));
            getAdapter().addItem(new IntroMoreItem(this, location, 3));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
        }

        String campus = institute.getForeignCampus();
        if (!TextUtils.isEmpty(campus)) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_coampus, R.dimen.space_30, R.dimen.space_19));
            getAdapter().addItem(new IntroMoreItem(this, campus, 3));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
        }

        String sports = institute.getForeignSports();
        if (!TextUtils.isEmpty(sports)) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_sport, R.dimen.space_30, R.dimen.space_19));
            getAdapter().addItem(new IntroMoreItem(this, sports, 3));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
        }

        int undergrad = institute.getUndergrad();
        int grad = institute.getGrad();
        // Shown when either count is positive; for example undergrad 0 and grad 500 still adds the
        // section.
        if (undergrad > 0 || grad > 0) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_student_distribution, R.dimen.space_30, R.dimen.space_30));
            // The same item type takes the two counts here, with 0F as its last value; the
            // percentage sections below pass zero counts and put their value in that last slot.
            getAdapter().addItem(new ProgressBarItem(this, undergrad, grad, 0F));
        }

        LinkedHashMap<String, Float> diverse = institute.getForeignStudentDiversity();
        if (diverse != null && diverse.size() > 0) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_student_diversity, R.dimen.space_30, R.dimen.space_19));
            getAdapter().addItem(new StudentDiversityItem(this, diverse));
        }

        float outState = institute.getForeignOutOfStatePercentage();
        // Zero counts as no data, so the section is left out rather than drawn as an empty bar.
        if (outState > 0F) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_out_of_student_percentage, R.dimen.space_30, R.dimen.space_30));
            getAdapter().addItem(new ProgressBarItem(this, 0, 0, outState));
        }

        float crime = institute.getForeignTotalCrime();
        if (crime > 0F) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_student_crime, R.dimen.space_30, R.dimen.space_30));
            getAdapter().addItem(new ProgressBarItem(this, 0, 0, crime));
        }

        String history = institute.getHistory();
        if (!TextUtils.isEmpty(history)) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_history, R.dimen.space_30, R.dimen.space_19));
            getAdapter().addItem(new IntroMoreItem(this, history, 3));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
        }

        String facts = institute.getForeignFacts();
        if (!TextUtils.isEmpty(facts)) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_facts, R.dimen.space_30, R.dimen.space_19));
            getAdapter().addItem(new IntroMoreItem(this, facts, 3));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
        }

        String alums = institute.getAlums();
        if (!TextUtils.isEmpty(alums)) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_alums, R.dimen.space_30, R.dimen.space_19));
            getAdapter().addItem(new IntroMoreItem(this, alums, 3));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
        }

        List<Map.Entry<String, Institute.FieldOfStudyItem>> rankList = institute.getFosRanking();
        if (rankList != null && rankList.size() > 0) {
            getAdapter().addItem(new GroupTitle(this, getString(R.string.foreign_institute_major_rank), R.dimen.space_30, R.dimen.space_19));
            // Passes 5 as the preview, so at most five majors show until the user expands the
            // item.
            getAdapter().addItem(new FosItem(this, rankList, fieldOfStudies, 5));
        }

        List<ThreadExtra> threadExtraList = institute.getThread();
        if (threadExtraList != null && threadExtraList.size() > 0) {
            // This title carries a "more topics" action that switches HomeActivity to its QA tab,
            // using that enum constant's ordinal as the index.
            getAdapter().addItem(new GroupTitle(this, getString(R.string.institute_community), R.dimen.space_30, R.dimen.space_12, R.color.title_color, false, true, 0, R.string.institute_more_topics, new Action0() {
                @Override
                public void call() {
                    ((HomeActivity) getActivity()).onSelected(HomeActivity.InstituteIndex.QA.ordinal());
                }
            }));
            getAdapter().addItem(new ChinaDBQAItem(this, threadExtraList, true, true));
        }
        // The closing spacer is added even when only the header was built.
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white));
        // Ends the loading state once the list is filled.
        onRefreshComplete(null);
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load() is empty because rows are not fetched page by page; onLoadingData pushes every
        // item into the adapter directly.
        return new DeckAdapter(getActivity().getApplicationContext()) {

            @Override
            public void load() {
            }
        };
    }

    /**
     * Stores the list before calling getInstitute. If the callback runs right away, fieldOfStudies
     * is already set when onLoadingData passes it to FosItem.
     */
    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
        super.onLoadFieldOfStudy(fieldOfStudyExtras);
        fieldOfStudies = fieldOfStudyExtras;
        ((HomeActivity) getActivity()).getInstitute(new Action1<InstituteExtra>() {
            public void call(InstituteExtra instituteExtra) {
                institute = instituteExtra;
                onLoadingData();
            }
        }, false, fieldOfStudyExtras);
    }

    /**
     * Pull to refresh ends at once without reloading; the data changes only when a new institute
     * is delivered.
     */
    @Override
    public void onRefreshStarted() {
        onRefreshComplete(null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().findViewById(R.id.home_line).setVisibility(View.GONE);
        isDragging = true;
        // The fade distance is an eighth of the screen height; on a 1920 px screen that is 240 px.
        final int canChangeColorFullImg = Utils.getScreenHeight(getActivity()) / 8;
        getFieldOfStudies();
        ((HomeActivity) getActivity()).onSearch(false);
        ((HomeActivity) getActivity()).setTitleColor(true, false, 0);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The fade applies only while the top row is index 0 and on screen; after that the
                // title gets the fixed setting in the else branch.
                if (firstVisibleItem == 0 && getListView().getChildCount() > 0) {
                    View firstVisibleItem1 = getListView().getChildAt(firstVisibleItem);
                    int top = firstVisibleItem1.getTop();
                    float alph = 255;
                    if (top > -canChangeColorFullImg) {
                        // Alpha grows with scroll distance: with a threshold of 240 and top -120,
                        // alph = 255 * (120 / 240) = 127.5, sent as 127. At top <= -240 it stays
                        // 255 and the first flag becomes false.
                        alph = 255 * ((-top / (1.0F * canChangeColorFullImg)));
                    }
                    ((HomeActivity) getActivity()).setTitleColor(top > -canChangeColorFullImg, true, ((int) alph));
                } else {
                    ((HomeActivity) getActivity()).setTitleColor(false, false, 0);
                }
            }
        });
        // Logs the "institute_out" event each time the view is created.
        Utils.sendTrackerByEvent("institute_out");
    }
}
