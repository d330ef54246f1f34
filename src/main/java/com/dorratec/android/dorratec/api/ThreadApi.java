package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.ConfigQaFeatured;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ThreadApi extends Api {

    private class GetThreadJson {
        class Threads {
            @SerializedName("items")
            public List<com.dorratec.android.dorratec.api.models.Thread> items;
        }

        class HomeCase {
            @SerializedName("items")
            public List<ConfigQaFeatured> items = null;
        }

        class RepliedUser {
            @SerializedName("items")
            public List<com.dorratec.android.dorratec.api.models.Thread.RepliedUser> items;
        }

        class GetQA {
            @SerializedName("get")
            public com.dorratec.android.dorratec.api.models.Thread get;
            @SerializedName("home")
            public com.dorratec.android.dorratec.api.models.Thread.Home home;
            @SerializedName("reply_get")
            public com.dorratec.android.dorratec.api.models.Thread reply_get;
            @SerializedName("home_smq")
            public Threads home_smq;
            @SerializedName("preview_search")
            public com.dorratec.android.dorratec.api.models.Thread.PreviewSearch preview_search;
            @SerializedName("home_showcase")
            public HomeCase home_showcase;
            @SerializedName("replied_user")
            public RepliedUser replied_user;
            @SerializedName("search")
            public Threads search;
        }

        class Data {
            @SerializedName("qa")
            public GetQA qa;
        }

        @SerializedName("data")
        public Data data;
        @SerializedName("errors")
        public List<GraphQLError> errors = null;
    }

    private String getReplyFragment() {
        String fragment = "";
        fragment += "fragment thread on Thread {";
        fragment += "  id";
        fragment += "  title";
        fragment += "  replies";
        fragment += "{";
        fragment += "    modified";
        fragment += "    liked";
        fragment += "    id";
        fragment += "    num_like";
        fragment += "    content {";
        fragment += "      ...content";
        fragment += "    }";
        fragment += "    author {";
        fragment += "      ...user";
        fragment += "    }";
        fragment += "    comments{ ";
        fragment += "      ...comment";
        fragment += "    }";
        fragment += "    num_comments";
        fragment += "  }";
        fragment += "}";
        return fragment;
    }

    public static String getContentFragment() {
        String fragment = "";
        fragment += "fragment content on ThreadContent {";
        fragment += "  excerpt";
        fragment += "  rendered";
        fragment += "  body";
        fragment += "  first_paragraph";
        fragment += "  first_image";
        fragment += "}";
        return fragment;
    }

    public static String getCommentFragment() {
        String fragment = "";
        fragment += "fragment comment on ThreadPost {";
        fragment += "  liked";
        fragment += "  content {";
        fragment += "    ...content";
        fragment += "  }";
        fragment += "  author {";
        fragment += "    ...user";
        fragment += "  }";
        fragment += "  id";
        fragment += "  modified";
        fragment += "  num_like";
        fragment += "  flag {";
        fragment += "    raw_flags {";
        fragment += "      author {";
        fragment += "        ...user";
        fragment += "      }";
        fragment += "      key";
        fragment += "    }";
        fragment += "    invited_users {";
        fragment += "      account_user {";
        fragment += "        name";
        fragment += "      }";
        fragment += "      uuid";
        fragment += "    }";
        fragment += "  }";
        fragment += "}";
        return fragment;
    }

    public static String getUserFragment() {
        String fragment = "";
        fragment += "fragment user on UserRef {";
        fragment += "  id";
        fragment += "  profile {";
        fragment += "    account_user {";
        fragment += "      name";
        fragment += "    }";

        fragment += "    school";
        fragment += "    bio";
        fragment += "    avatar_key";
        fragment += "    uuid";
        fragment += "    opportunity_institute_slug";
        fragment += "    institute {";
        fragment += "      name";
        fragment += "      slug";
        fragment += "      wikipedia {";
        fragment += "        localized_name {";
        fragment += "          cn";
        fragment += "          en";
        fragment += "        }";
        fragment += "      }";
        fragment += "    }";
        fragment += "  }";
        fragment += "}";
        return fragment;
    }

    public Observable<ThreadExtra> getReply(String id, String reply_id, boolean isErrorItem) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "/graphql");
            String query = "query getReply($id:String!,$reply_id:String!){";
            query += "  qa{";
            query += "    reply_get(id:$id,reply_id:$reply_id){";
            query += "      ...thread";
            query += "    }";
            query += "  }";
            query += "}";
            query += getReplyFragment() + getUserFragment() + getContentFragment() +
                    getCommentFragment();
            jsonObject.put("query", query);
            jsonObject.put("variables", new JSONObject().put("id", id).put("reply_id", reply_id)
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(jsonObject.toString(), GetThreadJson
                .class, 0, isErrorItem)
                .observeOn(Schedulers.INSTANCE.ioScheduler).map(new Func1<GetThreadJson,
                        ThreadExtra>() {
                    @Override
                    public ThreadExtra call(GetThreadJson getThreadJson) {
                        if (getThreadJson != null && getThreadJson.data != null && getThreadJson
                                .data.qa != null && getThreadJson.data.qa.reply_get != null) {
                            return new ThreadExtra(getThreadJson.data.qa.reply_get,
                                    getThreadJson.errors);
                        } else
                            return null;
                    }
                });
    }

    public class ImageUpload {
        @SerializedName("success")
        public Boolean success;

        @SerializedName("file_path")
        public String file_path;

        @SerializedName("msg")
        public String msg;
    }

    public Observable<ImageUpload> imageUpload(File file, String image_path) {
        Map<String, String> params = new HashMap<>();
        params.put("image_path", image_path);
        return PlainApi.getInstance().postObservable("/image_upload/",
                params, file, ImageUpload.class, false);
    }
}
