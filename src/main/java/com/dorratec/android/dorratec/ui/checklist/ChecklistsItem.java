/*
 * Binds one checklist card for a program, in one of two modes chosen at construction. For
 * opportunities it greys out expired programs, shows the deadline, kind and label chips, the
 * address and position details. Otherwise it shows only the checklist deadline. Both modes then
 * set the school name, the title and a done/total counter, and make the card open the checklist
 * screen. Expiry is worked out once in the constructor, so a later change in the program's date
 * does not change a card that is already built.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChecklistsItem extends CardShadow {
    private boolean isOpportunity;
    private ChecklistExtra checklist;
    private Context mContext;
    private boolean isExpired = false;

    public ChecklistsItem(Fragment fragment, ChecklistExtra checklist, boolean isOpportunity, int layoutId) {
        super(fragment, layoutId);
        this.isOpportunity = isOpportunity;
        this.checklist = checklist;
        // A program that has no date for this fragment counts as expired, just like one that
        // reports isExpired(), so its card is greyed and cannot be opened.
        this.isExpired = checklist.getProgram().isExpired() || TextUtils.isEmpty(checklist.getProgram().getDate(fragment));
        // The application context is used to inflate the chip views and to build the position map.
        this.mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        if (isOpportunity) {
            LinearLayout layoutDeadline;
            // Expired cards get the line colour as background and show the expired marker. Live
            // cards get a white background and hide the marker.
            view.findViewById(R.id.content).setBackgroundColor(isExpired ? fragment.getResources().getColor(R.color.line_color) : fragment.getResources().getColor(R.color.white));
            view.findViewById(R.id.img_expired).setVisibility(isExpired ? View.VISIBLE : View.GONE);

            final String date = this.checklist.getProgram().getDate(fragment);
            layoutDeadline = (LinearLayout) view.findViewById(R.id.layout_deadline);
            // An empty date hides the whole deadline row. The constructor has already marked such
            // a card as expired.
            if (!TextUtils.isEmpty(date)) {
                layoutDeadline.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.deadline)).setText(date);
            } else {
                layoutDeadline.setVisibility(View.GONE);
            }

            FixGridLayout layoutType = (FixGridLayout) view.findViewById(R.id.layout_type);
            List<Integer> kindList = checklist.getProgram().getKindList();
            List<Integer> labelList = checklist.getProgram().getLabelList();

            // Clears chips from an earlier bind, so rebinding the same view does not add duplicate
            // chips.
            layoutType.removeAllViews();

            // The address is hidden once any kind is a PhD opportunity
            boolean isAllowToShow = true;
            // Each non-zero entry is a string resource id that becomes one chip, and zero entries
            // are skipped. For example, kinds [0, opportunity_phd] add one chip and set
            // isAllowToShow to false.
            for (Integer aKindList : kindList) {
                if (aKindList != 0) {
                    // Once a PhD kind is seen, the flag stays false for the rest of the loop.
                    isAllowToShow = isAllowToShow && (aKindList != R.string.opportunity_phd);
                    String str = fragment.getResources().getString(aKindList);
                    TextView txtKind = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_kind, null);
                    txtKind.setText(str);
                    layoutType.addView(txtKind);
                }
            }
            // Labels go into the same grid after all the kind chips. Zero entries are skipped here
            // too.
            for (int i = 0; i < labelList.size(); i++) {
                Integer aLabelList = labelList.get(i);
                if (aLabelList != 0) {
                    View label = LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_label_child, null);
                    ((TextView) label.findViewById(R.id.label)).setText(fragment.getResources().getString(aLabelList));
                    layoutType.addView(label);
                }
            }

            LinearLayout layoutAddress = (LinearLayout) view.findViewById(R.id.layout_address);
            // The address row needs both a non-empty address and the absence of any PhD kind.
            if (!TextUtils.isEmpty(checklist.getProgram().getAddress()) && isAllowToShow) {
                layoutAddress.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.address)).setText(checklist.getProgram().getAddress());
            } else {
                layoutAddress.setVisibility(View.GONE);
            }

            FixGridLayout layoutPosition = (FixGridLayout) view.findViewById(R.id.layout_position);
            if (checklist.getProgram().isPosition()) {
                layoutPosition.setVisibility(View.VISIBLE);
                layoutPosition.removeAllViews();


                // The Integer key is unboxed into setText(int), so it is read as a string resource
                // for the icon text. Rows appear in the map's iteration order.
                for (Map.Entry<Integer, String> entry : checklist.getProgram().getPositionList(mContext).entrySet()) {
                    View label = LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_position_info, null);
                    ((TextView) label.findViewById(R.id.txt_icon)).setText(entry.getKey());
                    ((TextView) label.findViewById(R.id.txt_value)).setText(entry.getValue());
                    layoutPosition.addView(label);
                }

            } else {
                layoutPosition.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE, so the title keeps its space in the layout.
            view.findViewById(R.id.state_title).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.deadline)).setText(checklist.getDeadline());
        }

        View v = view.findViewById(R.id.layout_group_spinner);
        v.setBackgroundResource(R.drawable.view_card_background);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isExpired is read at tap time, so taps on an expired card do nothing.
                if (!isExpired)
                    ChecklistActivity.startActivity(fragment.getActivity(), checklist.getId(), ChecklistExtra.APPLICATION);
            }
        });
        ((TextView) view.findViewById(R.id.school_name)).setText(checklist.getProgram().getInstituteName());
        ((TextView) view.findViewById(R.id.title)).setText(checklist.getProgram().getName());

        // Builds the text "done / total". For example, 3 of 10 gives "3 / 10", with only "3"
        // coloured 0xff555555 and drawn at 2.5 times size.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Uses the default locale, so the digits follow the device locale.
        String done = String.format(Locale.getDefault(), "%d", checklist.getDoneTasksCount());
        ssb.append(done);
        // The spans cover 0 to done.length() because the done count is the first text appended.
        ssb.setSpan(new ForegroundColorSpan(0xff555555), 0, done.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(2.5f), 0, done.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(String.format(Locale.getDefault(), " / %d", checklist.getTotalTasksCount()));

        TextView status = (TextView) view.findViewById(R.id.status);
        status.setText(ssb);
        status.setVisibility(View.VISIBLE);
    }
}
