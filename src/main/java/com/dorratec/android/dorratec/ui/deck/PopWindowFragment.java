/*
 * Shows drop-down popup lists under a search spinner for picking a filter value, either fields of
 * study in two levels (group, then detail) or strings from an array resource with an optional
 * second level. Showing a popup turns the spinner and value text green. disappearPopWindow turns
 * them back to gray and drops the popup; it is reached through the dismiss listener, the back key
 * and the item clicks. Picks are sent to the caller's Action1 and are usually skipped when they
 * match the current value. The show methods and listeners share popWindow, groupMajors,
 * detailMajors and fieldOfStudies, so fieldOfStudies and groupMajors must be set before the detail
 * list is built.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.Program;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public abstract class PopWindowFragment extends DeckFragment
{

    /**
     * Default anchor for the overloads that take no anchor. It is looked up in onViewCreated and
     * stays null before that.
     */
    private View groupSpinner;

    /**
     * Group row picked in the first-level majors list. The detail list is built from it.
     */
    FieldOfStudy groupMajors;

    /**
     * Field of study last reported to onSearch. It marks the preselected row and lets repeat picks
     * be skipped.
     */
    public FieldOfStudy detailMajors;

    /**
     * Replaced by each showMajorsPopWindow call and read later by showMajorsDetailListView.
     */
    private Map<String, List<FieldOfStudy>> fieldOfStudies = new HashMap<String, List<FieldOfStudy>>();

    /**
     * Popup currently shown. Each show method replaces it, and disappearPopWindow sets it back to
     * null after dismissing.
     */
    private PopupWindow popWindow;

    /**
     * Always resets the spinner text and both colors, and returns true only when a showing popup
     * was dismissed. dismiss() fires the dismiss listener, which calls this method again; that
     * nested call finds the popup no longer showing, so it only resets the colors and returns
     * false.
     */
    final boolean disappearPopWindow(TextView textSpinner, TextView textValue)
    {
        textSpinner.setText(R.string.common_spinner);
        textSpinner.setTextColor(getResources().getColor(R.color.font_gray_395));
        textValue.setTextColor(getResources().getColor(R.color.font_gray_395));
        if (popWindow != null && popWindow.isShowing())
        {
            popWindow.dismiss();
            popWindow = null;
            return true;
        }
        return false;
    }

    /**
     * Reveals the second-level panel and fills it with the details of groupMajors taken from
     * fieldOfStudies, highlighting detailMajors. The popup stays open until a detail row is
     * clicked.
     */
    final void showMajorsDetailListView(final View popView,
        final Action1<FieldOfStudy> onSearch,
        final TextView textSpinner,
        final TextView textValue)
    {
        final ListView listView = (ListView) popView.findViewById(R.id.search_second_popupwindow_list);
        popView.findViewById(R.id.search_second_popupwindow).setVisibility(View.VISIBLE);
        final List<FieldOfStudy> dataList = FieldOfStudy.getMajorsDataList(fieldOfStudies, groupMajors, false);
        PopAdapter adapter = new PopAdapter(this, false);
        adapter.setDataList(dataList, detailMajors);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        // The listener keeps this dataList, so click positions index the same list the adapter
        // shows.
        listView.setOnItemClickListener(new MajorsDetailClickListener(this, dataList, textSpinner, textValue, onSearch));
    }

    /**
     * Second level for array-based popups. value is the first-level item text passed to
     * Program.getSecondArray, and compareValue is the current selection, used for the highlight
     * and to skip repeat searches.
     */
    final void showOtherSecondList(final View popView,
        final Action1<String> onSearch,
        final TextView textSpinner,
        final TextView textValue,
        String value,
        final String compareValue)
    {
        final ListView listView = (ListView) popView.findViewById(R.id.search_second_popupwindow_list);
        popView.findViewById(R.id.search_second_popupwindow).setVisibility(View.VISIBLE);
        final PopAdapter adapter = new PopAdapter(this, false);
        // Filled from whatever Program.getSecondArray returns for the chosen first-level text.
        adapter.setDataList(Program.getSecondArray(getActivity(), value), compareValue);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new OtherSecondClickListener(this, adapter, textSpinner, textValue, compareValue,
            onSearch));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Looked up from the activity rather than this fragment's view, so the spinner may live
        // outside the fragment.
        groupSpinner = getActivity().findViewById(R.id.search_spinner);
    }

    /**
     * Defaults: a show-all row, no irrelevant row, anchored on groupSpinner.
     */
    public void showMajorsPopWindow(final Action1<FieldOfStudy> onSearch,
        final Map<String, List<FieldOfStudy>> fieldOfStudies,
        final TextView textSpinner,
        final TextView textValue,
        final boolean isMajorsDefault)
    {
        showMajorsPopWindow(onSearch, fieldOfStudies, textSpinner, textValue, isMajorsDefault, true, groupSpinner,
            false);
    }

    /**
     * Same as the overload below with isMajorIrrelevant false and groupSpinner as the anchor.
     */
    public void showMajorsPopWindow(final Action1<FieldOfStudy> onSearch,
        final Map<String, List<FieldOfStudy>> fieldOfStudies,
        final TextView textSpinner,
        final TextView textValue,
        final boolean isMajorsDefault,
        final boolean isShowAllMajors)
    {
        showMajorsPopWindow(onSearch, fieldOfStudies, textSpinner, textValue, isMajorsDefault, isShowAllMajors,
            groupSpinner, false);
    }

    public void showMajorsPopWindow(final Action1<FieldOfStudy> onSearch,
        final Map<String, List<FieldOfStudy>> fieldOfStudies,
        final TextView textSpinner,
        final TextView textValue,
        final boolean isMajorsDefault,
        final boolean isShowAllMajors,
        final View anchor,
        final boolean isMajorIrrelevant)
    {
        // 保存Majors信息
        this.fieldOfStudies = fieldOfStudies;
        // 准备好PopupWindow所要显示的视图
        final View popView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow, null);
        // 准备好对象
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup can dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Whichever way the popup closes, the dismiss listener restores the gray text.
        popWindow.setOnDismissListener(new MajorsDismissListener(this, textSpinner, textValue));
        // Marks the spinner as open before the popup is shown.
        textSpinner.setText(R.string.common_arrow_up);
        textSpinner.setTextColor(getResources().getColor(R.color.font_green));
        textValue.setTextColor(getResources().getColor(R.color.font_green));
        popWindow.showAsDropDown(anchor);
        final ListView listView = (ListView) popView.findViewById(R.id.search_first_popupwindow_list);
        // ListView的单击事件
        final List<FieldOfStudy> dataList = FieldOfStudy.getMajorsDataList(fieldOfStudies, groupMajors, true,
            isShowAllMajors, isMajorIrrelevant);
        // The flags let the adapter treat row 0 as the show-all row and row 1 as the irrelevant
        // row, matching the list built just above.
        PopAdapter adapter = new PopAdapter(this, true, isShowAllMajors, isMajorIrrelevant);
        // setDataList returns the index of the row that matches detailMajors; a negative value
        // means no row matched.
        int selectedIndex = adapter.setDataList(dataList, detailMajors);
        // The detail panel opens at once only when the matched row is an ordinary group. For
        // example, with isShowAllMajors true an index of 0 (show-all) or -1 keeps a single list,
        // while an index of 3 makes dataList.get(3) the group and opens its details.
        if ((selectedIndex == 0 && isShowAllMajors || selectedIndex == 1 && isMajorIrrelevant) || selectedIndex < 0)
        {

        }
        else
        {
            groupMajors = dataList.get(selectedIndex);
            showMajorsDetailListView(popView, onSearch, textSpinner, textValue);
        }
        // The first list is wired after the optional detail panel, and both panels are in the same
        // popView.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MajorsGroupClickListener(this, isShowAllMajors, textSpinner, textValue,
            dataList, isMajorsDefault, onSearch, isMajorIrrelevant, adapter, popView));
        // The key listener sits on the popup's content view, so it only sees keys while the popup
        // has focus.
        popView.setOnKeyListener(new MajorsBackKeyListener(this, textSpinner, textValue));
    }

    /**
     * Same as the main overload, anchored on groupSpinner.
     */
    public void showMajorsPopWindow(final Action1<FieldOfStudy> onSearch,
        final Map<String, List<FieldOfStudy>> fieldOfStudies,
        final TextView textSpinner,
        final TextView textValue,
        final boolean isMajorsDefault,
        final boolean isShowAllMajors,
        final boolean isMajorIrrelevant)
    {
        showMajorsPopWindow(onSearch, fieldOfStudies, textSpinner, textValue, isMajorsDefault, isShowAllMajors,
            groupSpinner, isMajorIrrelevant);
    }

    /**
     * Single-level list with groupSpinner as the anchor.
     */
    public void showOtherPopWindow(final Action1<String> onSearch,
        final int arrayId,
        final TextView textSpinner,
        final TextView textValue,
        final String value)
    {
        showOtherPopWindow(onSearch, arrayId, textSpinner, textValue, value, false, groupSpinner);
    }

    /**
     * isSecond enables a second-level list for the picked first-level item.
     */
    public void showOtherPopWindow(final Action1<String> onSearch,
        final int arrayId,
        final TextView textSpinner,
        final TextView textValue,
        final String value,
        final boolean isSecond)
    {
        showOtherPopWindow(onSearch, arrayId, textSpinner, textValue, value, isSecond, groupSpinner);
    }

    /**
     * The array-based version of showMajorsPopWindow. It uses the same popup set-up and green
     * state, but its items are strings taken from an array resource.
     */
    public void showOtherPopWindow(final Action1<String> onSearch,
        final int arrayId,
        final TextView textSpinner,
        final TextView textValue,
        final String value,
        final boolean isSecond,
        final View anchor)
    {
        final View popView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow, null);
        // 利用layoutInflater获得View
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        // 表示是否在PopupWindow之外触摸Dismiss Popwindow
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        popWindow.setOnDismissListener(new OtherDismissListener(this, textSpinner, textValue));

        textSpinner.setText(R.string.common_arrow_up);
        textSpinner.setTextColor(getResources().getColor(R.color.font_green));
        textValue.setTextColor(getResources().getColor(R.color.font_green));
        popWindow.showAsDropDown(anchor);

        final ListView listView = (ListView) popView.findViewById(R.id.search_first_popupwindow_list);

        // ListView的单击事件
        final PopAdapter adapter = new PopAdapter(this, isSecond);
        // Loads the array resource arrayId and returns the index of the row matching value, which
        // is used as the preselected row.
        int selectedIndex = adapter.setDataList(arrayId, value);

        // When isSecond is set, an index above 0 reopens that item's second list right away; an
        // index of 0 or a negative one leaves only the first list.
        if (isSecond && selectedIndex > 0)
        {
            // String concatenation turns the adapter item into its text; a null item becomes
            // "null".
            showOtherSecondList(popView, onSearch, textSpinner, textValue, "" + adapter.getItem(selectedIndex), value);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OtherFirstClickListener(this, adapter, isSecond, textSpinner, textValue, value,
            onSearch, popView));

        popView.setOnKeyListener(new OtherBackKeyListener(this, textSpinner, textValue));

    }

    /**
     * Static nested listeners hold the fragment in a field rather than capturing it as inner
     * classes would.
     */
    static class MajorsDismissListener implements PopupWindow.OnDismissListener {
        final PopWindowFragment fragment;
        final TextView textSpinner;
        final TextView textValue;

        MajorsDismissListener(PopWindowFragment fragment, TextView textSpinner, TextView textValue)
        {
            this.fragment = fragment;
            this.textSpinner = textSpinner;
            this.textValue = textValue;
        }

        public void onDismiss() {
            this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
        }
    }

    /**
     * Handles first-level majors clicks. The show-all and irrelevant rows finish the selection,
     * and any other row opens its details.
     */
    static class MajorsGroupClickListener implements AdapterView.OnItemClickListener
    {
        final PopWindowFragment fragment;
        final boolean isShowAllMajors;
        final TextView textSpinner;
        final TextView textValue;
        final List dataList;
        final boolean isMajorsDefault;
        final Action1 onSearch;
        final boolean isMajorIrrelevant;
        final PopAdapter adapter;
        final View popView;

        MajorsGroupClickListener(PopWindowFragment fragment, boolean isShowAllMajors, TextView textSpinner, TextView textValue, List dataList, boolean isMajorsDefault, Action1 onSearch, boolean isMajorIrrelevant, PopAdapter adapter, View popView)
        {
            this.fragment = fragment;
            this.isShowAllMajors = isShowAllMajors;
            this.textSpinner = textSpinner;
            this.textValue = textValue;
            this.dataList = dataList;
            this.isMajorsDefault = isMajorsDefault;
            this.onSearch = onSearch;
            this.isMajorIrrelevant = isMajorIrrelevant;
            this.adapter = adapter;
            this.popView = popView;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The show-all row closes the popup. It reports only if it is not the same object as
            // detailMajors or if isMajorsDefault is false, so tapping show-all again searches
            // again unless isMajorsDefault is true.
            if ((position == 0) && (this.isShowAllMajors))
            {
                this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
                // This is a reference comparison (!=), not equals.
                if ((this.fragment.detailMajors != this.dataList.get(position)) || (!this.isMajorsDefault))
                {
                    this.fragment.detailMajors = ((FieldOfStudy)this.dataList.get(position));
                    this.onSearch.call(this.fragment.detailMajors);
                }
            }
            else if (position == 1 && isMajorIrrelevant)
            {
                fragment.disappearPopWindow(textSpinner, textValue);
                fragment.detailMajors = (FieldOfStudy) dataList.get(position);
                onSearch.call(fragment.detailMajors);
            }
            else
            {
                // Any other row becomes the group, is highlighted, and shows its details in the
                // open popup.
                this.fragment.groupMajors = ((FieldOfStudy)this.dataList.get(position));
                this.adapter.setSelectedPosition(position);
                this.fragment.showMajorsDetailListView(this.popView, this.onSearch, this.textSpinner, this.textValue);
            }
        }
    }

    static class MajorsBackKeyListener implements View.OnKeyListener
    {
        final PopWindowFragment fragment;
        final TextView textSpinner;
        final TextView textValue;

        MajorsBackKeyListener(PopWindowFragment fragment, TextView textSpinner, TextView textValue) {
            this.fragment = fragment;
            this.textSpinner = textSpinner;
            this.textValue = textValue;
        }

        /**
         * Closes on the back key's down event only, so the up event does not trigger a second
         * close.
         */
        public boolean onKey(View view, int keyCode, KeyEvent event)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
            }
            // Returning false leaves the key event unconsumed, so it keeps propagating.
            return false;
        }
    }

    static class OtherDismissListener
        implements PopupWindow.OnDismissListener
    {
        final PopWindowFragment fragment;
        final TextView textSpinner;
        final TextView textValue;

        OtherDismissListener(PopWindowFragment fragment, TextView textSpinner, TextView textValue)
        {
            this.fragment = fragment;
            this.textSpinner = textSpinner;
            this.textValue = textValue;
        }

        public void onDismiss()
        {
            this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
        }
    }

    /**
     * Handles first-level clicks of array-based popups.
     */
    static class OtherFirstClickListener implements AdapterView.OnItemClickListener {
        final PopWindowFragment fragment;
        final PopAdapter adapter;
        final boolean isSecond;
        final TextView textSpinner;
        final TextView textValue;
        final String compareValue;
        final Action1 onSearch;
        final View popView;

        OtherFirstClickListener(PopWindowFragment fragment, PopAdapter adapter, boolean isSecond, TextView textSpinner, TextView textValue, String compareValue, Action1 onSearch, View popView) {
            this.fragment = fragment;
            this.adapter = adapter;
            this.isSecond = isSecond;
            this.textSpinner = textSpinner;
            this.textValue = textValue;
            this.compareValue = compareValue;
            this.onSearch = onSearch;
            this.popView = popView;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            String value = "" + this.adapter.getItem(position);
            // When isSecond is set, any row whose text is not the common_any string opens the
            // second list; the common_any row, or any row when isSecond is false, ends the
            // selection.
            if ((this.isSecond) && (!value.equals(this.fragment.getResources().getString(R.string.common_any))))
            {
                this.adapter.setSelectedPosition(position);
                this.fragment.showOtherSecondList(this.popView, this.onSearch, this.textSpinner, this.textValue, value, this.compareValue);
            }
            else
            {
                this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
                // A null compareValue always reports. Otherwise a pick equal to the current value
                // closes the popup without searching.
                if ((this.compareValue == null) || (!this.compareValue.equals(value))) {
                    this.onSearch.call(value);
                }
            }
        }
    }

    static class OtherBackKeyListener implements View.OnKeyListener {
        final PopWindowFragment fragment;
        final TextView textSpinner;
        final TextView textValue;

        OtherBackKeyListener(PopWindowFragment fragment, TextView textSpinner, TextView textValue) {
            this.fragment = fragment;
            this.textSpinner = textSpinner;
            this.textValue = textValue;
        }
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
            return false;
        }
    }

    /**
     * A second-level click always closes the popup, then reports only when the text differs from
     * compareValue.
     */
    static class OtherSecondClickListener implements AdapterView.OnItemClickListener {
        final PopWindowFragment fragment;
        final PopAdapter adapter;
        final TextView textSpinner;
        final TextView textValue;
        final String compareValue;
        final Action1 onSearch;

        OtherSecondClickListener(PopWindowFragment fragment, PopAdapter adapter, TextView textSpinner, TextView textValue, String compareValue, Action1 onSearch) {
            this.fragment = fragment;
            this.adapter = adapter;
            this.textSpinner = textSpinner;
            this.textValue = textValue;
            this.compareValue = compareValue;
            this.onSearch = onSearch;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            String value = "" + this.adapter.getItem(position);
            this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
            if ((this.compareValue == null) || (!this.compareValue.equals(value)))
                this.onSearch.call(value);
        }
    }

    /**
     * A detail click always closes the popup. It reports and stores the pick only when
     * detailMajors is null or not equals() to it, so picking the current field again does no
     * search.
     */
    static class MajorsDetailClickListener implements AdapterView.OnItemClickListener {
        final PopWindowFragment fragment;
        final List dataList;
        final TextView textSpinner;
        final TextView textValue;
        final Action1 onSearch;

        MajorsDetailClickListener(PopWindowFragment fragment, List dataList, TextView textSpinner, TextView textValue, Action1 onSearch) {
            this.fragment = fragment;
            this.dataList = dataList;
            this.textSpinner = textSpinner;
            this.textValue = textValue;
            this.onSearch = onSearch;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            FieldOfStudy majorsData = (FieldOfStudy)this.dataList.get(position);
            this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
            if ((this.fragment.detailMajors == null) || (!this.fragment.detailMajors.equals(majorsData)))
            {
                this.fragment.detailMajors = majorsData;
                this.onSearch.call(this.fragment.detailMajors);
            }
        }
    }
}
