/*
 * Shows a contact block with name, phone and email, hiding each row whose value is empty, plus a
 * collapsible feedback area from the parent ProgramBaseFeedback. The expanded state lives in
 * isShow, so it survives rebinding. The down toggle flips isShow, updates the arrow glyph and the
 * contact divider, and calls setShowFeedback to show or hide the feedback part.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;

public class ProgramContactItem
        extends ProgramBaseFeedback {

    private String id;
    private String moduleName;
    private String name;
    private String phone;
    private String email;
    /**
     * Whether the feedback section is expanded. It starts false, so the item first appears
     * collapsed.
     */
    private boolean isShow;

    public ProgramContactItem(Fragment fragment, String name, String phone, String email, String id, String moduleName) {
        super(fragment, R.layout.view_program_contact);
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.id = id;
        this.moduleName = moduleName;
        LINES = 5;
    }

    @Override
    public void updateView(final View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        TextView contactName = (TextView) convertView.findViewById(R.id.contact_name);
        TextView contactPhone = (TextView) convertView.findViewById(R.id.contact_phone);
        TextView contactEmail = (TextView) convertView.findViewById(R.id.contact_email);
        contactName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        contactPhone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        contactEmail.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        contactName.setText(name);
        contactPhone.setText(phone);
        contactEmail.setText(email);
        // The listener captures convertView and changes it directly instead of rebinding the whole
        // item.
        convertView.findViewById(R.id.down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = !isShow;
                setShowFeedback(convertView, isShow);
                TextView downIcon = (TextView) convertView.findViewById(R.id.down_icon);
                downIcon.setText(isShow ? R.string.fa_angle_up : R.string.fa_angle_down);
                // The contact divider shows only while the section is collapsed, so it is hidden
                // whenever the feedback area is open.
                convertView.findViewById(R.id.contact_line).setVisibility(isShow ? View.GONE : View.VISIBLE);
            }
        });

        // feedbackInit gets this item's id and module name with no tags or content.
        // setShowFeedback runs after it, so the current expanded state is restored on a recycled
        // view.
        feedbackInit(convertView, null, id, moduleName, null);
        setShowFeedback(convertView, isShow);
        // The shared layout's horizontal divider lines are hidden for this item.
        convertView.findViewById(R.id.line_horizontal).setVisibility(View.GONE);
        convertView.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);
    }
}
