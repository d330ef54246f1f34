/*
 * Builds a card-deck detail page for one field of study: a header row, a tab bar with five tabs,
 * and below them the rows for the selected tab, all drawn from a FieldOfStudyExtra. onViewCreated
 * reads the id and the starting tab from the arguments and starts loading course cores into
 * courseCoreMap. onUpdateFieldOfStudy stores the extra and calls onLoadingData, which fetches a
 * tag summary, rebuilds the header and tab bar, and then calls addAdapterItem. addAdapterItem
 * replaces the previous tab's rows with rows built from the non-empty sections of the extra, and
 * records the tab so that selecting it again does nothing. Tab clicks and pull-to-refresh go
 * through the same two methods, and updateAttend lets the host push follow state into the header.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseCoreApi;
import com.dorratec.android.dorratec.api.CourseCoreParams;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.Person;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.models.DataStudiesSubfieldsExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.fos.AssessmentFosActivity;
import com.dorratec.android.dorratec.ui.assessment.kasc.KascActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.IntroductionActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.career.JumpListItem;
import com.dorratec.android.dorratec.ui.career.MatchedCareerItem;
import com.dorratec.android.dorratec.ui.career.ParagonsListItem;
import com.dorratec.android.dorratec.ui.cepings.GroupInfo;
import com.dorratec.android.dorratec.ui.company.IntroItem;
import com.dorratec.android.dorratec.ui.course_cores.SearchActivity;
import com.dorratec.android.dorratec.ui.deck.CardTabItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.read_more.IntroMoreItem;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Page state lives in fields that the tag-summary callback writes and the tab click handlers read.
 * onLoadingData must set tabItem and groupRemoveCount before any addAdapterItem call, and
 * fieldOfStudyExtra must already hold the extra, since every tab branch reads it.
 */
public class DBFragment extends DataFragment {
    /**
     * Ordinals double as the db_position argument read in onViewCreated, so declaration order
     * matters: 0 maps to FIELD_OF_STUDY_NORMAL and 4 to FIELD_OF_STUDY_STUDY.
     * FIELD_OF_STUDY_NORMAL has no rows of its own; it falls to the default branch of
     * addAdapterItem and serves as the "nothing shown yet" value.
     */
    public enum TabIndex {
        FIELD_OF_STUDY_NORMAL,
        FIELD_OF_STUDY_INITIAL,
        FIELD_OF_STUDY_NCEE,
        FIELD_OF_STUDY_RESEARCH,
        FIELD_OF_STUDY_STUDY,
        FIELD_OF_STUDY_JOB
    }

    /**
     * Number of adapter rows in front of the tab content (header plus tab bar), passed to
     * onChangeTabIndex on every tab switch; reassigned after each rebuild in onLoadingData and 2
     * until then.
     */
    private int groupRemoveCount = 2;
    /**
     * Field of study key from the arguments, used for the tag summary, the course query, the
     * tracker event and the ranking, case and offer launches.
     */
    private String id;
    /**
     * Null until the first non-null tag summary arrives; replaced on every rebuild.
     */
    private DBHeaderItem headerItem;
    /**
     * String resource id of the selected tab's label, which is also that tab's key in the tab
     * action map; 0 until the first tab branch runs.
     */
    private Integer currentKey = 0;
    /**
     * Created in onLoadingData before any addAdapterItem call can reach tabItem.setOnSelected.
     */
    private CardTabItem tabItem;
    /**
     * Tab whose rows are on screen; addAdapterItem compares against it to skip rebuilding the same
     * tab, and onRefreshStarted reads it to restore the same tab.
     */
    private TabIndex currentTab = TabIndex.FIELD_OF_STUDY_NORMAL;
    /**
     * Set only in onUpdateFieldOfStudy; every tab branch reads this field, not a parameter.
     */
    private FieldOfStudyExtra fieldOfStudyExtra;
    /**
     * Course slug to course name, filled asynchronously by loadCourse and read only while the
     * research tab is built. Being a HashMap, its iteration order is not the order the API
     * returned.
     */
    private Map<String, String> courseCoreMap = new HashMap<>();

    /**
     * Replaces the tab content with the rows for index and marks that tab current. Nothing happens
     * when index equals currentTab, so repeated clicks on the selected tab cost nothing;
     * onLoadingData resets currentTab first so that its own call rebuilds. Each branch checks
     * every section for null or empty data and adds a title and rows only when there is something
     * to show. A sparse extra therefore yields a short page rather than empty headings.
     */
    private void addAdapterItem(TabIndex index) {
        if (currentTab != index) {
            // Runs before any new row is added, passing the count of header and tab-bar rows that
            // the tab content follows.
            onChangeTabIndex(groupRemoveCount);
            switch (index) {
            case FIELD_OF_STUDY_INITIAL: {
                // Each branch sets the key first; it is read after the switch to mark the selected
                // tab.
                currentKey = R.string.field_of_study_db_initial;

                //专业简介
                final String introduce = fieldOfStudyExtra.getIntroduction();
                // TextUtils.isEmpty treats null and "" alike, so the intro card is skipped for
                // both; the other string checks in this method behave the same way.
                if (!TextUtils.isEmpty(introduce)) {
                    getAdapter().addItem(new IntroItem(this, getString(R.string.field_of_study_intro), introduce));
                }

                //专业分类
                getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_sub_type, R.dimen.space_30, R.dimen.space_7));
                // The sub-type title above is added unconditionally, so it appears even when this
                // category string is empty. getString throws Resources.NotFoundException if
                // getCategoryStringResource returns an id with no string resource.
                final String category = getResources().getString(fieldOfStudyExtra.getCategoryStringResource());
                if (!TextUtils.isEmpty(category)) {
                    getAdapter().addItem(new DBContent(this,
                            getResources().getString(R.string.field_of_study_categories),
                            category, null, null, false));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_7, R.color.white, false));
                }

                //去向
                final String whereabouts = fieldOfStudyExtra.getRelatedDepartments();
                if (!TextUtils.isEmpty(whereabouts)) {
                    getAdapter().addItem(new DBContent(this,
                            getResources().getString(R.string.field_of_study_whereabouts),
                            whereabouts, null, null, false));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_19, R.color.white, true));
                }

                //相关专业
                final List<FieldOfStudy.RelatedSubfields> relatedSubFields = fieldOfStudyExtra.getRelatedSubFields();
                // Null and empty lists both skip the section; the same null-and-size guard is used
                // for every list and map section below.
                if (relatedSubFields != null && relatedSubFields.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this,
                            getString(R.string.field_of_study_related), R.dimen.space_30, 0));
                    getAdapter().addItem(new MatchedSubfieldsItem(this, relatedSubFields));
                }

                //学科历史
                final String history = fieldOfStudyExtra.getHistory();
                if (!TextUtils.isEmpty(history)) {
                    getAdapter().addItem(new GroupTitle(this,
                            getString(R.string.field_of_study_history),R.dimen.space_30, R.dimen.space_19));
                    getAdapter().addItem(new IntroMoreItem(this, history, 5, false, false));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                // All three are read up front, and each then drives its own independent section,
                // so any combination of them may be shown.
                final Map<String, String> firstImpressions = fieldOfStudyExtra.getFirstImpressions();
                final List<FieldOfStudy.Homologies> homologies = fieldOfStudyExtra.getHomologies();
                final List<FieldOfStudy.HotTopics> hotTopics = fieldOfStudyExtra.getHotTopics();

                //第一印象
                if (firstImpressions != null && firstImpressions.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_first_impressions, false));
                    getAdapter().addItem(new DBFirstImpressions(this, firstImpressions));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                //同源词
                if (homologies != null && homologies.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_key_words,
                            R.dimen.space_30, 0));
                    // One DBHomoLog row per pair, in list order, pairing the common word with its
                    // counterpart in the field.
                    for (FieldOfStudy.Homologies homolog : homologies) {
                        getAdapter().addItem(new DBHomoLog(this, homolog.commonWord, homolog.fieldOfStudyWord));
                    }
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                //热点topic
                if (hotTopics != null && hotTopics.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_hot_topics,
                            R.dimen.space_30, R.dimen.space_7));
                    // Each hot topic becomes its own title-and-text DBContent row, followed by a
                    // single spacer after the last one.
                    for (FieldOfStudy.HotTopics hotTopic : hotTopics) {
                        getAdapter().addItem(new DBContent(this, hotTopic.title,
                                hotTopic.explanation, null, null, false));
                    }
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                //专业解读
                final List<Thread.Ref> majorAnalysis = fieldOfStudyExtra.getMajorAnalysis();
                // The four thread sections (analysis, misunderstandings, interviews, comments)
                // each add a title and then hand their refs to addThreadRefItem, so they appear in
                // that fixed order.
                if (majorAnalysis != null && majorAnalysis.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_analysis,
                            R.dimen.space_30, R.dimen.space_7));
                    addThreadRefItem(majorAnalysis);
                }

                //常见误解
                final List<Thread.Ref> misunderstandings = fieldOfStudyExtra.getMisunderstandings();
                if (misunderstandings != null && misunderstandings.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_common_misconceptions,
                            R.dimen.space_30, R.dimen.space_7));
                    addThreadRefItem(misunderstandings);
                }

                //访谈与讲座
                final List<Thread.Ref> interviews = fieldOfStudyExtra.getInterviews();
                final List<Thread.Ref> comments = fieldOfStudyExtra.getComments();
                if (interviews != null && interviews.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_interviews_and_talks,
                            R.dimen.space_30, R.dimen.space_7));
                    addThreadRefItem(interviews);
                }

                //时评
                if (comments != null && comments.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_comments,
                            R.dimen.space_30, R.dimen.space_7));
                    addThreadRefItem(comments);
                }

                //名人榜
                final List<Person> celebrities = fieldOfStudyExtra.getCelebrities();
                // Celebrities go into a single ParagonsListItem row rather than one row per
                // person.
                if (celebrities != null && celebrities.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_featured_celebrities,
                            R.dimen.space_30, R.dimen.space_7));
                    getAdapter().addItem(new ParagonsListItem(this, celebrities, 3));
                }
                break;
            }
            case FIELD_OF_STUDY_RESEARCH: {
                currentKey = R.string.field_of_study_db_research;

                //研究领域概述
                final String overview = fieldOfStudyExtra.getSubFieldsOverview();
                // Same pattern as the history section: title, collapsible text, spacer.
                if (!TextUtils.isEmpty(overview)) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_overview,
                            R.dimen.space_30, R.dimen.space_19));
                    getAdapter().addItem(new IntroMoreItem(this, overview, 5));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                //研究领域
                final List<DataStudiesSubfieldsExtra> subfields = fieldOfStudyExtra.getDataStudiesSubfields();
                // All subfields go into one DBSubfieldsListInfo row.
                if (subfields != null && subfields.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, getString(R.string.field_of_study_child), R.dimen.space_30, R.dimen.space_5));
                    getAdapter().addItem(new DBSubfieldsListInfo(this, subfields, 5));
                }

                //课程门类
                if (courseCoreMap != null && courseCoreMap.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this,
                            getString(R.string.field_of_study_courses),
                            R.dimen.space_30, R.dimen.space_5, 0, false, true, 0,
                            new Action0() {
                                @Override
                                public void call() {
                                    // The title's action opens course search scoped to this field
                                    // of study's id.
                                    SearchActivity.startActivity(getActivity(), null,
                                            fieldOfStudyExtra.getId(), false);
                                }
                            }));
                    // The third argument is one more than the number of entries in the map.
                    getAdapter().addItem(new JumpListItem(this, courseCoreMap, courseCoreMap.size() + 1, JumpListItem.JumpTab.COURSE));
                }

                final List<FieldOfStudy.DataStudiesJournals> dataStudiesJournals = fieldOfStudyExtra.getJournals();
                // The journal list goes into a single DBBookItem row.
                if (dataStudiesJournals != null && dataStudiesJournals.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_journals, false));
                    getAdapter().addItem(new DBBookItem(this, dataStudiesJournals));
                }

                //世界大学排名
                getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_rank, R.dimen.space_30, R.dimen.space_5));

                // The ranking title and these three entries are added without any data check, so
                // every research tab shows them. Each opens the institutes home with this field's
                // id and a ranking name; the US and China entries also pass a scope string.
                getAdapter().addItem(new HomeMoreInfo(this, getString(R.string.institute_global_rank), new Action0() {
                    @Override
                    public void call() {
                        com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(getActivity(), true, id,
                                getString(R.string.institute_global_univ), null);
                    }
                }));

                //美国大学排名
                getAdapter().addItem(new HomeMoreInfo(this, getString(R.string.institute_applysq_rank), new Action0() {
                    @Override
                    public void call() {
                        com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(getActivity(), true, id,
                                getString(R.string.institute_us_univ), getString(R.string.institute_us_univ_all_united_states));
                    }
                }));

                getAdapter().addItem(new HomeMoreInfo(this, getString(R.string.institute_cn_rank), new Action0() {
                    @Override
                    public void call() {
                        com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(getActivity(), true, id,
                                getString(R.string.institute_cn_ugrd), getString(R.string.institute_cn_ugrd_nationwide));
                    }
                }));

                final List<FieldOfStudy.DataStudiesSkills> dataStudiesSkillses = fieldOfStudyExtra.getSkills();
                // Each skill becomes a title-and-content DBContent row, followed by one smaller
                // spacer.
                if (dataStudiesSkillses != null && dataStudiesSkillses.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_skills, R.dimen.space_30, R.dimen.space_7));
                    for (FieldOfStudy.DataStudiesSkills dataStudiesSkills : dataStudiesSkillses) {
                        getAdapter().addItem(new DBContent(this, dataStudiesSkills.title, dataStudiesSkills.content, null, null, false));
                    }
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_11, R.color.white, true));
                }

                //名师榜
                final List<Person> professors = fieldOfStudyExtra.getProfessors();
                // Professors go into a single ParagonsListItem row, like the celebrities on the
                // intro tab.
                if (professors != null && professors.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, getString(R.string.field_of_study_featured_professors),
                            R.dimen.space_30, R.dimen.space_7));
                    getAdapter().addItem(new ParagonsListItem(this, professors, 3));
                }
                break;
            }
            case FIELD_OF_STUDY_NCEE: {
                currentKey = R.string.field_of_study_db_ncee;

                //学生构成
                final boolean isFeMalePercentageEmpty = fieldOfStudyExtra.isFeMalePercentageEmpty();
                final boolean isScienceEmpty = fieldOfStudyExtra.isScienceEmpty();
                // The chart is added when either flag is true, and both flags are forwarded to
                // PieChartItem along with all four values; when both are false, the whole
                // student-data section is left out.
                if (isFeMalePercentageEmpty || isScienceEmpty) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_student_data, R.dimen.space_30,
                            R.dimen.space_19));
                    getAdapter().addItem(new PieChartItem(this,
                            fieldOfStudyExtra.getRatioIntro(),
                            fieldOfStudyExtra.getMalePercentage(),
                            fieldOfStudyExtra.getFeMalePercentage(),
                            fieldOfStudyExtra.getArts(),
                            fieldOfStudyExtra.getScience(),
                            isFeMalePercentageEmpty, isScienceEmpty));
                }

                //各国教育体系的学科目录
                final String nascList = fieldOfStudyExtra.getNationalMajors();
                // Only null is checked here, unlike the isEmpty checks elsewhere, so an empty
                // string still produces the title and a DBNational row.
                if (nascList != null) {
                    getAdapter().addItem(new GroupTitle(this,
                            R.string.field_of_study_national, R.dimen.space_30, R.dimen.space_11));
                    getAdapter().addItem(new DBNational(this, nascList));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_22, R.color.white, false));
                }

                // 高考信息
                Map<Integer, Action0> actionMap = new LinkedHashMap<>();
                actionMap.put(R.string.assessment_title_ikasc, new Action0() {
                    @Override
                    public void call() {
                        // A trial session gets the login screen (LAUNCH_LOGIN, JumpTo.NONE)
                        // instead of the assessment intro.
                        if (Utils.isTrialLoggedIn()) {  //游客模式
                            UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                        } else {
                            AssessmentFosActivity.startActivity(getActivity(), AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                        }
                    }
                });
                actionMap.put(R.string.field_of_study_china_ranking, new Action0() {
                    @Override
                    public void call() {
                        com.dorratec.android.dorratec.ui.institutes.HomeActivity
                                .startActivity(getActivity(), true, id, getString(R.string.institute_cn_ugrd),
                                        getString(R.string.institute_cn_ugrd_nationwide));
                    }
                });
                actionMap.put(R.string.institute_score_line, new Action0() {
                    @Override
                    public void call() {
                        // Score lines are opened in MAJOR mode for this field's id and name.
                        ScoreLineActivity.startActivity(getActivity(),
                                ScoreLineActivity.ScoreIndex.MAJOR,
                                fieldOfStudyExtra.getId(),
                                fieldOfStudyExtra.getName());
                    }
                });
                // All three gaokao entries go into one GroupInfo card, which is always shown on
                // this tab.
                getAdapter().addItem(new GroupInfo(this, R.drawable.assessment_list_gaokao,
                        getString(R.string.fos_gaokao), actionMap, true));
                break;
            }
            // This case has no braces, so overseas and actionAbroadMap are scoped to the whole
            // switch block. No later case may declare those names, while the braced cases keep
            // their own actionMap locals apart.
            case FIELD_OF_STUDY_STUDY:
                currentKey = R.string.field_of_study_db_study;

                //海外学习概述
                final String overseas = fieldOfStudyExtra.getApplicationIntro();
                if (!TextUtils.isEmpty(overseas)) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_abroad_overview,
                            R.dimen.space_30, R.dimen.space_19));
                    getAdapter().addItem(new IntroMoreItem(this, overseas, 5));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                Map<Integer, Action0> actionAbroadMap = new LinkedHashMap<>();
                // The three overseas assessment entries differ only in the AssessmentType passed
                // to IntroductionActivity.
                actionAbroadMap.put(R.string.assessment_title_overseas_phd, new Action0() {
                    @Override
                    public void call() {
                        IntroductionActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_PHD);
                    }
                });
                actionAbroadMap.put(R.string.assessment_title_overseas_master, new Action0() {
                    @Override
                    public void call() {
                        IntroductionActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_MASTER);
                    }
                });
                actionAbroadMap.put(R.string.assessment_title_overseas_ug, new Action0() {
                    @Override
                    public void call() {
                        IntroductionActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE);
                    }
                });
                // This entry launches nothing. It casts the host to this package's HomeActivity
                // and selects its PROGRAM page by ordinal, so it works only when the fragment sits
                // in that activity.
                actionAbroadMap.put(R.string.field_of_study_db_study_institute, new Action0() {
                    @Override
                    public void call() {
                        ((HomeActivity) getActivity()).onSelected(HomeActivity.FieldOfStudyTab.PROGRAM.ordinal());
                    }
                });
                actionAbroadMap.put(R.string.field_of_study_db_study_case, new Action0() {
                    @Override
                    public void call() {
                        // Opens the case-studies list filtered by this field's id, with the other
                        // three filters null.
                        com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(getActivity(), id, null, null, null);
                    }
                });
                actionAbroadMap.put(R.string.field_of_study_db_study_offer, new Action0() {
                    @Override
                    public void call() {
                        // Opens offers with only the last argument, this field's id, set.
                        com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(getActivity(), null, null, id);
                    }
                });
                getAdapter().addItem(new GroupInfo(this,
                        R.drawable.assessment_list_overseas, getString(R.string.fos_liuxue), actionAbroadMap, true));
                break;
            case FIELD_OF_STUDY_JOB: {
                currentKey = R.string.field_of_study_db_study_job;

                //就业前景
                final String prospect = fieldOfStudyExtra.getSalaryOverview();
                // The summary card is skipped for a null or empty salary overview, while the
                // pay-growth chart below has its own independent check.
                if (!TextUtils.isEmpty(prospect)) {
                    getAdapter().addItem(new IntroItem(this, getString(R.string.field_of_study_pay_summary), prospect));
                }

                final List<Integer> payGrow = fieldOfStudyExtra.getExpectedSalary();
                if (payGrow != null && payGrow.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_pay_grow, false));
                    getAdapter().addItem(new DBPayGrow(this, payGrow));
                }

                //热门城市
                final List<FieldOfStudy.DataCareerRegionDistribution> dataCareerRegionDistributions = fieldOfStudyExtra.getRegionDistribution();
                // The region and industry distributions each become a single chart-style row with
                // a spacer after it.
                if (dataCareerRegionDistributions != null && dataCareerRegionDistributions.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_popular_cities, false));
                    getAdapter().addItem(new DBPopularCity(this, dataCareerRegionDistributions));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                //热门职业
                final List<FieldOfStudy.DataCareerIndustryAfterGraduation> dataCareerIndustryAfterGraduations = fieldOfStudyExtra.getIndustryAfterGraduation();
                if (dataCareerIndustryAfterGraduations != null && dataCareerIndustryAfterGraduations.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_polular_jobs, false));
                    getAdapter().addItem(new DBPopularJobs(this, dataCareerIndustryAfterGraduations));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                //职业发展
                final String development = fieldOfStudyExtra.getCareerIntro();
                if (!TextUtils.isEmpty(development)) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_development,
                            R.dimen.space_30, R.dimen.space_19));
                    getAdapter().addItem(new IntroMoreItem(this, development, 5));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }

                //毕业生就业数据
                final String graduateNumber = fieldOfStudyExtra.getCareerGraduateNumber();
                final String graduateIntro = fieldOfStudyExtra.getCareerGraduateIntro();
                final String employmentRate = fieldOfStudyExtra.getCareerEmploymentRate();
                final String employmentIntro = fieldOfStudyExtra.getCareerEmploymentIntro();
                final String salaryAverageNumber = fieldOfStudyExtra.getAnnualSalaryAveragePrice();

                // && binds tighter than ||, so the title appears when any of three conditions
                // holds: number and intro both present, rate and intro both present, or salary
                // present. For example, an empty graduateNumber, a rate of "95%" with its intro,
                // and an empty salary give the title plus one row for the rate.
                if (!TextUtils.isEmpty(graduateNumber) && !TextUtils.isEmpty(graduateIntro) ||
                        !TextUtils.isEmpty(employmentRate) && !TextUtils.isEmpty(employmentIntro) ||
                        !TextUtils.isEmpty(salaryAverageNumber)) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_graduates_data, false));
                    if (!TextUtils.isEmpty(graduateNumber) && !TextUtils.isEmpty(graduateIntro)) {
                        getAdapter().addItem(new DBContent(this,
                                graduateNumber, R.color.blue_color, R.dimen.text_size_24,
                                graduateIntro, null, null, false));
                    }
                    if (!TextUtils.isEmpty(employmentRate) && !TextUtils.isEmpty(employmentIntro)) {
                        getAdapter().addItem(new DBContent(this,
                                employmentRate, R.color.blue_color, R.dimen.text_size_24,
                                employmentIntro, null, null, false));
                    }
                    // The salary figure has no intro field of its own and is paired with a fixed
                    // info string instead.
                    if (!TextUtils.isEmpty(salaryAverageNumber)) {
                        getAdapter().addItem(new DBContent(this, salaryAverageNumber,
                                R.color.blue_color, R.dimen.text_size_24,
                                getString(R.string.fos_annual_salary_average_info), null, null, false));
                    }
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_11, R.color.white, true));
                }

                //相关职业
                final List<CareerExtra> careers = fieldOfStudyExtra.getCareers();
                // Careers go into one MatchedCareerItem row, and employers below get one
                // DBEmployer row each.
                if (careers != null && careers.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_occupation, R.dimen.space_30, 0));
                    getAdapter().addItem(new MatchedCareerItem(this, careers));
                }

                //代表雇主
                final List<FieldOfStudy.DataCareerEmployers> employers = fieldOfStudyExtra.getEmployers();
                if (employers != null && employers.size() > 0) {
                    getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_featured_employers, R.dimen.space_30, R.dimen.space_7));
                    for (FieldOfStudy.DataCareerEmployers employer : employers) {
                        getAdapter().addItem(new DBEmployer(this, employer));
                    }
                }

                // 测评
                Map<Integer, Action0> actionMap = new LinkedHashMap<>();
                actionMap.put(R.string.assessment_title_career, new Action0() {
                    @Override
                    public void call() {
                        KascActivity.startActivity(getActivity(), AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                    }
                });
                getAdapter().addItem(new GroupInfo(this, R.drawable.assessment_list_career, getString(R.string.fos_ceping),
                        actionMap, true));

                break;
            }
            // FIELD_OF_STUDY_NORMAL lands here and adds no rows, but the steps after the switch
            // still run.
            default:
                break;
            }
            // Runs for every branch, including default. tabItem exists here because addAdapterItem
            // is reached only from onLoadingData after tabItem is created, or from the click
            // listeners registered in that same callback.
            tabItem.setOnSelected(currentKey);
            setLayoutBarUpdate(this, currentKey);
            // A trailing spacer after every tab's content, including the empty default.
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, false));
            onRefreshComplete(null);
            updateFixed();
            // Assigned last, so if a branch throws, currentTab still names the old tab and the
            // next call with the same index tries again.
            currentTab = index;
        }
    }

    /**
     * Returns an adapter whose load does nothing; rows come only from onLoadingData and
     * addAdapterItem, and refresh goes through onRefreshStarted instead. The adapter is built on
     * the application context, not the activity.
     */
    @Override
    public DeckAdapter createDeckAdapter(View rootLayout) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                //不做刷新加载处理
            }
        };
    }

    /**
     * Requests the course cores for this field of study and copies each slug and name into
     * courseCoreMap. A null collection leaves the map unchanged, and entries with the same slug
     * overwrite each other, so the last one wins. Nothing here rebuilds the page, so the research
     * tab lists the courses only if it is built after this callback.
     */
    private void loadCourse() {
        CourseCoreParams params = new CourseCoreParams(5, null);
        // Requires id, which onViewCreated sets just before calling this method.
        params.field_of_study_keys = id;

        unsubscribeWhenStopped(wrapObservable(new CourseCoreApi().getCourseCores(params, 604800)).subscribe(
                new Action1<Collection<CourseCoreExtra>>() {
                    @Override
                    public void call(Collection<CourseCoreExtra> courseCoreExtras) {
                        if (courseCoreExtras != null) {
                            for (CourseCoreExtra courseCoreExtra : courseCoreExtras) {
                                courseCoreMap.put(courseCoreExtra.getSlug(), courseCoreExtra.getName());
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches the tag summary for id and, when one arrives, rebuilds the whole deck: it clears all
     * rows, then adds the header, the tab bar and the content for tabIndex. A null summary leaves
     * the current rows untouched. tabIndex is fixed when the request starts, so a tab picked while
     * the request is in flight is replaced by the one passed in.
     */
    private void onLoadingData(final TabIndex tabIndex, final FieldOfStudyExtra fos) {
        //抬头部分
        unsubscribeWhenStopped(wrapObservable(new TagApi().getSimpleTag(id)).subscribe(
                new Action1<TagSummaryExtra>() {
                    @Override
                    public void call(TagSummaryExtra tagSummary) {
                        if (tagSummary != null) {
                            // The reset makes the closing addAdapterItem call see a change.
                            // Without it, rebuilding the tab already on screen would clear every
                            // row and add none back.
                            currentTab = TabIndex.FIELD_OF_STUDY_NORMAL;
                            getAdapter().clearItems();
                            headerItem = new DBHeaderItem(DBFragment.this, tagSummary, fos);
                            setHeadItem(headerItem);
                            getAdapter().addItem(headerItem);

                            // Insertion order gives the tab order, and each key is the tab's label
                            // resource id, the same value addAdapterItem stores in currentKey.
                            LinkedHashMap<Integer, View.OnClickListener> actionMap = new LinkedHashMap<>();
                            actionMap.put(R.string.field_of_study_db_initial, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addAdapterItem(TabIndex.FIELD_OF_STUDY_INITIAL);
                                }
                            });
                            actionMap.put(R.string.field_of_study_db_research, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addAdapterItem(TabIndex.FIELD_OF_STUDY_RESEARCH);
                                }
                            });
                            actionMap.put(R.string.field_of_study_db_ncee, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addAdapterItem(TabIndex.FIELD_OF_STUDY_NCEE);
                                }
                            });
                            actionMap.put(R.string.field_of_study_db_study, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addAdapterItem(TabIndex.FIELD_OF_STUDY_STUDY);
                                }
                            });
                            actionMap.put(R.string.field_of_study_db_study_job, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addAdapterItem(TabIndex.FIELD_OF_STUDY_JOB);
                                }
                            });
                            // Row count before the tab bar is added, normally 1 (the header),
                            // stored in the inherited recordingItemCount.
                            recordingItemCount = getAdapter().getItems().size();
                            tabItem = new CardTabItem(DBFragment.this, actionMap);
                            getAdapter().addItem(tabItem);
                            // currentKey is still the previous tab's key here, or 0 on first load,
                            // because addAdapterItem sets it only afterwards and then calls
                            // setLayoutBarUpdate.
                            setLayoutBarData(DBFragment.this, actionMap, currentKey);
                            // Now the header plus the tab bar, normally 2; tab content starts at
                            // this index.
                            groupRemoveCount = getAdapter().getItems().size();
                            // If tabIndex is FIELD_OF_STUDY_NORMAL, this matches the reset
                            // currentTab and adds nothing, leaving only the header and tab bar.
                            addAdapterItem(tabIndex);
                        }
                    }
                }));
    }

    /**
     * Re-runs the full load with the tab on screen and the stored extra; currentTab is read before
     * onLoadingData resets it, so the same tab is restored.
     */
    @Override
    public void onRefreshStarted() {
        onLoadingData(currentTab, fieldOfStudyExtra);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values come from the fragment arguments, which must be present.
        id = getArguments().getString("id");
        // Bundle.getInt returns 0 when the key is missing, which selects FIELD_OF_STUDY_NORMAL.
        int defaultPosition = getArguments().getInt("db_position");
        loadCourse();
        // Any position outside 0 to 5 throws ArrayIndexOutOfBoundsException. The tab chosen here
        // is the one the first onUpdateFieldOfStudy load builds.
        currentTab = TabIndex.values()[defaultPosition];
        // headerItem is still null at this point unless a load has already completed.
        tabBarRollingFixed(view, headerItem);
    }

    @Override
    public void onUpdateFieldOfStudy(FieldOfStudyExtra fos) {
        super.onUpdateFieldOfStudy(fos);
        fieldOfStudyExtra = fos;
        onLoadingData(currentTab, fos);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may be called before onViewCreated has set id, so id is read from the arguments
        // again before the tracker event major_<id>_dataset is built. The host is cast to this
        // package's HomeActivity to call isShowAskQuestion(true).
        if (isVisibleToUser) {
            id = getArguments().getString("id");
            Utils.sendTrackerByEvent("major_" + id + "_dataset");
            ((HomeActivity) getActivity()).isShowAskQuestion(true);
        }
    }

    /**
     * Does nothing until the header exists; otherwise it forwards the follow state and asks the
     * adapter to redraw all rows.
     */
    public void updateAttend(boolean isFollowed) {
        if (headerItem != null) {
            headerItem.updateAttend(isFollowed);
            getAdapter().notifyDataSetChanged();
        }
    }
}
