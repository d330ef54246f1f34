/*
 * A generic checklist card that shows an icon, a title and an optional annotation, all given as
 * resource ids, and runs a supplied action on each tap.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class ChecklistsOtherItem extends CardShadow {
    private int drawable;
    private int title;
    private int annotations;
    private Action0 action;

    public ChecklistsOtherItem(Fragment fragment, int drawable, int title, int annotations, Action0 action) {
        super(fragment, R.layout.view_checklist_other_item);
        this.drawable = drawable;
        this.title = title;
        this.annotations = annotations;
        this.action = action;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);

        ImageView img = (ImageView) view.findViewById(R.id.img);

        // If the drawable id is 0 or negative, nothing is loaded and the image view is left as it
        // was.
        if (drawable > 0) {
            Utils.loadImageByDrawable(drawable, img);
        }

        TextView titleTextView = (TextView)view.findViewById(R.id.title);
        TextView annotationsTextView = (TextView)view.findViewById(R.id.annotations);
        // Title and annotations are string resource ids, passed to setText(int).
        titleTextView.setText(title);
        if (annotations > 0) {
            annotationsTextView.setVisibility(View.VISIBLE);
            annotationsTextView.setText(annotations);
        } else {
            // INVISIBLE keeps the annotation's space, so cards with and without it keep the same
            // height.
            annotationsTextView.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.call();
            }
        });
    }
}
