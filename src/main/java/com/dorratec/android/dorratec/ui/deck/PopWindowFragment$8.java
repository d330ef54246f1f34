package com.dorratec.android.dorratec.ui.deck;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorratec.android.dorratec.models.FieldOfStudy;

import java.util.List;

import rx.functions.Action1;

class PopWindowFragment$8 implements AdapterView.OnItemClickListener {
    final PopWindowFragment fragment;
    final List dataList;
    final TextView textSpinner;
    final TextView textValue;
    final Action1 onSearch;

    PopWindowFragment$8(PopWindowFragment fragment, List dataList, TextView textSpinner, TextView textValue, Action1 onSearch) {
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
