/*
 * An Rx Action0 that passes the captured map URL to WebViewActivity.startActivity with the
 * fragment's current activity, leaving both trailing arguments null.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.WebViewActivity;

import rx.functions.Action0;

class InstituteDBFragmentMapAction implements Action0 {
    final InstituteDBFragment fragment;
    final String mapUrl;

    InstituteDBFragmentMapAction(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.mapUrl = str;
    }

    public void call() {
        WebViewActivity.startActivity(this.fragment.getActivity(), this.mapUrl, null, null);
    }
}
