package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseStudyApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Offer;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.PopWindowFragment;
import com.dorratec.android.dorratec.ui.deck.ReadMoreContentItem;
import com.dorratec.android.dorratec.ui.home.HomeMoreInfo;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.institute.InstituteDBTabItem;
import com.dorratec.android.dorratec.ui.institute.InstituteItem;
import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView;
import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView.StudyTabIndex;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action4;

public class FieldOfStudyDBFragment extends PopWindowFragment {

    int groupRemoveCount = 2;
    int itemRemoveCount = 0;

    String id;
    FieldOfStudyDetail currentFieldOfStudyDetail;
    TabIndex currentTab = TabIndex.FIELD_OF_STUDY_NORMAL;

    InstituteDBTabItem instituteDBTabItem;
    FieldOfStudyDBStudyTabItem tabItem;

    private Action1<StudyTabIndex> reloadAction;
    private Action4<TextView, TextView, LinearLayout, StudyTabIndex> spinnerAction;
    StudyTabIndex currentStudyTabIndex = StudyTabIndex.INSTITUTE;
    String currentSpinner;
    int fixIndex = 3;

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new FieldOfStudyDBFragmentClosure(this, getListView().getContext());
    }

    @Override
    public void onRefreshStarted() {
        onLoadingData(currentTab);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("fos_dataset");
        }
    }

    void addAdapterItem(TabIndex tabIndex) {
        if (currentTab == tabIndex) {
            return;
        }
        onChangeTabIndex(groupRemoveCount);
        switch (tabIndex) {
            case FIELD_OF_STUDY_INITIAL:
                instituteDBTabItem.setOnSelected(2131231536);
                String intro = currentFieldOfStudyDetail.getIntroduction();
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_detail_intro)));
                if (!TextUtils.isEmpty(intro)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_overview), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, intro, 12, false));
                }
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_database_basic), false));
                String category = getResources().getString(currentFieldOfStudyDetail.getCategoryStringResource());
                if (!TextUtils.isEmpty(category)) {
                    getAdapter().addItem(new FieldOfStudyDBContent(this, getResources().getString(R.string.field_of_study_info_category), category, null, null, false));
                }
                String relateDepartment = currentFieldOfStudyDetail.getRelatedDepartments();
                if (!TextUtils.isEmpty(relateDepartment)) {
                    getAdapter().addItem(new FieldOfStudyDBContent(this, getResources().getString(R.string.field_of_study_info_department), relateDepartment, null, null, false));
                }
                List<FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField> relatedSubFieldList = currentFieldOfStudyDetail.getRelatedSubFields();
                if (relatedSubFieldList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_related_fields), false));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField relatedSubField : relatedSubFieldList) {
                        if (relatedSubField.subfields != null) {
                            for (String subField : relatedSubField.subfields) {
                                getAdapter().addItem(new FieldOfStudyDBDataItem(FieldOfStudyDBFragment.this, subField, new FieldOfStudyDBFragmentClosure7(this, relatedSubField)));
                            }
                        }
                    }

                }
                String history = currentFieldOfStudyDetail.getHistory();
                if (!TextUtils.isEmpty(history)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_detail_history), false));
                    getAdapter().addItem(new ReadMoreContentItem(this, history, 12, false));
                }
                List<FieldOfStudyApi.FieldOfStudyDetailJson.FirstImpression> impressionList = currentFieldOfStudyDetail.getFirstImpressions();
                List<FieldOfStudyApi.FieldOfStudyDetailJson.HomoLog> homoLogList = currentFieldOfStudyDetail.getHomologies();
                List<FieldOfStudyApi.FieldOfStudyDetailJson.HotTopic> hotTopicList = currentFieldOfStudyDetail.getHotTopics();
                if (impressionList != null || homoLogList != null || hotTopicList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_obscure_benefit_detail)));
                }
                if (impressionList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_first_impression), true));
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
                if (celList != null && celList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_celebrity_detail)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.celebrities_in_history), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity celebrity : celList) {
                        getAdapter().addItem(new FieldOfStudyDBCelebrity(this, celebrity));
                    }
                }

                onRefreshComplete(null);
                break;
            case FIELD_OF_STUDY_RESEARCH:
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
                    getAdapter().addItem(new FieldOfStudyDBListInfo(this, fieldStudyList, id, FieldOfStudySubItemFragment.SubFieldsKey.STUDIES.ordinal()));
                }
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_major_analysis_study)));
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_majro_analysis_in_real_world), false));
                getAdapter().addItem(new HomeMoreInfo(this, getString(R.string.edit_question), new FieldOfStudyDBFragmentClosure8(this)));
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.field_of_study_research_detail)));
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Journal> journalList = currentFieldOfStudyDetail.getJournals();
                if (journalList != null && journalList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.journal_publications), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Journal journal : journalList) {
                        getAdapter().addItem(new FieldOfStudyDBJournal(this, journal));
                    }
                    getAdapter().addItem(new FieldOfStudyDBMore(this, getResources().getString(R.string.field_of_study_database_more_journal), new FieldOfStudyDBFragmentClosure9(this)));
                }
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.ranking), false));
                getAdapter().addItem(new FieldOfStudyDBRankings(this, currentFieldOfStudyDetail.getName(), id));

                List<FieldOfStudyApi.FieldOfStudyDetailJson.Skill> skillList = currentFieldOfStudyDetail.getSkills();
                if (skillList != null&&skillList.size()>0) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.all_star)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.all_star), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Skill skill : skillList) {
                        getAdapter().addItem(new FieldOfStudyDBContent(this, skill.title, skill.content, null, null, false));
                    }
                }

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
                instituteDBTabItem.setOnSelected(2131231539);
                String applicationIntro = currentFieldOfStudyDetail.getApplicationIntro();
                if (!TextUtils.isEmpty(applicationIntro)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_database_intro), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, applicationIntro, 12, false));
                }
                // Position of the study tab row, kept pinned while scrolling
                fixIndex = getAdapter().getItems().size();
                tabItem = new FieldOfStudyDBStudyTabItem(FieldOfStudyDBFragment.this, spinnerAction, reloadAction);
                tabItem.updateData(currentStudyTabIndex, currentSpinner);
                getAdapter().addItem(tabItem);
                itemRemoveCount = getAdapter().getItems().size();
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
                        String name = Utils.getCurrentLocaleValue(relatedCareer.name);
                        FieldOfStudyDBDataItem dataItem = new FieldOfStudyDBDataItem(this, name, new FieldOfStudyDBFragmentClosure13(this, relatedCareer));
                        getAdapter().addItem(dataItem);
                    }
                }
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.career_outlook)));
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Employer> employerList = currentFieldOfStudyDetail.getEmployers();
                if (employerList != null && employerList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.top_employers), true));
                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Employer employer : employerList) {

                        getAdapter().addItem(new FieldOfStudyDBEmployer(this, employer));
                    }
                }
                String salary = currentFieldOfStudyDetail.getSalaryOverview();
                getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.salary_overview)));
                if (!TextUtils.isEmpty(salary)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.salary_trend), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, salary, 12, false));
                }
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.salary_overview_title), false));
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

                HomeSectionTitleItem sectionTitleItem = new HomeSectionTitleItem(this, getString(R.string.field_of_study_collage_year), new FieldOfStudyDBFragmentClosure10(this), getString(R.string.view_all), true);
                getAdapter().addItem(sectionTitleItem);
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_dbs), true));
                FieldOfStudyDBSurveyItem surveyItem = new FieldOfStudyDBSurveyItem(this);
                getAdapter().addItem(surveyItem);

                List<Institute> instituteList = currentFieldOfStudyDetail.getRankInstitute();
                if (instituteList != null && instituteList.size() > 0) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.ranking_schools)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(2131231559), true));
                    for (Institute institute : instituteList) {
                        InstituteItem majorInstituteItem = new InstituteItem(this, institute, "cn");
                        getAdapter().addItem(majorInstituteItem);
                    }
                    getAdapter().addItem(new FieldOfStudyDBMore(this, getResources().getString(R.string.field_of_study_database_more_institutes), new FieldOfStudyDBFragmentClosure11(this)));
                }
                boolean feMaleEmpty = currentFieldOfStudyDetail.isFeMalePercentageEmpty();
                boolean scienceEmpty = currentFieldOfStudyDetail.isScienceEmpty();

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
                if (national != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study_national), false));
                    getAdapter().addItem(new FieldOfStudyDBNational(this, national));
                }
                getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.ncee_exam_title), true));
                FieldOfStudyDBDataItem dataItem = new FieldOfStudyDBDataItem(this, getString(R.string.ncee_exam_content), new FieldOfStudyDBFragmentClosure12(this));
                getAdapter().addItem(dataItem);
                onRefreshComplete(null);
                break;
        }
        currentTab = tabIndex;
    }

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

    private void onLoadingData(TabIndex tabIndex) {
        loadFieldOfStudyTag(tabIndex);
    }

    void onChangeTabIndex(int groupCount) {
        if (getAdapter().getCount() > groupCount) {
            List<Item> list = new ArrayList<Item>();
            for (int i = groupCount; i < getAdapter().getItems().size(); i++) {
                list.add((Item) getAdapter().getItem(i));
            }
            getAdapter().removeItem(list);
        }
    }

    public void onRefreshComplete(String cursor) {
        setRefreshComplete();
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
    }

    private void loadFieldOfStudyTag(final TabIndex index) {
        Observable<QATagApi.QAJson> observable = wrapObservable(QATagApi.getQAListJson(null, 1, null, id, null, false));
        unsubscribeWhenStopped(observable.subscribe(new FieldOfStudyDBFragmentClosure5(this, index)));
    }

    void loadFieldOfStudy(final QATagApi.QAJson qaJson, final TabIndex index) {
        Observable<FieldOfStudyApi.FieldOfStudyDetailJson> observable = wrapObservable(FieldOfStudyApi.getFieldOfStudyJson(id));
        unsubscribeWhenStopped(observable.subscribe(new FieldOfStudyDBFragmentClosure6(this, qaJson, index)));
    }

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

    private void loadInstitute(String country) {
        String rank = Institute.getInstituteValue(getActivity(), currentSpinner, Institute.INSTITUTE_RANK);
        unsubscribeWhenStopped(wrapObservable(SchoolApi.searchByMajors(null, size, country, id, rank))
                .subscribe(new FieldOfStudyDBFragmentClosure15(this, country, rank)));
    }

    private void loadCase(String country) {
        String spinner = currentSpinner != null && currentSpinner.equals(getString(R.string.field_of_study_studies_case_default_spinner)) ? null : currentSpinner;
        unsubscribeWhenStopped(wrapObservable(CaseStudyApi.getCaseStudies(country, null, size, spinner, id, null))
                .subscribe(new FieldOfStudyDBFragmentClosure14(this, country)));
    }

    private void loadOffers(String country) {
        String decisionKey = currentSpinner == null || currentSpinner.equals(getString(R.string.field_of_study_studies_offer_default_spinner)) ? null : Offer.getDecisionKey(getActivity(), currentSpinner);
        unsubscribeWhenStopped(wrapObservable(OffersApi.getOffers(size + "", null, country, id, null, decisionKey))
                .subscribe(new FieldOfStudyDBFragmentClosure16(this, country)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        id = getArguments().getString("id");
        if (getActivity() instanceof FieldOfStudyDetailActivity) {
            ((FieldOfStudyDetailActivity)getActivity()).showMenuItem(false,false);
        }

        currentSpinner = getDefaultSpinnerValue(currentStudyTabIndex);
        int position = getArguments().getInt("db_position");
        loadFieldOfStudyTag(TabIndex.values()[position]);
        final FieldOfStudyDBStudyTabView tabView = (FieldOfStudyDBStudyTabView) view.findViewById(R.id.field_of_study_mask_view);
        getListView().setOnScrollListener(new FieldOfStudyDBFragmentClosure2(this, tabView));
        spinnerAction = new FieldOfStudyDBFragmentClosure3(this);
        reloadAction = new FieldOfStudyDBFragmentClosure4(this);
        tabView.setListener(false, spinnerAction, reloadAction);
    }
}
