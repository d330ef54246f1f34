/*
 * Fetches score lines through one GraphQL query whose search field depends on the list type:
 * school_search for INSTITUTE, major_search for MAJOR and batch_search otherwise. getScoreLines
 * first writes excluded batches into the given ScoreLineParams, plus an excluded year for the
 * first two types. It then builds the body from the params' query, search and variable strings
 * plus the scoreLine fragment, and posts it through PlainApi. On the io scheduler it reads the
 * items of the matching field of GetScoreLineJson into ScoreLineExtra objects.
 */
package com.dorratec.android.dorratec.api;

import android.content.Context;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Score;
import com.dorratec.android.dorratec.models.ScoreLineExtra;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineListItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScoreLineApi extends Api {

    /**
     * GraphQL fragment named "scoreLine" on type Score; the query spreads it, so it is appended
     * after the query text.
     */
    private String getScoreLineFragment() {
        return "fragment scoreLine on Score {  " +
                "batch  " +
                "province  " +
                "score  " +
                "type  " +
                "year  " +
                "school  " +
                "slug  " +
                "average_score  " +
                "low_score  " +
                "high_score  " +
                "major  " +
                "field_of_study_key" +
                "}";
    }

    /**
     * Mutates params: exclude_batch is always overwritten, and exclude_year is set only for
     * INSTITUTE and MAJOR, so for other types it keeps whatever the caller left in it.
     */
    public Observable<Collection<ScoreLineExtra>> getScoreLines(
            final ScoreLineParams params, Context context, final ScoreLineListItem.ScoreLineList listType) {

        // Four localized batch names from the string resources, joined with commas and no spaces.
        params.exclude_batch =
                context.getString(R.string.score_filter_specialist)
                + ","
                + context.getString(R.string.score_filter_specialist_one)
                + ","
                + context.getString(R.string.score_filter_specialist_two)
                + ","
                + context.getString(R.string.score_filter_advance);

        // batch_search is the default field, used for BATCH and for any other list type.
        String scoreLineType = "batch_search";
        switch (listType) {
            case INSTITUTE:
                scoreLineType = "school_search";
                // The year 2016 is excluded from school and major score lines.
                params.exclude_year = 2016;
                break;
            case MAJOR:
                scoreLineType = "major_search";
                params.exclude_year = 2016;
                break;
            default:
                break;
        }

        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("path", "/graphql");
            // The type-specific field is spliced into the query text, so the reply carries its
            // items under the same name.
            paramsObj.put("query", "query searchBatchScore (" + params.getQueryString() + ") " +
                    "{score {" + scoreLineType + "(" + params.getSearchString() + ") " +
                    "{items {...scoreLine}}}}"
                    + getScoreLineFragment());

            paramsObj.put("variables", "{" + params.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(paramsObj.toString(),
                GetScoreLineJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetScoreLineJson, Collection<ScoreLineExtra>>() {
                    @Override
                    public Collection<ScoreLineExtra> call(GetScoreLineJson getScoreLineJson) {
                        List<ScoreLineExtra> scoreLines = new ArrayList<>();
                        if (getScoreLineJson != null
                                && getScoreLineJson.data != null
                                && getScoreLineJson.data.score != null) {
                            List<Score> scoreList = new ArrayList<>();
                            // Reads the field matching the list type used for the query. For a
                            // type other than the three named, no case fills scoreList, so the
                            // result is empty even though batch_search was requested.
                            switch (listType) {
                                case INSTITUTE:
                                    if (getScoreLineJson.data.score.school_search != null
                                            && getScoreLineJson.data.score.school_search.items != null) {
                                        scoreList = getScoreLineJson.data.score.school_search.items;
                                    }
                                    break;
                                case MAJOR:
                                    if (getScoreLineJson.data.score.major_search != null
                                            && getScoreLineJson.data.score.major_search.items != null) {
                                        scoreList = getScoreLineJson.data.score.major_search.items;
                                    }
                                    break;
                                case BATCH:
                                    if (getScoreLineJson.data.score.batch_search != null
                                            && getScoreLineJson.data.score.batch_search.items != null) {
                                        scoreList = getScoreLineJson.data.score.batch_search.items;
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // An empty list adds nothing; each ScoreLineExtra shares the reply's
                            // errors list.
                            if (scoreList.size() > 0) {
                                for (Score qsScoreLine : scoreList) {
                                    scoreLines.add(new ScoreLineExtra(qsScoreLine, getScoreLineJson.errors));
                                }
                            }
                        }
                        return scoreLines;
                    }
                });

    }

    /**
     * Gson model for the score query; only the field named in the query is filled, and the other
     * two stay null.
     */
    private class GetScoreLineJson {
        @SerializedName("errors")
        public List<GraphQLError> errors;
        @SerializedName("data")
        public Data data;

        class Data {
            @SerializedName("score")
            public GetScore score;
        }

        class GetScore {
            @SerializedName("batch_search")
            public SearchScoreLine batch_search;
            @SerializedName("major_search")
            public SearchScoreLine major_search;
            @SerializedName("school_search")
            public SearchScoreLine school_search;
        }

        class SearchScoreLine {
            @SerializedName("items")
            public List<Score> items;
        }
    }
}
