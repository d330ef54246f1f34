/*
 * Wraps one TagSummary API model and turns its optional, deeply nested fields into values a screen
 * can show: strings for counts and names, flags that default to false, and ordered maps of
 * reference-book entries. The accessors check each link of a field chain for null and fall back to
 * null, an empty string, false, 0 or an empty map. The only state is the wrapped model, which is
 * set in a constructor and never reassigned. The three reference-book builders emit group keys
 * that getReferenceBookTitle accepts, so a caller can build the groups and then ask for each
 * group's title. A static helper picks and filters a UserFollow's tag list by a category label.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.TagSummary;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.api.models.Thread.IDRef;
import com.dorratec.android.dorratec.api.models.UserFollow;
import com.dorratec.android.dorratec.ui.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Read-only view over a TagSummary; holding a null model is allowed, and every instance method
 * then returns its fallback value instead of failing.
 */
public class TagSummaryExtra {
    /**
     * The wrapped model, possibly null; assigned only in the constructors and read by every
     * accessor.
     */
    private TagSummary json;

    /**
     * Wraps the model without any error handling; a null source gives an instance whose getters
     * all return their fallbacks.
     */
    public TagSummaryExtra(TagSummary source) {
        this.json = source;
    }

    /**
     * Same as the single-argument constructor, but also forwards any GraphQL errors that came with
     * the response.
     */
    public TagSummaryExtra(TagSummary source, List<GraphQLError> errors) {
        this.json = source;

        // The model must be assigned first, because getKey reads it to tag the reported errors;
        // with a null source the errors are still sent, with a null key.
        if (errors != null) {
            Utils.sendGraphQLError(errors, getKey());
        }
    }


    /**
     * Returns the tags of a UserFollow that belong to one feed category, matched by comparing the
     * label with localized string resources, so category must not be null. The institute and
     * field-of-study lists are returned as the model's own list, unfiltered and possibly null. The
     * "other" and title lists are copied into a new list that keeps only tags with an introThread.
     * An unknown label or a null json gives an empty list.
     */
    public static List<TagSummary> getTagsByString(UserFollow json, String category, Context context) {
        List<TagSummary> result = new ArrayList<TagSummary>();

        if (json != null) {
            // Labels are compared with the context's current strings, so a label captured under
            // another locale will not match any branch and falls through to the empty result.
            if (category.equals(context.getString(R.string.feeds_institute))) {
                result = json.instituteTags;
            } else if (category.equals(context.getString(R.string.feeds_field_of_study))) {
                result = json.fosTags;
            } else {
                // Both checks run independently; if the two resource strings were ever equal, the
                // title list would win because it is assigned last.
                List<TagSummary> temp = null;
                if (category.equals(context.getString(R.string.feeds_other))) {
                    temp = json.otherTags;
                }
                if (category.equals(context.getString(R.string.feeds_title))) {
                    temp = json.tags;
                }

                // Tags without an introThread are skipped here, since callers of this branch get
                // only tags that have intro content to show.
                if (temp != null) {
                    for (TagSummary t : temp) {
                        if (t.introThread != null) {
                            result.add(t);
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * The tag's key, used as the identifier when reporting errors; null when no model is wrapped.
     */
    public String getKey() {
        if (json == null) {
            return null;
        }

        return json.key;
    }

    /**
     * Formats the participant count for display, or returns null when it is unknown. Counts below
     * 10000 are shown as plain digits; larger ones are divided by 10000 and passed, with at most
     * one fraction digit, into the qa_tag_million format string. For example 9999 gives "9999",
     * while 123456 gives 12.3456, which formats to "12.3".
     */
    public String getNumParticipants(Activity activity) {
        String str = null;

        if (json != null && json.numParticipants != null) {
            if (json.numParticipants < 10000) {
                str = "" + json.numParticipants;
            } else {
                // Both operands are widened to double so the division keeps its fraction; integer
                // division would turn 123456 into 12 and lose the decimal shown to the user.
                Double num = (double) json.numParticipants / (double) 10000;
                // A default DecimalFormat follows the device locale, so the decimal and grouping
                // separators vary; with a US locale 12345678 becomes 1234.5678 and then "1,234.6",
                // and halves round to even.
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setMaximumFractionDigits(1);
                // The activity must not be null here, although it is not used on the under-10000
                // path.
                str = activity.getApplicationContext().getString(R.string.qa_tag_million, decimalFormat.format(num));
            }
        }

        return str;
    }

    /**
     * Thread count as a decimal string, or null when missing; there is no abbreviation, unlike
     * getNumParticipants.
     */
    public String getNumThreads() {
        if (json != null && json.numThreads != null) {
            return "" + json.numThreads;
        }
        return null;
    }

    /**
     * Returns an empty string when no model is wrapped, but null when the model has no usable
     * name, so callers need to handle both.
     */
    public String getDisplayName() {
        if (json == null) {
            return "";
        }

        // A localized name that is null or empty is treated as missing, so the method never
        // returns an empty string when the model is present.
        if (json.name != null && !TextUtils.isEmpty(json.name.localized())) {
            return json.name.localized();
        } else {
            return null;
        }
    }

    /**
     * Logo URL straight from the model, or null.
     */
    public String getLogo() {
        return json == null ? null : json.logoURL;
    }

    /**
     * Joins the recommended tags into a comma-separated string, or returns null when there are
     * none. Each tag is prefixed with a comma and the leading comma is removed at the end; for
     * example ["a","b"] builds ",a,b" and returns "a,b".
     */
    public String getRecommendTags() {
        String tags = null;

        if (json != null && json.recommendedTags != null) {
            // Starting from "" rather than null makes a missing list (null result) differ from an
            // empty list, which stays "" until the check below.
            tags = "";

            for (String s : json.recommendedTags) {
                tags = tags + "," + s;
            }

            // An empty list leaves tags as "", which is mapped back to null so both cases look the
            // same to callers.
            if (TextUtils.isEmpty(tags)) {
                tags = null;
            } else {
                // Drops the comma added before the first element.
                tags = tags.substring(1, tags.length());
            }
        }

        return tags;
    }

    /**
     * First paragraph of the intro thread's content, null if any link in the chain is missing.
     */
    public String getFirstParagraph() {
        if (json != null && json.introThread != null && json.introThread.content != null) {
            return json.introThread.content.firstParagraph;
        }

        return null;
    }

    /**
     * The Boolean field is unboxed only after the null check, so a missing value reads as not
     * followed instead of throwing.
     */
    public boolean isFollowed() {
        if (json != null && json.isFollowed != null) {
            return json.isFollowed;
        }

        return false;
    }

    /**
     * Same null-to-false rule as isFollowed, for the isIama flag.
     */
    public boolean isIama() {
        if (json != null && json.isIama != null) {
            return json.isIama;
        }

        return false;
    }

    /**
     * Both related lists come back as the model's own lists, or null when either json or related
     * is absent.
     */
    public List<TagSummary.RelatedSelectedGurus> getSelectedGurus() {
        return json == null || json.related == null ? null : json.related.selectedGurus;
    }

    public List<TagSummary.RelatedRepliedUsers> getRelatedRepliedUsers() {
        return json == null || json.related == null ? null : json.related.repliedUsers;
    }

    /**
     * Key of the linked field of study, or null.
     */
    public String getFieldOfStudyKey() {
        return (json == null || json.fieldOfStudy == null) ? null : json.fieldOfStudy.key;
    }

    /**
     * Despite its name, this returns the institute's key field, or null.
     */
    public String getInstituteSlug() {
        return (json == null || json.institute == null) ? null : json.institute.key;
    }


    /**
     * The whole intro content object, so callers can reach fields beyond getFirstParagraph and
     * getBody.
     */
    public Thread.Content getContent() {
        return (json == null || json.introThread == null || json.introThread.content == null) ? null : json.introThread.content;
    }

    /**
     * Body of the intro thread's content, null when any link is missing.
     */
    public String getBody() {
        return (json == null || json.introThread == null || json.introThread.content == null) ? null : json.introThread.content.body;
    }

    /**
     * Missing rank is reported as 0, so a zero rank and an absent rank cannot be told apart.
     */
    public int getActivityRank() {
        return (json == null || json.activityRank == null) ? 0 : json.activityRank;
    }


    /**
     * Finds the display title for a reference-book group key, such as one produced by the three
     * builders below. Titles from the model are tried first; if none is found, the key is looked
     * up in ThreadExtra's resource map for institutes or fields of study, and failing that the
     * placeholder string is used. The fragment supplies the fallback strings, so it must be able
     * to resolve resources when a fallback is needed.
     */
    public String getReferenceBookTitle(String key, boolean isInstitute, Fragment fragment) {
        HashMap<String, String> names = new HashMap<String, String>();

        // Collects titles from all three sources into one map regardless of isInstitute; the keys
        // of the three sources are all different, so no entry overwrites another.
        if (json != null && json.gaokao != null && json.gaokao.resource != null) {
            if (json.gaokao.resource.gaokaoAfterward != null && json.gaokao.resource.gaokaoAfterward.name != null) {
                names.put("gaokao_afterward", json.gaokao.resource.gaokaoAfterward.name.localized());
            }
            if (json.gaokao.resource.gaokaoApply != null && json.gaokao.resource.gaokaoApply.name != null) {
                names.put("gaokao_apply", json.gaokao.resource.gaokaoApply.name.localized());
            }
            if (json.gaokao.resource.gaokaoQuery != null && json.gaokao.resource.gaokaoQuery.name != null) {
                names.put("gaokao_query", json.gaokao.resource.gaokaoQuery.name.localized());
            }
            if (json.gaokao.resource.gaokaoPreparation != null && json.gaokao.resource.gaokaoPreparation.name != null) {
                names.put("gaokao_preparation", json.gaokao.resource.gaokaoPreparation.name.localized());
            }
        }

        // The "gao_kao" key here belongs to the field of study and differs from the "gaokao_*"
        // keys of the gaokao resource above.
        if (json != null && json.fieldOfStudy !=  null && json.fieldOfStudy.resource != null) {
            if (json.fieldOfStudy.resource.gaokao != null && json.fieldOfStudy.resource.gaokao.name != null) {
                names.put("gao_kao", json.fieldOfStudy.resource.gaokao.name.localized());
            }
            if (json.fieldOfStudy.resource.newbieGuide != null && json.fieldOfStudy.resource.newbieGuide.name != null) {
                names.put("newbie_guide", json.fieldOfStudy.resource.newbieGuide.name.localized());
            }
            if (json.fieldOfStudy.resource.expertDevelop != null && json.fieldOfStudy.resource.expertDevelop.name != null) {
                names.put("expert_develop", json.fieldOfStudy.resource.expertDevelop.name.localized());
            }
            if (json.fieldOfStudy.resource.careerChoice != null && json.fieldOfStudy.resource.careerChoice.name != null) {
                names.put("career_choice", json.fieldOfStudy.resource.careerChoice.name.localized());
            }
        }

        // Institute guide titles, keyed the same way getInstituteReferenceBook names its groups.
        if (json != null && json.institute !=  null && json.institute.resource != null) {
            if (json.institute.resource.freshmanGuide != null && json.institute.resource.freshmanGuide.name != null) {
                names.put("freshman_guide", json.institute.resource.freshmanGuide.name.localized());
            }
            if (json.institute.resource.xuebaGuide != null && json.institute.resource.xuebaGuide.name != null) {
                names.put("xueba_guide", json.institute.resource.xuebaGuide.name.localized());
            }
            if (json.institute.resource.lifeGuide != null && json.institute.resource.lifeGuide.name != null) {
                names.put("life_guide", json.institute.resource.lifeGuide.name.localized());
            }
            if (json.institute.resource.graduationGuide != null && json.institute.resource.graduationGuide.name != null) {
                names.put("graduation_guide", json.institute.resource.graduationGuide.name.localized());
            }
        }


        // Keys the model gave no title for, or keys from none of the sources, yield null here.
        String name = names.get(key);

        // isEmpty also catches a present but empty localized name, so a blank title from the
        // server still falls back to a resource string.
        if (TextUtils.isEmpty(name)) {
            Integer integer;

            // isInstitute only chooses which fallback resource map is used; it does not limit
            // which model titles were searched.
            if (isInstitute) {
                integer = ThreadExtra.INSTITUTE_REFERENCE_BOOK_RESOURCES.get(key);
            } else {
                integer = ThreadExtra.FIELD_OF_STUDY_REFERENCE_BOOK_RESOURCES.get(key);
            }

            // A key found in neither the model nor the fallback map shows the placeholder text
            // instead of returning null.
            if (integer == null) {
                name = fragment.getString(R.string.placeholder);
            } else {
                name = fragment.getString(integer);
            }
        }

        return name;
    }


    /**
     * Builds the field-of-study reference book as group key to (entry key to IDRef). LinkedHashMap
     * keeps insertion order, so groups and entries come out in the fixed order written here:
     * gao_kao, newbie_guide, expert_develop, career_choice. An entry is included only when its
     * IDRef and that IDRef's id are both present, and a group only when it has at least one entry,
     * so with no data the result is an empty map, never null.
     */
    public LinkedHashMap<String, LinkedHashMap<String, IDRef>> getFieldOfStudyReferenceBook() {
        LinkedHashMap<String, LinkedHashMap<String, IDRef>> result = new LinkedHashMap<String, LinkedHashMap<String, IDRef>>();

        // Without the model, its field of study, or that field's resource object, the whole result
        // stays empty.
        if (json != null && json.fieldOfStudy != null && json.fieldOfStudy.resource != null) {
            if (json.fieldOfStudy.resource.gaokao != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                // An IDRef whose id is null is skipped, so every entry in the result has an id.
                if (json.fieldOfStudy.resource.gaokao.majorRank != null && json.fieldOfStudy.resource.gaokao.majorRank.id != null) {
                    group.put("major_rank", json.fieldOfStudy.resource.gaokao.majorRank);
                }

                if (json.fieldOfStudy.resource.gaokao.baokao != null && json.fieldOfStudy.resource.gaokao.baokao.id != null) {
                    group.put("baokao", json.fieldOfStudy.resource.gaokao.baokao);
                }

                if (json.fieldOfStudy.resource.gaokao.careerPreview != null && json.fieldOfStudy.resource.gaokao.careerPreview.id != null) {
                    group.put("career_preview", json.fieldOfStudy.resource.gaokao.careerPreview);
                }

                // Groups with no valid entries are left out, so a group key in the result always
                // maps to a non-empty map.
                if (group.size() > 0) {
                    result.put("gao_kao", group);
                }
            }

            if (json.fieldOfStudy.resource.newbieGuide != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.fieldOfStudy.resource.newbieGuide.majorIntro != null && json.fieldOfStudy.resource.newbieGuide.majorIntro.id != null) {
                    group.put("major_intro", json.fieldOfStudy.resource.newbieGuide.majorIntro);
                }

                if (json.fieldOfStudy.resource.newbieGuide.matchOrNot != null && json.fieldOfStudy.resource.newbieGuide.matchOrNot.id != null) {
                    group.put("match_or_not", json.fieldOfStudy.resource.newbieGuide.matchOrNot);
                }

                if (json.fieldOfStudy.resource.newbieGuide.interestingNews != null && json.fieldOfStudy.resource.newbieGuide.interestingNews.id != null) {
                    group.put("interesting_news", json.fieldOfStudy.resource.newbieGuide.interestingNews);
                }

                if (json.fieldOfStudy.resource.newbieGuide.misunderstand != null && json.fieldOfStudy.resource.newbieGuide.misunderstand.id != null) {
                    group.put("misunderstand", json.fieldOfStudy.resource.newbieGuide.misunderstand);
                }

                if (group.size() > 0) {
                    result.put("newbie_guide", group);
                }
            }

            if (json.fieldOfStudy.resource.expertDevelop != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.fieldOfStudy.resource.expertDevelop.basicWork != null && json.fieldOfStudy.resource.expertDevelop.basicWork.id != null) {
                    group.put("basic_work", json.fieldOfStudy.resource.expertDevelop.basicWork);
                }

                if (json.fieldOfStudy.resource.expertDevelop.research != null && json.fieldOfStudy.resource.expertDevelop.research.id != null) {
                    group.put("research", json.fieldOfStudy.resource.expertDevelop.research);
                }

                if (json.fieldOfStudy.resource.expertDevelop.skill != null && json.fieldOfStudy.resource.expertDevelop.skill.id != null) {
                    group.put("skill", json.fieldOfStudy.resource.expertDevelop.skill);
                }

                if (json.fieldOfStudy.resource.expertDevelop.resource != null && json.fieldOfStudy.resource.expertDevelop.resource.id != null) {
                    group.put("resource", json.fieldOfStudy.resource.expertDevelop.resource);
                }

                if (group.size() > 0) {
                    result.put("expert_develop", group);
                }
            }

            if (json.fieldOfStudy.resource.careerChoice != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.fieldOfStudy.resource.careerChoice.jobHunting != null && json.fieldOfStudy.resource.careerChoice.jobHunting.id != null) {
                    group.put("job_hunting", json.fieldOfStudy.resource.careerChoice.jobHunting);
                }

                if (json.fieldOfStudy.resource.careerChoice.overseaStudy != null && json.fieldOfStudy.resource.careerChoice.overseaStudy.id != null) {
                    group.put("oversea_study", json.fieldOfStudy.resource.careerChoice.overseaStudy);
                }

                if (json.fieldOfStudy.resource.careerChoice.graduateStudy != null && json.fieldOfStudy.resource.careerChoice.graduateStudy.id != null) {
                    group.put("graduate_study", json.fieldOfStudy.resource.careerChoice.graduateStudy);
                }

                if (group.size() > 0) {
                    result.put("career_choice", group);
                }
            }
        }

        return result;
    }

    /**
     * Builds the gaokao reference book the same way as the field-of-study one: entries need a
     * non-null IDRef and id, and groups need at least one entry. The insertion order is afterward,
     * apply, preparation, then query, and that is the order a caller iterating the result will
     * see. With no gaokao resource the result is an empty map.
     */
    public LinkedHashMap<String, LinkedHashMap<String, IDRef>> getGaoKaoReferenceBook() {
        LinkedHashMap<String, LinkedHashMap<String, IDRef>> result = new LinkedHashMap<String, LinkedHashMap<String, IDRef>>();

        // All four groups read from json.gaokao.resource, so this one check guards every branch
        // below.
        if (json != null && json.gaokao != null && json.gaokao.resource != null) {
            // 高考后
            if (json.gaokao.resource.gaokaoAfterward != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.gaokao.resource.gaokaoAfterward.gaokaoEntrance != null && json.gaokao.resource.gaokaoAfterward.gaokaoEntrance.id != null) {
                    // Entry keys such as this one are separate from the group keys that
                    // getReferenceBookTitle resolves.
                    group.put("gaokao_entrance", json.gaokao.resource.gaokaoAfterward.gaokaoEntrance);
                }

                if (json.gaokao.resource.gaokaoAfterward.gaokaoReread != null && json.gaokao.resource.gaokaoAfterward.gaokaoReread.id != null) {
                    group.put("gaokao_reread", json.gaokao.resource.gaokaoAfterward.gaokaoReread);
                }

                if (json.gaokao.resource.gaokaoAfterward.gaokaoTransfer != null && json.gaokao.resource.gaokaoAfterward.gaokaoTransfer.id != null) {
                    group.put("gaokao_transfer", json.gaokao.resource.gaokaoAfterward.gaokaoTransfer);
                }

                if (json.gaokao.resource.gaokaoAfterward.gaokaoOtherSelection != null && json.gaokao.resource.gaokaoAfterward.gaokaoOtherSelection.id != null) {
                    group.put("gaokao_other_selection", json.gaokao.resource.gaokaoAfterward.gaokaoOtherSelection);
                }

                // The group keys used here match the keys getReferenceBookTitle fills from the
                // gaokao resource names, so each group can be given its title.
                if (group.size() > 0) {
                    result.put("gaokao_afterward", group);
                }
            }

            // 高考报名
            if (json.gaokao.resource.gaokaoApply != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.gaokao.resource.gaokaoApply.gaokaoAdjust != null && json.gaokao.resource.gaokaoApply.gaokaoAdjust.id != null) {
                    group.put("gaokao_adjust", json.gaokao.resource.gaokaoApply.gaokaoAdjust);
                }

                if (json.gaokao.resource.gaokaoApply.gaokaoInstitute != null && json.gaokao.resource.gaokaoApply.gaokaoInstitute.id != null) {
                    group.put("gaokao_institute", json.gaokao.resource.gaokaoApply.gaokaoInstitute);
                }

                if (json.gaokao.resource.gaokaoApply.gaokaoMajor != null && json.gaokao.resource.gaokaoApply.gaokaoMajor.id != null) {
                    group.put("gaokao_major", json.gaokao.resource.gaokaoApply.gaokaoMajor);
                }

                if (json.gaokao.resource.gaokaoApply.gaokaoOtherApply != null && json.gaokao.resource.gaokaoApply.gaokaoOtherApply.id != null) {
                    group.put("gaokao_other_apply", json.gaokao.resource.gaokaoApply.gaokaoOtherApply);
                }

                if (group.size() > 0) {
                    result.put("gaokao_apply", group);
                }
            }


            // 高考准备
            if (json.gaokao.resource.gaokaoPreparation != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.gaokao.resource.gaokaoPreparation.gaokaoGuideline != null && json.gaokao.resource.gaokaoPreparation.gaokaoGuideline.id != null) {
                    // Note the key spelling "gaokao_guide_line", with an underscore the field name
                    // lacks; a caller looking up this entry must use it exactly.
                    group.put("gaokao_guide_line", json.gaokao.resource.gaokaoPreparation.gaokaoGuideline);
                }

                if (json.gaokao.resource.gaokaoPreparation.gaokaoIntro != null && json.gaokao.resource.gaokaoPreparation.gaokaoIntro.id != null) {
                    group.put("gaokao_intro", json.gaokao.resource.gaokaoPreparation.gaokaoIntro);
                }

                if (json.gaokao.resource.gaokaoPreparation.gaokaoPrepare != null && json.gaokao.resource.gaokaoPreparation.gaokaoPrepare.id != null) {
                    group.put("gaokao_prepare", json.gaokao.resource.gaokaoPreparation.gaokaoPrepare);
                }

                if (json.gaokao.resource.gaokaoPreparation.gaokaoStrategy != null && json.gaokao.resource.gaokaoPreparation.gaokaoStrategy.id != null) {
                    group.put("gaokao_strategy", json.gaokao.resource.gaokaoPreparation.gaokaoStrategy);
                }

                if (group.size() > 0) {
                    result.put("gaokao_preparation", group);
                }
            }

            // 高考查询
            if (json.gaokao.resource.gaokaoQuery != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.gaokao.resource.gaokaoQuery.gaokaoCategory != null && json.gaokao.resource.gaokaoQuery.gaokaoCategory.id != null) {
                    group.put("gaokao_category", json.gaokao.resource.gaokaoQuery.gaokaoCategory);
                }

                if (json.gaokao.resource.gaokaoQuery.gaokaoGrade != null && json.gaokao.resource.gaokaoQuery.gaokaoGrade.id != null) {
                    group.put("gaokao_grade", json.gaokao.resource.gaokaoQuery.gaokaoGrade);
                }

                if (json.gaokao.resource.gaokaoQuery.gaokaoRank != null && json.gaokao.resource.gaokaoQuery.gaokaoRank.id != null) {
                    group.put("gaokao_rank", json.gaokao.resource.gaokaoQuery.gaokaoRank);
                }

                if (json.gaokao.resource.gaokaoQuery.gaokaoVerify != null && json.gaokao.resource.gaokaoQuery.gaokaoVerify.id != null) {
                    group.put("gaokao_verify", json.gaokao.resource.gaokaoQuery.gaokaoVerify);
                }

                if (group.size() > 0) {
                    result.put("gaokao_query", group);
                }
            }
        }


        return result;
    }


    /**
     * Builds the institute reference book with the same rules as the other two builders: only
     * IDRefs with an id, only non-empty groups, insertion order kept. Groups appear as
     * freshman_guide, xueba_guide, life_guide, graduation_guide, and with no institute resource
     * the result is an empty map.
     */
    public LinkedHashMap<String, LinkedHashMap<String, IDRef>> getInstituteReferenceBook() {
        LinkedHashMap<String, LinkedHashMap<String, IDRef>> result = new LinkedHashMap<String, LinkedHashMap<String, IDRef>>();

        // Every group below hangs off json.institute.resource, so this single guard covers all
        // four branches.
        if (json != null && json.institute != null && json.institute.resource != null) {
            // 新生
            if (json.institute.resource.freshmanGuide != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.institute.resource.freshmanGuide.preparation != null && json.institute.resource.freshmanGuide.preparation.id != null) {
                    group.put("preparation", json.institute.resource.freshmanGuide.preparation);
                }

                if (json.institute.resource.freshmanGuide.schoolOpening != null && json.institute.resource.freshmanGuide.schoolOpening.id != null) {
                    group.put("school_opening", json.institute.resource.freshmanGuide.schoolOpening);
                }

                if (json.institute.resource.freshmanGuide.arrival != null && json.institute.resource.freshmanGuide.arrival.id != null) {
                    group.put("arrival", json.institute.resource.freshmanGuide.arrival);
                }

                if (json.institute.resource.freshmanGuide.firstWeek != null && json.institute.resource.freshmanGuide.firstWeek.id != null) {
                    group.put("first_week", json.institute.resource.freshmanGuide.firstWeek);
                }

                if (json.institute.resource.freshmanGuide.campusInfo != null && json.institute.resource.freshmanGuide.campusInfo.id != null) {
                    group.put("campus_info", json.institute.resource.freshmanGuide.campusInfo);
                }

                if (json.institute.resource.freshmanGuide.newLife != null && json.institute.resource.freshmanGuide.newLife.id != null) {
                    group.put("new_life", json.institute.resource.freshmanGuide.newLife);
                }

                // freshman_guide can hold up to six entries; the other institute groups hold at
                // most four.
                if (group.size() > 0) {
                    result.put("freshman_guide", group);
                }
            }


            // 学霸攻略
            if (json.institute.resource.xuebaGuide != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.institute.resource.xuebaGuide.course != null && json.institute.resource.xuebaGuide.course.id != null) {
                    group.put("course", json.institute.resource.xuebaGuide.course);
                }

                if (json.institute.resource.xuebaGuide.planning != null && json.institute.resource.xuebaGuide.planning.id != null) {
                    group.put("planning", json.institute.resource.xuebaGuide.planning);
                }

                if (json.institute.resource.xuebaGuide.exam != null && json.institute.resource.xuebaGuide.exam.id != null) {
                    group.put("exam", json.institute.resource.xuebaGuide.exam);
                }

                if (json.institute.resource.xuebaGuide.research != null && json.institute.resource.xuebaGuide.research.id != null) {
                    // "research" is also an entry key in the field-of-study book, but the two live
                    // in separate result maps and never collide.
                    group.put("research", json.institute.resource.xuebaGuide.research);
                }

                if (group.size() > 0) {
                    result.put("xueba_guide", group);
                }
            }


            // 生活攻略
            if (json.institute.resource.lifeGuide != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.institute.resource.lifeGuide.basic != null && json.institute.resource.lifeGuide.basic.id != null) {
                    group.put("basic", json.institute.resource.lifeGuide.basic);
                }

                if (json.institute.resource.lifeGuide.service != null && json.institute.resource.lifeGuide.service.id != null) {
                    group.put("service", json.institute.resource.lifeGuide.service);
                }

                if (json.institute.resource.lifeGuide.social != null && json.institute.resource.lifeGuide.social.id != null) {
                    group.put("social", json.institute.resource.lifeGuide.social);
                }

                if (json.institute.resource.lifeGuide.fun != null && json.institute.resource.lifeGuide.fun.id != null) {
                    group.put("fun", json.institute.resource.lifeGuide.fun);
                }

                if (group.size() > 0) {
                    result.put("life_guide", group);
                }
            }


            // 毕业攻略
            if (json.institute.resource.graduationGuide != null) {
                LinkedHashMap<String, IDRef> group = new LinkedHashMap<String, IDRef>();

                if (json.institute.resource.graduationGuide.graduate != null && json.institute.resource.graduationGuide.graduate.id != null) {
                    group.put("graduate", json.institute.resource.graduationGuide.graduate);
                }

                if (json.institute.resource.graduationGuide.job != null && json.institute.resource.graduationGuide.job.id != null) {
                    group.put("job", json.institute.resource.graduationGuide.job);
                }

                if (json.institute.resource.graduationGuide.abroad != null && json.institute.resource.graduationGuide.abroad.id != null) {
                    group.put("abroad", json.institute.resource.graduationGuide.abroad);
                }

                if (json.institute.resource.graduationGuide.entrepreneurship != null && json.institute.resource.graduationGuide.entrepreneurship.id != null) {
                    group.put("entrepreneurship", json.institute.resource.graduationGuide.entrepreneurship);
                }

                // The last group is added only if it has entries, so a caller cannot assume
                // graduation_guide, or any other group key, is present.
                if (group.size() > 0) {
                    result.put("graduation_guide", group);
                }
            }
        }

        // The map is newly built on each call, so a caller may change it without affecting later
        // calls, though the IDRef values are the model's own objects.
        return result;
    }
}
