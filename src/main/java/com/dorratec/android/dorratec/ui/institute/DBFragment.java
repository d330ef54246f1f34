/*
 * Shows one institute's data as a deck of list items whose body changes with the selected tab.
 * onViewCreated reads the slug, id and tab position from the arguments and asks InstituteApi for
 * the institute, whose result goes to DBFragmentInstituteLoadedAction. changeDBView, given a
 * TabIndex and an InstituteExtra, keeps the first count adapter items, removes the rest, then
 * appends the items for INFO, NCEE, CAMPUS, GRADUATION or FOREIGN and records the tab in
 * currentTab. Analytics events are sent for the current tab while the page is visible, and
 * updateAttend pushes an attend flag into whichever header items exist.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteApi.GetInstituteType;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.models.Link;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.api.models.Thread.FullPost;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseChecklistsFragment;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.field_of_study.DBContent;
import com.dorratec.android.dorratec.ui.field_of_study.DBDataItem;
import com.dorratec.android.dorratec.ui.field_of_study.PieChartItem;
import com.dorratec.android.dorratec.ui.field_of_study.SubTitleItem;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;
import com.dorratec.android.dorratec.ui.read_more.IntroItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its list through the inherited deck adapter; the fields below hold the header items, the
 * chosen tab and the loaded institute, and the tab-building code reads them all.
 */
public class DBFragment extends BaseChecklistsFragment {

    /**
     * Header item for the Chinese-school layout. The INFO, NCEE, CAMPUS and GRADUATION cases call
     * setBoolean on it without a null check, so it must be set before changeDBView builds those
     * tabs. updateAttend does check it for null.
     */
    DBHeaderChinaItem header;
    /**
     * Tab strip item. Every built tab case calls setOnSelected on it, so it must be non-null
     * before changeDBView is called with anything other than NORMAL or the current tab.
     */
    InstituteDBTabItem instituteDBTabItem;
    /**
     * onViewCreated turns the db_position argument into a constant by its ordinal, so the order
     * here must match the integers callers pass. NORMAL has no case in changeDBView and marks the
     * state where no tab body is built.
     */
    public enum TabIndex {
        NORMAL,
        INFO,
        NCEE,
        CAMPUS,
        GRADUATION,
        FOREIGN
    }

    /**
     * Tab whose items are in the list now. changeDBView does nothing when asked for this same tab,
     * so resetting it to NORMAL is what forces the next call to rebuild.
     */
    TabIndex currentTab = TabIndex.NORMAL;
    boolean isChineseSchool=false;

    /**
     * Number of leading adapter items that onRefreshingRemoveView keeps across tab switches; every
     * item at this index or later is removed.
     */
    int count = 2;

    /**
     * Tab taken from the db_position argument in onViewCreated; it stays null until then.
     */
    TabIndex dbPosition = null;

    /**
     * Second header item; it may be null, so updateAttend checks it before use.
     */
    DBHeaderItem dbHeaderItem;

    /**
     * Supplies the fragment-specific adapter, built on the list view's context, to the base class.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DBFragmentDeckAdapter(this, getListView().getContext());
    }

    /**
     * Resets currentTab so that, when the view is rebuilt, changeDBView does not treat the first
     * requested tab as already shown and skip building it.
     */
    @Override
    public void onDestroyView() {
        currentTab = TabIndex.NORMAL;
        super.onDestroyView();

    }

    /**
     * A pull to refresh ends at once with onRefreshComplete(null); no data is fetched again.
     */
    @Override
    public void onRefreshStarted() {
        onRefreshComplete(null);
    }


    /**
     * Requires arguments with "id", "slug" and "db_position". Bundle.getInt returns 0 for a
     * missing key, which maps to NORMAL. The host activity is cast to HomeActivity, so this
     * fragment only works inside that activity.
     */
    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        id = getArguments().getString("id");
        slug = getArguments().getString("slug");
        int tab = getArguments().getInt("db_position");
        // The ordinal lookup assumes the argument lies from 0 to 5, the range of
        // TabIndex.values().
        dbPosition = TabIndex.values()[tab];
        // Loading starts only after the slug and id are read, because loadInstituteData picks
        // between them.
        loadInstituteData();

        ((HomeActivity)getActivity()).showMenuItem(false);
    }

    /**
     * On each visibility change the foreign-dataset flag is cleared. When the page becomes
     * visible, the event for the current tab is sent, plus "institute_dataset" for a loaded
     * institute that is not Chinese.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing the flag here lets the FOREIGN case send "institute_dataset" again after each
        // visibility change, at most once per change.
        isSendForeignGA = false;
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            sendTrackerByEvent();

            // institute is null until the load result is applied, so no dataset event is sent
            // before then.
            if (institute != null && !institute.isChina()) {
                Utils.sendTrackerByEvent("institute_dataset");
            }
        }
    }

    /**
     * Set once the FOREIGN tab has sent its dataset event; cleared on every visibility change.
     */
    private boolean isSendForeignGA = false;
    /**
     * Last value given to setUserVisibleHint. changeDBView reads it to decide whether to send a
     * tab event after a switch.
     */
    private boolean isVisibleToUser = false;

    /**
     * Institute shown by the tabs; null until a load result sets it.
     */
    InstituteExtra institute;
    String id;
    String slug;

    /**
     * Asks QATagApi for page 1 of the QA list filtered by this slug with status "active". The
     * result goes to DBFragmentHeaderTabsAction, and the subscription is handed to
     * unsubscribeWhenStopped so it ends with the fragment.
     */
    final  void loadInstitute() {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, 1, null, slug , "active", true))
                .subscribe(new DBFragmentHeaderTabsAction(this)));
    }

    /**
     * Looks the institute up by slug when one is present and by id otherwise. currentTab is reset
     * first so the tab built from the new result is not skipped as unchanged.
     */
    private void loadInstituteData() {
        currentTab = TabIndex.NORMAL;
        String value = slug;
        GetInstituteType type = GetInstituteType.SLUG;
        // TextUtils.isEmpty treats both null and "" as empty, so a missing slug argument also
        // falls back to the id.
        if (TextUtils.isEmpty(slug)) {
            value = id;
            type = GetInstituteType.ID;
        }

        unsubscribeWhenStopped(wrapObservable(InstituteApi.getInstitute(value, type))
                .subscribe(new DBFragmentInstituteLoadedAction(this)));


    }

    /**
     * Adds one DBContent card per thread, in list order. Only the thread's first reply is used as
     * the preview.
     */
    private void addThreadItem(List<Thread> threads) {
        for (Thread thread : threads) {
            FullPost fullPost = null;
            // A thread with a null or empty replies list gets null content and a null post id.
            if (thread.replies != null && thread.replies.size() > 0) {
                fullPost = thread.replies.get(0);
            }
            String content = null;
            String fullPostId = null;
            if (fullPost != null) {
                content = fullPost.content.body;
                // The reply body is HTML and is converted to display text before the card gets it.
                content = Utils.fromHtml(content, getActivity());
                fullPostId = fullPost.id;
            }
            // The final true argument is the same for every thread card built here.
            Item item = new DBContent(DBFragment.this, thread.title, content, thread.id, fullPostId, true);
            getAdapter().addItem(item);
        }
    }

    /**
     * Rebuilds the list body for a tab. It does nothing when index equals currentTab. Otherwise it
     * clears every item after the first count, appends the tab's items in display order, completes
     * the refresh, then stores index in currentTab. NORMAL has no case: the old body is removed
     * and nothing is added. The institute argument must be non-null for every built case.
     */
    final void changeDBView(TabIndex index, final InstituteExtra institute) {
        if (currentTab  != index) {
            // Removal comes before adding, so the new tab's items follow the kept header items
            // directly.
            onRefreshingRemoveView();
            switch (index) {
                case INFO: {
                    // INFO passes false to the header while the NCEE, CAMPUS and GRADUATION cases
                    // pass true; FOREIGN leaves the header unchanged.
                    header.setBoolean(false);
                    instituteDBTabItem.setOnSelected(2131231725);

                    // The ranking card is added only when ranking info exists. The description
                    // block also needs non-empty text, checked with TextUtils.isEmpty after the
                    // null check.
                    if (institute.getRankingInfo() != null) {
                        getAdapter().addItem(new DBRankingItem(this, institute));
                    }

                    if (institute.getDescription() != null) {
                        String desc = institute.getDescription();
                        if (!TextUtils.isEmpty(desc)) {
                            getAdapter().addItem(new HomeSectionTitleItem(this,
                                    getResources().getString(R.string.db_introduction)));

                            getAdapter().addItem(new SubTitleItem(this, getString(R.string.about_institute_info), true));

                            getAdapter().addItem(new IntroItem(this, desc, 3));
                        }
                    }

                    getAdapter().addItem(new SubTitleItem(this, getString(R.string.about_institute_basic_info), true));


                    // Each contact row below appears only when its string is non-empty, so an
                    // institute with no address gets no address row rather than a blank one.
                    String china = institute.getChina();
                    if (!TextUtils.isEmpty(china)) {
                        getAdapter().addItem(new DBCampusItem(this, getResources().getString(R.string.db_attention),
                                getResources().getString(R.string.db_cooperation), china, null, false, true));
                    }

                    final String website = institute.getHomepageUrl();
                    if (!TextUtils.isEmpty(website)) {
                        getAdapter().addItem(new DBCampusItem(this, getResources().getString(R.string.db_web),
                                getResources().getString(R.string.db_guan_wang), website,
                                new DBFragmentWebsiteAction(this, website), true, false));
                    }
                    String address = institute.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        getAdapter().addItem(new DBCampusItem(this, getResources().getString(2131231457),
                                getResources().getString(R.string.db_dizhi), address, null, false, false));
                    }

                    String email = institute.getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        getAdapter().addItem(new DBCampusItem(this, getResources().getString(2131231436),
                                getResources().getString(R.string.db_youxiang), email, null, false, true));
                    }

                    String history = institute.getHistory();
                    if (!TextUtils.isEmpty(history)) {
                        getAdapter().addItem(new SubTitleItem(this, getString(R.string.about_institute_history), true));
                        getAdapter().addItem(new IntroItem(this, history, 3));
                    }

                    getAdapter().addItem(new HomeSectionTitleItem(this,
                            getResources().getString(R.string.student)));

                    getAdapter().addItem(new SubTitleItem(this, getString(R.string.institute_student_number), true));
                    // Student counts go through String.valueOf, so the rows show the numbers the
                    // getters return, zero included; they are never hidden.
                    getAdapter().addItem(new DBStudentItem(this,
                            getResources().getString(R.string.db_student),
                            String.valueOf(institute.getUndergrad()),
                            getResources().getString(R.string.db_beike),
                            getResources().getColor(2131558437)
                    ));

                    getAdapter().addItem(new DBStudentItem(this,
                            getResources().getString(R.string.db_student),
                            String.valueOf(institute.getGrad()),
                            getResources().getString(R.string.db_yanjiusheng),
                            getResources().getColor(R.color.chinese_grad)
                    ));

                    getAdapter().addItem(new DBStudentItem(this,
                            getResources().getString(R.string.db_other),
                            String.valueOf(institute.getForeign()),
                            getResources().getString(R.string.db_foreign_student),
                            getResources().getColor(R.color.chinese_foreign)
                    ));

                    getAdapter().addItem(new SubTitleItem(this, getString(R.string.student_gender_ratio), true));
                    // The gender pie is always added and takes the men and women percentages as
                    // the getters return them.
                    getAdapter().addItem(new PieChartItem(this, null, institute.getStudentMenPercentage(), institute.getStudentWomenPercentage()));

                    getAdapter().addItem(new HomeSectionTitleItem(this,
                            getResources().getString(R.string.db_teacher)));

                    String teacher = institute.getTeacher();
                    if (!TextUtils.isEmpty(teacher)) {
                        getAdapter().addItem(new SubTitleItem(this, getString(R.string.about_institute_teacher), true));
                        getAdapter().addItem(new IntroItem(this, teacher, 3));
                    }

                    // Subtitle made of three strings joined with "/", placed over a single
                    // DBAcademicItem for the institute.
                    String disciplines = getString(2131231670) + "/"
                            + getString(2131231746) + "/"
                            + getString(R.string.building_disciplines);
                    getAdapter().addItem(new SubTitleItem(this, disciplines, true));
                    getAdapter().addItem(new DBAcademicItem(this, institute));


                    List<String> nationalKeyDisciplines = institute.getNationalKeyDisciplines();
                    List<String> nationalKeyCultivatedDisciplines = institute.getNationalKeyCultivatedDisciplines();
                    List<String> provincialKeyDisciplines = institute.getProvincialKeyDisciplines();
                    List<String> nationalSpecialDisciplines = institute.getNationalSpecialDisciplines();

                    List<Link> nationalKeyLabs = institute.getNationalKeyLabs();
                    List<Link> educationDepartmentKeyLab = institute.getEducationDepartmentKeyLab();
                    List<Link> nationalLabs = institute.getNationalLabs();
                    List<Link> nationalEngineeringLabs = institute.getNationalEngineeringLabs();
                    List<Link> nationalEngineeringResearchCenter = institute.getNationalEngineeringResearchCenter();
                    List<Link> nationalEngineeringAndTechnicalResearchCenter = institute.getNationalEngineeringAndTechnicalResearchCenter();
                    List<Link> educationDepartmentArts = institute.getEducationDepartmentArts();

                    // Colour for the discipline headers; it is reassigned before the lab section
                    // so the two sections use different colours.
                    int color = getResources().getColor(R.color.chinese_foreign);

                    // The section title needs only a non-null list, while each block inside also
                    // needs at least one entry. A non-null but empty list therefore yields a title
                    // with no entries under it.
                    if (nationalKeyDisciplines != null
                            || nationalKeyCultivatedDisciplines != null
                            || provincialKeyDisciplines != null
                            || nationalSpecialDisciplines != null) {

                        getAdapter().addItem(new HomeSectionTitleItem(this,
                                getResources().getString(R.string.about_instiute_professional)));

                        if (nationalKeyDisciplines != null
                                || nationalKeyCultivatedDisciplines != null
                                || provincialKeyDisciplines != null) {

                            getAdapter().addItem(new SubTitleItem(this, getString(R.string.about_institute_professional_two), true));

                            // Each block is a header carrying the list's size plus one IntroItem
                            // of the names joined by setText. For example, ["A", "B"] gives a
                            // header count of 2 and the text "A、B".
                            if (nationalKeyDisciplines != null && nationalKeyDisciplines.size() > 0) {
                                getAdapter().addItem(new DBSubjectHeaderItem(this, getString(2131231716),
                                        nationalKeyDisciplines.size(), color));
                                getAdapter().addItem(new IntroItem(this, setText(nationalKeyDisciplines), 3));
                            }


                            if (nationalKeyCultivatedDisciplines != null && nationalKeyCultivatedDisciplines.size() > 0) {
                                getAdapter().addItem(new DBSubjectHeaderItem(this, getString(2131231754),
                                        nationalKeyCultivatedDisciplines.size(), color));
                                getAdapter().addItem(new IntroItem(this, setText(nationalKeyCultivatedDisciplines), 3));
                            }


                            if (provincialKeyDisciplines != null && provincialKeyDisciplines.size() > 0) {
                                getAdapter().addItem(new DBSubjectHeaderItem(this, getString(R.string.about_provincial_key_disciplines),
                                        provincialKeyDisciplines.size(), color));
                                getAdapter().addItem(new IntroItem(this, setText(provincialKeyDisciplines), 3));
                            }
                        }

                        // Special disciplines get their own subtitle, outside the group of the
                        // first three lists, and the same string serves as both subtitle and
                        // header label.
                        if (nationalSpecialDisciplines != null && nationalSpecialDisciplines.size() > 0) {
                            getAdapter().addItem(new SubTitleItem(this, getString(2131231737), true));

                            getAdapter().addItem(new DBSubjectHeaderItem(this, getString(2131231737),
                                    nationalSpecialDisciplines.size(), color));
                            getAdapter().addItem(new IntroItem(this, setText(nationalSpecialDisciplines), 3));
                        }
                    }



                    // The lab section follows the same rule as disciplines: one non-null list
                    // shows the titles, and each list adds a header and a DBListInfo only when it
                    // has entries.
                    if (nationalKeyLabs != null
                            || educationDepartmentKeyLab != null
                            || nationalLabs != null
                            || nationalEngineeringLabs != null
                            || nationalEngineeringResearchCenter != null
                            || nationalEngineeringAndTechnicalResearchCenter != null
                            || educationDepartmentArts != null) {
                        getAdapter().addItem(new HomeSectionTitleItem(this,
                                getResources().getString(R.string.about_department_professional)));

                        getAdapter().addItem(new SubTitleItem(this, getString(R.string.about_exist_department_professional), true));

                        // All seven lab headers share this colour.
                        color = getResources().getColor(2131558437);

                        if (nationalKeyLabs != null && nationalKeyLabs.size() > 0) {
                            getAdapter().addItem(new DBSubjectHeaderItem(this, getString(R.string.about_department_one_professional),
                                    nationalKeyLabs.size(), color));
                            getAdapter().addItem(new DBListInfo(this, nationalKeyLabs));
                        }

                        if (educationDepartmentKeyLab != null && educationDepartmentKeyLab.size() > 0) {
                            getAdapter().addItem(new DBSubjectHeaderItem(this, getString(R.string.about_department_two_professional),
                                    educationDepartmentKeyLab.size(), color));
                            getAdapter().addItem(new DBListInfo(this, educationDepartmentKeyLab));
                        }

                        if (nationalLabs != null && nationalLabs.size() > 0) {
                            getAdapter().addItem(new DBSubjectHeaderItem(this, getString(R.string.about_department_three_professional),
                                    nationalLabs.size(), color));
                            getAdapter().addItem(new DBListInfo(this, nationalLabs));
                        }

                        if (nationalEngineeringLabs != null && nationalEngineeringLabs.size() > 0) {
                            getAdapter().addItem(new DBSubjectHeaderItem(this, getString(R.string.about_department_four_professional),
                                    nationalEngineeringLabs.size(), color));
                            getAdapter().addItem(new DBListInfo(this, nationalEngineeringLabs));
                        }

                        if (nationalEngineeringResearchCenter != null && nationalEngineeringResearchCenter.size() > 0) {
                            getAdapter().addItem(new DBSubjectHeaderItem(this, getString(R.string.about_department_five_professional),
                                    nationalEngineeringResearchCenter.size(), color));
                            getAdapter().addItem(new DBListInfo(this, nationalEngineeringResearchCenter));
                        }

                        if (nationalEngineeringAndTechnicalResearchCenter != null && nationalEngineeringAndTechnicalResearchCenter.size() > 0) {
                            getAdapter().addItem(new DBSubjectHeaderItem(this, getString(R.string.about_department_six_professional),
                                    nationalEngineeringAndTechnicalResearchCenter.size(), color));
                            getAdapter().addItem(new DBListInfo(this, nationalEngineeringAndTechnicalResearchCenter));
                        }

                        if (educationDepartmentArts != null && educationDepartmentArts.size() > 0) {
                            getAdapter().addItem(new DBSubjectHeaderItem(this, getString(R.string.about_department_seven_professional),
                                    educationDepartmentArts.size(), color));
                            getAdapter().addItem(new DBListInfo(this, educationDepartmentArts));
                        }
                    }

                    // Alumni appear last and only when the text is non-empty.
                    String alums = institute.getAlums();
                    if (!TextUtils.isEmpty(alums)) {
                        getAdapter().addItem(new HomeSectionTitleItem(this, getResources().getString(R.string.alums)));
                        getAdapter().addItem(new SubTitleItem(this, getString(R.string.alums_sub_title), true));
                        getAdapter().addItem(new IntroItem(this, alums, 3));
                    }

                    // Each case completes the refresh itself once its items are added.
                    onRefreshComplete(null);
                } break;
                // Admission-exam tab: a survey item, then contact rows for the fields that are
                // present, then two data rows whose actions get the institute for score lookups.
                case NCEE: {
                    header.setBoolean(true);

                    instituteDBTabItem.setOnSelected(2131231738);

                    getAdapter().addItem(new SubTitleItem(DBFragment.this, getString(R.string.about_gaokao_record), true));

                    getAdapter().addItem(new InstituteDBSurveyItem(this));

                    final String gaoKaoInfo = institute.getGaoKaoInfo();
                    String admissionPhone = institute.getAdmissionPhone();
                    String admissionWebsite = institute.getAdmissionWebsite();
                    String admissionAddress = institute.getAdmissionAddress();

                    // The contact subtitle is added only when at least one of the four fields is
                    // non-empty, so the subtitle never appears with no rows under it.
                    if (!TextUtils.isEmpty(gaoKaoInfo)
                            || !TextUtils.isEmpty(admissionPhone)
                            || !TextUtils.isEmpty(admissionWebsite)
                            || !TextUtils.isEmpty(admissionAddress)) {

                        getAdapter().addItem(new SubTitleItem(DBFragment.this, getString(R.string.about_gaokao_info), true));

                        if (!TextUtils.isEmpty(gaoKaoInfo)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.gaokao_title),
                                    getResources().getString(R.string.gaokao), null,
                                    new DBFragmentGaoKaoInfoAction(this, gaoKaoInfo), true, false));
                        }

                        if (!TextUtils.isEmpty(admissionPhone)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(2131231460),
                                    getResources().getString(R.string.db_office_phone), admissionPhone, null, false, false));
                        }

                        if (!TextUtils.isEmpty(admissionWebsite)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.db_web),
                                    getResources().getString(R.string.db_admission_website), admissionWebsite,
                                    new DBFragmentAdmissionWebsiteAction(this, admissionWebsite), true, false));
                        }

                        if (!TextUtils.isEmpty(admissionAddress)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(2131231457),
                                    getResources().getString(R.string.db_admission_address), admissionAddress, null, false, false));
                        }
                    }


                    getAdapter().addItem(new SubTitleItem(DBFragment.this, getString(R.string.about_gaokao_data), true));

                    // The two data rows always appear; what they open is left to the actions,
                    // which receive the institute.
                    getAdapter().addItem(new DBDataItem(this, getString(R.string.enrollment_data),
                            new DBFragmentSchoolScoreLineAction(this, institute)));

                    getAdapter().addItem(new DBDataItem(this, getString(R.string.admission_data),
                            new DBFragmentMajorScoreLineAction(this, institute)));

                    onRefreshComplete(null);
                } break;
                // Campus tab: recommended threads, then programs, then guide links when the
                // institute has guide resources. The first two sections show an empty card instead
                // of leaving a gap.
                case CAMPUS: {
                    header.setBoolean(true);

                    instituteDBTabItem.setOnSelected(2131231676);

                    List<Thread> threads = institute.getThreads();
                    getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.threads_question),
                            new DBFragmentQATabAction(this), getString(R.string.db_comment)));

                    getAdapter().addItem(new SubTitleItem(this, getString(R.string.recommend), true));
                    // A null or empty thread list shows an empty-comment card in place of thread
                    // cards.
                    if (threads != null && threads.size() > 0) {
                        addThreadItem(threads);
                    } else {
                        getAdapter().addItem(new CardEmptyItem(
                                this, R.drawable.empty_comment, R.string.empty_comment));
                    }

                    getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.product),
                            new DBFragmentOpportunityTabAction(this), getString(R.string.db_goto_apply)));

                    getAdapter().addItem(new SubTitleItem(this, getString(R.string.db_good_project), true));

                    List<ProgramExtra> programExtras = institute.getOpportunity();
                    if (programExtras != null && programExtras.size() > 0) {
                        for (ProgramExtra program : programExtras) {
                            OpportunitiesItem item = new OpportunitiesItem(
                                    DBFragment.this, program, ProgramExtra.isShowTime("updated"), true);
                            // Each program item is also stored in the inherited opportunitiesMap
                            // under its program id. A repeated id keeps the last item put, while
                            // both items are still added to the list.
                            opportunitiesMap.put(program.getId(), item);
                            getAdapter().addItem(item);
                        }
                    } else {
                        getAdapter().addItem(new CardEmptyItem(
                                this, R.drawable.empty_product, R.string.empty_product));
                    }

                    // The guide section, with its two subtitles, depends only on this flag; each
                    // row inside needs a non-empty string, so the subtitles can appear with no
                    // rows.
                    if (institute.getInstituteResource()) {
                        getAdapter().addItem(new HomeSectionTitleItem(DBFragment.this, getResources().getString(R.string.db_guide_title)));
                        getAdapter().addItem(new SubTitleItem(DBFragment.this, getString(R.string.compass_flow), true));

                        final String xueBaGuidePlanning = institute.getXueBaGuidePlanning();
                        if (!TextUtils.isEmpty(xueBaGuidePlanning)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.db_student),
                                    getResources().getString(R.string.db_planning), null,
                                    new DBFragmentPlanningGuideAction(this, xueBaGuidePlanning), true, true));
                        }

                        final String xueBaGuideExam = institute.getXueBaGuideExam();
                        if (!TextUtils.isEmpty(xueBaGuideExam)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.gaokao_title),
                                    getResources().getString(R.string.db_exam), null,
                                    new DBFragmentExamGuideAction(this, xueBaGuideExam), true, true));
                        }

                        final String graduationGuideGraduate = institute.getGraduationGuideGraduate();
                        if (!TextUtils.isEmpty(graduationGuideGraduate)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.db_attention),
                                    getResources().getString(R.string.db_graduate), null,
                                    new DBFragmentGraduateGuideAction(this, graduationGuideGraduate), true, true));
                        }

                        final String graduationGuideAbroad = institute.getGraduationGuideAbroad();
                        if (!TextUtils.isEmpty(graduationGuideAbroad)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.db_other),
                                    getResources().getString(R.string.db_graduate_abroad), null,
                                    new DBFragmentAbroadGuideAction(this, graduationGuideAbroad), true, false));
                        }

                        getAdapter().addItem(new SubTitleItem(DBFragment.this, getString(R.string.db_campus_guide), true));

                        final String lifeGuideBasic = institute.getLifeGuideBasic();
                        if (!TextUtils.isEmpty(lifeGuideBasic)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.db_traffic),
                                    getResources().getString(R.string.db_life), null,
                                    new DBFragmentLifeBasicGuideAction(this, lifeGuideBasic), true, true));
                        }

                        final String lifeGuideService = institute.getLifeGuideService();
                        if (!TextUtils.isEmpty(lifeGuideService)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.db_weather),
                                    getResources().getString(R.string.db_service), null,
                                    new DBFragmentLifeServiceGuideAction(this, lifeGuideService), true, true));
                        }

                        final String lifeGuideFun = institute.getLifeGuideFun();
                        if (!TextUtils.isEmpty(lifeGuideFun)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(R.string.db_map),
                                    getResources().getString(R.string.db_fun), null,
                                    new DBFragmentLifeFunGuideAction(this, lifeGuideFun), true, true));
                        }

                        final String mapUrl = institute.getMapUrl();
                        if (!TextUtils.isEmpty(mapUrl)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(2131231456),
                                    getResources().getString(R.string.db_map_url), mapUrl,
                                    new DBFragmentMapAction(this, mapUrl), true, false));
                        }

                        String hospital = institute.getHospital();
                        if (!TextUtils.isEmpty(hospital)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(2131231460),
                                    getResources().getString(R.string.db_hospital), hospital, null, false, false));
                        }

                        String service = institute.getService();
                        if (!TextUtils.isEmpty(service)) {
                            getAdapter().addItem(new DBCampusItem(DBFragment.this, getResources().getString(2131231460),
                                    getResources().getString(R.string.db_service_phone), service, null, false, false));
                        }
                    }

                    onRefreshComplete(null);
                } break;
                // Graduation tab: salary and positions rows always appear, while the employer and
                // city lists appear only when they have entries.
                case GRADUATION: {
                    header.setBoolean(true);

                    instituteDBTabItem.setOnSelected(2131231721);

                    getAdapter().addItem(new HomeSectionTitleItem(DBFragment.this, getResources().getString(R.string.db_jiuye_info)));

                    getAdapter().addItem(new SubTitleItem(DBFragment.this, getString(R.string.income), true));
                    // The salary and positions values are passed as the getters return them, with
                    // no formatting here.
                    getAdapter().addItem(new DBStudentItem(this,
                            getResources().getString(R.string.db_salary),
                            institute.getFiveYearSalary(),
                            getResources().getString(R.string.db_yuan),
                            getResources().getColor(R.color.institute_grad)
                    ));
                    getAdapter().addItem(new DBStudentItem(this,
                            getResources().getString(R.string.db_industry),
                            institute.getPositions(),
                            getResources().getString(R.string.db_zhong),
                            getResources().getColor(2131558447)
                    ));

                    List<String> bestJob = institute.getBestJob();
                    if (bestJob != null && bestJob.size() > 0) {
                        getAdapter().addItem(new SubTitleItem(this, getString(R.string.db_company), true));
                        getAdapter().addItem(new DBEmploymentItem(this, bestJob));
                    }

                    List<String> jobLocation = institute.getJobLocation();
                    if (jobLocation != null && jobLocation.size() > 0) {
                        getAdapter().addItem(new SubTitleItem(this, getString(R.string.db_work_location), true));
                        getAdapter().addItem(new DBCityItem(this, jobLocation));
                    }

                    onRefreshComplete(null);
                } break;

                // Layout for non-Chinese schools: it leaves the header untouched, sends the
                // dataset event once, and shows ranking, profile and a summary grid when present.
                case FOREIGN: {

                    // The flag keeps repeated FOREIGN builds from sending the event twice until
                    // setUserVisibleHint clears it.
                    if (!isSendForeignGA) {
                        Utils.sendTrackerByEvent("institute_dataset");
                    }
                    isSendForeignGA = true;

                    instituteDBTabItem.setOnSelected(2131232433);

                    if (institute.getRankingInfo() != null) {
                        getAdapter().addItem(new DBRankingItem(this, institute));
                    }

                    String desc = institute.getDescription();
                    if (!TextUtils.isEmpty(desc)) {
                        getAdapter().addItem(new HomeSectionTitleItem(this,
                                getResources().getString(R.string.db_profile)));

                        // The profile text gets 12 here, where the Chinese tabs pass 3 to
                        // IntroItem.
                        getAdapter().addItem(new IntroItem(this, desc, 12));
                    }

                    if (institute.getSummaryItems() != null && institute.getSummaryItems().size() > 0) {
                        getAdapter().addItem(new DBSummaryGrid(this, institute));
                    }

                    onRefreshComplete(null);
                } break;
            }

            // currentTab is set after building, so the event call below reports the new tab, and a
            // NORMAL request also lands here.
            currentTab = index;
            // Events go out only while visible; a hidden page reports its tab later from
            // setUserVisibleHint.
            if (isVisibleToUser) {
                sendTrackerByEvent();
            }
        }
    }

    /**
     * Removes every adapter item from index count onward. With count 2 and 7 items, indices 2 to 6
     * (five items) are copied and removed in one call, and the first two stay. A list of count
     * items or fewer is left unchanged.
     */
    private void onRefreshingRemoveView() {
        if (getAdapter().getCount() > count) {
            List<Item> tempList = new ArrayList<Item>();
            // Items are collected first and removed after the loop, so getCount stays constant
            // while the loop runs.
            for (int i = count; i < getAdapter().getCount(); ++i) {
                Item item = (Item)getAdapter().getItem(i);
                tempList.add(item);
            }
            // After removal the cursor is cleared and the adapter notified so the list redraws
            // without the old tab's items.
            getAdapter().removeItem(tempList);
            getAdapter().setCursor(null);
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sends one event named after currentTab; NORMAL and FOREIGN send nothing here, FOREIGN having
     * its own event in changeDBView.
     */
    private void sendTrackerByEvent() {
        switch (currentTab) {
            case INFO: {
                Utils.sendTrackerByEvent("institute_dataset_chushi");
            } break;
            case NCEE: {
                Utils.sendTrackerByEvent("institute_dataset_gaokao");
            } break;
            case CAMPUS: {
                Utils.sendTrackerByEvent("institute_dataset_xiaoyuan");
            } break;
            case GRADUATION: {
                Utils.sendTrackerByEvent("institute_dataset_biye");
            } break;
        }
    }

    /**
     * Joins the list with "、" as separator. Each entry is prefixed with the separator, then the
     * first character is dropped: ["A", "B", "C"] gives "、A、B、C", then "A、B、C". An empty list
     * returns "".
     */
    private String setText(List<String> list) {
        String value = "";
        for (String project : list) {
            value += "、" + project;
        }

        if (!TextUtils.isEmpty(value)) {
            // Dropping one character removes exactly the leading separator, since the separator is
            // a single character.
            value = value.substring(1, value.length());
        }

        return value;
    }



    /**
     * Sends the attend flag to each header item that exists and notifies the adapter after each
     * update, so the change shows even when only one header has been created.
     */
    public void updateAttend(boolean isAttend) {
        if (dbHeaderItem != null) {
            dbHeaderItem.updateAttend(isAttend);
            getAdapter().notifyDataSetChanged();
        }

        if (header != null) {
            header.updateAttend(isAttend);
            getAdapter().notifyDataSetChanged();
        }
    }
}
