/*
 * Lists the strings of a resource array and can mark the one equal to a given kind or degree. In
 * group mode every row shows the next arrow and backgrounds are highlighted.
 */
package com.dorratec.android.dorratec.ui.popwindow;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class KindAdapter extends BaseAdapter {

  private boolean isGroup;
  private Fragment fragment;

  public KindAdapter(Fragment fragment, boolean isGroup) {
    super(fragment);
    this.isGroup = isGroup;
    this.fragment = fragment;
  }

  /**
   * The match is searched only when isFirstShow is true. Otherwise selectedPosition is not reset,
   * so the previous selection is kept and returned, as it is when nothing matches.
   */
  public int setDataList(int arrId, String selectedKindDegree, boolean isFirstShow) {
    List<String> dataList = new ArrayList<>();
    changeColor = isGroup;
    String[] arr = fragment.getResources().getStringArray(arrId);
    int pos = 0;
    for (String s : arr) {
      if (isFirstShow) {
        if (selectedKindDegree != null && s.equals(selectedKindDegree)) {
          selectedPosition = pos;
        }

      }

      dataList.add(s);
      pos++;
    }
    this.updateDataList(dataList);

    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    changeColor = true;
    this.notifyDataSetChanged();
  }

  @Override
  protected void updateView(ViewHolder h, int position) {
    super.updateView(h, position);
    h.imgNext.setVisibility(isGroup ? View.VISIBLE : View.GONE);
  }
}
