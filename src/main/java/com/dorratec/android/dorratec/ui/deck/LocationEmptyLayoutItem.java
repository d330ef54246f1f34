package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;

// An empty-list item whose text links to a fix (location settings, another filter): UnderlineItem's changeTitle does it.
public class LocationEmptyLayoutItem extends UnderlineItem {
    public LocationEmptyLayoutItem(Fragment fragment, int layout) {
        super(fragment, layout);
    }
}
