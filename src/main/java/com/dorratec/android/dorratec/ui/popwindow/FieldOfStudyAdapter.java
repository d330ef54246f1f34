/*
 * Lists fields of study by category label in group mode or by name otherwise, and finds the row
 * matching the current selection. setDataList builds the strings, computes selectedPosition and
 * turns on the background highlight only for a group match, then returns the position. In group
 * mode updateView relabels row 0 as "all" and row 1 as irrelevant when those flags are set, and
 * shows the next arrow on every other row.
 */
package com.dorratec.android.dorratec.ui.popwindow;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;

import java.util.ArrayList;
import java.util.List;

public class FieldOfStudyAdapter extends BaseAdapter {

  private boolean isGroup;
  private boolean isShwAllMajors;
  private Fragment fragment;
  private int allTextId;
  private boolean fieldOfStudyIrrelevant;

  public FieldOfStudyAdapter(Fragment fragment, boolean isGroup, boolean showAllMajor, boolean fieldOfStudyIrrelevant) {
    super(fragment);

    this.isGroup = isGroup;
    this.isShwAllMajors = showAllMajor;
    this.fragment = fragment;
    this.fieldOfStudyIrrelevant = fieldOfStudyIrrelevant;
  }

  /* the return value is selected position */
  public int setDataList(List<FieldOfStudyExtra> list, FieldOfStudyExtra selectedFieldOfStudyExtra) {
    List<String> dataList = new ArrayList<>();

    allTextId = R.string.all;
    changeColor = false;
    // Reset on each rebuild so a selection from the previous list never carries over; with no
    // match the method returns INVALID_POSITION.
    selectedPosition = AdapterView.INVALID_POSITION;

    String selected = null, item;

    int pos = 0;

    for (FieldOfStudyExtra f : list) {
      if (isGroup) {
        item = fragment.getResources().getString(f.getCategoryStringResource());

        if (selectedFieldOfStudyExtra != null) {
          selected = fragment.getResources().getString(selectedFieldOfStudyExtra.getCategoryStringResource());
        } else {
          selected = null;
        }

      } else {
        item = f.getName();

        if (selectedFieldOfStudyExtra != null) {
          selected = selectedFieldOfStudyExtra.getName();
        } else {
          selected = null;
        }
      }

      // An empty label is matched by the irrelevant flag instead of by text. With a null selection
      // the flag is false, so an empty-labelled entry whose isIrrelevant() is false is selected.
      // This local shadows the field of the same name.
      if (TextUtils.isEmpty(item)) {
        /* empty */
        boolean fieldOfStudyIrrelevant = selectedFieldOfStudyExtra != null && selectedFieldOfStudyExtra.isIrrelevant();

        if (f.isIrrelevant() == fieldOfStudyIrrelevant) {
          selectedPosition = pos;
        }

      } else {
        // The loop does not stop on a match, so if two entries share the label the later position
        // wins.
        if (selected != null && selected.equals(item)) {
          selectedPosition = pos;

          if (isGroup) {// only highlight the background for base category
                  changeColor = true;
                }
        }
      }

      dataList.add(item);
      pos++;

    }

    this.updateDataList(dataList);

    return selectedPosition;
  }

  /**
   * A manual pick always turns on the background highlight, even outside group mode.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    changeColor = true;
    this.notifyDataSetChanged();
  }

  @Override
  protected void updateView(ViewHolder h, int position) {
    super.updateView(h, position);
    if (isGroup) {
      // These labels go by position alone, whatever the item text at rows 0 and 1; row 1 is
      // relabelled even when the "all" row is off.
      if (position == 0 && isShwAllMajors) {
        h.title.setText(allTextId);
      } else if (position == 1 && fieldOfStudyIrrelevant) {
        h.title.setText(R.string.field_of_study_irrelevant);
      } else {
        h.imgNext.setVisibility(View.VISIBLE);
      }
    }
  }
}
