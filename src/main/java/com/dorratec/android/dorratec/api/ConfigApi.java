/*
 * Loads the app's remote configuration through GraphQL. Each public method sends one query through
 * the query helper and maps the parsed answer to an Extra object that holds its config section and
 * any GraphQL errors. query wraps the text in a JSON envelope with path "/graphql", posts it with
 * the PlainApi singleton and moves later steps to the IO scheduler. All three queries parse into
 * the same GetConfigJson shape, and each fills only its own section.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.ConfigHomeCards;
import com.dorratec.android.dorratec.api.models.ConfigMobileapp;
import com.dorratec.android.dorratec.api.models.ConfigPopup;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.models.ConfigHomeCardExtra;
import com.dorratec.android.dorratec.models.ConfigMobileAppExtra;
import com.dorratec.android.dorratec.models.ConfigPopupExtra;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConfigApi extends Api {
    /**
     * One field selection reused by all four slide groups in getHomeCard, so every group asks for
     * the same fields.
     */
    private static final String SLIDE = "{ entry image_url url tag_key tutorial_id program_id institute_id"
            + " fos_key thread_id case_id reply_id opportunity_topic_slug }";
    /**
     * One field selection shared by both popup groups in getSlideCard.
     */
    private static final String ABROAD = "{ entry image_url thread_id version"
            + " extra { kind nearby sort who_can_apply } }";

    private static class GetConfigJson {
        @SerializedName("data")
        public Data data;

        @SerializedName("errors")
        public List<GraphQLError> errors;

        static class Data {
            @SerializedName("config")
            public Config config;
        }

        static class Config {
            @SerializedName("mobile_app")
            public ConfigMobileapp mobileApp;

            @SerializedName("home_cards")
            public ConfigHomeCards homeCards;

            @SerializedName("popup")
            public ConfigPopup popup;
        }

        Config config() {
            // Null when data is absent, as when the answer holds only errors; callers then pass
            // null along with those errors.
            return data == null ? null : data.config;
        }
    }

    private Observable<GetConfigJson> query(String query) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // No variables key is set, because these queries take no arguments.
            json.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetConfigJson.class)
                .observeOn(Schedulers.io());
    }

    public Observable<ConfigMobileAppExtra> getConfigMobileApp() {
        return query("query getConfigMobileApp { config { mobile_app { v1 { version {"
                + " android_release { apk_url version_code } } } } } }")
                .map(new Func1<GetConfigJson, ConfigMobileAppExtra>() {
                    @Override
                    public ConfigMobileAppExtra call(GetConfigJson json) {
                        GetConfigJson.Config config = json.config();
                        // The errors go along even when config is present, so a partial answer
                        // reaches the caller with both.
                        return new ConfigMobileAppExtra(config == null ? null : config.mobileApp, json.errors);
                    }
                });
    }

    public Observable<ConfigHomeCardExtra> getHomeCard() {
        // For example, the gaokao group expands to "gaokao { entry image_url ...
        // opportunity_topic_slug }", and oversea, discover and job expand the same way.
        return query("query getHomeCard { config { home_cards { slides { gaokao " + SLIDE + " oversea "
                + SLIDE + " discover " + SLIDE + " job " + SLIDE + " } } } }")
                .map(new Func1<GetConfigJson, ConfigHomeCardExtra>() {
                    @Override
                    public ConfigHomeCardExtra call(GetConfigJson json) {
                        GetConfigJson.Config config = json.config();
                        return new ConfigHomeCardExtra(config == null ? null : config.homeCards, json.errors);
                    }
                });
    }

    public Observable<ConfigPopupExtra> getSlideCard() {
        return query("query getSlideCard { config { popup { discover " + ABROAD + " study_abroad " + ABROAD
                + " } } }")
                .map(new Func1<GetConfigJson, ConfigPopupExtra>() {
                    @Override
                    public ConfigPopupExtra call(GetConfigJson json) {
                        GetConfigJson.Config config = json.config();
                        return new ConfigPopupExtra(config == null ? null : config.popup, json.errors);
                    }
                });
    }
}
