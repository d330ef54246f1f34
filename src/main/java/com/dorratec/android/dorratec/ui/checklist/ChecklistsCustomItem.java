/*
 * A card row for one custom checklist: binding fills in its caption and a done/total task count,
 * and tapping the row opens ChecklistActivity for that checklist's id with the CHECKLIST type.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

public class ChecklistsCustomItem extends CardBottomLine {

    private ChecklistExtra checklist;

    public ChecklistsCustomItem(Fragment fragment, ChecklistExtra checklist) {
        super(fragment, R.layout.view_item_checklist);
        this.checklist = checklist;

    }

    @Override
    public void updateView(View convertView, Item.ItemContext context) {
        // The whole R.id.item view is the tap target, and each bind replaces its listener.
        View item = convertView.findViewById(R.id.item);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChecklistActivity.startActivity(fragment.getActivity(), checklist.getId(), ChecklistExtra.CHECKLIST);
            }
        });

        TextView textView = (TextView) convertView.findViewById(R.id.checklist_caption);
        textView.setText(checklist.getCaption());

        TextView status = (TextView) convertView.findViewById(R.id.status);
        // Counts are shown as done over total; for example, 2 finished tasks out of 5 shows "2/5".
        status.setText(checklist.getDoneTasksCount() + "/" + checklist.getTotalTasksCount());

    }


}
