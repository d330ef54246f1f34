/*
 * Builds the database page for one course as a list of card items in a DeckAdapter, switchable
 * between two tabs. Nothing is shown until onUpdateCourseCore receives the course data. It then
 * adds the header item and the tab bar, records how many items come before the tab content, and
 * calls addAdapterItem to fill the INITIAL tab. Each tab's click listener also calls
 * addAdapterItem. That method rebuilds only the items after the tab bar, adding one group for each
 * non-empty field of the course, and keeps the tab bar, the fixed bar and currentTab in step. The
 * adapter does no loading of its own.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Book;
import com.dorratec.android.dorratec.api.models.CourseCore;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.career.BookListItem;
import com.dorratec.android.dorratec.ui.career.JumpListItem;
import com.dorratec.android.dorratec.ui.company.IntroItem;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.CardTabItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.field_of_study.DBContent;
import com.dorratec.android.dorratec.ui.field_of_study.DBFirstImpressions;
import com.dorratec.android.dorratec.ui.field_of_study.DBHomoLog;
import com.dorratec.android.dorratec.ui.program.OpportunityMatchedMajorItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DBFragment extends DataFragment {

    /**
     * INITIAL and RESEARCH name the two tabs. NORMAL has no case in addAdapterItem; it only serves
     * as a value that differs from both, so the next call to addAdapterItem is not skipped.
     */
    public enum TabIndex {INITIAL, RESEARCH, NORMAL}

    /**
     * Set in onUpdateCourseCore, so it stays null until the course data has arrived.
     */
    private DBHeaderItem headerItem;
    private CardTabItem tabItem;
    /**
     * The tab whose items are currently in the adapter. It starts as INITIAL but is forced to
     * NORMAL before the first fill.
     */
    private TabIndex currentTab = TabIndex.INITIAL;
    /**
     * Adapter size right after the tab bar was added, that is, the count of items that belong to
     * no tab. If the adapter held only the header, the header at index 0 and the tab bar at index
     * 1 make it 2.
     */
    private int groupRemoveCount = 0;
    /**
     * String resource id of the selected tab's title, also used as that tab's key in the tab map.
     * It is 0 until a tab has been filled.
     */
    private Integer currentKey = 0;
    /**
     * The course last passed to onUpdateCourseCore; every group in addAdapterItem reads from it.
     */
    private CourseCoreExtra currentCourseCore;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //  滚动fixedBar
        tabBarRollingFixed(view, headerItem);
    }

    /**
     * Switches the content below the tab bar to the given tab, and does nothing when that tab is
     * already shown. Otherwise it passes groupRemoveCount to onChangeTabIndex and adds the tab's
     * groups in a fixed order, each only when its data is non-null and non-empty. It then updates
     * the tab bar, the layout bar and the fixed bar. currentTab is assigned last, so it names a
     * tab only once that tab's items are in place.
     */
    public void addAdapterItem(TabIndex index) {
        if (currentTab != index) {
            onChangeTabIndex(groupRemoveCount);
            switch (index) {
                case INITIAL:
                    // This id must equal the key given for this tab in the map built by
                    // onUpdateCourseCore, because setOnSelected and setLayoutBarUpdate select by
                    // it.
                    currentKey = R.string.field_of_study_db_initial;
                    //  starting init adapter
                    //  课程介绍
                    String introduction = currentCourseCore.getIntroduction();
                    // TextUtils.isEmpty is true for both null and empty text, so a missing
                    // introduction adds no card.
                    if (!TextUtils.isEmpty(introduction)) {
                        getAdapter().addItem(new IntroItem(this,
                                getString(R.string.course_introduction), introduction));
                    }
                    String otherNames = currentCourseCore.getOtherNames();
                    if (!TextUtils.isEmpty(otherNames)) {
                        getAdapter().addItem(new IntroItem(this,
                                getString(R.string.course_aliases), otherNames));
                    }
                    //  相关专业
                    List<FieldOfStudyExtra> fieldOfStudies = currentCourseCore.getFieldOfStudies();
                    // A course with no related fields of study adds neither the title nor the
                    // list; the null check runs before size().
                    if (fieldOfStudies != null && fieldOfStudies.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_profession, R.dimen.space_30, 0));
                        getAdapter().addItem(new OpportunityMatchedMajorItem(this,
                                fieldOfStudies, com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE));
                    }
                    //  相关学校专业
                    Map<String, String> studyMajor = currentCourseCore.getStudyMajor();
                    // Each map-based group adds a GroupTitle followed by one JumpListItem over the
                    // whole map. The JumpTab passed varies: FOS here, COURSE for the prerequisite
                    // and advanced course groups, and WEB for online courses.
                    if (studyMajor != null && studyMajor.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_learn_profession, R.dimen.space_30, R.dimen.space_5));
                        getAdapter().addItem(new JumpListItem(this, studyMajor, 5, JumpListItem.JumpTab.FOS));
                    }
                    //  先修课程
                    Map<String, String> prerequisiteCourse = currentCourseCore.getPrerequisiteCourse();
                    if (prerequisiteCourse != null && prerequisiteCourse.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_prerequisites, R.dimen.space_30, R.dimen.space_5));
                        getAdapter().addItem(new JumpListItem(this, prerequisiteCourse, 5, JumpListItem.JumpTab.COURSE));
                    }
                    //  后续课程
                    Map<String, String> advancedCourses = currentCourseCore.getAdvancedCourses();
                    if(advancedCourses != null && advancedCourses.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_after, R.dimen.space_30, R.dimen.space_5));
                        getAdapter().addItem(new JumpListItem(this, advancedCourses, 5, JumpListItem.JumpTab.COURSE));
                    }
                    //  圆您的申请梦
                    Map<String, String> firstImpressions = currentCourseCore.getFirstImpressions();
                    if (firstImpressions != null && firstImpressions.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_first_impressions, false));
                        getAdapter().addItem(new DBFirstImpressions(this, firstImpressions));
                        //  item间隔
                        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                    }
                    //  重点关联词汇
                    List<CourseCore.Homologies> homologies = currentCourseCore.getHomologies();
                    // Unlike the map groups, homologies and hot topics add one row for each
                    // element, followed by a white spacer.
                    if (homologies != null && homologies.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_key_words, R.dimen.space_30, 0));
                        for (CourseCore.Homologies homology : homologies) {
                            getAdapter().addItem(new DBHomoLog(this, homology.commonWord, homology.fieldOfStudyWord));
                        }
                        //  item间隔
                       getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                    }
                    //  争议性话题
                    List<CourseCore.HotTopics> hotTopics = currentCourseCore.getHotTopics();
                    if (hotTopics != null && hotTopics.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.field_of_study_hot_topics, R.dimen.space_30, R.dimen.space_7));
                        for (CourseCore.HotTopics topics : hotTopics) {
                            getAdapter().addItem(new DBContent(this, topics.title, topics.explanation, null, null, false));
                        }
                        //  item间隔
                        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                    }
                    // The four thread-reference groups reuse the refs variable, and each is added
                    // only when its own list is non-empty. addThreadRefItem is called right after
                    // its title, so its rows follow that title.
                    List<com.dorratec.android.dorratec.api.models.Thread.Ref> refs = currentCourseCore.getMisunderstandings();
                    if (refs != null && refs.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_discriminate, R.dimen.space_30, R.dimen.space_7));
                        addThreadRefItem(refs);
                    }
                    refs = currentCourseCore.getAnalysis();
                    if (refs != null && refs.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_misconceptions, R.dimen.space_30, R.dimen.space_7));
                        addThreadRefItem(refs);
                    }
                    refs = currentCourseCore.getInterviews();
                    if (refs != null && refs.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_demeanor, R.dimen.space_30, R.dimen.space_7));
                        addThreadRefItem(refs);
                    }
                    refs = currentCourseCore.getComments();
                    if (refs != null && refs.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_everyone, R.dimen.space_30, R.dimen.space_7));
                        addThreadRefItem(refs);
                    }
                    //  starting init adapter complete
                    break;
                // This tab shows the syllabus, online courses, books and skills, in that order.
                case RESEARCH:
                    currentKey = R.string.field_of_study_db_research;
                    //  starting init adapter
                    //  课程大纲
                    String syllabus = currentCourseCore.getSyllabus();
                    if (!TextUtils.isEmpty(syllabus)) {
                        getAdapter().addItem(new IntroItem(this,
                                getString(R.string.course_outline), syllabus));
                    }
                    //  在线课程
                    Map<String, String> onLineCourses = currentCourseCore.getOnLineCourses();
                    if (onLineCourses != null && onLineCourses.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_online, R.dimen.space_30, R.dimen.space_5));
                        getAdapter().addItem(new JumpListItem(this, onLineCourses, 5, JumpListItem.JumpTab.WEB));
                    }
                    List<Book> bookList = currentCourseCore.getCourseBook();
                    if (bookList != null && bookList.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_materials, false));
                        getAdapter().addItem(new BookListItem(this, bookList));
                    }
                    //  考核侧重
                    List<CourseCore.Skills> skillsList = currentCourseCore.getCourseSkills();
                    if (skillsList != null && skillsList.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.course_skill, R.dimen.space_30, R.dimen.space_7));
                        for (CourseCore.Skills skills : skillsList) {
                            getAdapter().addItem(new DBContent(this, skills.title, skills.content, null, null, false));
                        }
                        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_11, R.color.white, true));
                    }
                    // Only this tab checks for emptiness. If the adapter count still equals
                    // groupRemoveCount after the groups above, none of them added anything and an
                    // empty-state card is shown instead. The INITIAL tab has no such card.
                    if (getAdapter().getCount() == groupRemoveCount) {
                        getAdapter().addItem(new CardEmptyItem(this, R.drawable.tip_empty, R.string.tip_empty));
                    }
                    //  starting init adapter complete
                    break;
                // NORMAL lands here: no items are added and currentKey keeps its previous value.
                default:
                    break;
            }
            // These updates run on every tab change, including a change into the default case.
            tabItem.setOnSelected(currentKey);
            setLayoutBarUpdate(this, currentKey);
            // A trailing spacer that closes every tab's content. It comes after the empty-state
            // card when there is one.
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, false));
            onRefreshComplete();
            updateFixed();
            currentTab = index;
        }
    }

    /**
     * load is empty because all items come from onUpdateCourseCore and addAdapterItem, which add
     * them to the adapter directly.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    /**
     * Runs once the activity has the course data. The isAdded check skips the whole setup while
     * the fragment is not attached, because getString and the items need an attached fragment.
     */
    @Override
    public void onUpdateCourseCore(CourseCoreExtra courseCore) {
        super.onUpdateCourseCore(courseCore);

        if (isAdded()) {
            // Set to a value unlike INITIAL so that the addAdapterItem(INITIAL) call at the end is
            // not skipped by its equality check.
            currentTab = TabIndex.NORMAL;
            currentCourseCore = courseCore;
            headerItem = new DBHeaderItem(this, currentCourseCore);
            setHeadItem(headerItem);
            getAdapter().addItem(headerItem);
            //  fixedTool配置
            LinkedHashMap<Integer, View.OnClickListener> layoutTabMap = new LinkedHashMap<>();
            // The LinkedHashMap's insertion order gives the tab order. Its keys are the same
            // string ids that addAdapterItem stores in currentKey.
            layoutTabMap.put(R.string.field_of_study_db_initial, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAdapterItem(TabIndex.INITIAL);
                }
            });
            layoutTabMap.put(R.string.field_of_study_db_research, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAdapterItem(TabIndex.RESEARCH);
                }
            });
            // recordingItemCount is taken after the header and before the tab bar;
            // groupRemoveCount is taken after the tab bar. With only the header in the adapter,
            // they are 1 and 2.
            recordingItemCount = getAdapter().getItems().size();
            tabItem = new CardTabItem(this, layoutTabMap);
            getAdapter().addItem(tabItem);
            groupRemoveCount = getAdapter().getItems().size();
            // On the first call currentKey is still 0, so the bar is built before any tab is
            // marked. addAdapterItem marks INITIAL right after.
            setLayoutBarData(this, layoutTabMap, currentKey);
            addAdapterItem(TabIndex.INITIAL);
        }
    }

    /**
     * Sends a tracker event each time this page becomes visible to the user; hiding the page sends
     * nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("course_dataset");
        }
    }
}
