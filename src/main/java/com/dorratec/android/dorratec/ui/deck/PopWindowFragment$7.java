package com.dorratec.android.dorratec.ui.deck;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import rx.functions.Action1;

class PopWindowFragment$7 implements AdapterView.OnItemClickListener {
    final PopWindowFragment fragment;
    final PopAdapter adapter;
    final TextView textSpinner;
    final TextView textValue;
    final String compareValue;
    final Action1 onSearch;

    PopWindowFragment$7(PopWindowFragment fragment, PopAdapter adapter, TextView textSpinner, TextView textValue, String compareValue, Action1 onSearch) {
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
