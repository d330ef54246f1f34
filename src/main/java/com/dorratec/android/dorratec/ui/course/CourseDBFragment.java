/*
 * Shows one course's details as a scrolling deck. onViewCreated reads the course slug from the
 * fragment arguments, and loadingJson fetches the course JSON, wraps it in a CourseDetail, then
 * adds a header row and a two-tab row. Every row below the tab row belongs to the selected tab:
 * addAdapterItem clears those rows and rebuilds them from the stored CourseDetail, as either the
 * overview sections or the research sections. The fields currentTab, currentCourseDetail,
 * instituteDBTabItem and groupRemoveCount are shared by the loader and the tab switcher, so
 * addAdapterItem may only run after loadingJson has set them. The adapter itself loads nothing;
 * every row is pushed in from this class.
 */
package com.dorratec.android.dorratec.ui.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseApi;
import com.dorratec.android.dorratec.api.CourseApi.CourseDetailJson;
import com.dorratec.android.dorratec.api.CourseApi.CourseDetailJson.FieldOfStudy;
import com.dorratec.android.dorratec.api.FieldOfStudyApi.FieldOfStudyDetailJson;
import com.dorratec.android.dorratec.models.CourseDetail;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.ReadMoreContentItem;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDBContent;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDBDataItem;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDBFirstImpressions;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDBHomoLog;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDBHotTopic;
import com.dorratec.android.dorratec.ui.field_of_study.HomeActivity;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyGroupSubTitleItem;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyGroupTitleItem;
import com.dorratec.android.dorratec.ui.institute.InstituteDBTabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class CourseDBFragment extends DeckFragment {

    /**
     * Tab whose rows are currently shown. addAdapterItem compares against it to skip rebuilding
     * the same tab, so loadingJson sets it to NORMAL before its first build.
     */
    TabIndex currentTab = TabIndex.INITIAL;
    /**
     * Tab row created in loadingJson; addAdapterItem calls setOnSelected on it, so it must exist
     * before any tab is built.
     */
    InstituteDBTabItem instituteDBTabItem;
    /**
     * Parsed course held between tab switches so both tabs rebuild from the same data without
     * fetching again.
     */
    CourseDetail currentCourseDetail;
    /**
     * Adapter size right after the header and tab rows were added, that is, the index of the first
     * tab-owned row. For example, with header and tab row as the only items it is 2, and every
     * rebuild removes from index 2 onward.
     */
    int groupRemoveCount = 0;

    /**
     * Books split by kind for the research tab. These are fields reused across rebuilds, so they
     * are cleared before each split.
     */
    private List<CourseDetailJson.Book> chineseTextBook = new ArrayList<CourseDetailJson.Book>();
    private List<CourseDetailJson.Book> englishTextBook = new ArrayList<CourseDetailJson.Book>();
    private List<CourseDetailJson.Book> exercise = new ArrayList<CourseDetailJson.Book>();

    public enum TabIndex {INITIAL, RESEARCH, NORMAL}

    /**
     * The adapter's load() is left empty because rows are not fetched by the adapter; loadingJson
     * and addAdapterItem add them directly.
     */
    @Override
    public DeckAdapter createDeckAdapter(View listHeaderView) {
        return new DeckAdapter(listHeaderView.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    /**
     * Adds one row per thread, using only the first reply as the excerpt. A thread with a null or
     * empty reply list gets a null excerpt and a null reply id.
     */
    private void addThreadItem(List<FieldOfStudyDetailJson.Thread> threadList) {

        // A null list adds nothing, so callers may pass section data straight through.
        if (threadList == null) {
            return;
        }

        for (FieldOfStudyDetailJson.Thread thread : threadList) {
            String replyExcerpt = null;
            String replyId = null;

            FieldOfStudyDetailJson.Reply threadData = null;

            if (thread.replies != null && thread.replies.size() > 0) {
                threadData = thread.replies.get(0);
            }

            replyExcerpt = threadData != null ? threadData.content.excerpt : null;
            replyId = threadData != null ? threadData.id : null;
            getAdapter().addItem(new FieldOfStudyDBContent(this, thread.title,
                    replyExcerpt, thread.id,replyId,false));
        }
    }

    /**
     * Removes every row from startIndex to the end, leaving the header and tab rows untouched.
     */
    private void onChangeTabIndex(int startIndex) {

        // When the adapter holds no rows past startIndex, nothing is removed.
        if (getAdapter().getCount() > startIndex) {
            //Remove every item below the tab row
            List<Item> removeItems = new ArrayList<Item>();
            // Rows are collected first and removed in one call, so removal cannot shift the
            // indexes still being read by this loop.
            for (int i = startIndex; i < getAdapter().getItems().size(); i++) {
                removeItems.add((Item) getAdapter().getItem(i));
            }

            getAdapter().removeItem(removeItems);
        }

    }

    /**
     * Rebuilds the tab-owned rows for the requested tab. Reselecting the shown tab does nothing.
     * NORMAL has no case below, so passing it only clears the tab rows and records the tab.
     */
    public void addAdapterItem(TabIndex currentTabIndex) {
        if (this.currentTab == currentTabIndex) {
            return;
        }
        // Old tab rows are cleared before new ones are appended, otherwise both tabs' sections
        // would stack up below the tab row.
        onChangeTabIndex(groupRemoveCount);
        switch (currentTabIndex) {
            case INITIAL:

                // Uses the same id that loadingJson maps to the INITIAL listener, so the
                // highlighted tab matches the rows being built.
                instituteDBTabItem.setOnSelected(2131231536);
                //Overview
                String overView = currentCourseDetail.getIntroduction();

                // A section's title and subtitle are added only with its content; an empty or null
                // introduction skips all three rows.
                if (!TextUtils.isEmpty(overView)) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.overview)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.description), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, overView, 12, false));
                }

                //OtherNames
                String otherNames = currentCourseDetail.getOtherNames();
                if (!TextUtils.isEmpty(otherNames)) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.other_names), false));
                    getAdapter().addItem(new ReadMoreContentItem(this, otherNames, 12, false));
                }

                //FieldOfStudy
                List<String> fieldOfStudyList = currentCourseDetail.getFieldOfStudiesKey();
                final HashMap<String, FieldOfStudy> fieldOfStudies = currentCourseDetail.getFieldOfStudies();

                // The subtitle is added whenever the key list is non-null, even if no key is found
                // in the map and no row follows it.
                if (fieldOfStudyList != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.field_of_study), false));
                    for (String key : fieldOfStudyList) {
                        if (fieldOfStudies != null && fieldOfStudies.get(key) != null) {
                            getAdapter().addItem(new CourseFieldOfStudyItem(this, fieldOfStudies.get(key), key));
                        }
                    }
                }

                List<CourseDetailJson.RelatedFieldOfStudyKeys> relatedFieldOfStudyKeys = currentCourseDetail.getStudyMajor();
                if (relatedFieldOfStudyKeys != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.study_major), false));
                    for (final CourseDetailJson.RelatedFieldOfStudyKeys keys : relatedFieldOfStudyKeys) {
                        // Keys with no entry in the field-of-study map are skipped, because the
                        // display name is taken from that entry.
                        if (fieldOfStudies == null || fieldOfStudies.get(keys.field_of_study_key) == null) {
                            continue;
                        }
                        // The name is computed once and captured by the click action, so the row
                        // text and the title passed to the next screen are the same.
                        final String fieldOfStudyName = Utils.getCurrentLocaleValue(fieldOfStudies.get(keys.field_of_study_key).name);
                        getAdapter().addItem(new FieldOfStudyDBDataItem(this,fieldOfStudyName, new Action0() {
                            @Override
                            public void call() {
                                // Tapping opens the field-of-study screen for this key, passing
                                // the resolved name.
                                HomeActivity.startActivity(getActivity(), keys.field_of_study_key, fieldOfStudyName);
                            }
                        }));
                    }
                }

                //Course
                List<CourseDetailJson.CourseCores> preCourses = currentCourseDetail.getPrerequisiteCourse();
                // The Course group title is added only with the prerequisite list. If only
                // advanced courses exist, their subtitle appears without that group title.
                if (preCourses != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.course)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.prerequisite_course), false));
                    for (final CourseDetailJson.CourseCores cores : preCourses) {
                        final String courseName = Utils.getCurrentLocaleValue(cores.name);
                        getAdapter().addItem(new FieldOfStudyDBDataItem(this,courseName ,new Action0() {
                            @Override
                            public void call() {
                                // Prerequisite and advanced courses open the course_core screen by
                                // slug; the fully qualified name separates it from the
                                // field_of_study HomeActivity imported above.
                                com.dorratec.android.dorratec.ui.course_core.HomeActivity.startActivity(getActivity(), cores.slug, courseName);
                            }
                        }));
                    }
                }

                List<CourseDetailJson.CourseCores> advancedCourses = currentCourseDetail.getAdvancedCourses();
                if (advancedCourses != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.advanced_courses), false));
                    for (final CourseDetailJson.CourseCores cores : advancedCourses) {
                        final String courseName = Utils.getCurrentLocaleValue(cores.name);
                        getAdapter().addItem(new FieldOfStudyDBDataItem(this, courseName, new Action0() {
                            @Override
                            public void call() {
                                com.dorratec.android.dorratec.ui.course_core.HomeActivity.startActivity(getActivity(), cores.slug, courseName);
                            }
                        }));
                    }
                }

                //First Impression
                List<FieldOfStudyDetailJson.FirstImpression> firstImpressions = currentCourseDetail.getFirstImpressions();

                if (firstImpressions != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.first_impression)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.first_impression_tag), false));
                    // All first impressions go into one row rather than one row per entry.
                    getAdapter().addItem(new FieldOfStudyDBFirstImpressions(this, firstImpressions));
                }

                //HomoMeaning
                List<FieldOfStudyDetailJson.HomoLog> homoLogs = currentCourseDetail.getHomologies();

                if (homoLogs != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.homo_meaning), false));
                    for (FieldOfStudyDetailJson.HomoLog log : homoLogs) {
                        getAdapter().addItem(new FieldOfStudyDBHomoLog(this, log.common_word, log.field_of_study_word));
                    }
                }

                //HotTopic
                List<FieldOfStudyDetailJson.HotTopic> hotTopics = currentCourseDetail.getHotTopics();

                if (hotTopics != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.hot_topic), false));
                    for (FieldOfStudyDetailJson.HotTopic topic : hotTopics) {
                        getAdapter().addItem(new FieldOfStudyDBHotTopic(this, topic.title, topic.explanation));
                    }
                }


                //大家误解
                List<FieldOfStudyDetailJson.Thread> misunderHotTopics = currentCourseDetail.getMisunderstandings();

                // The Misunderstanding group title is tied to this list; analysis threads below
                // only add a subtitle under it.
                if (misunderHotTopics != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.misunderstanding)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.new_thread), false));
                    addThreadItem(misunderHotTopics);
                }

                //大家分析
                List<FieldOfStudyDetailJson.Thread> analysisHotTopics = currentCourseDetail.getAnalysis();

                if (analysisHotTopics != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.thread_sec), false));
                    addThreadItem(analysisHotTopics);
                }

                //专业人士访谈
                List<FieldOfStudyDetailJson.Thread> interviewHotTopics = currentCourseDetail.getInterviews();

                if (interviewHotTopics != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.interview)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.new_thread_three), false));
                    addThreadItem(interviewHotTopics);
                }

                //大家评论
                List<FieldOfStudyDetailJson.Thread> commentHotTopics = currentCourseDetail.getComments();

                if (commentHotTopics != null) {
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.comment), false));
                    addThreadItem(commentHotTopics);
                }

                // The overview tab adds no empty-state card, unlike the research tab, so with no
                // data only the header and tab rows remain.
                onRefreshComplete(null);
                break;
            case RESEARCH:
                // Same id that loadingJson maps to the RESEARCH listener.
                instituteDBTabItem.setOnSelected(2131231538);
                //课程计画
                String syllabus = currentCourseDetail.getSyllabus();

                if (!TextUtils.isEmpty(syllabus)) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.syllabus)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.syllabus_sec), true));
                    getAdapter().addItem(new ReadMoreContentItem(this, syllabus, 12, false));
                }

                //线上课程
                List<CourseDetailJson.Courses> onLineCoures = currentCourseDetail.getOnLineCoures();

                if (onLineCoures != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.online_course)));
                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.online_course_sub), false));
                    for (CourseDetailJson.Courses courses : onLineCoures) {
                        getAdapter().addItem(new CourseOnLineItem(this, courses));
                    }
                }

                //Book
                List<CourseDetailJson.Book> books = currentCourseDetail.getCourseBook();
                if (books != null) {
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.book)));
                    //中文课本

                    chineseTextBook.clear();
                    englishTextBook.clear();
                    exercise.clear();
                    // Each book is routed by its kind string into one of the three lists; a book
                    // whose kind matches none of the three strings is not shown.
                    for (CourseDetailJson.Book book : books) {
                        if (book.kind.equals("chinese_textbook")) {
                            chineseTextBook.add(book);
                        }

                        if (book.kind.equals("english_textbook")) {
                            englishTextBook.add(book);
                        }

                        if (book.kind.equals("exercise")) {
                            exercise.add(book);
                        }
                    }

                    // A book subtitle is shown only when its list got at least one book. For
                    // example, two exercise books and no textbooks give only the exercise subtitle
                    // and two rows under the Book title.
                    if (chineseTextBook != null && chineseTextBook.size() > 0) {
                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.chinese_book), false));
                        for (CourseDetailJson.Book book : chineseTextBook) {
                            getAdapter().addItem(new CourseDBBookItem(this, book));
                        }
                    }

                    //英文课本
                    if (englishTextBook != null && englishTextBook.size() > 0) {
                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.english_book), false));
                        for (CourseDetailJson.Book book : englishTextBook) {
                            getAdapter().addItem(new CourseDBBookItem(this, book));
                        }
                    }

                    if (exercise != null && exercise.size() > 0) {
                        getAdapter().addItem(new FieldOfStudyGroupSubTitleItem(this, getString(R.string.exercise_sub), false));
                        for (CourseDetailJson.Book book : exercise) {
                            getAdapter().addItem(new CourseDBBookItem(this, book));
                        }
                    }

                }

                //课程技能
                List<CourseDetailJson.Skills> skills = currentCourseDetail.getCourseSkills();
                if (skills != null) {

                    // Skills reuse the hot-topic row, with the skill title and content in place of
                    // topic title and explanation.
                    getAdapter().addItem(new FieldOfStudyGroupTitleItem(this, getString(R.string.course_skill)));
                    for (CourseDetailJson.Skills skill : skills) {
                        getAdapter().addItem(new FieldOfStudyDBHotTopic(this, skill.title, skill.content));
                    }

                }

                // If no research section added a row, the adapter size still equals
                // groupRemoveCount, so an empty-state card is shown instead of a blank tab.
                if (getAdapter().getCount() == groupRemoveCount) {
                    getAdapter().addItem(new CardEmptyItem(this, R.drawable.ic_knowledge_empty, R.string.card_empty));
                }

                onRefreshComplete(null);
                break;
        }

        // The tab is recorded only after its rows are built, so the early return above compares
        // against what is actually shown.
        this.currentTab = currentTabIndex;
    }

    /**
     * Ends the refresh state and redraws the list. Both tab builds pass null as the cursor.
     */
    public void onRefreshComplete(String cursor) {
        setRefreshComplete();
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Fetches the course by slug and, on a non-null result, builds the fixed header and tab rows,
     * then the requested tab. The subscription is handed to unsubscribeWhenStopped.
     */
    public void loadingJson(final TabIndex currentTabIndex, final String slug) {
        unsubscribeWhenStopped(wrapObservable(CourseApi.getCourseDetailJson(slug)).subscribe(new Action1<CourseDetailJson>() {
            @Override
            public void call(CourseDetailJson courseDetailJson) {
                // A null result adds no rows and leaves the shared fields unset.
                if (courseDetailJson != null) {
                    // currentTab starts as INITIAL, and addAdapterItem returns early when asked
                    // for the tab already current. Setting NORMAL here makes the first call below
                    // build the rows even when INITIAL is requested.
                    currentTab = TabIndex.NORMAL;
                    currentCourseDetail = new CourseDetail(courseDetailJson);
                    getAdapter().addItem(new CourseDBHeaderItem(CourseDBFragment.this, currentCourseDetail));
                    // A LinkedHashMap keeps the two tabs in insertion order when the tab row reads
                    // the map.
                    Map<Integer, View.OnClickListener> onClickListenerMap = new LinkedHashMap<Integer, View.OnClickListener>();
                    onClickListenerMap.put(2131231536, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addAdapterItem(TabIndex.INITIAL);
                        }
                    });
                    onClickListenerMap.put(2131231538, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addAdapterItem(TabIndex.RESEARCH);
                        }
                    });

                    instituteDBTabItem = new InstituteDBTabItem(CourseDBFragment.this, onClickListenerMap);
                    getAdapter().addItem(instituteDBTabItem);
                    // Recorded after the header and tab rows are added and before any tab rows, so
                    // onChangeTabIndex later removes only tab-owned rows.
                    groupRemoveCount = getAdapter().getItems().size();
                    addAdapterItem(currentTabIndex);
                }
            }
        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        // The course slug is read from the "title" argument and passed on as the key of the course
        // request.
        String slug = args.getString("title");
        // The overview tab is the first tab shown after loading.
        loadingJson(TabIndex.INITIAL, slug);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // An analytics event is sent each time the fragment becomes visible to the user, not
            // only on its first display.
            Utils.sendTrackerByEvent("course_dataset");
        }
    }
}
