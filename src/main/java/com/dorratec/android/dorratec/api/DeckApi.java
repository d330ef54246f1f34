/*
 * Requests the home-screen data and the news deck, and declares the JSON shapes Gson fills from
 * them. Each static method builds a parameter map, adding a key only when its value is not null.
 * It then returns getJsonObservable from PlainApi's shared instance for one fixed path, with 0 as
 * the fourth argument. getHomeCard and getDeck pass an extra true argument that getHomeBoard and
 * getSlideCard do not. getSlideCard and getHomeCard both parse into HomeV2Json, so one model
 * serves both responses. No scheduler is set here, unlike in the case-study requests.
 */
package com.dorratec.android.dorratec.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class DeckApi extends Api {

    /**
     * Hands host and suffix to Api; the static requests below do not need an instance.
     */
    public DeckApi(String host, String suffix) {
        super(host, suffix);
    }



    /**
     * Sends no query parameters; the empty map is still passed.
     */
    public static Observable<HomeBoardJson> getHomeBoard() {
        HashMap<String, String> params = new HashMap<String, String>();
        return PlainApi.getInstance().getJsonObservable("/popup/", params, HomeBoardJson.class, 0);
    }

    /**
     * Parses the slides path into the same HomeV2Json as getHomeCard, so any field this response
     * lacks stays null.
     */
    public static Observable<HomeV2Json> getSlideCard() {
        HashMap<String, String> params = new HashMap<String, String>();
        return PlainApi.getInstance().getJsonObservable("/slides/", params, HomeV2Json.class, 0);
    }


    /**
     * Two popup entries, each holding an image, a target thread or entry, and extra filters.
     */
    public static class HomeBoardJson {

        @SerializedName("discover")
        public Abroad discover;
        @SerializedName("study_abroad")
        public Abroad study_abroad;

        /**
         * version is an Integer, so an absent value stays null instead of becoming 0.
         */
        static public class Abroad {
            @SerializedName("image_url")
            public String image_url;
            @SerializedName("thread_id")
            public String thread_id;
            @SerializedName("entry")
            public String entry;
            @SerializedName("extra")
            public Extra extra;
            @SerializedName("version")
            public Integer version;
        }
        /**
         * nearby is a Boolean for the same reason; kind, sort and who_can_apply are kept as raw
         * text.
         */
        static public class Extra {
            @SerializedName("nearby")
            public Boolean nearby;
            @SerializedName("kind")
            public String kind;
            @SerializedName("sort")
            public String sort;
            @SerializedName("who_can_apply")
            public String who_can_apply;
        }
    }

    /** The home cards near a place (lon, lat): slides, opportunities, positions and threads. */
    public static Observable<HomeV2Json> getHomeCard(String lon, String lat) {
        // Each coordinate is optional and sent as given; with both null the request carries no
        // location at all.
        HashMap<String, String> params = new HashMap<String, String>();
        if (lon != null) {
            params.put("lon", lon);
        }
        if (lat != null) {
            params.put("lat", lat);
        }
        // Unlike getHomeBoard and getSlideCard, this passes a trailing true to getJsonObservable.
        return PlainApi.getInstance().getJsonObservable("/home/v2/", params, HomeV2Json.class, 0, true);
    }

    /** A page of the news deck, from the cursor on. */
    public static Observable<DeckData> getDeck(String cursor) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (cursor != null) {
            // The cursor is sent under the key from, not cursor; a null cursor sends no from key.
            params.put("from", cursor);
        }
        return PlainApi.getInstance().getJsonObservable("/deck/", params, DeckData.class, 0, true);
    }

    /**
     * A deck page is a list of cards, each with a kind, its highlights and a dated summary.
     */
    public static class DeckData {
        @SerializedName("cards")
        public List<Card> cards;

        public static class Card {
            @SerializedName("kind")
            public String kind;
            @SerializedName("highlights")
            public List<Highlight> highlights;
            @SerializedName("summary")
            public Summary summary;
        }

        public static class Highlight {
            @SerializedName("title")
            public String title;
            @SerializedName("review")
            public String review;
            @SerializedName("url")
            public String url;
            @SerializedName("image_url")
            public String imageUrl;
        }

        public static class Summary {
            /**
             * Gson's date handling parses this into a java.util.Date.
             */
            @SerializedName("date")
            public Date date;
            /**
             * The summary splits its articles into one highlighted article and a list of the rest.
             */
            @SerializedName("highlight")
            public Article highlight;
            @SerializedName("rest")
            public List<Article> rest;
        }

        /**
         * Each article's fields sit one level down, under a data key.
         */
        public static class Article {
            @SerializedName("data")
            public ArticleData data;
        }

        public static class ArticleData {
            @SerializedName("title")
            public String title;
            @SerializedName("excerpt")
            public String excerpt;
            @SerializedName("image_url")
            public String imageUrl;
            @SerializedName("entity_url")
            public String entityUrl;
            @SerializedName("link")
            public String link;
            @SerializedName("feed_name")
            public String feedName;
            @SerializedName("author")
            public Author author;
            @SerializedName("institute")
            public Institute institute;
        }

        public static class Author {
            @SerializedName("name")
            public String name;
            @SerializedName("screen_name")
            public String screenName;
            @SerializedName("avatar_url")
            public String avatarUrl;
        }

        public static class Institute {
            @SerializedName("id")
            public String id;
            @SerializedName("slug")
            public String slug;
            @SerializedName("name")
            public String name;
            @SerializedName("state")
            public String state;
            @SerializedName("logo_url")
            public String logoUrl;
        }
    }

    /**
     * Home response: slides grouped by section, opportunity lists, positions, and two thread
     * lists, each with its own keyword.
     */
    public static class HomeV2Json {
        /**
         * Without SerializedName, the JSON key is the field name, slides.
         */
        public Slides slides;

        @SerializedName("home_opportunity")
        public HomeOpportunity homeOpportunity;
        @SerializedName("home_position")
        public List<ProgramApi.ProgramJson> homePosition;
        @SerializedName("discover_threads")
        public List<QATagApi.Threads> discover_threads;
        @SerializedName("discover_qa_keyword")
        public String discover_qa_keyword;
        @SerializedName("oversea_threads")
        public List<QATagApi.Threads> oversea_threads;
        @SerializedName("oversea_qa_keyword")
        public String oversea_qa_keyword;

        /**
         * Three opportunity lists of the same ProgramJson type, kept apart by the key they arrive
         * under.
         */
        public static class HomeOpportunity {
            @SerializedName("local_opportunity")
            public List<ProgramApi.ProgramJson> localOpportunity;
            @SerializedName("global_opportunity")
            public List<ProgramApi.ProgramJson> globalOpportunity;
            @SerializedName("private_opportunity")
            public List<ProgramApi.ProgramJson> privateOpportunity;
        }


        /**
         * Slides grouped into four lists by section key; a section missing from the body stays
         * null.
         */
        public static class Slides {
            @SerializedName("gaokao")
            public List<Slide> gaokao;
            @SerializedName("oversea")
            public List<Slide> oversea;
            @SerializedName("discover")
            public List<Slide> discover;
            @SerializedName("job")
            public List<Slide> job;

        }

        /**
         * Each slide holds its entry and image plus every id or link it may point at; ids a slide
         * does not use stay null.
         */
        public static class Slide {
            @SerializedName("entry")
            public String entry;
            @SerializedName("image_url")
            public String image_url;
            @SerializedName("tag_key")
            public String tag_key;
            @SerializedName("tutorial_id")
            public String tutorial_id;
            @SerializedName("program_id")
            public String program_id;
            @SerializedName("institute_id")
            public String institute_id;
            @SerializedName("fos_key")
            public String fos_key;
            @SerializedName("thread_id")
            public String thread_id;
            @SerializedName("case_id")
            public String case_id;
            @SerializedName("url")
            public String url;
            @SerializedName("reply_id")
            public String reply_id;
        }


    }



}
