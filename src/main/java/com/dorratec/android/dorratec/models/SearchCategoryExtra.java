/*
 * Describes one search category by an int title, a key, and either a search kind or an image
 * address.
 */
package com.dorratec.android.dorratec.models;

public class SearchCategoryExtra {
    private int title;
    private String key;
    private SearchKind kind;
    private String imgUrl;

    public SearchCategoryExtra(int title, String key, SearchKind kind) {
        this.title = title;
        this.key = key;
        this.kind = kind;
    }

    /**
     * This form leaves kind null, while the other constructor leaves imgUrl null, so each instance
     * carries only one of the two.
     */
    public SearchCategoryExtra(int title, String key, String imgUrl) {
        this.title = title;
        this.key = key;
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKey() {
        return key;
    }

    public SearchKind getKind() {
        return kind;
    }

    public int getTitle() {
        return title;
    }

    public enum SearchKind {
        COURSE,
        OFFER,
        PROGRAM,
        CASE
    }
}
