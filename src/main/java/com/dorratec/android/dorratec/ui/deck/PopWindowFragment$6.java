package com.dorratec.android.dorratec.ui.deck;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

class PopWindowFragment$6 implements View.OnKeyListener {
    final PopWindowFragment fragment;
    final TextView textSpinner;
    final TextView textValue;

    PopWindowFragment$6(PopWindowFragment fragment, TextView textSpinner, TextView textValue) {
        this.fragment = fragment;
        this.textSpinner = textSpinner;
        this.textValue = textValue;
    }
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            if (keyCode == KeyEvent.KEYCODE_BACK)
                this.fragment.disappearPopWindow(this.textSpinner, this.textValue);
        return false;
    }
}
