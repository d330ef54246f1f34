/*
 * Fetches career data from a GraphQL endpoint through PlainApi and maps the responses into app
 * models. Each public method builds a JSONObject with a path, a query string that ends with the
 * fragment it spreads, and a variables string. It posts this with postObservableFromGo, then
 * unwraps the shared GetCareerJson envelope on an io scheduler thread. getCareer yields one
 * detailed CareerExtra with the response errors attached. searchCareerList yields light
 * CareerExtra entries from a category2 search, and searchCategories yields CareerCategory items.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.Career;
import com.dorratec.android.dorratec.api.models.CareerCategory;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.PagedCareer;
import com.dorratec.android.dorratec.api.models.PagedCareerCategory;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CareerApi {
    /**
     * Detail fragment named career on type Career; getCareer spreads it as ...career, so the two
     * names must match. It selects names, requirement and introduction text, and the nested info
     * block. That block covers degree distribution, position examples, related companies, question
     * threads limited to one reply each, tasks, abilities, courses, books, skills, people and
     * certificates. The fragment also selects fields of study, salary and career-cycle figures,
     * and related careers.
     */
    private String getCareerFragment() {
        // Tokens are separated by the trailing spaces in each piece, and dropping one would join
        // two field names into a single unknown field.
        return "fragment career on Career { " +
                "key " +
                "category1 " +
                "category2 " +
                "name { " +
                " cn " +
                " en " +
                "} " +

                "position_requirement " +
                "brief_introduction " +

                "info{ " +
                " degree_distribution { " +
                "  bachelor " +
                "  doctorate " +
                "  high_school " +
                "  junior_college " +
                "  master " +
                " } " +
                " position_examples { " +
                "  intermediate_position_examples " +
                "  junior_position_examples " +
                "  senior_position_examples " +
                " } " +
                " relevant_company " +
                " relevant_companies{ " +
                "  logo_url " +
                "  slug " +
                "  name " +
                "  state " +
                "  company{ " +
                "    specialties " +
                "   num_employees " +
                "  } " +
                " } " +
                " relevant_question_answer { " +
                "  reply_id " +
                "  thread_id " +
                "  title " +
                "  thread { " +
                "   title " +
                "   id " +
                "   replies(size:1){ " +
                "    content { " +
                "      body " +
                "      excerpt " +
                "      first_image " +
                "      first_paragraph " +
                "      format " +
                "      rendered " +
                "    } " +
                "   } " +
                "  } " +
                " } " +
                " task { " +
                "  description " +
                "  importance " +
                "  is_core " +
                "  relevance " +
                " } " +
                " relevant_abilities { " +
                "  description " +
                "  name " +
                "  importance " +
                "  key " +
                "  level " +
                " } " +
                " relevant_course_core " +
                " relevant_course_cores{ " +
                "  name { " +
                "    cn " +
                "    en " +
                "  } " +
                "  slug " +
                " } " +
                " relevant_books " +
                " relevant_books_value{ " +
                "  name { " +
                "    cn " +
                "    en " +
                "  } " +
                "  ISSN " +
                "  image " +
                "  author{ " +
                "    name " +
                "    website " +
                "  } " +
                "   " +
                "  websites{ " +
                "    platform " +
                "    url " +
                "  } " +
                " } " +
                " relevant_skills { " +
                "  description " +
                "  name " +
                " } " +
                " relevant_celebrities { " +
                "  company_slug " +
                "  company{ " +
                "    name " +
                "  } " +
                "  image " +
                "  institute_slug " +
                "  institute{ " +
                "     name " +
                "  } " +
                "  introduction " +
                "  name " +
                "  slug " +
                "  website " +
                " } " +
                " relevant_certificates{ " +
                "   name " +
                "   description " +
                " } " +
                "} " +

                "main_field_of_study " +
                "main_field_of_studies{ " +
                " key " +
                " category_2 " +
                " name{ " +
                "  en " +
                "  cn " +
                " } " +
                "} " +
                "major " +
                "field_of_studies{ " +
                " key " +
                " category_2 " +
                " name{ " +
                "   en " +
                "   cn " +
                " } " +
                "} " +
                "career_path{ " +
                " annual_salary_after_graduation { " +
                "   year_0_2 " +
                "   year_2_4 " +
                "   year_4_6 " +
                "   year_6_8 " +
                "   year_8_10 " +
                " } " +
                " recent_5year_salary { " +
                "   year2012 " +
                "   year2013 " +
                "   year2014 " +
                "   year2015 " +
                "   year2016 " +
                " } " +
                " career_cycle { " +
                "   year_0_2 " +
                "   year_0_2_name " +
                "   year_2_6 " +
                "   year_2_6_name " +
                "   year_6_10 " +
                "   year_6_10_name " +
                " } " +
                "} " +
                "relevant_career " +
                "relevant_careers{ " +
                " key " +
                " name { " +
                "   cn " +
                "   en " +
                " } " +
                "}" +
                "}";
    }

    /**
     * List fragment named pagedCareer on PagedCareer. It asks only for each item's key and en/cn
     * name, which is all that searchCareerList wraps into CareerExtra.
     */
    private String getPagedCareer() {
        return "fragment pagedCareer on PagedCareer{ " +
                " items{ " +
                "   key " +
                "   name{ " +
                "     en " +
                "     cn " +
                "   } " +
                " }" +
                "}";
    }

    /**
     * Fragment for PagedCareerCategory items, adding category to key and name; searchCategories
     * hands these items back as they are.
     */
    private String getPagedCareerCategory() {
        return "fragment pagedCareerCategory on PagedCareerCategory{ " +
                " items{ " +
                "   category " +
                "   key " +
                "   name{ " +
                "     en " +
                "     cn " +
                "   } " +
                " }" +
                "}";
    }

    /**
     * Requests one career by key. The query declares $key as a non-null String and spreads the
     * career fragment, whose definition follows the operation in the same query string.
     */
    public Observable<CareerExtra> getCareer(String key) {
        JSONObject params = new JSONObject();
        try {
            params.put("path", "/graphql");
            params.put("query", "query getCareer($key:String!)" +
                    "{career{" +
                    "get(key:$key)" +
                    "{" +
                    "...career" +
                    "}}}" +
                    getCareerFragment());
            // variables is stored as a string, so JSONObject.toString sends it as an escaped JSON
            // string, not a nested object. The key is placed between quotes as given; for example,
            // key abc gives {"key": "abc"}.
            params.put("variables", "{" +
                    "\"key\": \"" + key + "\"" +
                    "}");
        } catch (JSONException e) {
            // On a JSONException the trace is only printed, and the request is still sent with
            // whatever fields were put before the failure.
            e.printStackTrace();
        }

        // Every call in this class passes 0 as the third argument. observeOn(Schedulers.io())
        // moves the map step and everything downstream onto an io thread, so subscribers that
        // touch views need their own observeOn.
        return PlainApi.getInstance()
                .postObservableFromGo(params.toString(), GetCareerJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetCareerJson, CareerExtra>() {
                    @Override
                    public CareerExtra call(GetCareerJson careerJson) {
                        // Each level of the envelope can be absent, for example when the response
                        // holds only errors, so every step is checked before get is read.
                        if (careerJson != null && careerJson.data != null && careerJson.data.career != null &&
                                careerJson.data.career.get != null) {

                            // The errors from the same response travel with the career into
                            // CareerExtra.
                            return new CareerExtra(careerJson.data.career.get, careerJson.errors);
                        }
                        // When the career is absent, null is emitted as the item rather than an
                        // error, so subscribers must handle a null CareerExtra.
                        return null;
                    }
                });
    }

    /**
     * Searches careers by category2 using the pagedCareer fragment. Each Career is wrapped with
     * the one-argument CareerExtra constructor, which takes no errors.
     */
    public Observable<List<CareerExtra>> searchCareerList(String category2) {
        JSONObject params = new JSONObject();
        try {
            params.put("path", "/graphql");
            // category2 is declared non-null and passed as the search argument of the same name,
            // and the result is spread into pagedCareer.
            params.put("query", "query search($category2:String!)" +
                    "{" +
                    "career{" +
                    "search(category2:$category2){..." +
                    "pagedCareer}" +
                    "}}" +
                    getPagedCareer());
            params.put("variables", "{" +
                    "\"category2\": \"" + category2 + "\"" +
                    "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance()
                .postObservableFromGo(params.toString(), GetCareerJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetCareerJson, List<CareerExtra>>() {
                    @Override
                    public List<CareerExtra> call(GetCareerJson careerListJson) {
                        if (careerListJson != null && careerListJson.data != null && careerListJson.data.career != null &&
                                careerListJson.data.career.search != null) {
                            // A new list is built for each response, keeping the server's order
                            // without filtering any item.
                            List<CareerExtra> list = new ArrayList<>();
                            for (Career career : careerListJson.data.career.search.items) {
                                list.add(new CareerExtra(career));
                            }
                            return list;
                        }
                        // null is emitted when the search block is absent, whereas a search that
                        // found nothing gives an empty list.
                        return null;
                    }
                });
    }

    /**
     * Searches career categories by category and emits the items list from the response, the same
     * list object Gson built, without copying it.
     */
    public Observable<List<CareerCategory>> searchCategories(String category) {
        JSONObject params = new JSONObject();
        try {
            params.put("path", "/graphql");
            params.put("query", "query searchCategories($category:String!)" +
                    "{" +
                    "career{" +
                    "search_categories(category:$category){..." +
                    "pagedCareerCategory}" +
                    "}}" +
                    getPagedCareerCategory());
            params.put("variables", "{" +
                    "\"category\": \"" + category + "\"" +
                    "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance()
                .postObservableFromGo(params.toString(), GetCareerJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetCareerJson, List<CareerCategory>>() {
                    @Override
                    public List<CareerCategory> call(GetCareerJson careerListJson) {
                        if (careerListJson != null && careerListJson.data != null && careerListJson.data.career != null &&
                                careerListJson.data.career.search_categories != null) {
                            return careerListJson.data.career.search_categories.items;
                        }
                        // null is emitted when any level up to search_categories is absent.
                        return null;
                    }
                });
    }

    /**
     * Gson envelope shared by all three queries. data.career holds whichever of get, search or
     * search_categories the query asked for, and the other two stay null.
     */
    private class GetCareerJson {
        @SerializedName("data")
        public Data data;
        /**
         * GraphQL errors array from the same response; only getCareer passes it on.
         */
        @SerializedName("errors")
        public List<GraphQLError> errors;

        /**
         * Field names match the GraphQL field names so Gson can map them, and each query fills
         * only one of them.
         */
        class GetCareer {
            @SerializedName("get")
            public Career get;
            @SerializedName("search")
            public PagedCareer search;
            @SerializedName("search_categories")
            public PagedCareerCategory search_categories;
        }

        /**
         * Wraps the career root field of every query here.
         */
        class Data {
            @SerializedName("career")
            public GetCareer career;
        }
    }
}
