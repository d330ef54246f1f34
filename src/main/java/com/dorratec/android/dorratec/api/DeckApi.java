package com.dorratec.android.dorratec.api;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class DeckApi extends Api {

    public DeckApi(String host, String suffix) {
        super(host, suffix);
    }



    public static Observable<HomeBoardJson> getHomeBoard() {
        HashMap<String, String> params = new HashMap<String, String>();
        return PlainApi.getInstance().getJsonObservable("/popup/", params, HomeBoardJson.class, 0);
    }

    public static Observable<HomeV2Json> getSlideCard() {
        HashMap<String, String> params = new HashMap<String, String>();
        return PlainApi.getInstance().getJsonObservable("/slides/", params, HomeV2Json.class, 0);
    }


    public static class HomeBoardJson {

        @SerializedName("discover")
        public Abroad discover;
        @SerializedName("study_abroad")
        public Abroad study_abroad;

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

    public static class HomeV2Json {
        public Slides slides;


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
