/*
 * Mirrors the nesting v1.version.android_release, ending in an APK URL and a version code; each
 * level can be null.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class ConfigMobileapp {
    public static class AndroidRelease {
        @SerializedName("apk_url")
        public String apkURL;
        /**
         * versionCode is kept as text, so comparing it with an integer version needs parsing
         * first.
         */
        @SerializedName("version_code")
        public String versionCode;
    }

    public static class Version {
        @SerializedName("android_release")
        public AndroidRelease androidRelease;
    }

    public static class V1 {
        @SerializedName("version")
        public Version version;
    }

    @SerializedName("v1")
    public V1 v1;
}
