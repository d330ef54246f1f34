package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FieldOfStudyApi {

    private String getFieldOfStudyFragment(){
        return "fragment fieldOfStudy on FieldOfStudy {" +
                "  key" +
                "  introduction" +
                "  category_2" +
                "  related_departments" +
                "  national_college_entrance_exam_majors" +
                "  name {" +
                "    cn" +
                "    en" +
                "  }" +
                "  related_subfields {" +
                "    field_of_study_key" +
                "    subfields" +
                "  }" +
                "  history" +
                "  ratio_intro" +
                "  first_impressions {" +
                "    content" +
                "    image" +
                "  }" +
                "  homologies {" +
                "    common_word" +
                "    field_of_study_word" +
                "  }" +
                "  hot_topics {" +
                "    explanation" +
                "    title" +
                "  }" +
                "  major_analysis {" +
                "    ...threadRef" +
                "  }" +
                "  misunderstandings {" +
                "    ...threadRef" +
                "  }" +
                "  interviews {" +
                "    ...threadRef" +
                "  }" +
                "  comments {" +
                "    ...threadRef" +
                "  }" +
                "  celebrities {" +
                "    company_slug" +
                "    image" +
                "    institute_slug" +
                "    introduction" +
                "    name" +
                "    slug" +
                "    website" +
                "  }" +
                "  data {" +
                "    studies {" +
                "      course_core_slugs" +
                "      course_cores {" +
                "        name {" +
                "          cn" +
                "          en" +
                "        }" +
                "      }" +
                "      journal_summary_link" +
                "      overview" +
                "      subfields_overview" +
                "      switch_major_at_graduate_level" +
                "      subfields {" +
                "        course_description" +
                "        name" +
                "        overview" +
                "        related_department" +
                "      }" +
                "      journals {" +
                "        ISSN" +
                "        image" +
                "        name" +
                "        url" +
                "      }" +
                "      skills {" +
                "        content" +
                "        title" +
                "      }" +
                "      professors {" +
                "        company_slug" +
                "        image" +
                "        institute_slug" +
                "        introduction" +
                "        name" +
                "        slug" +
                "        website" +
                "      }" +
                "    }" +
                "    career {" +
                "      expected_salary" +
                "      intro_employment" +
                "      intro_graduate" +
                "      male_rate" +
                "      num_graduate" +
                "      overview" +
                "      rate_employment" +
                "      related_career_keys" +
                "      related_careers {" +
                "        key" +
                "        name {" +
                "          en" +
                "          cn" +
                "        }" +
                "      }" +
                "      salary_infos{" +
                "        annual_salary_average {" +
                "          price" +
                "          unit" +
                "        }" +
                "        stat_year" +
                "        work_country" +
                "      }" +
                "      salary_overview" +
                "      employers {" +
                "        institute_slug" +
                "        introduction" +
                "        logo" +
                "        name" +
                "        website" +
                "      }" +
                "      rate_employment" +
                "      expected_salary" +
                "      industry_after_graduation {" +
                "        name" +
                "        percentage" +
                "      }" +
                "      region_distribution {" +
                "        name" +
                "        popularity_percentage" +
                "        popularity_ranking" +
                "      }" +
                "      related_careers{" +
                "        key" +
                "        career_path{" +
                "          career_cycle{" +
                "            year_0_2" +
                "            year_2_6" +
                "            year_6_10" +
                "          }" +
                "        }" +
                "       name {" +
                "          cn" +
                "          en" +
                "        }" +
                "       introduction" +
                "      }" +
                "    }" +
                "    application {" +
                "      overview" +
                "    }" +
                "  }" +
                "  ratio_female_to_male" +
                "  ratio_science_to_art" +
                "  ranked_institute(offset: 0, size: 5) {" +
                "    items {" +
                "      ...institute" +
                "    }" +
                "  }" +
                "}" +
                "fragment threadRef on ThreadRef {" +
                "  reply_id" +
                "  thread_id" +
                "  title" +
                "  thread{" +
                "    id" +
                "    title" +
                "  }" +
                "  reply {" +
                "    id" +
                "    content {" +
                "      excerpt" +
                "    }" +
                "  }" +
                "}";
    }

    public Observable<Collection<FieldOfStudyExtra>> getFieldOfStudies(int duplicate) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            String query = "query searchFieldOfStudies {" +
                    "  field_of_study {" +
                    "    search {" +
                    "      items {" +
                    "        key" +
                    "        name {" +
                    "          cn" +
                    "          en" +
                    "        }" +
                    "        category_2" +
                    "        category" +
                    "        hide_from_list" +
                    "      }" +
                    "    }" +
                    "  }" +
                    "}";
            json.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetFieldOfStudyJson.class, duplicate)
                .observeOn(Schedulers.io())
                .map(new Func1<GetFieldOfStudyJson, Collection<FieldOfStudyExtra>>() {
                    @Override
                    public Collection<FieldOfStudyExtra> call(GetFieldOfStudyJson json) {
                        List<FieldOfStudyExtra> fieldOfStudies = new ArrayList<>();
                        if (json != null && json.data != null && json.data.fieldOfStudy != null && json.data.fieldOfStudy.search != null) {
                            for (FieldOfStudy fieldOfStudy : json.data.fieldOfStudy.search.items) {
                                if (!fieldOfStudy.hideFromList) {
                                    fieldOfStudies.add(new FieldOfStudyExtra(fieldOfStudy, json.errors));
                                }
                            }
                        }
                        return fieldOfStudies;
                    }
                });
    }

    public Observable<FieldOfStudyExtra> getFieldOfStudy(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            String query = "query getFieldOfStudy($key:String!){" +
                    "field_of_study{" +
                    "get(key:$key){" +
                    "...fieldOfStudy" +
                    "}" +
                    "}" +
                    "}" +
                    getFieldOfStudyFragment() +
                    InstituteApi.getInstitutesFragment(key);
            json.put("query", query);
            String variables = "{\"key\": \"" + key + "\"}";
            json.put("variables", variables);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetFieldOfStudyJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetFieldOfStudyJson, FieldOfStudyExtra>() {
                    @Override
                    public FieldOfStudyExtra call(GetFieldOfStudyJson json) {
                        if (json != null && json.data != null && json.data.fieldOfStudy != null && json.data.fieldOfStudy.get != null) {
                            return new FieldOfStudyExtra(json.data.fieldOfStudy.get, json.errors);
                        }
                        return null;
                    }
                });
    }

    public Observable<Collection<FieldOfStudyExtra>> getFieldOfStudyRanking(String after, String sortBy) {
        int from;
        if(!TextUtils.isEmpty(after) && Utils.isNumeric(after)){
            from = Integer.parseInt(after);
        }else{
            from = 0;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            String query = "query getRanking{" +
                    "  field_of_study{" +
                    "    search_ranking(size:15,offset:"+from+",sort_by:\""+sortBy+"\"){" +
                    "      items{" +
                    "        name{" +
                    "          cn" +
                    "          en" +
                    "        }" +
                    "        ratio_female_to_male" +
                    "        key" +
                    "        data{" +
                    "          career{" +
                    "            gongwuyuan{" +
                    "              available_job_num_country_level" +
                    "              year" +
                    "            }" +
                    "            expected_salary" +
                    "            salary_infos{ " +
                    "              annual_salary_average{ " +
                    "                  price" +
                    "               }" +
                    "               stat_year" +
                    "               work_country" +
                    "            }" +
                    "          }" +
                    "        }" +
                    "        stat{" +
                    "          opportunity_lecture_forum_research_count" +
                    "          career_salary_average_annual_growth_rate" +
                    "          opportunity_competition_count" +
                    "          opportunity_conference_count" +
                    "          institute_gradution_settled_undergraduate_from_fos_score" +
                    "        }" +
                    "      }" +
                    "    }" +
                    "  }" +
                    "}";
            json.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetFieldOfStudyJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetFieldOfStudyJson, Collection<FieldOfStudyExtra>>() {
                    @Override
                    public Collection<FieldOfStudyExtra> call(GetFieldOfStudyJson json) {
                        List<FieldOfStudyExtra> fieldOfStudies = new ArrayList<>();
                        if (json != null && json.data != null && json.data.fieldOfStudy != null && json.data.fieldOfStudy.search_ranking != null && json.data.fieldOfStudy.search_ranking.items != null) {
                            for (FieldOfStudy fieldOfStudy : json.data.fieldOfStudy.search_ranking.items) {
                                fieldOfStudies.add(new FieldOfStudyExtra(fieldOfStudy, json.errors));
                            }
                        }
                        return fieldOfStudies;
                    }
                });
    }

    private class GetFieldOfStudyJson {
        @SerializedName("data")
        public Data data;

        @SerializedName("errors")
        public List<GraphQLError> errors;

        class Data {
            @SerializedName("field_of_study")
            public GetFieldOfStudy fieldOfStudy;
        }

        class GetFieldOfStudy{
            @SerializedName("get")
            public FieldOfStudy get;

            @SerializedName("search")
            public SearchFieldOfStudy search;

            @SerializedName("search_ranking")
            public SearchFieldOfStudy search_ranking;
        }

        class SearchFieldOfStudy{
            @SerializedName("items")
            public List<FieldOfStudy> items;
        }
    }

}
