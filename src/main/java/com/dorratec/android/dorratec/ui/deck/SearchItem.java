/*
 * Adds a row for the search history list. The type selects the layout: CLEAR rows wire the
 * clear-history text to the action, and TITLE rows show the query text and make the whole title
 * area clickable. Both kinds call the same stored action, which may be null, in which case taps do
 * nothing.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.utils.LogUtils;

import rx.functions.Action0;

public class SearchItem extends CardBottomLine {
    // A search history row (TITLE) or the row that clears the history (CLEAR).
    public enum SearchType {
        TITLE, CLEAR
    }

    private String titleContent;
    private rx.functions.Action0 action0;
    private SearchType type = SearchType.TITLE;

    /**
     * This constructor keeps the default TITLE type and always uses the item layout.
     */
    public SearchItem(Fragment fragment, String titleContent, rx.functions.Action0 action0) {
        super(fragment, R.layout.view_preview_search_item);
        this.titleContent = titleContent;
        this.action0 = action0;
    }

    public SearchItem(Fragment fragment, SearchType type, String titleContent, Action0 action0) {
        this(fragment, type, titleContent, action0, false);
    }

    // The QA search shows its history rows the same way.
    public SearchItem(Fragment fragment, SearchType type, String titleContent, Action0 action0, boolean isQA) {
        // The layout is fixed at construction, so the type must match the view this item is later
        // bound to.
        super(fragment, type == SearchType.CLEAR ? R.layout.view_preview_search_clear : R.layout.view_preview_search_item);
        this.type = type;
        this.titleContent = titleContent;
        this.action0 = action0;
    }

    @Override
    public void updateView(View v, ItemContext context) {
        if (type == SearchType.CLEAR) {
            v.findViewById(R.id.text_clear_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (action0 != null) {
                        action0.call();
                    }
                }
            });
            // CLEAR rows have no title view, so binding stops here.
            return;
        }
        TextView textView = (TextView) v.findViewById(R.id.search_title);
        if (textView == null) {
            // A missing title view is reported with the fragment class and title instead of
            // throwing, and the row is left without text or a click listener.
            LogUtils.reportException(new Throwable("SearchItem title empty,fragment: "+this.fragment.getClass().getName()+",title:"+titleContent));
        } else {
            textView.setText(this.titleContent);
            v.findViewById(R.id.layout_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (action0 != null) {
                        action0.call();
                    }
                }
            });
        }
    }

}
