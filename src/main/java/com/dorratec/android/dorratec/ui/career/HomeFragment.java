/*
 * Builds the career's database page as a deck list, rebuilt each time the host passes a career or
 * the user pulls to refresh. loadCareerTag fetches the tag summary, clears the adapter, adds a
 * header and a two-button tab item, and records removeCount as the item count just after that tab
 * item. addAdapterItem then trims everything past removeCount and appends the sections for the
 * chosen tab, so switching tabs keeps the header and the tab item. currentTab guards against
 * rebuilding the tab already shown. loadCareerTag must run before any tab switch, because it sets
 * the career and tabItem that addAdapterItem uses.
 */
package com.dorratec.android.dorratec.ui.career;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.models.Book;
import com.dorratec.android.dorratec.api.models.Career;
import com.dorratec.android.dorratec.api.models.NameDescription;
import com.dorratec.android.dorratec.api.models.Person;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.company.OverviewItem;
import com.dorratec.android.dorratec.ui.deck.CardTabItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.me.FeedbackActivity;
import com.dorratec.android.dorratec.ui.program.OpportunityMatchedMajorItem;
import com.dorratec.android.dorratec.ui.read_more.IntroMoreItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {

    /**
     * NORMAL is only a reset marker that adds no sections; INITIAL and RESEARCH match the two tab
     * buttons.
     */
    public enum TabIndex {
        NORMAL,
        INITIAL,
        RESEARCH
    }

    /**
     * Starting at NORMAL lets the first addAdapterItem(INITIAL) pass the inequality check.
     */
    private TabIndex currentTab = TabIndex.NORMAL;
    private CareerExtra career;
    private HeaderItem headerItem;
    /**
     * The adapter index just past the tab item; with only the header before it, the header is at
     * 0, the tab item at 1 and this becomes 2.
     */
    private int removeCount;
    private CardTabItem tabItem;
    /**
     * The string resource id of the selected tab, used to mark both the tab item and the bar; it
     * is 0 before any tab is built.
     */
    private Integer currentKey = 0;

    public static HomeFragment createFragment() {
        return new HomeFragment();
    }

    /**
     * The career is passed in alongside its key; the fetched tag summary is only used for the
     * header, and a null career leaves the page unchanged.
     */
    private void loadCareerTag(String key, final CareerExtra career) {
        Subscription subscription = wrapObservable(new TagApi().getSimpleTag(key))
                .subscribe(new Action1<TagSummaryExtra>() {
                    @Override
                    public void call(final TagSummaryExtra tagSummary) {
                        if (career != null) {

                            HomeFragment.this.career = career;

                            // Resetting here makes the later addAdapterItem(INITIAL) always
                            // rebuild, so every refresh returns to the first tab.
                            HomeFragment.this.currentTab = TabIndex.NORMAL;

                            // The feedback view lives in the host activity's layout; its listener
                            // reads the field at click time, so it uses the latest career's name.
                            View feedback = getActivity().findViewById(R.id.feedback);

                            feedback.setVisibility(View.VISIBLE);
                            feedback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    FeedbackActivity.startActivity(getActivity(), HomeFragment.this.career.getName());
                                }
                            });

                            // Clearing first keeps a refresh from stacking a second header and tab
                            // item onto the old list.
                            getAdapter().clearItems();

                            headerItem = new HeaderItem(HomeFragment.this, career, tagSummary);
                            setHeadItem(headerItem);
                            getAdapter().addItem(headerItem);

                            // LinkedHashMap keeps insertion order, so the glance button comes
                            // before the dig-up button in both the tab item and the bar.
                            LinkedHashMap<Integer, View.OnClickListener> tabs = new LinkedHashMap<Integer, View.OnClickListener>();

                            tabs.put(R.string.career_glance, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addAdapterItem(TabIndex.INITIAL);
                                }
                            });
                            tabs.put(R.string.career_dig_up, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addAdapterItem(TabIndex.RESEARCH);
                                }
                            });
                            // Counted before the tab item is added, so here it is 1, only the
                            // header.
                            recordingItemCount = getAdapter().getItems().size();
                            tabItem = new CardTabItem(HomeFragment.this, tabs);
                            getAdapter().addItem(tabItem);
                            removeCount = getAdapter().getItems().size();
                            addAdapterItem(TabIndex.INITIAL);
                            // The bar mirrors the same buttons and highlights currentKey, which
                            // the INITIAL build above has just set.
                            setLayoutBarData(HomeFragment.this, tabs, currentKey);
                        }
                    }
                });

        unsubscribeWhenStopped(subscription);
    }

    /**
     * Repeated taps on the tab already shown return at once without touching the list.
     */
    private void addAdapterItem(TabIndex index) {
        if (currentTab != index) {
            currentTab = index;
            // Drops every item from removeCount on, leaving the header and tab item in place.
            onChangeTabIndex(removeCount);

            switch (index) {
                case NORMAL:
                    break;
                case INITIAL:
                    currentKey = R.string.career_glance;
                    // Each section is added only when its data is present, so an empty
                    // introduction or requirement adds neither a title nor a body.
                    final String description = career.getIntroduction();
                    if (!TextUtils.isEmpty(description)) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_brief_introduction, false));
                        getAdapter().addItem(new IntroMoreItem(this, description, 5));
                    }

                    final String requirement = career.getPositionRequirement();
                    if (!TextUtils.isEmpty(requirement)) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_position_requirement, false));
                        getAdapter().addItem(new IntroMoreItem(this, requirement.trim(), 5));
                    }

                    final ArrayList<Float> distributions = career.getDegreeDistribution();
                    // The degree pie chart and the majors list need a non-empty list; most later
                    // sections check only for null, so an empty list still adds its title.
                    if (distributions != null && distributions.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_degree_distribution, R.dimen.space_30, R.dimen.space_7));
                        getAdapter().addItem(new PieChartItem(this, distributions));
                    }

                    final List<FieldOfStudyExtra> fields = career.getFieldOfStudies();
                    if (fields != null && fields.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_relevant_majors, R.dimen.space_30, R.dimen.space_7));
                        getAdapter().addItem(new OpportunityMatchedMajorItem(this, fields, com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE));
                    }


                    String intermediate = career.getIntermediate();
                    String junior = career.getJunior();
                    String senior = career.getSenior();

                    final boolean noJunior = TextUtils.isEmpty(junior);
                    final boolean noIntermediate = TextUtils.isEmpty(intermediate);
                    final boolean noSenior = TextUtils.isEmpty(senior);

                    // One heading covers up to three level rows, added as entry, mid and senior
                    // whatever order the getters ran in.
                    if (!noIntermediate || !noJunior || !noSenior) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_position_examples, R.dimen.space_30, 0));
                    }

                    if (!noJunior) {
                        getAdapter().addItem(new OverviewItem(this, R.string.career_entry_level, junior, false));
                    }

                    if (!noIntermediate) {
                        getAdapter().addItem(new OverviewItem(this, R.string.career_mid_level, intermediate, false));
                    }

                    if (!noSenior) {
                        getAdapter().addItem(new OverviewItem(this, R.string.career_senior, senior, false));
                    }

                    // This spacer is added even when no level rows were added.
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));

                    final ArrayList<Integer> recent = career.getAnnualSalaryAfterGraduation();
                    final ArrayList<Integer> five = career.getPathRecent5yearSalary();
                    // The salary block is added when either list is present, so the other item may
                    // be given null.
                    if (recent != null || five != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_salary, R.dimen.space_30, R.dimen.space_19));
                        getAdapter().addItem(new LineChartItem(this, recent, getResources().getString(R.string.career_salary_after_bachelor)));
                        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_22, R.color.white));
                        getAdapter().addItem(new PopularJobs(this, five, getResources().getString(R.string.career_recent_5_year)));
                        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                    }

                    final List<CareerExtra> relevantCareers = career.getRelevantCareer();
                    final List<InstituteExtra> companies = career.getRelevantCompany();
                    final Map<String, String> questionMap = career.getRelevantQuestionAnswer();

                    // Relevant careers, companies and Q&A are checked only for null before their
                    // title and list are added.
                    if (relevantCareers != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_relevant_careers, R.dimen.space_30, R.dimen.space_7));
                        getAdapter().addItem(new MatchedCareerItem(this, relevantCareers));
                    }

                    if (companies != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_company_examples, R.dimen.space_30, R.dimen.space_10));
                        getAdapter().addItem(new CompanyListItem(HomeFragment.this, companies, 5));
                    }
                    if (questionMap != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_interpretation, R.dimen.space_30, R.dimen.space_5));
                        getAdapter().addItem(new JumpListItem(HomeFragment.this, questionMap, 5, JumpListItem.JumpTab.QA));
                    }

                    break;

                case RESEARCH:
                    currentKey = R.string.career_dig_up;

                    // The cycle needs a non-empty map; the item fetches it from the getter again
                    // rather than reusing the local.
                    LinkedHashMap<String, String> cycle = career.getCareerCycle();
                    if (cycle != null && cycle.size() > 0) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_cycle, R.dimen.space_30, R.dimen.space_8));
                        getAdapter().addItem(new CareerCycleListItem(HomeFragment.this, career.getCareerCycle(), 2));
                    }

                    // Tasks, abilities, certifications, courses, books, skills and paragons each
                    // add a title and a list only when their getter returns non-null.
                    List<Career.InfoTask> task = career.getInfoTask();
                    if (task != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_tasks, R.dimen.space_30, R.dimen.space_7));
                        getAdapter().addItem(new TaskListItem(HomeFragment.this, task, 2));
                    }
                    List<Career.InfoRelevantAbilities> abilities = career.getAbilities();
                    if (abilities != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_abilities, R.dimen.space_30, R.dimen.space_7));
                        getAdapter().addItem(new AbilitiesListItem(HomeFragment.this, abilities, 2));
                    }
                    List<NameDescription> qualifications = career.getCertifications();
                    if (qualifications != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_certifications, R.dimen.space_30, R.dimen.space_7));
                        getAdapter().addItem(new NameDescriptionListItem(HomeFragment.this, qualifications, true, 2, true));
                    }

                    Map<String, String> coursesMap = career.getCourseCore();
                    if (coursesMap != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_courses, R.dimen.space_30, R.dimen.space_5));
                        getAdapter().addItem(new JumpListItem(HomeFragment.this, coursesMap, 4, JumpListItem.JumpTab.COURSE));
                    }

                    List<Book> books = career.getBooks();
                    if (books != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_books, false));
                        getAdapter().addItem(new BookListItem(HomeFragment.this, books));
                    }

                    List<NameDescription> skills = career.getSkills();
                    if (skills != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_skills, R.dimen.space_30, R.dimen.space_19));
                        getAdapter().addItem(new NameDescriptionListItem(HomeFragment.this, skills, false, 2, false));
                    }

                    List<Person> paragons = career.getParagons();
                    if (paragons != null) {
                        getAdapter().addItem(new GroupTitle(this, R.string.career_paragons, R.dimen.space_30, R.dimen.space_10));
                        getAdapter().addItem(new ParagonsListItem(HomeFragment.this, paragons, 2));
                    }
                    break;
            }
            // Keeps the tab item and the bar highlight in step with the tab just built.
            tabItem.setOnSelected(currentKey);
            setLayoutBarUpdate(HomeFragment.this, currentKey);
            // A trailing spacer follows every tab's content.
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white));
            // Ends the pull-to-refresh state, which onRefreshStarted began.
            onRefreshComplete(null);
            this.updateFixed();
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View root) {
        // load is empty because the content comes from loadCareerTag, not from the adapter.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        super.onRefreshStarted();
        // The career must already be set by onUpdateCareer, since its key is read here to refetch.
        loadCareerTag(career.getKey(), career);
    }

    @Override
    public void onUpdateCareer(CareerExtra career) {
        super.onUpdateCareer(career);
        // The entry point where HomeActivity delivers the fetched career; it starts the tag fetch
        // that builds the list.
        loadCareerTag(career.getKey(), career);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the header item to the base class's tab bar pinning; it is null if the view
        // exists before any career has arrived.
        tabBarRollingFixed(view, headerItem);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Sends the tracking event each time the page becomes visible, including repeat visits
            // from the pager.
            Utils.sendTrackerByEvent("career_content");
        }
    }
}
