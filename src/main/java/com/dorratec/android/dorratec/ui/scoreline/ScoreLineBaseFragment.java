/*
 * Drives a score-line search screen: a filter bar of four dropdowns (province, division, major,
 * batch/year) plus a school search box sits above a list of score rows. initChangeFilter must run
 * first, with the fragment's view; it binds the widgets, wires each dropdown to onSearch and then
 * runs changeFilter to fire the first search. Subclasses implement onSearch and hand each page of
 * results to updateScoreLines, which rebuilds or extends the list. The criteria fields and the
 * stripe counter changeColor are shared between the listeners, changeFilter and updateScoreLines,
 * and resetVariable writes province and division back to the hosting ScoreLineActivity.
 */
package com.dorratec.android.dorratec.ui.scoreline;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.ScoreLineExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineListItem.ScoreLineList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Action2;

public abstract class ScoreLineBaseFragment extends DataFragment {

    public TextView provinceTitle;
    public TextView divisionTitle;
    public TextView majorTitle;
    public TextView filterTitle;
    private TextView search;

    /**
     * Current search criteria; the dropdown listeners below pass them, with the one changed value
     * swapped in, to onSearch.
     */
    public String province;
    public String division;
    public String batch;
    public String year;
    public String majorsId;
    public String majorsName;
    public String atProvince;
    /**
     * name, slug and atProvince are only read here, by changeFilter, to fill the school search
     * box; nothing in this class assigns them.
     */
    public String name;
    public String slug;



    private TextView textProvinceIcon;
    private TextView textDivisionIcon;
    private TextView textMajorIcon;
    private TextView textFilterIcon;
    private TextView schoolName;

    private View layoutProvinceSpinner;
    private View layoutDivisionSpinner;
    private View layoutMajorSpinner;
    private View layoutFilterSpinner;


    /**
     * Majors grouped by category, as built by onLoadFieldOfStudy and shown by the major dropdown.
     */
    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();

    public View view;
    /**
     * Set once the user picks a major, so that changeFilter shows majorsName even when majorsId is
     * null (the "all majors" choice) instead of the default prompt.
     */
    public boolean isUpdateMajor = false;
    /**
     * Running row counter that picks the stripe colour; it is reset only on a first page, so
     * alternation carries on across appended pages.
     */
    public int changeColor = 0;

    /**
     * Binds the filter bar inside view, takes province and division from the host activity and the
     * major from the fragment arguments, then shows a title item for scoreLines and starts the
     * first search via changeFilter; isInitMajor and isInitSchool only toggle the major dropdown
     * and the school search box.
     */
    public void initChangeFilter(
            View view,
            boolean isInitMajor,
            boolean isInitSchool,
            ScoreLineList scoreLines) {
        this.view = view;
        // Throws ClassCastException unless the host activity is a ScoreLineActivity;
        // getArguments() must also be non-null for the next two lines.
        province = ((ScoreLineActivity)getActivity()).getProvince();
        division = ((ScoreLineActivity)getActivity()).getDivision();
        majorsId = getArguments().getString(ScoreLineActivity.SCORE_MAJOR_ID);
        majorsName = getArguments().getString(ScoreLineActivity.SCORE_MAJOR_NAME);

        view.findViewById(R.id.layout_group_spinner).setVisibility(View.VISIBLE);
        provinceTitle = (TextView)view.findViewById(R.id.left_title);
        divisionTitle = (TextView)view.findViewById(R.id.center_title);
        majorTitle = (TextView)view.findViewById(R.id.right_title);
        filterTitle = (TextView)view.findViewById(R.id.other_title);
        textProvinceIcon = (TextView)view.findViewById(R.id.text_left_spinner);
        textDivisionIcon = (TextView)view.findViewById(R.id.text_center_spinner);
        textMajorIcon = (TextView)view.findViewById(R.id.text_right_spinner);
        textFilterIcon = (TextView)view.findViewById(R.id.text_other_spinner);
        layoutProvinceSpinner = view.findViewById(R.id.layout_left_spinner);
        layoutDivisionSpinner = view.findViewById(R.id.layout_center_spinner);
        layoutMajorSpinner = view.findViewById(R.id.layout_right_spinner);
        layoutFilterSpinner = view.findViewById(R.id.layout_other_spinner);

        layoutMajorSpinner.setVisibility(isInitMajor ? View.VISIBLE : View.GONE);
        layoutFilterSpinner.setVisibility(View.VISIBLE);


        LinearLayout scoreSearch = (LinearLayout)view.findViewById(R.id.score_search);
        scoreSearch.setVisibility(isInitSchool ? View.VISIBLE : View.GONE);
        search = (TextView)scoreSearch.findViewById(R.id.search);
        schoolName = (TextView)scoreSearch.findViewById(R.id.school_name);

        // Major categories are only fetched when the major dropdown is shown; their arrival is
        // handled by onLoadFieldOfStudy.
        if (isInitMajor) {
            getFieldOfStudies();
        }

        scoreSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchoolSearchActivity.startActivity(getActivity());
            }
        });

        layoutProvinceSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        provinceTitle.setText(name);
                        // Only the title and the onSearch argument take the chosen name here; the
                        // province field keeps its old value unless onSearch changes it.
                        onSearch(null,name, division, batch, year, majorsId);
                    }
                }, R.array.score_province, textProvinceIcon, provinceTitle, province, layoutProvinceSpinner, true);

            }
        });
        layoutDivisionSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        divisionTitle.setText(name);
                        onSearch(null,province, name, batch, year, majorsId);
                    }
                }, R.array.score_arts_sciences, textDivisionIcon, divisionTitle, division, layoutDivisionSpinner, true);
            }
        });
        layoutMajorSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                    @Override
                    public void call(FieldOfStudyExtra fieldOfStudy) {
                        majorsId = fieldOfStudy.getId();
                        // A picked entry with a null id shows the "all majors" string instead of
                        // its name.
                        if (majorsId == null)  {
                            majorsName = getString(R.string.all_majors);
                        } else {
                            majorsName = fieldOfStudy.getName();
                        }
                        majorTitle.setText(majorsName);
                        isUpdateMajor = true;
                        onSearch(null,province, division, batch, year, majorsId);

                    }
                }, fieldOfStudies, textMajorIcon, majorTitle, layoutMajorSpinner, true, false, false);
            }
        });
        layoutFilterSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new filter window is built on each tap from the current batch and year, so its
                // pending choices never outlive one opening.
                ScoreLineFilterPopWindow scoreLineFilter = new ScoreLineFilterPopWindow(
                        getActivity(), layoutFilterSpinner, textFilterIcon, filterTitle, batch, year, false);
                scoreLineFilter.showPopWindow(new Action2<String, String>() {
                    @Override
                    public void call(String batchFilter, String yearFilter) {
                        onSearch(null, province, division, batchFilter, yearFilter, majorsId);
                    }
                });
            }
        });

        filterTitle.setText(R.string.score_filter);

        // The title item is added before changeFilter's search, so it is visible until
        // updateScoreLines clears the adapter on the first page of results.
        getAdapter().addItem(new ScoreLineTitleItem(this, scoreLines));
        changeFilter();
        onRefreshComplete(null);
    }

    public abstract void onSearch(String cursor, String province,
                                  String division, String batch, String year,String majors);

    /**
     * Regroups the loaded majors by getCategory(); a null collection leaves the previous grouping
     * in place, and clear() keeps repeated loads from duplicating entries.
     */
    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
        super.onLoadFieldOfStudy(fieldOfStudyExtras);
        if (fieldOfStudyExtras != null) {
            fieldOfStudies.clear();
            for (FieldOfStudyExtra fieldOfStudyExtra : fieldOfStudyExtras) {
                List<FieldOfStudyExtra> fieldOfStudyExtraList = fieldOfStudies.get(fieldOfStudyExtra.getCategory());
                if (fieldOfStudyExtraList == null) {
                    fieldOfStudyExtraList = new ArrayList<>();
                    fieldOfStudies.put(fieldOfStudyExtra.getCategory(), fieldOfStudyExtraList);
                }
                fieldOfStudyExtraList.add(fieldOfStudyExtra);
            }
        }
    }

    /**
     * A null cursor means a first page: the list is rebuilt with a spacer, a header row and the
     * rows; a non-null cursor appends rows only.
     */
    protected void updateScoreLines(
            final String cursor,
            final Collection<ScoreLineExtra> scoreLineExtras,
            ScoreLineList scoreLines) {
        if (cursor == null) {
            changeColor = 0;
            getAdapter().clearItems();
            // An empty or null first page replaces the list with the FAILURE title item and stops,
            // so no cursor is derived and no rows are added.
            if (scoreLineExtras != null && scoreLineExtras.size() > 0) {
                if (scoreLines == ScoreLineList.BATCH) {
                    // BATCH lists get a spacer of defaultHeight; the other list types get twice
                    // that height.
                    getAdapter().addItem(new PlaceholderItem(this, defaultHeight));
                } else {
                    getAdapter().addItem(new PlaceholderItem(this, defaultHeight * 2));
                }
                // Header row: a list item without data shows the column titles
                getAdapter().addItem(new ScoreLineListItem(this, getResources().getColor(R.color.transparent), null, scoreLines));
            } else {
                getAdapter().addItem(new ScoreLineTitleItem(this, ScoreLineList.FAILURE));
                onRefreshComplete(null);
                return;
            }
        }
        int scoreCount = 0;
        if (scoreLineExtras != null) {
            scoreCount = scoreLineExtras.size();
            for (ScoreLineExtra scoreLine : scoreLineExtras) {
                // Even counts give white, odd ones transparent: a first page of three rows colours
                // them white, transparent, white, leaving changeColor at 3, so the next page
                // starts with transparent.
                int color = changeColor % 2 == 0 ? getResources().getColor(R.color.white) :
                        getResources().getColor(R.color.transparent);
                getAdapter().addItem(new ScoreLineListItem(this, color, scoreLine, scoreLines));
                changeColor++;
            }
        }

        // The next cursor comes from Utils.getNextCursor given this page's cursor, the inherited
        // size value and the number of rows just received.
        final String nextCursor = Utils.getNextCursor(cursor, size, scoreCount);
        onRefreshComplete(nextCursor);
        if (cursor == null) {
            // Only a fresh search scrolls back to the top; appended pages keep the user's
            // position.
            getListView().setSelection(0);
        }
    }
    /**
     * Copies the criteria fields into the filter titles, falling back to prompt strings when a
     * field is empty, and then runs a first-page search with the current criteria.
     */
    public void changeFilter() {
        if (TextUtils.isEmpty(province)) {
            provinceTitle.setText(R.string.score_to_student);
        } else {
            provinceTitle.setText(province);
        }
        // A non-empty slug shows name in the school box; otherwise atProvince is shown if set. In
        // both cases the search hint is hidden, and with neither set the box is left unchanged.
        if (TextUtils.isEmpty(slug)) {
            if (!TextUtils.isEmpty(atProvince)) {
                schoolName.setText(atProvince);
                search.setVisibility(View.GONE);
            }
        } else {
            schoolName.setText(name);
            search.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(division)) {
            divisionTitle.setText(R.string.score_arts_sciences_title);
        } else {
            divisionTitle.setText(division);
        }
        // The interest-major prompt shows only while no major id is set and the user has not
        // picked one yet.
        if (TextUtils.isEmpty(majorsId) && !isUpdateMajor) {
            majorTitle.setText(R.string.score_interest_major);
        } else {
            majorTitle.setText(majorsName);
        }
        onSearch(null, province, division, batch, year, majorsId);
    }

    @Override
    public void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    /**
     * Stores the given criteria and pushes province and division to the host activity, so the next
     * initChangeFilter starts from them; majorsName is not changed here.
     */
    public void resetVariable(String province, String division, String batch, String year, String majorsId) {
       this.province = province;
       this.division = division;
       this.batch = batch;
       this.year = year;
       this.majorsId = majorsId;
        ((ScoreLineActivity)getActivity()).setProvince(province);
        ((ScoreLineActivity)getActivity()).setDivision(division);
    }
}
