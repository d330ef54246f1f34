/*
 * A plain holder of a name, a key and an integer score; no setter checks its value.
 */
package com.dorratec.android.dorratec.models;

public class AssessmentAddFractionExtra {
    private String name;
    private String key;
    private int score;

    /**
     * Leaves name and key null and score 0, for code that fills the object through the setters.
     */
    public AssessmentAddFractionExtra() {
    }

    public AssessmentAddFractionExtra(String name, String key, int score) {
        this.name = name;
        this.key = key;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
