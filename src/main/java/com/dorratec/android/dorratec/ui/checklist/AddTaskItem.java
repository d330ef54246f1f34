/*
 * A deck card that opens AddTaskDialogFragment when its top area is tapped. The dialog gets the
 * checklist, kind and listener this card was built with, so the caller learns of the saved
 * checklist. On each bind the card also tints the circle behind its done view grey.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action1;

public class AddTaskItem extends IntervalCardItem implements View.OnClickListener {
    private Fragment fragment;
    private ChecklistExtra checklist;
    private Action1<ChecklistExtra> listener;
    private String kind;

    public AddTaskItem(Fragment fragment, ChecklistExtra checklist, String kind, Action1<ChecklistExtra> listener) {
        super(fragment, R.layout.view_card_add_task);

        this.fragment = fragment;
        this.checklist = checklist;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only the top view has this listener, set in updateView, so other ids fall through.
        switch (view.getId()) {
            case R.id.top:
                // The local name shadows the field, which is why this.fragment is used to reach
                // the hosting fragment whose activity supplies the fragment manager.
                AddTaskDialogFragment fragment = new AddTaskDialogFragment();
                fragment.setChecklist(checklist, kind, listener);
                fragment.show(this.fragment.getActivity().getSupportFragmentManager(), "task");
                break;
            default:
                break;
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext ctx) {
        view.findViewById(R.id.top).setOnClickListener(this);
        // Multiplying the white circle by opaque 0xffaaaaaa turns it light grey.
        Drawable circleDrawable = view.getResources().getDrawable(R.drawable.circle_white);
        circleDrawable.setColorFilter(0xffaaaaaa, PorterDuff.Mode.MULTIPLY);
        // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.findViewById(R.id.done).setBackgroundDrawable(circleDrawable);
        } else {
            view.findViewById(R.id.done).setBackground(circleDrawable);
        }
    }
}
