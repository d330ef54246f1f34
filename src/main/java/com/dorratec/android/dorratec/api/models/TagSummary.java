/*
 * Describes, for Gson, the JSON of one tag's summary. The top-level fields give counts, follow
 * state, a logo, a localized name and an intro thread. The three optional sections fieldOfStudy,
 * gaokao and institute each hold a resource object whose four slots are ResourceGroup subclasses,
 * and each group links to threads through Thread.IDRef values. Related adds the people tied to the
 * tag. Every field is boxed or a reference, so a key missing from the JSON leaves it null and
 * readers must check before unboxing.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Thread here resolves to the model class of this package, not java.lang.Thread, because a type in
 * the same package shadows the implicit java.lang import; moving or renaming either class changes
 * what every Thread.IDRef below refers to.
 */
public class TagSummary {
    /**
     * Base of every group below: it carries the group's own localized title under "name", and Gson
     * fills this inherited field in the subclasses too. A subclass must not declare another field
     * serialized as "name", since Gson rejects a class hierarchy with two fields of the same JSON
     * name.
     */
    public static class ResourceGroup {
        @SerializedName("name")
        public LocalizedString name;
    }

    /**
     * The four FieldOfStudyResource* groups fill the slots of FieldOfStudyResource; each field
     * links to one thread by its id, icon and localized name.
     */
    public static class FieldOfStudyResourceGaokao extends ResourceGroup {
        @SerializedName("major_rank")
        public Thread.IDRef majorRank;
        @SerializedName("baokao")
        public Thread.IDRef baokao;
        @SerializedName("career_preview")
        public Thread.IDRef careerPreview;
    }

    public static class FieldOfStudyResourceNewbieGuide extends ResourceGroup {
        @SerializedName("major_intro")
        public Thread.IDRef majorIntro;
        @SerializedName("match_or_not")
        public Thread.IDRef matchOrNot;
        @SerializedName("interesting_news")
        public Thread.IDRef interestingNews;
        @SerializedName("misunderstand")
        public Thread.IDRef misunderstand;
    }

    /**
     * This class and InstituteResourceXuebaGuide both have a "research" field; they are separate
     * types, so the two never clash.
     */
    public static class FieldOfStudyResourceExpertDevelop extends ResourceGroup {
        @SerializedName("basic_work")
        public Thread.IDRef basicWork;
        @SerializedName("research")
        public Thread.IDRef research;
        @SerializedName("skill")
        public Thread.IDRef skill;
        @SerializedName("resource")
        public Thread.IDRef resource;
    }

    public static class FieldOfStudyResourceCareerChoice extends ResourceGroup {
        @SerializedName("job_hunting")
        public Thread.IDRef jobHunting;
        @SerializedName("oversea_study")
        public Thread.IDRef overseaStudy;
        @SerializedName("graduate_study")
        public Thread.IDRef graduateStudy;
    }

    /**
     * The four InstituteResource* groups fill InstituteResource; this one has six links where the
     * others have four.
     */
    public static class InstituteResourceFreshmanGuide extends ResourceGroup {
        @SerializedName("preparation")
        public Thread.IDRef preparation;
        @SerializedName("school_opening")
        public Thread.IDRef schoolOpening;
        @SerializedName("arrival")
        public Thread.IDRef arrival;
        @SerializedName("first_week")
        public Thread.IDRef firstWeek;
        @SerializedName("campus_info")
        public Thread.IDRef campusInfo;
        @SerializedName("new_life")
        public Thread.IDRef newLife;
    }

    public static class InstituteResourceXuebaGuide extends ResourceGroup {
        @SerializedName("course")
        public Thread.IDRef course;
        @SerializedName("planning")
        public Thread.IDRef planning;
        @SerializedName("exam")
        public Thread.IDRef exam;
        @SerializedName("research")
        public Thread.IDRef research;
    }

    public static class InstituteResourceLifeGuide extends ResourceGroup {
        @SerializedName("basic")
        public Thread.IDRef basic;
        @SerializedName("service")
        public Thread.IDRef service;
        @SerializedName("social")
        public Thread.IDRef social;
        @SerializedName("fun")
        public Thread.IDRef fun;
    }

    public static class InstituteResourceGraduationGuide extends ResourceGroup {
        @SerializedName("graduate")
        public Thread.IDRef graduate;
        @SerializedName("job")
        public Thread.IDRef job;
        @SerializedName("abroad")
        public Thread.IDRef abroad;
        @SerializedName("entrepreneurship")
        public Thread.IDRef entrepreneurship;
    }

    /**
     * The four GaokaoResource* groups fill GaokaoResource; all their JSON keys share the "gaokao_"
     * prefix, and the Java names repeat it.
     */
    public static class GaokaoResourceGaokaoAfterward extends ResourceGroup {
        @SerializedName("gaokao_entrance")
        public Thread.IDRef gaokaoEntrance;
        @SerializedName("gaokao_reread")
        public Thread.IDRef gaokaoReread;
        @SerializedName("gaokao_transfer")
        public Thread.IDRef gaokaoTransfer;
        @SerializedName("gaokao_other_selection")
        public Thread.IDRef gaokaoOtherSelection;
    }

    public static class GaokaoResourceGaokaoApply extends ResourceGroup {
        @SerializedName("gaokao_adjust")
        public Thread.IDRef gaokaoAdjust;
        @SerializedName("gaokao_institute")
        public Thread.IDRef gaokaoInstitute;
        @SerializedName("gaokao_major")
        public Thread.IDRef gaokaoMajor;
        @SerializedName("gaokao_other_apply")
        public Thread.IDRef gaokaoOtherApply;
    }

    public static class GaokaoResourceGaokaoPreparation extends ResourceGroup {
        @SerializedName("gaokao_guideline")
        public Thread.IDRef gaokaoGuideline;
        @SerializedName("gaokao_intro")
        public Thread.IDRef gaokaoIntro;
        @SerializedName("gaokao_prepare")
        public Thread.IDRef gaokaoPrepare;
        @SerializedName("gaokao_strategy")
        public Thread.IDRef gaokaoStrategy;
    }

    public static class GaokaoResourceGaokaoQuery extends ResourceGroup {
        @SerializedName("gaokao_category")
        public Thread.IDRef gaokaoCategory;
        @SerializedName("gaokao_grade")
        public Thread.IDRef gaokaoGrade;
        @SerializedName("gaokao_rank")
        public Thread.IDRef gaokaoRank;
        @SerializedName("gaokao_verify")
        public Thread.IDRef gaokaoVerify;
    }

    /**
     * Each slot is null when the server omits that group, so code listing the groups must check
     * each one.
     */
    public static class FieldOfStudyResource {
        @SerializedName("career_choice")
        public FieldOfStudyResourceCareerChoice careerChoice;
        @SerializedName("expert_develop")
        public FieldOfStudyResourceExpertDevelop expertDevelop;
        @SerializedName("gaokao")
        public FieldOfStudyResourceGaokao gaokao;
        @SerializedName("newbie_guide")
        public FieldOfStudyResourceNewbieGuide newbieGuide;
    }

    /**
     * FieldOfStudyTag and InstituteTag carry their own key beside the top-level one, while
     * GaokaoTag has only a resource.
     */
    public static class FieldOfStudyTag {
        @SerializedName("key")
        public String key;
        @SerializedName("resource")
        public FieldOfStudyResource resource;
    }

    public static class InstituteResource {
        @SerializedName("freshman_guide")
        public InstituteResourceFreshmanGuide freshmanGuide;
        @SerializedName("graduation_guide")
        public InstituteResourceGraduationGuide graduationGuide;
        @SerializedName("life_guide")
        public InstituteResourceLifeGuide lifeGuide;
        @SerializedName("xueba_guide")
        public InstituteResourceXuebaGuide xuebaGuide;
    }

    public static class InstituteTag {
        @SerializedName("key")
        public String key;
        @SerializedName("resource")
        public InstituteResource resource;
    }

    public static class GaokaoResource {
        @SerializedName("gaokao_afterward")
        public GaokaoResourceGaokaoAfterward gaokaoAfterward;
        @SerializedName("gaokao_apply")
        public GaokaoResourceGaokaoApply gaokaoApply;
        @SerializedName("gaokao_preparation")
        public GaokaoResourceGaokaoPreparation gaokaoPreparation;
        @SerializedName("gaokao_query")
        public GaokaoResourceGaokaoQuery gaokaoQuery;
    }

    public static class GaokaoTag {
        @SerializedName("resource")
        public GaokaoResource resource;
    }

    /**
     * Adds nothing to Thread.RepliedUser: the same count and user fields under its own type name
     * for the replied_users list.
     */
    public static class RelatedRepliedUsers extends Thread.RepliedUser {
    }

    /**
     * introHTMLShort holds HTML as the server sends it; nothing here parses or strips it.
     */
    public static class RelatedSelectedGurus {
        @SerializedName("intro_html_short")
        public String introHTMLShort;
        @SerializedName("user")
        public UserRef user;
    }

    /**
     * Either list is null when its key is absent; Gson keeps the order of the JSON array.
     */
    public static class Related {
        @SerializedName("replied_users")
        public List<RelatedRepliedUsers> repliedUsers;
        @SerializedName("selected_gurus")
        public List<RelatedSelectedGurus> selectedGurus;
    }

    /**
     * Integer rather than int, so an absent rank stays null instead of becoming 0.
     */
    @SerializedName("activity_rank")
    public Integer activityRank;
    @SerializedName("field_of_study")
    public FieldOfStudyTag fieldOfStudy;
    @SerializedName("gaokao")
    public GaokaoTag gaokao;
    @SerializedName("institute")
    public InstituteTag institute;
    /**
     * A full Thread, which can itself hold relatedTags of TagSummary; the two types refer to each
     * other, but Gson only goes as deep as the JSON does.
     */
    @SerializedName("intro_thread")
    public Thread introThread;
    /**
     * Boxed Booleans: null means no value was sent, which differs from false, and unboxing a null
     * one in a condition throws NullPointerException.
     */
    @SerializedName("is_followed")
    public Boolean isFollowed;
    @SerializedName("is_iama")
    public Boolean isIama;
    @SerializedName("key")
    public String key;
    @SerializedName("logo_url")
    public String logoURL;
    @SerializedName("name")
    public LocalizedString name;
    @SerializedName("num_participants")
    public Integer numParticipants;
    @SerializedName("num_threads")
    public Integer numThreads;
    /**
     * Only the keys of other tags as strings, not their summaries.
     */
    @SerializedName("recommended_tags")
    public List<String> recommendedTags;
    @SerializedName("related")
    public Related related;
}
