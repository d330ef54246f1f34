/*
 * Builds display titles for a list of FieldOfStudyExtra items, passes them to the base adapter
 * through updateDataList, and returns the row that matches a given selection. setDataList must run
 * before rows are drawn, because updateView reads fieldOfStudyList by position. In group mode,
 * titles come from category string resources, and updateView may replace them with other-title or
 * rank resources. Otherwise, each item shows its category name or its plain name.
 */
package com.dorratec.android.dorratec.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;

import java.util.ArrayList;
import java.util.List;

public class FieldOfStudyAdapter extends BaseAdapter {

    private List<FieldOfStudyExtra> fieldOfStudyList;

    /**
     * When true, titles are resolved from category string resources, and updateView may overwrite
     * them.
     */
    private boolean isGroup;

    /**
     * Read only in group mode; it lets updateView show the rank name when an item has no
     * other-title id.
     */
    private boolean isRename;

    private Fragment fragment;

    private Context context;

    public FieldOfStudyAdapter(Fragment fragment, boolean isGroup, boolean isRename) {
        super(fragment);
        // The application context resolves strings in setDataList, so the fragment must already be
        // attached to an activity.
        context = fragment.getActivity().getApplicationContext();
        this.isGroup = isGroup;
        this.fragment = fragment;
        this.isRename = isRename;
    }

    /**
     * Returns the matching row index; when several rows match, the last one wins, e.g. items [A,
     * B, A] with selection A give 2.
     */
    public int setDataList(List<FieldOfStudyExtra> newData, FieldOfStudyExtra selectedData) {
        fieldOfStudyList = newData;
        List<String> titleList = new ArrayList<>();

        int count = 0;
        for (FieldOfStudyExtra fos : newData) {
            String fosItemValue = null;
            String selectedValue = null;

            if (isGroup) {
                fosItemValue = context.getResources().getString(fos.getCategoryStringResource());
                if (null != selectedData) {
                    selectedValue =
                        context.getResources().getString(selectedData.getCategoryStringResource());
                }

            } else {
                if (fos.isCategory()) {
                    fosItemValue = fos.getCategoryName(context);

                } else {
                    fosItemValue = fos.getName();
                }

                if (null != selectedData) {
                    if (selectedData.isCategory()) {
                        selectedValue = selectedData.getCategoryName(context);
                    } else {
                        selectedValue = selectedData.getName();
                    }
                }
            }

            // Rows with an empty title match by other-title id instead of text; with no selection,
            // the id compared is 0.
            if (TextUtils.isEmpty(fosItemValue)) {
                if (selectedPosition == -1) {
                    selectedPosition = 0;
                }
                int titleId = 0;
                if (null != selectedData) {
                    titleId = selectedData.getOtherTitleId();
                }

                if (fos.getOtherTitleId() == titleId) {
                    selectedPosition = count;
                }

            } else if (null != selectedValue && selectedValue.equals(fosItemValue)) {
                selectedPosition = count;
            }

            titleList.add(fosItemValue);

            count++;
        }

        updateDataList(titleList);

        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void updateView(ViewHolder holder, final int position) {
        super.updateView(holder, position);

        if (isGroup) {
            FieldOfStudyExtra fos = fieldOfStudyList.get(position);
            int titleInt = fos.getOtherTitleId();

            // A nonzero other-title id takes precedence over the rank name.
            if (titleInt != 0) {
                holder.title.setText(titleInt);

            } else {
                titleInt = InstituteExtra.getRankBasicName(fos.getCategory());
                if (isRename && titleInt != 0) {
                    holder.title.setText(titleInt);
                }
            }
        }
    }
}
