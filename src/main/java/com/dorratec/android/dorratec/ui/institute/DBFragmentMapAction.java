/*
 * Action0 callback that opens the stored map address in WebViewActivity from the fragment's
 * current activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.WebViewActivity;

import rx.functions.Action0;

class DBFragmentMapAction implements Action0 {
    final DBFragment fragment;
    final String mapUrl;

    DBFragmentMapAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        mapUrl = str;
    }

    @Override
    public void call() {
        // Only the address is passed; the other two arguments are null.
        WebViewActivity.startActivity(fragment.getActivity(), mapUrl, null, null);
    }
}
