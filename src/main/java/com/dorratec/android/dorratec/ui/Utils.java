/*
 * Static helpers shared by the app's screens: preference-backed flags, search history, version and
 * account state; URL builders that send signed-in users through a signed /session link; parsing
 * and formatting of times, percents and numbers; Picasso image loading that respects memory and
 * network settings; and toasts, dialogs and popups. Every preference read or write goes through
 * the application instance's getPreferences(), and the only mutable state held here is the shared
 * Toast field. The web-view URL builders all end in buildSessionUri, which needs the access token
 * and secret stored at sign-in. The time helpers all pass through getTimeLong for parsing and
 * timeFormat for output.
 */
package com.dorratec.android.dorratec.ui;

import app.text.PathUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.PlainApi;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.data.ACache;
import com.dorratec.android.dorratec.jobs.RegisterJob;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.react.activity.HomeActivity;
import com.dorratec.android.dorratec.ui.assessment.fos.AssessmentFosActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;
import com.dorratec.android.dorratec.react.A2DeviceInfo;
import com.dorratec.android.dorratec.utils.JsonUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.codec.binary.Base64;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.functions.Action0;

public class Utils {
    /**
     * Builds SITE_URL/session?next=...&code=..., where the code carries the access token, the
     * current Unix time in seconds and 16 random bytes, signed with the stored token secret.
     */
    public static Uri buildSessionUri(String next) {
        SharedPreferences sharedPreferences = DorraTecApplication.instance.getPreferences();
        String accessToken = sharedPreferences.getString("access_token", null);
        String accessTokenSecret = sharedPreferences.getString("access_token_secret", null);
        // random(16) Base64-encodes 16 bytes, so the nonce is 24 characters and the code differs
        // on every call even within the same second.
        String accessCode = accessToken + "," + (System.currentTimeMillis() / 1000L) + "," + random(16);
        // The HMAC-SHA1 of accessCode, keyed with accessTokenSecret, is appended to what PathUtils
        // builds from accessCode and ","; hmac gives "" when the secret is null.
        String code = PathUtils.newBuilderWithTwoStrings(accessCode, ",").append(hmac(accessCode, accessTokenSecret)).toString();
        // appendQueryParameter percent-encodes its values, so the '+', '/' and '=' that Base64 can
        // produce in code, and the slashes in next, reach the server intact.
        return Uri.parse(DorraTecApplication.SITE_URL() + "/session").buildUpon()
                .appendQueryParameter("next", next)
                .appendQueryParameter("code", code)
                .build();
    }

    public static final String KEY_USER_LATITUDE = "user_latitude";
    public static final String KEY_USER_LONGITUDE = "user_longitude";
    private static final int SEARCH_HISTORY_SIZE = 10;

    // True the first time the guide named by key is asked for.
    public static boolean showGuide(String key) {
        SharedPreferences sp = DorraTecApplication.instance.getPreferences();
        // The flag is set on the first call, so a later call with the same key returns false even
        // if the guide was never actually shown.
        boolean isShown = sp.getBoolean("guide_" + key, false);
        if (!isShown) {
            sp.edit().putBoolean("guide_" + key, true).apply();
        }
        return !isShown;
    }

    /**
     * History is stored as one newline-joined string under key; a missing key reads as "", whose
     * split yields a single empty entry that the isEmpty check drops, giving an empty list.
     */
    public static List<String> getSearchHistory(String key) {
        String history = DorraTecApplication.instance.getPreferences().getString(key, "");
        List<String> queries = new ArrayList<>();
        for (String query : history.split("\n")) {
            if (!TextUtils.isEmpty(query)) {
                queries.add(query);
            }
        }
        return queries;
    }

    // The newest query first, each once, at most SEARCH_HISTORY_SIZE of them.
    public static void addSearchHistory(String query, String key) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        // Newlines become spaces because newline is the separator in the stored string; an
        // embedded one would split one query into two on the next read.
        query = query.trim().replace('\n', ' ');
        List<String> queries = getSearchHistory(key);
        // Removing the existing equal entry before inserting at index 0 moves a repeated query to
        // the front instead of duplicating it. Example with a full list [a..j]: adding "c" gives
        // [c,a,b,d..j]; adding "k" gives [k,c,a,...] and the subList drops the tenth-plus entries.
        queries.remove(query);
        queries.add(0, query);
        DorraTecApplication.instance.getPreferences().edit()
                .putString(key, TextUtils.join("\n", queries.subList(0, Math.min(queries.size(), SEARCH_HISTORY_SIZE))))
                .apply();
    }

    public static void addSearchHistory(Context context, String query, String key) {
        addSearchHistory(query, key);
    }

    public static void clearSearchHistory(String key) {
        DorraTecApplication.instance.getPreferences().edit().remove(key).apply();
    }

    /**
     * Returns 0 for a key that was never set; setAbroadVersion also stores 0 for a null version,
     * so "unset" and "null" read back the same.
     */
    public static int getAbroadVersion(String key) {
        return DorraTecApplication.instance.getPreferences().getInt("abroad_version_" + key, 0);
    }

    public static void setAbroadVersion(Integer version, String key) {
        DorraTecApplication.instance.getPreferences().edit().putInt("abroad_version_" + key, version == null ? 0 : version).apply();
    }

    // The field of study the user searched by: index 0 its name, 1 its id.
    public static String getSearchFos(int index) {
        // Any index other than 0 returns the id; either value is null if setSearchFos was never
        // called.
        return getPreferencesValue(index == 0 ? "search_fos_name" : "search_fos_id");
    }

    public static void setSearchFos(String name, String id) {
        DorraTecApplication.instance.getPreferences().edit().putString("search_fos_name", name).putString("search_fos_id", id).apply();
    }

    public static void updateUserCache(String key, String value, Context context) {
        putPreferencesValue(key, value);
    }

    // Whether pictures are loaded over mobile data too (else only over Wi-Fi).
    public static boolean getLoadingImage() {
        return DorraTecApplication.instance.getPreferences().getBoolean("loading_image", true);
    }

    public static void setLoadingImage(boolean value) {
        DorraTecApplication.instance.getPreferences().edit().putBoolean("loading_image", value).apply();
    }

    public static void loadImageBasedOnNetworkType(String imageUrl, ImageView imageView) {
        loadImageBasedOnNetworkType(imageUrl, imageView, 0);
    }

    public static void loadImageBasedOnNetworkType(String imageUrl, ImageView imageView, int errorResId) {
        if (!getLoadingImage()) {
            // Only consulted when the user has turned off image loading on mobile data; with no
            // active network, info is null and nothing is loaded.
            ConnectivityManager manager = (ConnectivityManager) DorraTecApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
                // Unlike loadImage's empty-URL path, skipping here leaves the ImageView's current
                // visibility and drawable untouched.
                return;
            }
        }
        loadImage(imageUrl, imageView, errorResId);
    }

    public static String getLocalVersion(Context context) {
        return getLocalVersionName(context);
    }

    public static void sendTracker(String event) {
    }

    /**
     * One Toast shared by every toast method, so a new message replaces the text of the one on
     * screen instead of queuing behind it.
     */
    public static Toast toast;

    public static void deleteCache() {
        ACache.A_CACHE.clear();
    }

    public static String getCurrentLocaleValue(HashMap<String, String> resource) {
        if (resource == null) {
            return "";
        }
        String key = DorraTecApplication.instance.getLocale();
        String value = resource.get(key);
        String defaultValue = resource.get("en-us");
        // Lookup order: the value for the app's current locale, then the "en-us" value, then "".
        // For example, with locale "fr-fr" and only "en-us" present, the English text is returned.
        String result = !TextUtils.isEmpty(value) ? value : defaultValue;
        return !TextUtils.isEmpty(result) ? result : "";
    }

    /**
     * Returns "" when no account is stored; isLoggedIn depends on exactly that.
     */
    public static String getCurrentUUID() {
        SharedPreferences preferences = DorraTecApplication.instance.getPreferences();
        return preferences.getString("account_uuid", "");
    }

    public static String getPreferencesValue(String key) {
        return DorraTecApplication.instance.getPreferences().getString(key, null);
    }

    /**
     * -1 when nothing has been stored yet, so the first isUpgradeBase call with any version code
     * of 0 or more returns true.
     */
    public static int getVersionCode() {
        return DorraTecApplication.instance.getPreferences().getInt("version", -1);
    }

    public static boolean isCanDebug() {
        SharedPreferences sp = DorraTecApplication.instance.getPreferences();
        return sp.getBoolean("account_can_debug", false);
    }

    public static boolean isGaoKaoGuide() {
        SharedPreferences sp = DorraTecApplication.instance.getPreferences();
        // The opposite sense of showGuide: false on the very first call, true on every call after,
        // because it returns the stored value from before this call set it.
        boolean isShow = sp.getBoolean("assessment_guide", false);

        if (!isShow) {
            DorraTecApplication.instance.getPreferences().edit()
                    .putBoolean("assessment_guide", true).apply();
        }

        return isShow;
    }

    public static boolean isLowMemory() {
        // Reports the system's lowMemory flag; the image loaders skip work while it is true.
        ActivityManager activityManager = (ActivityManager) DorraTecApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    public static boolean isTrialLoggedIn() {
        SharedPreferences sp = DorraTecApplication.instance.getPreferences();
        return sp.getBoolean("account_is_trial", false);
    }

    // An opportunity of this type shows the country of its institute: those open to students of any institute
    // (summer schools, PhD positions, conferences...), not jobs and job fairs, nor the scholarships, exchange
    // programs and local competitions of the student's own institute (the groups of Program.getOpportunityBg).
    public static boolean isShowCountry(Activity activity, String type) {
        return type != null && !com.dorratec.android.dorratec.models.Program.isJob(type, activity)
                && !type.equals(activity.getString(R.string.type_job_fair))
                && !type.equals(activity.getString(R.string.type_scholarship))
                && !type.equals(activity.getString(R.string.type_exchange_program))
                && !type.equals(activity.getString(R.string.type_competition_local));
    }

    /**
     * Order: drop the API token, remove the trial and debug flags, clear WebView cookies and the
     * ACache, queue a RegisterJob, then run onLogoutRunnable, which must be non-null since it is
     * called directly.
     */
    public static void logoutAccount(Activity activity, Action0 onLogoutRunnable) {
        PlainApi.getInstance().updateApiToken(null, null, null);
        DorraTecApplication.instance.getPreferences().edit().remove("account_is_trial").apply();
        DorraTecApplication.instance.getPreferences().edit().remove("account_can_debug").apply();
        clearCookies(activity);
        ACache.A_CACHE.clear();
        DorraTecApplication.instance.getJobManager().addJob(new RegisterJob(null, null, null, null, null, false, true));
        onLogoutRunnable.call();
    }

    // Where the sign-in or register screen leads once it is done; the screen that opened it gets requestCode back.
    public static void postLogin(Activity activity, UserAccountActivity.JumpTo jumpTo, int requestCode) {
        // Switching on a null jumpTo throws NullPointerException; an enum value without a case
        // here only sets the result and finishes.
        switch (jumpTo) {
            case MAIN:
                HomeActivity.startActivity(activity);
                break;
            case SET_INSTITUTE:
                SchoolActivity.startActivity(activity, false);
                break;
            case FOS_ASSESSMENT:
                AssessmentFosActivity.startActivity(activity, AssessmentExtra.AssessmentItem.ASSESSMENT_INTEREST);
                break;
        }
        // The request code itself is passed as the result code, so the opener's onActivityResult
        // sees it as resultCode.
        activity.setResult(requestCode);
        activity.finish();
    }

    public static void putPreferencesValue(String key, String value) {
        DorraTecApplication.instance.getPreferences().edit().putString(key, value).apply();
    }

    public static void setHomeExit(boolean value) {
        DorraTecApplication.instance.getPreferences().edit().putBoolean("home_exit", value).apply();
    }

    public static void putVersionCode(int value) {
        // commit writes synchronously and returns a success flag, unlike the apply used by the
        // other setters here; isUpgradeBase depends on it.
        DorraTecApplication.instance.getPreferences().edit().putInt("version", value).commit();
    }

    public static void showBadger(Context context, int type, boolean back) {
        // Does nothing while the app is not in the background, and that includes the reset when
        // back is true.
        if (!isBackground(context)) {
            return;
        }

        // back resets the stored count and removes the launcher badge altogether.
        if (back) {
            DorraTecApplication.instance.getPreferences().edit()
                    .remove("badger").apply();
            ShortcutBadger.removeCount(context);
            return;
        }

        // The stored count accumulates across calls: stored 2, type 1 gives 3, which is saved and
        // shown on the launcher icon.
        int badger = DorraTecApplication.instance.getPreferences().getInt("badger", 0);
        badger = badger + type;

        DorraTecApplication.instance.getPreferences().edit()
                .putInt("badger", badger).apply();

        ShortcutBadger.applyCount(context, badger);

    }

    public static void toast(int resId) {
        Context context = DorraTecApplication.instance.getApplicationContext();
        if (context == null) {
            return;
        }

        String str = context.getString(resId);
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // The first call creates the shared Toast; later calls only swap its text, so rapid calls
        // update one toast.
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    public static String getPreferencesValue(String key, String defaultValue) {
        return DorraTecApplication.instance.getPreferences().getString(key, defaultValue);
    }

    public static void toast(String msg, boolean singleToast) {
        Context context = DorraTecApplication.instance.getApplicationContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        // With singleToast false a fresh Toast is made and stored in the shared field, so later
        // single-toast calls reuse this newest one.
        if (toast == null || !singleToast) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    /**
     * Each assessment report URL is a site path with the assessment id, opened through a signed
     * session link by buildAssessmentWebViewUrl.
     */
    public static String buildAssessmentCareerWebViewUrl(String assessmentId) {
        return buildAssessmentWebViewUrl("/ceping/career/report?id=" + assessmentId);
    }

    public static String buildAssessmentFosWebViewUrl(String assessmentId) {
        return buildAssessmentWebViewUrl
                ("/ceping/gaokao-major/report?id=" + assessmentId);
    }

    public static String buildAssessmentGaoKaoWebViewUrl(String assessmentId) {
        return buildAssessmentWebViewUrl("/ceping/gaokao-score-m/volunteer-form?id=" + assessmentId);
    }

    public static String buildAssessmentOverseasWebViewUrl(String assessmentId) {
        // The overseas report takes the id as a path segment rather than as the id query parameter
        // used by the others.
        return buildAssessmentWebViewUrl("/ceping/liuxue/report_summary" + "/" + assessmentId);
    }

    public static String buildAssessmentWebViewUrl(String url) {
        String urlTmp = url;
        // A path such as "ceping/x" becomes "/ceping/x" before it is handed to buildSessionUri as
        // the next parameter.
        if (!urlTmp.startsWith("/")) {
            urlTmp = "/" + urlTmp;
        }

        return buildSessionUri(urlTmp).toString();
    }

    /**
     * Empty or null path gives ""; otherwise the path, after the rewrite below, is appended to a
     * fixed storage base.
     */
    public static String buildStorageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String pathLogo = path;
        // The endsWith check matches "mycover.jpg", but the pattern needs "/cover.jpg", so such a
        // path passes through unchanged; a bare "cover.jpg" with no slash also stays as is.
        if (path.endsWith("cover.jpg")) {
            pathLogo = path.replaceFirst
                    ("/cover\\.jpg$", "/cover_app.jpg");
        }

        if (path.endsWith("logo.png")) {
            pathLogo = path.replaceFirst
                    ("/logo\\.png$", "/logo_app.png");
        }

        return PathUtils.newBuilderWith("http://cdn.storage-host.example/a2/")
                .append(pathLogo)
                .toString();
    }

    /**
     * Adds a leading and trailing slash when missing: "school/12" becomes "/school/12/", while "/"
     * already has both and stays "/".
     */
    public static String buildWebViewUrl(String url) {

        String urlStart = "";
        String urlEnd = "";

        if (!url.startsWith("/")) {
            urlStart = "/";
        }

        if (!url.endsWith("/")) {
            urlEnd = "/";
        }

        // Trial accounts get the plain site URL with no signed session code; everyone else goes
        // through buildSessionUri.
        if (isTrialLoggedIn()) {
            return DorraTecApplication.SITE_URL() + urlStart + url + urlEnd;
        }

        return buildSessionUri(urlStart + url + urlEnd).toString();
    }

    /**
     * Accepts exactly 11 ASCII digits starting with 1, e.g. "16012345678"; isValidPhone is
     * stricter about the second digit.
     */
    public static boolean checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * createInstance must run before sync can be used; removeAllCookie clears the WebView cookie
     * store and sync flushes the change.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        cookieSyncManager.sync();
    }

    /**
     * Removes every file under dir, recursing into subfolders; the folders themselves, dir
     * included, stay in place. listFiles returns null on an I/O error and that folder is then
     * skipped.
     */
    public static void deleteDir(File dir) {
        if (!dir.exists()) {
            return;
        }
        if (dir.isFile()) {
            dir.delete();
        } else if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteDir(files[i]);
                }
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 1.3 dp at
     * density 3.0 is 3.9 + 0.5 = 4.4, giving 4.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String fromHtml(String text, Activity activity) {
        return fromHtml(text,
                activity.getResources().getString(R.string.html_picture));
    }

    public static String fromHtml(String text, Context context) {
        return fromHtml(text,
                context.getResources().getString(R.string.html_picture));
    }

    /**
     * Swaps every <img ...> tag for the given placeholder text, converts the HTML to plain text,
     * and runs HtmlTextView's formatting on it; the result is plain text because toString keeps
     * only characters, not spans.
     */
    public static String fromHtml(String text, String html) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // The tag must be "<img" followed by a space, and the lazy group stops at the first '>':
        // "a<img src=x>b" with placeholder "[pic]" gives "a[pic]b".
        Pattern p = Pattern.compile("<img (.+?)>");
        Matcher m = p.matcher(text);

        // The matcher keeps scanning the original text; String.replace swaps every identical
        // occurrence at once, so a repeated tag is already gone when it matches again.
        while (m.find()) {
            String imgStr = m.group(0);
            text = text.replace(imgStr, html);
        }

        String data = Html.fromHtml(text).toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder(data);
        HtmlTextView.getFormatSpannable(spannable);
        return spannable.toString();
    }

    /**
     * Input in the form yyyy-MM-dd'T'HH:mm:ss comes out as yyyy/MM/dd; unparsable input becomes
     * epoch plus the raw zone offset before formatting.
     */
    public static String getAssessmentTime(String sourceTime) {
        long time = getAssessmentTimeLong(sourceTime);
        return timeFormat(time, "yyyy/MM/dd");
    }

    public static long getAssessmentTimeLong(String sourceTime) {
        return getTimeLong(sourceTime,
                "yyyy-MM-dd'T'HH:mm:ss", true);
    }

    /**
     * Asset lines are joined with no newline between them, which JSON tolerates; an IOException is
     * only printed, so Gson parses whatever text was read, possibly none.
     */
    public static <T> T getClassFromJsonFile(Context context, String fileName, Class<T> clazz) {
        StringBuilder string = new StringBuilder();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                string.append(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return JsonUtils.getGson().fromJson(string.toString(), clazz);
    }

    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Setting the date to 1 and then rolling back one day wraps within the same month without
     * changing month, landing on its last day: February of a non-leap year gives 28. The calendar
     * passed in is left on that day.
     */
    public static int getCurrentMonthLastDay(Calendar calendar) {
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * The activity argument is not used; the id comes from A2DeviceInfo.
     */
    public static String getDeviceId(Activity activity) {
        return A2DeviceInfo.getPsuedoUniqueID();
    }

    public static String getFormatDescription(String des) {
        if (TextUtils.isEmpty(des)) {
            return "";
        }

        String str = "";

        String[] formatDes = des.split("\n");
        for (String item : formatDes) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            // Empty lines are dropped and the rest are passed to PathUtils.concatThreeStrings with
            // "" before the first and "\n\n" before each later one. Lines holding only spaces are
            // not empty to TextUtils.isEmpty and are kept.
            str = PathUtils.concatThreeStrings(str, TextUtils.isEmpty(str) ? "" : "\n\n", item);
        }


        return str;
    }

    /**
     * Returns formatted text, not a long: input with a space instead of 'T' (yyyy-MM-dd HH:mm:ss)
     * becomes yyyy/MM/dd.
     */
    public static String getFosAssessmentTimeLong(String sourceTime) {
        long time = getTimeLong(sourceTime,
                "yyyy-MM-dd HH:mm:ss", true);
        return timeFormat(time, "yyyy/MM/dd");
    }

    /**
     * Always the same file in the public DCIM folder, so each capture overwrites the previous one;
     * openGallery passes it as the output target.
     */
    public static File getHeadTempHead() {
        File sdcardTempFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File tempFile = new File(sdcardTempFile, "uer_head.jpg");
        return tempFile;
    }

    /**
     * -1 when the package manager cannot find this package; getLocalVersionName returns null in
     * that case.
     */
    public static int getLocalVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int versionCode = -1;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }

        return versionCode;
    }

    public static String getLocalVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionName = null;

        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    public static Location getLocation(Activity activity) {
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getAllProviders();
            // Returns the first non-null last-known fix in the order getAllProviders lists them,
            // not the newest or the most accurate.
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Advances a numeric paging cursor by the number of items just loaded. cursor "20", size 10,
     * oldPlusSize 10 gives "30"; oldPlusSize 5 is below size, so null is returned, meaning no
     * further page. A missing or non-numeric cursor, including "-5" since '-' is not a digit,
     * counts as 0.
     */
    public static String getNextCursor(String nextCursor, int size, int oldPlusSize) {

        int realNextCursor = 0;

        if (!TextUtils.isEmpty(nextCursor) && isNumeric(nextCursor)) {
            realNextCursor = Integer.parseInt(nextCursor);
        }

        if (oldPlusSize > 0) {
            realNextCursor = realNextCursor + oldPlusSize;
        }

        if (oldPlusSize >= size) {
            return realNextCursor + "";
        }

        return null;
    }

    public static String getOfferTime(long sourceTime) {
        long time = sourceTime;

        return timeFormat(time, "yyyy-MM-dd");
    }

    public static String getOfferTime(String sourceTime) {
        long nowTime = System.currentTimeMillis();
        // A null source formats the current time; an unparsable one gives 0 from getTimeLong, so
        // the epoch is formatted.
        long time = sourceTime != null ?
                getTimeLong(sourceTime, "yyyy-MM-dd", true)
                : nowTime;
        return timeFormat(time, "yyyy-MM-dd");
    }

    /**
     * Parses a bare time with zone, e.g. "09:30:00+0800", as that moment on the epoch day and
     * shows it as HH:mm in the device's zone: on a UTC device that is "01:30". Parse failure gives
     * "".
     */
    public static String getOppStartTime(String sourceTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ssZ", Locale.ENGLISH);

        String result = "";
        try {
            long sourceTimeLong = simpleDateFormat.parse(sourceTime).getTime();
            result = timeFormat(sourceTimeLong, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The default percent format has no fraction digits, so 0.256 becomes "26%" with the locale's
     * percent style.
     */
    public static String getPercentNumber(float target) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        return nf.format(target);
    }

    /**
     * Scales to percent and keeps up to two decimals: 0.1234 gives "12.34%".
     */
    public static String getPercentNumberByFour(double target) {
        double desNumber = target * 100;
        return numberFormat(desNumber) + "%";
    }

    /**
     * Rounds to a whole percent first: 0.1234 gives 12, shown as "12%".
     */
    public static String getPercentNumberRound(double target) {
        double desNumber = target * 100;
        return numberFormat(Math.round(desNumber)) + "%";
    }

    public static ProgressDialog getProgressDialog(final Activity activity) {
        return getProgressDialog(activity, 0);
    }

    /**
     * A messageId of 0 or less leaves the dialog without a message. The dialog is returned
     * unshown; the caller must call show().
     */
    public static ProgressDialog getProgressDialog(final Activity activity, int messageId) {
        final ProgressDialog progress = new ProgressDialog(activity);
        if (messageId > 0) {
            progress.setMessage(activity.getString(messageId));
        }
        // Back and outside taps cannot close it; the Cancel button is the only way out for the
        // user, and it only dismisses the dialog.
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progress.dismiss();
            }
        });


        return progress;
    }

    public static String getReplyTime(String sourceTime) {
        long time = getTimeLong(sourceTime,
                "yyyy-MM-dd'T'HH:mm:ss", true);

        return timeFormat(time, "yyyy/MM/dd HH:mm");
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Reads the platform's own status_bar_height dimension; 0 when that resource does not
        // exist.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Parses source with the default zone and locale and returns epoch milliseconds, or 0 when
     * parsing fails.
     */
    public static long getTimeLong(String source, String format, boolean isLocalTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

        long result = -1;
        try {
            result = simpleDateFormat.parse(source).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // -1 doubles as the failure marker, so a text that parses to exactly -1 ms also comes back
        // as 0.
        if (result == -1) {
            return 0;
        }

        // isLocalTime adds the default zone's raw offset, which leaves out daylight saving: with a
        // +8 h zone, 28,800,000 ms is added.
        if (isLocalTime) {
            long timeOffset = TimeZone.getDefault().getRawOffset();
            result += timeOffset;
        }

        return result;
    }

    /**
     * Turns an ISO-style timestamp into relative text: under 1 minute (including future times)
     * "just now", under 5 "a few minutes", under 60 "N minutes ago", under 9 hours "N hours ago",
     * then today or yesterday with HH:mm, then days, weeks and months, and past that a full
     * timestamp.
     */
    public static String getTimeStr(Activity activity, String sourceTime) {
        long time = getTimeLong(sourceTime,
                "yyyy-MM-dd'T'HH:mm:ss", true);
        long now = System.currentTimeMillis();

        long nowMinutes = (now - time) / 1000 / 60;
        if (nowMinutes < 1) {
            return activity.getResources().getString(R.string.just_now);
        }
        if (nowMinutes < 5) {
            return activity.getResources().getString(R.string.few_minutes);
        }
        if (nowMinutes < 60) {
            return activity.getResources().getString(R.string.minutes_ago, nowMinutes);
        }

        // nowMinutes is at least 60 here, so nowHours is at least 1.
        long nowHours = nowMinutes / 60;

        if (nowHours < 1) {
            return activity.getResources().getString(R.string.an_hour_ago);
        }

        if (nowHours < 9) {
            return activity.getResources().getString(R.string.hours_ago, nowHours);
        }

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(now);

        Calendar calendarSource = Calendar.getInstance();
        calendarSource.setTimeInMillis(time);

        int nowDay = calendarNow.get(Calendar.DATE);
        int sourceDay = calendarSource.get(Calendar.DATE);
        // sourceDay is read before this call because getCurrentMonthLastDay moves calendarSource
        // to the month's last day; reading it afterwards would always give maxDay.
        int maxDay = getCurrentMonthLastDay(calendarSource);

        if (nowHours < 24 && nowDay == sourceDay) {
            return activity.getResources().getString(R.string.today_at, timeFormat(time, "HH:mm"));
        }

        // "Yesterday" also covers a month change: a source on the last day of its month and now on
        // day 1 count as consecutive days.
        if (nowHours < 48 &&
                (nowDay == sourceDay + 1 || (maxDay == sourceDay && nowDay == 1))) {
            return activity.getResources().getString(R.string.yesterday_at, timeFormat(time, "HH:mm"));
        }

        long nowDays = nowHours / 24;
        if (nowDays < 14) {
            return activity.getResources().getString(R.string.days_ago, nowDays);
        }

        long nowWeek = nowDays / 7;

        // Weeks cover 14 to 62 days: 20 days gives 20 / 7 = 2, "2 weeks ago". At 63 days nowWeek
        // is 9 and months take over.
        if (nowWeek <= 8) {
            return activity.getResources().getString(R.string.weeks_ago, nowWeek);
        }

        // Months use 30-day blocks: 70 days gives 2; up to 359 days shows months, and beyond that
        // the full date and time.
        long nowMonths = nowDays / 30;

        if (nowMonths <= 11) {
            return activity.getResources().getString(R.string.months_ago, nowMonths);
        }

        return timeFormat(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Takes the last path segment, ignoring one trailing slash: "a/b/42/" gives "42", a string
     * with no slash is returned whole, and "a/b//" leaves an empty segment, giving null.
     */
    public static String getUrlEndValue(String url) {
        String urlEndValue = url;

        if (urlEndValue.endsWith("/")) {
            urlEndValue = urlEndValue.substring(0, urlEndValue.length() - 1);
        }

        urlEndValue = urlEndValue.substring(urlEndValue.lastIndexOf("/") + 1, urlEndValue.length());
        if (TextUtils.isEmpty(urlEndValue)) {
            return null;
        }

        return urlEndValue;
    }

    public static void goInLocationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * HMAC-SHA1 over the UTF-8 bytes of baseString with keyString as the key, Base64-encoded: the
     * 20-byte digest becomes 28 characters. A null key or base returns "".
     */
    public static String hmac(String baseString, String keyString) {
        Mac mac;
        String error = "";

        try {
            mac = Mac.getInstance("HmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        if (mac == null || keyString == null || baseString == null) {
            return error;
        }

        try {
            SecretKeySpec s = new SecretKeySpec(keyString.getBytes("UTF-8"), "HmacSHA1");
            mac.init(s);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        try {
            return new String(Base64.encodeBase64(mac.doFinal(baseString.getBytes("UTF-8"))));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses an integer string and groups its digits by thousands with the locale's separator:
     * "1234567" gives "1,234,567". Non-integer text throws NumberFormatException.
     */
    public static String insertGroupingSeparator(String target) {
        int targetInt = Integer.valueOf(target);
        DecimalFormat f = new DecimalFormat("#,###");
        return f.format(targetInt);
    }

    /**
     * App in background
     *
     * @param context App
     * @return isBackground
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // A null process list counts as foreground, so no badge is updated.
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();

        if (tasks == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo task : tasks) {
            if (task == null) {
                continue;
            }
            if (task.processName == null) {
                continue;
            }

            // Only the process whose name equals the package name is checked, and only
            // IMPORTANCE_BACKGROUND counts; any other importance level gives false.
            if (task.processName.equals(context.getPackageName())) {
                return task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }

        return false;
    }

    public static boolean isCanGetLocation(Activity activity) {
        Location location = getLocation(activity);
        // Only a fix with both coordinates above zero counts as usable; a zero or negative
        // latitude or longitude gives false just like no fix.
        return location != null && location.getLongitude() > 0 && location.getLatitude() > 0;
    }

    /**
     * An unset language preference counts as Chinese.
     */
    public static boolean isChineseLanguage() {
        String nowLanguage = getPreferencesValue("language");
        return TextUtils.isEmpty(nowLanguage) || nowLanguage.equals("zh");
    }

    public static ApplicationInfo isInstallApp(Activity activity, String appPackage) {
        ApplicationInfo applicationInfo = null;
        if (activity != null) {
            try {
                // GET_UNINSTALLED_PACKAGES also finds packages removed but whose data was kept; a
                // package that is not found, or a null activity, gives null.
                applicationInfo = activity.getPackageManager().
                        getApplicationInfo(appPackage,
                                PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore
            }
        }

        return applicationInfo;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getCurrentUUID());
    }

    /**
     * An empty string counts as numeric because the loop never runs; callers such as getNextCursor
     * rule it out first. Character.isDigit also accepts digits from other scripts.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }

        int sz = str.length();
        for (int i = sz; --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isShowMore(TextView textView, String text, int lines) {
        int width = (int) textView.getPaint().measureText(text);

        // Compares the text's single-line pixel width with the view's width times lines: 900 px of
        // text, a 300 px view and 2 lines gives 900 > 600, true. Before layout the measured width
        // is 0, so any non-empty text gives true.
        return width > textView.getMeasuredWidth() * lines;
    }

    /**
     * Stores and reports a version newer than the stored one: with -1 stored, 5 returns true and
     * saves 5; a second call with 5 returns false.
     */
    public static boolean isUpgradeBase(int newVersionCode) {
        int versionCode = getVersionCode();
        if (newVersionCode > versionCode) {
            putVersionCode(newVersionCode);
            return true;
        }

        return false;
    }


    public static boolean isValidEmail(CharSequence email) {
        if (email == null) {
            return false;
        }

        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
        return matcher.matches();
    }

    public static boolean isValidPassword(CharSequence password) {
        if (password == null) {
            return false;
        }

        // 6 to 32 characters, each printable ASCII from '!' to '~', so spaces and non-ASCII
        // letters fail; with ^ and $ in the pattern, find behaves like a full match.
        Pattern p = Pattern.compile("^[\\x21-\\x7e]{6,32}$");
        Matcher m = p.matcher(password);
        return m.find();
    }

    public static boolean isValidPhone(CharSequence phone) {
        if (phone == null) {
            return false;
        }

        if (!isNumeric(phone.toString())) {
            return false;
        }

        // 11 digits: 1, then one of 3, 4, 5, 7 or 8, then nine more, e.g. "13812345678";
        // "16012345678" fails here though checkPhoneNumber accepts it.
        Pattern p = Pattern.compile("^1[34578]\\d{9}$");
        Matcher m = p.matcher(phone);
        return m.find();
    }

    public static void loadImage(String imageUrl, final ImageView imageView, final int errorResId) {
        // An empty URL or low memory hides the view with INVISIBLE, which keeps its layout space,
        // and nothing is loaded.
        if (TextUtils.isEmpty(imageUrl) ||
                isLowMemory()) {
            imageView.setVisibility(View.INVISIBLE);
            return;
        }

        imageUrl = imageUrl.trim();

        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory but dropping
        // transparency.
        Picasso.with(imageView.getContext())
                .load(imageUrl)
                .config(Bitmap.Config.RGB_565)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        // Without an error drawable (errorResId 0) a failed load leaves the view
                        // as it was.
                        if (errorResId > 0) {
                            imageView.setVisibility(View.VISIBLE);
                            Utils.loadImageByDrawable(errorResId, imageView);
                        }
                    }
                });
    }

    /**
     * Loads a drawable resource through Picasso; a null view or low memory skips the load and
     * leaves the view untouched.
     */
    public static void loadImageByDrawable(int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }

        if (isLowMemory()) {
            return;
        }

        Picasso.with(imageView.getContext())
                .load(resId)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    /**
     * NO_CACHE makes Picasso neither read from nor store in its memory cache, so an image that
     * changed under the same URL is fetched again.
     */
    public static void loadImageByNoCaChe(String imageUrl, ImageView imageView) {
        if (imageView == null || isLowMemory()) {
            return;
        }

        Picasso.with(imageView.getContext())
                .load(imageUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    /**
     * Default locale grouping, at most two decimals: 1234.567 gives "1,234.57" in an English
     * locale.
     */
    public static String numberFormat(double target) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(target);
    }

    /**
     * Opens the image picker; the chosen image comes back to onActivityResult under requestCode,
     * with the DCIM temp file passed as the output target.
     */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Utils.getHeadTempHead()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Divides by scaledDensity, so the user's font scale counts; adding 0.5 rounds to nearest: 43
     * px at scale 3 is 14.33 + 0.5, giving 14.
     */
    public static int px2sp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Base64 of length random bytes is 4 * ceil(length / 3) characters; 16 bytes give 24
     * characters.
     */
    public static String random(int length) {
        byte[] bytes = new byte[length];
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes);
        return new String(Base64.encodeBase64(bytes));
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws ClassCastException. The PNG goes
     * into cacheDir/temp under a random UUID name, and the caller owns the file afterwards.
     */
    public static File saveBitmap(Drawable drawable, Activity activity) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        File dir = activity.getCacheDir();
        File tempDir = new File(dir, "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        String tempName = UUID.randomUUID().toString();
        File cacheFile = new File(tempDir, PathUtils.concatStrings(tempName, ".png"));

        FileOutputStream outStream = null;
        try {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            cacheFile.createNewFile();
            outStream = new FileOutputStream(cacheFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cacheFile;
    }

    /**
     * Creates, when missing, and returns a folder named after the app on external storage; it
     * returns the folder, not an image file.
     */
    public static File saveImage(Context context) {
        File sdStor = Environment.getExternalStorageDirectory();
        File sdStorDir = new File(sdStor, context.getResources().getString(R.string.app_name));
        if (!sdStorDir.exists()) {
            sdStorDir.mkdirs();
        }

        return sdStorDir;
    }

    // A group item for each category (in the order of CATEGORIES) that holds one of the fields of study.
    public static void populateFieldOfStudyGroup(android.support.v4.app.Fragment fragment,
            com.dorratec.android.dorratec.ui.deck.DeckAdapter adapter,
            List<com.dorratec.android.dorratec.models.FieldOfStudy> fieldOfStudies) {
        for (String category : com.dorratec.android.dorratec.models.FieldOfStudy.CATEGORIES) {
            for (com.dorratec.android.dorratec.models.FieldOfStudy fieldOfStudy : fieldOfStudies) {
                // The first field of study in the category supplies the group's label and icon;
                // break keeps one group per category, and categories with no field get none.
                if (category.equals(fieldOfStudy.getCategory())) {
                    adapter.addItem(new com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyGroupItem(fragment,
                            fieldOfStudy.getCategoryStringResource(), fieldOfStudy.getCategoryIconResource(), category));
                    break;
                }
            }
        }
    }

    /**
     * Same as the List version, over FieldOfStudyExtra.CATEGORIES, adding HomeGroupItem entries.
     */
    public static void populateFieldOfStudyGroup(android.support.v4.app.Fragment fragment,
            com.dorratec.android.dorratec.ui.deck.DeckAdapter adapter,
            java.util.Collection<com.dorratec.android.dorratec.models.FieldOfStudyExtra> fieldOfStudies) {
        for (String category : com.dorratec.android.dorratec.models.FieldOfStudyExtra.CATEGORIES) {
            for (com.dorratec.android.dorratec.models.FieldOfStudyExtra fieldOfStudy : fieldOfStudies) {
                if (category.equals(fieldOfStudy.getCategory())) {
                    adapter.addItem(new com.dorratec.android.dorratec.ui.field_of_studies.HomeGroupItem(fragment,
                            fieldOfStudy.getCategoryStringResource(), fieldOfStudy.getCategoryIconResource(), category));
                    break;
                }
            }
        }
    }

    // An item for each field of study of the category; isSetMajor: a click picks the field of study for the caller.
    public static void populateFieldOfStudyDetailItems(android.support.v4.app.Fragment fragment,
            com.dorratec.android.dorratec.ui.deck.DeckAdapter adapter,
            List<com.dorratec.android.dorratec.models.FieldOfStudy> fieldOfStudies, String category, boolean isSetMajor) {
        // Items keep the order of fieldOfStudies; category must be non-null since equals is called
        // on it.
        for (com.dorratec.android.dorratec.models.FieldOfStudy fieldOfStudy : fieldOfStudies) {
            if (category.equals(fieldOfStudy.getCategory())) {
                adapter.addItem(new com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDetailItem(fragment,
                        fieldOfStudy, isSetMajor));
            }
        }
    }

    /**
     * Same as the List version, but each item is a HomeItem of Kind.FOS built from the field's
     * name, icon URL and id.
     */
    public static void populateFieldOfStudyDetailItems(android.support.v4.app.Fragment fragment,
            com.dorratec.android.dorratec.ui.deck.DeckAdapter adapter,
            java.util.Collection<com.dorratec.android.dorratec.models.FieldOfStudyExtra> fieldOfStudies, String category,
            boolean isSetMajor) {
        for (com.dorratec.android.dorratec.models.FieldOfStudyExtra fieldOfStudy : fieldOfStudies) {
            if (category.equals(fieldOfStudy.getCategory())) {
                adapter.addItem(new com.dorratec.android.dorratec.ui.field_of_studies.HomeItem(fragment,
                        fieldOfStudy.getName(), fieldOfStudy.getIconUrl(), fieldOfStudy.getId(), isSetMajor,
                        com.dorratec.android.dorratec.ui.field_of_studies.HomeItem.Kind.FOS));
            }
        }
    }

    public static void sendGraphQLError(List<GraphQLError> graphQLErrors, String type) {
        // A null list or an empty type returns at once; null errors and empty messages are
        // skipped.
        if (graphQLErrors == null || TextUtils.isEmpty(type)) {
            return;
        }

        for (GraphQLError error : graphQLErrors) {
            if (error == null) {
                continue;
            }

            String message = error.message.toLowerCase();
            if (TextUtils.isEmpty(message)) {
                continue;
            }

            if (message.contains("not found")) {

            }
        }
    }

    public static void sendTrackerByAction(String action) {
    }

    public static void sendTrackerByEvent(String event) {
    }

    public static void sendTrackerByEvent(Context context, String event) {
    }

    public static void sendTrackerByEvent(String event, boolean userId) {

    }

    /**
     * Decodes the raw resource as RGB_565 to halve bitmap memory; the stream is closed only after
     * the drawable is set.
     */
    public static void setImage(Context context, int resId, ImageView imageView) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            InputStream is = context.getResources().openRawResource(resId);
            Bitmap bm = BitmapFactory.decodeStream(is, null, options);
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bm);
            imageView.setImageDrawable(bd);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the locale on this context's Resources; only strings looked up from them after the
     * call use the new locale.
     */
    public static void setLanguage(Locale locale, Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /** Closes a dialog that the system recreated (rotation, process restore) without what its opener set. */
    public static void dismissIfRecreated(DialogFragment dialog, Object setByOpener) {
        if (setByOpener == null) {
            dialog.setShowsDialog(false);
            dialog.dismiss();
        }
    }

    public static void showDialog(final Activity activity,
                                  int titleString, int contentString,
                                  int okString, int cancelString,
                                  final Action0 onOkRunnable,
                                  final Action0 onCancelRunnable) {

        // A title or content id of 0 or less becomes null, which hides the title and leaves the
        // content empty. okString and cancelString go to setText(int) and must be real string ids.
        showDialog(activity, titleString > 0 ? activity.getString(titleString) : null,
                contentString > 0 ? activity.getString(contentString) : null,
                okString, cancelString, onOkRunnable, onCancelRunnable);

    }

    /**
     * Uses the dialog_exit layout: the left button is OK and the right one Cancel. Dismissing by
     * back or an outside tap runs neither callback.
     */
    public static void showDialog(final Activity activity, String titleString, String contentString,
                                  int okString, int cancelString,
                                  final Action0 onOkRunnable,
                                  final Action0 onCancelRunnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_exit, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        final TextView okView = (TextView) view.findViewById(R.id.btn_exit_left);
        okView.setText(okString);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses first and then runs its callback if there is one, so the
                // callback may open another dialog safely.
                dialog.dismiss();
                if (onOkRunnable == null) {
                    return;
                }

                onOkRunnable.call();
            }
        });

        final TextView cancelView = (TextView) view.findViewById(R.id.btn_exit_right);
        cancelView.setText(cancelString);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancelRunnable == null) {
                    return;
                }

                onCancelRunnable.call();
            }
        });

        final TextView titleView = (TextView) view.findViewById(R.id.exit_title);
        if (titleString != null) {
            titleView.setText(titleString);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        final TextView contentView = (TextView) view.findViewById(R.id.exit_content);
        contentView.setText(contentString);
        dialog.show();
    }


    public static void showDialogBySingleButton(final Activity activity,
                                                String titleString, String contentString,
                                                String okString,
                                                final Action0 onOkRunnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_exit, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();


        // Hides btn_root and shows btn_exit_center instead, as the only button.
        view.findViewById(R.id.btn_root).setVisibility(View.GONE);
        final TextView titleView = (TextView) view.findViewById(R.id.exit_title);
        if (titleString != null) {
            titleView.setText(titleString);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        final TextView contentView = (TextView) view.findViewById(R.id.exit_content);
        contentView.setText(contentString);

        final TextView okTextView = (TextView) view.findViewById(R.id.btn_exit_center);
        okTextView.setVisibility(View.VISIBLE);
        okTextView.setText(okString);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onOkRunnable == null) {
                    return;
                }

                onOkRunnable.call();
            }
        });

        dialog.show();
    }

    // The popup fills the space below root down to the bottom of the screen.
    public static PopupWindow showPopWindow(final View view,
                                            final Action0 onDismissRunnable,
                                            View root,
                                            int animStyleId) {
        // Uses the display's height in pixels as the bottom edge.
        return showPopWindow(view, onDismissRunnable, root, animStyleId,
                view.getResources().getDisplayMetrics().heightPixels);
    }

    public static PopupWindow showPopWindow(final View view,
                                            final Action0 onDismissRunnable,
                                            View root,
                                            int animStyleId,
                                            int screenHeight) {
        // yOffset 0: the popup sits directly below root on API levels before 24.
        return showPopWindow(view, onDismissRunnable, root, 0, animStyleId, screenHeight);
    }

    // On API 24+ the popup is placed below root and sized to fill the space down to screenHeight.
    public static PopupWindow showPopWindow(final View view,
                                            final Action0 onDismissRunnable,
                                            View root,
                                            int yOffset, int animStyleId, int screenHeight) {
        PopupWindow popupWindow;

        int offset = 0;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // From API 24 with a root, the popup is placed by absolute position instead of
        // showAsDropDown. Otherwise it wraps its content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && root != null) {
            int[] positions = new int[2];
            root.getLocationInWindow(positions);
            // offset is root's bottom edge in window coordinates: top at 200 and height 100 give
            // 300; with screenHeight 1920 the popup is 1620 pixels high.
            offset = positions[1] + root.getHeight();
            height = screenHeight - offset;
        }
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                height, true);
        // The popup needs a background drawable for the outside-touch and back-key dismissal set
        // below to take effect; this bitmap drawable has nothing to draw.
        final BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(animStyleId);

        // onDismissRunnable must be non-null; it runs whenever the popup is dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissRunnable.call();
            }
        });

        // With a null root the popup is built but not shown; the caller has to show it.
        if (root != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, offset);
            } else {
                popupWindow.showAsDropDown(root, 0, yOffset);
            }
        }

        // The back key and a tap on pop_background run onDismissRunnable directly, without calling
        // dismiss on the popup.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    onDismissRunnable.call();
                }

                // Returning false lets the key event reach other handlers too.
                return false;
            }
        });

        final View backgroundView = view.findViewById(R.id.pop_background);
        if (backgroundView != null) {
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDismissRunnable.call();
                }
            });
        }

        return popupWindow;
    }

    public static void showSoftInput(Activity activity, EditText edittext) {
        showSoftInput(edittext);
    }

    public static void showSoftInput(EditText edittext) {
        if (edittext == null) {
            return;
        }

        // Focus comes first so the input method attaches to this field; SHOW_FORCED opens the
        // keyboard even without a user tap.
        edittext.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
    }

    public static Date stringToDate(String timeValue) {
        SimpleDateFormat simpleDateFormat;

        if (TextUtils.isEmpty(timeValue)) {
            return null;
        }

        // A value with a colon is parsed as yyyy-MM-dd HH:mm, otherwise as yyyy-MM-dd, both in the
        // default zone with no offset added; empty or unparsable input gives null.
        if (timeValue.contains(":")) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        Date result = null;

        try {
            result = simpleDateFormat.parse(timeValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * String and int constants grouped under GA.
     */
    public class GA {
        public static final String ACTION_CLICK = "click";
        public static final String USER_REGISTERED = "user_registered";
        public static final String USER_UNREGISTERED = "user_unregistered";
        public static final String CATEGORY_ANDROID = "android";

        public static final int DIMENSION_INDEX = 3;
    }

    /**
     * Formats epoch milliseconds in the device's default zone and locale.
     */
    public static String timeFormat(long time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(time);
    }

    /**
     * Single-toast mode: reuses the shared Toast when one exists.
     */
    public static void toast(String msg) {
        toast(msg, true);
    }
}
