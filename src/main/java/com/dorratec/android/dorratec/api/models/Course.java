/*
 * Holds one course record: a LocalizedString name, start and end dates kept as unparsed strings,
 * boxed flags for certificate and self-pacing that are null when absent, and a list of websites
 * pairing a provider with a url.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Course {
    public static class Websites {
        @SerializedName("provider")
        public String provider;
        @SerializedName("url")
        public String url;
    }

    @SerializedName("certificate")
    public Boolean certificate;
    @SerializedName("end_date")
    public String endDate;
    @SerializedName("is_self_paced")
    public Boolean isSelfPaced;
    @SerializedName("name")
    public LocalizedString name;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("websites")
    public List<Websites> websites;
}
