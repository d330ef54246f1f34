package com.dorratec.android.dorratec.ui.deck;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

    private View groupSpinner;

    FieldOfStudy groupMajors;

    public FieldOfStudy detailMajors;

    private Map<String, List<FieldOfStudy>> fieldOfStudies = new HashMap<String, List<FieldOfStudy>>();

    private PopupWindow popWindow;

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
        listView.setOnItemClickListener(new PopWindowFragment$8(this, dataList, textSpinner, textValue, onSearch));
    }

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
        adapter.setDataList(Program.getSecondArray(getActivity(), value), compareValue);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new PopWindowFragment$7(this, adapter, textSpinner, textValue, compareValue,
            onSearch));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        groupSpinner = getActivity().findViewById(R.id.search_spinner);
    }

    public void showMajorsPopWindow(final Action1<FieldOfStudy> onSearch,
        final Map<String, List<FieldOfStudy>> fieldOfStudies,
        final TextView textSpinner,
        final TextView textValue,
        final boolean isMajorsDefault)
    {
        showMajorsPopWindow(onSearch, fieldOfStudies, textSpinner, textValue, isMajorsDefault, true, groupSpinner,
            false);
    }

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
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popWindow.setOnDismissListener(new PopWindowFragment$1(this, textSpinner, textValue));
        textSpinner.setText(R.string.common_arrow_up);
        textSpinner.setTextColor(getResources().getColor(R.color.font_green));
        textValue.setTextColor(getResources().getColor(R.color.font_green));
        popWindow.showAsDropDown(anchor);
        final ListView listView = (ListView) popView.findViewById(R.id.search_first_popupwindow_list);
        // ListView的单击事件
        final List<FieldOfStudy> dataList = FieldOfStudy.getMajorsDataList(fieldOfStudies, groupMajors, true,
            isShowAllMajors, isMajorIrrelevant);
        PopAdapter adapter = new PopAdapter(this, true, isShowAllMajors, isMajorIrrelevant);
        int selectedIndex = adapter.setDataList(dataList, detailMajors);
        if ((selectedIndex == 0 && isShowAllMajors || selectedIndex == 1 && isMajorIrrelevant) || selectedIndex < 0)
        {

        }
        else
        {
            groupMajors = dataList.get(selectedIndex);
            showMajorsDetailListView(popView, onSearch, textSpinner, textValue);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopWindowFragment$2(this, isShowAllMajors, textSpinner, textValue,
            dataList, isMajorsDefault, onSearch, isMajorIrrelevant, adapter, popView));
        popView.setOnKeyListener(new PopWindowFragment$3(this, textSpinner, textValue));
    }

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

    public void showOtherPopWindow(final Action1<String> onSearch,
        final int arrayId,
        final TextView textSpinner,
        final TextView textValue,
        final String value)
    {
        showOtherPopWindow(onSearch, arrayId, textSpinner, textValue, value, false, groupSpinner);
    }

    public void showOtherPopWindow(final Action1<String> onSearch,
        final int arrayId,
        final TextView textSpinner,
        final TextView textValue,
        final String value,
        final boolean isSecond)
    {
        showOtherPopWindow(onSearch, arrayId, textSpinner, textValue, value, isSecond, groupSpinner);
    }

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

        popWindow.setOnDismissListener(new PopWindowFragment$4(this, textSpinner, textValue));

        textSpinner.setText(R.string.common_arrow_up);
        textSpinner.setTextColor(getResources().getColor(R.color.font_green));
        textValue.setTextColor(getResources().getColor(R.color.font_green));
        popWindow.showAsDropDown(anchor);

        final ListView listView = (ListView) popView.findViewById(R.id.search_first_popupwindow_list);

        // ListView的单击事件
        final PopAdapter adapter = new PopAdapter(this, isSecond);
        int selectedIndex = adapter.setDataList(arrayId, value);

        if (isSecond && selectedIndex > 0)
        {
            showOtherSecondList(popView, onSearch, textSpinner, textValue, "" + adapter.getItem(selectedIndex), value);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopWindowFragment$5(this, adapter, isSecond, textSpinner, textValue, value,
            onSearch, popView));

        popView.setOnKeyListener(new PopWindowFragment$6(this, textSpinner, textValue));

    }
}
