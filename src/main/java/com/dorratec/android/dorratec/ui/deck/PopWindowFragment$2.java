package com.dorratec.android.dorratec.ui.deck;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorratec.android.dorratec.models.FieldOfStudy;

import java.util.List;

import rx.functions.Action1;

class PopWindowFragment$2 implements AdapterView.OnItemClickListener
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

    PopWindowFragment$2(PopWindowFragment fragment, boolean isShowAllMajors, TextView textSpinner, TextView textValue, List dataList, boolean isMajorsDefault, Action1 onSearch, boolean isMajorIrrelevant, PopAdapter adapter, View popView)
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
        if ((position == 0) && (this.isShowAllMajors))
        {
            this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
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
            this.fragment.groupMajors = ((FieldOfStudy)this.dataList.get(position));
            this.adapter.setSelectedPosition(position);
            this.fragment.showMajorsDetailListView(this.popView, this.onSearch, this.textSpinner, this.textValue);
        }
    }
}
