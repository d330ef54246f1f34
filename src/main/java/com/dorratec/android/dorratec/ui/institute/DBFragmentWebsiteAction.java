/*
 * Action0 callback that opens the stored website address in WebViewActivity from the fragment's
 * current activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.WebViewActivity;

import rx.functions.Action0;

class DBFragmentWebsiteAction implements Action0 {
    final DBFragment fragment;
    final String url;

    DBFragmentWebsiteAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        url = str;
    }

    @Override
    public void call() {
        // Only the address is supplied; the trailing arguments are null.
        WebViewActivity.startActivity(fragment.getActivity(), url, null, null);
    }
}
