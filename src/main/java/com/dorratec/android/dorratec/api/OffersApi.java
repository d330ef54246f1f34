/*
 * Fetches and submits admission offers against the server in two styles. The GraphQL methods each
 * build a JSON body with the "/graphql" path, a query that spreads the offer fragment from
 * getOffersFragment and, where needed, a variables string. They post it through the PlainApi
 * singleton and, on the io scheduler, turn the reply parsed into GetOfferJson into OfferExtra
 * objects that each carry the reply's error list. changeOfferStatus posts form parameters to
 * "/offers/submit/", and the REST readers share getOffersData, which turns key/value pairs into a
 * query map and parses the answer into OffersData.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Offer;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OffersApi extends Api {

    /**
     * Returns a GraphQL fragment named "offer" on type Offer. Every query in this class that
     * spreads ...offer appends this text after its own closing braces, since a spread needs its
     * fragment defined in the same document. Adding a field here only requests it; reading it
     * still depends on the Offer model.
     */
    public static String getOffersFragment() {
        return "fragment offer on Offer { "+
               " id "+
               " creator "+
               " decision "+
               " term "+
               " institute_key "+
               " institute_slug "+
               " institute "+
               " institute_data { "+
               "   wikipedia { "+
               "     localized_name { "+
               "       cn "+
               "       en "+
               "     } "+
               "   } "+
               "   slug "+
               "   name "+
               "   user_state{ "+
               "     tag_key "+
               "   }"+
               " } "+
               " program "+
               " program_key "+
               " program_data{ "+
               "   basic{ "+
               "     degree "+
               "     name "+
               "     term "+
               "   } "+
               "   id "+
               "   user_state{ "+
               "     application_uuid "+
               "   } "+
               " } "+
               " degree "+
               " source "+
               " note "+
               " decision_date "+
               " application_key"+
               "}";
    }

    /**
     * Sends the user's decision on an offer as a form post. An existing application is addressed
     * by its uuid alone. Without a uuid, the offer is described by program, institute, term and
     * degree, each sent only when not null. A call with applicationUuid set therefore ignores
     * those four arguments.
     */
    public static Observable<EmptyData> changeOfferStatus(
            String decision, String note, String decisionDate, String applicationUuid, String offerId,
            String programId, String instituteSlug, String term, String degree) {
        Map<String, String> params = new HashMap<>();
        params.put("decision",  decision);
        if (note != null) params.put("note", note);
        // decision and decision_date are put even when null, since HashMap accepts null values;
        // note and offer_id are left out when null.
        params.put("decision_date", decisionDate);
        if (offerId != null)  params.put("offer_id",  offerId);
        if (applicationUuid != null) {
            params.put("application_uuid", applicationUuid);
        } else {
            if (programId != null) params.put("program", programId);
            if (instituteSlug != null) params.put("institute", instituteSlug);
            if (term != null) params.put("term", term);
            if (degree != null) params.put("degree", degree);
        }

        return PlainApi.getInstance().postObservable("/offers/submit/", params, EmptyData.class);
    }

    /**
     * Loads the user's own offers through the my_offers GraphQL field. The query takes no
     * variables, so no "variables" key is put.
     */
    public Observable<Collection<OfferExtra>> getMyOffers() {
        JSONObject params = new JSONObject ();

        try {
            params.put("path", "/graphql");
            params.put("query", "query myOffers{ " +
                    " offer{  " +
                    " my_offers { " +
                    "     items{ " +
                    "       ...offer " +
                    "     } " +
                    "   } " +
                    " }" +
                    "}" + getOffersFragment());
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with whatever keys were put
            // before it.
            e.printStackTrace();
        }

        // observeOn moves the mapping below, and everything downstream, onto an io thread, so
        // subscribers that touch Android views must switch threads themselves.
        return PlainApi.getInstance().postObservableFromGo(
                params.toString(),
                GetOfferJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetOfferJson, Collection<OfferExtra>>() {
            @Override
            public Collection<OfferExtra> call(GetOfferJson getOfferJson) {

                // The list starts empty and stays so when any level of the reply is missing, so
                // subscribers receive an empty collection rather than null.
                List<OfferExtra> offerList = new ArrayList<>();
                if (getOfferJson != null
                        && getOfferJson.data != null
                        && getOfferJson.data.offer != null
                        && getOfferJson.data.offer.my_offers != null
                        && getOfferJson.data.offer.my_offers.items != null) {
                    for (Offer offer : getOfferJson.data.offer.my_offers.items) {
                        // Every OfferExtra gets the same errors list of the whole reply, not
                        // errors tied to its own offer.
                        offerList.add(new OfferExtra(offer, getOfferJson.errors));
                    }
                    // Latest decision date first; offers without any date are ordered by program name
                    Collections.sort(offerList, new Comparator<OfferExtra>() {
                        public int compare(OfferExtra offer1, OfferExtra offer2)
                        {
                            String date1 = offer1.getDecisionDate();
                            String date2 = offer2.getDecisionDate();


                            // Missing dates keep time 0. An undated offer therefore sorts after
                            // any offer whose parsed time is above 0, and two undated offers
                            // compare equal unless the branch below orders them.
                            long time1 = 0;
                            long time2 = 0;
                            // Program names decide only when both dates are empty and both names
                            // are non-empty. String.compareTo orders by char values, so "Art"
                            // comes before "art" and "Physics" before "Zoology". In every other
                            // case the dates are compared.
                            if (TextUtils.isEmpty(date1) && TextUtils.isEmpty(date2))
                            {
                                String programName1 = offer1.getProgramName(offer1.getProgram());
                                String programName2 = offer2.getProgramName(offer2.getProgram());

                                if (!TextUtils.isEmpty(programName1) && !TextUtils.isEmpty(programName2)) {
                                    return
                                            programName1.compareTo(programName2);
                                }
                            }

                            if (!TextUtils.isEmpty(date1)) {
                                // Only non-empty dates are parsed, with Utils.getTimeLong and the
                                // pattern "yyyy-MM-dd".
                                time1 = Utils.getTimeLong(date1, "yyyy-MM-dd", true);
                            }
                            if (!TextUtils.isEmpty(date2)) {
                                time2 = Utils.getTimeLong(date2, "yyyy-MM-dd", true);
                            }

                            // Descending order: for "2021-03-01" against "2020-12-15", if the
                            // first parses to the larger time, -1 puts it earlier in the list.
                            if (time1 > time2) return -1;
                            else if (time1 < time2) return 1;
                            else return 0;
                        }
                    });
                }

                return offerList;
            }
        });
    }

    /**
     * Fetches one offer by its id or by the uuid of its application. Both GraphQL variables are
     * declared nullable, so either alone can be sent.
     */
    public Observable<OfferExtra> getOffer(String offerId, String applicationUuid) {

        JSONObject params = new JSONObject ();
        boolean getById = !TextUtils.isEmpty(offerId);
        boolean getByUuid = !TextUtils.isEmpty(applicationUuid);
        // With neither key this returns null instead of an Observable, so callers must check
        // before subscribing.
        if (!getById && !getByUuid) return null;
        try {
            params.put("path", "/graphql");
            params.put("query", "query getOffer($id:String,$application_uuid:String)"+
                    "{" +
                    "offer{" +
                    "get(id:$id,application_uuid:$application_uuid){...offer}" +
                    "}" +
                    "}"+
                    getOffersFragment());
            // Both puts write the same "variables" key, so when both keys are given the id put
            // replaces the uuid and only the id is sent. JSONObject.quote escapes quotes and
            // backslashes so the value stays a valid JSON string.
            if (getByUuid) params.put("variables", "{\"application_uuid\": " + JSONObject.quote(applicationUuid) + "}");
            if (getById) params.put("variables", "{\"id\": " + JSONObject.quote(offerId) + "}");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo
                (params.toString(),
                        GetOfferJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetOfferJson, OfferExtra>() {
                    @Override
                    public OfferExtra call(GetOfferJson getOfferJson) {
                        // Emits null when the reply has no get result, so subscribers must handle
                        // a null item.
                        OfferExtra offer = null;
                        if (getOfferJson != null
                                && getOfferJson.data != null
                                && getOfferJson.data.offer != null
                                && getOfferJson.data.offer.get != null) {
                            offer = new OfferExtra(getOfferJson.data.offer.get, getOfferJson.errors);
                        }
                        return offer;
                    }
                });
    }

    /**
     * Runs the searchOffers query. OfferParams supplies the variable declarations, the argument
     * list and the variable values, so every $name in its search string needs a matching
     * declaration in its query string.
     */
    public Observable<Collection<OfferExtra>> getOffers(final OfferParams params) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("path", "/graphql");
            paramsObj.put("query", "query searchOffers (" + params.getQueryString() + ") " +
                "{offer {search(" + params.getSearchString() + ") " +
                "{items {...offer}}}}"
                + getOffersFragment());

            // Variables are sent as one string wrapped in braces, which the outer JSON body
            // carries as an escaped string rather than a nested object.
            paramsObj.put("variables", "{" + params.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(paramsObj.toString(),
                GetOfferJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetOfferJson, Collection<OfferExtra>>() {
                    @Override
                    public Collection<OfferExtra> call(GetOfferJson getOfferJson) {
                        // Follows the same empty-list rule as getMyOffers, but the search items
                        // keep server order with no sorting.
                        List<OfferExtra> offers = new ArrayList<>();
                        if (getOfferJson != null
                                && getOfferJson.data != null
                                && getOfferJson.data.offer != null
                                && getOfferJson.data.offer.search != null
                                && getOfferJson.data.offer.search.items != null) {
                            for (Offer qsOffer : getOfferJson.data.offer.search.items) {
                                offers.add(new OfferExtra(qsOffer, getOfferJson.errors));
                            }
                        }
                        return offers;
                    }
                });
    }

    /**
     * Same as getOffers, except the query field is related_offers and its items are read from that
     * field of the reply.
     */
    public Observable<Collection<OfferExtra>> relatedOffers(final OfferParams params) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("path", "/graphql");
            paramsObj.put("query", "query relatedOffers (" + params.getQueryString() + ") "+
                    "{offer {related_offers(" + params.getSearchString() + ") "+
                    "{items {...offer}}}}"
                    + getOffersFragment());

            paramsObj.put("variables", "{" + params.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(
                paramsObj.toString(),
                GetOfferJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetOfferJson, Collection<OfferExtra>>() {
                    @Override
                    public Collection<OfferExtra> call(GetOfferJson getOfferJson) {
                        List<OfferExtra> offers = new ArrayList<>();
                        if (getOfferJson != null
                                && getOfferJson.data != null
                                && getOfferJson.data.offer != null
                                && getOfferJson.data.offer.related_offers != null
                                && getOfferJson.data.offer.related_offers.items != null) {
                            for (Offer qsOffer : getOfferJson.data.offer.related_offers.items) {
                                offers.add(new OfferExtra(qsOffer, getOfferJson.errors));
                            }
                        }
                        return offers;
                    }
                });
    }

    /**
     * One Gson model serves all the offer queries. Each reply fills just the field its query names
     * under data.offer (my_offers, get, search or related_offers), and the rest stay null, which
     * is why each mapper checks its own path.
     */
    private class GetOfferJson {
        @SerializedName("errors")
        public List<GraphQLError> errors;
        @SerializedName("data")
        public Data data;

        class Data {
            @SerializedName("offer")
            public GetOffer offer;
        }

        class GetOffer {
            @SerializedName("my_offers")
            public SearchOffer my_offers;
            @SerializedName("get")
            public Offer get;
            @SerializedName("related_offers")
            public SearchOffer related_offers;
            @SerializedName("search")
            public SearchOffer search;
        }

        class SearchOffer {
            @SerializedName("items")
            public List<Offer> items;
        }
    }

    /**
     * Builds a query map from alternating keys and values, GETs path through PlainApi's JSON
     * observable and parses the answer into OffersData. Pairs with a null value are dropped, but
     * empty strings are kept. A trailing key with no value is ignored because the loop needs i + 1
     * in range, e.g. ("size", "10", "q") gives {size=10}.
     */
    private static Observable<OffersData> getOffersData(String path, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return PlainApi.getInstance().getJsonObservable(path, params, OffersData.class, 0, true);
    }

    /** The offers the user added, through the REST path "/offers/my/". */
    public static Observable<OffersData> getMyOffersData() {
        // Passes no pairs, so the request carries an empty parameter map.
        return getOffersData("/offers/my/");
    }

    /** The offers found by a query from a cursor, of a field of study (and institute and decision when set). */
    public static Observable<OffersData> getOffers(String size, String query, String from, String fieldOfStudy,
                                                   String institute, String decision) {
        // Any of these arguments may be null; such pairs are left out of the request.
        return getOffersData("/offers/", "size", size, "q", query, "from", from,
                "field_of_study", fieldOfStudy, "institute", institute, "decision", decision);
    }

    /** The latest offers of everyone. */
    public static Observable<OffersData> getAdmissionOffers(String size, String from) {
        return getOffersData("/offers/admission/", "size", size, "from", from);
    }

    /**
     * Gson model of the REST offer answers. Inside this class the name Offer means the nested
     * OffersData.Offer, not the imported GraphQL model.
     */
    public static class OffersData {
        @SerializedName("offers")
        public List<Offer> offers;

        /**
         * One REST offer row; program and institute reuse the JSON models of ProgramApi and
         * InstituteApi.
         */
        public static class Offer {
            @SerializedName("offer_id")
            public String offer_id;
            @SerializedName("application_uuid")
            public String application_uuid;
            @SerializedName("decision")
            public String decision;
            @SerializedName("decided")
            public String decided;
            @SerializedName("term")
            public String term;
            @SerializedName("degree")
            public String degree;
            @SerializedName("program_name")
            public String programName;
            @SerializedName("institute_name")
            public String instituteName;
            @SerializedName("program")
            public ProgramApi.ProgramJson program;
            @SerializedName("institute")
            public InstituteApi.InstituteJson institute;
        }
    }
}
