/*
 * One intro card: a coloured icon block, a bold title, body text, and an optional "more" link to a
 * fixed QA detail page.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

public class NceeIntroItem extends LayoutItem {

    private int icon;
    private int iconBg;
    private int title;
    private int content;
    private boolean isShowMore;

    /**
     * The constructor takes iconBg before icon. Callers pass the drawable background first and the
     * icon string second.
     */
    public NceeIntroItem(Fragment fragment, int iconBg, int icon, int title, int content, boolean isShowMore) {
        super(fragment, R.layout.assessment_ncee_intro_item);
        this.iconBg = iconBg;
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.isShowMore = isShowMore;
    }

    @Override
    public void updateView(View view, ItemContext ctx) {
        super.updateView(view, ctx);
        LinearLayout iconBgView = (LinearLayout) view.findViewById(R.id.icon_bg);
        TextView iconView = (TextView) view.findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        // Fake bold is drawn by the paint, so the title looks bold without a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        TextView contentView = (TextView) view.findViewById(R.id.content);

        // The icon is a string resource shown as text, and the background is a drawable behind it.
        iconView.setText(icon);
        contentView.setText(content);
        titleView.setText(title);
        iconBgView.setBackgroundResource(iconBg);

        TextView more = (TextView) view.findViewById(R.id.more);
        // Only cards with isShowMore get the link; the rest hide it.
        if (this.isShowMore) {
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QADetailActivity.startActivity(fragment.getActivity(), "JPBUxPXq0");
                }
            });
        } else {
            // GONE, unlike INVISIBLE, also frees the link's space.
            more.setVisibility(View.GONE);
        }
    }
}
