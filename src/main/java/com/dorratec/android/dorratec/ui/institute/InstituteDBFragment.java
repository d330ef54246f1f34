/*
 * Shows one institute's data as a scrolling deck of rows, split into tabs that are rebuilt on
 * demand. onViewCreated reads the id, slug and starting tab from the arguments. loadTag then
 * requests either the general institute record or, for slugs starting with "cn.", the China
 * record, and hands the result to an action object built around this fragment. changeDBView keeps
 * the fixed leading rows, clears the rest, and appends the rows for the chosen tab: it reads the
 * China record for INFO, NCEE, CAMPUS and GRADUATION and the general record for FOREIGN. The
 * shared field currentTab makes changeDBView skip a rebuild of the tab already shown and picks the
 * tracker event to send; both institute loads and onDestroyView reset it to NORMAL, so the next
 * request for a real tab always rebuilds.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.ChinaInstitute;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.ReadMoreContentItem;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDBContent;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDBDataItem;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyGroupSubTitleItem;
import com.dorratec.android.dorratec.ui.field_of_study.PieChartItem;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.opportunity.OpportunitiesCard;
import com.dorratec.android.dorratec.ui.program.ChooseProgramItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A DeckFragment whose adapter rows are replaced whenever the selected tab changes. The records,
 * tab row and header row it reads are held in package-visible fields, which the action classes
 * constructed with this fragment can reach.
 */
@SuppressWarnings("CanBeFinal")
public class InstituteDBFragment extends DeckFragment {

    /**
     * General institute record, null by default; setUserVisibleHint reads it to decide whether to
     * send the extra dataset event. changeDBView reads its own record arguments, not this field or
     * chinaInstitute.
     */
    Institute institute;
    ChinaInstitute chinaInstitute;
    /**
     * Both id and slug are read from the fragment arguments in onViewCreated and passed to every
     * institute request. slug also chooses between the China and general request in loadTag, and
     * it is passed to the QA thread request in loadInstitute.
     */
    String id;
    String slug;
    /**
     * Tab whose rows are in the adapter now. NORMAL has no case in changeDBView or
     * sendTrackerByEvent, so it works as the reset value: after a reset, the next request for any
     * other tab is never skipped as already shown.
     */
    TabIndex currentTab = TabIndex.NORMAL;
    /**
     * Set by loadTag when the slug starts with "cn."; it keeps its old value when the slug is
     * empty.
     */
    boolean isChineseSchool = false;
    /**
     * Number of leading adapter rows that survive a tab change; rows from this index onward belong
     * to the current tab and are removed by onRefreshingRemoveView.
     */
    int count = 2;
    /**
     * Tab chosen by the db_position argument, mapped by ordinal through TabIndex.values().
     */
    TabIndex dbPosition = null;
    /**
     * Limits the FOREIGN tab's dataset event to one send per visibility change; setUserVisibleHint
     * clears it again.
     */
    private boolean isSendForeignGA = false;
    /**
     * Last visibility hint received. changeDBView sends the tab event only while this is true;
     * while hidden, the event waits until setUserVisibleHint reports visible.
     */
    private boolean isVisibleToUser = false;
    /**
     * Tab row and header row that changeDBView updates on every tab change. It dereferences both
     * (header on every tab but FOREIGN), so they must be assigned before any tab is shown.
     */
    InstituteDBTabItem instituteDBTabItem;
    InstituteDBHeaderChinaItem header;

    /**
     * Appends one FieldOfStudyDBContent row per thread, in list order. Only the first reply is
     * used: its body is converted from HTML and its id is passed along. A thread with a null or
     * empty reply list gets null for both. reply.content is read without a check, so each returned
     * reply must carry content.
     */
    private void addThreadItem(List<QATagApi.Threads> threads) {
        Item threadItem;

        for (QATagApi.Threads thread : threads) {
            QATagApi.Threads.Replies reply = null;
            if (null != thread.replies && thread.replies.size() > 0) {
                reply = thread.replies.get(0);
            }

            threadItem = new FieldOfStudyDBContent(this,
                    thread.title,
                    reply != null ? Utils.fromHtml(reply.content.body, getActivity()) : null,
                    thread.id,
                    reply != null ? reply.id : null,
                    true);

            // Rows are only added here, not redrawn; the caller's later onRefreshComplete notifies
            // the adapter.
            getAdapter().addItem(threadItem);
        }
    }

    /**
     * Rebuilds the adapter rows for tabIndex and does nothing when that tab is already shown. The
     * four China tabs read only ci and FOREIGN reads only i, so the record for the requested tab
     * must be non-null. Each case appends its rows in display order and ends with
     * onRefreshComplete(null). Passing NORMAL clears the tab rows and adds none.
     */
    final void changeDBView(final TabIndex tabIndex, Institute i, ChinaInstitute ci) {
        if (currentTab != tabIndex) {
            // Drops the previous tab's rows before appending, keeping the first count rows.
            onRefreshingRemoveView();
            switch (tabIndex) {
                case INFO:
                    // INFO is the only tab that passes false to header.setBoolean; the other China
                    // tabs pass true, and FOREIGN leaves the header unchanged.
                    header.setBoolean(false);
                    instituteDBTabItem.setOnSelected(R.string.institute_db_overview_tab_title);

                    // The ranking row appears only when the China record has at least one ranking
                    // entry.
                    if (null != ci.getRankingInfo() && ci.getRankingInfo().size() > 0) {
                        getAdapter().addItem(new InstituteSummaryRankingItem(this, ci.getRankingInfo()));
                    }

                    if (null != ci.getDescription()) {
                        // Utils.getCurrentLocaleValue picks the text shown. When it yields null or
                        // an empty string, the title, subtitle and text rows are all skipped.
                        String description = Utils.getCurrentLocaleValue(ci.getDescription());

                        if (!TextUtils.isEmpty(description)) {
                            getAdapter().addItem(new HomeSectionTitleItem(this,
                                    getResources().getString(R.string.institute_db_overview_title_1),
                                    null,
                                    null));

                            getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_overview_content_title_1), true));
                            getAdapter().addItem(new ReadMoreContentItem(this, description, 3, false));
                        }
                    }

                    // This data subtitle is added even when none of the location, website, address
                    // or email rows below follow it.
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_overview_data_title_1), true));

                    // Each contact row below is added only for a non-empty value. Only the website
                    // row gets an action object, built with the website string; the others pass
                    // null.
                    String location = ci.getChina();
                    if (!TextUtils.isEmpty(location)) {
                        getAdapter().addItem(new InstituteDBCampusItem(this,
                                getResources().getString(R.string.institute_type_1), getResources().getString(R.string.institute_db_overview_data_location), location, null, false, true));
                    }

                    String website = ci.getHomepageUrl();
                    if (!TextUtils.isEmpty(website)) {
                        getAdapter().addItem(new InstituteDBCampusItem(this,
                                getResources().getString(R.string.university_description_fragment_content_website),
                                getResources().getString(R.string.other_institute_homepage),
                                website,
                                new InstituteDBFragmentWebsiteAction(this, website),
                                true, false));
                    }

                    String address = ci.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        getAdapter().addItem(new InstituteDBCampusItem(this,
                                getResources().getString(R.string.other_address),
                                getResources().getString(R.string.other_institute_address),
                                address,
                                null,
                                false, false));
                    }

                    String email = ci.getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        getAdapter().addItem(new InstituteDBCampusItem(this,
                                getResources().getString(R.string.university_description_fragment_content_email),
                                getResources().getString(R.string.institute_db_overview_data_email),
                                email,
                                null,
                                false, true));
                    }

                    String history = ci.getHistory();
                    if (!TextUtils.isEmpty(history)) {
                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_overview_content_title_2), true));
                        getAdapter().addItem(new ReadMoreContentItem(this, history, 3, false));
                    }

                    getAdapter().addItem(new HomeSectionTitleItem(this,
                            getResources().getString(R.string.institute_db_overview_title_2),
                            null,
                            null));

                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_overview_data_title_2), true));

                    // The three student counts are added with no check, so a zero count still
                    // produces a row; each row takes its own colour resource.
                    int undergraduateNum = ci.getUndergrad();
                    getAdapter().addItem(new InstituteDBStudentItem(this,
                            getResources().getString(R.string.institute_student),
                            undergraduateNum,
                            getResources().getString(R.string.institute_db_overview_students_title_1),
                            getResources().getColor(R.color.hex_ff9900)));

                    int graduateNum = ci.getGrad();
                    getAdapter().addItem(new InstituteDBStudentItem(this,
                            getResources().getString(R.string.institute_student),
                            graduateNum,
                            getResources().getString(R.string.institute_db_overview_students_title_2),
                            getResources().getColor(R.color.blue)));

                    int foreignNum = ci.getForeign();
                    getAdapter().addItem(new InstituteDBStudentItem(this,
                            getResources().getString(R.string.institute_international_student),
                            foreignNum,
                            getResources().getString(R.string.institute_db_overview_international_students),
                            getResources().getColor(R.color.red)));

                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_overview_data_title_3), true));

                    // The pie chart is always added with the men and women percentages from the
                    // record, whatever their values.
                    getAdapter().addItem(new PieChartItem(this, null, ci.getStudentMenPercentage(), ci.getStudentWomenPercentage()));

                    getAdapter().addItem(new HomeSectionTitleItem(this,
                            getResources().getString(R.string.institute_db_overview_title_3),
                            null,
                            null));

                    String teacher = ci.getTeacher();
                    if (!TextUtils.isEmpty(teacher)) {
                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.school_faculty), true));
                        getAdapter().addItem(new ReadMoreContentItem(this, teacher, 3, false));
                    }

                    // Joins three resource strings with "/" into a single subtitle; strings A, B
                    // and C give "A/B/C".
                    String node = getString(R.string.academician) + "/"
                            + getString(R.string.teachers_of_the_Yangtze_River_Scholars) + "/"
                            + getString(R.string.national_outstanding_youth_project);

                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, node, true));

                    // InstituteDBAcademicItem receives the whole China record rather than
                    // extracted values.
                    getAdapter().addItem(new InstituteDBAcademicItem(this, ci));


                    List<String> subjects1 = ci.getNationalKeyDisciplines();
                    List<String> subjects2 = ci.getNationalKeyCultivatedDisciplines();
                    List<String> subjects3 = ci.getProvincialKeyDisciplines();
                    List<String> subjects4 = ci.getNationalSpecialDisciplines();

                    List<InstituteApi.Base> lab1 = ci.getNationalKeyLabs();
                    List<InstituteApi.Base> lab2 = ci.getEducationDepartmentKeyLab();
                    List<InstituteApi.Base> lab3 = ci.getNationalLabs();
                    List<InstituteApi.Base> lab4 = ci.getNationalEngineeringLabs();
                    List<InstituteApi.Base> lab5 = ci.getNationalEngineeringResearchCenter();
                    List<InstituteApi.Base> lab6 = ci.getNationalEngineeringAndTechnicalResearchCenter();
                    List<InstituteApi.Base> lab7 = ci.getEducationDepartmentArts();

                    // Subject header rows share the red colour resource; lab header rows below use
                    // hex_ff9900 instead.
                    @SuppressWarnings("deprecation")
                    int color = getResources().getColor(R.color.red);
                    // The section is entered when any of the four lists is non-null, but each
                    // list's rows need at least one entry. A non-null empty list therefore yields
                    // the section title with no rows under it.
                    if (null != subjects1 || null != subjects2 || null != subjects3 || null != subjects4) {
                        getAdapter().addItem(new HomeSectionTitleItem(this,
                                getResources().getString(R.string.institute_db_academic_title_1),
                                null,
                                null));

                        // The first three lists share one subtitle; the fourth gets its own
                        // subtitle below, outside this group.
                        if (null != subjects1 || null != subjects2 || null != subjects3) {
                            getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_academic_content_title_1), true));

                            if (null != subjects1 && subjects1.size() > 0) {
                                getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_1), subjects1.size(), color));
                                // setText joins the list into one string for the text row, while
                                // the header row shows the entry count. A list of 4 disciplines
                                // gives a header with 4 and one text row holding all four.
                                getAdapter().addItem(new ReadMoreContentItem(this, setText(subjects1), 3, false));
                            }

                            if (null != subjects2 && subjects2.size() > 0) {
                                getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_2), subjects2.size(), color));
                                getAdapter().addItem(new ReadMoreContentItem(this, setText(subjects2), 3, false));
                            }

                            if (null != subjects3 && subjects3.size() > 0) {
                                getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_3), subjects3.size(), color));
                                getAdapter().addItem(new ReadMoreContentItem(this, setText(subjects3), 3, false));
                            }
                        }

                        if (null != subjects4 && subjects4.size() > 0) {
                            getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_academic_content_title_4), true));
                            // The fourth list uses the same title string for its subtitle and its
                            // header row.
                            getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_title_4), subjects4.size(), color));
                            getAdapter().addItem(new ReadMoreContentItem(this, setText(subjects4), 3, false));
                        }
                    }

                    // Same pattern as the subjects: any non-null list among the seven opens the
                    // lab section with its title and subtitle. Each non-empty list then adds a
                    // header with its size, followed by an InstituteDBListInfo row for its
                    // entries.
                    if (null != lab1 || null != lab2 || null != lab3 || null != lab4 || null != lab5 || null != lab6 || null != lab7) {
                        getAdapter().addItem(new HomeSectionTitleItem(this,
                                getResources().getString(R.string.institute_db_academic_title_2),
                                null,
                                null));

                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_academic_content_title_5), true));

                        @SuppressWarnings("deprecation")
                        int labColor = getResources().getColor(R.color.hex_ff9900);
                        if (null != lab1 && lab1.size() > 0) {
                            getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_5), lab1.size(), labColor));
                            getAdapter().addItem(new InstituteDBListInfo(this, lab1));
                        }

                        if (null != lab2 && lab2.size() > 0) {
                            getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_6), lab2.size(), labColor));
                            getAdapter().addItem(new InstituteDBListInfo(this, lab2));
                        }

                        if (null != lab3 && lab3.size() > 0) {
                            getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_7), lab3.size(), labColor));
                            getAdapter().addItem(new InstituteDBListInfo(this, lab3));
                        }

                        if (null != lab4 && lab4.size() > 0) {
                            getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_8), lab4.size(), labColor));
                            getAdapter().addItem(new InstituteDBListInfo(this, lab4));
                        }

                        if (null != lab5 && lab5.size() > 0) {
                            getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_9), lab5.size(), labColor));
                            getAdapter().addItem(new InstituteDBListInfo(this, lab5));
                        }

                        if (null != lab6 && lab6.size() > 0) {
                            getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_10), lab6.size(), labColor));
                            getAdapter().addItem(new InstituteDBListInfo(this, lab6));
                        }

                        if (null != lab7 && lab7.size() > 0) {
                            getAdapter().addItem(new InstituteDBSubjectHeaderItem(this, getString(R.string.institute_db_academic_content_data_title_11), lab7.size(), labColor));
                            getAdapter().addItem(new InstituteDBListInfo(this, lab7));
                        }
                    }

                    // The title, subtitle and text for getAlums appear only when it returns
                    // non-empty text.
                    String post = ci.getAlums();
                    if (!TextUtils.isEmpty(post)) {

                        getAdapter().addItem(new HomeSectionTitleItem(this,
                                getResources().getString(R.string.institute_db_overview_title_4),
                                null,
                                null));

                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_overview_content_title_3), true));
                        getAdapter().addItem(new ReadMoreContentItem(this, post, 3, false));
                    }

                    // Clears the cursor and redraws once all INFO rows are in place.
                    onRefreshComplete(null);
                    break;
                case NCEE:
                    // The survey subtitle and survey row always come first. The admission subtitle
                    // follows only when at least one of the four admission values is non-empty.
                    header.setBoolean(true);
                    instituteDBTabItem.setOnSelected(R.string.institute_db_ncee_tab_title);

                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_ncee_survey_title), true));
                    getAdapter().addItem(new InstituteDBSurveyItem(this));

                    String gaoKaoInfo = ci.getGaoKaoInfo();
                    String admissionPhone = ci.getAdmissionPhone();
                    String admissionWebsite = ci.getAdmissionWebsite();
                    String admissionAddress = ci.getAdmissionAddress();
                    if (!TextUtils.isEmpty(gaoKaoInfo) || !TextUtils.isEmpty(admissionPhone)
                            || !TextUtils.isEmpty(admissionWebsite) || !TextUtils.isEmpty(admissionAddress)) {
                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_ncee_admission_title), true));

                        // The exam row passes null as its shown value and carries an action built
                        // from gaoKaoInfo; the phone and address rows have no action.
                        if (!TextUtils.isEmpty(gaoKaoInfo)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.university_description_fragment_content_exam),
                                    getResources().getString(R.string.institute_db_ncee_admission_info),
                                    null,
                                    new InstituteDBFragmentGaoKaoInfoAction(this, gaoKaoInfo),
                                    true, false));
                        }

                        if (!TextUtils.isEmpty(admissionPhone)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.other_phone),
                                    getResources().getString(R.string.institute_db_ncee_admission_phone),
                                    admissionPhone,
                                    null,
                                    false, false));
                        }

                        if (!TextUtils.isEmpty(admissionWebsite)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.university_description_fragment_content_website),
                                    getResources().getString(R.string.institute_db_ncee_admission_website),
                                    admissionWebsite,
                                    new InstituteDBFragmentAdmissionWebsiteAction(this, admissionWebsite),
                                    true, false));
                        }

                        if (!TextUtils.isEmpty(admissionAddress)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.other_address),
                                    getResources().getString(R.string.institute_db_ncee_admission_address),
                                    admissionAddress,
                                    null,
                                    false, false));
                        }
                    }

                    // The two score rows are always added, and each gets an action built with the
                    // whole China record.
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_ncee_score_title), true));
                    getAdapter().addItem(new FieldOfStudyDBDataItem(this, getString(R.string.institute_db_ncee_score_data_title_1),
                            new InstituteDBFragmentSchoolScoreLineAction(this, ci)));
                    getAdapter().addItem(new FieldOfStudyDBDataItem(this, getString(R.string.institute_db_ncee_score_data_title_2),
                            new InstituteDBFragmentMajorScoreLineAction(this, ci)));

                    onRefreshComplete(null);
                    break;
                case CAMPUS:
                    header.setBoolean(true);
                    instituteDBTabItem.setOnSelected(R.string.institute_db_campus_tab_title);

                    // The thread section title carries an action for the QA tab and a second
                    // label. It is added even when there are no threads.
                    List<QATagApi.Threads> threads = ci.getThreads();
                    getAdapter().addItem(new HomeSectionTitleItem(this,
                            getString(R.string.activity_detail_fragment_thread_title),
                            new InstituteDBFragmentQATabAction(this),
                            getString(R.string.new_threads_title)));

                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.latest_thread), true));
                    // A null or empty thread list shows the empty-state card instead of thread
                    // rows.
                    if (null != threads && threads.size() > 0) {
                        addThreadItem(threads);
                    } else {
                        getAdapter().addItem(new CardEmptyItem(this, R.drawable.thread_empty, R.string.no_thread_msg));
                    }

                    getAdapter().addItem(new HomeSectionTitleItem(this,
                            getString(R.string.institute_detail_apply_content),
                            new InstituteDBFragmentOpportunityTabAction(this),
                            getString(R.string.see_more_content)));

                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.latest_projects), true));
                    // Each opportunity is wrapped in a Program. isProgram picks a
                    // ChooseProgramItem; otherwise the row is an OpportunitiesCard whose time flag
                    // comes from Program.isShowTime("updated"). A null or empty list shows the
                    // empty-state card.
                    List<InstituteApi.Opportunity> opportunities = ci.getOpportunity();
                    if (null != opportunities && opportunities.size() > 0) {
                        for (InstituteApi.Opportunity opportunity : opportunities) {
                            Program o = new Program(opportunity);
                            if (o.isProgram()) {
                                Item opportunityItem = new ChooseProgramItem(
                                        InstituteDBFragment.this,
                                        o,
                                        null,
                                        true,
                                        false);

                                getAdapter().addItem(opportunityItem);

                            } else {
                                Item opportunityItem = new OpportunitiesCard(
                                        InstituteDBFragment.this,
                                        o,
                                        null,
                                        Program.isShowTime("updated"),
                                        true,
                                        true);
                                getAdapter().addItem(opportunityItem);
                            }
                        }
                    } else {
                        getAdapter().addItem(new CardEmptyItem(this, R.drawable.ic_opportunity_empty, R.string.see_more_program));
                    }

                    // The whole guide section, including both of its subtitles, depends on
                    // getInstituteResource; each link row then needs its own non-empty link.
                    if (ci.getInstituteResource()) {
                        getAdapter().addItem(new HomeSectionTitleItem(this,
                                getResources().getString(R.string.institute_db_campus_study_title),
                                null,
                                null));

                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_campus_study_content_title_1), true));
                        // Guide link rows pass null as the shown value and hand the link to their
                        // action object; only the map row also shows its link as the value.
                        String baLink = ci.getXueBaGuidePlanning();

                        if (!TextUtils.isEmpty(baLink)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.institute_student),
                                    getResources().getString(R.string.institute_db_campus_study_content_data_title_1),
                                    null,
                                    new InstituteDBFragmentPlanningGuideAction(this, baLink),
                                    true, true));
                        }

                        String examLink = ci.getXueBaGuideExam();

                        if (!TextUtils.isEmpty(examLink)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.university_description_fragment_content_exam),
                                    getResources().getString(R.string.institute_db_campus_study_content_data_title_2),
                                    null,
                                    new InstituteDBFragmentExamGuideAction(this, examLink),
                                    true, true));
                        }

                        String graduationLink = ci.getGraduationGuideGraduate();

                        if (!TextUtils.isEmpty(graduationLink)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.institute_type_1),
                                    getResources().getString(R.string.institute_db_campus_study_content_data_title_3),
                                    null,
                                    new InstituteDBFragmentGraduateGuideAction(this, graduationLink),
                                    true, true));
                        }

                        String abroadLink = ci.getGraduationGuideAbroad();

                        if (!TextUtils.isEmpty(abroadLink)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.institute_international_student),
                                    getResources().getString(R.string.institute_db_campus_study_content_data_title_4),
                                    null,
                                    new InstituteDBFragmentAbroadGuideAction(this, abroadLink),
                                    true, false));
                        }

                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_campus_life_content_title_1), true));

                        String basicLink = ci.getLifeGuideBasic();

                        if (!TextUtils.isEmpty(basicLink)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.institute_student_basic),
                                    getResources().getString(R.string.institute_db_campus_life_content_data_title_1),
                                    null,
                                    new InstituteDBFragmentLifeBasicGuideAction(this, basicLink),
                                    true, true));
                        }

                        String serviceLink = ci.getLifeGuideService();

                        if (!TextUtils.isEmpty(serviceLink)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.institute_service),
                                    getResources().getString(R.string.institute_db_campus_life_content_data_title_2),
                                    null,
                                    new InstituteDBFragmentLifeServiceGuideAction(this, serviceLink),
                                    true, true));
                        }

                        String funLastLink = ci.getLifeGuideFun();

                        if (!TextUtils.isEmpty(funLastLink)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.institute_fun),
                                    getResources().getString(R.string.institute_db_campus_life_content_data_title_3),
                                    null,
                                    new InstituteDBFragmentLifeFunGuideAction(this, funLastLink),
                                    true, true));
                        }

                        String planLink = ci.getMapUrl();

                        if (!TextUtils.isEmpty(planLink)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.institute_map),
                                    getResources().getString(R.string.institute_db_campus_life_content_data_title_4),
                                    planLink,
                                    new InstituteDBFragmentMapAction(this, planLink),
                                    true, false));
                        }

                        // The hospital and service values become plain rows under the phone label
                        // resource, with no action.
                        String hospital = ci.getHospital();
                        if (!TextUtils.isEmpty(hospital)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.other_phone),
                                    getResources().getString(R.string.institute_db_campus_life_content_data_title_5),
                                    hospital,
                                    null,
                                    false, false));
                        }

                        String service = ci.getService();
                        if (!TextUtils.isEmpty(service)) {
                            getAdapter().addItem(new InstituteDBCampusItem(this,
                                    getResources().getString(R.string.other_phone),
                                    getResources().getString(R.string.institute_db_campus_life_content_data_title_6),
                                    service,
                                    null,
                                    false, false));
                        }
                    }

                    onRefreshComplete(null);
                    break;
                case GRADUATION:
                    // Salary and position counts are always added, so zero values still show rows;
                    // the job category and job location rows need non-empty lists.
                    header.setBoolean(true);
                    instituteDBTabItem.setOnSelected(R.string.institute_db_graduation_tab_title);

                    getAdapter().addItem(new HomeSectionTitleItem(this,
                            getResources().getString(R.string.institute_db_employment_title_1),
                            null,
                            null));

                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_employment_data_title_1), true));

                    int salary = ci.getFiveYearSalary();
                    getAdapter().addItem(new InstituteDBStudentItem(this,
                            getResources().getString(R.string.institute_five_years_salary),
                            salary,
                            getResources().getString(R.string.institute_salary),
                            getResources().getColor(R.color.orange)));


                    int position = ci.getPositions();
                    getAdapter().addItem(new InstituteDBStudentItem(this,
                            getResources().getString(R.string.other_institute_career_development),
                            position,
                            getResources().getString(R.string.institute_position),
                            getResources().getColor(R.color.orangeLight1)));

                    List<String> jobCategory = ci.getBestJob();
                    if (null != jobCategory && jobCategory.size() > 0) {
                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_employment_content_title_1), true));
                        getAdapter().addItem(new InstituteDBEmploymentItem(this, jobCategory));
                    }

                    List<String> jobCategoryCity = ci.getJobLocation();
                    if (null != jobCategoryCity && jobCategoryCity.size() > 0) {
                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.institute_db_employment_content_title_2), true));
                        getAdapter().addItem(new InstituteDBCityItem(this, jobCategoryCity));
                    }

                    onRefreshComplete(null);
                    break;
                case FOREIGN:
                    // The dataset event is sent on the first FOREIGN build after a visibility
                    // change. The flag then stays set until setUserVisibleHint clears it.
                    if (!isSendForeignGA) {
                        Utils.sendTrackerByEvent("institute_dataset");
                    }
                    isSendForeignGA = true;
                    instituteDBTabItem.setOnSelected(R.string.title_fragment_foreign_database);

                    if (null != i.getRankingInfo() && i.getRankingInfo().size() > 0) {
                        getAdapter().addItem(new InstituteSummaryRankingItem(this, i.getRankingInfo()));
                    }

                    String description = i.getDescription();

                    if (!TextUtils.isEmpty(description)) {
                        getAdapter().addItem(new HomeSectionTitleItem(this,
                                getResources().getString(R.string.institute_foreign_title_1),
                                null,
                                null));
                        // The foreign description passes 12 where every China text row passes 3.
                        getAdapter().addItem(new ReadMoreContentItem(this, description, 12, false));
                    }

                    // The summary grid receives the whole institute record and appears only when
                    // that record has summary items.
                    if (null != i.getSummaryItems() && i.getSummaryItems().size() > 0) {
                        getAdapter().addItem(new InstituteSummaryGrid(this, i));
                    }

                    onRefreshComplete(null);
                    break;
            }
            // Set after the rows are built, so sendTrackerByEvent reports the tab just shown;
            // FOREIGN has no case there and sends nothing extra.
            currentTab = tabIndex;
            if (isVisibleToUser) {
                sendTrackerByEvent();
            }
        }
    }

    // Joins the entries with an ideographic comma.
    private String setText(List<String> subjects) {
        // Prefixes each entry with the separator, then drops the first character. ["A", "B"]
        // becomes "、A、B" and then "A、B". An empty list returns the empty string, because the
        // substring step is skipped.
        String subject = "";
        for (String sub : subjects) {
            subject += "\u3001" + sub;
        }

        if (!TextUtils.isEmpty(subject)) {
            subject = subject.substring(1, subject.length());
        }

        return subject;
    }

    /**
     * Ignores headerView and builds this fragment's own adapter with the list view's context.
     */
    @Override
    public DeckAdapter createDeckAdapter(View headerView) {
        return new InstituteDBFragmentDeckAdapter(this, getListView().getContext());
    }

    /**
     * Resetting currentTab means that after the view is recreated, the first changeDBView call
     * rebuilds even when it asks for the tab shown before.
     */
    @Override
    public void onDestroyView() {
        currentTab = TabIndex.NORMAL;
        super.onDestroyView();
    }

    /**
     * A refresh request reloads nothing; it only ends the refresh through onRefreshComplete, which
     * also clears the cursor and redraws.
     */
    @Override
    public void onRefreshStarted() {
        onRefreshComplete(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments bundle must be present and carry id, slug and db_position. db_position is
        // a TabIndex ordinal, so 0 selects INFO and 5 selects FOREIGN. A missing key gives 0, and
        // a value outside 0 to 5 throws.
        Bundle args = getArguments();
        id = args.getString("id");
        slug = args.getString("slug");
        int position = args.getInt("db_position");
        dbPosition = TabIndex.values()[position];
        // Only starts the record request; rows for a tab are added later, when changeDBView is
        // called.
        loadTag(slug);
        ((InstituteActivity) getActivity()).showMenuItem(false, false);
    }

    /**
     * Requests the QA thread list for slug and hands the result to
     * InstituteDBFragmentHeaderTabsAction; the subscription is registered with
     * unsubscribeWhenStopped.
     */
    final void loadInstitute() {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, 1, null, slug, "active", true))
                .subscribe(new InstituteDBFragmentHeaderTabsAction(this)));
    }

    /**
     * Resets currentTab before the request, so the tab built from the new record is not skipped as
     * already shown. The general record goes to InstituteDBFragmentInstituteLoadedAction.
     */
    private void loadInstituteTag() {
        currentTab = TabIndex.NORMAL;
        unsubscribeWhenStopped(wrapObservable(InstituteApi.getInstituteJson(id, slug))
                .subscribe(new InstituteDBFragmentInstituteLoadedAction(this)));
    }

    /**
     * China counterpart of loadInstituteTag with the same reset; the result goes to
     * InstituteDBFragmentChinaInstituteLoadedAction.
     */
    final void loadChinaInstituteTag() {
        currentTab = TabIndex.NORMAL;
        unsubscribeWhenStopped(wrapObservable(InstituteApi.getChinaInstituteJson(id, slug))
                .subscribe(new InstituteDBFragmentChinaInstituteLoadedAction(this)));
    }

    /**
     * Chooses the request from the slug prefix. "cn.xyz" loads the China record, while "abc" or an
     * empty or null slug loads the general record.
     */
    private void loadTag(String slug) {
        if (!TextUtils.isEmpty(slug)) {
            isChineseSchool = slug.startsWith("cn.");
            if (!isChineseSchool) {
                loadInstituteTag();
            } else {
                loadChinaInstituteTag();
            }
        } else {
            loadInstituteTag();
        }
    }

    /**
     * Each visibility change re-arms the FOREIGN dataset event. When the page becomes visible, the
     * current tab's event is sent, plus the dataset event if a general record is loaded and
     * isChina is false. Nothing is sent when the page is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isSendForeignGA = false;
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            sendTrackerByEvent();
            if (institute != null && !institute.isChina()) {
                Utils.sendTrackerByEvent("institute_dataset");
            }
        }
    }

    /**
     * Sets the adapter cursor, redraws the list and ends the refresh state; every caller in this
     * class passes null.
     */
    private void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    // Removes every item after the first `count` fixed rows.
    private void onRefreshingRemoveView() {
        // Rows are collected first and removed in one call, because removing inside the loop would
        // shift later rows and change getCount() mid-loop. With count rows or fewer, nothing
        // happens, not even a redraw.
        if (getAdapter().getCount() > count) {
            List<Item> removeItems = new ArrayList<>();
            for (int i = count; i < getAdapter().getCount(); i++) {
                removeItems.add((Item) getAdapter().getItem(i));
            }
            getAdapter().removeItem(removeItems);
            // The cursor is cleared together with the rows, so the old tab's cursor is not kept.
            getAdapter().setCursor(null);
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sends one event name per China tab; NORMAL and FOREIGN have no case and send nothing here.
     */
    private void sendTrackerByEvent() {
        switch (currentTab) {
            case INFO:
                Utils.sendTrackerByEvent("institute_dataset_chushi");
                break;
            case NCEE:
                Utils.sendTrackerByEvent("institute_dataset_gaokao");
                break;
            case CAMPUS:
                Utils.sendTrackerByEvent("institute_dataset_xiaoyuan");
                break;
            case GRADUATION:
                Utils.sendTrackerByEvent("institute_dataset_biye");
                break;
        }
    }

    /**
     * The constant order matters: onViewCreated maps the db_position integer to a tab by ordinal,
     * so 0 is INFO, 1 NCEE, 2 CAMPUS, 3 GRADUATION, 4 NORMAL and 5 FOREIGN. Reordering the
     * constants changes which tab an argument selects.
     */
    public static enum TabIndex {
        INFO, NCEE, CAMPUS, GRADUATION, NORMAL, FOREIGN
    }
}
