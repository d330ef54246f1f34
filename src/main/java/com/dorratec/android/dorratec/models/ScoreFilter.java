/*
 * Pairs a filter name with its array of string choices, stored as given.
 */
package com.dorratec.android.dorratec.models;

public class ScoreFilter {
    public String[] data;
    public String name;

    public ScoreFilter(String name, String[] data) {
        this.name = name;
        this.data = data;
    }
}
