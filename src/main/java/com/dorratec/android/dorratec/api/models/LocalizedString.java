/*
 * Holds Chinese and English versions of one text and picks the one that matches the app language.
 */
package com.dorratec.android.dorratec.api.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;
import com.google.gson.annotations.SerializedName;

public class LocalizedString {
    @SerializedName("cn")
    public String cn;
    @SerializedName("en")
    public String en;

    /**
     * Uses cn when Utils.isChineseLanguage() is true, else en, and falls back to the other when
     * that one is null or empty; with cn "" and en "Harvard", a Chinese UI gets "Harvard".
     */
    public String localized() {
        boolean chinese = Utils.isChineseLanguage();
        String value = chinese ? cn : en;
        return TextUtils.isEmpty(value) ? (chinese ? en : cn) : value;
    }
}
