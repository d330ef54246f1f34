/*
 * Wraps one parsed institute response and turns its nested fields into values ready for display,
 * checking each level for null before reading it. Most instance getters first call isEmpty(),
 * which is true when the wrapped response or its institute object is null, then check every
 * intermediate object on the path to the value. When something is missing, text getters return "",
 * count-style getters return the "N/A" held in emptyData, thread-tag getters return "", collection
 * getters return null, and the job and city getters return an empty list. The static
 * getInstituteName works on any institute object, and the instance getters that name the institute
 * delegate to it. The only shared state is the wrapped response, which the constructor sets and
 * nothing reassigns.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;

import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChinaInstitute{

    /**
     * Parsed response that every getter reads from; a null value, or a null institute inside it,
     * makes isEmpty() return true.
     */
    private InstituteApi.GetChinaInstituteJson json;
    /**
     * Fallback returned by the number-to-text getters and by getPositions and getFiveYearSalary
     * when the value is missing, so the screen shows "N/A" rather than a blank.
     */
    private String emptyData = "N/A";

    /**
     * Constructor
     *
     * @param json JSON Data
     */
    public ChinaInstitute(InstituteApi.GetChinaInstituteJson json) {
        this.json = json;
    }

    /**
     * Returns "" when the object or its slug is null, or when the slug is the literal "empty", so
     * such a record has no name. Otherwise the Wikipedia localized_name map, resolved through
     * Utils.getCurrentLocaleValue, takes priority, and the plain name field is used only when that
     * map or the wikipedia block is absent. The plain name is not checked, so that branch can
     * return null.
     */
    public static String getInstituteName(InstituteApi.ChinaInstituteJson chinaInstituteJson) {
        if (chinaInstituteJson != null && chinaInstituteJson.slug != null && !chinaInstituteJson.slug.equals("empty")) {
            if (chinaInstituteJson.wikipedia != null && chinaInstituteJson.wikipedia.localized_name != null) {
                return Utils.getCurrentLocaleValue(chinaInstituteJson.wikipedia.localized_name);
            } else {
                return chinaInstituteJson.name;
            }
        }
        return "";
    }

    public String getAddress() {
        // Guards the address leaf itself as well as the info block, so the result is never null.
        if (!isEmpty() && this.json.institute.info != null && this.json.institute.info.address != null) {
            return this.json.institute.info.address;
        }

        return "";
    }

    /**
     * Get Admission Office address
     *
     * @return address
     */
    public String getAdmissionAddress() {
        String address = "";
        // Unlike getAddress, only gaokao is checked and not the leaf, so this returns null when
        // gaokao exists without an admission_office_address.
        if (!isEmpty() && this.json.institute.gaokao != null) {
            address = this.json.institute.gaokao.admission_office_address;
        }

        return address;
    }

    /**
     * Get Admission Office phone
     *
     * @return admission phone
     */
    public String getAdmissionPhone() {
        String admission_phone = "";
        // Same pattern as getAdmissionAddress: the phone leaf is not checked, so null is possible
        // once gaokao is present.
        if (!isEmpty() && this.json.institute.gaokao != null) {
            admission_phone = this.json.institute.gaokao.admission_office_phone;
        }

        return admission_phone;
    }

    /**
     * Get Admission Office website
     *
     * @return admission office website
     */
    public String getAdmissionWebsite() {
        String admission_office_website = "";
        // Only gaokao is checked, so the result is null when the website field is absent inside an
        // existing gaokao block.
        if (!isEmpty() && this.json.institute.gaokao != null) {
            admission_office_website = this.json.institute.gaokao.admission_office_website;
        }

        return admission_office_website;
    }

    public String getAlums() {
        String alums = "";
        // Both info and the alums text must be present; otherwise the initial "" is returned.
        if (!isEmpty() && this.json.institute.info != null && this.json.institute.info.alums != null) {
            alums = this.json.institute.info.alums;
        }

        return alums;
    }

    public List<String> getBestJob() {
        // The list is built fresh on each call, so a caller may change it without touching the
        // parsed data.
        List<String> bestJobList = new ArrayList<String>();
        if (!isEmpty() && this.json.institute.career != null && this.json.institute.career.bestJob != null) {
            // When bestJob exists the list always has exactly three entries, in the order job_1,
            // job_2, job_3, and any of them may be null. Without bestJob the list is empty.
            bestJobList.add(0, this.json.institute.career.bestJob.job_1);
            bestJobList.add(1, this.json.institute.career.bestJob.job_2);
            bestJobList.add(2, this.json.institute.career.bestJob.job_3);
        }

        return bestJobList;
    }

    /**
     * Get China
     *
     * @return China
     */
    public String getChina() {
        String china = "";
        if (!isEmpty() && this.json.institute.china != null) {
            // Joins the fields with " - " and leaves the level segment out when level is null. For
            // example, belong_to "A", degree "B", level null and type "C" give "A - B - C", and
            // level "L" gives "A - B - L - C". The other fields are not checked, so a null one
            // appears as the text "null" through string concatenation.
            china = this.json.institute.china.belong_to +
                    " - " + this.json.institute.china.degree +
                    (this.json.institute.china.level == null ? "" : " - " + this.json.institute.china.level) +
                    " - " + this.json.institute.china.type;
        }

        return china;
    }

    /**
     * Get num of the China Academy Of Science Fellow
     *
     * @return num of the China Academy Of Science Fellow
     */
    public String getChinaScienceFellow() {
        String chinaScienceFellow = null;

        if (!isEmpty() && this.json.institute.student != null && this.json.institute.student.num_china_academy_of_science_fellow != null) {
            // Prefixing "" turns the number into text. For example, 12 becomes "12".
            chinaScienceFellow = "" + this.json.institute.student.num_china_academy_of_science_fellow;
        } else {
            chinaScienceFellow = emptyData;
        }

        return chinaScienceFellow;
    }

    /**
     * Get country
     *
     * @param activity Activity
     * @return country
     */
    public String getCountry(Activity activity) {
        // Without a country code, the institute's display name is returned in place of a country.
        if (isEmpty() || this.json.institute.country == null) {
            return this.getInstituteName();
        }

        // Scans Institute.INSTITUTE_COUNTRY for the first entry whose value equals the institute's
        // country. That entry's key is then used as a string resource id, cast to Integer, so the
        // result is the localized country label.
        Iterator it = Institute.INSTITUTE_COUNTRY.entrySet().iterator();
        while (it.hasNext()) {
            HashMap.Entry pairs = (HashMap.Entry) it.next();
            if (pairs.getValue().equals(this.json.institute.country)) {
                return activity.getResources().getString((Integer) pairs.getKey());
            }
        }
        // No entry matched the country code, so the display name is returned as in the
        // missing-country case.
        return this.getInstituteName();
    }

    /**
     * Get Cover url
     *
     * @return cover url
     */
    public String getCoverUrl() {
        String cover_url = "";
        // Also checks the cover_url leaf, so the result is "" rather than null when the image is
        // absent.
        if (!isEmpty() && this.json.institute.cover_url != null) {
            cover_url = this.json.institute.cover_url;
        }

        return cover_url;
    }

    /**
     * Get Description
     */
    public HashMap<String, String> getDescription() {
        // Returns the parsed locale-to-text map itself, so a caller changing it changes the data
        // this object reads.
        if (!isEmpty() && this.json.institute.wikipedia != null
                && this.json.institute.wikipedia.localized_description != null) {
            return this.json.institute.wikipedia.localized_description;
        }
        return null;
    }

    public List<InstituteApi.Base> getEducationDepartmentArts() {
        // This and the other academics list getters hand back the parsed list directly, or null
        // when academics or the list is missing; an empty list only occurs if the response
        // contained one.
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.education_department_arts_and_social_science_research_base != null) {
            return this.json.institute.academics.education_department_arts_and_social_science_research_base;
        }
        return null;
    }

    public List<InstituteApi.Base> getEducationDepartmentKeyLab() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.education_department_key_lab != null) {
            return this.json.institute.academics.education_department_key_lab;
        }
        return null;
    }

    /**
     * Get Email
     *
     * @return Email
     */
    public String getEmail() {
        String email = "";
        // The email leaf is checked too, so the result is never null.
        if (!isEmpty() && this.json.institute.info != null && this.json.institute.info.email != null) {
            email = this.json.institute.info.email;
        }

        return email;
    }

    public String getFiveYearSalary() {
        String fiveYearsSalary = null;

        if (!isEmpty() && this.json.institute.career != null && this.json.institute.career.five_year_salary != null) {
            // Appending "" converts the number to text; a missing career block or salary gives
            // "N/A".
            fiveYearsSalary = this.json.institute.career.five_year_salary + "";
        } else {
            fiveYearsSalary = emptyData;
        }

        return fiveYearsSalary;
    }

    /**
     * Get num foreign
     *
     * @return num of foreign
     */
    public String getForeign() {
        String foreign = null;

        if (!isEmpty() && this.json.institute.student != null && this.json.institute.student.num_foreign != null) {
            // Number of foreign students as text, or "N/A" when the student block or the count is
            // missing.
            foreign = this.json.institute.student.num_foreign + "";
        } else {
            foreign = emptyData;
        }

        return foreign;
    }

    public String getGPSLat() {
        // Returns the latitude text as stored, or null when info or gps is absent. Callers need to
        // check for null before parsing it as a coordinate.
        return !isEmpty() && this.json.institute.info != null && this.json.institute.info.gps != null ?
                this.json.institute.info.gps.lat : null;
    }

    public String getGPSLon() {
        // Longitude counterpart of getGPSLat, with the same null result when info or gps is
        // missing.
        return !isEmpty() && this.json.institute.info != null && this.json.institute.info.gps != null ?
                this.json.institute.info.gps.lon : null;
    }

    /**
     * Get GaoKao Info
     *
     * @return GaoKao
     */
    public String getGaoKaoInfo() {
        String gaoKaoInfo = "";

        // Every step of the thread_tag path must exist before the constitution thread id is read.
        // The id itself is not checked, so it can still be null when constitution is present.
        if (!isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null
                && this.json.institute.thread_tag.institute_resource.gaokao_info != null
                && this.json.institute.thread_tag.institute_resource.gaokao_info.constitution != null) {
            gaoKaoInfo = this.json.institute.thread_tag.institute_resource.gaokao_info.constitution.id;
        }

        return gaoKaoInfo;
    }

    /**
     * Get Grad
     *
     * @return Grad
     */
    public String getGrad() {
        String grad = null;

        if (!isEmpty() && this.json.institute.student != null && this.json.institute.student.num_grad != null) {
            // Graduate student count as text, or "N/A" when it is missing.
            grad = this.json.institute.student.num_grad + "";
        } else {
            grad = emptyData;
        }

        return grad;
    }

    /**
     * Get Guide Abroad
     *
     * @return Thread ID for Guide Abroad
     */
    public String getGraduationGuideAbroad() {
        String graduationGuideAbroadId = "";

        // Resolves the abroad graduation-guide thread id. It returns "" at the first missing level
        // of the thread_tag chain, and can return null if abroad exists without an id.
        if (!isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null
                && this.json.institute.thread_tag.institute_resource.graduation_guide != null
                && this.json.institute.thread_tag.institute_resource.graduation_guide.abroad != null) {
            graduationGuideAbroadId = this.json.institute.thread_tag.institute_resource.graduation_guide.abroad.id;
        }

        return graduationGuideAbroadId;
    }

    /**
     * Get Graduate Guide
     *
     * @return Thread ID for Guide Graduate
     */
    public String getGraduationGuideGraduate() {
        String graduationGuideGraduateId = "";

        // Same chain as getGraduationGuideAbroad, ending at the graduate guide thread.
        if (!isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null
                && this.json.institute.thread_tag.institute_resource.graduation_guide != null
                && this.json.institute.thread_tag.institute_resource.graduation_guide.graduate != null) {
            graduationGuideGraduateId = this.json.institute.thread_tag.institute_resource.graduation_guide.graduate.id;
        }

        return graduationGuideGraduateId;
    }

    /**
     * Get History
     *
     * @return History
     */
    public String getHistory() {
        String history = "";

        // History text, or "" when info or the history leaf is absent.
        if (!isEmpty() && this.json.institute.info != null && this.json.institute.info.history != null) {
            history = this.json.institute.info.history;
        }

        return history;
    }

    /**
     * Get HomePage URL
     *
     * @return HomePage
     */
    public String getHomepageUrl() {
        String homepageUrl = "";
        // Homepage URL comes from the wikipedia block rather than info, and is "" when either is
        // absent.
        if(!isEmpty() && this.json.institute.wikipedia != null && this.json.institute.wikipedia.homepage_url != null) {
            homepageUrl = this.json.institute.wikipedia.homepage_url;
        }
        return homepageUrl;
    }

    /**
     * Get Hospital
     *
     * @return Hospital Phone
     */
    public String getHospital() {
        String hospital = "";

        // The hospital phone sits under campus.security; each level must exist, otherwise "" is
        // returned.
        if (!isEmpty()
                && this.json.institute.campus != null
                && this.json.institute.campus.security != null
                && this.json.institute.campus.security.hospital_phone != null) {
            hospital = this.json.institute.campus.security.hospital_phone;
        }

        return hospital;
    }

    public String getId() {
        // No isEmpty() guard: the caller must make sure the response and its institute are
        // non-null, or this throws NullPointerException.
        return this.json.institute.id;
    }

    /**
     * Get institute name
     *
     * @return institute name
     */
    public String getInstituteName() {
        // Reads this.json directly, so json must be non-null; a null institute gives "" through
        // the static method's null check.
        return getInstituteName(this.json.institute);
    }

    /**
     * Get Institute Resource
     *
     * @return Object Exist
     */
    public boolean getInstituteResource() {
        // Reports whether the thread_tag resource block exists, so callers can decide whether to
        // show the guide section before asking for individual thread ids.
        return !isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null;
    }

    /**
     * Get Job Location
     *
     * @return locationList
     */
    public List<String> getJobLocation() {
        // Built fresh on each call, like getBestJob.
        List<String> locationList = new ArrayList<String>();

        if (!isEmpty()
                && this.json.institute.career != null
                && this.json.institute.career.jobLocation != null) {

            // Always three entries, city_1 to city_3, some possibly null, when jobLocation exists;
            // otherwise the list stays empty.
            locationList.add(0, this.json.institute.career.jobLocation.city_1);
            locationList.add(1, this.json.institute.career.jobLocation.city_2);
            locationList.add(2, this.json.institute.career.jobLocation.city_3);
        }

        return locationList;
    }

    /**
     * Get Life Guide Basic
     *
     * @return Thread ID for Basic Life Guide
     */
    public String getLifeGuideBasic() {
        String lifeGuideBasicId = "";

        // Basic life-guide thread id, "" when any level of the chain is missing.
        if (!isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null
                && this.json.institute.thread_tag.institute_resource.life_guide != null
                && this.json.institute.thread_tag.institute_resource.life_guide.basic != null) {
            lifeGuideBasicId = this.json.institute.thread_tag.institute_resource.life_guide.basic.id;
        }

        return lifeGuideBasicId;
    }

    /**
     * Get Life Guide Fun
     *
     * @return Thread ID for Fun Life Guide
     */
    public String getLifeGuideFun() {
        String lifeGuideFunId = "";

        // Fun life-guide thread id, using the same chain and fallback as getLifeGuideBasic.
        if (!isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null
                && this.json.institute.thread_tag.institute_resource.life_guide != null
                && this.json.institute.thread_tag.institute_resource.life_guide.fun != null) {
            lifeGuideFunId = this.json.institute.thread_tag.institute_resource.life_guide.fun.id;
        }

        return lifeGuideFunId;
    }

    /**
     * Get Life Guide Service
     *
     * @return Thread ID for Service Life Guide
     */
    public String getLifeGuideService() {
        String lifeGuideServiceId = "";

        // Service life-guide thread id, with the same fallback.
        if (!isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null
                && this.json.institute.thread_tag.institute_resource.life_guide != null
                && this.json.institute.thread_tag.institute_resource.life_guide.service != null) {
            lifeGuideServiceId = this.json.institute.thread_tag.institute_resource.life_guide.service.id;
        }

        return lifeGuideServiceId;
    }

    /**
     * Get LogoUrl
     *
     * @return logoUrl
     */
    public String getLogoUrl() {
        // No isEmpty() guard, so the caller must make sure the data is present; the URL itself may
        // be null.
        return this.json.institute.logo_url;
    }

    /**
     * Get map image url
     *
     * @return MapUrl
     */
    public String getMapUrl() {
        String mapUrl = "";

        // Campus map image URL, or "" when campus or the URL is missing.
        if (!isEmpty()
                && this.json.institute.campus != null
                && this.json.institute.campus.map_url != null) {
            mapUrl = this.json.institute.campus.map_url;
        }

        return mapUrl;
    }

    /**
     * Get Master
     *
     * @return Master
     */
    public String getMaster() {
        String master = null;

        // Count of master's programs as text, or "N/A".
        if (!isEmpty() && this.json.institute.student != null && this.json.institute.student.num_master_programs != null) {
            master = this.json.institute.student.num_master_programs + "";
        } else {
            master = emptyData;
        }

        return master;
    }

    /**
     * Get name
     *
     * @return name
     */
    public String getName() {
        // Raw name without locale resolution or the "empty" slug rule that getInstituteName
        // applies; not guarded by isEmpty().
        return this.json.institute.name;
    }

    public List<InstituteApi.Base> getNationalEngineeringAndTechnicalResearchCenter() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.national_engineering_and_technical_research_center != null) {
            return this.json.institute.academics.national_engineering_and_technical_research_center;
        }
        return null;
    }

    public List<InstituteApi.Base> getNationalEngineeringLabs() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.national_engineering_labs != null) {
            return this.json.institute.academics.national_engineering_labs;
        }
        return null;
    }

    public List<InstituteApi.Base> getNationalEngineeringResearchCenter() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.national_engineering_research_center != null) {
            return this.json.institute.academics.national_engineering_research_center;
        }
        return null;
    }

    public List<String> getNationalKeyCultivatedDisciplines() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.national_key_cultivated_disciplines != null) {
            return this.json.institute.academics.national_key_cultivated_disciplines;
        }
        return null;
    }
    public List<String> getNationalKeyDisciplines() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.national_key_disciplines != null) {
            return this.json.institute.academics.national_key_disciplines;
        }
        return null;
    }

    public List<InstituteApi.Base> getNationalKeyLabs() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.national_key_labs != null) {
            return this.json.institute.academics.national_key_labs;
        }
        return null;
    }

    public List<InstituteApi.Base> getNationalLabs() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.national_labs != null) {
            return this.json.institute.academics.national_labs;
        }
        return null;
    }

    public List<String> getNationalSpecialDisciplines() {
        if(!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.national_special_disciplines != null) {
            return this.json.institute.academics.national_special_disciplines;
        }
        return null;
    }

    /**
     * Get Opportunity
     *
     * @return opportunity
     */
    public List<InstituteApi.Opportunity> getOpportunity() {
        // Returns the parsed opportunity list as is, or null.
        if (!isEmpty() && this.json.institute.campus != null && this.json.institute.campus.opportunity != null) {
            return this.json.institute.campus.opportunity;
        }

        return null;
    }

    /**
     * Get PHD
     *
     * @return phd
     */
    public String getPHD() {
        String phd = null;

        // Count of PhD programs as text, or "N/A".
        if (!isEmpty() && this.json.institute.student != null && this.json.institute.student.num_phd_programs != null) {
            phd = this.json.institute.student.num_phd_programs + "";
        } else {
            phd = emptyData;
        }

        return phd;
    }

    /**
     * Get Positions
     *
     * @return positions
     */
    public String getPositions() {
        String positions = null;

        // Positions text is already a string, so it is returned unchanged; "N/A" when career or
        // positions is missing.
        if (!isEmpty() && this.json.institute.career != null && this.json.institute.career.positions != null) {
            positions = this.json.institute.career.positions;
        } else {
            positions = emptyData;
        }

        return positions;
    }

    public List<String> getProvincialKeyDisciplines() {
        // Provincial key disciplines list as parsed, or null.
        if (!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.provincial_key_disciplines != null) {
            return this.json.institute.academics.provincial_key_disciplines;
        }

        return null;
    }

    public HashMap<String, InstituteApi.InstituteJson.RankingItem> getRankingInfo() {
        // Only the response itself is checked, so the result can also be null when rankingLinks
        // was absent from the data.
        if (isEmpty()) {
            return null;
        } else {
            return this.json.institute.rankingLinks;
        }
    }

    /**
     * Get service phone
     *
     * @return Service phone
     */
    public String getService() {
        String service = "";

        // Service phone under campus.security, "" when any level is missing.
        if (!isEmpty()
                && this.json.institute.campus != null
                && this.json.institute.campus.security != null
                && this.json.institute.campus.security.service_phone != null) {
            service = this.json.institute.campus.security.service_phone;
        }

        return service;
    }

    public String getSlug() {
        // Reads json without a null check, so it requires a non-null response and institute.
        return json.institute.slug;
    }

    public float getStudentMenPercentage() {
        // Derived as 1 minus the women share, which treats the stored value as a fraction of 1.
        // For example, 0.42 gives 0.58. When the share is missing both methods return 0, so the
        // two do not add up to 1 in that case.
        return !isEmpty() &&
                this.json.institute.student != null &&
                this.json.institute.student.women_percentage != null ?
                1 - getStudentWomenPercentage() :
                0 ;
    }

    public float getStudentWomenPercentage() {
        // floatValue() narrows the boxed number to float; a missing student block or percentage
        // gives 0.
        return !isEmpty() &&
                this.json.institute.student!= null &&
                this.json.institute.student.women_percentage != null ?
                this.json.institute.student.women_percentage.floatValue() :
                0 ;
    }

    /**
     * Get Teacher
     *
     * @return Teacher
     */
    public String getTeacher() {
        String teacher = "";

        // Teacher text from academics, or "".
        if (!isEmpty() && this.json.institute.academics != null && this.json.institute.academics.teacher != null) {
            teacher = this.json.institute.academics.teacher;
        }

        return teacher;
    }

    /**
     * Get Threads
     *
     * @return thread information
     */
    public List<QATagApi.Threads> getThreads() {
        // Discussion threads are returned as the parsed list, or null when campus or discussion is
        // missing.
        if (!isEmpty() && this.json.institute.campus != null && this.json.institute.campus.discussion != null) {
            return this.json.institute.campus.discussion;
        }

        return null;
    }

    /**
     * Get Undergrad
     *
     * @return undergrad
     */
    public String getUndergrad() {
        String unergrad = null;

        // Undergraduate count as text, or "N/A".
        if (!isEmpty() && this.json.institute.student != null && this.json.institute.student.num_undergrad != null) {
            unergrad = this.json.institute.student.num_undergrad + "";
        } else {
            unergrad = emptyData;
        }

        return unergrad;
    }

    /**
     * Get XueBa Guide Exam
     *
     * @return Thread ID for XueBa Guide Exam
     */
    public String getXueBaGuideExam() {
        String xueBaGuideExamId = "";

        // XueBa exam guide thread id, "" when any level of the chain is missing.
        if (!isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null
                && this.json.institute.thread_tag.institute_resource.xueba_guide != null
                && this.json.institute.thread_tag.institute_resource.xueba_guide.exam != null) {
            xueBaGuideExamId = this.json.institute.thread_tag.institute_resource.xueba_guide.exam.id;
        }

        return xueBaGuideExamId;
    }

    /**
     * Get XueBa Guide Planning
     *
     * @return Thread ID for XueBa Guide Planning
     */
    public String getXueBaGuidePlanning() {
        String xueBaGuidePlanningId = "";

        // XueBa planning guide thread id, with the same fallback as the exam guide.
        if (!isEmpty()
                && this.json.institute.thread_tag != null
                && this.json.institute.thread_tag.institute_resource != null
                && this.json.institute.thread_tag.institute_resource.xueba_guide != null
                && this.json.institute.thread_tag.institute_resource.xueba_guide.planning != null) {
            xueBaGuidePlanningId = this.json.institute.thread_tag.institute_resource.xueba_guide.planning.id;
        }

        return xueBaGuidePlanningId;
    }

    /**
     * Check if data is empty
     *
     * @return empty or not
     */
    public boolean isEmpty() {
        // The shared guard checked first by most getters; it looks only at the top two levels, and
        // each getter checks deeper objects itself.
        return this.json == null || this.json.institute == null;
    }

}
