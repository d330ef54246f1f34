/*
 * Wraps a UserCepingProfile and reads its nested sections through null-guarded getters, so a
 * missing level gives null or false rather than a NullPointerException. The second constructor can
 * also report GraphQL errors tagged with the profile id. Two getters turn string preferences into
 * KascExtra items, and two others flatten the xuankao score entries into maps keyed by the same
 * subject key. The is...Completed methods read each section's completion flag, and the isCareer,
 * isFos, isGaoKao and isLiuxue methods test the basic kind string. Only the wrapped reference is
 * kept, so every call reads the profile as it is now.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.UserCepingProfile;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCepingProfileExtra {
    /**
     * May be null; every getter checks it before going deeper.
     */
    private UserCepingProfile json;

    public UserCepingProfileExtra(UserCepingProfile json) {
        this(json, null);
    }

    /**
     * The profile must be assigned before getId() runs, or errors would be reported with a null
     * id. A null list skips reporting, but an empty list is still passed on.
     */
    public UserCepingProfileExtra(UserCepingProfile json, final List<GraphQLError> errors) {
        this.json = json;

        if (null != errors) {
            String uuid = getId();

            Utils.sendGraphQLError(errors, uuid);
        }
    }

    /**
     * Returns the profile's own list, so an empty list comes back as it is rather than as null.
     */
    public List<UserCepingProfile.GaokaoScoreUserAdd> getAddScore() {
        return json != null && json.gaokao != null && json.gaokao.score != null && json.gaokao.score.userAdd != null
            ? json.gaokao.score.userAdd
            : null;
    }

    public String getDivision() {
        return json != null && json.basic != null && json.basic.userInfo != null
            ? json.basic.userInfo.division
            : null;
    }

    public List<String> getFieldOfStudyKeys() {
        return json != null && json.interest != null ? json.interest.fieldOfStudyKeys : null;
    }

    /**
     * Gives null for a missing or empty list, never an empty one. Each string becomes a KascExtra
     * with two empty strings and CAN_SELECT, in the same order: ["a","b"] yields two items.
     */
    public List<KascExtra> getFosPreference() {
        List<KascExtra> list = null;
        if (json != null && json.gaokao != null
            && json.gaokao.userFosPreference != null
            && json.gaokao.userFosPreference.size() > 0) {
            list = new ArrayList<>();

            for (String value : json.gaokao.userFosPreference) {
                KascExtra extra = new KascExtra("", "", value, KascExtra.Type.CAN_SELECT);
                list.add(extra);
            }
        }
        return list;
    }

    public UserCepingProfile.GaokaoBonus getGaokaoBonus() {
        return json != null && json.gaokao != null ? json.gaokao.bonus : null;
    }

    /**
     * Unlike getAddScore, an empty list is turned into null here.
     */
    public List<UserCepingProfile.GaokaoIndependentRecruitment> getGaokaoIndependentRecruitment() {
        return json != null && json.gaokao != null && json.gaokao.independentRecruitment != null
            && json.gaokao.independentRecruitment.size() > 0
            ? json.gaokao.independentRecruitment
            : null;
    }

    public UserCepingProfile.GaokaoScore getGaokaoScore() {
        return json != null && json.gaokao != null ? json.gaokao.score : null;
    }

    public String getHighschool() {
        return json != null && json.basic != null && json.basic.userInfo != null
            && json.basic.userInfo.currentSchool != null ? json.basic.userInfo.currentSchool.value : null;
    }

    public String getId() {
        return json != null && json.basic != null ? json.basic.id : null;
    }

    public String getInstitute() {
        return json != null && json.basic != null && json.basic.userInfo != null
            ? json.basic.userInfo.institute
            : null;
    }

    public List<String> getInstituteLocations() {
        return json != null && json.interest != null ? json.interest.instituteLocations : null;
    }

    public String getKind() {
        return json != null && json.basic != null ? json.basic.kind : null;
    }

    public String getLocation() {
        return json != null && json.basic != null && json.basic.userInfo != null
            ? json.basic.userInfo.location
            : null;
    }

    /**
     * Builds its items the same way as getFosPreference, from the location preference strings.
     */
    public List<KascExtra> getLocationPreference() {
        List<KascExtra> list = null;
        if (json != null && json.gaokao != null
            && json.gaokao.userLocationPreference != null
            && json.gaokao.userLocationPreference.size() > 0) {
            list = new ArrayList<>();

            for (String value : json.gaokao.userLocationPreference) {
                KascExtra extra = new KascExtra("", "", value, KascExtra.Type.CAN_SELECT);
                list.add(extra);
            }
        }
        return list;
    }

    public String getModified() {
        return json != null && json.basic != null ? json.basic.modified : null;
    }

    public String getPerference() {
        return json != null && json.gaokao != null && json.gaokao.preference != null
            ? json.gaokao.preference
            : null;
    }

    public String getPhoneNumber() {
        return json != null && json.basic != null && json.basic.userInfo != null
            ? json.basic.userInfo.phoneNumber
            : null;
    }

    /**
     * An empty xuankao list gives an empty map, not null. If two entries share a key, the later
     * one wins: entries (k, "x") then (k, "y") leave k mapped to "y".
     */
    public HashMap<String, String> getXuanKaoName() {
        HashMap<String, String> map = null;
        if (json != null && json.gaokao != null && json.gaokao.score != null
            && json.gaokao.score.xuankao != null) {
            map = new HashMap<>();
            for (UserCepingProfile.GaokaoScoreXuankao score : json.gaokao.score.xuankao) {
                map.put(score.xuankaoKemuKey, score.xuankaoKemuCh);
            }
        }
        return map;
    }

    /**
     * Uses the same keys as getXuanKaoName, so the two maps can be joined on key to pair each name
     * with its level.
     */
    public HashMap<String, String> getXuanKaoValue() {
        HashMap<String, String> map = null;
        if (json != null && json.gaokao != null && json.gaokao.score != null
            && json.gaokao.score.xuankao != null) {
            map = new HashMap<>();
            for (UserCepingProfile.GaokaoScoreXuankao score : json.gaokao.score.xuankao) {
                map.put(score.xuankaoKemuKey, score.xuankaoKemuLevel);
            }
        }
        return map;
    }

    /**
     * The flag is a Boolean, so a null value counts as not completed.
     */
    public boolean isAbilityCompleted() {
        return json != null && json.ability != null && json.ability.isCompleted != null
            && json.ability.isCompleted;
    }

    public boolean isBasicCompleted() {
        return json != null && json.basic != null && json.basic.isCompleted != null
            && json.basic.isCompleted;
    }

    /**
     * This is an exact, case-sensitive match, while isLiuxue accepts any kind that starts with
     * "liuxue".
     */
    public boolean isCareer() {
        return getKind() != null && getKind().equals("career");
    }

    public boolean isCareerCertificateCompleted() {
        return json != null && json.careerCertificate != null
            && json.careerCertificate.isCompleted != null && json.careerCertificate.isCompleted;
    }

    public boolean isCareerKnowledgeCompleted() {
        return json != null && json.careerKnowledge != null
            && json.careerKnowledge.isCompleted != null && json.careerKnowledge.isCompleted;
    }

    public boolean isCertificateCompleted() {
        return json != null && json.certificate != null && json.certificate.isCompleted != null
            && json.certificate.isCompleted;
    }

    public boolean isFos() {
        return getKind() != null && getKind().equals("fos");
    }

    public boolean isGaoKao() {
        return getKind() != null && getKind().equals("gaokao");
    }

    public boolean isGaoKaoCompleted() {
        return json != null && json.gaokao != null && json.gaokao.isCompleted != null
            && json.gaokao.isCompleted;
    }

    public boolean isInterestCompleted() {
        return json != null && json.interest != null && json.interest.isCompleted != null
            && json.interest.isCompleted;
    }

    public boolean isKnowledgeCompleted() {
        return json != null && json.knowledge != null && json.knowledge.isCompleted != null
            && json.knowledge.isCompleted;
    }

    /**
     * Completion is taken from the GPA values rather than from a flag. Either one being positive
     * is enough: gpa4 of 0 with gpa100 of 85 gives true.
     */
    public boolean isLiuXueCompleted() {
        return json != null && json.liuxue != null
            && ((json.liuxue.gpa4 != null && json.liuxue.gpa4 > 0) || (json.liuxue.gpa100 != null && json.liuxue.gpa100 > 0));
    }

    public boolean isLiuxue() {
        return getKind() != null && getKind().startsWith("liuxue");
    }

    public boolean isSkillCompleted() {
        return json != null && json.skill != null && json.skill.isCompleted != null
            && json.skill.isCompleted;
    }
}
