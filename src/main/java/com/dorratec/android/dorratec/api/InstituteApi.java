/*
 * Builds GraphQL and REST requests for institute data and turns the JSON answers into model
 * objects, each returned as an RxJava 1 Observable. Each GraphQL method puts a "path", a "query"
 * and, where needed, a "variables" string into a JSONObject. It hands that text to
 * PlainApi.postObservableFromGo with GetInstituteGraphQLJson as the target class, then maps the
 * parsed answer to InstituteExtra or IndustryExtra on the io scheduler. The query text is a root
 * selection followed by fragment definitions from the builders here; several builders define a
 * fragment under the same name, so a query carries only one of them. The REST methods send id or
 * slug maps through PlainApi and return the Gson models declared further down, and companies are
 * read through the same Institute type using the company fragments.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Industry;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.api.models.Rankings;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.IndustryExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The class declares no fields, so its instance methods keep no state between calls. A fresh
 * InstituteApi per call, as the static getInstitute overload creates, behaves the same as a shared
 * one.
 */
public class InstituteApi {

    /**
     * Chooses the GraphQL root field for a single lookup: SLUG sends getBySlug with a $slug
     * variable, and ID sends get with a $id variable. In getInstitute and getInstituteCountry the
     * same value later picks which field of GetInstitute the answer is read from, so request and
     * parse agree.
     */
    public enum GetInstituteType {
        SLUG, ID
    }

    /**
     * Defines the fragment named industry that getIndustries spreads; for each Industry item it
     * asks for the key and for the cn and en parts of name.
     */
    private String getIndustryFragment() {
        return "fragment industry on Industry{" +
                "  name{" +
                "    cn" +
                "    en" +
                "  }" +
                "  key" +
                "}";
    }

    /**
     * Builds the large institute fragment for getInstitute and appends the fragments it spreads:
     * thread and threadContent, the text of CaseApi.getCasesFragment and
     * OffersApi.getOffersFragment, graduation with from and to, link, threadIDRef and program. The
     * spreads ...user and ...tagSummary are not defined in the returned text, which is why
     * getInstitute appends ThreadApi.getUserFragment and TagApi.getTagFragment after it.
     * field_of_studies decides whether a per-field ranking block is added.
     */
    private String getInstituteFragment(Collection<FieldOfStudyExtra> field_of_studies) {
        // s collects one selection per field of study and stays empty when field_of_studies is
        // null or has no elements.
        String s = "";
        if (field_of_studies != null) {
            // Each id becomes a field name of its own under field_of_study, with its ranking
            // selection. For ids "a" and "b", s ends up as a{  ranking {...}}b{  ranking {...}};
            // the closing brace of one entry keeps it apart from the next id, so no separator is
            // needed.
            for (FieldOfStudyExtra extra : field_of_studies) {
                String field_of_study_id = extra.getId();
                // The id text is written into the query as it is, so it has to be a valid GraphQL
                // field name on the server's field_of_study type.
                s += field_of_study_id + "{" +
                        "  ranking {" +
                        "     applysq" +
                        "     cn" +
                        "     global" +
                        "  }" +
                        "}";
            }
        }
        // No newlines are added, so each piece of the concatenation begins with spaces: "  name" +
        // "  slug" gives "  name  slug", which is two fields, while "name" + "slug" would read as
        // one field, nameslug. The field_of_study wrapper is emitted only when field_of_studies is
        // non-null, and a non-null empty collection yields the wrapper with nothing between its
        // braces. The threads, cases and offers lists are requested with offset 0 and size 10;
        // opportunities use size 5.
        return "fragment institute on Institute{" +
                (field_of_studies != null ? ("field_of_study {" + s + "}") : "") +
                "  tag_summary {" +
                "    ...tagSummary" +
                "  }" +
                "  academics {" +
                "    education_department_arts_and_social_science_research_base {" +
                "      ...link" +
                "    }" +
                "    education_department_key_lab {" +
                "      ...link" +
                "    }" +
                "    national_engineering_and_technical_research_center {" +
                "      ...link" +
                "    }" +
                "    national_engineering_labs {" +
                "      ...link"+
                "    }" +
                "    national_engineering_research_center {" +
                "      ...link"+
                "    }" +
                "    national_key_labs {" +
                "      ...link" +
                "    }" +
                "    national_labs {" +
                "      ...link" +
                "    }" +
                "    national_key_cultivated_disciplines" +
                "    national_key_disciplines" +
                "    national_special_disciplines" +
                "    provincial_key_disciplines" +
                "    teacher" +
                "  }" +
                "  campus {" +
                "    security {" +
                "      hospital_phone" +
                "      service_phone" +
                "    }" +
                "    map_url" +
                "  }" +
                "  career {" +
                "    five_year_salary" +
                "    positions" +
                "    job_location {" +
                "      city_1" +
                "      city_2" +
                "      city_3" +
                "    }" +
                "    best_job {" +
                "      job_1" +
                "      job_2" +
                "      job_3" +
                "    }" +
                "  }" +
                "  china {" +
                "    degree" +
                "    belong_to" +
                "    level" +
                "    type" +
                "  }" +
                "  cover_url" +
                "  id" +
                "  info {" +
                "    address" +
                "    alums" +
                "    campus_setting" +
                "    campus" +
                "    sports" +
                "    contacts" +
                "    dorms" +
                "    email" +
                "    phone" +
                "    gps {" +
                "      lat" +
                "      lon" +
                "    }" +
                "    history" +
                "    location" +
                "    total_crime" +
                "    total_students" +
                "    public_or_private" +
                "    facts" +
                "  }" +
                "  logo_url" +
                "  name" +
                "  slug" +
                "  country" +
                "  state" +
                "  city_data" +
                "  student {" +
                "    num_china_academy_of_science_fellow" +
                "    num_foreign" +
                "    num_grad" +
                "    num_international_undergraduate" +
                "    num_master_programs" +
                "    num_phd_programs" +
                "    num_undergrad" +
                "    num_phd_programs_sub" +
                "    num_master_programs_sub" +
                "    women_percentage" +
                "    out_of_state_percentage" +
                "    diversity {" +
                "       asian" +
                "       black" +
                "       hispanic" +
                "       white" +
                "    }" +
                "  }" +
                "  wikipedia {" +
                "    homepage_url" +
                "    localized_description {" +
                "      cn" +
                "      en" +
                "    }" +
                "    localized_name {" +
                "      cn" +
                "      en" +
                "    }" +
                "  }" +
                " threads(offset: 0, size: 10) {" +
                "    items {" +
                "       ...thread" +
                "    }" +
                "  }" +
                "  opportunities(offset: 0, size: 5) {" +
                "    items {" +
                "      ...program" +
                "    }" +
                "  }" +
                "  cases(offset: 0, size: 10) {" +
                "    items {" +
                "      ...kase" +
                "    }" +
                "  }" +
                "  offers(offset: 0, size: 10) {" +
                "    items {" +
                "      ...offer" +
                "    }" +
                "  }" +
                "  thread_tag {" +
                "    institute_resource {" +
                "      life_guide {" +
                "        basic {" +
                "          ...threadIDRef" +
                "        }" +
                "        fun {" +
                "          ...threadIDRef" +
                "        }" +
                "        service {" +
                "          ...threadIDRef" +
                "        }" +
                "        social {" +
                "          ...threadIDRef" +
                "        }" +
                "      }" +
                "      xueba_guide {" +
                "        course {" +
                "          ...threadIDRef" +
                "        }" +
                "        exam {" +
                "          ...threadIDRef" +
                "        }" +
                "        planning {" +
                "          ...threadIDRef" +
                "        }" +
                "        research {" +
                "          ...threadIDRef" +
                "        }" +
                "      }" +
                "      graduation_guide {" +
                "        abroad {" +
                "          ...threadIDRef" +
                "        }" +
                "        entrepreneurship {" +
                "          ...threadIDRef" +
                "        }" +
                "        graduate {" +
                "          ...threadIDRef" +
                "        }" +
                "        job {" +
                "          ...threadIDRef" +
                "        }" +
                "      }" +
                "      gaokao_info {" +
                "        constitution {" +
                "          ...threadIDRef" +
                "        }" +
                "      }" +
                "    }" +
                "  }" +
                "  gaokao {" +
                "    admission_office_address" +
                "    admission_office_phone" +
                "    admission_office_website" +
                "  }" +
                "  ranking {" +
                "    applysq" +
                "    arwu" +
                "    cn_caijinglei15" +
                "    cn_china15" +
                "    cn_ligonglei15" +
                "    cn_minzulei15" +
                "    cn_nonglinlei15" +
                "    cn_shifanlei15" +
                "    cn_tiyulei15" +
                "    cn_yishulei15" +
                "    cn_yiyaolei15" +
                "    cn_yuyanlei15" +
                "    cn_zhuanke16" +
                "    cn_zhengfalei15" +
                "    cn_zonghelei15" +
                "    fortune500" +
                "    qs" +
                "    times" +
                "    usnews" +
                "    usnews_global" +
                "    usnews_liberal_arts_college" +
                "    usnews_school_business" +
                "    usnews_school_engineering" +
                "    usnews_school_fine_arts" +
                "    usnews_school_law" +
                "    usnews_school_medical_primary_care" +
                "    usnews_school_medical_research" +
                "  }" +
                "  summary_items {" +
                "    content_html" +
                "    icon" +
                "    key" +
                "    title" +
                "  }" +
                "  graduations {" +
                "       ...graduation" +
                "  }" +
                "  undergrad_program{" +
                "    id" +
                "    distance" +
                "    info{" +
                "      selectivity" +
                "      acceptance_rate" +
                "      academic_calendar" +
                "      percent_admitted_who_enroll" +
                "      highschool_class {" +
                "        top_10p" +
                "        top_25p" +
                "        top_50p" +
                "      }" +
                "      sat {" +
                "        math" +
                "        verbal" +
                "        writing" +
                "      }" +
                "      act {" +
                "        composite" +
                "        composite_cn" +
                "        english" +
                "        english_cn" +
                "        math" +
                "        math_cn" +
                "        writing" +
                "        writing_cn" +
                "      }" +
                "      cost{" +
                "        in_state {" +
                "          books_and_supplies" +
                "          total_on_campus" +
                "          tuition_and_fees" +
                "        }" +
                "        out_of_state {" +
                "          books_and_supplies" +
                "          total_on_campus" +
                "          tuition_and_fees" +
                "        }" +
                "      }" +
                "    }" +
                "  }" +
                "}" +
                getThreadFragment() +
                CaseApi.getCasesFragment() +
                OffersApi.getOffersFragment() +
                getGraduations() +
                "fragment link on Link {" +
                "  name" +
                "  url" +
                "}" +
                "fragment threadIDRef on ThreadIDRef {" +
                "  id" +
                "}" +
                "fragment program on Program {" +
                "  id" +
                "  computed_modified" +
                "  basic {" +
                "    degree" +
                "    institute_key" +
                "    name" +
                "    institute {" +
                "      wikipedia {" +
                "        localized_name {" +
                "          cn" +
                "          en" +
                "        }" +
                "      }" +
                "      name" +
                "      slug" +
                "    }" +
                "  }" +
                "  opportunity {" +
                "    country" +
                "    address" +
                "    end_date" +
                "    institute_name" +
                "    kind" +
                "    labels" +
                "    start_date" +
                "    start_time" +
                "  }" +
                "  position {" +
                "    experience_level" +
                "    city" +
                "  }" +
                "  task {" +
                "    deadline {" +
                "      name" +
                "      date" +
                "    }" +
                "  }" +
                "  distance" +
                "}";
    }

    /**
     * Minimal institute fragment for getInstituteCountry that asks only for slug and country. It
     * shares the name institute with the other institute fragments, so it is sent alone.
     */
    private String getInstituteCountryFragment() {
        return "fragment institute on Institute{" +
                "  slug" +
                "  country" +
                "}";
    }

    /**
     * Company fragment for the list results of getCompanies: company details, the names and the
     * official website. It leaves out the id, info, industry, introduction and corporate_culture
     * fields that getCompanyFragment adds. Both fragments are named company and defined on
     * Institute, so a query carries only one of them.
     */
    private String getCompaniesFragment() {
        return "fragment company on Institute{" +
                "  company {" +
                "    financing_situation" +
                "    headquarters" +
                "    specialties" +
                "    num_employees" +
                "    num_employees_intro{" +
                "     en" +
                "     cn" +
                "    }" +
                "  }" +
                "  name" +
                "  slug" +
                "  native_name" +
                "  official_website" +
                "  wikipedia {" +
                "    localized_name {" +
                "      cn" +
                "      en" +
                "    }" +
                "  }" +
                "}";
    }

    /**
     * Company fragment for the single lookup in getCompany. Beyond what getCompaniesFragment asks
     * for, it adds industry, industries_data names, introduction, corporate_culture, one_sentence,
     * id and the info block with founding_year and contact fields.
     */
    private String getCompanyFragment() {
        return "fragment company on Institute{" +
                "  company {" +
                "    financing_situation" +
                "    headquarters" +
                "    specialties" +
                "    num_employees" +
                "    num_employees_intro{" +
                "     en" +
                "     cn" +
                "    }" +
                "    industry" +
                "    industries_data{" +
                "      name{" +
                "        cn" +
                "        en" +
                "      }" +
                "    }" +
                "    introduction" +
                "    corporate_culture" +
                "  }" +
                "  one_sentence" +
                "  id" +
                "  info {" +
                "    founding_year" +
                "    address" +
                "    email" +
                "    phone" +
                "  }" +
                "  name" +
                "  slug" +
                "  native_name" +
                "  official_website" +
                "  wikipedia {" +
                "    localized_name {" +
                "      cn" +
                "      en" +
                "    }" +
                "  }" +
                "}";
    }

    /**
     * Defines thread and threadContent, which getInstituteFragment needs because its threads list
     * spreads ...thread. Each thread asks for a single reply (replies size:1), whose author
     * spreads ...user. That fragment is not part of this text, so the caller has to append it.
     */
    private String getThreadFragment() {
        return "fragment thread on Thread {" +
                "  id" +
                "  title" +
                "  content {" +
                "    ...threadContent" +
                "  }" +
                "  replies (size:1) {" +
                "    liked" +
                "    id" +
                "    num_like" +
                "    author {" +
                "      ...user" +
                "    }" +
                "    content {" +
                "      ...threadContent" +
                "    }" +
                "  }" +
                "}" +
                "fragment threadContent on ThreadContent {" +
                "  excerpt" +
                "  body" +
                "}";
    }

    /**
     * Defines graduation together with the from and to fragments it spreads, for the graduations
     * list in getInstituteFragment. from selects field_of_studies entries. to selects companies,
     * industries, districts, institutes and countries, each with custom and ratio, plus key, slug,
     * number or data where listed.
     */
    private String getGraduations() {
        return "fragment graduation on InstituteGraduations{" +
                "        year" +
                "        settled{" +
                "          undergraduate {" +
                "            ratio" +
                "            from {" +
                "              ...from" +
                "            }" +
                "          }" +
                "          master {" +
                "            ratio" +
                "          }" +
                "          phd {" +
                "            ratio" +
                "          }" +
                "          postgraduate {" +
                "            ratio" +
                "          }" +
                "        }" +
                "        employment {" +
                "          undergraduate {" +
                "            ratio" +
                "               from {" +
                "                   ...from" +
                "               }" +
                "               to {" +
                "                   ...to" +
                "               }" +
                "          }" +
                "          all_degrees {" +
                "               from {" +
                "                   ...from" +
                "               }" +
                "               to {" +
                "                   ...to" +
                "               }" +
                "          }" +
                "        }" +
                "        domestic_postgraduate {" +
                "          undergraduate {" +
                "            ratio" +
                "            to {" +
                "               ...to" +
                "            }" +
                "          }" +
                "          all_degrees {" +
                "            to {" +
                "                ...to" +
                "            }" +
                "          }" +
                "        }" +
                "        domestic_postgraduate_recommended {" +
                "           undergraduate{" +
                "               ratio" +
                "               from {" +
                "                   ...from" +
                "               }" +
                "           }" +
                "        }" +
                "        study_abroad {" +
                "          undergraduate {" +
                "            ratio" +
                "            from {" +
                "               ...from" +
                "            }" +
                "            to {" +
                "               ...to" +
                "            }" +
                "          }" +
                "          master {" +
                "            ratio" +
                "          }" +
                "          all_degrees {" +
                "            ratio" +
                "            from {" +
                "               ...from" +
                "            }" +
                "            to {" +
                "               ...to" +
                "            }" +
                "          }" +
                "        }" +
                "        entrepreneurship {" +
                "           undergraduate {" +
                "               ratio" +
                "               from {" +
                "                   ...from" +
                "               }" +
                "               to {" +
                "                   ...to" +
                "               }" +
                "           }" +
                "           all_degrees {" +
                "               from {" +
                "                   ...from" +
                "               }" +
                "               to {" +
                "                   ...to" +
                "               }" +
                "           }" +
                "           master {" +
                "               ratio" +
                "           }" +
                "           phd {" +
                "               ratio" +
                "           }" +
                "       }" +
                "}" +
                "fragment from on InstituteGraduationByDegreeAllFrom {" +
                "  field_of_studies {" +
                "    data {" +
                "      name {" +
                "        cn" +
                "      }" +
                "    }" +
                "    key" +
                "    custom" +
                "    ratio" +
                "  }" +
                "}" +
                "fragment to on InstituteGraduationByDegreeAllTo {" +
                "  companies {" +
                "    custom" +
                "    ratio" +
                "    number" +
                "    slug" +
                "    data {" +
                "      wikipedia {" +
                "        localized_name {" +
                "          cn" +
                "        }" +
                "      }" +
                "    }" +
                "  }" +
                "  industries {" +
                "    custom" +
                "    key" +
                "    ratio" +
                "    data {" +
                "      name {" +
                "        cn" +
                "      }" +
                "    }" +
                "  }" +
                "  districts {" +
                "    custom" +
                "    ratio" +
                "  }" +
                "  institutes{" +
                "    custom" +
                "    ratio" +
                "    data {" +
                "      wikipedia{" +
                "        localized_name {" +
                "          cn" +
                "          en" +
                "        }" +
                "      }" +
                "      slug" +
                "      name" +
                "      logo_url" +
                "      country" +
                "      state" +
                "    }" +
                "    slug" +
                "  }" +
                "  countries {" +
                "    custom" +
                "    key" +
                "    ratio" +
                "  }" +
                "}";
    }

    /**
     * Small institute fragment for getMyInstitute: gps coordinates, name, slug and localized
     * names. It is public, unlike most fragment builders here, and shares the name institute with
     * the other institute fragments.
     */
    public String getMyInstitutesFragment() {
        return "fragment institute on Institute {" +
                "  info {" +
                "    gps {" +
                "      lat" +
                "      lon" +
                "    }" +
                "  }" +
                "  name" +
                "  slug" +
                "  wikipedia {" +
                "    localized_name {" +
                "      cn" +
                "      en" +
                "    }" +
                "  }" +
                "}";
    }

    /**
     * Fetches one institute by slug or by id through GraphQL with the full getInstituteFragment.
     * getInstituteType must not be null, because Java throws NullPointerException on a switch over
     * a null enum, before any request is made. field_of_studies may be null, which leaves out the
     * per-field ranking block. The observable emits null when the chosen root field comes back
     * empty, and otherwise an InstituteExtra that carries the answer's errors list.
     */
    public Observable<InstituteExtra> getInstitute(final String idOrSlug, final GetInstituteType getInstituteType, Collection<FieldOfStudyExtra> field_of_studies) {

        // body is the envelope that postObservableFromGo receives as text. path names the GraphQL
        // endpoint, query holds the GraphQL document, and variables holds the variable values as a
        // JSON string rather than as a nested object.
        JSONObject body = new JSONObject();
        try {
            body.put("path", "/graphql");
            // Both branches build the same fragments and differ only in the root field and
            // variable name: getBySlug with $slug, or get with $id.
            switch (getInstituteType) {
                case SLUG:
                    body.put("query", "query getInstituteBySlug($slug:String!){institute{getBySlug(slug:$slug){...institute}}}" + getInstituteFragment(field_of_studies) + ThreadApi.getUserFragment() + TagApi.getTagFragment());
                    // JSONObject.quote wraps the value in double quotes and escapes quotes and
                    // backslashes. A slug such as ab"c therefore still gives valid JSON: {"slug":
                    // "ab\"c"}.
                    body.put("variables", "{\"slug\": " + JSONObject.quote(idOrSlug) + "}");
                    break;
                case ID:
                    body.put("query", "query getInstituteById($id:String!){institute{get(id:$id){...institute}}}" + getInstituteFragment(field_of_studies) + ThreadApi.getUserFragment() + TagApi.getTagFragment());
                    body.put("variables", "{\"id\": " + JSONObject.quote(idOrSlug) + "}");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The 0 fills the same parameter that the list methods fill from their page argument.
        // observeOn(Schedulers.io()) moves the map below, and everything subscribed after it, onto
        // RxJava's io thread pool, so callers that update views need their own switch back to the
        // main thread.
        return PlainApi.getInstance().postObservableFromGo(body.toString(), GetInstituteGraphQLJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetInstituteGraphQLJson, InstituteExtra>() {
                    @Override
                    public InstituteExtra call(GetInstituteGraphQLJson getInstituteJson) {
                        // The same getInstituteType that picked the query picks the response field
                        // here. get and getBySlug land in separate fields of GetInstitute, so
                        // reading the other one would give null.
                        Institute institute = null;
                        switch (getInstituteType) {
                            case SLUG:
                                institute = getInstituteJson.data.institute.getBySlug;
                                break;
                            case ID:
                                institute = getInstituteJson.data.institute.get;
                                break;
                        }
                        // The institute is wrapped together with the answer's errors list, so
                        // GraphQL errors travel alongside partial data. A missing institute
                        // becomes a null item rather than an error signal.
                        return (institute != null ? new InstituteExtra(institute, getInstituteJson.errors) : null);
                    }
                });
    }

    /**
     * Same lookup as getInstitute but with getInstituteCountryFragment, so the returned
     * InstituteExtra is filled only with slug and country. The mapping mirrors getInstitute's and
     * chooses getBySlug or get by getInstituteType.
     */
    public Observable<InstituteExtra> getInstituteCountry(final String idOrSlug, final GetInstituteType getInstituteType) {

        JSONObject body = new JSONObject();
        try {
            body.put("path", "/graphql");
            switch (getInstituteType) {
                case SLUG:
                    body.put("query", "query getInstituteBySlug($slug:String!){institute{getBySlug(slug:$slug){...institute}}}" + getInstituteCountryFragment());
                    body.put("variables", "{\"slug\": " + JSONObject.quote(idOrSlug) + "}");
                    break;
                case ID:
                    body.put("query", "query getInstituteById($id:String!){institute{get(id:$id){...institute}}}" + getInstituteCountryFragment());
                    body.put("variables", "{\"id\": " + JSONObject.quote(idOrSlug) + "}");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(body.toString(), GetInstituteGraphQLJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetInstituteGraphQLJson, InstituteExtra>() {
                    @Override
                    public InstituteExtra call(GetInstituteGraphQLJson getInstituteJson) {
                        Institute institute = null;
                        switch (getInstituteType) {
                            case SLUG:
                                institute = getInstituteJson.data.institute.getBySlug;
                                break;
                            case ID:
                                institute = getInstituteJson.data.institute.get;
                                break;
                        }
                        return (institute != null ? new InstituteExtra(institute, getInstituteJson.errors) : null);
                    }
                });
    }

    /**
     * Searches institutes with filters taken from param and maps every item to InstituteExtra. It
     * is static, unlike getInstitutesByRanking and getCompanies, which build the same query shape.
     * An answer lacking data, institute, search or items yields an empty collection rather than
     * null, so callers can iterate without checks.
     */
    public static Observable<Collection<InstituteExtra>> getInstitutes(InstituteParams param, int page) {

        JSONObject body = new JSONObject();
        try {
            body.put("path", "/graphql");
            // InstituteParams supplies three pieces. getQueryString gives the variable
            // declarations inside query searchInstitute (...), getSearchString gives the arguments
            // of search(...), and getInstitutesFragment(param.field_of_study) adds a per-field
            // ranking block when field_of_study is set. GraphQL requires every variable used in
            // the arguments to be declared, so the first two strings have to agree with each other
            // and with getVariables.
            body.put("query", "query searchInstitute (" + param.getQueryString() + ") {institute {search(" + param.getSearchString() + ") {items {...institute}}}}" + getInstitutesFragment(param.field_of_study));
            // getVariables has to return the inside of a JSON object, in the form "a": 1, "b":
            // "c", because the surrounding braces are added here.
            body.put("variables", "{" + param.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // page goes to postObservableFromGo and is not part of the query text.
        return PlainApi.getInstance().postObservableFromGo(body.toString(), GetInstituteGraphQLJson.class, page)
                .observeOn(Schedulers.io())
                .map(new Func1<GetInstituteGraphQLJson, Collection<InstituteExtra>>() {
                    @Override
                    public Collection<InstituteExtra> call(GetInstituteGraphQLJson searchInstitutesJson) {
                        Collection<InstituteExtra> items = new ArrayList<>();
                        // Each link of the chain is checked, since a GraphQL answer that carries
                        // errors may lack data or any level below it. One InstituteExtra is made
                        // per item, and every one shares the same errors list.
                        if (searchInstitutesJson != null && searchInstitutesJson.data != null && searchInstitutesJson.data.institute != null && searchInstitutesJson.data.institute.search != null && searchInstitutesJson.data.institute.search.items != null) {
                            for (Institute institute : searchInstitutesJson.data.institute.search.items) {
                                items.add(new InstituteExtra(institute, searchInstitutesJson.errors));
                            }
                        }
                        return items;
                    }
                });
    }

    /**
     * Search for ranking lists, with the same query shape and result handling as getInstitutes.
     * The fragment comes from getInstitutesFragmentByRanking(param.sort_by), which drops gps and
     * the ranking block in favour of admission, career, academics, graduation and stat figures. It
     * also adds a stat_ranking field when sort_by has text.
     */
    public Observable<Collection<InstituteExtra>> getInstitutesByRanking(InstituteParams param, int page) {

        JSONObject body = new JSONObject();
        try {
            body.put("path", "/graphql");
            // The assembly matches getInstitutes except for the fragment, which depends on
            // param.sort_by instead of param.field_of_study.
            body.put("query", "query searchInstitute (" + param.getQueryString() + ") {institute {search(" + param.getSearchString() + ") {items {...institute}}}}" + getInstitutesFragmentByRanking(param.sort_by));
            body.put("variables", "{" + param.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(body.toString(), GetInstituteGraphQLJson.class, page)
                .observeOn(Schedulers.io())
                .map(new Func1<GetInstituteGraphQLJson, Collection<InstituteExtra>>() {
                    @Override
                    public Collection<InstituteExtra> call(GetInstituteGraphQLJson searchInstitutesJson) {
                        Collection<InstituteExtra> items = new ArrayList<>();
                        if (searchInstitutesJson != null && searchInstitutesJson.data != null && searchInstitutesJson.data.institute != null && searchInstitutesJson.data.institute.search != null && searchInstitutesJson.data.institute.search.items != null) {
                            for (Institute institute : searchInstitutesJson.data.institute.search.items) {
                                items.add(new InstituteExtra(institute, searchInstitutesJson.errors));
                            }
                        }
                        return items;
                    }
                });
    }

    /**
     * Reads the institute returned by the get_my root field, which takes no arguments, so body
     * gets no variables key. The map emits null when data, institute or get_my is missing.
     */
    public Observable<InstituteExtra> getMyInstitute() {
        JSONObject body = new JSONObject();
        try {
            body.put("path", "/graphql");
            // The root selection institute{get_my{...institute}} spreads the fragment from
            // getMyInstitutesFragment, the only fragment this query carries.
            body.put("query", "query getMyInstitute{institute{get_my{...institute}}}" + getMyInstitutesFragment());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(body.toString(), GetInstituteGraphQLJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetInstituteGraphQLJson, InstituteExtra>() {
                    @Override
                    public InstituteExtra call(GetInstituteGraphQLJson getInstituteJson) {
                        return (getInstituteJson.data != null && getInstituteJson.data.institute != null && getInstituteJson.data.institute.get_my != null ? new InstituteExtra(getInstituteJson.data.institute.get_my, getInstituteJson.errors) : null);
                    }
                });
    }

    /**
     * Sets the institute through the REST endpoint /opportunity/institute/set/ rather than
     * GraphQL, and parses the answer into Api.EmptyData. slug is always put, even when null.
     * device_identifier is added only when given, so without one the request has no such key at
     * all rather than an empty value.
     */
    public Observable<Api.EmptyData> setMyInstitute(String slug, String deviceIdentifier) {
        Map<String, String> params = new HashMap<>();
        params.put("slug", slug);
        if (deviceIdentifier != null) {
            params.put("device_identifier", deviceIdentifier);
        }

        return PlainApi.getInstance().postObservable("/opportunity/institute/set/", params, Api.EmptyData.class);
    }

    /**
     * Lists the industries of one category through the search_industries root field and maps each
     * to IndustryExtra. Missing links in the answer chain give an empty collection. page is handed
     * only to postObservableFromGo.
     */
    public Observable<Collection<IndustryExtra>> getIndustries(String category, int page) {

        JSONObject body = new JSONObject();
        try {
            body.put("path", "/graphql");
            body.put("query", "query searchIndustries ($category:String!) {institute{search_industries(category:$category){items{...industry}}}}" + getIndustryFragment());
            // category is quoted as in getInstitute, so quotes or backslashes in it are escaped
            // instead of ending the JSON string.
            body.put("variables", "{\"category\":" + JSONObject.quote(category) + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(body.toString(), GetInstituteGraphQLJson.class, page)
                .observeOn(Schedulers.io())
                .map(new Func1<GetInstituteGraphQLJson, Collection<IndustryExtra>>() {
                    @Override
                    public Collection<IndustryExtra> call(GetInstituteGraphQLJson searchIndustriesJson) {
                        Collection<IndustryExtra> items = new ArrayList<>();
                        if (searchIndustriesJson != null && searchIndustriesJson.data != null && searchIndustriesJson.data.institute != null && searchIndustriesJson.data.institute.search_industries != null && searchIndustriesJson.data.institute.search_industries.items != null) {
                            for (Industry industry : searchIndustriesJson.data.institute.search_industries.items) {
                                items.add(new IndustryExtra(industry, searchIndustriesJson.errors));
                            }
                        }
                        return items;
                    }
                });
    }

    /**
     * Institute fragment for search lists used by getInstitutes: id, gps, logo, names, location
     * fields and the overall ranking block. When field_of_study is non-null, its text becomes a
     * field name inside field_of_study, as in getInstituteFragment. For "x" the fragment gains
     * field_of_study{    x{      ranking{ applysq cn global }}}.
     */
    public static String getInstitutesFragment(String field_of_study) {
        return "fragment institute on Institute {" +
                "  id" +
                "  info {" +
                "    gps {" +
                "      lat" +
                "      lon" +
                "    }" +
                "  }" +
                "  logo_url" +
                "  name" +
                "  slug" +
                "  country" +
                "  state" +
                "  city_data" +
                "  wikipedia {" +
                "    localized_name {" +
                "      cn" +
                "      en" +
                "    }" +
                "  }" +
                (field_of_study != null ?
                        ("  field_of_study{" +
                                "    " + field_of_study + "{" +
                                "      ranking{" +
                                "        applysq" +
                                "        cn" +
                                "        global" +
                                "      }" +
                                "    }" +
                                "  }"
                        )
                        : ""
                ) +
                "  ranking {" +
                "    applysq" +
                "    arwu" +
                "    cn_caijinglei15" +
                "    cn_china15" +
                "    cn_ligonglei15" +
                "    cn_minzulei15" +
                "    cn_nonglinlei15" +
                "    cn_shifanlei15" +
                "    cn_tiyulei15" +
                "    cn_yishulei15" +
                "    cn_yiyaolei15" +
                "    cn_yuyanlei15" +
                "    cn_zhengfalei15" +
                "    cn_zhuanke16" +
                "    cn_zonghelei15" +
                "    fortune500" +
                "    qs" +
                "    times" +
                "    usnews" +
                "    usnews_global" +
                "    usnews_liberal_arts_college" +
                "    usnews_school_business" +
                "    usnews_school_engineering" +
                "    usnews_school_fine_arts" +
                "    usnews_school_law" +
                "    usnews_school_medical_primary_care" +
                "    usnews_school_medical_research" +
                "  }" +
                "}";
    }

    public static String getInstitutesFragmentByRanking(String sort_by) {
        // Fragment for ranking lists. TextUtils.isEmpty is true for both null and "", so
        // stat_ranking is requested only when sort_by has text; for sort_by "abc" the fragment
        // contains stat_ranking(sort_by:"abc"). That piece has no leading spaces, but the "}"
        // before it and the spaces after it keep its tokens apart.
        return "fragment institute on Institute {" +
                "  id" +
                "  logo_url" +
                "  name" +
                "  slug" +
                "  state" +
                "  city_data" +
                "  country" +
                "  wikipedia {" +
                "    localized_name {" +
                "      cn" +
                "      en" +
                "    }" +
                "  }" +
                (TextUtils.isEmpty(sort_by) ? "" : "stat_ranking(sort_by:\"" + sort_by + "\")") +
                "  undergraduate{" +
                "    admission{" +
                "      early_admission{" +
                "        early_action_admission_percentage" +
                "      }" +
                "      statistics{" +
                "        num_enrolled" +
                "        num_total_applied" +
                "        gpa{" +
                "          average_gpa" +
                "        }" +
                "      }" +
                "      num_students_waiting_list_proportion" +
                "    }" +
                "  }" +
                "  undergrad_program{" +
                "    info{" +
                "      sat{" +
                "        total_of_min" +
                "      }" +
                "      percent_admitted_who_enroll" +
                "      highschool_class{" +
                "        top_10p" +
                "      }" +
                "    }" +
                "    requirement{" +
                "      english{" +
                "        ielts{" +
                "          total{" +
                "            min" +
                "          }" +
                "        }" +
                "        ibt{" +
                "          total{" +
                "            min" +
                "          }" +
                "        }" +
                "      }" +
                "    }" +
                "  }" +
                "  campus{" +
                "    club{" +
                "      num_registered" +
                "    }" +
                "  }" +
                "  career {" +
                "    five_year_salary" +
                "  }" +
                "  academics {" +
                "    national_key_disciplines" +
                "    national_key_cultivated_disciplines" +
                "    num_full_time_faculty" +
                "    num_part_time_faculty" +
                "  }" +
                "  student {" +
                "    num_master_programs" +
                "    num_phd_programs" +
                "    women_percentage" +
                "    num_undergrad" +
                "    num_china_academy_of_science_fellow" +
                "  }" +
                "  graduations {" +
                "    year" +
                "    employment {" +
                "      undergraduate {" +
                "         ratio" +
                "      }" +
                "    }" +
                "    domestic_postgraduate {" +
                "      undergraduate {" +
                "         ratio" +
                "      }" +
                "    }" +
                "  }" +
                "  stat {" +
                "    institute_academic_lab_ratio" +
                "    institute_entrepreneurship_ratio" +
                "    institute_study_abroad_ratio" +
                "    opportunity_job_fair_count" +
                "    opportunity_lecture_forum_industry_count" +
                "    opportunity_lecture_forum_research_count" +
                "    position_intern_count" +
                "    position_not_intern_count" +
                "  }" +
                "}";
    }

    /**
     * Gson target for every GraphQL answer in this class. data.institute holds one field per root
     * field that the queries here select. An answer fills only the field its query asked for and
     * leaves the rest null. errors is passed into each InstituteExtra and IndustryExtra built from
     * the answer.
     */
    public class GetInstituteGraphQLJson {

        /**
         * Holds the items list of search_industries, matching the query's items{...industry}
         * selection.
         */
        class SearchIndustry {
            @SerializedName("items")
            public List<Industry> items;
        }

        class SearchInstitute {
            @SerializedName("items")
            public List<Institute> items;
        }

        class GetInstitute {
            @SerializedName("get")
            public Institute get;
            @SerializedName("search")
            public SearchInstitute search;
            @SerializedName("getBySlug")
            public Institute getBySlug;
            @SerializedName("search_industries")
            public SearchIndustry search_industries;
            @SerializedName("search_rankings")
            public Rankings search_rankings;
            @SerializedName("get_my")
            public Institute get_my;
        }

        class Data {
            @SerializedName("institute")
            public GetInstitute institute;
        }

        /**
         * Null when the answer carries no data; the list mappers and getMyInstitute test for that
         * before reading further.
         */
        @SerializedName("data")
        public Data data;

        /**
         * The GraphQL errors reported with the answer, attached unchanged to every wrapped result.
         */
        @SerializedName("errors")
        public List<GraphQLError> errors;

    }

    /**
     * Gson model of the institute object from the REST path /institute/, which getInstituteJson
     * passes to models.Institute.createTransient. Its ranking data comes as maps keyed by the
     * names the server sends, not as fixed fields.
     */
    public static class InstituteJson {
        public class Info {
            @SerializedName("gps")
            public GPS gps;
        }

        public class GPS {
            /**
             * lat and lon are kept as strings, so any number parsing is left to the code that
             * reads them.
             */
            @SerializedName("lat")
            public String lat;
            @SerializedName("lon")
            public String lon;
        }

        /**
         * Entry type of rankingInfo here and of ChinaInstituteJson.rankingLinks. number is a
         * primitive int, so an answer without it reads as 0 after Gson parsing.
         */
        public static class RankingItem {
            @SerializedName("number")
            public int number;
            @SerializedName("prev_doc_id")
            public String prevDocId;
            @SerializedName("next_doc_id")
            public String nextDocId;
        }

        /**
         * Per-field ranking whose map takes whatever keys the server sends under ranking.
         */
        public static class FieldOfStudyRankingItem {
            @SerializedName("ranking")
            public HashMap<String, String> ranking;
        }

        public static class SummaryItem {
            @SerializedName("title")
            public String title;
            @SerializedName("content")
            public String content;
            @SerializedName("icon")
            public String icon;
        }

        /**
         * Wikipedia block of the /institute/ answer. name and description are maps keyed by
         * whatever keys the server sends. The GraphQL queries instead ask for localized_name and
         * localized_description with cn and en.
         */
        public class Wikipedia {
            @SerializedName("name")
            public HashMap<String, String> name;
            @SerializedName("url")
            public String url;
            @SerializedName("description")
            public HashMap<String, String> description;
            @SerializedName("slug")
            public String slug;
        }

        @SerializedName("url")
        public String url;
        @SerializedName("slug")
        public String slug;
        @SerializedName("id")
        public String id;
        @SerializedName("info")
        public Info info;
        @SerializedName("wikipedia")
        public Wikipedia wikipedia;
        @SerializedName("name")
        public String name;
        @SerializedName("country")
        public String country;
        @SerializedName("state")
        public String state;
        @SerializedName("country_display")
        public String country_display;
        @SerializedName("cover_url")
        public String coverUrl;
        @SerializedName("logo_url")
        public String logoUrl;
        /**
         * ranking maps a ranking name to its value as text, while rankingInfo maps a name to a
         * RankingItem with number, prev_doc_id and next_doc_id.
         */
        @SerializedName("ranking")
        public HashMap<String, String> ranking;
        @SerializedName("ranking_info")
        public HashMap<String, RankingItem> rankingInfo;
        @SerializedName("field_of_study_ranking")
        public HashMap<String, FieldOfStudyRankingItem> fieldOfStudyRanking;
        @SerializedName("summary_items")
        public List<SummaryItem> summaryItems;
    }

    /** The answer of the REST path "/institute/". */
    public static class GetInstituteJson {
        @SerializedName("institute")
        public InstituteJson institute;
    }

    /** The answer of the REST path "/institute/china/". */
    public static class GetChinaInstituteJson {
        @SerializedName("institute")
        public ChinaInstituteJson institute;
    }

    /** A lab, research base or the like of a Chinese institute. */
    public static class Base {
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
    }

    /**
     * Gson model of the institute from the REST path /institute/china/, with a nested type for
     * each block. Its block names (gaokao, china, student, career, academics, campus, thread_tag)
     * match selections in getInstituteFragment, though this model is filled from the REST answer.
     */
    public static class ChinaInstituteJson {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("slug")
        public String slug;
        @SerializedName("country")
        public String country;
        @SerializedName("cover_url")
        public String cover_url;
        @SerializedName("logo_url")
        public String logo_url;
        /**
         * Reuses InstituteJson.RankingItem for each entry, keyed by the names the server sends.
         */
        @SerializedName("ranking_links")
        public HashMap<String, InstituteJson.RankingItem> rankingLinks;
        @SerializedName("wikipedia")
        public Wikipedia wikipedia;
        @SerializedName("info")
        public Info info;
        @SerializedName("gaokao")
        public GaoKao gaokao;
        @SerializedName("china")
        public China china;
        @SerializedName("student")
        public Student student;
        @SerializedName("career")
        public Career career;
        @SerializedName("academics")
        public Academics academics;
        @SerializedName("campus")
        public Campus campus;
        @SerializedName("thread_tag")
        public ThreadTag thread_tag;

        /**
         * Distinct from InstituteJson.Wikipedia: here the keys are localized_name,
         * localized_description and homepage_url.
         */
        public static class Wikipedia {
            @SerializedName("localized_name")
            public HashMap<String, String> localized_name;
            @SerializedName("localized_description")
            public HashMap<String, String> localized_description;
            @SerializedName("homepage_url")
            public String homepage_url;
        }

        public static class Info {
            @SerializedName("address")
            public String address;
            @SerializedName("alums")
            public String alums;
            @SerializedName("email")
            public String email;
            @SerializedName("history")
            public String history;
            @SerializedName("gps")
            public GPS gps;
        }

        public static class GPS {
            @SerializedName("lat")
            public String lat;
            @SerializedName("lon")
            public String lon;
        }

        public static class GaoKao {
            @SerializedName("admission_office_address")
            public String admission_office_address;
            @SerializedName("admission_office_phone")
            public String admission_office_phone;
            @SerializedName("admission_office_website")
            public String admission_office_website;
        }

        public static class China {
            @SerializedName("belong_to")
            public String belong_to;
            @SerializedName("degree")
            public String degree;
            @SerializedName("level")
            public String level;
            @SerializedName("type")
            public String type;
        }

        /**
         * The counts are boxed Integer and women_percentage is a Float, so a field absent from the
         * answer stays null instead of becoming 0 as RankingItem.number does.
         */
        public static class Student {
            @SerializedName("num_undergrad")
            public Integer num_undergrad;
            @SerializedName("num_grad")
            public Integer num_grad;
            @SerializedName("num_foreign")
            public Integer num_foreign;
            @SerializedName("num_master_programs")
            public Integer num_master_programs;
            @SerializedName("num_phd_programs")
            public Integer num_phd_programs;
            @SerializedName("num_china_academy_of_science_fellow")
            public Integer num_china_academy_of_science_fellow;
            @SerializedName("women_percentage")
            public Float women_percentage;
        }

        public static class Career {
            @SerializedName("five_year_salary")
            public Integer five_year_salary;
            @SerializedName("positions")
            public String positions;
            @SerializedName("best_job")
            public BestJob bestJob;
            @SerializedName("job_location")
            public JobLocation jobLocation;
        }

        public static class BestJob {
            @SerializedName("job_1")
            public String job_1;
            @SerializedName("job_2")
            public String job_2;
            @SerializedName("job_3")
            public String job_3;
        }

        public static class JobLocation {
            @SerializedName("city_1")
            public String city_1;
            @SerializedName("city_2")
            public String city_2;
            @SerializedName("city_3")
            public String city_3;
        }

        /**
         * The discipline lists are plain strings, while the lab, centre and research base lists
         * use Base entries, each with a name and a url.
         */
        public static class Academics {
            @SerializedName("teacher")
            public String teacher;
            @SerializedName("national_key_disciplines")
            public List<String> national_key_disciplines;
            @SerializedName("national_key_cultivated_disciplines")
            public List<String> national_key_cultivated_disciplines;
            @SerializedName("national_special_disciplines")
            public List<String> national_special_disciplines;
            @SerializedName("provincial_key_disciplines")
            public List<String> provincial_key_disciplines;
            @SerializedName("national_labs")
            public List<Base> national_labs;
            @SerializedName("national_key_labs")
            public List<Base> national_key_labs;
            @SerializedName("national_engineering_labs")
            public List<Base> national_engineering_labs;
            @SerializedName("national_engineering_research_center")
            public List<Base> national_engineering_research_center;
            @SerializedName("national_engineering_and_technical_research_center")
            public List<Base> national_engineering_and_technical_research_center;
            @SerializedName("education_department_key_lab")
            public List<Base> education_department_key_lab;
            @SerializedName("education_department_arts_and_social_science_research_base")
            public List<Base> education_department_arts_and_social_science_research_base;
        }

        public static class Campus {
            @SerializedName("map_url")
            public String map_url;
            @SerializedName("security")
            public Security security;
            /**
             * discussion items use QATagApi.Threads, and opportunity items use the Opportunity
             * model declared below in this class.
             */
            @SerializedName("discussion")
            public List<QATagApi.Threads> discussion;
            @SerializedName("opportunity")
            public List<Opportunity> opportunity;
        }

        public static class Security {
            @SerializedName("hospital_phone")
            public String hospital_phone;
            @SerializedName("service_phone")
            public String service_phone;
        }

        /**
         * Wraps the QATagApi.QAJson.Tag.Resource type for the institute_resource block.
         */
        public static class ThreadTag {
            @SerializedName("institute_resource")
            public QATagApi.QAJson.Tag.Resource institute_resource;
        }
    }

    /** An opportunity (program, job, event) listed on a Chinese institute. */
    public static class Opportunity {
        @SerializedName("id")
        public String id;
        @SerializedName("edition")
        public Edition edition;
        @SerializedName("basic")
        public Basic basic;
        @SerializedName("opportunity")
        public Detail opportunity;

        public static class Edition {
            @SerializedName("modified")
            public String modified;
        }

        public static class Basic {
            @SerializedName("name")
            public String name;
            @SerializedName("degree")
            public String degree;
            @SerializedName("term")
            public String term;
            @SerializedName("year")
            public Integer year;
            /**
             * The nested institute reuses ChinaInstituteJson, so the opportunity model and the
             * China institute model refer to each other.
             */
            @SerializedName("institute")
            public ChinaInstituteJson institute;
        }

        public static class Detail {
            @SerializedName("address")
            public String address;
            /**
             * country and kind arrive as lists, while address and the date and time fields are
             * single strings kept as sent.
             */
            @SerializedName("country")
            public List<String> country;
            @SerializedName("institute_name")
            public String institute_name;
            @SerializedName("kind")
            public List<String> kind;
            @SerializedName("labels")
            public List<String> labels;
            @SerializedName("start_date")
            public String start_date;
            @SerializedName("start_time")
            public String start_time;
            @SerializedName("end_date")
            public String end_date;
            @SerializedName("who_can_apply")
            public String who_can_apply;
        }
    }

    /**
     * Builds the query map for the REST lookups and leaves out whichever of id and slug is null.
     * For id null and slug "abc" it returns {slug=abc}. With both set both keys go out, and with
     * both null the map is empty.
     */
    private static Map<String, String> idOrSlug(String id, String slug) {
        Map<String, String> params = new HashMap<>();
        if (id != null) {
            params.put("id", id);
        }
        if (slug != null) {
            params.put("slug", slug);
        }
        return params;
    }

    /** An institute through the REST path "/institute/", by id or slug. */
    public static Observable<com.dorratec.android.dorratec.models.Institute> getInstituteJson(String id, String slug) {
        // The 0 and true are passed through to getJsonObservable unchanged. Unlike the GraphQL
        // methods there is no observeOn here, so the map runs on whatever thread getJsonObservable
        // emits on.
        return PlainApi.getInstance().getJsonObservable("/institute/", idOrSlug(id, slug), GetInstituteJson.class,
                0, true)
                .map(new Func1<GetInstituteJson, com.dorratec.android.dorratec.models.Institute>() {
                    @Override
                    public com.dorratec.android.dorratec.models.Institute call(GetInstituteJson json) {
                        // A null answer or a missing institute object gives a null item. Otherwise
                        // createTransient turns the REST model into the app's models.Institute.
                        return json == null || json.institute == null ? null
                                : com.dorratec.android.dorratec.models.Institute.createTransient(json.institute);
                    }
                });
    }

    /**
     * This overload differs from getInstitute(String, GetInstituteType) only in its second
     * parameter type, so two String arguments select this REST lookup. A call with a literal null
     * second argument matches both overloads and does not compile without a cast.
     */
    public static Observable<com.dorratec.android.dorratec.models.Institute> getInstitute(String id, String slug) {
        return getInstituteJson(id, slug);
    }

    /**
     * Static shortcut that creates a new InstituteApi and passes null field_of_studies, so the
     * per-field ranking block is left out of the query.
     */
    public static Observable<InstituteExtra> getInstitute(String idOrSlug, GetInstituteType getInstituteType) {
        return new InstituteApi().getInstitute(idOrSlug, getInstituteType, null);
    }

    /**
     * Returns the parsed /institute/china/ answer without mapping; the caller reads institute from
     * it and has to handle a null institute itself.
     */
    public static Observable<GetChinaInstituteJson> getChinaInstituteJson(String id, String slug) {
        return PlainApi.getInstance().getJsonObservable("/institute/china/", idOrSlug(id, slug),
                GetChinaInstituteJson.class, 0, true);
    }

    /**
     * Company search with the same searchInstitute query shape as getInstitutes, but its items
     * spread ...company from getCompaniesFragment. Results are still Institute objects wrapped as
     * InstituteExtra, and missing links in the answer give an empty collection.
     */
    public Observable<Collection<InstituteExtra>> getCompanies(InstituteParams param, int page) {
        JSONObject body = new JSONObject();
        try {
            body.put("path", "/graphql");
            // The root selection and the variables come from param exactly as in getInstitutes;
            // only the spread fragment differs.
            body.put("query", "query searchInstitute (" + param.getQueryString() + ") {institute {search(" + param.getSearchString() + ") {items {...company}}}}" + getCompaniesFragment());
            body.put("variables", "{" + param.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(body.toString(), GetInstituteGraphQLJson.class, page)
                .observeOn(Schedulers.io())
                .map(new Func1<GetInstituteGraphQLJson, Collection<InstituteExtra>>() {
                    @Override
                    public Collection<InstituteExtra> call(GetInstituteGraphQLJson searchInstitutesJson) {
                        Collection<InstituteExtra> items = new ArrayList<>();
                        if (searchInstitutesJson != null && searchInstitutesJson.data != null && searchInstitutesJson.data.institute != null && searchInstitutesJson.data.institute.search != null && searchInstitutesJson.data.institute.search.items != null) {
                            for (Institute company : searchInstitutesJson.data.institute.search.items) {
                                items.add(new InstituteExtra(company, searchInstitutesJson.errors));
                            }
                        }
                        return items;
                    }
                });
    }

    /**
     * Fetches one company by slug through getBySlug with getCompanyFragment, and emits null when
     * getBySlug comes back empty.
     */
    public Observable<InstituteExtra> getCompany(String slug) {

        JSONObject body = new JSONObject();
        try {
            body.put("path", "/graphql");
            body.put("query", "query getInstituteBySlug($slug:String!){institute{getBySlug(slug:$slug){...company}}}" + getCompanyFragment());
            body.put("variables", "{\"slug\": " + JSONObject.quote(slug) + "}");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(body.toString(), GetInstituteGraphQLJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetInstituteGraphQLJson, InstituteExtra>() {
                    @Override
                    public InstituteExtra call(GetInstituteGraphQLJson getInstituteJson) {
                        // getBySlug is read directly, since this query has no id variant to choose
                        // between.
                        Institute company = getInstituteJson.data.institute.getBySlug;
                        return (company != null ? new InstituteExtra(company, getInstituteJson.errors) : null);
                    }
                });
    }
}
