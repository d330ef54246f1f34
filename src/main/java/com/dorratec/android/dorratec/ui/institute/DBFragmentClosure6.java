package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.WebViewActivity;

import rx.functions.Action0;

class DBFragmentClosure6 implements Action0 {
    final DBFragment fragment;
    final String web;

    DBFragmentClosure6(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        web = str;
    }

    @Override
    public void call() {
        WebViewActivity.startActivity(fragment.getActivity(), web, null, null);
    }
}
