/*
 * The constructor seeds the score type and score text from a server Score. Clicking either label
 * sets scoreType and recolours both labels. The confirm button validates the typed text and only
 * then reports the type and number through action2.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi.Cepings.GaoKao.Score;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action2;

// The gaokao score: whether it is an estimate or the actual score, and the score itself.
public class NceeScoreItem extends LayoutItem {

    public enum ScoreType {
        PREDICTION, ACTUAL
    }

    private Action2<ScoreType, Integer> action2;
    /**
     * This stays PREDICTION unless the Score's kind maps to a type in AssessmentExtra.SCORE_TYPE.
     */
    private ScoreType scoreType = ScoreType.PREDICTION;
    /**
     * This is updated only when confirm is pressed, so a rebind shows the text from the last
     * confirm, not unconfirmed typing.
     */
    private String score = "";

    public NceeScoreItem(Fragment fragment, Action2<ScoreType, Integer> action2, Score score) {
        super(fragment, R.layout.assessment_ncee_score_item);
        this.action2 = action2;
        if (score != null) {
            // A kind with no entry in SCORE_TYPE leaves the default PREDICTION in place.
            if (score.kind != null && AssessmentExtra.SCORE_TYPE.get(score.kind) != null) {
                scoreType = AssessmentExtra.SCORE_TYPE.get(score.kind);
            }
            if (score.score != null) {
                this.score = String.valueOf(score.score);
            }
        }
    }

    private void setSelected(TextView prediction, TextView actual) {
        // scoreType is always one of the two values, so exactly one label is blue and the other
        // uses the weak colour.
        prediction.setTextColor(fragment.getResources().getColor(scoreType == ScoreType.PREDICTION ? R.color.blue_color : R.color.weak_color));
        actual.setTextColor(fragment.getResources().getColor(scoreType == ScoreType.ACTUAL ? R.color.blue_color : R.color.weak_color));
    }

    @Override
    public void updateView(final View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        final TextView prediction = (TextView) view.findViewById(R.id.prediction);
        final TextView actual = (TextView) view.findViewById(R.id.actual);
        final EditText scoreView = (EditText) view.findViewById(R.id.score);
        prediction.setText(R.string.assessment_ncee_info_yugu);
        actual.setText(R.string.assessment_ncee_info_shiji);
        scoreView.setText(score);
        setSelected(prediction, actual);
        final TextView fillScoreText = (TextView) view.findViewById(R.id.fill_score_text);
        fillScoreText.setText(R.string.assessment_ncee_info_score_error);
        TextView confirm = (TextView) view.findViewById(R.id.confirm_btn);
        confirm.setText(R.string.ok);

        prediction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching the type only recolours the labels; nothing is reported until confirm.
                scoreType = ScoreType.PREDICTION;
                setSelected(prediction, actual);
            }
        });
        actual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreType = ScoreType.ACTUAL;
                setSelected(prediction, actual);
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                score = scoreView.getText().toString();
                // Empty or non-numeric text shows the fill-score hint and calls nothing. Text such
                // as "620" hides the hint and calls action2 with the current type and 620.
                if (score.isEmpty() || !Utils.isNumeric(score)) {
                    fillScoreText.setVisibility(View.VISIBLE);
                } else {
                    fillScoreText.setVisibility(View.GONE);
                    action2.call(scoreType, Integer.parseInt(score));
                }
            }
        });
    }
}
