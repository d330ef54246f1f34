/*
 * A text block for a field-of-study page: a bold title, optional body text and an optional divider
 * line. When thread_id is set, tapping the title opens that thread. When reply_id is non-empty,
 * tapping the body opens the reply together with thread_id. Title and body both get the card
 * background whenever thread_id is non-empty, and a transparent one otherwise.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class DBContent extends LayoutItem {

    private String title;
    private int titleSize;
    private int titleColor;
    private String content;
    private String thread_id;
    private String reply_id;
    private boolean isShowLine;

    public DBContent(Fragment fragment, String title, String content, String thread_id,
            String reply_id, boolean isShowLine) {
        // Short form: titleColor 0 selects R.color.title_color, and the title size comes from
        // R.dimen.text_size.
        this(fragment, title, 0, R.dimen.text_size, content, thread_id, reply_id, isShowLine);
    }

    public DBContent(Fragment fragment, String title, int titleColor, int titleSizeId,
            String content,
            String thread_id, String reply_id, boolean isShowLine) {
        super(fragment, R.layout.view_field_of_study_content);
        this.title = title;
        this.content = content;
        this.thread_id = thread_id;
        this.reply_id = reply_id;
        this.isShowLine = isShowLine;
        this.titleColor = titleColor;
        // titleSizeId is a dimension resource; its pixel size is converted once here and later
        // applied with TextView.setTextSize, which takes sp.
        titleSize = Utils.px2sp(fragment.getActivity(),
                fragment.getResources().getDimensionPixelSize(titleSizeId));
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        View line = view.findViewById(R.id.line);
        line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);

        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        // Fake bold is set on the view's Paint, so it applies to whatever text this view draws.
        titleTextView.getPaint().setFakeBoldText(true);
        titleTextView.setText(title);
        titleTextView.setTextSize(titleSize);
        titleTextView.setTextColor(
                fragment.getResources().getColor(titleColor > 0 ? titleColor : R.color.title_color));

        TextView contentTextView = (TextView) view.findViewById(R.id.txt_content);
        // Empty or null content hides the body view.
        contentTextView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        contentTextView.setText(content);

        // Both backgrounds depend only on a non-empty thread_id, even though the body's click
        // depends on reply_id.
        titleTextView
                .setBackgroundResource(
                        TextUtils.isEmpty(thread_id) ? R.drawable.transparent
                                : R.drawable.view_card_background);
        contentTextView.setBackgroundResource(
                !TextUtils.isEmpty(thread_id) ? R.drawable.view_card_background
                        : R.drawable.transparent);

        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is tested here, so an empty thread_id still starts the thread screen.
                if (thread_id != null) {
                    com.dorratec.android.dorratec.ui.thread.HomeActivity
                            .startActivity
                                    (fragment
                                            .getActivity(), thread_id);
                }
            }
        });
        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when reply_id is non-empty; thread_id is passed alongside it as
                // stored.
                if (!TextUtils.isEmpty(reply_id)) {
                    com.dorratec.android.dorratec.ui.reply.HomeActivity.startActivity
                            (fragment
                                    .getActivity(), thread_id, reply_id);
                }
            }
        });

    }
}
