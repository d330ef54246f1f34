/*
 * Client calls for accounts. Sign-in and trial sign-in use xAuth through the inherited signed post
 * and return decoded form parameters. Profile, follow, action, phone, SMS, captcha and bookmark
 * calls are sent through the PlainApi singleton and return RxJava Observables. Most requests send
 * form or query maps to REST paths; getActions instead wraps a GraphQL query and its variables in
 * a JSON body, posts it with postObservableFromGo and unwraps data.user.actions. The nested
 * classes are the Gson shapes of the answers, and small helpers build the shared parameter maps
 * and turn a ResultData into a Boolean.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.http_client.Response;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.api.models.PublicProfile;
import com.dorratec.android.dorratec.api.models.UserAction;
import com.dorratec.android.dorratec.api.models.UserActionSummary;
import com.dorratec.android.dorratec.api.models.UserFollow;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oauth.signpost.OAuth;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountApi extends Api {
    /**
     * Both login and trail post here; only the x_auth_mode value tells the two kinds of sign-in
     * apart.
     */
    private static final String TOKEN_PATH = "/oauth/access_token/";
    public static final String PROFILE_PATH = "/account/profile/";
    private static final String UPDATE_TRIAL_PATH = "/account/update_trial/";

    /**
     * Signs in (xAuth): the server answers the form "oauth_token=...&oauth_token_secret=...&account_uuid=...";
     * a wrong password answers 403 ({@link ApiException}).
     */
    public HttpParameters login(String username, String password, String additionalKey)
            throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        Map<String, String> params = new HashMap<>();
        // The x_auth_ names follow the xAuth form of OAuth 1.0, in which the credentials go
        // straight to the token endpoint.
        params.put("x_auth_mode", "client_auth");
        params.put("x_auth_username", username);
        params.put("x_auth_password", password);
        params.put("x_auth_additional_key", additionalKey);
        // post throws ApiException on any non-success status, so only a successful body reaches
        // decodeForm, which splits it into named parameters for the caller.
        return OAuth.decodeForm(post(TOKEN_PATH, params).content());
    }

    /** Signs in as a new trial account; answered like {@link #login}. */
    public HttpParameters trail() throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        Map<String, String> params = new HashMap<>();
        // Only the mode is sent, with no username or password.
        params.put("x_auth_mode", "trial");
        return OAuth.decodeForm(post(TOKEN_PATH, params).content());
    }

    /** Turns the signed-in trial account into a registered one; a name in use answers 409. */
    public Response register(String name, String emailOrPhone, String code, String password, boolean isPhone)
            throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // Exactly one of "phone" or "email" is sent, chosen by isPhone; for example, isPhone false
        // sends the value under "email".
        params.put(isPhone ? "phone" : "email", emailOrPhone);
        params.put("code", code);
        params.put("password", password);
        // Sent through the PlainApi singleton rather than this object's own consumer, unlike login
        // and trail.
        return PlainApi.getInstance().post(UPDATE_TRIAL_PATH, params);
    }

    public Observable<EmptyData> updateTrialForJs(String email, String name, String inviteCode, String password,
                                                  boolean isBusiness, Action1<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("name", name);
        params.put("invite_code", inviteCode);
        params.put("password", password);
        // The form map holds only strings, so the flag goes as the text "true" or "false".
        params.put("is_business", Boolean.toString(isBusiness));
        // Same path as register, but with invite code and business flag fields and an Observable
        // answer instead of a blocking Response.
        return PlainApi.getInstance().postObservableWithCallback(UPDATE_TRIAL_PATH, params, null,
                EmptyData.class, callback);
    }

    public Observable<Profile> me() {
        // The empty map sends no parameters, unlike getOther, which names a uuid.
        return PlainApi.getInstance().getJsonObservable(PROFILE_PATH, new HashMap<String, String>(),
                Profile.class, 0);
    }

    public Observable<PublicProfile> getOther(String uuid) {
        return PlainApi.getInstance().getJsonObservable("/account/public_profile/", uuidParams(uuid),
                PublicProfile.class, 0);
    }

    public static Observable<AccountExtra> getUserInfo(String uuid) {
        // Static convenience that builds a throwaway AccountApi, so callers need no instance; each
        // PublicProfile it emits is wrapped in an AccountExtra.
        return new AccountApi().getOther(uuid).map(new Func1<PublicProfile, AccountExtra>() {
            @Override
            public AccountExtra call(PublicProfile publicProfile) {
                return new AccountExtra(publicProfile);
            }
        });
    }

    public Observable<UserActionSummary> getActionSummary(String uuid) {
        return PlainApi.getInstance().getJsonObservable("/account/action_summary/", uuidParams(uuid),
                UserActionSummary.class, 0);
    }

    public Observable<UserFollow> getFollowsJson(String uuid) {
        return PlainApi.getInstance().getJsonObservable("/account/follows/", uuidParams(uuid),
                UserFollow.class, 0);
    }

    public Observable<UserAction> getActions(AccountActionParams params) {
        // The body is an envelope rather than a bare GraphQL request: "path" names the endpoint,
        // "query" holds the text and "variables" holds the values.
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // The query asks for four lists of actions, each built from the item fragment. The
            // fragments that item relies on are appended from ThreadApi, so the names they define
            // must match the ones spread here.
            json.put("query", "query getActions(" + params.getQueryString() + ") {"
                    + " user { actions(" + params.getSearchString() + ") {"
                    + " create_thread { ...item } create_response { ...item }"
                    + " like_thread { ...item } like_response { ...item } } } }"
                    + " fragment item on UserActionItem { thread { ...thread } }"
                    + ThreadApi.getSearchThreadFragment(null)
                    + ThreadApi.getContentFragment()
                    + ThreadApi.getUserFragment());
            // The builder output is wrapped in braces to form an object, then stored as a string
            // value rather than as a nested JSON object.
            json.put("variables", "{" + params.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetActionsJson.class)
                .observeOn(Schedulers.io())
                .map(new Func1<GetActionsJson, UserAction>() {
                    @Override
                    public UserAction call(GetActionsJson json) {
                        // A missing data or user, as when the answer holds only errors, gives null
                        // instead of failing; the errors are not read here.
                        return json.data == null || json.data.user == null ? null : json.data.user.actions;
                    }
                });
    }

    public Observable<ExistData> existPhoneOrEmail(String phone, String email) {
        Map<String, String> params = new HashMap<>();
        // Only non-empty values are sent, so a caller may check just a phone or just an email.
        putIfNotEmpty(params, "phone", phone);
        putIfNotEmpty(params, "email", email);
        return PlainApi.getInstance().getJsonObservable("/account/exist/", params, ExistData.class, 0);
    }

    public Observable<ResultData> checkPhoneCode(String phone, String code, String kind) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("kind", kind);
        return PlainApi.getInstance().postObservable("/account/sms/check/", params, ResultData.class);
    }

    public Observable<ResultData> sendSMS(String phone, String captcha) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", captcha);
        return PlainApi.getInstance().postObservable("/account/sms/send/", params, ResultData.class);
    }

    public Observable<ResultData> addPhone(String phone, String code, String password) {
        // addPhone and resetPassword send the same three fields and differ only in path.
        return PlainApi.getInstance().postObservable("/account/phone/add/", phoneParams(phone, code, password),
                ResultData.class);
    }

    public Observable<ResultData> resetPassword(String phone, String code, String password) {
        return PlainApi.getInstance().postObservable("/account/password/reset/",
                phoneParams(phone, code, password), ResultData.class);
    }

    public Observable<UpdateAccountData> updateUserInfo(String name, String bio, String gender, String major) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("bio", bio);
        params.put("gender", gender);
        params.put("major", major);
        return PlainApi.getInstance().postObservable("/account/update/", params, UpdateAccountData.class);
    }

    /** @return the id of a new captcha, whose picture the sign-up screens load. */
    public Observable<String> getCaptcha() {
        // Each call asks the server for a fresh captcha and keeps only its id from the answer.
        return PlainApi.getInstance().getJsonObservable("/captcha/new/", new HashMap<String, String>(),
                CaptchaData.class, 0)
                .map(new Func1<CaptchaData, String>() {
                    @Override
                    public String call(CaptchaData captchaData) {
                        return captchaData.captchaId;
                    }
                });
    }

    public Observable<Boolean> getVerifyCaptcha(String captchaId, String captcha) {
        Map<String, String> params = new HashMap<>();
        params.put("captcha_id", captchaId);
        params.put("captcha", captcha);
        // isOk reduces the answer to true only when success is exactly "ok".
        return isOk(PlainApi.getInstance().getJsonObservable("/captcha/verify/", params, ResultData.class, 0));
    }

    public Observable<Boolean> getReloadCaptcha(String captchaId) {
        Map<String, String> params = new HashMap<>();
        params.put("captcha_id", captchaId);
        return isOk(PlainApi.getInstance().getJsonObservable("/captcha/reload/", params, ResultData.class, 0));
    }

    public Observable<EmptyData> addBookmark(String programId) {
        // Program bookmarks go through BookmarkApi with the kind fixed to "program".
        return new BookmarkApi().addBookmark("program", programId);
    }

    public Observable<EmptyData> removeBookmark(String programId) {
        return new BookmarkApi().removeBookmark("program", programId);
    }

    private static Observable<Boolean> isOk(Observable<ResultData> result) {
        return result.map(new Func1<ResultData, Boolean>() {
            @Override
            public Boolean call(ResultData resultData) {
                // A null answer or any other success value, such as "OK" or "fail", gives false.
                return resultData != null && "ok".equals(resultData.success);
            }
        });
    }

    private static Map<String, String> uuidParams(String uuid) {
        Map<String, String> params = new HashMap<>();
        // A null or empty uuid is left out, so the request carries no uuid parameter at all rather
        // than an empty one.
        putIfNotEmpty(params, "uuid", uuid);
        return params;
    }

    private static Map<String, String> phoneParams(String phone, String code, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        return params;
    }

    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Shape of the whole GraphQL answer; errors are parsed, but getActions does not pass them on.
     */
    private static class GetActionsJson {
        @SerializedName("data")
        public Data data;

        @SerializedName("errors")
        public List<GraphQLError> errors;

        static class Data {
            @SerializedName("user")
            public User user;
        }

        static class User {
            @SerializedName("actions")
            public UserAction actions;
        }
    }

    /** An account as the server describes it (stored with {@code models.Account}). */
    public static class AccountData {
        @SerializedName("account")
        public Account account;

        public static class Account {
            @SerializedName("uuid")
            public String uuid;

            @SerializedName("name")
            public String name;

            @SerializedName("gravatar")
            public String gravatar;

            @SerializedName("avatar_key")
            public String avatar_key;

            /**
             * Gson leaves a boolean false when its key is missing from the answer.
             */
            @SerializedName("is_staff")
            public boolean isStaff;

            @SerializedName("is_trial")
            public boolean isTrial;

            @SerializedName("can_debug")
            public boolean can_debug;

            @SerializedName("bio")
            public String bio;

            @SerializedName("gender")
            public String gender;

            @SerializedName("institute")
            public InstituteApi.InstituteJson institute;

            @SerializedName("major_display")
            public String major_display;

            /**
             * Unlike the boolean flags above, this field arrives as a string.
             */
            @SerializedName("is_followed")
            public String is_followed;
        }
    }

    /** A user shown as an expert of a tag. */
    public static class Author {
        @SerializedName("uuid")
        public String uuid;

        @SerializedName("name")
        public String name;

        @SerializedName("avatar_key")
        public String avatar_key;

        @SerializedName("intro_html_short")
        public String intro_html_short;

        @SerializedName("bio")
        public String bio;
    }

    /**
     * Compared against "ok" by isOk.
     */
    public static class ResultData {
        @SerializedName("success")
        public String success;
    }

    /**
     * Stays false when the key is absent, since Gson leaves primitive fields at their default.
     */
    public static class ExistData {
        @SerializedName("exist")
        public boolean exist;
    }

    public static class UpdateAccountData {
        @SerializedName("error")
        public String error;
    }

    /**
     * getCaptcha keeps only this id from the answer.
     */
    public static class CaptchaData {
        @SerializedName("captcha_id")
        public String captchaId;
    }
}
