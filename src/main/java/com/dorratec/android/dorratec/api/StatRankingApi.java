/*
 * Fetches named statistic rankings from the GraphQL endpoint through PlainApi and hands back only
 * those whose key the app lists in keyList, each wrapped in a StatRankingExtra. getStatRanking
 * writes filter, kind, size and offset straight into the query text; Gson decodes the reply into
 * GetGraphQLJson, whose nested classes follow the path data.stat_ranking.config_stat_rankings.
 * With isLiteData the query asks for no sample data and leaves out the nested institutes and
 * fields of study together with their fragments.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.ConfigStatRanking;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.models.StatRankingExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.collect.ImmutableList;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class StatRankingApi {
    /**
     * Ranking keys the app can show. getStatRanking keeps a returned ranking only if its key is
     * found here by a linear contains, so a key missing from this list is silently dropped. The
     * ImmutableList throws on any attempt to add or remove entries.
     */
    public List<String> keyList = ImmutableList.<String>builder()
            .add("five_year_salary")
            .add("national_key_disciplines")
            .add("national_key_cultivated_disciplines")
            .add("num_master_programs")
            .add("women_percentage")
            .add("man_percentage")
            .add("num_undergrad")
            .add("employment_undergraduate_ratio")
            .add("domestic_postgraduate_undergraduate_ratio")
            .add("institute_entrepreneurship_ratio")
            .add("institute_study_abroad_ratio")
            .add("career_expected_salary")
            .add("other_study_abroad_rank")
            .add("position_not_intern_count")
            .add("position_intern_count")
            .add("institute_academic_lab_ratio")
            .add("num_china_academy_of_science_fellow")
            .add("num_phd_programs")
            .add("opportunity_lecture_forum_research_count")
            .add("opportunity_lecture_forum_industry_count")
            .add("opportunity_job_fair_count")
            .add("opportunity_lecture_forum_research_count")
            .add("opportunity_competition_count")
            .add("opportunity_conference_count")
            .add("institutes_with_highest_sat_requirement")
            .add("institutes_enroll_waiting_list_applicants_most")
            .add("institutes_with_highest_gpa_requirement")
            .add("institutes_enroll_excellent_high_students_most")
            .add("most_popular_institutes_among_admitted_applicants")
            .add("institutes_with_highest_early_action_admission_emroll_ratio")
            .add("institutes_with_highest_toefl_ibt_requirement")
            .add("institutes_with_highest_ielts_requirement")
            .add("oversea_college_with_most_abundant_campus_activities")
            .add("major_with_highest_salary_after_oversea_study")
            .add("fos_ratio_female_to_male")
            .add("fos_career_civil_servant")
            .add("fos_gradution_settled_undergraduate")
            .add("fos_career_salary_average_annual_growth_rate")
            .add("institute_num_enrolled")
            .add("institute_num_total_applied")
            .add("institute_num_full_time_faculty")
            .add("institute_num_part_time_faculty")
            .build();

    public StatRankingApi() {
    }

    /**
     * Gson target for the reply. errors and data are read separately, so a reply carrying both is
     * still used.
     */
    public class GetGraphQLJson {
        @SerializedName("errors")
        public List<GraphQLError> errors;
        @SerializedName("data")
        public Data data;

        class Data {
            @SerializedName("stat_ranking")
            public StatRanking stat_ranking;
        }

        class StatRanking {
            @SerializedName("config_stat_rankings")
            public ConfigStatRanking config_stat_rankings;
        }
    }

    public Observable<List<StatRankingExtra>> getStatRanking(final String filter, final String kind, final boolean isLiteData, int offset, int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // isLiteData true gives data_size 0 and no nested selections; false gives data_size 3
            // and adds field_of_studies and institutes. The two fragments are appended only in the
            // false case, because GraphQL rejects a document that defines fragments it never
            // spreads.
            json.put("query", "query getStatRanking{" +
                    "   stat_ranking {" +
                    "     config_stat_rankings(data_size: " + (isLiteData ? 0 : 3) + ", filter:\"" + filter + "\",kind:\"" + kind + "\", size: " + size + ", offset: " + offset + "){" +
                    "       stat_rankings{" +
                    "           kind" +
                    "           description" +
                    "           intro" +
                    "           name {" +
                    "               cn" +
                    "               en" +
                    "           }" +
                    "           filter" +
                    "           key" +
                    (isLiteData ? "" : "  field_of_studies{" +
                            "     ...fieldOfStudy" +
                            "  }" +
                            "  institutes{" +
                            "     ...institute" +
                            "  }") +
                    "       }" +
                    "     }" +
                    "   }" +
                    "}" + (isLiteData ? "" : "fragment institute on Institute {" +
                    "   wikipedia{" +
                    "     localized_name{" +
                    "        cn" +
                    "        en" +
                    "     }" +
                    "   }" +
                    "   name" +
                    "}" +
                    "fragment fieldOfStudy on FieldOfStudy {" +
                    "    name {" +
                    "      cn" +
                    "      en" +
                    "   }" +
                    "}"));
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the partly filled object is still posted
            // below.
            e.printStackTrace();
        }

        // A cache time of 0 is passed. observeOn moves the mapping below onto an io thread.
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetGraphQLJson.class, 0).observeOn(Schedulers.io()).map(new Func1<GetGraphQLJson, List<StatRankingExtra>>() {
            @Override
            public List<StatRankingExtra> call(GetGraphQLJson getGraphQLJson) {
                // RxJava 1 lets map emit null, so subscribers must handle a null list here and at
                // the empty-data check below.
                if (getGraphQLJson == null) {
                    return null;
                }

                // Errors are reported before the data checks, so errors that come with a partial
                // or empty reply are still sent on.
                Utils.sendGraphQLError(getGraphQLJson.errors, "getStatRanking");
                // A missing level anywhere on the path, or an empty ranking list, yields null
                // rather than an empty list.
                if (getGraphQLJson.data == null || getGraphQLJson.data.stat_ranking == null || getGraphQLJson.data.stat_ranking.config_stat_rankings == null || getGraphQLJson.data.stat_ranking.config_stat_rankings.statRankings == null || getGraphQLJson.data.stat_ranking.config_stat_rankings.statRankings.size() == 0) {
                    return null;
                }
                // Keep only the rankings whose key is supported
                List<StatRankingExtra> statRankingExtraList = new ArrayList<>();
                for (ConfigStatRanking.StatRankings statRankings : getGraphQLJson.data.stat_ranking.config_stat_rankings.statRankings) {
                    // The server's order is kept for the rankings that pass. If none of the keys
                    // is in keyList, the result is an empty list, not null.
                    if (keyList.contains(statRankings.key)){
                        statRankingExtraList.add(new StatRankingExtra(statRankings));
                    }
                }
                return statRankingExtraList;
            }
        });
    }
}
