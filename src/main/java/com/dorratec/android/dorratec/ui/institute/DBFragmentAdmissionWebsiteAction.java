/*
 * Action0 callback that opens the stored web address in WebViewActivity, started from the
 * fragment's current activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.WebViewActivity;

import rx.functions.Action0;

class DBFragmentAdmissionWebsiteAction implements Action0 {
    final DBFragment fragment;
    final String web;

    DBFragmentAdmissionWebsiteAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        web = str;
    }

    @Override
    public void call() {
        // Only the address is supplied; the last two arguments are passed as null.
        WebViewActivity.startActivity(fragment.getActivity(), web, null, null);
    }
}
