/*
 * A header card with a bold title taken from a string resource and an optional body text.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class NceeBaseIntroItem extends LayoutItem {
    /**
     * A string resource id, which is why it is passed to setText(int).
     */
    private int title;
    private String content;

    public NceeBaseIntroItem(Fragment fragment, int title, String content) {
        super(fragment, R.layout.assessment_ncee_base_info_title);
        this.title = title;
        this.content = content;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_assessment_title);
        // Fake bold makes the paint draw synthetic bold, whatever the view's typeface is.
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setText(title);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_assessment_content);
        // Empty or null content hides the body with GONE, so no blank space is left. Both branches
        // set visibility, so a reused view never keeps a stale state.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }
}
