/*
 * Loads cases of type Kase from the GraphQL endpoint through PlainApi: the user's bookmarked
 * cases, one case by id, and a paged search driven by CaseParams. Each method sends path, a query
 * ending with a fragment named kase and, where needed, variables. It then maps the shared
 * GetCourseCoreJson envelope into CaseExtra objects on an io thread. getCase uses the fuller
 * private fragment, while the bookmark and search calls use the public getCasesFragment, which
 * selects fewer fields.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CaseApi extends Api {

    /**
     * Full selection for a single case. Beyond the list fields it adds the undergrad institute
     * country, every GRE, GMAT and TOEFL section score, the summary description, the source site
     * and URL, and admission_results with program names. It shares the fragment name kase with
     * getCasesFragment, so only one of the two can be appended to a query.
     */
    private String getCaseFragment() {
        return "fragment kase on Kase { " +
                " content " +
                " title " +
                " id " +
                " province " +
                " application { " +
                "   field_of_study_keys " +
                "   field_of_studies { " +
                "     key " +
                "     name { " +
                "       cn " +
                "       en " +
                "     } " +
                "   } " +
                "   degree " +
                "   year " +
                "   term " +
                " } " +
                " background { " +
                "   undergrad { " +
                "     gpa { " +
                "       scale " +
                "       score " +
                "     } " +
                "     institute { " +
                "       country " +
                "       level " +
                "       name " +
                "     } " +
                "   } " +
                "   master{ " +
                "     institute{ " +
                "       level " +
                "       name " +
                "     } " +
                "   } " +
                " } " +
                " exam { " +
                "   gre { " +
                "     analytical_writing " +
                "     old_gre " +
                "     quantitative " +
                "     total " +
                "     verbal " +
                "   } " +
                "   gmat { " +
                "     analytical_writing " +
                "     old_gmat " +
                "     quantitative " +
                "     total " +
                "     verbal " +
                "   } " +
                "   toefl { " +
                "     listening " +
                "     old_toefl " +
                "     reading " +
                "     speaking " +
                "     total " +
                "     writing " +
                "   } " +
                " } " +
                " summary { " +
                "   tags " +
                "   description " +
                " } " +
                " decision { " +
                "   institute_slug " +
                "   institute { " +
                "      logo_url " +
                "      name " +
                "      wikipedia { " +
                "        localized_name { " +
                "          cn " +
                "          en " +
                "        } " +
                "      } " +
                "    } " +
                " } " +
                " source { " +
                "   site_display " +
                "   site " +
                "   url " +
                " } " +
                " admission_results { " +
                "   decision " +
                "   degree " +
                "   institute_slug " +
                "   institute{ " +
                "     name " +
                "     wikipedia { " +
                "       localized_name { " +
                "         cn " +
                "         en " +
                "       } " +
                "     } " +
                "     slug " +
                "     country " +
                "   } " +
                "   program_name " +
                " }" +
                "}";
    }

    /**
     * Lighter selection for lists: the exam blocks ask only for total, and summary asks only for
     * tags. Being public and static, it can be appended to queries built outside this class, as
     * long as they spread it as ...kase.
     */
    public static String getCasesFragment() {
        return "fragment kase on Kase { " +
                " content " +
                " title " +
                " id " +
                " province " +
                " application { " +
                "   field_of_study_keys " +
                "   field_of_studies { " +
                "     key " +
                "     name { " +
                "       cn " +
                "       en " +
                "     } " +
                "   } " +
                "   degree " +
                "   year " +
                "   term " +
                " } " +
                " background { " +
                "   undergrad { " +
                "     gpa { " +
                "       scale " +
                "       score " +
                "     } " +
                "     institute { " +
                "       level " +
                "       name " +
                "     } " +
                "   } " +
                "  master{ " +
                "     institute{ " +
                "       level " +
                "       name " +
                "     } " +
                "   } " +
                " } " +
                " exam { " +
                "   gre { " +
                "     total " +
                "   } " +
                "   gmat { " +
                "     total " +
                "   } " +
                "   toefl { " +
                "     total " +
                "   } " +
                " } " +
                " summary { " +
                "   tags " +
                " } " +
                " decision { " +
                "   institute_slug " +
                "   institute { " +
                "      logo_url " +
                "      name " +
                "      wikipedia { " +
                "        localized_name { " +
                "          cn " +
                "          en " +
                "        } " +
                "      } " +
                "    } " +
                " }" +
                "}";
    }

    /**
     * Fetches the user's bookmarked cases. The query declares no variables, so no variables key is
     * put.
     */
    public Observable<Collection<CaseExtra>> getBookMarkCase() {
        JSONObject params = new JSONObject();
        try {
            params.put("path", "/graphql");
            params.put("query", "query getBookMarkKase { " +
                    " kase { " +
                    "   bookmark { " +
                    "     items { " +
                    "       ...kase " +
                    "     } " +
                    "   } " +
                    " }" +
                    "}" +
                    getCasesFragment());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The third argument is 0 here and in getCase, while getCases passes its page.
        return PlainApi.getInstance()
                .postObservableFromGo(params.toString(), GetCourseCoreJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetCourseCoreJson, Collection<CaseExtra>>() {
                    @Override
                    public Collection<CaseExtra> call(GetCourseCoreJson caseJson) {
                        // Starts from an empty list, so a missing or partial response emits an
                        // empty collection rather than null.
                        List<CaseExtra> items = new ArrayList<>();

                        if (caseJson != null && caseJson.data != null && caseJson.data.kase != null && caseJson.data.kase.bookmark != null && caseJson.data.kase.bookmark.items != null) {
                            for (Kase kase : caseJson.data.kase.bookmark.items) {
                                CaseExtra caseExtra = new CaseExtra(kase, caseJson.errors);
                                // Only bookmark results are filtered through isValid; getCases
                                // keeps every case it receives.
                                if (caseExtra.isValid()) {
                                    items.add(caseExtra);
                                }
                            }
                        }
                        return items;
                    }
                });
    }

    /**
     * Loads one case by id with the fuller getCaseFragment. The id is placed between quotes in the
     * variables string as given; for example, id 42 gives {"id": "42"}, sent as a string value.
     */
    public Observable<CaseExtra> getCase(String id) {
        JSONObject params = new JSONObject();
        try {
            params.put("path", "/graphql");
            params.put("query", "query getKase($id:String!){kase{get(id:$id){...kase}}}" + getCaseFragment());
            params.put("variables", "{" +
                    "\"id\": \"" + id + "\"" +
                    "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance()
                .postObservableFromGo(params.toString(), GetCourseCoreJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetCourseCoreJson, CaseExtra>() {
                    @Override
                    public CaseExtra call(GetCourseCoreJson caseJson) {
                        if (caseJson != null && caseJson.data != null && caseJson.data.kase != null && caseJson.data.kase.get != null) {
                            return new CaseExtra(caseJson.data.kase.get, caseJson.errors);
                        }
                        // Emits null rather than an error when the response holds no case.
                        return null;
                    }
                });
    }

    /**
     * Builds a searchKases query whose variable declarations, search arguments and variables all
     * come from CaseParams, so those three strings must name the same variables.
     */
    public Observable<Collection<CaseExtra>> getCases(CaseParams caseParams, int page) {
        JSONObject params = new JSONObject();
        try {
            params.put("path", "/graphql");
            params.put("query", "query searchKases (" + caseParams.getQueryString() + ") {" +
                    "kase {" +
                    "search(" + caseParams.getSearchString() + ") {" +
                    "items {" +
                    "...kase" +
                    "}" +
                    "}" +
                    "}}" + getCasesFragment());
            // getVariables returns only the inner part, and the braces are added here.
            params.put("variables", "{" + caseParams.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // page is passed as the third argument, where the other two methods pass 0.
        return PlainApi.getInstance()
                .postObservableFromGo(params.toString(), GetCourseCoreJson.class, page)
                .observeOn(Schedulers.io())
                .map(new Func1<GetCourseCoreJson, Collection<CaseExtra>>() {
                    @Override
                    public Collection<CaseExtra> call(GetCourseCoreJson caseListJson) {
                        List<CaseExtra> items = new ArrayList<>();

                        if (caseListJson != null && caseListJson.data != null && caseListJson.data.kase != null && caseListJson.data.kase.search != null && caseListJson.data.kase.search.items != null) {
                            for (Kase kase : caseListJson.data.kase.search.items) {
                                // Every returned case is kept, with the response's errors attached
                                // to each one.
                                items.add(new CaseExtra(kase, caseListJson.errors));
                            }
                        }
                        return items;
                    }
                });
    }

    /**
     * Gson envelope shared by all three case queries. data.kase carries whichever of bookmark, get
     * or search the query asked for.
     */
    private class GetCourseCoreJson {
        @SerializedName("data")
        public Data data;
        @SerializedName("errors")
        public List<GraphQLError> errors;

        /**
         * Wraps the items array, which both bookmark and search return in the same shape.
         */
        class SearchKase {
            @SerializedName("items")
            public List<Kase> items;
        }

        class GetCase {
            @SerializedName("bookmark")
            public SearchKase bookmark;
            @SerializedName("get")
            public Kase get;
            @SerializedName("search")
            public SearchKase search;
        }

        class Data {
            @SerializedName("kase")
            public GetCase kase;
        }
    }
}
