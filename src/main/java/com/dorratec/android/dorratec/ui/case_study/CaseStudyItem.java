/*
 * Builds a deck card that summarizes one case study. The card shows the applicant's schools and
 * test scores as two text rows with their labels colored, plus field of study, degree, term, tags
 * and an admission-result ribbon. It ends in either a bookmark toggle or a button that opens the
 * full case study. Two private builders gather label-value pairs from the nested case-study data,
 * and setSpannableStyle colors each label inside the joined text. updateView reads the shared
 * caseStudy and isBookmarked fields; a bookmark click flips the flag, sends the matching request
 * and calls updateView again to redraw the button.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.BookmarkApi;
import com.dorratec.android.dorratec.api.CaseStudyApi;
import com.dorratec.android.dorratec.models.CaseStudyExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Actions;

public class CaseStudyItem extends IntervalCardItem {

  CaseStudyExtra caseStudy;
  /**
   * Space-padded full-width vertical bar placed between entries on the card itself; getContent
   * joins with plain commas instead.
   */
  private String separatorValue = " \uff5c ";
  /**
   * Flipped by the click handler before the request is sent; request errors are swallowed by an
   * empty action, so the flag is not rolled back.
   */
  boolean isBookmarked = false;
  /**
   * Resource type sent to BookmarkApi together with the case-study id for both add and remove.
   */
  String kind = "case_study";
  private boolean isShowBookmark;

  /**
   * Shows the view button rather than the bookmark button, and starts unbookmarked.
   */
  public CaseStudyItem(Fragment fragment, CaseStudyExtra caseStudy) {
    this(fragment, caseStudy, false, false);
  }

  public CaseStudyItem(Fragment fragment, CaseStudyExtra caseStudy, boolean isShowBookmark,
      boolean isBookmarked) {
    super(fragment, R.layout.item_case_study, !isShowBookmark);
    this.caseStudy = caseStudy;
    this.isShowBookmark = isShowBookmark;
    this.isBookmarked = isBookmarked;
  }

  /**
   * Returns "" when nothing qualifies, because joining an empty list gives an empty string;
   * callers then hide the row or drop that part.
   */
  private String getApplicantBackgroundText(Context context, boolean showsMore) {
    CaseStudyApi.CaseStudyData.Background background = caseStudy.getData().background;
    List<String> applicantBackgrounds = new ArrayList<String>();
    if (background != null) {
      CaseStudyApi.CaseStudyData.Background.Undergrad undergrad = background.undergrad;
      if (undergrad != null) {
        CaseStudyApi.CaseStudyData.Background.ScoreWithScale gpa = undergrad.gpa;
        // A GPA score of exactly 0 is treated as absent and adds no entry.
        if (gpa != null && gpa.score != 0) {
          String gpaString;

          // Scale 0 means unknown, so only the score is shown; for score 3.7 and scale 4.0 the
          // value text is "3.7/4.0".
          if (gpa.scale != 0) {
            gpaString = String.format("%s/%s", gpa.score, gpa.scale);
          } else {
            gpaString = Double.toString(gpa.score);
          }

          applicantBackgrounds.add(context.getString(R.string.gpa) + ": " +
              gpaString);
        }
      }


      // Exam data is read only inside the background check, so test scores are skipped entirely
      // when background is null.
      CaseStudyApi.CaseStudyData.Exam exam = caseStudy.getData().exam;
      if (exam != null) {
        CaseStudyApi.CaseStudyData.Exam.TOEFL toefl = exam.toefl;
        // Totals of 0 or below are omitted, and the same rule applies to GRE and GMAT.
        if (toefl != null && toefl.total > 0) {
          applicantBackgrounds.add(
              context.getString(R.string.toefl) + ": " + Integer.toString(toefl.total));
        }

        CaseStudyApi.CaseStudyData.Exam.GRE gre = exam.gre;
        if (gre != null && gre.total > 0) {
          applicantBackgrounds.add(
              context.getString(R.string.gre) + ": " + Integer.toString(gre.total));
        }

        CaseStudyApi.CaseStudyData.Exam.GMAT gmat = exam.gmat;
        if (gmat != null && gmat.total > 0) {
          applicantBackgrounds.add(
              context.getString(R.string.gmat) + ": " + Integer.toString(gmat.total));
        }

      }
    }
    // showsMore selects a bare comma with no space; the card form uses separatorValue.
    if (showsMore) {
      return Joiner.on(",").join(applicantBackgrounds);
    } else {
      return Joiner.on(separatorValue).join(applicantBackgrounds);
    }
  }

  /**
   * Entries go in undergrad-then-master order; each uses the institute name, falls back to its
   * level, and is omitted when both are empty.
   */
  private String getApplicantBackgroundUndergrad(Context context, boolean showsMore) {
    List<String> applicantBackgrounds = new ArrayList<String>();
    if (caseStudy.getData().background != null) {
      CaseStudyApi.CaseStudyData.Background.Undergrad undergrad =
          caseStudy.getData().background.undergrad;
      if (undergrad != null) {
        CaseStudyApi.CaseStudyData.Background.BackgroundInstitute institute = undergrad.institute;
        if (institute != null) {
          String input = null;
          if (!TextUtils.isEmpty(institute.name)) {
            input = institute.name;
          } else if (!TextUtils.isEmpty(institute.level)) {
            input = institute.level;
          }
          if (!TextUtils.isEmpty(input)) {
            applicantBackgrounds.add(context.getString(R.string.undergraduete_uppercase) + ": " +
                input);
          }
        }
      }

      CaseStudyApi.CaseStudyData.Background.Master master = caseStudy.getData().background.master;
      if (master != null) {
        CaseStudyApi.CaseStudyData.Background.BackgroundInstitute institute = master.institute;
        if (institute != null) {
          String input = null;
          if (!TextUtils.isEmpty(institute.name)) {
            input = institute.name;
          } else if (!TextUtils.isEmpty(institute.level)) {
            input = institute.level;
          }
          if (!TextUtils.isEmpty(input)) {
            applicantBackgrounds.add(context.getString(R.string.master) + ": " +
                input);
          }
        }
      }
    }
    if (showsMore) {
      return Joiner.on(",").join(applicantBackgrounds);
    } else {
      return Joiner.on(separatorValue).join(applicantBackgrounds);
    }
  }

  /**
   * Only the first occurrence of the label is colored, and builder must hold exactly the text of
   * title so the offsets match. For title "Master: X" and label "Master", the index is 0 and the
   * span covers 0 to 7, which is "Master:". A label not found leaves the builder unchanged.
   */
  private void setSpannableStyle(SpannableStringBuilder builder, String title, String propery) {
    int lengthUndergrad = title.indexOf(propery);
    if (lengthUndergrad >= 0) {
      // Colors the label together with the colon that follows it
      builder.setSpan(new ForegroundColorSpan(0xFF333333),
          lengthUndergrad, lengthUndergrad + propery.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Produces a plain comma-joined summary. builder.toString drops the spans just applied, so the
   * returned String carries no color. For parts "U: A" and "GPA: 3.5" the result is "U: A,GPA:
   * 3.5"; when both parts are empty it returns null.
   */
  public String getContent() {
    String title = getApplicantBackgroundUndergrad(fragment.getActivity(), true);
    SpannableStringBuilder builder = new SpannableStringBuilder(title);
    setSpannableStyle(builder, title, fragment.getActivity().getString(R.string.undergraduete_uppercase));
    setSpannableStyle(builder, title, fragment.getActivity().getString(R.string.master));
    title = builder.toString();

    String content = getApplicantBackgroundText(fragment.getActivity(), true);
    builder = new SpannableStringBuilder(content);
    setSpannableStyle(builder, content, fragment.getActivity().getString(R.string.gpa));
    setSpannableStyle(builder, content, fragment.getActivity().getString(R.string.toefl));
    setSpannableStyle(builder, content, fragment.getActivity().getString(R.string.gre));
    setSpannableStyle(builder, content, fragment.getActivity().getString(R.string.gmat));
    content = builder.toString();

    if (!TextUtils.isEmpty(title)) {
      if (!TextUtils.isEmpty(content)) {
        title = title + "," + content;
      }
    } else {
      // With an empty school part the exam part stands alone, and an empty string becomes null.
      title = (TextUtils.isEmpty(content) ? null : content);
    }

    return title;
  }

  @Override
  public void  updateView(final View view, final Item.ItemContext context) {
    // The bookmark button's color and text follow isBookmarked, and a click changes both.
    if (isShowBookmark) {
      TextView bookmarkButton = (TextView) view.findViewById(R.id.button_bookmark);
      bookmarkButton.setTextColor(isBookmarked ? fragment.getResources().getColor(R.color.brand) :
          fragment.getResources().getColor(R.color.primary_green));
      bookmarkButton.setText(isBookmarked ? R.string.bookmarked : R.string.unbookmarked);
      bookmarkButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Trial users are sent to the login screen and the bookmark state is not changed.
          if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.startActivity(fragment.getActivity(),
                UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
          } else {
            isBookmarked = !isBookmarked;
            if (isBookmarked) {
              Utils.sendTrackerByAction("save_case");
              BookmarkApi.addBookmark(kind, caseStudy.getId()).subscribe(Actions.empty(), Actions.empty());
              Utils.toast(R.string.bookmark_finish);
            } else {
              BookmarkApi.removeBookmark(kind, caseStudy.getId()).subscribe(Actions.empty(), Actions.empty());
            }
            // Rebinding the whole view redraws the button for the new state and attaches a fresh
            // listener.
            updateView(view, context);
          }
        }
      });
      bookmarkButton.setVisibility(View.VISIBLE);
    } else {
      view.findViewById(R.id.button_view_case_study).setVisibility(View.VISIBLE);
      view.findViewById(R.id.button_view_case_study).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CaseStudyActivity.startActivity(fragment.getActivity(), caseStudy.getId());
        }
      });
    }

    ImageView fieldIcon = (ImageView) view.findViewById(R.id.field_image);
    TextView fieldName = (TextView) view.findViewById(R.id.field);
    // Only the first field's icon is loaded, while the names of all fields are joined; with no
    // fields both views are left as they are.
    List<FieldOfStudyExtra> field = caseStudy.getFieldOfStudies(context.getFieldOfStudyExtras());
    if (field.size() > 0) {
      FieldOfStudyExtra defaultField = field.get(0);
      if (defaultField != null) {
        Utils.loadImageBasedOnNetworkType(defaultField.getIconUrl(), fieldIcon);
        fieldName.setText(FieldOfStudyExtra.joinFieldOfStudyNames(field));
      }
    }
    TextView degreeInfo = (TextView) view.findViewById(R.id.degree_info);
    // The degree and term come back as string resource ids and are formatted into the degree_info
    // and date_info templates.
    String degree = view.getContext().getString(caseStudy.getDegreeStringResource());
    String degreeText = fragment.getResources().getString(R.string.degree_info, degree);
    degreeInfo.setText(degreeText);

    TextView date = (TextView) view.findViewById(R.id.date);
    String session = fragment.getResources().getString(caseStudy.getTermStringResource());
    date.setText(fragment.getResources().getString(R.string.date_info, caseStudy.getYear(), session));

    TextView tags = (TextView) view.findViewById(R.id.tags);
    tags.setText(Joiner.on(", ").join(caseStudy.getSummaryTags()));


    TextView decisionRibbon = (TextView) view.findViewById(R.id.offer_ribbon);
    // The last admission result for the case study's own institute decides the ribbon
    CaseStudyApi.CaseStudyData.AdmissionResult result = null;
    for (CaseStudyApi.CaseStudyData.AdmissionResult r : caseStudy.getAdmissionResults()) {
      // Results without a slug are skipped. If the case study has no slug of its own nothing
      // matches and the ribbon is hidden.
      if (r.instituteSlug != null) {
        if (caseStudy.instituteSlug() != null && r.instituteSlug.equals(caseStudy.instituteSlug())) {
          result = r;
        }
      }
    }
    if (result != null) {
      decisionRibbon.setVisibility(View.VISIBLE);
      decisionRibbon.setBackgroundResource(OfferExtra.getDecisionRibbonColorResource(result.decision));
      decisionRibbon.setText(OfferExtra.getDecisionStringResource(result.decision));
    } else {
      decisionRibbon.setVisibility(View.GONE);
    }

    TextView applicantBackgrounds1 = (TextView) view.findViewById(R.id.applicant_backgrounds_1);
    String title = getApplicantBackgroundUndergrad(view.getContext(), false);
    // The school row is hidden when empty; otherwise its labels are colored before the styled
    // builder is set as the text.
    if (TextUtils.isEmpty(title)) {
      applicantBackgrounds1.setVisibility(View.GONE);
    } else {
      SpannableStringBuilder builder = new SpannableStringBuilder(title);
      setSpannableStyle(builder, title, view.getContext().getString(R.string.undergraduete_uppercase));
      setSpannableStyle(builder, title, view.getContext().getString(R.string.master));
      applicantBackgrounds1.setText(builder);
    }

    TextView applicantBackgrounds2 = (TextView) view.findViewById(R.id.applicant_backgrounds_2);
    String content = getApplicantBackgroundText(view.getContext(), false);
    if (TextUtils.isEmpty(content)) {
      applicantBackgrounds2.setVisibility(View.GONE);
    } else {
      applicantBackgrounds2.setVisibility(View.VISIBLE);
      SpannableStringBuilder builder = new SpannableStringBuilder(content);
      setSpannableStyle(builder, content, view.getContext().getString(R.string.gpa));
      setSpannableStyle(builder, content, view.getContext().getString(R.string.toefl));
      setSpannableStyle(builder, content, view.getContext().getString(R.string.gre));
      setSpannableStyle(builder, content, view.getContext().getString(R.string.gmat));
      applicantBackgrounds2.setText(builder);
    }

    View arrowImage = view.findViewById(R.id.arrow_image);
    // The arrow is hidden only when both background rows are empty.
    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
      arrowImage.setVisibility(View.GONE);
    }

  }
}
