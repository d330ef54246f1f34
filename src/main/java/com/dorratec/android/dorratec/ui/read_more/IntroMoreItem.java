/*
 * Shows a text block that collapses to a set number of lines and has a read-more toggle, using the
 * measuring and toggling logic in ReadMoreItem.init. updateView passes the stored content and
 * limit flag to init. It then applies two optional layout tweaks: a fixed spacer height, and
 * hiding the horizontal separator lines.
 */
package com.dorratec.android.dorratec.ui.read_more;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;

public class IntroMoreItem extends ReadMoreItem {
    private String content;
    /**
     * Spacer height in pixels; 0 or less leaves the layout's own height.
     */
    private int size = 0;
    private boolean isShowLine;
    private boolean isLimit;

    public IntroMoreItem(Fragment fragment, String content, int lines) {
        this(fragment, content, lines, false, true);
    }

    /**
     * This constructor leaves isShowLine and isLimit false, so the separator lines are hidden and
     * the trial limit is off.
     */
    public IntroMoreItem(Fragment fragment, String content, int lines, int size) {
        super(fragment, R.layout.view_intro);
        // LINES is set after the super call, so it is ready before updateView runs init and
        // measures the text.
        LINES = lines;
        this.content = content;
        this.size = size;
    }

    public IntroMoreItem(Fragment fragment, String content, int lines, boolean isShowLine, boolean isAnim) {
        this(fragment, content, lines, isShowLine, isAnim, false);
    }

    public IntroMoreItem(Fragment fragment, String content, int lines, boolean isShowLine, boolean isAnim, boolean isLimit) {
        super(fragment, R.layout.view_intro, isAnim);
        LINES = lines;
        this.content = content;
        this.isShowLine = isShowLine;
        this.isLimit = isLimit;
    }

    @Override
    public void updateView(final View view, Item.ItemContext context) {
        init(fragment, view, content, isLimit);
        if (size > 0) {
            View mgEmpty = view.findViewById(R.id.interval_empty);
            LinearLayout.LayoutParams mgParams = (LinearLayout.LayoutParams) mgEmpty.getLayoutParams();
            mgParams.height = size;
            mgEmpty.setLayoutParams(mgParams);
        }
        if (!isShowLine) {
            view.findViewById(R.id.line_horizontal).setVisibility(View.GONE);
            view.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);
        }
    }
}
