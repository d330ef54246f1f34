/*
 * Shows a list of strings as row titles, with at most one selected row. getView inflates layoutId
 * only when no view is recycled and keeps the title and arrow views in a ViewHolder tag. It
 * colours the selected row with selectedColor and the others with fontColor, and paints
 * backgrounds too when changeColor is set. It then hides the arrow and calls updateView as the
 * last step for subclasses. updateDataList swaps the list and redraws.
 */
package com.dorratec.android.dorratec.ui.popwindow;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter extends android.widget.BaseAdapter {
  private List<String> dataList = new ArrayList<>();
  /**
   * -1 means no selection: every title gets fontColor and backgrounds are left as they are.
   */
  public int selectedPosition = -1;
  public boolean changeColor = false;
  public LayoutInflater mInflater = null;
  public int selectedColor = R.color.red_org;
  public int layoutId = R.layout.item_title;
  public int fontColor = R.color.font_dark_gray;
  private Fragment fragment;

  public class ViewHolder {
    public TextView title;
    public TextView imgNext;
  }

  public BaseAdapter(Fragment fragment) {
    this.fragment = fragment;
    mInflater = LayoutInflater.from(fragment.getActivity());
  }

  public void setSelectedColor(int selectedColor) {
    this.selectedColor = selectedColor;
  }

  /**
   * Runs after the default binding, so a subclass can relabel the title or show the arrow again.
   */
  protected void updateView(ViewHolder h, int position) {

  }

  @Override
  public int getCount() {
    return dataList.size();
  }

  @Override
  public Object getItem(int position) {
    return dataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(layoutId, null);
      holder.title = (TextView) convertView.findViewById(R.id.txt_title);
      holder.imgNext = (TextView) convertView.findViewById(R.id.txt_next);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Colours are set on every bind because convertView may be a reused row that was drawn as
    // selected before.
    if (selectedPosition != -1) {
      if (position == selectedPosition) {
        holder.title.setTextColor(fragment.getResources().getColor(selectedColor));
        if (changeColor) {
          convertView.setBackgroundColor(fragment.getResources().getColor(R.color.bg_blue_gray));
        }
      } else {
        holder.title.setTextColor(fragment.getResources().getColor(fontColor));
        if (changeColor) {
          convertView.setBackgroundColor(fragment.getResources().getColor(R.color.bg_light_gray));
        }
      }
    } else {
      holder.title.setTextColor(fragment.getResources().getColor(fontColor));
    }

    String title = dataList.get(position);

    // txt_next may be absent from a custom layoutId, hence the null check; the arrow starts hidden
    // on each bind.
    if (holder.imgNext != null) {
      holder.imgNext.setVisibility(View.GONE);
    }

    holder.title.setText(title);
    updateView(holder, position);
    return convertView;
  }

  /**
   * Keeps the caller's list itself rather than a copy, so later changes to it appear after the
   * next notify.
   */
  public void updateDataList(List<String> dataList) {
    this.dataList = dataList;
    notifyDataSetChanged();

  }

}
