/*
 * Gives list screens built on DeckFragment a tab bar that pins once the list scrolls far enough,
 * cascading pop-up filter menus, search-history rows, debounced search delivery, checklist marks
 * on program rows, and paged loading of opportunities that holds back expired ones. Every pop-up
 * is kept in the single popWindow field and is closed through disappearPopWindow, which also
 * resets the spinner arrow and colours. Two-column menus show a group list first, and a group
 * click opens the detail list beside it in the same inflated view. onCreateView resets the
 * per-view state and records the anchor view and screen height, so the pop-ups depend on it having
 * run. tabBarRollingFixed must bind the bar views before updateFixed or the setLayoutBar methods
 * are used.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.api.models.Checklist;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.api.models.Thread.IDRef;
import com.dorratec.android.dorratec.api.models.Thread.Ref;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.models.SearchCategoryExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.FieldOfStudyAdapter;
import com.dorratec.android.dorratec.ui.adapter.SimpleAdapter;
import com.dorratec.android.dorratec.ui.course_cores.SearchCategoriesItem;
import com.dorratec.android.dorratec.ui.field_of_study.DBContent;
import com.dorratec.android.dorratec.ui.programs.CheckForOutdatedItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;
import com.dorratec.android.dorratec.ui.programs.ProgramsItem;
import com.dorratec.android.dorratec.ui.search.ClearTitle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;

/**
 * Abstract base whose pop-ups, history rows and paging helpers all write into the adapter and list
 * that DeckFragment provides.
 */
public abstract class DataFragment extends DeckFragment {

    /**
     * Row the sticky tab bar is tied to; while it is null the scroll listener returns early and
     * leaves the bars untouched.
     */
    private Item headItem;
    /**
     * Tab bar that floats over the list; it is bound by tabBarRollingFixed and stays null until
     * that call.
     */
    private TabLayout showLayout;
    private LinearLayout layoutBarRoot;
    /**
     * The one open pop-up; each show method overwrites it, and disappearPopWindow dismisses it and
     * sets it back to null.
     */
    private PopupWindow popWindow;
    /**
     * Default anchor handed to Utils.showPopWindow; onCreateView looks it up in the activity and
     * setGroupSpinner can replace it.
     */
    private View groupSpinner;
    /**
     * Second-level major currently chosen; the detail list highlights it, and a click that picks
     * an equal entry fires no callback.
     */
    private FieldOfStudyExtra detailMajors;

    /**
     * Opportunity rows keyed by program id; loadChecklist looks rows up here to mark the ones
     * already on the checklist.
     */
    protected HashMap<String, OpportunitiesItem> opportunitiesMap = new HashMap<>();
    protected HashMap<String, ProgramsItem> programsMap = new HashMap<>();

    /**
     * First-level entry currently chosen; its category is the key used to fetch children from
     * fieldOfStudies.
     */
    private FieldOfStudyExtra groupMajors;
    /**
     * Majors map from the latest showMajorsPopWindow call, read later when the detail column is
     * built.
     */
    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();
    /**
     * Number of programs handed to onAddItem by the last addOpportunity call; the load-expired row
     * adds it to the cursor to get the next offset.
     */
    private int addIndex = 0;
    /**
     * Once set by the load-expired row, addOpportunity stops breaking off at expired programs.
     */
    protected boolean isLoadingExpired = false;
    /**
     * True while the first visible row is at or past recordingItemCount, which means the tab bar
     * is pinned.
     */
    private boolean isLocate = false;
    /**
     * List position where the tab bar pins; updateFixed also scrolls back to this position.
     */
    public int recordingItemCount;
    private int screenHeight = 0;
    /**
     * Callbacks from the latest search call; the handler calls whichever one matches the message.
     */
    private Action0 action0;
    private Action1<String> action1;
    /**
     * Created on the looper of the thread that builds the fragment, so search results are
     * delivered on that thread in order.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // search leaves obj unset for a null or empty query, so an empty search is routed to
            // action0 and any text goes to action1.
            if (msg.obj == null) {
                action0.call();
            } else {
                String query = msg.obj.toString();
                action1.call(query);
            }
        }
    };


    /**
     * Both fields get the same entry so the group column and the detail column open with the same
     * selection.
     */
    protected void setFieldOfStudy(FieldOfStudyExtra selectedField) {
        detailMajors = selectedField;
        groupMajors = selectedField;
    }

    protected void setGroupSpinner(View spinner) {
        groupSpinner = spinner;
    }

    /**
     * Acts only when the bar is pinned: the list jumps to recordingItemCount and both bars are
     * hidden until the next onScroll sets them again.
     */
    public void updateFixed() {
        if (isLocate) {
            getListView().setSelection(recordingItemCount);
            showLayout.setVisibility(View.GONE);
            layoutBarRoot.setVisibility(View.GONE);
        }
    }

    public void setHeadItem(Item headItem) {
        this.headItem = headItem;
    }

    /**
     * Hook that history rows call with a null enhance argument; it does nothing here, so
     * subclasses override it to run the search.
     */
    protected void onSearch(String query, String queryEnhance) {
    }

    /**
     * Replaces any scroll listener already on the list; root must contain both bar ids, or later
     * visibility calls fail on null views.
     */
    public void tabBarRollingFixed(View root, Item headItem) {
        this.headItem = headItem;

        showLayout = (TabLayout) root.findViewById(R.id.layout_tab_bar);
        layoutBarRoot = (LinearLayout) root.findViewById(R.id.layout_bar);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (DataFragment.this.headItem == null || getListView() == null) {
                    return;
                }

                // Example: with recordingItemCount 3, a first visible row of 3 or more shows both
                // bars and sets isLocate, and a first visible row of 2 hides them.
                if (firstVisibleItem >= recordingItemCount) {
                    showLayout.setVisibility(View.VISIBLE);
                    layoutBarRoot.setVisibility(View.VISIBLE);
                    isLocate = true;
                } else {
                    showLayout.setVisibility(View.GONE);
                    layoutBarRoot.setVisibility(View.GONE);
                    isLocate = false;
                }
            }
        });
    }

    /**
     * Needs showLayout to have been bound by tabBarRollingFixed.
     */
    public void setLayoutBarUpdate(Fragment fragment, Integer layoutBar) {
        showLayout.updateView(fragment, layoutBar);
    }

    public void setLayoutBarData(Fragment fragment,
                                 LinkedHashMap<Integer, View.OnClickListener> tabBars, Integer tabBar) {
        showLayout.setData(fragment, tabBars, tabBar);
    }

    /**
     * Keeps the first index rows and removes the rest in one call; for example, 10 rows and index
     * 4 remove rows 4 to 9. An index at or past the count changes nothing.
     */
    public void onChangeTabIndex(int index) {
        if (getAdapter().getCount() > index) {
            List<Item> mItem = new ArrayList<>();
            for (int i = index; i < getAdapter().getItems().size(); i++) {
                mItem.add((Item) getAdapter().getItem(i));
            }

            getAdapter().removeItem(mItem);
        }
    }

    /**
     * Single-column menu whose clicks leave the pop-up open, so onCall decides whether to open a
     * detail column or close it. The initial callback runs only when isCall is set and the index
     * that setDataList returns for stringArray is above zero, so a preselection at index 0 fires
     * nothing.
     */
    protected void showKindPopWindow(final Action3<View, String, ListView> onCall, int arrayResId,
                                     final TextView spinner, final TextView text, String stringArray, boolean isCall,
                                     final boolean isChangeColor) {
        final View popView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_spinner, null);
        // The dismiss callback resets the arrow and restores colours only when isChangeColor was
        // set, matching how initPopView coloured them.
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(spinner, text, isChangeColor);
            }
        }, groupSpinner, R.style.popupAlphaAnimation, screenHeight);
        final ListView mListView = initPopView(spinner, text, popView, isChangeColor);

        final SimpleAdapter adapter = new SimpleAdapter(this);
        int index = adapter.setDataList(arrayResId, stringArray);
        if (index > 0 && isCall) {
            // Prefixing with an empty string turns the adapter item into text and avoids a cast.
            onCall.call(popView, "" + adapter.getItem(index), mListView);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectString = "" + adapter.getItem(position);
                adapter.setSelectedPosition(position);
                onCall.call(popView, selectString, mListView);
            }
        });
    }

    /**
     * Fills the right-hand detail list for the chosen group and narrows the group list to make
     * room for it.
     */
    private void showOpportunityDetailPopWindow(ListView listView, final View popView,
                                                final Action2<String, String> onCall, final TextView spinner,
                                                final TextView text, String kind, String selectType, final String selectKind) {
        ListView mListView = (ListView) popView.findViewById(R.id.detail_list);
        changeGroupList(listView);
        mListView.setVisibility(View.VISIBLE);
        final SimpleAdapter adapter = new SimpleAdapter(this);
        adapter.layoutId = R.layout.fragment_spinner_center_item;
        // kind is the group of the current selection and selectType is the group being shown, so
        // selectKind is highlighted only inside its own group.
        boolean isSelected = (kind != null && selectType != null && kind.equals(selectType));
        adapter.setDataList(
                ProgramExtra.getTwoKindArray(getActivity(), selectType), selectKind, isSelected);
        mListView.setAdapter(adapter);
        final boolean finalIsSelected = isSelected;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectString = "" + adapter.getItem(position);
                disappearPopWindow(spinner, text, true);
                // Example: with the current choice being group A, kind x, clicking x under A only
                // closes the pop-up, while clicking x under B calls onCall with B and x.
                if (!finalIsSelected || selectKind == null || !selectKind.equals(selectString)) {
                    onCall.call(selectType, selectString);
                }
            }
        });
    }

    /**
     * Uses groupSpinner as the view that fixes the pop-up position.
     */
    public void showOpportunityPopWindow(final Action2<String, String> onCall, int arrayResId,
                                         final TextView spinner,
                                         final TextView text, String stringArray, String stringCall) {
        showOpportunityPopWindow(onCall, arrayResId, spinner, text, stringArray, stringCall, groupSpinner);
    }

    /**
     * Two-column opportunity menu; stringArray is the current group and stringCall the current
     * kind.
     */
    public void showOpportunityPopWindow(final Action2<String, String> onCall, int arrayResId,
                                         final TextView spinner,
                                         final TextView text, String stringArray, String stringCall, View fixHeight) {
        final View popView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_spinner, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(spinner, text, true);
            }
        }, fixHeight, R.style.popupAlphaAnimation, screenHeight);
        final ListView mListView = initPopView(spinner, text, popView, true);

        final SimpleAdapter adapter = new SimpleAdapter(this);
        int index = adapter.setDataList(arrayResId, stringArray);
        // An index of 0 counts here, so any found group opens its detail column at once, unlike
        // showKindPopWindow, which needs an index above 0.
        if (index >= 0) {
            showOpportunityDetailPopWindow(mListView, popView, onCall, spinner, text, stringArray,
                    "" + adapter.getItem(index), stringCall);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectString = "" + adapter.getItem(position);
                adapter.setSelectedPosition(position);
                showOpportunityDetailPopWindow(mListView, popView, onCall, spinner, text, stringArray,
                        selectString, stringCall);
            }
        });
    }

    /**
     * Fills the detail column like showOpportunityDetailPopWindow but leaves the pop-up open, and
     * onCall receives whether the group shown is the current one.
     */
    protected void showKindDetailPopWindow(ListView listView, final View popView,
                                           final int arrayResId, final Action3<Boolean, String, String> onCall, final String selectType,
                                           final String stringArray, String stringCall) {
        ListView mListView = (ListView) popView.findViewById(R.id.detail_list);
        changeGroupList(listView);
        popView.findViewById(R.id.detail_list).setVisibility(View.VISIBLE);
        final SimpleAdapter adapter = new SimpleAdapter(this);
        adapter.layoutId = R.layout.fragment_spinner_center_item;
        // True only when the group being shown equals the current group, stringArray; the adapter
        // uses it to decide whether to mark stringCall.
        final boolean isSelected = (selectType != null && stringArray != null && selectType
                .equals(stringArray));
        adapter.setDataList(arrayResId, stringCall, isSelected);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectString = "" + adapter.getItem(position);
                onCall.call(isSelected, stringArray, selectString);
            }
        });
    }

    /**
     * onCall receives the group choice together with the group list and the pop-up view, so it can
     * go on to showRanksFilterDetailPopWindow.
     */
    public void showRanksFilterPopWindow(final Action3<String, ListView, View> onCall,
                                         int arrayResId,
                                         final TextView spinner,
                                         final TextView text, String stringArray, boolean isCall) {
        final View popView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_spinner, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                // isCall controls both the red colouring at open time and the colour reset on
                // dismiss.
                disappearPopWindow(spinner, text, isCall);
            }
        }, groupSpinner, R.style.popupAlphaAnimation, screenHeight);
        final ListView mListView = initPopView(spinner, text, popView, isCall);

        final SimpleAdapter adapter = new SimpleAdapter(this);
        int index = adapter.setDataList(arrayResId, stringArray);
        // As in showKindPopWindow, a preselected index of 0 does not fire onCall.
        if (index > 0) {
            onCall.call("" + adapter.getItem(index), mListView, popView);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectString = "" + adapter.getItem(position);
                adapter.setSelectedPosition(position);
                onCall.call(selectString, mListView, popView);
            }
        });
    }

    /**
     * Detail column filled from a plain string list; stringCall is passed to the adapter along
     * with the list.
     */
    public void showRanksFilterDetailPopWindow(ListView listView, final View popView,
                                               final Action1<String> onCall, final List<String> countryList,
                                               final TextView spinner, final TextView text, String stringCall) {
        ListView mListView = (ListView) popView.findViewById(R.id.detail_list);
        changeGroupList(listView);
        mListView.setVisibility(View.VISIBLE);
        final SimpleAdapter adapter = new SimpleAdapter(this);
        adapter.layoutId = R.layout.fragment_spinner_center_item;
        adapter.setDataListString(countryList, stringCall);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectString = "" + adapter.getItem(position);
                // Closes and then always calls onCall, even when the chosen entry is the current
                // one.
                disappearPopWindow(spinner, text, true);
                onCall.call(selectString);
            }
        });
    }

    /**
     * Passes its flags on shifted by one place: isLevel becomes isCall, isDegree becomes isLevel
     * and isCategory becomes isDegree, and the detail header row is turned off.
     */
    public void showMajorsPopWindow(final Action1<FieldOfStudyExtra> onCall,
                                    final Map<String, List<FieldOfStudyExtra>> majors, final TextView spinner,
                                    final TextView text, View fixHeight, boolean isLevel, boolean isDegree,
                                    boolean isCategory) {
        showMajorsPopWindow(onCall, majors, spinner, text, fixHeight, isLevel,
                isDegree, isCategory, false);
    }

    public void showMajorsPopWindow(Action1<FieldOfStudyExtra> onCall,
                                    Map<String, List<FieldOfStudyExtra>> majors, TextView spinner, TextView text,
                                    boolean isCall) {
        // Calls with isLevel and isDegree set to false.
        showMajorsPopWindow(onCall, majors, spinner, text, isCall, false, false);
    }

    public void showMajorsPopWindow(Action1<FieldOfStudyExtra> onCall,
                                    Map<String, List<FieldOfStudyExtra>> majors, TextView spinner, TextView text,
                                    boolean isCall, boolean isLevel, boolean isDegree) {
        // This reaches the overload above, which shifts the flags back again, so isCall, isLevel
        // and isDegree arrive unchanged, with groupSpinner as the anchor and no detail header row.
        showMajorsPopWindow(onCall, majors, spinner, text, groupSpinner, isCall, isLevel,
                isDegree);
    }

    /**
     * Main majors menu. The left column is the flattened list from getMajorsDataList. An entry
     * whose getOtherTitleId() is 0 opens the detail column, and any other entry is picked
     * directly.
     */
    public void showMajorsPopWindow(final Action1<FieldOfStudyExtra> onCall,
                                    Map<String, List<FieldOfStudyExtra>> majors, final TextView spinner,
                                    final TextView text, View groupSpinner, boolean isCall, boolean isLevel,
                                    boolean isDegree, boolean isShowDetailPoPWindow) {
        // Saved so that showMajorDetailPopWindow can look up the children of the chosen category
        // after this method has returned.
        this.fieldOfStudies = majors;
        final View popView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_spinner, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(spinner, text, true);
            }
        }, groupSpinner, R.style.popupAlphaAnimation, screenHeight);
        final ListView mListView = initPopView(spinner, text, popView, true);

        final List<FieldOfStudyExtra> mItem = FieldOfStudyExtra
                .getMajorsDataList(majors, isCall, isLevel, isDegree);
        final FieldOfStudyAdapter adapter = new FieldOfStudyAdapter(this, true, isDegree);
        int index = adapter.setDataList(mItem, groupMajors);
        // Reopening on a group that has children shows its detail column straight away; a
        // preselected direct entry leaves only the left column.
        if (index >= 0 && mItem.get(index).getOtherTitleId() == 0) {
            groupMajors = mItem.get(index);
            showMajorDetailPopWindow(mListView, popView, onCall, spinner, text, isShowDetailPoPWindow);

        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FieldOfStudyExtra item = mItem.get(position);
                if (item.getOtherTitleId() != 0) {
                    disappearPopWindow(spinner, text, true);
                    // This compares references, so a different object with the same data still
                    // fires onCall; detailMajors is cleared because a direct entry has no detail
                    // choice.
                    if (groupMajors != item) {
                        detailMajors = null;
                        groupMajors = item;
                        onCall.call(groupMajors);
                    }
                } else {
                    // groupMajors must be set before showMajorDetailPopWindow runs, because that
                    // method reads its category.
                    groupMajors = item;
                    adapter.setSelectedPosition(position);
                    showMajorDetailPopWindow(mListView, popView, onCall, spinner, text, isShowDetailPoPWindow);
                }
            }
        });
    }

    /**
     * Tints the group list and narrows it to spinner_width so the detail list fits beside it; the
     * list's layout params must be LinearLayout params or the cast fails.
     */
    private void changeGroupList(ListView listView) {
        listView.setBackgroundColor(getResources().getColor(R.color.spinner_selected_color));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.spinner_width);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Builds the right-hand column from fieldOfStudies under groupMajors' category. With
     * isShowDetailPoPWindow set, the first row is a new entry with only the category filled in.
     */
    private void showMajorDetailPopWindow(ListView listView, final View popView,
                                          final Action1<FieldOfStudyExtra> onCall,
                                          final TextView spinner,
                                          final TextView text, boolean isShowDetailPoPWindow) {
        final ListView mListView = (ListView) popView.findViewById(R.id.detail_list);
        changeGroupList(listView);
        mListView.setVisibility(View.VISIBLE);

        final List<FieldOfStudyExtra> mItem = new ArrayList<>();
        if (isShowDetailPoPWindow) {
            final FieldOfStudyExtra groupItem = new FieldOfStudyExtra();
            groupItem.setCategory(groupMajors.getCategory());
            mItem.add(groupItem);
        }
        // The children come from the map saved by showMajorsPopWindow, so that method must have
        // run with a map that holds this category.
        mItem.addAll(fieldOfStudies.get(groupMajors.getCategory()));
        final FieldOfStudyAdapter adapter = new FieldOfStudyAdapter(this, false, false);
        adapter.layoutId = R.layout.fragment_spinner_center_item;
        adapter.setDataList(mItem, detailMajors);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FieldOfStudyExtra selectItem = mItem.get(position);
                disappearPopWindow(spinner, text, true);
                // Uses equals here rather than reference comparison, so choosing an equal entry
                // again only closes the pop-up.
                if (detailMajors == null || !detailMajors.equals(selectItem)) {
                    detailMajors = selectItem;
                    onCall.call(detailMajors);
                }
            }
        });
    }

    /**
     * Forwards with groupSpinner as the view that fixes the position.
     */
    public void showSimplePopWindow(final Action1<String> onCall, int arrayby,
                                    final TextView spinner, final TextView text, String stringArray, boolean isCall) {
        showSimplePopWindow(onCall, arrayby, spinner, text, stringArray, groupSpinner, isCall);
    }

    /**
     * One-column menu where a click always closes the pop-up. isCall controls the colouring on
     * both open and close.
     */
    public void showSimplePopWindow(final Action1<String> onCall, int arrayResId,
                                    final TextView spinner,
                                    final TextView text, String stringArray, View fixHeight, boolean isCall) {
        final View popView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_spinner, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(spinner, text, isCall);
            }
        }, fixHeight, R.style.popupAlphaAnimation, screenHeight);
        final ListView mListView = initPopView(spinner, text, popView, isCall);

        final SimpleAdapter adapter = new SimpleAdapter(this);
        adapter.setDataList(arrayResId, stringArray);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String select = "" + adapter.getItem(position);
                disappearPopWindow(spinner, text, isCall);
                // stringArray is the current value: picking it again fires nothing, and a null
                // current value lets every pick through.
                if (stringArray == null || !stringArray.equals(select)) {
                    onCall.call(select);
                }
            }
        });
    }

    /**
     * Empty hooks for subclasses that react to course-core, career or field-of-study choices.
     */
    public void onUpdateCourseCore(CourseCoreExtra selectCourse) {

    }

    public void onUpdateCareer(CareerExtra selectCareer) {

    }

    public void onUpdateFieldOfStudy(FieldOfStudyExtra selectMajors) {

    }

    /**
     * Turns the spinner glyph to the up resource and, when isCall is set, colours both labels red;
     * it returns the left-hand list from the inflated pop-up.
     */
    private ListView initPopView(TextView spinner, TextView text, View popView, boolean isCall) {
        ListView mListView = (ListView) popView.findViewById(R.id.list);
        spinner.setText(R.string.fa_angle_up);
        if (isCall) {
            spinner.setTextColor(getResources().getColor(R.color.red));
            text.setTextColor(getResources().getColor(R.color.red));
        }
        return mListView;
    }

    /**
     * Reference-book menu. It always uses the red colouring, and a pick updates the title text
     * before it runs onSearch.
     */
    public void showReferenceBookPopWindow(final String selectKind,
                                           HashMap<String, LinkedHashMap<String, IDRef>> referenceBookInfo,
                                           final Action1<String> onSearch,
                                           final TextView spinner,
                                           final TextView text, View fixHeight,
                                           final boolean isDomestic,
                                           final TagSummaryExtra tagSummaryExtra) {
        final View popView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_spinner, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(spinner, text, true);
            }
        }, fixHeight, R.style.popupAlphaAnimation, screenHeight);
        spinner.setText(R.string.fa_angle_up);
        text.setTextColor(getResources().getColor(R.color.red));
        spinner.setTextColor(getResources().getColor(R.color.red));
        final ListView mListView = (ListView) popView.findViewById(R.id.list);
        final SimpleAdapter adapter = new SimpleAdapter(this, true);
        adapter.setDataList(referenceBookInfo, selectKind, isDomestic, tagSummaryExtra);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectString = "" + adapter.getItem(position);
                // Choosing the current kind again only closes the pop-up, without touching the
                // title or searching.
                if (selectKind != null && selectKind.equals(selectString)) {
                    disappearPopWindow(spinner, text, true);
                } else {
                    // The label shows the title that tagSummaryExtra gives for the new kind, and
                    // it is set before onSearch runs.
                    text.setText(tagSummaryExtra
                            .getReferenceBookTitle(selectString, isDomestic, DataFragment.this));
                    onSearch.call(selectString);
                    disappearPopWindow(spinner, text, true);
                }
            }
        });
    }

    /**
     * Shows a bottom sheet with the rows of arrayResId and calls back with the position clicked.
     * It passes nulls and false to disappearPopWindow because it has no spinner to reset.
     */
    public void showPopWindow(int arrayResId, final Action1<Integer> call) {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.fragment_commits, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(null, null, false);
            }
        }, null, R.style.popupBottomAnimation, screenHeight);
        // Placed at the bottom centre of the activity's content view, not under an anchor.
        popWindow.showAtLocation((View) getActivity().findViewById(R.id.content),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listView = (ListView) popView.findViewById(R.id.list);
        listView.setAdapter(ArrayAdapter.createFromResource(getActivity(), arrayResId,
                R.layout.fragment_commits_item));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes before the callback so that a callback which opens a new pop-up is not
                // affected by this dismissal.
                disappearPopWindow(null, null, false);
                call.call(position);
            }
        });
    }

    /**
     * Resets the arrow when a spinner is given, restores level_2_color when isCall is set, and
     * returns true only if it actually dismissed a showing pop-up.
     */
    public boolean disappearPopWindow(TextView spinner, TextView text, boolean isCall) {
        boolean isDisappear = false;
        if (spinner != null) {
            spinner.setText(R.string.fa_angle_down);
        }
        // Callers that pass isCall true also pass non-null spinner and text views.
        if (isCall) {
            spinner.setTextColor(getResources().getColor(R.color.level_2_color));
            text.setTextColor(getResources().getColor(R.color.level_2_color));
        }
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            isDisappear = true;
            // Clearing the field makes a second call find nothing to dismiss, and such a call
            // returns false.
            popWindow = null;
        }
        return isDisappear;
    }

    /**
     * Fills the adapter from the search history stored under key. It does nothing once the
     * fragment is detached.
     */
    public void showHistory(Fragment fragment, final String key, boolean isClear,
                            Action0 onRefresh, final Action0 onEmptyAdapter) {
        if (!isAdded()) {
            return;
        }
        final List<String> mQuery = Utils.getSearchHistory(key);
        // When a location can be read, an empty history does not bring up the tip card, and
        // onRefresh then runs with no history rows added.
        boolean isLocate = Utils.isCanGetLocation(fragment.getActivity());
        if (isClear) {
            getAdapter().clearItems();
        }
        if (mQuery.size() == 0 && !isLocate) {
            // With no history and no location, the list shows only the search tip card and the
            // refresh ends.
            getAdapter().addItem(new CardEmptyItem(fragment, R.drawable.tip_search,
                    R.string.tip_search));
            onRefreshComplete();
        } else {
            if (mQuery.size() > 0) {
                getAdapter().addItem(new ClearTitle(fragment, new Action0() {
                    @Override
                    public void call() {
                        // Clears both the stored history and every adapter row, then lets
                        // onEmptyAdapter rebuild the list.
                        Utils.clearSearchHistory(key);
                        getAdapter().clearItems();
                        onEmptyAdapter.call();
                    }
                }));
                for (final String query : mQuery) {
                    // Empty history entries are skipped, so the clear title can be the only row.
                    if (!TextUtils.isEmpty(query)) {
                        getAdapter().addItem(new SearchItem(fragment, query, new Action0() {
                            @Override
                            public void call() {
                                ((BaseActivity) getActivity()).setSearchQAQuery(query);
                                onSearch(query, null);
                            }
                        }));
                    }
                }
            }
            // A caller-supplied onRefresh takes over finishing the refresh, so it can add rows of
            // its own first.
            if (onRefresh != null) {
                onRefresh.call();
            } else {
                onRefreshComplete();
            }
        }
    }

    /**
     * Same history rows, but the categories row is always added last, even with no history, and
     * clearing leaves only a new categories row.
     */
    public void showHistoryByHot(Fragment fragment, final String key, boolean isClear,
                                 List<SearchCategoryExtra> category, int positionId) {
        if (!isAdded()) {
            return;
        }
        final List<String> mQuery = Utils.getSearchHistory(key);
        if (isClear) {
            getAdapter().clearItems();
        }
        if (mQuery.size() > 0) {
            getAdapter().addItem(new ClearTitle(DataFragment.this, new Action0() {
                @Override
                public void call() {
                    Utils.clearSearchHistory(key);
                    getAdapter().clearItems();
                    getAdapter().addItem(
                            new SearchCategoriesItem(fragment, category, positionId));
                    onRefreshComplete();
                }
            }));
            for (final String query : mQuery) {
                if (!TextUtils.isEmpty(query)) {
                    getAdapter().addItem(new SearchItem(fragment, query, new Action0() {
                        @Override
                        public void call() {
                            ((BaseActivity) getActivity()).setSearchQAQuery(query);
                            onSearch(query, null);
                        }
                    }));
                }
            }
        }
        getAdapter().addItem(new SearchCategoriesItem(fragment, category, positionId));
        onRefreshComplete();
    }

    /**
     * Appends history rows without clearing the adapter or ending the refresh; nothing is added
     * when the history is empty.
     */
    public void showHistoryByGlobalSearch(Fragment fragment, final String key, final Action0 onEmptyAdapter) {
        if (!isAdded()) {
            return;
        }
        final List<String> mQuery = Utils.getSearchHistory(key);
        if (mQuery.size() > 0) {
            getAdapter().addItem(new ClearTitle(DataFragment.this, new Action0() {
                @Override
                public void call() {
                    Utils.clearSearchHistory(key);
                    getAdapter().clearItems();
                    onEmptyAdapter.call();
                }
            }));
            for (final String query : mQuery) {
                if (!TextUtils.isEmpty(query)) {
                    getAdapter().addItem(new SearchItem(fragment, query, new Action0() {
                        @Override
                        public void call() {
                            ((BaseActivity) getActivity()).setSearchQAQuery(query);
                            onSearch(query, null);
                        }
                    }));
                }
            }
        }
    }

    public void search(final BaseActivity activity, String enhanceSearch,
                       final Action0 onEmptySearch, final Action1<String> onSearch, String oldQuery) {
        // Defaults isAddQueryToHistory to false.
        search(activity, enhanceSearch, onEmptySearch, onSearch,oldQuery, false);
    }

    /**
     * The callbacks are stored in fields, so a later search call replaces them for any result
     * still waiting in the handler.
     */
    public void search(final BaseActivity activity, String enhanceSearch, final Action0 onEmptySearch,
                       final Action1<String> onSearch,String oldQuery, boolean isAddQueryToHistory) {
        this.action0 = onEmptySearch;
        this.action1 = onSearch;
        activity.onSearchQA(enhanceSearch, oldQuery, new Action1<String>() {
            @Override
            public void call(String s) {
                // Drops any result that has not been handled yet, so when several arrive together
                // only the newest one reaches the callbacks.
                handler.removeMessages(0);
                Message message = new Message();
                if (!TextUtils.isEmpty(s)) {
                    message.obj = s;
                }
                message.what = 0;
                handler.sendMessage(message);
            }
        }, isAddQueryToHistory);
    }

    public void loadChecklist() {
        // Loads the checklists once; the subscription is tied to the fragment's stop so a late
        // result is dropped.
        unsubscribeWhenStopped(wrapObservable(new TaskApi().getChecklists())
                .subscribe(new Action1<Checklist>() {
                    @Override
                    public void call(Checklist checklist) {
                        // A null result changes nothing.
                        if (checklist == null) {
                            return;
                        }
                        boolean isChange = false;
                        for (Profile.Checklist opportunity : checklist.opportunities) {
                            ChecklistExtra checklistExtra = new ChecklistExtra(opportunity);
                            final String programId = checklistExtra.getProgramId();
                            // Rows are looked up only for non-empty ids and non-empty maps;
                            // programs that have no row are skipped.
                            if (!TextUtils.isEmpty(programId) && opportunitiesMap.size() > 0) {
                                OpportunitiesItem item =
                                        opportunitiesMap.get(checklistExtra.getProgramId());
                                if (item != null) {
                                    // The OR keeps track of whether any row reported a change
                                    // across both loops.
                                    isChange |= item.setAddedChecklist(true, programId);
                                }
                            }
                        }
                        for (Profile.Checklist program : checklist.programs) {
                            ChecklistExtra checklistExtra = new ChecklistExtra(program);
                            final String programId = checklistExtra.getProgramId();
                            if (!TextUtils.isEmpty(programId) && programsMap.size() > 0) {
                                ProgramsItem item = programsMap.get(checklistExtra.getProgramId());
                                if (item != null) {
                                    isChange |= item.setAddedChecklist(true, programId);
                                }
                            }
                        }

                        // The adapter is refreshed once, and only when at least one row changed.
                        if (isChange) {
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Adds a row for each ref that has a thread; the ref title is used first and the thread title
     * when it is empty, and a ref with neither is skipped.
     */
    public void addThreadRefItem(List<Ref> refs) {
        for (Ref ref : refs) {
            if (ref != null && ref.thread != null) {
                com.dorratec.android.dorratec.api.models.Thread thread = ref.thread;
                com.dorratec.android.dorratec.api.models.Thread.FullPost post = ref.reply;
                // Without a reply, both the excerpt and the reply id are null.
                String replyContent = post != null ? post.content.excerpt : null;
                String replyId = post != null ? post.id : null;
                String title = ref.title;
                if (TextUtils.isEmpty(title)) {
                    title = thread.title;
                }
                if (!TextUtils.isEmpty(title)) {
                    getAdapter().addItem(new DBContent(this, title,
                            replyContent, thread.id, replyId, true));
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment can outlive its view, so rows and selections from an earlier view are
        // cleared before the new one is built.
        opportunitiesMap.clear();
        programsMap.clear();
        groupSpinner = getActivity().findViewById(R.id.layout_group_spinner);
        detailMajors = null;
        groupMajors = null;
        // Measured once per view and passed to every pop-up.
        screenHeight = Utils.getScreenHeight(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hands programs to onAddItem in order and stops at the first expired program once the early
     * allowance is used up. If the page stops on an expired program, a load-expired row replaces
     * further paging.
     */
    protected void addOpportunity(Collection<ProgramExtra> programs, final String cursor, Action1<ProgramExtra> onAddItem, final Action1<String> onAddItems, Action0 onAddFixedItem) {
        addIndex = 0;
        boolean isExpired = false;
        int pushCount = 0;

        for (ProgramExtra program : programs) {
            isExpired = program.isExpired();
            if (!isExpired) {
                pushCount++;
            }
            // Expired programs are held back unless the user asked to load them
            boolean isCall = pushCount < 5 && cursor == null;
            if (!isCall && isExpired && !isLoadingExpired) {
                break;
            }
            addIndex++;
            onAddItem.call(program);
        }

        // isExpired keeps the value for the last program examined, including the one that caused
        // the break.
        String nextCursor = Utils.getNextCursor(cursor, size, programs.size());
        if (nextCursor != null && isExpired) {
            nextCursor = null;
            // Instead of the usual next page, a row is added that, when tapped, allows expired
            // programs and loads again from after the rows already shown.
            getAdapter().addItem(new CheckForOutdatedItem(this, new Action1<LayoutItem>() {
                @Override
                public void call(LayoutItem layoutItem) {
                    isLoadingExpired = true;
                    // Example: cursor "20" with addIndex 7 asks for "27", and a null cursor counts
                    // as 0. addIndex is read when the row is tapped, so a later addOpportunity
                    // call changes it.
                    int index = cursor == null ? 0 : Integer.parseInt(cursor);
                    getAdapter().removeItem(layoutItem);
                    onAddItems.call("" + (index + addIndex));
                }
            }));
        }
        // Receives the cursor after the expired check, which is null whenever the load-expired row
        // was added.
        onRefreshComplete(nextCursor);
        // The fixed item is added only on the first page.
        if (cursor == null) {
            onAddFixedItem.call();
        }
    }
}
