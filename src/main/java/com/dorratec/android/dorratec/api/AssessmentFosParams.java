/*
 * Collects a user's answers for the fos assessment in public fields and turns them into one
 * request body string. Callers fill the lists and strings, then call getFosVariables. The
 * assessment ID is read from AssessmentExtra once, when the object is built. That same ID appears
 * in the body's basic block and in the web view URL from getAssessmentUrl.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.List;

public class AssessmentFosParams {
    public List<String> careerPathKeys = new ArrayList<>();
    public List<String> careerKeys = new ArrayList<>();
    public List<String> course = new ArrayList<>();
    public String money;//薪酬满意度
    public String gender;//性别比例
    public List<String> advancedKnowledge = new ArrayList<>();
    public List<String> selectedLayerOneKnowledge = new ArrayList<>();
    public List<String> generalKnowledge = new ArrayList<>();
    public List<String> skill = new ArrayList<>();
    public List<String> certification = new ArrayList<>();
    public List<String> outPlan = new ArrayList<>();
    public List<String> occupation = new ArrayList<>();
    public String institute = "";
    public String division;
    public String location;

    /**
     * Captured at construction. An object built before the current assessment ID is set or changed
     * keeps the ID it saw then, in both the URL and the body.
     */
    private String cepingId = AssessmentExtra.getAssessmentID();

    public String getAssessmentUrl() {
        return Utils.buildAssessmentFosWebViewUrl(cepingId);
    }

    /**
     * Builds the body as a single concatenated string in an object-literal form with unquoted
     * keys, not strict JSON. Most list fields pass through AssessmentApi.getJSONArray, and string
     * fields are wrapped in double quotes, so an unset money, gender, division or location is sent
     * as the quoted text null. The interest block and the basic block are both marked is_completed
     * true, and basic also carries the _id and kind fos.
     */
    public String getFosVariables() {
        return "data: {" +
                "fos: {" +
                "interest: {" +
                "career_path_keys: " + AssessmentApi.getJSONArray(careerPathKeys) + ", " +
                "career_keys: " + AssessmentApi.getJSONArray(careerKeys) + ", " +
                "course: " + AssessmentApi.getJSONArray(course) + ", " +
                "money: " + "\"" + money + "\"" + ", " +
                "gender_ratio: " + "\"" + gender + "\"" + ", " +
                "output_plan: " + AssessmentApi.getJSONArray(outPlan) + ", " +
                "occupation_category: " + AssessmentApi.getJSONArray(occupation) + ", " +
                "is_completed: true" +
                "}, " +
                "advanced_knowledge: " + advancedKnowledge + ", " +
                "selected_layer_one_knowledge: " + AssessmentApi.getJSONArray(selectedLayerOneKnowledge) + ", " +
                "general_knowledge: " + generalKnowledge + ", " +
                "skill: " + skill + ", " +
                "certification: " + AssessmentApi.getJSONArray(certification) +
                "}, " +
                "basic: {" +
                "user_info: {" +
                "institute: " + "\"" + institute + "\"" + ", " +
                "division: " + "\"" + division + "\"" + ", " +
                "location: " + "\"" + location + "\"" +
                "}," +
                "_id:" + "\"" + cepingId + "\"" + "," +
                "is_completed:true," +
                "kind:" + "\"" + "fos" + "\"" +
                "}" +
                "}";
    }
}
