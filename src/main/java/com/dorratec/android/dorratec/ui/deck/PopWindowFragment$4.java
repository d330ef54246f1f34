package com.dorratec.android.dorratec.ui.deck;

import android.widget.PopupWindow;
import android.widget.TextView;

class PopWindowFragment$4
    implements PopupWindow.OnDismissListener
{
    final PopWindowFragment fragment;
    final TextView textSpinner;
    final TextView textValue;

    PopWindowFragment$4(PopWindowFragment fragment, TextView textSpinner, TextView textValue)
    {
        this.fragment = fragment;
        this.textSpinner = textSpinner;
        this.textValue = textValue;
    }

    public void onDismiss()
    {
        this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
    }
}
