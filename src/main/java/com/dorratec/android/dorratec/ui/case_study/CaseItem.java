/*
 * Turns one CaseExtra into a case-study card and builds the applicant summary text that the detail
 * screen can reuse. Two private builders read the undergrad/master institutes and the GPA and exam
 * scores, and join the parts with a separator that depends on the caller. updateView colours the
 * label of each part and hides rows that come out empty. A card works in one of two modes, fixed
 * at construction. In bookmark mode a toggle icon calls BookmarkApi. Otherwise tapping the card
 * runs an optional callback and opens the case detail screen.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.BookmarkApi;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.google.common.base.Joiner;

import java.util.ArrayList;

import rx.functions.Action0;

public class CaseItem extends CardShadow {
    /**
     * Four spaces separate score entries on the card. The noTag form uses a comma instead.
     */
    private String separatorValue = "    ";
    private Action0 action0;
    private CaseExtra caseExtra;
    private BookmarkApi bookmarkApi;
    /**
     * The local bookmark state that the icon is drawn from. A click flips it before the server
     * request is sent, so the icon changes without waiting for a reply.
     */
    private boolean isBookmarked = false;
    private boolean isShowBookmark;

    /**
     * The kind string sent with every add and remove bookmark request for a case.
     */
    private String kind = "case_study";

    /**
     * The list-card constructor. isShowBookmark keeps its default of false, so updateView wires
     * the whole card to open the detail screen and runs action0 first.
     */
    public CaseItem(Fragment fragment, CaseExtra caseExtra, Action0 action0, boolean isNextLine) {
        super(fragment, R.layout.view_case_study, isNextLine);
        this.caseExtra = caseExtra;
        this.action0 = action0;
        bookmarkApi = new BookmarkApi();
    }

    /**
     * The bookmark-list constructor. It passes the negation of isShowBookmark as the layout flag,
     * and action0 stays null.
     */
    public CaseItem(Fragment fragment, CaseExtra caseExtra, boolean isShowBookmark, boolean isBookmarked) {
        super(fragment, R.layout.view_case_study, !isShowBookmark);
        this.caseExtra = caseExtra;
        this.isShowBookmark = isShowBookmark;
        this.isBookmarked = isBookmarked;
        bookmarkApi = new BookmarkApi();
    }

    /**
     * Collects only values that are present and meaningful. A GPA is skipped when its score is
     * zero, and each exam is skipped unless its total is non-null and positive. An applicant with
     * only a TOEFL total of 100 yields just that one labelled entry.
     */
    private String getApplicantBackgroundText(boolean noTag) {
        ArrayList<String> values = new ArrayList<>();

        Kase.BackgroundUndergrad undergrad = caseExtra.getUndergrad();

        if (undergrad != null) {
            Kase.ScoreWithScale gpa = undergrad.gpa;
            if (gpa != null && gpa.score.floatValue() != 0) {
                String gpaText;
                // A zero scale means no scale was recorded, so only the score is shown instead of
                // a misleading "x/0".
                if (gpa.scale.floatValue() != 0) {
                    gpaText = String.format("%s/%s", gpa.score, gpa.scale);
                } else {
                    gpaText = Double.toString(gpa.score.floatValue());
                }

                values.add(fragment.getString(R.string.gpa) + ": " + gpaText);
            }
        }

        Kase.Exam exam = caseExtra.getExam();
        if (exam != null) {
            Kase.ExamToefl toefl = exam.toefl;
            if (toefl != null && toefl.total != null && toefl.total > 0) {
                values.add(fragment.getString(R.string.toefl) + ": " + Integer.toString(toefl.total));
            }

            Kase.ExamGre gre = exam.gre;
            if (gre != null && gre.total != null && gre.total > 0) {
                values.add(fragment.getString(R.string.gre) + ": " + Integer.toString(gre.total));
            }

            Kase.ExamGmat gmat = exam.gmat;
            if (gmat != null && gmat.total != null && gmat.total > 0) {
                values.add(fragment.getString(R.string.gmat) + ": " + Integer.toString(gmat.total));
            }
        }
        // The comma form is used for the plain-text summary and the spaced form for the card. With
        // no values, the result is an empty string.
        return noTag ? Joiner.on(",").join(values) : Joiner.on(separatorValue).join(values);
    }

    /**
     * For each of undergrad and master, the institute name is preferred and the level is the
     * fallback. A degree with neither adds no entry.
     */
    private String getApplicantBackgroundUndergrad(boolean noTag) {
        ArrayList<String> values = new ArrayList<>();
        String degreeTitle = null;
        Kase.BackgroundUndergrad undergrad = caseExtra.getUndergrad();
        if (undergrad != null) {
            Kase.BackgroundUndergradInstitute undergradInstitute = undergrad.institute;
            if (undergradInstitute != null) {
                String undergradTitle = null;
                if (!TextUtils.isEmpty(undergradInstitute.name)) {
                    undergradTitle = undergradInstitute.name;
                } else if (!TextUtils.isEmpty(undergradInstitute.level)) {
                    undergradTitle = undergradInstitute.level;
                }
                if (!TextUtils.isEmpty(undergradTitle)) {
                    values.add(fragment.getString(R.string.undergrad) + ": " + undergradTitle);
                }
            }
        }
        Kase.BackgroundMaster master = caseExtra.getMaster();
        if (master != null) {
            Kase.BackgroundMasterInstitute masterInstitute = master.institute;
            if (masterInstitute != null) {
                if (!TextUtils.isEmpty(masterInstitute.name)) {
                    degreeTitle = masterInstitute.name;
                } else if (!TextUtils.isEmpty(masterInstitute.level)) {
                    degreeTitle = masterInstitute.level;
                }
                if (!TextUtils.isEmpty(degreeTitle)) {
                    values.add(fragment.getString(R.string.master) + ": " + degreeTitle);
                }
            }
        }
        // Entries here are separated by a single space, unlike the four spaces used for scores.
        return noTag ? Joiner.on(",").join(values) : Joiner.on(" ").join(values);
    }

    // Colours the label together with the character that follows it
    private void setSpannableStyle(SpannableStringBuilder spannable, String content, String addValue) {
        // Only the first occurrence of the label is styled. A label not found in the text, such as
        // an exam that was skipped, leaves the spannable untouched.
        int position = content.indexOf(addValue);
        if (position >= 0) {
            // The end is exclusive, so the extra 1 takes in the character right after the label.
            // For a label "GPA" at position 0, the span runs from 0 to 4 and covers "GPA:".
            spannable.setSpan(new ForegroundColorSpan(0xff333333), position, position + addValue.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Builds the plain-text applicant summary from the comma-joined forms of both builders. It
     * needs the fragment to be attached, because labels are read through fragment.getActivity().
     */
    public String getContent() {
        String applicantBackgroundUndergrad = getApplicantBackgroundUndergrad(true);
        SpannableStringBuilder applicantUndergrad = new SpannableStringBuilder(applicantBackgroundUndergrad);
        setSpannableStyle(applicantUndergrad, applicantBackgroundUndergrad, fragment.getActivity().getString(R.string.undergrad));
        setSpannableStyle(applicantUndergrad, applicantBackgroundUndergrad, fragment.getActivity().getString(R.string.master));
        String applicantUndergradString = applicantUndergrad.toString();
        String applicantBackgroundText = getApplicantBackgroundText(true);
        SpannableStringBuilder applicantPoint = new SpannableStringBuilder(applicantBackgroundText);
        setSpannableStyle(applicantPoint, applicantBackgroundText, fragment.getActivity().getString(R.string.gpa));
        setSpannableStyle(applicantPoint, applicantBackgroundText, fragment.getActivity().getString(R.string.toefl));
        setSpannableStyle(applicantPoint, applicantBackgroundText, fragment.getActivity().getString(R.string.gre));
        setSpannableStyle(applicantPoint, applicantBackgroundText, fragment.getActivity().getString(R.string.gmat));
        String applicantPointString = applicantPoint.toString();
        String content;
        // Both parts present gives "degrees,scores", and one part alone is returned as is. When
        // both are empty the result is null, so callers must handle a missing summary.
        if (!TextUtils.isEmpty(applicantUndergradString)) {
            content = !TextUtils.isEmpty(applicantPointString) ? applicantUndergradString + "," + applicantPointString : applicantUndergradString;
        } else {
            if (!TextUtils.isEmpty(applicantPointString)) {
                content = applicantPointString;
            } else {
                content = null;
            }
        }
        return content;
    }

    @Override
    public void updateView(final View view, final Item.ItemContext context) {
        // Every branch below sets each visibility explicitly, because a recycled view may still
        // hold the state of the other mode.
        final ImageView bookmarkImg = (ImageView) view.findViewById(R.id.bookmark_img);
        final TextView rightBg = (TextView) view.findViewById(R.id.right_bg);
        bookmarkImg.setVisibility(isShowBookmark ? View.VISIBLE : View.GONE);
        rightBg.setVisibility(isShowBookmark ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.layout_group_spinner).setBackgroundResource(isShowBookmark ? R.drawable.transparent : R.drawable.view_card_background);

        if (isShowBookmark) {
            view.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            Utils.loadImageByDrawable(isBookmarked ? R.drawable.opportunity_add_success : R.drawable.opportunity_add, bookmarkImg);
            bookmarkImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A trial session gets no bookmark change and is sent to the login screen
                    // instead.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                UserAccountActivity.JumpTo.NONE);
                    } else {
                        // The flag flips first, and it decides both which request is sent and
                        // which icon is drawn on the redraw below.
                        isBookmarked = !isBookmarked;
                        if (isBookmarked) {
                            Utils.sendTrackerByAction("save_case");
                            // subscribe() with no handlers sends the request and ignores its
                            // result. A failed request leaves the icon showing the new state.
                            bookmarkApi.addBookmark(kind, caseExtra.getId()).subscribe();
                            Utils.toast(R.string.bookmark_success_tip);
                        } else {
                            bookmarkApi.removeBookmark(kind, caseExtra.getId()).subscribe();
                        }
                        // Rebinding the same view redraws the icon from the flipped flag and
                        // attaches a fresh listener.
                        updateView(view, context);
                    }
                }
            });
            bookmarkImg.setVisibility(View.VISIBLE);
            rightBg.setVisibility(View.GONE);
        } else {
            rightBg.setVisibility(View.VISIBLE);
            bookmarkImg.setVisibility(View.GONE);
            // The listener sits on the root view, so a tap anywhere on the card opens the detail
            // screen.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before navigation, so anything it records happens before
                    // the new screen starts.
                    if (action0 != null) {
                        action0.call();
                    }
                    HomeActivity.startActivity(fragment.getActivity(), caseExtra.getKey());
                }
            });
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.field_of_study_icon);
        TextView headerView = (TextView) view.findViewById(R.id.title);

        // With no icon address, the placeholder drawable is shown directly instead of trying a
        // network load.
        String fieldOfStudyIcon = caseExtra.getFirstFieldOfStudyIcon();
        String fieldOfStudyTitle = caseExtra.getFieldOfStudyTitle();

        if (fieldOfStudyIcon != null) {
            Utils.loadImageBasedOnNetworkType(fieldOfStudyIcon, iconView, R.drawable.ic_case_unknown);
        } else {
            Utils.loadImageByDrawable(R.drawable.ic_case_unknown, iconView);
        }

        // Title fallback order: the case's own title, then a title looked up through the item
        // context's field-of-study extras, then the localised "unknown" string.
        if (TextUtils.isEmpty(fieldOfStudyTitle)) {
            fieldOfStudyTitle = caseExtra.getBookedFieldOfStudyTitle(context.getFieldOfStudyExtras());
        }
        if (TextUtils.isEmpty(fieldOfStudyTitle)) {
            fieldOfStudyTitle = fragment.getString(R.string.case_unknown);
        }
        if (fieldOfStudyTitle != null) {
            headerView.setText(fieldOfStudyTitle);
        }

        TextView degreeView = (TextView) view.findViewById(R.id.degree);
        // Degree and term are stored as string resource ids and resolved here. They are then
        // inserted into the format strings together with the year.
        String degreeString = view.getContext().getString(caseExtra.getDegreeStringResource());
        degreeView.setText(fragment.getResources().getString(R.string.degree_title, degreeString));


        TextView yearView = (TextView) view.findViewById(R.id.year);
        int year = caseExtra.getYear();
        String term = fragment.getResources().getString(caseExtra.getTermStringResource());

        String yearText = fragment.getResources().getString(R.string.case_year_application, year, term);
        yearView.setText(yearText);

        TextView applicantUndergrad = (TextView) view.findViewById(R.id.applicant_background_undergrad);
        String applicantBackgroundUndergrad = getApplicantBackgroundUndergrad(false);
        // Each background row hides itself when its text is empty, so no bare label is shown.
        if (TextUtils.isEmpty(applicantBackgroundUndergrad)) {
            applicantUndergrad.setVisibility(View.GONE);
        } else {
            applicantUndergrad.setVisibility(View.VISIBLE);
            SpannableStringBuilder applicantUndergradString = new SpannableStringBuilder(applicantBackgroundUndergrad);
            setSpannableStyle(applicantUndergradString, applicantBackgroundUndergrad, view.getContext().getString(R.string.undergrad));
            setSpannableStyle(applicantUndergradString, applicantBackgroundUndergrad, view.getContext().getString(R.string.master));
            applicantUndergrad.setText(applicantUndergradString);
        }

        TextView applicantPoint = (TextView) view.findViewById(R.id.applicant_background_note);
        String applicantBackgroundText = getApplicantBackgroundText(false);
        if (TextUtils.isEmpty(applicantBackgroundText)) {
            applicantPoint.setVisibility(View.GONE);
        } else {
            applicantPoint.setVisibility(View.VISIBLE);
            SpannableStringBuilder applicantPointString = new SpannableStringBuilder(applicantBackgroundText);
            setSpannableStyle(applicantPointString, applicantBackgroundText, view.getContext().getString(R.string.gpa));
            setSpannableStyle(applicantPointString, applicantBackgroundText, view.getContext().getString(R.string.toefl));
            setSpannableStyle(applicantPointString, applicantBackgroundText, view.getContext().getString(R.string.gre));
            setSpannableStyle(applicantPointString, applicantBackgroundText, view.getContext().getString(R.string.gmat));
            applicantPoint.setText(applicantPointString);
        }

        View middleLayout = view.findViewById(R.id.middle);
        // The container is hidden only when both rows are empty. This keeps an empty block from
        // taking space on the card.
        if (TextUtils.isEmpty(applicantBackgroundUndergrad) && TextUtils.isEmpty(applicantBackgroundText)) {
            middleLayout.setVisibility(View.GONE);
        } else {
            middleLayout.setVisibility(View.VISIBLE);
        }
    }
}
