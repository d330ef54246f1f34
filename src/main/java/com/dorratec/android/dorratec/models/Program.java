/*
 * Persists one program or opportunity record in the ORMLite "program" table and turns server keys
 * into Android resources for display. A Program wraps either a ProgramApi.ProgramJson, stored in
 * the json column, or an InstituteApi.Opportunity, which is never persisted. Instance getters read
 * the opportunity when it is set and otherwise fall back to json. Static maps turn server keys
 * such as term, degree, type and label into resource ids, and the reverse lookups match a
 * displayed localized string back to its key by comparing it with each resource's text.
 * createAndUpdate saves a row and then attaches requirement and related lists that live only on
 * the returned instance.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseStudyApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.utils.JsonFieldType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "program")
public class Program {
	InstituteApi.Opportunity opportunity;

	/**
	 * Used in both directions: getTermStringResource looks up by key, and geTermKey matches a
	 * localized string back to its key.
	 */
	public static final Map<String, Integer> TERM_STRING_RESOURCES = ImmutableMap
			.of("spring", Integer.valueOf(R.string.term_spring), "summer",
					Integer.valueOf(R.string.term_summer), "fall",
					Integer.valueOf(R.string.term_fall), "winter",
					Integer.valueOf(R.string.term_winter));
	/**
	 * "phd" and "doctorate" share one color; getDegreeColoeResource returns 0 for any key not
	 * listed here.
	 */
	public static final Map<String, Integer> DEGREE_COLOR_RESOURCES = ImmutableMap
			.of("undergrad", Integer.valueOf(R.color.red), "master",
					Integer.valueOf(R.color.bright_blue), "phd",
					Integer.valueOf(R.color.purple), "doctorate",
					Integer.valueOf(R.color.purple));
	public static final Map<String, Integer> DEGREE_STRING_RESOURCES = ImmutableMap
			.of("undergrad", Integer.valueOf(R.string.degree_undergrad),
					"master", Integer.valueOf(R.string.degree_master), "phd",
					Integer.valueOf(R.string.degree_phd), "doctorate",
					Integer.valueOf(R.string.degree_doctorate));
	/**
	 * Maps label keys to raw resource ids; getLabelsIntResource returns 0 for a label not listed
	 * here.
	 */
	public static final Map<String, Integer> LABELS_RESOURCES = ImmutableMap
			.of("hot", Integer.valueOf(2131231673), "tuiguang",
					Integer.valueOf(2131232186), "fcfs",
					Integer.valueOf(2131231496), "reservation",
					Integer.valueOf(2131232088), "bigger",
					Integer.valueOf(2131231290));
	/**
	 * The second key is one comma-separated string of experience levels, and getCareerKey returns
	 * that whole string when the recruit text matches.
	 */
	public static final Map<String, Integer> JOB_RESOURCES = ImmutableMap
			.<String, Integer> builder()
			.put("intern", Integer.valueOf(R.string.career_intern))
			.put("entry_level,mid_senior_level,associate,director,executive,unknown",
					Integer.valueOf(R.string.career_recruit)).build();
	/**
	 * ImmutableMap keeps insertion order, so reverse lookups return the first match in this order.
	 * "competition_local" is a display-only type that getTypeKey folds back into "competition".
	 */
	public static final Map<String, Integer> OPPORTUNITY_RESOURCES = ImmutableMap
			.<String, Integer> builder()
			.put("competition_local",
					Integer.valueOf(R.string.type_competition_local))
			.put("scholarship", Integer.valueOf(R.string.type_scholarship))
			.put("internship", Integer.valueOf(R.string.type_internship))
			.put("exchange_program",
					Integer.valueOf(R.string.type_exchange_program))
			.put("competition", Integer.valueOf(R.string.type_competition))
			.put("open_phd_position",
					Integer.valueOf(R.string.type_open_phd_position))
			.put("summer_school", Integer.valueOf(R.string.type_summer_school))
			.put("lecture_forum", Integer.valueOf(R.string.type_lecture_forum))
			.put("conference", Integer.valueOf(R.string.type_conference))
			.put("seminar", Integer.valueOf(R.string.type_seminar))
			.put("postdoc_position",
					Integer.valueOf(R.string.type_postdoc_position))
			.put("faculty_job", Integer.valueOf(R.string.type_faculty_job))
			.put("research_assistant",
					Integer.valueOf(R.string.type_research_assistant))
			.put("service", Integer.valueOf(R.string.type_service))
			.put("activity", Integer.valueOf(R.string.type_activity))
			.put("job_fair", Integer.valueOf(R.string.type_job_fair)).build();
	/**
	 * getRankKey turns a displayed rank string into one of these values, and isShowTime tests the
	 * result for "updated".
	 */
	public static final Map<Integer, String> RANK_RESOURCES = ImmutableMap
			.<Integer, String> builder()
			.put(Integer.valueOf(R.string.much_more_popular_program), "expired")
			.put(Integer.valueOf(R.string.like_program_most), "updated")
			.put(Integer.valueOf(R.string.computer_science_department),
					"expired")
			.put(Integer.valueOf(R.string.sample_university), "updated")
			.build();
	/**
	 * isGPS returns true when the displayed rank equals the text of any of these three strings.
	 */
	public static final ImmutableList<Integer> RANK_GPS_RESOURCES = new ImmutableList.Builder<Integer>()
			.add(Integer.valueOf(R.string.much_more_popular_program))
			.add(Integer.valueOf(R.string.like_program_most))
			.add(Integer.valueOf(R.string.like_high_school)).build();
	/**
	 * getOwnStudent checks this map first and returns "all" for a match; here "competition" maps
	 * to the general competition string.
	 */
	public static final Map<String, Integer> OPPORTUNITY_OPEN_INSTITUTE_RESOURCES = ImmutableMap
			.<String, Integer> builder()
			.put("competition", Integer.valueOf(R.string.type_competition))
			.put("open_phd_position",
					Integer.valueOf(R.string.type_open_phd_position))
			.put("summer_school", Integer.valueOf(R.string.type_summer_school))
			.put("lecture_forum", Integer.valueOf(R.string.type_lecture_forum))
			.put("conference", Integer.valueOf(R.string.type_conference))
			.put("seminar", Integer.valueOf(R.string.type_seminar))
			.put("postdoc_position",
					Integer.valueOf(R.string.type_postdoc_position))
			.put("faculty_job", Integer.valueOf(R.string.type_faculty_job))
			.put("research_assistant",
					Integer.valueOf(R.string.type_research_assistant))
			.put("service", Integer.valueOf(R.string.type_service))
			.put("activity", Integer.valueOf(R.string.type_activity))
			.put("job_fair", Integer.valueOf(R.string.type_job_fair)).build();
	/**
	 * getOwnStudent returns "own_student" for a match here; here "competition" maps to the local
	 * competition string, so both competition labels resolve to distinct values.
	 */
	public static final Map<String, Integer> OPPORTUNITY_LOCAL_INSTITUTE_RESOURCES = ImmutableMap
			.<String, Integer> builder()
			.put("scholarship", Integer.valueOf(R.string.type_scholarship))
			.put("exchange_program",
					Integer.valueOf(R.string.type_exchange_program))
			.put("competition",
					Integer.valueOf(R.string.type_competition_local)).build();
	/**
	 * Keyed by server type; getTrackerStr looks up the first entry of typeList here. A type not
	 * listed, such as "internship", yields a null tracker.
	 */
	public static final Map<String, String> OPPORTUNITY_CONTENT_TRACKER_RESOURCES = ImmutableMap
			.<String, String> builder()
			.put("lecture_forum", "opportunity_content_lecture")
			.put("competition", "opportunity_content_contest")
			.put("open_phd_position", "opportunity_content_phd")
			.put("conference", "opportunity_content_conference")
			.put("summer_school", "opportunity_content_summer")
			.put("scholarship", "opportunity_content_scholarship")
			.put("exchange_program", "opportunity_content_exchange")
			.put("research_assistant", "opportunity_content_research")
			.put("service", "opportunity_service")
			.put("activity", "opportunity_activity")
			.put("postdoc_position", "opportunity_content_postdoctor")
			.put("faculty_job", "opportunity_content_faculty")
			.put("seminar", "opportunity_content_seminar")
			.put("job_fair", "opportunity_content_job_fair").build();
	/**
	 * getOpportunityArray compares the displayed type against these three strings.
	 */
	public static final Map<String, Integer> OPPORTUNITY_NEARBY_RANK = ImmutableMap
			.<String, Integer> builder()
			.put("lecture_forum", Integer.valueOf(R.string.type_lecture_forum))
			.put("activity", Integer.valueOf(R.string.type_activity))
			.put("conference", Integer.valueOf(R.string.type_conference))
			.build();
	/**
	 * Same as OPPORTUNITY_NEARBY_RANK without conference; getOpportunityDefault checks this
	 * narrower set.
	 */
	public static final Map<String, Integer> OPPORTUNITY_NEARBY_RANK_DEFAULT = ImmutableMap
			.<String, Integer> builder()
			.put("lecture_forum", Integer.valueOf(R.string.type_lecture_forum))
			.put("activity", Integer.valueOf(R.string.type_activity)).build();
	/**
	 * getOpportunityGA falls back to this map, keyed by server type rather than localized text,
	 * when the career is neither intern nor recruit.
	 */
	public static final Map<String, String> OPPORTUNITY_LIST_TRACKER_RESOURCES = ImmutableMap
			.<String, String> builder()
			.put("lecture_forum", "opportunity_list_lecture")
			.put("competition", "opportunity_list_contest")
			.put("open_phd_position", "opportunity_list_phd")
			.put("conference", "opportunity_list_conference")
			.put("summer_school", "opportunity_list_summer")
			.put("scholarship", "opportunity_list_scholarship")
			.put("exchange_program", "opportunity_list_exchange")
			.put("research_assistant", "opportunity_list_research")
			.put("service", "opportunity_list_service")
			.put("activity", "opportunity_list_activity")
			.put("postdoc_position", "opportunity_list_postdoctor")
			.put("faculty_job", "opportunity_list_faculty")
			.put("seminar", "opportunity_list_seminar")
			.put("job_fair", "opportunity_list_content_job_fair").build();
	/**
	 * Maps a group label string id to the array id of its second-level choices; getSecondArray
	 * returns 0 when no group matches.
	 */
	public static final Map<Integer, Integer> GROUP_SECOND_RESOURCES = ImmutableMap
			.<Integer, Integer> builder()
			.put(Integer.valueOf(R.string.type_service_and_activity),
					Integer.valueOf(R.array.second_service_and_activity))
			.put(Integer.valueOf(R.string.type_job_and_student_work),
					Integer.valueOf(R.array.second_job_and_studentwork))
			.put(Integer.valueOf(R.string.type_contest_and_competition),
					Integer.valueOf(R.array.second_contest_and_competition))
			.build();
	public static final Map<String, Integer> OPPORTUNITY_SHOW_AREA_RESOURCES = ImmutableMap
			.<String, Integer> builder()
			.put("research_assistant",
					Integer.valueOf(R.string.type_research_assistant))
			.put("open_phd_position",
					Integer.valueOf(R.string.type_open_phd_position))
			.put("postdoc_position",
					Integer.valueOf(R.string.type_postdoc_position))
			.put("faculty_job", Integer.valueOf(R.string.type_faculty_job))
			.put("summer_school", Integer.valueOf(R.string.type_summer_school))
			.put("seminar", Integer.valueOf(R.string.type_seminar))
			.put("conference", Integer.valueOf(R.string.type_conference))
			.put("service", Integer.valueOf(R.string.type_service)).build();
	/**
	 * getAreaKey returns the whole comma-separated country-code string for the matching region
	 * label, for example "au,nz" for the AU/NZ label.
	 */
	public static final Map<Integer, String> OPPORTUNITY_AREA_KEY = ImmutableMap
			.<Integer, String> builder()
			.put(Integer.valueOf(R.string.potential_us_ca), "us,ca")
			.put(Integer.valueOf(R.string.potential_eu),
					"at,be,cy,cz,dk,eu,ee,fi,fr,de,hu,is,ie,il,it,nl,no,pl,pt,ru,es,se,ch")
			.put(Integer.valueOf(R.string.potential_uk), "uk")
			.put(Integer.valueOf(R.string.potential_au_nz), "au,nz")
			.put(Integer.valueOf(R.string.potential_asia),
					"hk,in,id,jp,kz,lb,my,mn,ph,sa,sg,kr,tw,th,tr,ae")
			.put(Integer.valueOf(R.string.potential_cn), "cn")
			.put(Integer.valueOf(R.string.potential_other),
					"ar,br,cl,co,eg,mx,pr,za").build();
	/**
	 * These match the columnName values on the annotated fields below, so queries that use these
	 * constants hit the same columns.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_INSTITUTE = "institute_id";
	public static final String COLUMN_DEADLINES = "deadlines";

	/**
	 * Primary key; the constructors copy it from json.id or opportunity.id, and createAndUpdate
	 * uses it to find an existing row.
	 */
	@DatabaseField(columnName = "_id", id = true)
	private String id = null;

	/**
	 * Only the institute id is stored in this column; foreignAutoRefresh makes ORMLite load the
	 * full Institute row whenever a Program is queried.
	 */
	@DatabaseField(columnName = "institute_id", foreign = true, foreignAutoRefresh = true)
	private Institute institute = null;

	/**
	 * Stored as a Java-serialized blob, which is why Deadline implements Serializable and the
	 * field uses the concrete ArrayList type.
	 */
	@DatabaseField(columnName = "deadlines", dataType = DataType.SERIALIZABLE)
	private ArrayList<Deadline> deadlines = null;

	/**
	 * Read and written through ProgramJsonFieldType, which ORMLite locates through its static
	 * getSingleton method.
	 */
	@DatabaseField(columnName = "json", persisterClass = Program.ProgramJsonFieldType.class)
	ProgramApi.ProgramJson json;

	/**
	 * Not database fields: only createAndUpdate sets these three lists, so they stay null on rows
	 * loaded by a query or built by createTransient.
	 */
	private List<ProgramApi.GetProgramJson.Requirement> requirement;
	private List<ProgramApi.ProgramJson> related_programs;
	private List<CaseStudyApi.CaseStudyData> related_cases;

	/**
	 * ORMLite needs a no-argument constructor to create instances when it reads rows.
	 */
	public Program() {
	}

	/**
	 * Leaves json, deadlines and institute null, so only getters that check opportunity first work
	 * on such an instance.
	 */
	public Program(InstituteApi.Opportunity opportunity) {
		this.opportunity = opportunity;
		this.id = opportunity.id;
	}

	public Program(ProgramApi.ProgramJson json) {
		this.json = json;
		this.id = json.id;
	}

	/**
	 * Returns false only when the displayed type resolves to "own_student" and no institute is
	 * given. For example, the scholarship label with a null institute gives false, and an open
	 * type or an unknown type gives true.
	 */
	public static boolean checkInstitute(String type,
			Activity activity, String institute) {
		String ownStudent = getOwnStudent(type, activity);
		if ((ownStudent != null) && (ownStudent.equals("own_student"))
				&& (institute == null))
			return false;
		else
			return true;
	}

	/**
	 * Upserts by json.id and rebuilds deadlines from json.task, giving an empty list rather than
	 * null when there are none. It uses the given institute, or creates one from
	 * json.basic.institute when that is present, so json.basic must be non-null. The requirement
	 * and related lists are assigned after the save, so they are not persisted.
	 */
	public static Program createAndUpdate(Database database,
			ProgramApi.ProgramJson json,
			Institute institute,
			List<ProgramApi.GetProgramJson.Requirement> requirement,
			List<ProgramApi.ProgramJson> relatedPrograms,
			List<CaseStudyApi.CaseStudyData> relatedCases) {
		// Reusing an existing row means saving the same id updates that row instead of adding a
		// duplicate, and its deadlines and institute are replaced below.
		Program program = database.programs().queryForId(
				json.id);
		if (program == null)
			program = new Program(json);
		else
			program.json = json;
		ArrayList<Deadline> deadlines = new ArrayList<Deadline>();
		if ((json.task != null)
				&& (json.task.deadlines != null))
			for (ProgramApi.Task.Deadline deadline : json.task.deadlines)
				deadlines.add(new Deadline(deadline.name, deadline.date));
		program.deadlines = deadlines;
		if ((institute == null) && (json.basic.institute != null)) {
			institute = Institute.createOrUpdate(database,
					json.basic.institute);
		}
		program.institute = institute;
		database.programs().createOrUpdate(program);
		program.requirement = requirement;
		program.related_programs = relatedPrograms;
		program.related_cases = relatedCases;
		return program;
	}

	/**
	 * Builds the same shape as createAndUpdate but writes nothing to the database. The institute
	 * comes from Institute.createTransient whenever none is passed, and requirement and related
	 * lists stay null.
	 */
	public static Program createTransient(ProgramApi.ProgramJson json,
			Institute institute) {
		Program program = new Program(json);
		ArrayList<Deadline> deadlines = new ArrayList<Deadline>();
		if ((json.task != null)
				&& (json.task.deadlines != null))
			for (ProgramApi.Task.Deadline deadline : json.task.deadlines)
				deadlines.add(new Deadline(deadline.name, deadline.date));
		program.deadlines = deadlines;
		if (institute == null)
			institute = Institute
					.createTransient(json.basic.institute);
		program.institute = institute;
		return program;
	}

	/**
	 * Reverse lookup by localized text: if term equals the text of term_fall, "fall" is returned.
	 * A null term or no match gives null.
	 */
	public static String geTermKey(Activity activity, String term) {
		if (term != null)
			for (Map.Entry<String, Integer> entry : TERM_STRING_RESOURCES.entrySet())
				if (activity.getResources()
						.getString(entry.getValue().intValue())
						.equals(term))
					return entry.getKey();
		return null;
	}

	/**
	 * Matches the displayed region label against each key's string; for example, the UK label
	 * gives "uk". A null area or no match gives null.
	 */
	public static String getAreaKey(String area, Activity activity) {
		for (Map.Entry<Integer, String> entry : OPPORTUNITY_AREA_KEY.entrySet()) {
			if ((area != null) && (entry.getKey() != null)
					&& (activity.getResources().getString(entry.getKey())
							.equals(area)))
				return entry.getValue();
		}
		return null;
	}

	/**
	 * Returns "intern" for the intern label, the comma-separated experience-level string for the
	 * recruit label, and null otherwise.
	 */
	public static String getCareerKey(String career,
			Activity activity) {
		Iterator<Map.Entry<String, Integer>> iterator = JOB_RESOURCES
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator
					.next();
			if ((career == null) || (entry.getValue() == null)
					|| (!activity.getResources()
							.getString(entry.getValue()
									.intValue()).equals(career)))
				continue;
			return entry.getKey();
		}
		return null;
	}

	/**
	 * Rebuilds the map on every call from localized labels, with the overall program label mapped
	 * to all three degrees. ImmutableMap.of throws IllegalArgumentException if two labels resolve
	 * to the same text.
	 */
	public static ImmutableMap<String, String> getDegree(
			Activity activity) {
		return ImmutableMap.of(
				activity.getResources().getString(
						R.string.opportunity_program), "undergrad,master,phd",
				activity.getResources().getString(
						R.string.degree_undergrad), "undergrad",
				activity.getResources().getString(R.string.degree_master),
				"master",
				activity.getResources().getString(R.string.degree_phd),
				"phd");
	}

	/**
	 * ImmutableMap.get returns null for a null or unknown key, so either case gives 0.
	 */
	public static int getDegreeColoeResource(String degree) {
		Integer color = DEGREE_COLOR_RESOURCES
				.get(degree);
		if (color == null)
			return 0;
		else
			return color.intValue();
	}

	/**
	 * Reverse of DEGREE_STRING_RESOURCES; a null degree or unmatched text gives null.
	 */
	public static String getDegreeKey(Activity activity,
			String degree) {
		Iterator<Map.Entry<String, Integer>> iterator = DEGREE_STRING_RESOURCES
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator
					.next();
			if ((degree == null)
					|| (!activity
							.getResources()
							.getString(entry.getValue()
									.intValue()).equals(degree)))
				continue;
			return entry.getKey();
		}
		return null;
	}

	/**
	 * A degree not in the map gets the same fallback id that the term lookups and getType use.
	 */
	public static int getDegreeStringResource(String degree) {
		Integer resource = DEGREE_STRING_RESOURCES
				.get(degree);
		if (resource == null)
			return 2131232049;
		else
			return resource.intValue();
	}

	public static int getLabelsIntResource(String label) {
		Integer resource = LABELS_RESOURCES.get(label);
		if (resource == null)
			return 0;
		else
			return resource.intValue();
	}

	/**
	 * Returns "" when json or basic is missing; otherwise basic.name, which itself may be null.
	 */
	public static String getName(ProgramApi.ProgramJson json) {
		String name = "";
		if (json != null && json.basic != null)
			name = json.basic.name;
		return name;
	}

	/**
	 * An empty type or the "show all" label selects the first array. Any other type selects the
	 * second, unless its text equals one of the nearby types; the lecture forum label, for
	 * example, selects the first array.
	 */
	public static int getOpportunityArray(String type,
			Activity activity) {
		int array;
		if (TextUtils.isEmpty(type)
				|| type.equals(activity
						.getString(R.string.opportunity_show_all)))
			array = 2131427355;
		else {
			// types shown nearby share the array used when nothing is selected
			array = 2131427356;
			Iterator<Map.Entry<String, Integer>> iterator = OPPORTUNITY_NEARBY_RANK
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Integer> entry = iterator.next();
				if ((entry.getValue() == null)
						|| (!activity.getResources()
								.getString(entry.getValue()
										.intValue()).equals(type)))
					continue;
				array = 2131427355;
				break;
			}
		}
		return array;
	}

	/**
	 * A null type keeps the default background. Intern, recruit or job fair labels pick one
	 * background; scholarship, exchange or local competition labels pick another; any other type
	 * keeps the default. The type is passed to isJob as if it were a career label.
	 */
	public static int getOpportunityBg(Activity activity,
			String type) {
		int background = 2130837702;
		if (type != null) {
			if ((!isJob(type, activity))
					&& (!type.equals(activity
							.getString(R.string.type_job_fair)))) {
				if ((type.equals(activity
						.getString(R.string.type_scholarship)))
						|| (type.equals(activity
								.getString(R.string.type_exchange_program)))
						|| (type.equals(activity
								.getString(R.string.type_competition_local))))
					background = 2130837701;
			} else
				background = 2130837700;
		}
		return background;
	}

	/**
	 * Returns the popular-program text for the lecture or activity labels and the
	 * sample_university text otherwise, so the result is never null.
	 */
	public static String getOpportunityDefault(String type,
			Activity activity) {
		String def = null;
		Iterator<Map.Entry<String, Integer>> iterator = OPPORTUNITY_NEARBY_RANK_DEFAULT
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator
					.next();
			if (TextUtils.isEmpty(type)
					|| (entry.getValue() == null)
					|| (!activity.getResources()
							.getString(entry.getValue()
									.intValue()).equals(type)))
				continue;
			def = activity.getString(R.string.much_more_popular_program);
			break;
		}
		if (def == null)
			def = activity.getString(R.string.sample_university);

		return def;
	}

	/**
	 * Career takes priority over type: the intern label gives the intern tracker and the recruit
	 * label gives the recruit one. Otherwise the server type key is looked up, which gives null
	 * for an unlisted or null type.
	 */
	public static String getOpportunityGA(String type,
			String career, Context context) {
		String tracker;
		if ((career != null)
				&& (isIntern(career, context,
						R.string.career_intern)))
			tracker = "opportunity_list_intern";
		else if ((career != null)
				&& (isIntern(career, context,
						R.string.career_recruit)))
			tracker = "opportunity_list_recruit";
		else
			tracker = OPPORTUNITY_LIST_TRACKER_RESOURCES
					.get(type);
		return tracker;
	}

	/**
	 * The open map is checked first, so a label found there returns "all" before the local map is
	 * consulted. A null type or no match returns null.
	 */
	public static String getOwnStudent(String type,
			Activity activity) {
		Iterator<Map.Entry<String, Integer>> iterator = OPPORTUNITY_OPEN_INSTITUTE_RESOURCES
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator
					.next();
			if ((type != null)
					&& (activity.getResources()
							.getString(entry.getValue().intValue())
							.equals(type)))
				return "all";
		}
		Iterator<Map.Entry<String, Integer>> iterator2 = OPPORTUNITY_LOCAL_INSTITUTE_RESOURCES
				.entrySet().iterator();
		while (iterator2.hasNext()) {
			Map.Entry<String, Integer> entry = iterator2
					.next();
			if ((type != null)
					&& (activity.getResources()
							.getString(entry.getValue().intValue())
							.equals(type)))
				return "own_student";
		}
		return null;
	}

	/**
	 * Iterates RANK_RESOURCES in insertion order and returns the value of the first key whose text
	 * equals rank.
	 */
	public static String getRankKey(Activity activity, String rank) {
		Iterator<Map.Entry<Integer, String>> iterator = RANK_RESOURCES
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, String> entry = iterator
					.next();
			if ((rank == null)
					|| (!activity.getResources()
							.getString(entry.getKey()
									.intValue()).equals(rank)))
				continue;
			return entry.getValue();
		}
		return null;
	}

	/**
	 * Returns 0 for a null group or when no group label matches.
	 */
	public static int getSecondArray(Activity activity, String group) {
		int array = 0;
		for (Map.Entry<Integer, Integer> entry : GROUP_SECOND_RESOURCES
				.entrySet()) {
			if ((group != null)
					&& (activity.getResources()
							.getString(entry.getKey().intValue())
							.equals(group))) {
				array = entry.getValue().intValue();
				break;
			}

		}
		return array;
	}

	/**
	 * A null or unknown term falls back to the shared fallback id.
	 */
	public static int getTermStringResource(String term) {
		int resource;
		if (term == null) {
			resource = 2131232049;
		} else {
			Integer termResource = TERM_STRING_RESOURCES
					.get(term);
			resource = termResource == null ? 2131232049 : termResource.intValue();
		}
		return resource;
	}

	/**
	 * A null rank skips every entry, so the result is false.
	 */
	public static boolean isGPS(Activity activity, String rank) {
		Iterator<Integer> iterator = RANK_GPS_RESOURCES.iterator();
		while (iterator.hasNext()) {
			Integer resource = iterator.next();
			if ((rank == null)
					|| (!activity.getResources()
							.getString(resource.intValue())
							.equals(rank)))
				continue;
			return true;
		}
		return false;
	}

	/**
	 * Compares the career against the text of any resource id; a resource of 0 short-circuits, so
	 * getString is never called with 0.
	 */
	public static boolean isIntern(String career,
			Context context, int resource) {
		if (career != null
				&& resource != 0
				&& career.equals(context.getResources().getString(
						resource)))
			return true;
		return false;
	}

	/**
	 * True only for the intern or recruit label text.
	 */
	public static boolean isJob(String career,
			Activity activity) {
		if (career != null)
			if (isIntern(career, activity, R.string.career_intern)
					|| isIntern(career, activity,
							R.string.career_recruit))
				return true;

		return false;
	}

	/**
	 * Compares raw server values rather than localized text: true only for type "competition" open
	 * to "own_student".
	 */
	public static boolean isLocalCompetition(String type,
			String whoCanApply) {
		boolean bool = false;
		if (type != null && type.equals("competition")) {
			if (whoCanApply != null && whoCanApply.equals("own_student"))
				bool = true;

		}
		return bool;
	}

	/**
	 * A null date counts as not timed out. Otherwise the date is parsed at day precision and
	 * compared with today's date; Calendar.MONTH is zero-based, hence the +1. A date equal to
	 * today is not timed out.
	 */
	public static boolean isProgramTimeOut(String date) {
		boolean timeOut = true;
		if (date != null) {
			long timeLong = Utils.getTimeLong(date, "yyyy-MM-dd", false);
			Calendar instance = Calendar.getInstance();
			int month = instance.get(Calendar.MONTH) + 1;
			if (timeLong >= Utils.getTimeLong(
					instance.get(Calendar.YEAR) + "-" + month + "-"
							+ instance.get(Calendar.DATE), "yyyy-MM-dd", false))
				timeOut = false;
		} else
			timeOut = false;
		return timeOut;
	}

	public static boolean isShowArea(String type,
			Activity activity) {

		return false;
	}

	/**
	 * True only for the rank key "updated"; null gives false.
	 */
	public static boolean isShowTime(String rank) {
		if (rank == null)
			return false;
		return rank.equals("updated");
	}

	/**
	 * Gives 0 for a null type or an unknown type, so callers treat 0 as "no resource".
	 */
	public static int getTypeIntResource(String type) {
		int i;
		if (type == null) {
			i = 0;
		} else {
			Integer resource = OPPORTUNITY_RESOURCES
					.get(type);
			if (resource == null) {
				return 0;
			}
			i = resource.intValue();
		}
		return i;
	}

	/**
	 * Because "competition_local" is folded into "competition", both competition labels give the
	 * same key. A null activity or no match returns null.
	 */
	public static String getTypeKey(Activity activity, String type) {
		if (activity != null) {
			Iterator<Map.Entry<String, Integer>> iterator = OPPORTUNITY_RESOURCES
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Integer> entry = iterator.next();
				if ((type != null)
						&& (entry.getValue() != null)
						&& (activity.getResources()
								.getString(entry.getValue()
										.intValue()).equals(type)))
					if (entry.getKey().equals("competition_local"))
						return "competition";
					else
						return entry.getKey();
			}
			return null;
		} else
			return null;
	}

	/**
	 * Calls getDegree, which needs opportunity.basic or json.basic non-null; true only for the
	 * degree "position".
	 */
	public boolean isPosition() {
		return !TextUtils.isEmpty(getDegree()) && getDegree().equals("position");
	}

	/**
	 * True only for "phd", "undergrad" or "master"; "doctorate", "position" and empty degrees give
	 * false. An opportunity with a non-null basic is judged only by that basic.
	 */
	public boolean isProgram() {
		if (opportunity != null && opportunity.basic != null) {
			if (TextUtils.isEmpty(opportunity.basic.degree)) {
				return false;
			}
			if (opportunity.basic.degree.equals("phd")
					|| opportunity.basic.degree.equals("undergrad")
					|| opportunity.basic.degree.equals("master")) {
				return true;
			}
			return false;
		} else if (TextUtils.isEmpty(json.basic.degree)) {
			return false;
		} else {
			if (json.basic.degree.equals("phd")
					|| json.basic.degree.equals("undergrad")
					|| json.basic.degree.equals("master")) {
				return true;
			}
			return false;
		}
	}

	/**
	 * When opportunity is set, json is never consulted, even if the inner opportunity is null, and
	 * the result is then null.
	 */
	public String getAddress() {
		String addrress = null;
		if (opportunity != null) {
			if (opportunity.opportunity != null)
				addrress = opportunity.opportunity.address;
		} else if (json.opportunity != null)
			addrress = json.opportunity.address;
		return addrress;
	}

	/**
	 * Builds a "date time" string for expiry checks, preferring end_date over start_date. It
	 * appends the converted start_time, or " 00:00" when there is none; an end date with no start
	 * time gives "<end> 00:00". If both dates are empty, the result is null. When the inner
	 * opportunity is null, the json branch is used instead.
	 */
	public String getCompareOpportunityData() {
		String startTime = null;
		if (json != null || opportunity != null)
			if (opportunity != null && opportunity.opportunity != null) {
				String date = null;
				if (!TextUtils.isEmpty(opportunity.opportunity.end_date))
					date = opportunity.opportunity.end_date;
				else if (!TextUtils.isEmpty(opportunity.opportunity.start_date))
					date = opportunity.opportunity.start_date;
				if (date != null)
					if (!TextUtils.isEmpty(opportunity.opportunity.start_time))
						startTime = date + " "
								+ Utils.getOppStartTime(opportunity.opportunity.start_time);
					else
						startTime = date + " 00:00";
			} else if (json != null && json.opportunity != null) {
				String date = null;
				if (!TextUtils.isEmpty(json.opportunity.end_date))
					date = json.opportunity.end_date;
				else if (!TextUtils.isEmpty(json.opportunity.start_date))
					date = json.opportunity.start_date;
				if (date != null)
					if (!TextUtils.isEmpty(json.opportunity.start_time))
						startTime = date + " "
								+ Utils.getOppStartTime(json.opportunity.start_time);
					else
						startTime = date + " 00:00";
			}
		return startTime;
	}

	public ArrayList<Deadline> getDeadlines() {
		return this.deadlines;
	}

	/**
	 * Dereferences basic of whichever source is used, so that basic must be non-null.
	 */
	public String getDegree() {
		return this.opportunity != null ? this.opportunity.basic.degree : this.json.basic.degree;
	}

	public int getDegreeStringResource() {
		return getDegreeStringResource(getDegree());
	}

	/**
	 * Reads only json. The first distance value is formatted with two decimals, so 3.14159 gives
	 * "3.14"; DecimalFormat uses the default locale, so the separator may differ. A missing or
	 * empty distance list gives null.
	 */
	public String getFields() {
		String str = null;
		if (this.json != null)
			if (this.json.fields != null) {
				if (this.json.fields.distance != null)
					if (this.json.fields.distance.size() == 0)
						str = null;
					else {
						Float distance = this.json.fields.distance.get(0);
						DecimalFormat format = new DecimalFormat("0.00");
						str = format.format(distance.floatValue());
					}
			}
		return str;
	}

	public String getId() {
		return this.id;
	}

	public Institute getInstitute() {
		return this.institute;
	}

	/**
	 * For an opportunity, this is its first country entry, or "" when the inner opportunity is
	 * null. For json, it is country_display, or null when any link in the chain is missing.
	 */
	public String getInstituteCountry() {
		String str = null;
		if (this.opportunity != null) {
			if (this.opportunity.opportunity == null)
				str = "";
			else
				str = this.opportunity.opportunity.country.get(0);
		} else if ((this.json != null) && (this.json.basic != null)
				&& (this.json.basic.institute != null))
			str = this.json.basic.institute.country_display;
		return str;
	}

	/**
	 * One entry per label in order; an unknown label becomes 0, so the list may hold zeros. With
	 * no labels, the list is empty rather than null.
	 */
	public List<Integer> getLabelList() {
		ArrayList<Integer> labels = new ArrayList<Integer>();
		String str;
		if (this.opportunity != null) {
			if ((this.opportunity.opportunity != null)
					&& (this.opportunity.opportunity.labels != null)) {
				Iterator<String> opportunityIterator = this.opportunity.opportunity.labels
						.iterator();
				while (opportunityIterator.hasNext()) {
					str = opportunityIterator.next();
					labels.add(Integer.valueOf(getLabelsIntResource(str)));
				}
			}
		} else if ((this.json.opportunity != null)
				&& (this.json.opportunity.labels != null)) {
			Iterator<String> jsonIterator = this.json.opportunity.labels
					.iterator();
			while (jsonIterator.hasNext()) {
				str = jsonIterator.next();
				labels.add(Integer.valueOf(getLabelsIntResource(str)));
			}
		}
		return labels;
	}

	/**
	 * Reads json only, so json must be non-null; the result is null without opportunity gps data.
	 */
	public String getLat() {
		String str = null;
		if ((this.json.opportunity != null)
				&& (this.json.opportunity.gps != null))
			str = this.json.opportunity.gps.lat;
		return str;
	}

	/**
	 * Same as getLat, but returns the longitude.
	 */
	public String getLon() {
		String str = null;
		if ((this.json.opportunity != null)
				&& (this.json.opportunity.gps != null))
			str = this.json.opportunity.gps.lon;
		return str;
	}

	/**
	 * Returns a new list holding the same field-of-study objects, or null rather than an empty
	 * list when none exist.
	 */
	public List<FieldOfStudyApi.FieldOfStudyJson> getMajors() {
		ArrayList<FieldOfStudyApi.FieldOfStudyJson> majors = null;
		if ((this.json != null) && (this.json.basic != null))
			if (this.json.basic.field_of_study != null) {
				if (this.json.basic.field_of_study.size() != 0) {
					majors = new ArrayList<FieldOfStudyApi.FieldOfStudyJson>();
					Iterator<FieldOfStudyApi.FieldOfStudyJson> iterator = this.json.basic.field_of_study
							.iterator();
					while (iterator.hasNext()) {
						majors.add(iterator.next());
					}
				}
			}
		return majors;
	}

	/**
	 * Needs opportunity.edition or json to be non-null, depending on which source is set.
	 */
	public String getModified() {
		String str = null;
		if (this.opportunity != null) {
			str = this.opportunity.edition.modified;
		} else {
			str = this.json.modified;
		}
		return str;
	}

	/**
	 * Returns "" when the chosen source lacks basic, but basic.name can still be null.
	 */
	public String getName() {
		String str = null;
		if (this.opportunity != null) {
			if (this.opportunity.basic == null)
				str = "";
			else
				str = this.opportunity.basic.name;
		} else if ((this.json != null) && (this.json.basic != null))
			str = this.json.basic.name;
		else
			str = "";
		return str;
	}

	/**
	 * Shows "start - end" when both dates exist, otherwise whichever one is present, and null when
	 * neither is.
	 */
	public String getOpportunityData() {
		String str = null;
		if (this.json != null || this.opportunity != null) {
			if (this.opportunity != null && this.opportunity.opportunity != null) {
				if ((!TextUtils.isEmpty(this.opportunity.opportunity.start_date))
						&& (!TextUtils.isEmpty(this.opportunity.opportunity.end_date)))
					str = this.opportunity.opportunity.start_date
							+ " - " + this.opportunity.opportunity.end_date;
				else if (!TextUtils.isEmpty(this.opportunity.opportunity.end_date)) {
					str = this.opportunity.opportunity.end_date;
				} else if (!TextUtils.isEmpty(this.opportunity.opportunity.start_date)) {
					str = this.opportunity.opportunity.start_date;
				}
			} else if (this.json.opportunity != null) {
				if (!TextUtils.isEmpty(this.json.opportunity.start_date)
						&& !TextUtils.isEmpty(this.json.opportunity.end_date)) {
					str = this.json.opportunity.start_date + " - "
							+ this.json.opportunity.end_date;
				} else if (!TextUtils.isEmpty(this.json.opportunity.end_date)) {
					str = this.json.opportunity.end_date;
				} else if (!TextUtils.isEmpty(this.json.opportunity.start_date)) {
					str = this.json.opportunity.start_date;
				}
			}

		}
		return str;
	}

	/**
	 * The opportunity path resolves the name through ChinaInstitute, and the json path through
	 * Institute. Both fall back to institute_name, then "". An empty or null name therefore comes
	 * back as "", never null.
	 */
	public String getOpportunityInstituteName() {
		String str;
		if ((this.json == null) && (this.opportunity == null))
			str = "";
		else if (this.opportunity != null && this.opportunity.basic != null
				&& this.opportunity.basic.institute != null) {
			str = ChinaInstitute.getInstituteName(this.opportunity.basic.institute);
			if (TextUtils.isEmpty(str)) {
				if (this.opportunity.opportunity != null
						&& !TextUtils.isEmpty(this.opportunity.opportunity.institute_name)) {
					str = this.opportunity.opportunity.institute_name;
				} else {
					str = "";
				}
			}
		} else {
			str = Institute.getInstituteName(this.json.basic.institute);
			if (TextUtils.isEmpty(str))
				if (this.json.opportunity != null
						&& !TextUtils.isEmpty(this.json.opportunity.institute_name))
					str = this.json.opportunity.institute_name;
				else
					str = "";
		}
		return str;
	}

	public String getOpportunityTitle() {
		return getOpportunityInstituteName();
	}

	/**
	 * Each date is prepended with a trailing space, so deadlines d1 then d2 give "d2 d1 ". A null
	 * or empty deadline list gives null.
	 */
	public String getProgramData() {
		String str = "";
		if (this.deadlines != null && this.deadlines.size() > 0) {
			Iterator<Deadline> iterator = this.deadlines.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				Deadline deadline = iterator.next();
				str = deadline.date + " " + str;
			}
		} else {
			str = null;
		}
		return str;
	}

	public List<CaseStudyApi.CaseStudyData> getRelatedCases() {
		return this.related_cases;
	}

	public ProgramApi.ProgramJson getJson() {
		return this.json;
	}

	public List<ProgramApi.ProgramJson> getRelatedPrograms() {
		return this.related_programs;
	}

	public List<ProgramApi.GetProgramJson.Requirement> getRequirement() {
		return this.requirement;
	}

	/**
	 * When the inner opportunity is set, its start_time is returned even if null; otherwise
	 * json.opportunity is read.
	 */
	public String getStartTime() {
		String str = null;
		if (this.json != null || this.opportunity != null) {
			if (this.opportunity != null && this.opportunity.opportunity != null) {
				str = this.opportunity.opportunity.start_time;
			} else {
				if (this.json.opportunity != null && this.json.opportunity.start_time != null) {
					str = this.json.opportunity.start_time;
				}
			}

		}
		return str;
	}

	public String getTerm() {
		String str;
		if (this.opportunity == null)
			str = this.json.basic.term;
		else
			str = this.opportunity.basic.term;
		return str;
	}

	/**
	 * Same lookup as the static overload, applied to this record's term.
	 */
	public int getTermStringResource() {
		Integer resource = TERM_STRING_RESOURCES
				.get(getTerm());
		if (resource == null)
			return 2131232049;
		else
			return resource.intValue();
	}

	/**
	 * Reads json for both cases. A position with experience level "intern" gives the intern
	 * tracker, and any other level gives the recruit tracker. The degree "opportunity" maps the
	 * first typeList entry through OPPORTUNITY_CONTENT_TRACKER_RESOURCES; other records give null.
	 */
	public String getTrackerStr() {
		String str = null;
		if (getDegree() != null && isPosition() && this.json.position != null
				&& this.json.position.experience_level != null) {
			if (this.json.position.experience_level.equals("intern"))
				str = "opportunity_content_intern";
			else
				str = "opportunity_content_recruit";
		} else {
			if (getDegree() != null && getDegree().equals("opportunity")
					&& this.json.opportunity != null && this.json.opportunity.typeList != null) {
				String type = this.json.opportunity.typeList.get(0);
				str = OPPORTUNITY_CONTENT_TRACKER_RESOURCES.get(type);
			} else {
				str = null;
			}
		}
		return str;
	}

	/**
	 * Takes the first entry of getTypeList. An empty list gives the fallback id, while an unknown
	 * first type yields its stored 0.
	 */
	public int getType() {
		int i = 2131232049;
		List<Integer> list = getTypeList();
		if (list.size() > 0 && list.get(0) != null)
			i = list.get(0).intValue();
		return i;
	}

	/**
	 * Sources in priority order: opportunity kinds, then json typeList, then the position
	 * experience level. A competition open only to own students becomes the local competition
	 * string, and unknown kinds become 0.
	 */
	public List<Integer> getTypeList() {
		ArrayList<Integer> types = new ArrayList<Integer>();
		if (this.opportunity != null) {
			if ((this.opportunity.opportunity != null)
					&& (this.opportunity.opportunity.kind != null)) {
				Iterator<String> kindIterator = this.opportunity.opportunity.kind
						.iterator();
				while (kindIterator.hasNext()) {
					String kind = kindIterator.next();
					if (isLocalCompetition(kind,
							this.opportunity.opportunity.who_can_apply))
						types.add(Integer
								.valueOf(R.string.type_competition_local));
					else
						types.add(Integer
								.valueOf(getTypeIntResource(kind)));
				}
			}
		} else if ((this.json.opportunity != null)
				&& (this.json.opportunity.typeList != null)) {
			Iterator<String> typeIterator = this.json.opportunity.typeList
					.iterator();
			while (typeIterator.hasNext()) {
				String type = typeIterator.next();
				if (isLocalCompetition(type,
						this.json.opportunity.who_can_apply))
					types.add(Integer
							.valueOf(R.string.type_competition_local));
				else
					types.add(Integer
							.valueOf(getTypeIntResource(type)));
			}
		} else if ((getDegree() != null) && (isPosition())
				&& (this.json.position != null)
				&& (this.json.position.experience_level != null)) {
			if (this.json.position.experience_level.equals("intern"))
				types.add(Integer.valueOf(R.string.career_intern));
			else
				types.add(Integer.valueOf(R.string.career_recruit));
		}

		return types;
	}

	public String getUrl() {
		return null;
	}

	/**
	 * Unboxes opportunity.basic.year, which must be non-null when an opportunity is set.
	 */
	public int getYear() {
		int i;
		if (this.opportunity == null)
			i = this.json.basic.year;
		else
			i = this.opportunity.basic.year.intValue();
		return i;
	}

	/**
	 * A ':' in the compare string selects the minute-precision pattern, otherwise the day pattern
	 * is used. A time strictly before now counts as timed out, and no date gives false.
	 */
	public boolean isOpportunityTimeOut() {
		boolean bool = false;
		if (this.json != null || this.opportunity != null) {
			String data = getCompareOpportunityData();
			if (data != null) {
				long time = 0;
				if (data.contains(":"))
					time = Utils.getTimeLong(data, "yyyy-MM-dd HH:mm", false);
				else
					time = Utils.getTimeLong(data, "yyyy-MM-dd", false);
				long time2 = System.currentTimeMillis();
				if (time < time2)
					bool = true;
			}
		}
		return bool;
	}

	/**
	 * Stored as part of the serialized deadlines column; name and date hold the server values as
	 * given.
	 */
	public static class Deadline implements Serializable {
		public String date = null;
		public String name = null;

		public Deadline(String name, String date) {
			this.name = name;
			this.date = date;
		}
	}

	/**
	 * Column persister for ProgramJson that hands the class to JsonFieldType for conversion;
	 * ORMLite obtains the instance through getSingleton.
	 */
	public static class ProgramJsonFieldType extends JsonFieldType<ProgramApi.ProgramJson> {
		private static final Program.ProgramJsonFieldType SINGLE_TON = new Program.ProgramJsonFieldType();

		public ProgramJsonFieldType() {
			super(ProgramApi.ProgramJson.class);
		}

		public static Program.ProgramJsonFieldType getSingleton() {
			return SINGLE_TON;
		}
	}
}
