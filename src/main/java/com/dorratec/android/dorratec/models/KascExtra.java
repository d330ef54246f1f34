/*
 * Turns an assessment response item and its nested next items into a tree of KascExtra nodes, each
 * holding a title, key, parent key and Type. Each node also holds selection and proficiency state,
 * which starts as unselected and WILL_NOT. The predicates classify nodes by comparing previous
 * with the node's own key, or by checking for a missing parent and children.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.AssessmentApi;

import java.util.ArrayList;
import java.util.List;

public class KascExtra {
    AssessmentApi.KascDataItem data;
    private String previous;
    private String title;
    private String key;
    private List<KascExtra> nextList;
    private Type type;
    private Proficiency proficiency = Proficiency.WILL_NOT;
    private boolean selected = false;

    public KascExtra(AssessmentApi.KascDataItem data) {
        super();
        this.data = data;
        this.previous = data.previous;
        this.title = data.title;
        this.key = data.key;
        // data.type must spell a constant name exactly, such as "CAN_SELECT", or valueOf throws.
        this.type = Type.valueOf(data.type);
        // Children are wrapped recursively in source order. nextList stays null when next is null,
        // which isGroupUnknow relies on, while an empty next gives an empty list.
        if (data.next != null) {
            this.nextList = new ArrayList<>();
            for (AssessmentApi.KascDataItem item : data.next) {
                this.nextList.add(new KascExtra(item));
            }
        }
    }

    /**
     * Builds a node without children; nextList stays null until setNextList is called.
     */
    public KascExtra(String previous, String title, String key, Type type) {
        this.previous = previous;
        this.title = title;
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public List<KascExtra> getNextList() {
        return nextList;
    }

    public void setNextList(List<KascExtra> nextList) {
        this.nextList = nextList;
    }

    public String getPrevious() {
        return previous;
    }

    public Proficiency getProficiency() {
        return proficiency;
    }

    public void setProficiency(Proficiency proficiency) {
        this.proficiency = proficiency;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public boolean isChildUnknow() {
        // True when previous equals the node's own key, as with previous "a" and key "a"; false
        // when previous is null.
        return getPrevious() != null && getPrevious().equals(getKey());
    }

    public boolean isGroupUnknow() {
        return TextUtils.isEmpty(previous) && nextList == null;
    }

    public boolean isKnowledgeChildUnknow() {
        return getPrevious() != null && getPrevious().equals(getKey()) && getType() == Type.CAN_SELECT;
    }

    public enum Type {
        STRING, TAB_STRING, CAN_SELECT, PROFICIENCY
    }

    public enum Proficiency {
        WILL_NOT, UNDERSTAND, BASIC_FAMILIARITY, PROFICIENT
    }
}
