/*
 * Shows a single line of text above or instead of the score list. The BATCH, INSTITUTE and MAJOR
 * values each pick a start-searching prompt for that list type, and FAILURE picks the no-results
 * message that ScoreLineBaseFragment shows when a first page is empty.
 */
package com.dorratec.android.dorratec.ui.scoreline;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class ScoreLineTitleItem extends LayoutItem {
    private ScoreLineListItem.ScoreLineList scoreLineList;

    public ScoreLineTitleItem(Fragment fragment, ScoreLineListItem.ScoreLineList scoreLineList) {
        super(fragment, R.layout.view_scoreline_start);
        this.scoreLineList = scoreLineList;
    }
    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView scoreText = (TextView)view.findViewById(R.id.score_text);
        switch (scoreLineList) {
            case BATCH:
                scoreText.setText(R.string.score_batch_start_search);
                break;
            case INSTITUTE:
                scoreText.setText(R.string.score_school_start_search);
                break;
            case MAJOR:
                scoreText.setText(R.string.score_major_start_search);
                break;
            case FAILURE:
                scoreText.setText(R.string.score_search_failure);
                break;
        }
    }
}
