/*
 * Holds four plain strings read by Gson from the intro_image, intro_text, thread and title keys;
 * each stays null when its key is missing.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class ConfigQaFeatured {
    @SerializedName("intro_image")
    public String introImage;
    @SerializedName("intro_text")
    public String introText;
    @SerializedName("thread")
    public String thread;
    @SerializedName("title")
    public String title;
}
