/*
 * Shows the data page for one field of study as a single deck list: a header item and a tab bar
 * row stay at the top, and the rows below them are rebuilt from a loaded FieldOfStudyDetail
 * whenever a tab is picked. Loading is chained: a QA tag request runs first, and its non-null
 * result starts the detail request, whose callback clears the list, adds the header and tab row,
 * records how many rows to keep, and builds the requested tab. Switching tabs trims the list back
 * to those kept rows and appends group titles, subtitles and content items for the new tab. The
 * study tab also pages institutes, case studies or offers from separate APIs, filtered by a
 * spinner value, and shows a pinned copy of its tab bar while scrolled past it. Every callback is
 * a small static class that holds the fragment and reads or writes its package-private fields.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseStudyApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi.FieldOfStudyDetailJson;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.OffersApi.OffersData;
import com.dorratec.android.dorratec.api.QATagApi.QAJson;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.CaseStudy;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Offer;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.assessment.AssessmentListActivity;
import com.dorratec.android.dorratec.ui.case_study.CaseStudiesEmptyItem;
import com.dorratec.android.dorratec.ui.case_study.CaseStudyItem;
import com.dorratec.android.dorratec.ui.course.CourseActivity;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.PopWindowFragment;
import com.dorratec.android.dorratec.ui.deck.ReadMoreContentItem;
import com.dorratec.android.dorratec.ui.home.HomeMoreInfo;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.institute.ApplyActivity;
import com.dorratec.android.dorratec.ui.institute.ApplyActivity.ApplyItem;
import com.dorratec.android.dorratec.ui.institute.InstituteDBTabItem;
import com.dorratec.android.dorratec.ui.institute.InstituteItem;
import com.dorratec.android.dorratec.ui.institute.InstituteItem.ToInstituteType;
import com.dorratec.android.dorratec.ui.offer.OfferItem;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity.ScoreIndex;
import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView;
import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView.StudyTabIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action4;

/**
 * State lives in package-private fields so the nested static callback classes can read and change
 * it through their fragment reference.
 */
public class FieldOfStudyDBFragment extends PopWindowFragment {

    /**
     * Number of leading rows kept when the tab changes. DetailLoadedAction resets it after adding
     * the header and the tab row, so it stays 2 after a load.
     */
    int groupRemoveCount = 2;
    /**
     * Number of leading rows on the study tab, up to and including the study tab row. First-page
     * study results remove every row after this count before adding their own.
     */
    int itemRemoveCount = 0;

    /**
     * Read from the "id" argument in onViewCreated. Every API request in this fragment and most
     * click actions use it.
     */
    String id;
    /**
     * Set only by DetailLoadedAction. The tab builders and the click actions read it, so they rely
     * on a detail having loaded first.
     */
    FieldOfStudyDetail currentFieldOfStudyDetail;
    /**
     * FIELD_OF_STUDY_NORMAL means no tab content has been built. addAdapterItem ignores a request
     * for the tab that is already current.
     */
    TabIndex currentTab = TabIndex.FIELD_OF_STUDY_NORMAL;

    /**
     * Tab bar row. setOnSelected receives the same resource id that keys the matching click
     * handler in DetailLoadedAction's map.
     */
    InstituteDBTabItem instituteDBTabItem;
    /**
     * In-list study tab row, created again each time the study tab is built. The scroll listener
     * copies the current sub-tab and spinner back into it when the pinned bar hides.
     */
    FieldOfStudyDBStudyTabItem tabItem;

    /**
     * Created once in onViewCreated. The pinned bar view and every in-list study tab row share it,
     * so both trigger the same reload.
     */
    private Action1<StudyTabIndex> reloadAction;
    /**
     * Shared the same way as reloadAction, so a spinner pick made from the pinned bar or from the
     * in-list row updates the same fields.
     */
    private Action4<TextView, TextView, LinearLayout, StudyTabIndex> spinnerAction;
    /**
     * Selected study sub-list. It survives tab switches, so going back to the study tab reloads
     * the sub-list last chosen.
     */
    StudyTabIndex currentStudyTabIndex = StudyTabIndex.INSTITUTE;
    /**
     * Label of the current filter. It starts as the default label for the sub-tab, changes when a
     * popup value is picked, and resets to the default when the sub-tab changes.
     */
    String currentSpinner;
    /**
     * Adapter position of the study tab row. The scroll listener compares the first visible
     * position with it; it is recomputed every time the study tab is built.
     */
    int fixIndex = 3;

    /**
     * Uses StudyPagingAdapter, so the deck's paging requests reach loadStudyData while the study
     * tab is shown.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new StudyPagingAdapter(this, getListView().getContext());
    }

    /**
     * Pull-to-refresh repeats the whole tag-then-detail chain for the current tab. If no tab has
     * been built yet, currentTab is NORMAL and the rebuilt list holds only the header and the tab
     * row.
     */
    @Override
    public void onRefreshStarted() {
        onLoadingData(currentTab);
    }

    /**
     * Sends the tracking event each time the fragment becomes visible to the user, not only the
     * first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("fos_dataset");
        }
    }

    /**
     * Rebuilds the rows below the header and tab row for the given tab. It trims the list to
     * groupRemoveCount, appends that tab's items, and updates currentTab at the end. Each case
     * except the study tab ends with onRefreshComplete(null), so those tabs never page. The study
     * tab hands off to loadStudyData, whose callback finishes the refresh. FIELD_OF_STUDY_NORMAL
     * has no case, so passing it only trims the list.
     */
    void addAdapterItem(TabIndex tabIndex) {
        if (currentTab == tabIndex) {
            return;
        }
        // Drops the previous tab's rows and keeps the header and the tab row.
        onChangeTabIndex(groupRemoveCount);
        switch (tabIndex) {
            case FIELD_OF_STUDY_INITIAL:
                // Highlights the intro tab. The id matches the key that DetailLoadedAction maps to
                // FIELD_OF_STUDY_INITIAL.
                instituteDBTabItem.setOnSelected(2131231536);
                String intro = currentFieldOfStudyDetail.getIntroduction();
                // The intro group title is always added. The overview subtitle and its text follow
                // only when the introduction is not empty.
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_detail_intro)));
                if (!TextUtils.isEmpty(intro)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_overview), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, intro, 12, false));
                }
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_database_basic), false));
                // The category comes from a string resource id held by the detail, and its row is
                // skipped if that resolves to an empty string.
                String category = getResources().getString(currentFieldOfStudyDetail.getCategoryStringResource());
                if (!TextUtils.isEmpty(category)) {
                    getAdapter().addItem(new FieldOfStudyDBContent(this, getResources().getString(R.string.field_of_study_info_category), category, null, null, false));
                }
                String relateDepartment = currentFieldOfStudyDetail.getRelatedDepartments();
                if (!TextUtils.isEmpty(relateDepartment)) {
                    getAdapter().addItem(new FieldOfStudyDBContent(this, getResources().getString(R.string.field_of_study_info_department), relateDepartment, null, null, false));
                }
                // The subtitle is added whenever the list is non-null, even if it is empty. Each
                // subfield string becomes its own row, and all rows from one RelatedSubField share
                // one action. For example, a group with subfields ["A","B"] gives two rows that
                // both open that group's field_of_study_key.
                List<FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField> relatedSubFieldList = currentFieldOfStudyDetail.getRelatedSubFields();
                if (relatedSubFieldList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_related_fields), false));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField relatedSubField : relatedSubFieldList) {
                        if (relatedSubField.subfields != null) {
                            for (String subField : relatedSubField.subfields) {
                                getAdapter().addItem(new FieldOfStudyDBDataItem(FieldOfStudyDBFragment.this, subField, new RelatedSubFieldAction(this, relatedSubField)));
                            }
                        }
                    }

                }
                String history = currentFieldOfStudyDetail.getHistory();
                if (!TextUtils.isEmpty(history)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_detail_history), false));
                    getAdapter().addItem(new ReadMoreContentItem(this, history, 12, false));
                }
                // One group title covers first impressions, synonyms and hot topics. It appears if
                // any of the three lists is non-null, and each present list then gets its own
                // subtitle.
                List<FieldOfStudyApi.FieldOfStudyDetailJson.FirstImpression> impressionList = currentFieldOfStudyDetail.getFirstImpressions();
                List<FieldOfStudyApi.FieldOfStudyDetailJson.HomoLog> homoLogList = currentFieldOfStudyDetail.getHomologies();
                List<FieldOfStudyApi.FieldOfStudyDetailJson.HotTopic> hotTopicList = currentFieldOfStudyDetail.getHotTopics();
                if (impressionList != null || homoLogList != null || hotTopicList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_obscure_benefit_detail)));
                }
                if (impressionList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_first_impression), true));
                    // The whole impression list goes into a single item, while synonyms and hot
                    // topics below get one row per entry.
                    getAdapter().addItem(new FieldOfStudyDBFirstImpressions(this, impressionList));
                }
                if (homoLogList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_synonyms), false));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.HomoLog homoLog : homoLogList) {
                        getAdapter().addItem(new FieldOfStudyDBHomoLog(this, homoLog.common_word, homoLog.field_of_study_word));
                    }
                }
                if (hotTopicList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_hot_topic), false));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.HotTopic hotTopic : hotTopicList) {
                        getAdapter().addItem(new FieldOfStudyDBHotTopic(this, hotTopic.title, hotTopic.explanation));
                    }
                }
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> majorAnalysisList = currentFieldOfStudyDetail.getMajorAnalysis();
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> misunderstandList = currentFieldOfStudyDetail.getMisunderstandings();
                if(majorAnalysisList!=null && misunderstandList!=null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_major_analysis_detail)));
                }
                if (majorAnalysisList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(2131231518), true));
                    addThreadItem(majorAnalysisList);
                }
                if (misunderstandList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_misunderstanding), false));
                    addThreadItem(misunderstandList);
                }
                // The real-talk group title appears if either interviews or comments are present.
                // Each thread becomes one row through addThreadItem.
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> interviewList = currentFieldOfStudyDetail.getInterviews();
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> commentList = currentFieldOfStudyDetail.getComments();
                if (interviewList != null || commentList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.real_talk_title)));
                }
                if (interviewList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.change_career_interview), true));
                    addThreadItem(interviewList);
                }
                if (commentList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_reviews), false));
                    addThreadItem(commentList);
                }
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity> celList = currentFieldOfStudyDetail.getCelebrities();
                // Celebrities need a non-empty list, unlike the lists above, which are checked
                // only for null.
                if (celList != null && celList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_celebrity_detail)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.celebrities_in_history), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity celebrity : celList) {
                        getAdapter().addItem(new FieldOfStudyDBCelebrity(this, celebrity));
                    }
                }

                // Stops the refresh indicator and clears the paging cursor, so
                // StudyPagingAdapter.load does nothing on this tab, then redraws the list.
                onRefreshComplete(null);
                break;
            case FIELD_OF_STUDY_RESEARCH:
                // Highlights the research tab, keyed as FIELD_OF_STUDY_RESEARCH in the tab map.
                instituteDBTabItem.setOnSelected(2131231538);
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_field_of_study_detail)));
                String subFieldOverview = currentFieldOfStudyDetail.getSubFieldsOverview();
                if (!TextUtils.isEmpty(subFieldOverview)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_sub_field), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, subFieldOverview, 12, false));
                }
                List<String> fieldStudyList = currentFieldOfStudyDetail.getSubFieldsStr();
                if (fieldStudyList != null && fieldStudyList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_studies), false));
                    // Passes the whole list, the field id, and the ordinal of SubFieldsKey.STUDIES
                    // to one summary item.
                    getAdapter().addItem(new FieldOfStudyDBListInfo(this, fieldStudyList, id, FieldOfStudySubItemFragment.SubFieldsKey.STUDIES.ordinal()));
                }
                // The major-analysis group is always added, with a row whose CourseAction opens
                // the course screen for this field.
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_major_analysis_study)));
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_majro_analysis_in_real_world), false));
                getAdapter().addItem(new HomeMoreInfo(this, getString(R.string.edit_question), new CourseAction(this)));
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_research_detail)));
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Journal> journalList = currentFieldOfStudyDetail.getJournals();
                // Journals need a non-empty list. The trailing "more" row opens the detail's
                // journal summary link through JournalSummaryAction.
                if (journalList != null && journalList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.journal_publications), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Journal journal : journalList) {
                        getAdapter().addItem(new FieldOfStudyDBJournal(this, journal));
                    }
                    getAdapter().addItem(new FieldOfStudyDBMore(this, getResources().getString(R.string.field_of_study_database_more_journal), new JournalSummaryAction(this)));
                }
                // The ranking subtitle and item are always added and receive the field name and
                // id.
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.ranking), false));
                getAdapter().addItem(new FieldOfStudyDBRankings(this, currentFieldOfStudyDetail.getName(), id));

                List<FieldOfStudyApi.FieldOfStudyDetailJson.Skill> skillList = currentFieldOfStudyDetail.getSkills();
                // Each skill becomes a plain content row of title and content, with no thread ids
                // and no click target.
                if (skillList != null&&skillList.size()>0) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.all_star)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.all_star), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Skill skill : skillList) {
                        getAdapter().addItem(new FieldOfStudyDBContent(this, skill.title, skill.content, null, null, false));
                    }
                }

                // Professors reuse the celebrity row type, since getProfessors returns Celebrity
                // entries.
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity> professorList = currentFieldOfStudyDetail.getProfessors();
                if (professorList != null&&professorList.size()>0) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_leading_professor_detail)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.leading_professor), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity professor : professorList) {
                        getAdapter().addItem(new FieldOfStudyDBCelebrity(this, professor));
                    }
                }
                onRefreshComplete(null);
                break;
            case FIELD_OF_STUDY_STUDY:
                // Unlike the other tabs, this one adds no group title before its optional intro.
                instituteDBTabItem.setOnSelected(2131231539);
                String applicationIntro = currentFieldOfStudyDetail.getApplicationIntro();
                if (!TextUtils.isEmpty(applicationIntro)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_database_intro), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, applicationIntro, 12, false));
                }
                // Position of the study tab row, kept pinned while scrolling
                fixIndex = getAdapter().getItems().size();
                // For example, header, tab row, intro subtitle and intro text put fixIndex at 4
                // and itemRemoveCount at 5. With no intro the values are 2 and 3.
                tabItem = new FieldOfStudyDBStudyTabItem(FieldOfStudyDBFragment.this, spinnerAction, reloadAction);
                // Starts the new row with the sub-tab and spinner label that are still current.
                tabItem.updateData(currentStudyTabIndex, currentSpinner);
                getAdapter().addItem(tabItem);
                // Loaded pages are appended after this count, and a first-page reload trims back
                // to it, so the tab row and the intro survive a sub-tab or filter change.
                itemRemoveCount = getAdapter().getItems().size();
                // A null cursor means a first-page load: the adapter is refreshed, and the
                // callback trims the list before adding results. currentTab becomes the study tab
                // before the results arrive.
                loadStudyData(currentStudyTabIndex, null);

                break;
            case FIELD_OF_STUDY_JOB:
                instituteDBTabItem.setOnSelected(2131231542);
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.career_employment_detail)));
                String careerIntro = currentFieldOfStudyDetail.getCareerIntro();
                if (!TextUtils.isEmpty(careerIntro)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.career_overview), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, careerIntro, 12, false));
                }
                String number = currentFieldOfStudyDetail.getCareerGraduateNumber();
                String numberIntro = currentFieldOfStudyDetail.getCareerGraduateIntro();
                String emp = currentFieldOfStudyDetail.getCareerEmploymentRate();
                String empIntro = currentFieldOfStudyDetail.getCareerEmploymentIntro();
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.career_employment_subtitle), false));

                // The graduate card needs both the number and its intro, and the employment card
                // likewise needs both the rate and its intro. If either value is missing, that
                // card is left out.
                if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(numberIntro)) {
                    FieldOfStudyDBJobInfo item = new FieldOfStudyDBJobInfo(this, R.drawable.ic_green_graduate, 2131558432, number, numberIntro);
                    getAdapter().addItem(item);
                }
                if (!TextUtils.isEmpty(emp) && !TextUtils.isEmpty(empIntro)) {
                    FieldOfStudyDBJobInfo item = new FieldOfStudyDBJobInfo(this, R.drawable.ic_pink_job, 2131558430, emp, empIntro);
                    getAdapter().addItem(item);
                }
                List<FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer> careerList = currentFieldOfStudyDetail.getCareers();
                if (careerList != null && careerList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.career_fields_detail)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.career_fields), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer relatedCareer : careerList) {
                        // Career names are resolved for the current locale. Each row opens the
                        // career list screen for that career's key.
                        String name = Utils.getCurrentLocaleValue(relatedCareer.name);
                        FieldOfStudyDBDataItem dataItem = new FieldOfStudyDBDataItem(this, name, new RelatedCareerAction(this, relatedCareer));
                        getAdapter().addItem(dataItem);
                    }
                }
                // The career outlook title is always added, even when there are no employers to
                // list under it.
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.career_outlook)));
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Employer> employerList = currentFieldOfStudyDetail.getEmployers();
                if (employerList != null && employerList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.top_employers), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Employer employer : employerList) {

                        getAdapter().addItem(new FieldOfStudyDBEmployer(this, employer));
                    }
                }
                String salary = currentFieldOfStudyDetail.getSalaryOverview();
                // The salary group title, the chart subtitle and the pay-growth item are always
                // added. Only the trend text depends on the salary overview being non-empty.
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.salary_overview)));
                if (!TextUtils.isEmpty(salary)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.salary_trend), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, salary, 12, false));
                }
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.salary_overview_title), false));
                // The pay-growth, popular-city and popular-jobs items each receive the whole
                // detail object.
                FieldOfStudyDBPayGrow dbPayGrow = new FieldOfStudyDBPayGrow(this, currentFieldOfStudyDetail);
                getAdapter().addItem(dbPayGrow);
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.explore_career_opportunities)));
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.career_cities), true));
                FieldOfStudyDBPopularCity popCity = new FieldOfStudyDBPopularCity(this, currentFieldOfStudyDetail);
                getAdapter().addItem(popCity);
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.jobs_in_demand), false));
                FieldOfStudyDBPopularJobs dbPopularJobs = new FieldOfStudyDBPopularJobs(this, currentFieldOfStudyDetail);
                getAdapter().addItem(dbPopularJobs);
                onRefreshComplete(null);
                break;
            case FIELD_OF_STUDY_NCEE:
                instituteDBTabItem.setOnSelected(2131231537);

                // Section header whose "view all" action opens the assessment list. The survey
                // item below is always added.
                HomeSectionTitleItem sectionTitleItem = new HomeSectionTitleItem(this, getString(R.string.field_of_study_collage_year), new AssessmentListAction(this), getString(R.string.view_all), true);
                getAdapter().addItem(sectionTitleItem);
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_dbs), true));
                FieldOfStudyDBSurveyItem surveyItem = new FieldOfStudyDBSurveyItem(this);
                getAdapter().addItem(surveyItem);

                List<Institute> instituteList = currentFieldOfStudyDetail.getRankInstitute();
                // Ranked institutes need a non-empty list. Each row is built with the "cn"
                // argument, and a trailing "more" row opens the institute search by major.
                if (instituteList != null && instituteList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.ranking_schools)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(2131231559), true));
                    for (Institute institute : instituteList) {
                        InstituteItem majorInstituteItem = new InstituteItem(this, institute, "cn");
                        getAdapter().addItem(majorInstituteItem);
                    }
                    getAdapter().addItem(new FieldOfStudyDBMore(this, getResources().getString(R.string.field_of_study_database_more_institutes), new MoreInstitutesAction(this)));
                }
                boolean feMaleEmpty = currentFieldOfStudyDetail.isFeMalePercentageEmpty();
                boolean scienceEmpty = currentFieldOfStudyDetail.isScienceEmpty();

                // The gender/science pie chart is shown when at least one of the two data sets is
                // present. Both empty flags are passed, so the item receives which half is
                // missing.
                if (!feMaleEmpty || !scienceEmpty) {

                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.gender_difference)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.gender_ratio), true));
                    PieChartItem item = new PieChartItem(this,
                            currentFieldOfStudyDetail.getRatioIntro(),
                            currentFieldOfStudyDetail.getMalePercentage(),
                            currentFieldOfStudyDetail.getFeMalePercentage(),
                            currentFieldOfStudyDetail.getArts(),
                            currentFieldOfStudyDetail.getScience(),
                            feMaleEmpty, scienceEmpty);
                    getAdapter().addItem(item);
                }

                String national = currentFieldOfStudyDetail.getNationalMajors();
                // National majors are checked only for null, so an empty string still adds the
                // subtitle and the item.
                if (national != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_national), false));
                    getAdapter().addItem(new FieldOfStudyDBNational(this, national));
                }
                // The score-line subtitle and row are always added and open ScoreLineActivity for
                // this field.
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.ncee_exam_title), true));
                FieldOfStudyDBDataItem dataItem = new FieldOfStudyDBDataItem(this, getString(R.string.ncee_exam_content), new ScoreLineAction(this));
                getAdapter().addItem(dataItem);
                onRefreshComplete(null);
                break;
        }
        // Set only after the rows are built. The early-return check at the top compares against
        // this value.
        currentTab = tabIndex;
    }

    /**
     * Each thread becomes one content row: its title and id, plus the excerpt and id of its first
     * reply if there is one. For a thread with replies [r1, r2], the row shows r1's excerpt and
     * r1's id. With no replies, both values are null.
     */
    private void addThreadItem(List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> list) {
        for (FieldOfStudyApi.FieldOfStudyDetailJson.Thread item : list) {
            FieldOfStudyApi.FieldOfStudyDetailJson.Reply r = item.replies != null && item.replies.size() > 0 ? item.replies.get(0) : null;
            String excerpt = r != null ?
                    r.content.excerpt : null;
            String qid = r != null ?
                    r.id : null;
            FieldOfStudyDBContent content = new FieldOfStudyDBContent(FieldOfStudyDBFragment.this, item.title, excerpt, item.id, qid, false);
            getAdapter().addItem(content);
        }
    }

    /**
     * Chooses the options array for the spinner popup of a study sub-tab. It returns 0 for any
     * value not matched here.
     */
    int getArrayInt(StudyTabIndex tabIndex) {
        int ret = 0;
        switch (tabIndex) {
            case INSTITUTE:
                ret = R.array.field_of_study_studies_schools_spinner;
                break;
            case CASE:
                ret = R.array.field_of_study_studies_case_spinner;
                break;
            case OFFER:
                ret = R.array.field_of_study_studies_offer_spinner;
                break;
        }
        return ret;
    }

    /**
     * Default spinner label for a sub-tab, or null for any value not matched. loadCase and
     * loadOffers treat these same labels as "no filter".
     */
    String getDefaultSpinnerValue(StudyTabIndex tabIndex) {
        String str = null;
        switch (tabIndex) {
            case INSTITUTE:
                str = getString(R.string.field_of_study_studies_schools_default_spinner);
                break;
            case CASE:
                str = getString(R.string.field_of_study_studies_case_default_spinner);
                break;
            case OFFER:
                str = getString(R.string.field_of_study_studies_offer_default_spinner);
                break;
        }
        return str;
    }

    /**
     * Every full load starts with the tag request. The detail request follows from its result.
     */
    private void onLoadingData(TabIndex tabIndex) {
        loadFieldOfStudyTag(tabIndex);
    }

    /**
     * Keeps the first groupCount rows and removes the rest. The rows are collected first and
     * removed in one call, so the index loop never runs over a list that is shrinking. For
     * example, 10 rows with groupCount 2 removes rows 2 to 9. Nothing happens when there are not
     * more rows than groupCount.
     */
    void onChangeTabIndex(int groupCount) {
        if (getAdapter().getCount() > groupCount) {
            List<Item> list = new ArrayList<Item>();
            for (int i = groupCount; i < getAdapter().getItems().size(); i++) {
                list.add((Item) getAdapter().getItem(i));
            }
            getAdapter().removeItem(list);
        }
    }

    /**
     * A null cursor stops further paging. A non-null cursor lets StudyPagingAdapter.load request
     * the next page on the study tab.
     */
    public void onRefreshComplete(String cursor) {
        setRefreshComplete();
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * First step of a full load. The subscription is released when the fragment stops, and
     * TagLoadedAction continues to the detail request only with a non-null result.
     */
    private void loadFieldOfStudyTag(final TabIndex index) {
        Observable<QATagApi.QAJson> observable = wrapObservable(QATagApi.getQAListJson(null, 1, null, id, null, false));
        unsubscribeWhenStopped(observable.subscribe(new TagLoadedAction(this, index)));
    }

    /**
     * Second step. The tag result travels with the detail into DetailLoadedAction for the header
     * row.
     */
    void loadFieldOfStudy(final QATagApi.QAJson qaJson, final TabIndex index) {
        Observable<FieldOfStudyApi.FieldOfStudyDetailJson> observable = wrapObservable(FieldOfStudyApi.getFieldOfStudyJson(id));
        unsubscribeWhenStopped(observable.subscribe(new DetailLoadedAction(this, qaJson, index)));
    }

    /**
     * The "country" argument is passed on to each loader and to its result action as the paging
     * cursor. Null means first page: the adapter is refreshed here, and the result callback trims
     * the list to itemRemoveCount. A non-null value, such as the cursor from
     * StudyPagingAdapter.load, only appends rows.
     */
    void loadStudyData(StudyTabIndex index, String country) {
        if (country == null) {
            getAdapter().refresh();
        }
        switch (index) {
            case INSTITUTE:
                loadInstitute(country);
                break;
            case CASE:
                loadCase(country);
                break;
            case OFFER:
                loadOffers(country);
                break;
        }
    }

    /**
     * Maps the current spinner label to a rank value through Institute.getInstituteValue. The same
     * rank goes to the request and to the result action, which builds each row with it.
     */
    private void loadInstitute(String country) {
        String rank = Institute.getInstituteValue(getActivity(), currentSpinner, Institute.INSTITUTE_RANK);
        unsubscribeWhenStopped(wrapObservable(SchoolApi.searchByMajors(null, size, country, id, rank))
                .subscribe(new InstitutesLoadedAction(this, country, rank)));
    }

    private void loadCase(String country) {
        // The default case label means no filter, so null is sent. Any other label is sent as it
        // stands.
        String spinner = currentSpinner != null && currentSpinner.equals(getString(R.string.field_of_study_studies_case_default_spinner)) ? null : currentSpinner;
        unsubscribeWhenStopped(wrapObservable(CaseStudyApi.getCaseStudies(country, null, size, spinner, id, null))
                .subscribe(new CaseStudiesLoadedAction(this, country)));
    }

    private void loadOffers(String country) {
        // A null or default label means no decision filter. Otherwise the label is mapped to a
        // decision key through Offer.getDecisionKey. The page size is converted to a string for
        // this API.
        String decisionKey = currentSpinner == null || currentSpinner.equals(getString(R.string.field_of_study_studies_offer_default_spinner)) ? null : Offer.getDecisionKey(getActivity(), currentSpinner);
        unsubscribeWhenStopped(wrapObservable(OffersApi.getOffers(size + "", null, country, id, null, decisionKey))
                .subscribe(new OffersLoadedAction(this, country)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The "id" argument must be present before any request starts, since every load sends it.
        id = getArguments().getString("id");
        if (getActivity() instanceof FieldOfStudyDetailActivity) {
            ((FieldOfStudyDetailActivity)getActivity()).showMenuItem(false,false);
        }

        // Sets the filter to the default for the initial sub-tab before any study data can load.
        currentSpinner = getDefaultSpinnerValue(currentStudyTabIndex);
        int position = getArguments().getInt("db_position");
        // "db_position" is read as an ordinal of TabIndex. For example, 1 selects
        // FIELD_OF_STUDY_INITIAL and 4 selects FIELD_OF_STUDY_STUDY, while a value outside 0 to 5
        // throws.
        loadFieldOfStudyTag(TabIndex.values()[position]);
        // The pinned copy of the study tab bar from the layout. Only the scroll listener shows or
        // hides it.
        final FieldOfStudyDBStudyTabView tabView = (FieldOfStudyDBStudyTabView) view.findViewById(R.id.field_of_study_mask_view);
        getListView().setOnScrollListener(new StudyTabBarScrollListener(this, tabView));
        spinnerAction = new StudySpinnerAction(this);
        reloadAction = new StudyTabReloadAction(this);
        // Gives the pinned bar the same spinner and reload handlers that the in-list study tab
        // rows receive.
        tabView.setListener(false, spinnerAction, reloadAction);
    }

    /**
     * Order matters because onViewCreated turns the "db_position" argument into a value by
     * ordinal.
     */
    public enum TabIndex
    {
        FIELD_OF_STUDY_NORMAL,
        FIELD_OF_STUDY_INITIAL,
        FIELD_OF_STUDY_NCEE,
        FIELD_OF_STUDY_RESEARCH,
        FIELD_OF_STUDY_STUDY,
        FIELD_OF_STUDY_JOB
    }

    /**
     * Paging adapter whose load() asks for the next page only on the study tab and only when a
     * cursor is set. Every other tab completes with a null cursor.
     */
    static class StudyPagingAdapter extends DeckAdapter {
        final FieldOfStudyDBFragment fragment;

        StudyPagingAdapter(FieldOfStudyDBFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
            return;
        }

        @Override  // com.dorratec.android.dorratec.ui.deck.DeckAdapter
        public void load() {
            if(this.fragment.currentTab == FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_STUDY && this
                    .cursor != null) {
                this.fragment.loadStudyData(this.fragment.currentStudyTabIndex, this.cursor);
                return;
            }

            return;
        }
    }

    static class StudyTabBarScrollListener implements AbsListView.OnScrollListener {
        final FieldOfStudyDBFragment fragment;
        final FieldOfStudyDBStudyTabView layoutBar;

        StudyTabBarScrollListener(FieldOfStudyDBFragment fragment, FieldOfStudyDBStudyTabView layoutBar) {
            this.fragment = fragment;
            this.layoutBar = layoutBar;
        }

        // Shows the pinned study tab bar once the list has scrolled past the tab item, and hides it again above.
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Acts only on the study tab. Showing the bar copies the current sub-tab and spinner
            // into it, and hiding it copies them back into the in-list row, so a change made in
            // either place appears in the other. For example, with fixIndex 4 the bar appears once
            // the first visible position is 4 or more.
            if(this.fragment.currentTab == FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_STUDY) {
                if(firstVisibleItem >= this.fragment.fixIndex) {
                    if(!this.layoutBar.isShown()) {
                        this.layoutBar.setVisibility(View.VISIBLE);
                        this.layoutBar.updateView(this.fragment.currentStudyTabIndex, this.fragment.currentSpinner);
                    }

                    return;
                }

                if(this.layoutBar.isShown()) {
                    this.layoutBar.setVisibility(View.GONE);
                    this.fragment.tabItem.updateData(this.fragment.currentStudyTabIndex, this.fragment.currentSpinner);
                }
            }

        }

        /**
         * Only scroll positions matter here, so scroll state changes are ignored.
         */
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Handles a spinner tap from either tab bar. It opens the popup with the sub-tab's options,
     * with the current label preselected. A picked value becomes currentSpinner, is shown in the
     * tapped title, and reloads the first page.
     */
    static class StudySpinnerAction implements Action4<TextView, TextView, LinearLayout, StudyTabIndex> {
        final FieldOfStudyDBFragment fragment;

        StudySpinnerAction(FieldOfStudyDBFragment fragment) {
            this.fragment = fragment;
        }

        public void call(final TextView title, TextView anchor, LinearLayout layout, final StudyTabIndex
                studyTabIndex) {
            this.fragment.showOtherPopWindow(new Action1<String>() {
                public void call(String spinnerValue) {
                    fragment.currentSpinner = spinnerValue;
                    title.setText(fragment.currentSpinner);
                    fragment.loadStudyData(studyTabIndex, null);
                }
            }, this.fragment.getArrayInt(studyTabIndex), anchor, title, this.fragment.currentSpinner, false, layout);
        }
    }

    /**
     * Switching sub-tab resets the filter to that sub-tab's default label and reloads the first
     * page. A filter picked for one sub-list is never carried to another.
     */
    static class StudyTabReloadAction implements Action1<StudyTabIndex> {
        final FieldOfStudyDBFragment fragment;

        StudyTabReloadAction(FieldOfStudyDBFragment fragment) {
            this.fragment = fragment;
        }

        public void call(StudyTabIndex studyTabIndex) {
            this.fragment.currentStudyTabIndex = studyTabIndex;
            this.fragment.currentSpinner = this.fragment.getDefaultSpinnerValue(this.fragment.currentStudyTabIndex);
            this.fragment.loadStudyData(this.fragment.currentStudyTabIndex, null);
            return;
        }
    }

    /**
     * Carries the requested tab from the tag request to the detail request. A null tag result ends
     * the chain, and the list stays as it was.
     */
    static class TagLoadedAction implements Action1<QAJson> {
        final FieldOfStudyDBFragment fragment;
        final FieldOfStudyDBFragment.TabIndex targetTabIndex;

        TagLoadedAction(FieldOfStudyDBFragment fragment, FieldOfStudyDBFragment.TabIndex targetTabIndex) {
            this.fragment = fragment;
            this.targetTabIndex = targetTabIndex;
        }

        public void call(QAJson qaJson) {
            if(qaJson != null) {
                this.fragment.loadFieldOfStudy(qaJson, this.targetTabIndex);
            }
        }
    }

    /**
     * Finishes a full load. It pushes the detail to the host activity and the action bar title,
     * rebuilds the header and tab rows, then builds the requested tab.
     */
    static class DetailLoadedAction implements Action1<FieldOfStudyDetail> {
        final FieldOfStudyDBFragment fragment;
        final QAJson qaTagJson;
        final FieldOfStudyDBFragment.TabIndex targetTabIndex;

        DetailLoadedAction(FieldOfStudyDBFragment fragment, QAJson qaTagJson, FieldOfStudyDBFragment.TabIndex targetTabIndex) {
            this.fragment = fragment;
            this.qaTagJson = qaTagJson;
            this.targetTabIndex = targetTabIndex;
        }

        public void call(FieldOfStudyDetail detail) {
            // A null detail is ignored, leaving the current list in place.
            if(detail != null) {
                if((this.fragment.getActivity() instanceof FieldOfStudyDetailActivity)) {
                    ((FieldOfStudyDetailActivity)this.fragment.getActivity()).setFieldOfStudyDetail(detail);
                    this.fragment.getActivity().getActionBar().setTitle(detail.getName());
                }

                // Reset so addAdapterItem never skips the target tab, even when it is the tab
                // already shown, as on pull-to-refresh.
                this.fragment.currentTab = FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_NORMAL;
                this.fragment.currentFieldOfStudyDetail = detail;
                // Clears the whole list, header and tab row included, since both are rebuilt with
                // the new data.
                this.fragment.getAdapter().clearItems();
                this.fragment.getAdapter().addItem(new FieldOfStudyDBHeaderItem(this.fragment, this.qaTagJson, detail));
                // Tab title resource -> click handler, kept in insertion order for the tab bar.
                Map<Integer, View.OnClickListener> tabs = new LinkedHashMap<>();
                // The map keeps insertion order: intro, research, NCEE, study, job. This differs
                // from the TabIndex order, where NCEE comes before research.
                tabs.put(2131231536, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_INITIAL);
                    }
                });
                tabs.put(2131231538, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_RESEARCH);
                    }
                });
                tabs.put(2131231537, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_NCEE);
                    }
                });
                tabs.put(2131231539, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_STUDY);
                    }
                });
                tabs.put(2131231542, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_JOB);
                    }
                });
                this.fragment.instituteDBTabItem = new InstituteDBTabItem(this.fragment, tabs);
                this.fragment.getAdapter().addItem(this.fragment.instituteDBTabItem);
                // Counts the header and tab row, so later tab switches keep exactly these two
                // rows.
                this.fragment.groupRemoveCount = this.fragment.getAdapter().getItems().size();
                // Builds the tab requested by the caller: the argument position on first load, or
                // currentTab on refresh.
                this.fragment.addAdapterItem(this.targetTabIndex);
            }
        }
    }

    // 跳转相关学科
    static class RelatedSubFieldAction implements Action0 {
        final FieldOfStudyDBFragment fragment;
        final FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField relatedSubField;

        RelatedSubFieldAction(FieldOfStudyDBFragment fragment, FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField relatedSubField) {
            this.fragment = fragment;
            this.relatedSubField = relatedSubField;
        }

        /**
         * Opens the detail screen again for the related field's key, on its database page.
         */
        public void call() {
            FieldOfStudyDetailActivity.startActivity(this.fragment.getActivity(), this.relatedSubField.field_of_study_key, null, FieldOfStudyDetailActivity.FieldOfStudyIndex.DATABASE);
        }
    }

    static class CourseAction implements Action0 {
        final FieldOfStudyDBFragment fragment;

        CourseAction(FieldOfStudyDBFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the course screen with this field's id and name.
         */
        public void call() {
            String name = this.fragment.currentFieldOfStudyDetail.getName();
            CourseActivity.startActivity(this.fragment.getActivity(), false, null, this.fragment.currentFieldOfStudyDetail.getId(), name);
        }
    }

    // 期刊介绍
    static class JournalSummaryAction implements Action0 {
        final FieldOfStudyDBFragment fragment;

        JournalSummaryAction(FieldOfStudyDBFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the summary link in the web view. An empty or null link does nothing.
         */
        public void call() {
            String journalSummaryLink = this.fragment.currentFieldOfStudyDetail.getJournalSummaryLink();
            if (!TextUtils.isEmpty(journalSummaryLink)) {

                WebViewActivity.startActivity(this.fragment.getActivity(), journalSummaryLink, null, null);
            }
        }
    }

    static class AssessmentListAction implements Action0 {
        final FieldOfStudyDBFragment fragment;

        AssessmentListAction(FieldOfStudyDBFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the assessment list. No field data is passed.
         */
        public void call() {
            AssessmentListActivity.startActivity(this.fragment.getActivity());
            return;
        }
    }

    static class MoreInstitutesAction implements Action0 {
        final FieldOfStudyDBFragment fragment;

        MoreInstitutesAction(FieldOfStudyDBFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Stores the field name and id through Utils.setSearchFos, then opens ApplyActivity in
         * BY_MAJORS mode with a title from a string resource.
         */
        public void call() {
            Utils.setSearchFos(this.fragment.currentFieldOfStudyDetail.getName(), this.fragment.id);
            ApplyActivity.startActivity(this.fragment.getActivity(), ApplyItem.BY_MAJORS, this.fragment
                    .getResources().getString(2131231703), true);
            return;
        }
    }

    static class ScoreLineAction implements Action0 {
        final FieldOfStudyDBFragment fragment;

        ScoreLineAction(FieldOfStudyDBFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens ScoreLineActivity in MAJOR mode for this field's id and name.
         */
        public void call() {
            ScoreLineActivity.startActivity(this.fragment.getActivity(), ScoreIndex.MAJOR, this.fragment.currentFieldOfStudyDetail.getId(), this.fragment.currentFieldOfStudyDetail.getName());
            return;
        }
    }

    static class RelatedCareerAction implements Action0 {
        final FieldOfStudyDBFragment fragment;
        final FieldOfStudyDetailJson.RelatedCareer relatedCareersJson;

        RelatedCareerAction(FieldOfStudyDBFragment fragment, FieldOfStudyDetailJson.RelatedCareer relatedCareersJson) {
            this.fragment = fragment;
            this.relatedCareersJson = relatedCareersJson;
        }

        /**
         * Opens the sub-items screen with the field id, the career's key, and the ordinal of
         * SubFieldsKey.CAREERS.
         */
        public void call() {
            FieldOfStudySubItemsActivity.startActivity(this.fragment.getActivity(), this.fragment.id, this
                    .relatedCareersJson.key, FieldOfStudySubItemFragment.SubFieldsKey.CAREERS.ordinal());
            return;
        }
    }

    static class CaseStudiesLoadedAction implements Action1<List<CaseStudy>> {
        final FieldOfStudyDBFragment fragment;
        final String cursor;

        CaseStudiesLoadedAction(FieldOfStudyDBFragment fragment, String cursor) {
            this.fragment = fragment;
            this.cursor = cursor;
        }

        /**
         * On a first page, the rows after the study tab row are removed first. An empty first page
         * shows an empty item and ends paging.
         */
        public void call(List<CaseStudy> caseStudies) {
            if(this.cursor == null) {
                this.fragment.onChangeTabIndex(this.fragment.itemRemoveCount);
                if(caseStudies == null || caseStudies.size() == 0) {
                    this.fragment.getAdapter().addItem(new CaseStudiesEmptyItem(this.fragment));
                    this.fragment.onRefreshComplete(null);
                    return;
                }
            }

            Iterator iterator = caseStudies.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    break;
                }

                Object caseStudy = iterator.next();
                // Invalid case studies are skipped but still count toward the next cursor. For
                // example, 10 returned with 2 invalid adds 8 rows, while getNextCursor receives
                // 10.
                if(!((CaseStudy)caseStudy).isValid()) {
                    continue;
                }

                this.fragment.getAdapter().addItem(new CaseStudyItem(this.fragment, ((CaseStudy)caseStudy), false, null));
            }

            this.fragment.onRefreshComplete(Utils.getNextCursor(this.cursor, this.fragment.size, caseStudies.size()));
            return;
        }
    }

    static class InstitutesLoadedAction implements Action1<Collection<Institute>> {
        final FieldOfStudyDBFragment fragment;
        final String cursor;
        final String rangKey;

        InstitutesLoadedAction(FieldOfStudyDBFragment fragment, String cursor, String rangKey) {
            this.fragment = fragment;
            this.cursor = cursor;
            this.rangKey = rangKey;
        }

        /**
         * On a first page, the rows after the study tab row are removed before the new rows are
         * added.
         */
        public void call(Collection<Institute> institutes) {
            if(this.cursor == null) {
                this.fragment.onChangeTabIndex(this.fragment.itemRemoveCount);
            }

            int size = institutes.size();
            // Only an empty first page shows the empty card. An empty later page adds nothing and
            // passes 0 to getNextCursor.
            if(size == 0 && this.cursor == null) {
                this.fragment.getAdapter().addItem(new CardEmptyItem(this.fragment, 2130837567, 2131231611));
                this.fragment.onRefreshComplete(null);
                return;
            }

            Iterator iterator = institutes.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    break;
                }

                // Each row gets the rank key used for the request, the field id and the field
                // name, and links back with FROM_PROGRAM.
                this.fragment.getAdapter().addItem(new InstituteItem(this.fragment, ((Institute)iterator.next()), this
                        .rangKey, ToInstituteType.FROM_PROGRAM, this.fragment.id, this.fragment.currentFieldOfStudyDetail
                        .getName(), false));
            }

            this.fragment.onRefreshComplete(Utils.getNextCursor(this.cursor, this.fragment.size, size));
            return;
        }
    }

    static class OffersLoadedAction implements Action1<OffersData> {
        final FieldOfStudyDBFragment fragment;
        final String cursor;

        OffersLoadedAction(FieldOfStudyDBFragment fragment, String cursor) {
            this.fragment = fragment;
            this.cursor = cursor;
        }

        /**
         * Same first-page handling as the other study loaders: trim to itemRemoveCount, and show
         * the empty card when the first page has no offers.
         */
        public void call(OffersData offersData) {
            if(this.cursor == null) {
                this.fragment.onChangeTabIndex(this.fragment.itemRemoveCount);
                if(offersData.offers.size() == 0) {
                    this.fragment.getAdapter().addItem(new CardEmptyItem(this.fragment, 2130837567, 2131231611));
                    this.fragment.onRefreshComplete(null);
                    return;
                }
            }

            Iterator iterator = offersData.offers.iterator();
            while(iterator.hasNext()) {
                this.fragment.getAdapter().addItem(new OfferItem(this.fragment, (OffersData.Offer)iterator.next()));
            }

            // The next cursor comes from the current cursor, the page size and the number of
            // offers returned.
            this.fragment.onRefreshComplete(Utils.getNextCursor(this.cursor, this.fragment.size, offersData.offers.size()));
            return;
        }
    }
}
