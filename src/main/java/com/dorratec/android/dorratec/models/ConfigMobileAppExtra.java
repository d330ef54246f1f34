/*
 * Wraps the mobile app configuration and reads the Android release's download URL and version
 * code, giving null when any level of the nested path is missing. Errors passed in are reported
 * under the "mobile_app" label.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.ConfigMobileapp;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.List;

public class ConfigMobileAppExtra {
    public ConfigMobileapp json;

    public ConfigMobileAppExtra(ConfigMobileapp json) {
        this.json = json;
    }

    public ConfigMobileAppExtra(ConfigMobileapp json, List<GraphQLError> errors) {
        this.json = json;
        // A null error list means there is nothing to report.
        if (errors == null) return;
        Utils.sendGraphQLError(errors, "mobile_app");
    }

    public String getApkURL() {
        return (json == null ||
                json.v1 == null ||
                json.v1.version == null ||
                json.v1.version.androidRelease == null) ?
                null : json.v1.version.androidRelease.apkURL;
    }

    /**
     * Returned as the stored String, so callers must parse it before comparing it numerically.
     */
    public String getVersionCode() {
        return (json == null ||
                json.v1 == null ||
                json.v1.version == null ||
                json.v1.version.androidRelease == null) ?
                null : json.v1.version.androidRelease.versionCode;
    }
}
