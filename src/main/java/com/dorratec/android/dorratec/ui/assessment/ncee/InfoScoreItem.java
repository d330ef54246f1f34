/*
 * The item keeps its score in a field and keeps it in step with the EditText through a
 * TextWatcher. The owner reads the value with getScore. setError stores the message and, once a
 * view is bound, shows it at once.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

// One score of the gaokao base info: a title, the score typed in and the error under it.
public class InfoScoreItem extends CardBottomLine {

    private String title;
    /**
     * The value 0 stands for "no score" and is shown as an empty field.
     */
    private int score;
    private boolean isShowLine;
    private String error;
    private TextView errorView;
    private TextWatcher watcher;

    public InfoScoreItem(Fragment fragment, String title, int score, boolean isShowLine, String error) {
        super(fragment, R.layout.view_assessment_base_info_score);
        this.title = title;
        this.score = score;
        this.isShowLine = isShowLine;
        this.error = error;
    }

    public int getScore() {
        return score;
    }

    public void setError(String error) {
        this.error = error;
        // errorView is null until the first updateView. The message is kept in the field and
        // applied when the view is bound.
        if (errorView != null) {
            errorView.setText(error);
        }
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        super.updateView(root, context);
        ((TextView) root.findViewById(R.id.title)).setText(title);
        errorView = (TextView) root.findViewById(R.id.error);
        errorView.setText(error);
        root.findViewById(R.id.line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);

        EditText scoreView = (EditText) root.findViewById(R.id.score);
        // This item's previous watcher comes off before setText, and the new one is added only
        // after it, so filling the field does not re-parse the score.
        if (watcher != null) {
            scoreView.removeTextChangedListener(watcher);
        }
        // A score of 0 or less shows an empty field rather than "0".
        scoreView.setText(score > 0 ? String.valueOf(score) : "");
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Empty or non-numeric text sets the score to 0; for example "85" gives 85 and
                // "8a" gives 0.
                score = !input.isEmpty() && Utils.isNumeric(input) ? Integer.parseInt(input) : 0;
            }
        };
        scoreView.addTextChangedListener(watcher);
    }
}
