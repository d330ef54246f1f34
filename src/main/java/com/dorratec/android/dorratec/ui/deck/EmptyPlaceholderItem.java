package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;

import com.dorratec.android.dorratec.R;

// Blank space at the top of a list, as high as the bars that float over it: the filter bar,
// and the tab bar and the GPS bar when they show.
public class EmptyPlaceholderItem extends PlaceholderItem {
    public EmptyPlaceholderItem(Fragment fragment, boolean isShowGps) {
        this(fragment, false, isShowGps);
    }

    public EmptyPlaceholderItem(Fragment fragment, boolean isShowTab, boolean isShowGps) {
        super(fragment, barsHeight(fragment, 1 + (isShowTab ? 1 : 0) + (isShowGps ? 1 : 0)));
    }

    private static int barsHeight(Fragment fragment, int bars) {
        return fragment.isAdded() ? bars * fragment.getResources().getDimensionPixelSize(R.dimen.space_40) : 0;
    }
}
