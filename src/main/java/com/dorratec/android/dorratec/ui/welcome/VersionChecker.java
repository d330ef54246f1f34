/*
 * Checks whether the server advertises a newer build of this app and, if so, offers to fetch and
 * install it. checkVersion compares the server's version code with the installed one and reports
 * the outcome through the optional callback. When a prompt is due, it records the prompt time in
 * the app preferences, so background checks are throttled against that stored time. Choosing to
 * view the update reuses a matching APK already in the public Downloads folder, or else queues a
 * DownloadManager download. A broadcast receiver then opens the installer when that download
 * completes. A static flag limits background checks to one per process.
 */
package com.dorratec.android.dorratec.ui.welcome;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ConfigApi;
import com.dorratec.android.dorratec.models.ConfigMobileAppExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.noveogroup.android.log.Logger;
import com.noveogroup.android.log.LoggerManager;

import java.io.File;
import java.util.Arrays;

import rx.android.observables.AndroidObservable;
import rx.functions.Action0;
import rx.functions.Action1;

public class VersionChecker {

    /**
     * Preference key holding the wall-clock time, in milliseconds, of the last update prompt; it
     * is written whether the check was foreground or background.
     */
    public static final String LAST_CHECK_TIME_MS = "version_checker.last_check_time_ms";

    /**
     * Outcomes of checkoutDownLoadPath: storage not usable, file already present, or the path is
     * free for a new download.
     */
    public enum DownLoad {
        DOWNLOAD_MEDIA_MOUNTED, DOWNLOAD_EXIT, DOWNLOAD_OK
    }

    public final static Logger logger = LoggerManager.getLogger();
    /**
     * Process-wide flag set by the first call of any kind; after that, background calls return at
     * once, while foreground calls always run.
     */
    public static boolean checked = false;

    /**
     * synchronized only guards the read and write of checked; the network result arrives later,
     * outside the lock, so two foreground calls can still both show prompts.
     */
    public static synchronized void checkVersion(final Activity activity, final Action1<Boolean> onResult, final boolean fromBackground) {
        if (checked && fromBackground) {
            return;
        }
        checked = true;

        // bindActivity ties the request to the activity so results arrive on the main thread,
        // where the dialog must be shown.
        AndroidObservable.bindActivity(activity, new ConfigApi().getConfigMobileApp())
                .subscribe(
                        new Action1<ConfigMobileAppExtra>() {
                            @Override
                            public void call(final ConfigMobileAppExtra configMobileAppExtra) {
                                // A missing or non-numeric version code leaves remoteVersion at 0,
                                // which never exceeds localVersion, so the outcome is "no update".
                                int remoteVersion = 0;
                                try {
                                    remoteVersion = Integer.parseInt(configMobileAppExtra.getVersionCode());
                                } catch (NullPointerException e) {
                                } catch (NumberFormatException e) {
                                }

                                PackageInfo packageInfo = null;

                                try {
                                    packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // If the package lookup fails, localVersion is 0 and any positive
                                // remote code counts as newer.
                                final int localVersion = packageInfo == null ? 0 : packageInfo.versionCode;

                                if (remoteVersion > localVersion) {
                                    if (onResult != null) {
                                        // The caller learns an update exists even when the
                                        // throttle below then suppresses the dialog.
                                        onResult.call(true);
                                    }
                                    // With the default of 0 the first-ever check always prompts;
                                    // for example, a prompt stored 5 hours ago gives a difference
                                    // of 18,000,000 ms, below 43,200,000, so a background check
                                    // skips.
                                    final long lastTime = DorraTecApplication.instance.getPreferences().getLong(LAST_CHECK_TIME_MS, 0L);
                                    final long now = System.currentTimeMillis();

                                    // Background checks prompt at most once every 12 hours.
                                    if (fromBackground && (now - lastTime) < 1000 * 60 * 60 * 12) {
                                        logger.i("Skip prompting new version, last prompt at: " + Long.toString(lastTime));
                                        return;
                                    }

                                    // The time is stored before the dialog is shown, so it counts
                                    // as a prompt whatever the user picks.
                                    DorraTecApplication.instance
                                            .getPreferences()
                                            .edit()
                                            .putLong(LAST_CHECK_TIME_MS, System.currentTimeMillis())
                                            .apply();

                                    Utils.showDialog(activity,
                                            activity.getString(R.string.new_version_available_title),
                                            activity.getString(R.string.new_version_available_message, remoteVersion),
                                            R.string.action_later,
                                            R.string.action_view,
                                            new Action0() {
                                                // "Later" does nothing; the next prompt waits for
                                                // the throttle or a foreground check.
                                                @Override
                                                public void call() {
                                                }
                                            },
                                            new Action0() {
                                                @Override
                                                public void call() {
                                                    // The file name embeds the raw server string, e.g.
                                                    // version code "42" gives "DorraTec-42.apk", so each
                                                    // version gets its own file in Downloads.
                                                    String fileName = "DorraTec-" + configMobileAppExtra.getVersionCode() + ".apk";
                                                    final DownLoad result = checkoutDownLoadPath(fileName);

                                                    switch (result) {
                                                        case DOWNLOAD_MEDIA_MOUNTED:
                                                            // Storage is unmounted or the Downloads directory
                                                            // could not be created, so nothing is attempted.
                                                            Utils.toast(R.string.download_media_mounted);
                                                            break;
                                                        case DOWNLOAD_EXIT:
                                                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + fileName);
                                                            // An existing file is installed only if it parses as
                                                            // this package with identical signatures.
                                                            if (isSignedLikeThisApp(activity, file)) {
                                                                installApp(activity, Uri.fromFile(file));
                                                                break;
                                                            }
                                                            // a file of that name that is not this app's: download the package anew
                                                        case DOWNLOAD_OK:
                                                            try {
                                                                // A null URL or one that DownloadManager rejects
                                                                // throws; the catch below swallows it, so the user
                                                                // sees no error.
                                                                Uri downloadUri = Uri.parse(configMobileAppExtra.getApkURL());
                                                                final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                                                                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                                                request.setVisibleInDownloadsUi(true);
                                                                // The destination matches the path
                                                                // checkoutDownLoadPath inspects, so the receiver can
                                                                // confirm the file by name.
                                                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                                                request.setTitle(activity.getResources().getString(R.string.app_name));
                                                                // The id returned by enqueue is kept so the receiver
                                                                // can ignore completion broadcasts for other
                                                                // downloads.
                                                                final long requestDownId = downloadManager.enqueue(request);
                                                                IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                                                BroadcastReceiver receiver = new BroadcastReceiver() {
                                                                    @Override
                                                                    public void onReceive(Context context, Intent intent) {
                                                                        // ACTION_DOWNLOAD_COMPLETE is sent for every
                                                                        // finished download, so both the id and the file's
                                                                        // presence are checked before installing.
                                                                        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                                                        DownLoad downloadStatus = checkoutDownLoadPath(fileName);
                                                                        if (requestDownId == id && downloadStatus == DownLoad.DOWNLOAD_EXIT) {
                                                                            // The URI comes from DownloadManager for this id
                                                                            // rather than from the file path built above.
                                                                            Uri uri = downloadManager.getUriForDownloadedFile(requestDownId);
                                                                            installApp(activity, uri);
                                                                        }

                                                                    }
                                                                };
                                                                // The receiver is registered on the activity, so it
                                                                // hears completions only while that registration
                                                                // lasts.
                                                                activity.registerReceiver(receiver, intentFilter);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                    );
                                } else {
                                    if (onResult != null) {
                                        onResult.call(false);
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Failures of the config request are only printed; onResult is not
                                // called, so callers get no answer in that case.
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * Returns DOWNLOAD_EXIT when the named file already exists in the public Downloads folder, and
     * DOWNLOAD_OK when it does not. It returns DOWNLOAD_MEDIA_MOUNTED when external storage is not
     * mounted or the folder cannot be created. As a side effect it creates the folder if it is
     * missing.
     */
    public static DownLoad checkoutDownLoadPath(String fileName) {
        String downloadPath = null;
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            File downloadFileDir = new File(downloadPath);
            if (!downloadFileDir.exists()) {
                // mkdirs returning false means the directory is still absent, so no download could
                // be saved there.
                if (!downloadFileDir.mkdirs()) {
                    return DownLoad.DOWNLOAD_MEDIA_MOUNTED;
                }
            }

            File downloadFile = new File(downloadPath + "/" + fileName);
            if (downloadFile.exists()) {
                return DownLoad.DOWNLOAD_EXIT;
            } else {
                return DownLoad.DOWNLOAD_OK;
            }

        } else {
            return DownLoad.DOWNLOAD_MEDIA_MOUNTED;
        }

    }

    /** Whether the package archive at file is this app, signed with this app's certificates. */
    private static boolean isSignedLikeThisApp(Activity activity, File file) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            // getPackageArchiveInfo returns null for a file that is not a readable package, which
            // the null check below treats as a mismatch.
            PackageInfo archive = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the certificate arrays element by element in order, so both
            // package name and every signature must match.
            return archive != null && activity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the lookup of this app's own package can raise this; a failure is treated as
            // "not signed like this app".
            return false;
        }
    }

    /**
     * Hands the URI to whatever activity handles APK archives, normally the system installer.
     * Failures such as no handler being found are printed and otherwise ignored.
     */
    public static void installApp(Activity activity, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package-archive MIME type is what routes the view intent to an installer rather
            // than a file viewer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
