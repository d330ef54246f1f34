/*
 * Process-wide holder of the app's shared services. onCreate stores the object in the static
 * instance and builds the event bus and job manager, while the database is built lazily on first
 * request. Settings come from one private preferences file: the server address falls back to a
 * resource string, and the locale key falls back to the device language. The class also hosts
 * React Native, supplying its package list with developer support off. Static helpers such as
 * SITE_URL() read through instance, so they work only after onCreate has run.
 */
package com.dorratec.android.dorratec;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.react.A2Package;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.path.android.jobqueue.JobManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public class DorraTecApplication extends Application implements ReactApplication {
    public static final String DESTROY_ACTION = "com.dorratec.android.dorratec.DESTROY";
    public static final String SITE_URL_KEY = "site_url";
    public static final String SEARCH_HISTORY_INSTITUTE_KEY = "search_history_institute";
    public static final String SEARCH_HISTORY_OPPORTUNITY_KEY = "search_history_opportunity";
    public static final String SEARCH_HISTORY_QA_KEY = "search_history_qa";
    public static final String SEARCH_HISTORY_PROGRAM_KEY = "search_history_program";
    public static final String SEARCH_HISTORY_OFFER_KEY = "search_history_offer";
    public static final String SEARCH_HISTORY_FULL_SEARCH_KEY = "search_history_full_search";
    public static final String SEARCH_HISTORY_COURSE_KEY = "search_history_course";
    public static final String SEARCH_HISTORY_COMPANY_KEY = "search_history_company";
    public static final String SEARCH_HISTORY_CASE_STUDIES_KEY = "search_history_case_studies";
    public static final String SEARCH_HISTORY_CASE_STUDIES_GAOKAO_KEY = "search_history_case_studies_gaokao";

    /**
     * Set in onCreate and null before it, so getInstance() and SITE_URL() must not be called
     * earlier.
     */
    public static DorraTecApplication instance;

    private EventBus bus;
    private JobManager jobManager;
    private Database database;

    // The host of the React Native home screen: React Native's own modules, the app's, and the push package.
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With false, React Native offers no developer menu and does not fetch the bundle from
            // a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The host reads this list to register each package's modules with the bridge; the
            // core package comes first.
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new A2Package(), new GetuiPackage(false));
        }
    };

    public static DorraTecApplication getInstance() {
        return instance;
    }

    // The server's address is a setting: the preference SITE_URL_KEY, else the resource default.
    public static String SITE_URL() {
        // Read on every call rather than cached, so a changed preference applies to the next URL
        // built; a null instance fails here with NullPointerException.
        return instance.getPreferences().getString(SITE_URL_KEY, instance.getString(R.string.site_url));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so that code run later during startup can already reach the singleton.
        instance = this;
        bus = new EventBus();
        jobManager = new JobManager(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public SharedPreferences getPreferences() {
        // Android hands back the same SharedPreferences object for a given file name within the
        // process, so calling this often costs little.
        return getSharedPreferences("dorratec", Context.MODE_PRIVATE);
    }

    public EventBus getBus() {
        return bus;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    /**
     * synchronized so that two threads asking at once cannot both see null and build two Database
     * objects.
     */
    public synchronized Database getDatabase() {
        if (database == null) {
            database = new Database(this);
        }
        return database;
    }

    // "zh-cn" or "en-us", the keys of the localized strings the server sends.
    public String getLocale() {
        String language = getPreferences().getString("language", null);
        // A missing or empty preference falls back to the device language.
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        // Every language other than "zh" maps to "en-us": "fr" gives "en-us", and a stored "zh"
        // gives "zh-cn".
        return language.equals("zh") ? "zh-cn" : "en-us";
    }

    public String getUserAgentString() {
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "DorraTec/" + version + " (Android)";
    }

    // Share platforms are set up inside the Umeng share SDK, which is a stand-in here (stubs/java).
    public void configUSharePlatforms() {
    }
}
