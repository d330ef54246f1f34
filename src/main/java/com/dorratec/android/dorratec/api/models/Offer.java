/*
 * Records one offer as Gson reads it. The institute and program each appear twice: as strings from
 * the "institute" and "program" keys, and as full objects in instituteData and programData, which
 * stay null when the JSON omits them. decisionDate is kept as an unparsed string.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class Offer {
    @SerializedName("application_key")
    public String applicationKey;
    @SerializedName("creator")
    public String creator;
    @SerializedName("decision")
    public String decision;
    @SerializedName("decision_date")
    public String decisionDate;
    @SerializedName("degree")
    public String degree;
    @SerializedName("id")
    public String id;
    @SerializedName("institute")
    public String institute;
    @SerializedName("institute_data")
    public Institute instituteData;
    @SerializedName("note")
    public String note;
    @SerializedName("program")
    public String program;
    @SerializedName("program_data")
    public Program programData;
    @SerializedName("source")
    public String source;
    @SerializedName("term")
    public String term;
}
