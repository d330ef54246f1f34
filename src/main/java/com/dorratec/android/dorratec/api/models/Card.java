/*
 * Holds a titled card made of paragraphs; each paragraph carries HTML text and an isTrial flag
 * that is boxed, so it is null, not false, when the JSON omits it.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card {
    public static class Paragraph {
        @SerializedName("description_html")
        public String descriptionHTML;
        @SerializedName("is_trial")
        public Boolean isTrial;
        @SerializedName("title")
        public String title;
    }

    @SerializedName("paragraphs")
    public List<Paragraph> paragraphs;
    @SerializedName("title")
    public String title;
}
