/*
 * Holds gaokao assessment inputs in public fields and renders them as request body strings:
 * scores, the area and fos lists, the xuanKe maps, institute and addScore entries, and school and
 * division data. getCreateGaoKaoVariables builds the full record. Each setUpdate method builds a
 * data block for one part of it, followed by the assessment id. Three private helpers turn the map
 * and list fields into comma-joined object literals, which those builders wrap in square brackets.
 * Callers set the public fields first, then call the builder that matches what changed.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.models.AssessmentAddFractionExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AssessmentGaoKaoParams {
    public String zhuanben = "";
    public String division = "";
    public String scoreKind = "";
    public String province = "";
    public String preference = "";
    public String highschoolName = "";
    public String highschoolSlug = "";

    /**
     * Integer scores default to 0, so an unset score is sent as 0 rather than left out.
     */
    public int yuScore = 0;
    public int shuScore = 0;
    public int waiScore = 0;
    public int gaoKaoScore = 0;

    public List<String> areaList = new ArrayList<>();
    public List<String> fosList = new ArrayList<>();

    /**
     * xuanKeName maps a key to the text sent as xuankao_kemu_ch, and xuanKeValue maps the same key
     * to its level. getXuanKao walks only xuanKeName. A key present only in xuanKeValue is
     * therefore never sent, and a key absent from xuanKeValue is sent with the quoted level null.
     */
    public HashMap<String, String> xuanKeName = new HashMap<>();
    public HashMap<String, String> xuanKeValue = new HashMap<>();

    /**
     * institute entries feed independent_recruitment through getInstitute, which reads only key
     * and score. addScore entries feed user_add through getAddScore, which reads name, key and
     * score.
     */
    public List<AssessmentAddFractionExtra> institute = new LinkedList<>();
    public List<AssessmentAddFractionExtra> addScore = new LinkedList<>();

    /**
     * Read once at construction and used as the id of every setUpdate body. getCepingUrl instead
     * reads the ID again each time it is called.
     */
    private String cepingId = AssessmentExtra.getAssessmentID();


    /**
     * Turns each addScore entry into an object literal with a quoted name and key and an unquoted
     * numeric score, then joins the entries with commas and no outer brackets. For example, two
     * entries give {...},{...}. An empty list gives the empty string, so the caller's surrounding
     * brackets become [].
     */
    private String getAddScore() {
        List<String> temp = new ArrayList<>();
        for (AssessmentAddFractionExtra addFixExtraAddFixExtra : this.addScore) {
            String tempString = "{" +
                    "add_score_name: \"" + addFixExtraAddFixExtra.getName() + "\"," +
                    "add_score_key: \"" + addFixExtraAddFixExtra.getKey() + "\"," +
                    "score: " + addFixExtraAddFixExtra.getScore() +
                    "}";
            temp.add(tempString);
        }
        return Joiner.on(",").join(temp);
    }

    /**
     * Same shape as getAddScore, but writes the entry key as institute_slug and leaves out the
     * name.
     */
    private String getInstitute() {
        List<String> temp = new ArrayList<>();
        for (AssessmentAddFractionExtra addFixExtraAddFixExtra : this.institute) {
            String tempString = "{" +
                    "institute_slug: \"" + addFixExtraAddFixExtra.getKey() + "\"," +
                    "score: " + addFixExtraAddFixExtra.getScore() +
                    "}";
            temp.add(tempString);
        }
        return Joiner.on(",").join(temp);
    }

    /**
     * Entries come out in HashMap iteration order, not insertion order, so the order of the
     * xuankao items in the body is not fixed.
     */
    private String getXuanKao() {
        List<String> temp = new ArrayList<>();
        for (Map.Entry<String, String> stringStringEntry : this.xuanKeName.entrySet()) {
            String tempString = "{" +
                    "xuankao_kemu_ch: \"" + stringStringEntry.getValue() + "\"," +
                    "xuankao_kemu_key: \"" + stringStringEntry.getKey() + "\"," +
                    "xuankao_kemu_level: \"" + this.xuanKeValue.get(stringStringEntry.getKey()) + "\"" +
                    "}";
            temp.add(tempString);
        }
        return Joiner.on(",").join(temp);
    }

    public String getCepingUrl() {
        return Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID());
    }

    /**
     * Full create body. gaokao holds the score block, preference, independent_recruitment and the
     * location and fos preferences, and basic holds kind gaokao and user_info. The spaces inside
     * the literals only pad the text. Unlike the setUpdate builders, this body has no top-level
     * id.
     */
    public String getCreateGaoKaoVariables() {
        return "data: {" +
                "    gaokao: {" +
                "       is_completed: true," +
                "       score: {" +
                "           score:" + this.gaoKaoScore + "," +
                "           benke_or_zhuanke:\"" + this.zhuanben + "\"," +
                "           kind:\"" + this.scoreKind + "\"," +
                "           xuankao: [" + this.getXuanKao() + "" +
                "           ]," +
                "           newgaokao_score_chinese: " + this.yuScore + "," +
                "           newgaokao_score_math: " + this.shuScore + "," +
                "           newgaokao_score_english: " + this.waiScore + "," +
                "           user_add: [" + getAddScore() + "" +
                "           ]" +
                "       }," +
                "       preference: \"" + this.preference + "\"," +
                "       independent_recruitment: [" + getInstitute() + "" +
                "       ]," +
                "       user_location_preference: " + AssessmentApi.getJSONArray(areaList) + "," +
                "       user_fos_preference: " + AssessmentApi.getJSONArray(fosList) + "" +
                "   }," +
                "   basic: {" +
                "       kind : " + "\"gaokao\"" + "," +
                "       user_info: {" +
                "           division:\"" + this.division + "\"," +
                "           location:\"" + this.province + "\"" +
                "           current_school: {" +
                "               key:\"" + this.highschoolSlug + "\"" +
                "               value:\"" + this.highschoolName + "\"" +
                "           }" +
                "       }" +
                "   }" +
                "}";
    }

    /**
     * Each setUpdate builder puts a single gaokao or basic section inside data and then a
     * top-level id from cepingId. This one sends only preference.
     */
    public String setUpdatePreference() {
        return "data: {" +
                "   gaokao: {" +
                "       preference:  \"" + this.preference + "\"" +
                "   }" +
                "}," +
                "id:\"" + this.cepingId + "\"";
    }

    /**
     * Sends only the area list, as user_location_preference.
     */
    public String setUpdateLoction() {
        return "data: {" +
                "   gaokao: {" +
                "       user_location_preference: " + AssessmentApi.getJSONArray(areaList) +
                "   }" +
                "}," +
                "id:\"" + this.cepingId + "\"";
    }

    /**
     * Sends only independent_recruitment, built from the institute list by getInstitute.
     */
    public String setUpdateInstiute() {
        return "data: {" +
                "   gaokao: {" +
                "       independent_recruitment: [" + getInstitute() + "" +
                "       ]," +
                "   }" +
                "}," +
                "id:\"" + this.cepingId + "\"";
    }

    /**
     * Sends only user_fos_preference, built from fosList.
     */
    public String setUpdateFos() {
        return "data: {" +
                "   gaokao: {" +
                "       user_fos_preference: " + AssessmentApi.getJSONArray(fosList) + "" +
                "   }" +
                "}," +
                "id:\"" + this.cepingId + "\"";
    }

    /**
     * Combines basic user_info (division and current school, without location) with the full score
     * block and independent_recruitment. It leaves out preference and the area and fos lists.
     */
    public String setUpdateBaseInfo() {
        return "data: {" +
                "    basic: {" +
                "       user_info: {" +
                "           division:\"" + this.division + "\"" +
                "           current_school: {" +
                "               key:\"" + this.highschoolSlug + "\"" +
                "               value:\"" + this.highschoolName + "\"" +
                "           }" +
                "       }" +
                "   }" +
                "   gaokao: {" +
                "       is_completed: true," +
                "       score: {" +
                "           score:" + this.gaoKaoScore + "," +
                "           benke_or_zhuanke:\"" + this.zhuanben + "\"," +
                "           kind:\"" + this.scoreKind + "\"," +
                "           xuankao: [" + this.getXuanKao() + "" +
                "           ]," +
                "           newgaokao_score_chinese: " + this.yuScore + "," +
                "           newgaokao_score_math: " + this.shuScore + "," +
                "           newgaokao_score_english: " + this.waiScore + "," +
                "           user_add: [" + getAddScore() + "" +
                "           ]" +
                "       }," +
                "       independent_recruitment: [" + getInstitute() + "" +
                "       ]," +
                "   }" +
                "}," +
                "id:\"" + this.cepingId + "\"";
    }

    /**
     * Sends only the user_add list inside score; no other score fields are in this body.
     */
    public String setUpdateAddScore() {
        return "data: {" +
                "   gaokao: {" +
                "       score: {" +
                "           user_add: [" + getAddScore() + "" +
                "           ]" +
                "       }," +
                "   }" +
                "}," +
                "id:\"" + this.cepingId + "\"";
    }
}
