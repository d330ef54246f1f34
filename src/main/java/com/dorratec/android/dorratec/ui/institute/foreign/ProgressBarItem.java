/*
 * Draws one progress bar with a label on each side, in one of two modes chosen by percent.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

// A bar: either a share (0..1) of the whole, or undergraduates against graduates when no share is given.
public class ProgressBarItem extends CardBottomItem {
    private int undergrad;
    private int grad;
    private float percent;

    public ProgressBarItem(Fragment fragment, int undergrad, int grad, float percent) {
        super(fragment, R.layout.view_foreign_institute_progress_bar, LineType.PADDING);
        this.undergrad = undergrad;
        this.grad = grad;
        this.percent = percent;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.progress);
        TextView left = (TextView) view.findViewById(R.id.left_text);
        TextView right = (TextView) view.findViewById(R.id.right_text);
        // With a max of 100, progress is a whole percentage.
        bar.setMax(100);
        // Only a positive share selects share mode; 0 or a negative value falls through to the
        // undergraduate and graduate split.
        if (percent > 0) {
            // Example: 0.374 gives progress 37, and 37.4 is passed to numberFormat before the
            // percent sign is added.
            bar.setProgress(Math.round(percent * 100));
            left.setText(Utils.numberFormat(percent * 100) + "%");
            // The right label is emptied so that only the share is shown.
            right.setText("");
        } else {
            // Integer division floors the undergraduate share: 300 and 700 give 30. When both
            // counts are 0, the bar shows 0 instead of dividing by zero.
            bar.setProgress(undergrad + grad > 0 ? undergrad * 100 / (undergrad + grad) : 0);
            left.setText(fragment.getString(R.string.foreign_institute_undergrad_num, undergrad));
            right.setText(fragment.getString(R.string.foreign_institute_grad_num, grad));
        }
    }
}
