/*
 * Builds the drop-down pickers that a fragment shows below an anchor view, all from one inflated
 * popwindow layout: a flat list, or a two-level list whose primary column picks a group and whose
 * secondary column picks the final value. Each show method records the PopupWindow in popWindow,
 * switches the spinner label to its cancel state, and wires item clicks that either refill the
 * secondary list or close the popup and call the caller's search callback. Closing always goes
 * through disappearPopWindow, which restores the label and clears popWindow. The majors picker
 * keeps its map, chosen group and chosen major in fields so later clicks and later popups can read
 * them.
 */
package com.dorratec.android.dorratec.ui.popwindow;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public abstract class PopWindowFragment extends DeckFragment {

    /**
     * Last major the user picked; it survives across popups, so the next majors popup reopens with
     * it preselected and the same pick is not searched twice.
     */
    public FieldOfStudyExtra detailMajors;
    private PopupWindow popWindow;
    private View groupSpinner;
    /**
     * Replaced on each majors popup so showSecondaryMajorsPopWindow can look up the list for the
     * chosen group's category.
     */
    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();
    /**
     * Group chosen in the primary majors column; it must be set before
     * showSecondaryMajorsPopWindow runs, or the category lookup fails.
     */
    FieldOfStudyExtra groupMajors;

    /**
     * Puts the spinner label back to its "select" text and returns true only when a showing popup
     * was dismissed here. It is also the dismiss callback given to Utils.showPopWindow, so every
     * close path restores the label the same way.
     */
    final boolean disappearPopWindow(final TextView textSpinner, final TextView textValue, boolean isChangeColor) {
        textSpinner.setText(R.string.gpa_select);
        if (isChangeColor) {
            textSpinner.setTextColor(getResources().getColor(R.color.color_faa31b));
            textValue.setTextColor(getResources().getColor(R.color.color_faa31b));
        }
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            return true;
        }
        return false;
    }

    /**
     * Counterpart of disappearPopWindow for opening: the label reads "cancel" and, when coloured,
     * both views turn red while the popup is up.
     */
    private ListView initPopView(final TextView textSpinner, final TextView textValue, View popView, boolean isChangeColor) {
        final ListView listView = (ListView) popView.findViewById(R.id.popListView);
        textSpinner.setText(R.string.gpa_cancel);
        if (isChangeColor) {
            textSpinner.setTextColor(getResources().getColor(R.color.red_f65858));
            textValue.setTextColor(getResources().getColor(R.color.red_f65858));
        }
        return listView;
    }

    final void showSecondaryKindPopWindow(final View popView, final Action2<String, String> onSearch, final TextView textSpinner, final TextView textValue, final String groupKind, final String selectedGroupKind, final String selectedDetailKind) {
        final ListView listView = (ListView) popView.findViewById(R.id.secondaryListView);
        popView.findViewById(R.id.secondary).setVisibility(View.VISIBLE);
        popView.findViewById(R.id.primary).setVisibility(View.VISIBLE);
        final KindAdapter adapter = new KindAdapter(this, false);
        // Counts as the same group only if both values are non-null and equal, so a null current
        // group always allows a search.
        final boolean isGroupSame = groupKind != null && selectedGroupKind != null && groupKind.equals(selectedGroupKind);
        adapter.setDataList(ProgramExtra.getTwoKindArray(getActivity(), selectedGroupKind), selectedDetailKind, isGroupSame);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Appending "" turns the item into a String.
                String newKind = adapter.getItem(i) + "";
                disappearPopWindow(textSpinner, textValue, true);
                // Skips the search only when the user re-picks the current group and detail. For
                // example, with group "A" and detail "x" both current, tapping "x" just closes the
                // popup, while tapping "y" calls onSearch("A", "y").
                if (!isGroupSame || selectedDetailKind == null || !selectedDetailKind.equals(newKind)) {
                    onSearch.call(selectedGroupKind, newKind);
                }
            }
        });
    }

    final void showSecondaryMajorsPopWindow(final View popView, final Action1<FieldOfStudyExtra> onSearch, final TextView textSpinner, final TextView textValue) {
        final ListView listView = (ListView) popView.findViewById(R.id.secondaryListView);
        popView.findViewById(R.id.secondary).setVisibility(View.VISIBLE);
        // The list may be null if the map has no entry for the group's category.
        final List<FieldOfStudyExtra> majorsDataList = fieldOfStudies.get(groupMajors.getCategory());
        popView.findViewById(R.id.primary).setVisibility(View.VISIBLE);
        final FieldOfStudyAdapter adapter = new FieldOfStudyAdapter(this, false, false, false);
        adapter.setDataList(majorsDataList, detailMajors);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FieldOfStudyExtra newMajors = majorsDataList.get(i);
                disappearPopWindow(textSpinner, textValue, true);
                // Compares with equals, so an equal but distinct object also counts as unchanged.
                if (detailMajors == null || !detailMajors.equals(newMajors)) {
                    detailMajors = newMajors;
                    onSearch.call(detailMajors);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up on the activity, not this fragment's view, and used as the anchor by every
        // overload that takes none, so those overloads need onViewCreated to have run first.
        groupSpinner = getActivity().findViewById(R.id.groupSpinner);
    }

    public void showKindPopWindow(final Action2<String, String> onSearch, int primaryArray, final TextView textSpinner, final TextView textValue, String groupKind, final String detailKind) {
        showKindPopWindow(onSearch, primaryArray, textSpinner, textValue, groupKind, detailKind, groupSpinner);
    }

    public void showKindPopWindow(final Action2<String, String> onSearch, int primaryArray, final TextView textSpinner, final TextView textValue, final String groupKind, final String detailKind, View anchor) {
        final View popView = getActivity().getLayoutInflater().inflate(R.layout.popwindow, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(textSpinner, textValue, true);
            }
        }, anchor, R.style.SelectPopupAnimation, Utils.getScreenHeight(getActivity()));
        final ListView listView = initPopView(textSpinner, textValue, popView, true);
        final KindAdapter adapter = new KindAdapter(this, true);
        // A non-negative position means groupKind matched a primary entry, so the secondary column
        // opens at once with that group's details.
        final int position = adapter.setDataList(primaryArray, groupKind, true);
        if (position >= 0) {
            showSecondaryKindPopWindow(popView, onSearch, textSpinner, textValue, groupKind, adapter.getItem(position) + "", detailKind);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final String newKind = adapter.getItem(i) + "";
                // Marks the tapped group and rebuilds the secondary list inside the same popView
                // rather than opening a new popup.
                adapter.setSelectedPosition(i);
                showSecondaryKindPopWindow(popView, onSearch, textSpinner, textValue, groupKind, newKind, detailKind);
            }
        });
    }

    public void showMajorsPopWindow(final Action1<FieldOfStudyExtra> onSearch, Map<String, List<FieldOfStudyExtra>> fieldOfStudies, final TextView textSpinner, final TextView textValue, final boolean isMajorsDefault) {
        showMajorsPopWindow(onSearch, fieldOfStudies, textSpinner, textValue, isMajorsDefault, true, groupSpinner, false);
    }

    public void showMajorsPopWindow(final Action1<FieldOfStudyExtra> onSearch, Map<String, List<FieldOfStudyExtra>> fieldOfStudies, final TextView textSpinner, final TextView textValue, final boolean isMajorsDefault, final boolean isShowAllMajors) {
        showMajorsPopWindow(onSearch, fieldOfStudies, textSpinner, textValue, isMajorsDefault, isShowAllMajors, groupSpinner, false);
    }

    public void showMajorsPopWindow(final Action1<FieldOfStudyExtra> onSearch, Map<String, List<FieldOfStudyExtra>> fieldOfStudies, final TextView textSpinner, final TextView textValue, final boolean isMajorsDefault, final boolean isShowAllMajors, final boolean isFieldOfStudyIrrelevant) {
        showMajorsPopWindow(onSearch, fieldOfStudies, textSpinner, textValue, isMajorsDefault, isShowAllMajors, groupSpinner, isFieldOfStudyIrrelevant);
    }

    public void showMajorsPopWindow(final Action1<FieldOfStudyExtra> onSearch, Map<String, List<FieldOfStudyExtra>> fieldOfStudies, final TextView textSpinner, final TextView textValue, final boolean isMajorsDefault, final boolean isShowAllMajors, View anchor, final boolean isFieldOfStudyIrrelevant) {
        // Stored before anything else because showSecondaryMajorsPopWindow reads this field, not
        // the parameter.
        this.fieldOfStudies = fieldOfStudies;
        final View popView = getActivity().getLayoutInflater().inflate(R.layout.popwindow, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(textSpinner, textValue, true);
            }
        }, anchor, R.style.SelectPopupAnimation, Utils.getScreenHeight(getActivity()));
        final ListView listView = initPopView(textSpinner, textValue, popView, true);
        final List<FieldOfStudyExtra> majorsDataList = FieldOfStudyExtra.getMajorsDataList(fieldOfStudies, isShowAllMajors, isFieldOfStudyIrrelevant, false);
        final FieldOfStudyAdapter adapter = new FieldOfStudyAdapter(this, true, isShowAllMajors, isFieldOfStudyIrrelevant);
        final int position = adapter.setDataList(majorsDataList, detailMajors);
        // Entry 0 (when isShowAllMajors) and entry 1 (when isFieldOfStudyIrrelevant) are leaves
        // with no detail list, so a preselection on them opens no secondary column. For example,
        // position 3 sets groupMajors to entry 3 and opens its majors, while position 0 with
        // isShowAllMajors does not.
        if (!(position == 0 && isShowAllMajors || position == 1 && isFieldOfStudyIrrelevant) && position >= 0) {
            groupMajors = majorsDataList.get(position);
            showSecondaryMajorsPopWindow(popView, onSearch, textSpinner, textValue);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0 && isShowAllMajors) {
                    disappearPopWindow(textSpinner, textValue, true);
                    // Uses reference comparison; when isMajorsDefault is false the search fires
                    // even if the same entry is chosen again.
                    if (detailMajors != majorsDataList.get(i) || !isMajorsDefault) {
                        detailMajors = majorsDataList.get(i);
                        onSearch.call(detailMajors);
                    }
                } else if (i == 1 && isFieldOfStudyIrrelevant) {
                    disappearPopWindow(textSpinner, textValue, true);
                    // This entry closes the popup and always triggers a search, with no check
                    // against the current selection.
                    detailMajors = majorsDataList.get(i);
                    onSearch.call(detailMajors);
                } else {
                    // Any other row is a group: it is selected and its majors fill the secondary
                    // column.
                    groupMajors = majorsDataList.get(i);
                    adapter.setSelectedPosition(i);
                    showSecondaryMajorsPopWindow(popView, onSearch, textSpinner, textValue);
                }
            }
        });
    }

    public void showSimplePopWindow(final Action1<String> onSearch, int array, final TextView textSpinner, final TextView textValue, final String selectedType, View anchor, final boolean isChangeColor) {
        final View popView = getActivity().getLayoutInflater().inflate(R.layout.popwindow, null);
        popWindow = Utils.showPopWindow(popView, new Action0() {
            @Override
            public void call() {
                disappearPopWindow(textSpinner, textValue, isChangeColor);
            }
        }, anchor, R.style.SelectPopupAnimation, Utils.getScreenHeight(getActivity()));
        final ListView listView = initPopView(textSpinner, textValue, popView, isChangeColor);
        final SimpleAdapter adapter = new SimpleAdapter(this);
        adapter.setDataList(array, selectedType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final String newType = adapter.getItem(i) + "";
                disappearPopWindow(textSpinner, textValue, isChangeColor);
                // The callback runs only when the new value differs from selectedType, or when
                // nothing was selected before.
                if (selectedType == null || !selectedType.equals(newType)) {
                    onSearch.call(newType);
                }
            }
        });
    }

    public void showSimplePopWindow(final Action1<String> onSearch, int array, final TextView textSpinner, final TextView textValue, final String selectedType, final boolean isChangeColor) {
        showSimplePopWindow(onSearch, array, textSpinner, textValue, selectedType, groupSpinner, isChangeColor);
    }
}
