/*
 * Bridges React Native JavaScript to native Android features under the module name
 * "A2ReactGateway". The account calls (email login, trial login, registration and logout) store or
 * clear OAuth credentials in the shared PlainApi singleton. The request methods then use those
 * credentials to post to the server, after removing a leading "/api" from the path. The UI methods
 * build dialogs and intents on the current Activity, so JavaScript must call them while an
 * Activity is attached. Results return through React callbacks; several request methods only print
 * failures and never invoke a callback in that case.
 */
package com.dorratec.android.dorratec.react;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.ApiException;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.PlainApi;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.data.ACache;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.jobs.RegisterJob;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.home.ExitDialog;
import com.dorratec.android.dorratec.ui.welcome.VersionChecker;
import com.dorratec.android.dorratec.utils.JsonUtils;
import com.facebook.common.internal.ImmutableMap;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import oauth.signpost.exception.OAuthException;
import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@ReactModule(name = "A2ReactGateway")
public class Gateway extends ReactContextBaseJavaModule {
    /**
     * Chooses which intent format openMap builds: the map app's own URI scheme for AMAP, or an
     * intent: URI for BAIDU_MAP.
     */
    public enum MapIndex {
        AMAP,
        BAIDU_MAP
    }

    /**
     * Maps the language codes JavaScript sends to locales; setLanguage relies on it. Only "cn" and
     * "en" are present, and the map cannot be changed.
     */
    public final Map<String, Locale> LANGUAGE_LOCALE = ImmutableMap.of(
            "cn", Locale.SIMPLIFIED_CHINESE,
            "en", Locale.US
    );

    public Gateway(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    //缩略图
    private Bitmap getThumbBmp() {
        // Decodes the share_logo drawable into a new Bitmap on each call.
        return BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.drawable.share_logo);
    }
    //缩略图Url
    private String getThumbUrl() {
        return "http://blog.sharesite.example/static/img/logo2x.png";
    }

    @ReactMethod
    public void ensureAccessToken(final Callback resolve, Callback reject) {
        // Reports success straight away without contacting the server; reject is never invoked.
        resolve.invoke(true);
    }

    @ReactMethod
    public void getLocalVersionName(Callback callback) {
        // Reads the version from the current Activity, whereas A2DeviceInfo reads it from the
        // application context.
        String versionName = Utils.getLocalVersionName(getCurrentActivity());
        callback.invoke(versionName);
    }

    @Override
    public String getName() {
        return "A2ReactGateway";
    }

    @ReactMethod
    public void getUuid(final Callback resolve) {
        String uuid = Utils.getCurrentUUID();
        resolve.invoke(uuid);
    }

    @ReactMethod
    public void getDeviceIdentifier(Callback callback) {
        getCurrentActivity();
        // Delegates to the same static identifier that A2DeviceInfo returns, so both modules give
        // the same value.
        callback.invoke(A2DeviceInfo.getPsuedoUniqueID());
    }

    @ReactMethod
    public void htmlToText(String text, Callback callback) {
        callback.invoke(Utils.fromHtml(text, getReactApplicationContext()));
    }

    @ReactMethod
    public void isTrialLoggedIn(Callback callback) {
        boolean isTrial = Utils.isTrialLoggedIn();
        callback.invoke(isTrial);
    }

    @ReactMethod
    public void loginWithEmail(String email, String passwordSignature, String additionalKey, final Callback callback) {
        // AccountApi.login returns its parameters directly, so this blocks the bridge thread until
        // the server answers.
        try {
            AccountApi accountApi = new AccountApi();
            HttpParameters p = accountApi.login(email, passwordSignature, additionalKey);
            String oauthToken = p.getFirst("oauth_token");
            String oauthTokenSecret = p.getFirst("oauth_token_secret");
            String accountUuid = p.getFirst("account_uuid");

            // Storing the three values in PlainApi is what authenticates later requestPath and
            // sendRequest calls.
            PlainApi.getInstance().updateApiToken(accountUuid, oauthToken, oauthTokenSecret);

            String content = "success";

            callback.invoke(content);
        } catch (Exception e) {
            String content = "forbidden";
            callback.invoke(content);

            e.printStackTrace();
        }
    }

    @ReactMethod
    public void apiLogout(final Callback callback) {
        // The Activity is needed only for clearing cookies.
        Activity context = getCurrentActivity();

        // Clears the stored credentials first, so requests made after this point go out
        // unauthenticated.
        PlainApi.getInstance().updateApiToken(null, null, null);
        DorraTecApplication.instance.getPreferences().edit().remove("account_is_trial").apply();
        DorraTecApplication.instance.getPreferences().edit().remove("account_can_debug").apply();
        Utils.clearCookies(context);
        ACache.A_CACHE.clear();


        // The job is only queued. The callback below fires as soon as the job is queued, without
        // waiting for the job to run.
        DorraTecApplication.instance.getJobManager().addJob(new RegisterJob(null, null, null, null, null, false, true));
        callback.invoke();
    }

    @ReactMethod
    public void mapDialog(final String lon, final String lat, final String address) {
        // Showing a dialog on a finishing Activity would fail, so the call is dropped.
        if (getCurrentActivity().isFinishing()) {
            return;
        }
        View mView = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.dialog_map, null);
        final PackageManager pm = getCurrentActivity().getPackageManager();

        //百度地图
        boolean isInstallBaidu = false;
        ApplicationInfo baiduInfo = null;
        // A non-null ApplicationInfo means the package is installed; its icon is loaded below
        // through the same PackageManager.
        baiduInfo = Utils.isInstallApp(getCurrentActivity(), "com.baidu.BaiduMap");
        if (baiduInfo != null) {
            isInstallBaidu = true;
        }

        LinearLayout layoutBaiduMap = (LinearLayout) mView.findViewById(R.id.layout_baidu_map);
        ImageView imgBaiduMap = (ImageView) mView.findViewById(R.id.img_baidu_icon);

        if (isInstallBaidu) {
            imgBaiduMap.setImageDrawable(baiduInfo.loadIcon(pm));
            layoutBaiduMap.setVisibility(View.VISIBLE);
            layoutBaiduMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMap(MapIndex.BAIDU_MAP, lon, lat, address);
                }
            });
        } else {
            layoutBaiduMap.setVisibility(View.GONE);
        }
        View viewBaiduMap = mView.findViewById(R.id.view_baidu_map);
        // The separator follows the row's visibility, so no stray divider appears when the app is
        // missing.
        viewBaiduMap.setVisibility((isInstallBaidu) ? View.VISIBLE : View.GONE);


        //高德地图
        boolean isInstallAmap = false;
        ApplicationInfo amapInfo = null;
        amapInfo = Utils.isInstallApp(getCurrentActivity(), "com.autonavi.minimap");
        if (amapInfo != null) {
            isInstallAmap = true;
        }

        LinearLayout layoutAmapMap = (LinearLayout) mView.findViewById(R.id.layout_amap_map);
        ImageView imgAmapMap = (ImageView) mView.findViewById(R.id.img_amap_icon);
        if (isInstallAmap) {
            imgAmapMap.setImageDrawable(amapInfo.loadIcon(pm));
            layoutAmapMap.setVisibility(View.VISIBLE);
            layoutAmapMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMap(MapIndex.AMAP, lon, lat, address);
                }
            });
        } else {
            layoutAmapMap.setVisibility(View.GONE);
        }
        View viewAmapMap = mView.findViewById(R.id.view_amap_map);
        viewAmapMap.setVisibility((isInstallAmap) ? View.VISIBLE : View.GONE);

        //均未安装
        if (!isInstallBaidu && !isInstallAmap) {
            TextView txtMapHintLine = (TextView) mView.findViewById(R.id.txt_map_none_line);
            TextView txtMapHint = (TextView) mView.findViewById(R.id.txt_map_none);
            txtMapHintLine.setVisibility(View.VISIBLE);
            txtMapHint.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder build = new AlertDialog.Builder(getCurrentActivity());
        build.setView(mView);
        final AlertDialog dialog = build.create();

        // Cancel only dismisses. Tapping a map row starts the map app but leaves the dialog as it
        // is.
        mView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds an intent for the chosen map app and starts it from the current Activity. The app
     * name is sent as the source label in both URI formats.
     */
    private void openMap(MapIndex mapIndex, String lon, String lat, String address) {
        String appName = getCurrentActivity().getString(R.string.app_name);
        switch (mapIndex) {
            case AMAP: {
                Intent intent = null;
                // If either coordinate is empty, the keyword navigation form is used with the
                // address as the keyword. Otherwise the reverse-geocode view is opened at the
                // given latitude and longitude.
                if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
                    intent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("androidamap://keywordNavi?sourceApplication="
                                    + appName + "&keyword=" +
                                    address +
                                    " &style=2"));
                } else {
                    intent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("androidamap://viewReGeo?sourceApplication="
                                    + appName + "&lat="
                                    + lat + "&lon="
                                    + lon + "&dev=1"));
                }
                // Pinning the package makes this app handle the URI, rather than letting the
                // system pick a handler.
                intent.setPackage("com.autonavi.minimap");
                getCurrentActivity().startActivity(intent);
                break;
            }
            case BAIDU_MAP: {
                try {
                    Intent intent = null;
                    String geocoderLonLat = "";
                    // Coordinates are used only when both are present, written as
                    // "location=lat,lon"; for example, lat 31.2 and lon 121.4 give
                    // "location=31.2,121.4". Otherwise the raw address is sent.
                    if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                        geocoderLonLat = "location=" + lat + "," + lon;
                    } else {
                        geocoderLonLat = "address=" + address;
                    }
                    // Intent.parseUri with flags 0 turns the intent: URI into an explicit intent,
                    // taking the scheme and package from the part after "#Intent;". A malformed
                    // URI is caught below, and no map is opened.
                    intent = Intent.parseUri("intent://map/geocoder?" + geocoderLonLat +
                            "&src=ExampleSoft|" + appName +
                            "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                    getCurrentActivity().startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @ReactMethod
    public void autoLoginAsTrial(final Callback callback, Callback errorCallback) {
        try {
            AccountApi accountApi = new AccountApi();
            HttpParameters p = accountApi.trail();
            String oauthToken = p.getFirst("oauth_token");
            String oauthTokenSecret = p.getFirst("oauth_token_secret");
            String accountUuid = p.getFirst("account_uuid");
            PlainApi.getInstance().updateApiToken(accountUuid, oauthToken, oauthTokenSecret);
            callback.invoke(accountUuid);
        } catch (Exception e) {
            errorCallback.invoke(e.getMessage());
        }

    }

    @ReactMethod
    public void buildSessionUrl(String url, Callback callback) {
        String sessionUrl = Utils.buildSessionUri(url).toString();
        callback.invoke(sessionUrl);
    }

    @ReactMethod
    public void checkVersion() {
        Activity context = getCurrentActivity();
        // Receives whether a newer version exists. A toast appears only when there is none;
        // otherwise VersionChecker handles the result.
        Action1<Boolean> onError = new Action1<Boolean>() {
            @Override
            public void call(Boolean hasNewVersion) {
                //已经是最新版本
                if (!hasNewVersion) {
                    Utils.toast(R.string.checkout_update_ok);
                }
            }
        };

        VersionChecker.checkVersion(context, onError, false);
    }

    @ReactMethod
    public void copyUrl(String url) {

        // The clipboard service is fetched before the empty check, but it is used only when url is
        // non-empty.
        final ClipboardManager cm = (ClipboardManager) getReactApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        // Stored as a URI clip labelled "URI", not as plain text, and confirmed with a toast.
        cm.setPrimaryClip(ClipData.newUri(getReactApplicationContext().getContentResolver(), "URI", uri));
        Utils.toast(R.string.copied);

    }

    @ReactMethod
    public void hasToken(Callback callback) {
        boolean hasToken = Utils.isLoggedIn();
        callback.invoke(hasToken);
    }

    @ReactMethod
    public void onAccountChange(String account) {
        Gson gson = JsonUtils.getGson();
        Profile profile = gson.fromJson(account, Profile.class);
        new AccountExtra(profile);
    }

    @ReactMethod
    public void openA2WebView(String url) {
        Activity context = getCurrentActivity();
        WebViewActivity.startActivity(context, url);
    }

    //打电话、发送邮件或打开应用市场
    @ReactMethod
    public void openSpecificURL(String app, String urlStr) {
        // The first switch turns the app name into an index, and the second acts on that index.
        // Any name other than "Tel", "MailTo" or "Market" leaves -1 and does nothing.
        int urlIndex = -1;
        switch (app) {
            case "Tel":
                urlIndex = 0;
                break;
            case "MailTo":
                urlIndex = 1;
                break;
            case "Market":
                urlIndex = 2;
                break;
            default:
                break;
        }
        switch (urlIndex) {
            case 0:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + urlStr));
                tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getCurrentActivity().startActivity(tel);
                break;
            case 1:
                try {
                    Intent send = new Intent(Intent.ACTION_SENDTO);
                    send.setData(Uri.parse("mailto:" + urlStr));
                    getCurrentActivity().startActivity(send);
                } catch (Exception e) {
                    Utils.toast(R.string.fos_ceping_no_find);
                }
                break;
            case 2:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens this app's own store page, using the package name of the current Activity.
                intent.setData(Uri.parse("market://details?id=" + getCurrentActivity().getPackageName()));
                // Checking for a handler first avoids an exception on devices without a store app.
                if (intent.resolveActivity(getCurrentActivity().getPackageManager()) != null) {
                    getCurrentActivity().startActivity(intent);
                } else {
                    Utils.toast(R.string.my_info_market);
                }
                break;
            default:
                break;
        }
    }

    @ReactMethod
    public void openApplicationURL(String app) {
        // Only "settings" is recognised; it opens the system details screen for this app's
        // package. Any other value does nothing.
        int appIndex = -1;
        switch (app) {
            case "settings":
                appIndex = 0;
                break;
            default:
                break;
        }
        switch (appIndex) {
            case 0:
                getCurrentActivity().startActivity(
                        new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getCurrentActivity().getPackageName(), null)));
                break;
            default:
                break;
        }
    }


    @ReactMethod
    public void registerWithEmail(String username, String email, String password, String real_name, String inviteCode, final Callback callback) {
        // A non-empty invite code marks a business registration. In that case real_name is sent as
        // the name in place of username.
        boolean isBusiness = false;
        if (!TextUtils.isEmpty(inviteCode)) {
            isBusiness = true;
        }

        try {
            AccountApi accountApi = new AccountApi();
            // The Action1 passed as an argument reports errors with their message, and the
            // subscriber reports "success". JavaScript tells the two apart by comparing the string
            // with "success".
            accountApi.updateTrialForJs(email, isBusiness ? real_name : username, inviteCode, password, isBusiness, new Action1<String>() {
                @Override
                public void call(String error) {
                    callback.invoke(error);
                }
            }).subscribe(new Action1<Api.EmptyData>() {
                @Override
                public void call(Api.EmptyData emptyData) {
                    callback.invoke("success");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void sendTrackerByAction(String name) {
        // no-op
    }

    @ReactMethod
    public void sendTrackerByEvent(String name) {
        // no-op
    }

    @ReactMethod
    public void requestPath(final String url, final String params, final Callback resolve, final Callback reject) {
        String path = url;
        // Removes a leading "/api", because PlainApi adds its own base path; for example,
        // "/api/user/info" becomes "/user/info".
        if (path.startsWith("/api")) {
            path = path.substring(4, path.length());
        }
        final Action1 onFailure = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An OAuthException, or an ApiException with status 403, maps to
                // INVALID_CREDENTIALS. Status 500 maps to INTERNAL_ERROR, and other ApiException
                // codes stay UNKNOWN. Any other throwable counts as NETWORK_FAILURE.
                FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
                if (throwable instanceof OAuthException) {
                    reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                } else if (throwable instanceof ApiException) {
                    ApiException apiException = (ApiException) throwable;
                    if (apiException.getStatusCode() == 403) {
                        reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                    }
                    if (apiException.getStatusCode() == 500) {
                        reason = FailureEvent.Reason.INTERNAL_ERROR;
                    }
                } else {
                    reason = FailureEvent.Reason.NETWORK_FAILURE;
                }
                reject.invoke(reason.name());
            }
        };

        PlainApi.getInstance().postObservableString(path, params, 0, false)
                .observeOn(Schedulers.io())
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String result) {
                                resolve.invoke(result);
                            }
                        },
                        onFailure
                );
    }

    @ReactMethod
    public void sendRequest(String path, ReadableMap data, final Callback resolve) {
        if (path.startsWith("/api")) {
            path = path.substring(4, path.length());
        }
        //将ReadableMap转为HashMap
        HashMap<String, Object> tempHashMap = ((ReadableNativeMap) data).toHashMap();
        Map<String, String> requestParams = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iterator = tempHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (entry.getValue() == null) {
                continue;
            }
            requestParams.put(entry.getKey(), entry.getValue().toString());
        }
        // On failure the stack trace is only printed and resolve is never invoked, so JavaScript
        // gets no reply.
        PlainApi.getInstance().postObservableByJs(path, requestParams, false).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                //回调给js
                resolve.invoke(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    @ReactMethod
    //js调用,获取测评的Id
    public void sendRequestFromAssessment(String path, ReadableMap data, final Callback resolve) {
        if (path.startsWith("/api")) {
            path = path.substring(4, path.length());
        }
        //将ReadableMap转为HashMap
        HashMap<String, Object> tempHashMap = ((ReadableNativeMap) data).toHashMap();
        Map<String, String> requestParams = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iterator = tempHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (entry.getValue() == null) {
                continue;
            }
            requestParams.put(entry.getKey(), entry.getValue().toString());
        }
        // If the request fails, resolve is not called; the error is only printed.
        PlainApi.getInstance().postObservableFromGo(path, requestParams, AssessmentApi.AssessmentJson.class).subscribe(new Action1<AssessmentApi.AssessmentJson>() {
            @Override
            public void call(AssessmentApi.AssessmentJson assessmentJson) {
                //回调给js
                resolve.invoke(assessmentJson.id);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @ReactMethod
    public void sendRequestFromGo(String path, ReadableMap data, final Callback resolve) {
        if (path.startsWith("/api")) {
            path = path.substring(4, path.length());
        }
        //将ReadableMap转为HashMap
        HashMap<String, Object> tempHashMap = ((ReadableNativeMap) data).toHashMap();
        Map<String, String> requestParams = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iterator = tempHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (entry.getValue() == null) {
                continue;
            }
            requestParams.put(entry.getKey(), entry.getValue().toString());
        }
        PlainApi.getInstance().postObservableFromGoByString(path, requestParams).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                resolve.invoke(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @ReactMethod
    public void sendRequestFromGoByJson(String path, String data, final Callback resolve) {
        String requestParams = data;
        String newPath = path;
        if (newPath.startsWith("/api")) {
            newPath = newPath.substring(4, newPath.length());
        }

        try {
            // If data is not a JSON object, a JSONException is caught below, no request is sent,
            // and resolve is never called.
            JSONObject jsonObject = new JSONObject(requestParams);
            jsonObject.put("path", newPath);
            PlainApi.getInstance()
                    .postObservableFromGoByString(jsonObject.toString())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String json) {
                            //回调给js
                            resolve.invoke(json);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void setLanguage(String ln, Callback callback) {
        // Change app language
        final Locale locale = LANGUAGE_LOCALE.get(ln);
        Utils.setLanguage(locale, getCurrentActivity());
        Utils.putPreferencesValue("language", locale.getLanguage());
        callback.invoke();
    }

    @ReactMethod
    public void showCustomChecklist(String title, String hint, final Callback callback) {
        if (getCurrentActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        final LayoutInflater factory = LayoutInflater.from(getCurrentActivity());
        View mView = factory.inflate(R.layout.dialog_add_checklist, null);
        final EditText input = (EditText) mView.findViewById(R.id.input);
        input.requestFocus();
        builder.setView(mView);
        final AlertDialog mDialog = builder.create();

        mView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the empty check, so an empty entry closes it
                // without invoking the callback.
                mDialog.dismiss();
                String inputText = input.getText().toString();
                if (inputText.isEmpty()) {
                    return;
                }
                callback.invoke(inputText);
            }
        });
        mView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        if (hint != null) {
            input.setHint(hint);
        }
        TextView txtDialogTitle = (TextView) mView.findViewById(R.id.prompt_title);
        if (title != null) {
            txtDialogTitle.setText(title);
        }

        mDialog.show();
        // Runs after show() so that it changes the window the dialog has set up. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the EditText take input-method focus, and the soft-input mode
        // makes the keyboard open at once.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @ReactMethod
    public void showExitDialog(Callback callback) {
        if (getCurrentActivity().isFinishing()) {
            return;
        }
        // The callback is handed to ExitDialog, which decides when, or whether, to invoke it.
        new ExitDialog(getCurrentActivity(), callback).show();
    }

    @ReactMethod
    public void startActivityFromJS(String className, ReadableMap data) {
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                Class activityClass = Class.forName(className);
                Intent intent = new Intent(currentActivity, activityClass);
                HashMap<String, Object> tempHashMap = ((ReadableNativeMap) data).toHashMap();
                Iterator<Map.Entry<String, Object>> iterator = tempHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (data.getType(entry.getKey()) == ReadableType.Number) {
                        // Numbers go through float and are truncated to int, so 3.7 becomes the
                        // extra 3 and 2.0 becomes 2.
                        float number = Float.parseFloat(entry.getValue().toString());
                        int value = (int) number;
                        intent.putExtra(entry.getKey(), value);
                    } else if (data.getType(entry.getKey()) == ReadableType.Boolean) {
                        boolean value = Boolean.parseBoolean(entry.getValue().toString());
                        intent.putExtra(entry.getKey(), value);
                    } else {
                        // Strings and any other types, such as nested maps or arrays, are passed
                        // as their toString() text.
                        intent.putExtra(entry.getKey(), entry.getValue().toString());
                    }
                }
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, such as an unknown class name, is rethrown as a
            // JSApplicationIllegalArgumentException that includes the original message.
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }

    }

    @ReactMethod
    public void toast(String message){
        Utils.toast(message,true);
    }


    /**
     * An Rx Action0 that, when run, invokes the stored React callback with no arguments.
     */
    public static class InvokeCallbackAction implements Action0 {

        private final Gateway bridge;
        private final Callback callback;

        public InvokeCallbackAction(Gateway bridge, Callback callback) {
            this.bridge = bridge;
            this.callback = callback;
        }

        @Override
        public void call() {
            this.callback.invoke();
        }
    }
}
