/*
 * Renders one row of a score-line table; the same item serves as the column header when scoreLine
 * is null and as a data row otherwise. The ScoreLineList value decides which columns are shown:
 * BATCH shows only year, batch and score, INSTITUTE adds school, high score and the
 * average-minus-low difference, and MAJOR adds school, major, low and high scores. Background
 * colour comes from the caller, which alternates it for striping.
 */
package com.dorratec.android.dorratec.ui.scoreline;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ScoreLineExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;

public class ScoreLineListItem extends LayoutItem{
    private int color;
    private ScoreLineExtra scoreLine;
    private ScoreLineList line;
    /**
     * Placeholder text shown for any missing score value.
     */
    private String bar = "-";

    /**
     * A null scoreLine makes this a header row; color is applied as the row background on each
     * bind.
     */
    public ScoreLineListItem(Fragment fragment, int color,
                             ScoreLineExtra scoreLine, ScoreLineList line) {
        super(fragment, R.layout.view_scoreline);
        this.color = color;
        this.scoreLine = scoreLine;
        this.line = line;
    }
    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView school = (TextView)view.findViewById(R.id.school);
        TextView major = (TextView)view.findViewById(R.id.major);
        TextView year = (TextView)view.findViewById(R.id.year);
        TextView batch = (TextView)view.findViewById(R.id.batch);
        TextView score = (TextView)view.findViewById(R.id.score);
        TextView lowScore = (TextView)view.findViewById(R.id.low_score);
        TextView highScore = (TextView)view.findViewById(R.id.high_score);
        TextView lineDifference = (TextView)view.findViewById(R.id.line_difference);
        // Header captions are written first; for data rows the case branches below overwrite the
        // ones that are visible.
        school.setText(R.string.score_lines_school);
        major.setText(R.string.score_lines_major);
        score.setText(R.string.score_lines_average);
        lowScore.setText(R.string.score_lines_low);
        highScore.setText(R.string.score_lines_high);
        lineDifference.setText(R.string.institute_line_difference);
        LinearLayout layoutLine = (LinearLayout)view.findViewById(R.id.layout_line);
        layoutLine.setBackgroundColor(color);
        // Tapping the school opens HomeActivity only for data rows with a non-empty slug; the
        // institute type is chosen by whether the slug starts with "cn.".
        school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreLine != null) {
                    String slug = scoreLine.getSlug();
                    if (!TextUtils.isEmpty(slug)) {
                        HomeActivity.startActivity(fragment.getActivity(), null, slug,
                                InstituteExtra.getInstituteType(slug.startsWith("cn.") ? true : false));
                    }
                }
            }
        });
        if (scoreLine != null) {
            year.setText(scoreLine.getYear());
            batch.setText(scoreLine.getBatch());
            // Data rows colour the school as a link; header rows use the neutral level-2 colour.
            school.setTextColor(fragment.getResources().getColor(R.color.assessment_intro_blue));
        } else {
            year.setText(R.string.score_lines_year);
            batch.setText(R.string.score_lines_batch);
            school.setTextColor(fragment.getResources().getColor(R.color.level_2_color));
        }
        switch (line) {
            case INSTITUTE:
                school.setVisibility(View.VISIBLE);
                major.setVisibility(View.GONE);
                // The low score is hidden in this layout but still filled in below.
                lowScore.setVisibility(View.GONE);
                highScore.setVisibility(View.VISIBLE);
                lineDifference.setVisibility(View.VISIBLE);
                if (scoreLine != null) {
                    String averageScore = scoreLine.getAverageScore();
                    String lowScoreLine = scoreLine.getLowScore();
                    score.setText(averageScore == null ? bar : averageScore);
                    lowScore.setText(lowScoreLine == null ? bar : lowScoreLine);
                    highScore.setText(scoreLine.getHighScore() == null ? bar: scoreLine.getHighScore());
                    // The difference column is computed only when both values pass
                    // Utils.isNumeric: an average of "520" and a low of "500" show "20"; a missing
                    // or non-numeric value shows the bar.
                    if (averageScore != null && Utils.isNumeric(averageScore) && lowScoreLine != null && Utils.isNumeric(lowScoreLine)) {
                        int difference = Integer.parseInt(averageScore) - Integer.parseInt(lowScoreLine);
                        lineDifference.setText(String.valueOf(difference));
                    } else {
                        lineDifference.setText(bar);
                    }
                    school.setText(scoreLine.getSchool());
                }
                break;
            case BATCH:
                school.setVisibility(View.GONE);
                major.setVisibility(View.GONE);
                lowScore.setVisibility(View.GONE);
                highScore.setVisibility(View.GONE);
                lineDifference.setVisibility(View.GONE);
                if (scoreLine != null) {
                    score.setText(scoreLine.getScore() == null ? bar : scoreLine.getScore());
                } else {
                    // A header row in BATCH mode labels the score column with the score-line
                    // caption instead of the average one.
                    score.setText(R.string.score_lines_scoreline);
                }
                break;
            case MAJOR:
                school.setVisibility(View.VISIBLE);
                major.setVisibility(View.VISIBLE);
                lowScore.setVisibility(View.VISIBLE);
                highScore.setVisibility(View.VISIBLE);
                lineDifference.setVisibility(View.GONE);
                if (scoreLine != null) {
                    score.setText(scoreLine.getAverageScore() == null ? bar : scoreLine.getAverageScore());
                    lowScore.setText(scoreLine.getLowScore() == null ? bar: scoreLine.getLowScore());
                    highScore.setText(scoreLine.getHighScore() == null ? bar : scoreLine.getHighScore());
                    school.setText(scoreLine.getSchool());
                    major.setText(scoreLine.getMajor());
                }
                break;
        }

    }

    /**
     * List type shared by the row and title items; FAILURE is only handled by ScoreLineTitleItem,
     * where it selects the no-results message.
     */
    public enum ScoreLineList {
        BATCH,
        INSTITUTE,
        MAJOR,
        FAILURE
    }
}
