/*
 * Wraps one page of T items read from the "items" key.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Paged<T> {
    @SerializedName("items")
    public List<T> items;
}
