package com.dorratec.android.dorratec.ui.deck;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;

import rx.functions.Action1;

class PopWindowFragment$5 implements AdapterView.OnItemClickListener {
    final PopWindowFragment fragment;
    final PopAdapter adapter;
    final boolean isSecond;
    final TextView textSpinner;
    final TextView textValue;
    final String compareValue;
    final Action1 onSearch;
    final View popView;

    PopWindowFragment$5(PopWindowFragment fragment, PopAdapter adapter, boolean isSecond, TextView textSpinner, TextView textValue, String compareValue, Action1 onSearch, View popView) {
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
        if ((this.isSecond) && (!value.equals(this.fragment.getResources().getString(R.string.common_any))))
        {
            this.adapter.setSelectedPosition(position);
            this.fragment.showOtherSecondList(this.popView, this.onSearch, this.textSpinner, this.textValue, value, this.compareValue);
        }
        else
        {
            this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
            if ((this.compareValue == null) || (!this.compareValue.equals(value))) {
                this.onSearch.call(value);
            }
        }
    }
}
