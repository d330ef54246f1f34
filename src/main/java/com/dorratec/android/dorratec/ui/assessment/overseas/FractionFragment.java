/*
 * Collects the applicant's grade average, English-test and admission-test scores for the overseas
 * assessment, checks them and hands them to the hosting OverseasActivity. Pairs of tabs pick the
 * scale for each score, for example a 4-point or a 100-point average. Each tab switch resets the
 * matching field, its hint and its error flag. Typed text goes through the activity's
 * startSearchTask, whose callback sends it to the handler, which range-checks it against the
 * selected scale and colours the field. next() repeats every check synchronously and, when all of
 * them pass, posts the answers and moves the activity to the completion step. The error, scale and
 * waiver flags are shared fields written by the tab clicks, the handler and next().
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;

import java.util.HashMap;

import rx.functions.Action0;
import rx.functions.Action1;

public class FractionFragment extends Fragment {
    private EditText gpaEdit;
    private EditText languageEdit;
    private EditText examinationEdit;
    private EditText spokenLanguageEdit;
    private TextView gpaError;
    private TextView languageError;
    private TextView examinationError;
    /**
     * Tab labels: the left/right pairs pick the scale of the grade average and the admission test,
     * and the language trio picks between the two test scales or the waiver.
     */
    private TextView gpaLeft;
    private TextView gpaRight;
    private TextView languageLeft;
    private TextView languageCenter;
    private TextView languageRight;
    private TextView examinationLeft;
    private TextView examinationRight;
    /**
     * Only one of these two containers is visible at a time; isHintEdit swaps them when the waiver
     * tab is chosen.
     */
    private LinearLayout rootEdit;
    private LinearLayout rootText;
    private TextView gpaTitle;
    // Validates the entered score against the range of the currently selected scale
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Empty text is read as 0, so it fails every range that has a lower bound.
            String s = msg.obj.toString();
            Double res = Double.valueOf(TextUtils.isEmpty(s) ? "0" : s);
            // msg.what carries a Choose ordinal, set by checkRange or by the text watcher.
            switch (Choose.values()[msg.what]) {
                case GPA:
                    // On the 4-point scale 3.8 passes and 4.2 fails; the 100-point scale only has
                    // an upper bound here, because zero and negative values are rejected before
                    // this runs.
                    isGPAError = isGPARight ? res > 100 : res > 4;
                    gpaError.setVisibility(isGPAError ? View.VISIBLE : View.GONE);
                    gpaEdit.setTextColor(getResources().getColor(isGPAError ? R.color.red : R.color.title_color));
                    break;
                case LANGUAGE:
                    // Right-hand (decimal) scale: 6.5 passes because 6.5 % 0.5 is 0, while 6.3
                    // fails; on the left scale only values above 120 fail.
                    isLanguageError = isLanguageRight ? res > 9 || res < 1 || res % 0.5 != 0 : res > 120;
                    // Both language fields share one error label, so it stays visible while either
                    // of them is invalid.
                    languageError.setVisibility(isLanguageError || isSpokenError ? View.VISIBLE : View.GONE);
                    languageEdit.setTextColor(getResources().getColor(isLanguageError ? R.color.red : R.color.title_color));
                    break;
                case SPOKEN:
                    isSpokenError = isLanguageRight ? res > 9 || res < 1 || res % 0.5 != 0 : res > 30;
                    // Spoken score on the left scale is capped at 30; the decimal scale follows
                    // the same half-step rule as the main score.
                    languageError.setVisibility(isSpokenError || isLanguageError ? View.VISIBLE : View.GONE);
                    spokenLanguageEdit.setTextColor(getResources().getColor(isSpokenError ? R.color.red : R.color.title_color));
                    break;
                case EXAMINATION:
                    if (isUndergraduate) {
                        // Undergraduate: the right test allows 11 to 36, and the left test allows
                        // 400 to 1600 in steps of 10, so 1410 passes and 1415 fails.
                        isExaminationError = isExaminationRight ? res > 36 || res < 11 : res > 1600 || res < 400 || res % 10 != 0;
                    } else {
                        // Graduate: the right test allows 200 to 800 in steps of 10, and the left
                        // test allows 260 to 340.
                        isExaminationError = isExaminationRight ? res > 800 || res < 200 || res % 10 != 0 : res > 340 || res < 260;
                    }
                    examinationError.setVisibility(isExaminationError ? View.VISIBLE : View.GONE);
                    examinationEdit.setTextColor(getResources().getColor(isExaminationError ? R.color.red : R.color.title_color));
                    break;
            }
        }
    };
    /**
     * Assigned only when the host activity is an OverseasActivity; every other method calls into
     * it.
     */
    private OverseasActivity activity;
    /**
     * Last selected language tab; next() uses it to decide which keys go into the exam map.
     */
    private Position languagePosition;
    private boolean isUndergraduate;
    private boolean isGPARight;
    /**
     * Error flags start true, so a score counts as invalid until it has been checked.
     */
    private boolean isGPAError = true;
    private boolean isLanguageRight;
    private boolean isLanguageError = true;
    private boolean isSpokenError = true;
    private boolean isExaminationRight;
    private boolean isExaminationError = true;
    /**
     * Starts true, but onViewCreated selects the LEFT language tab, which sets it to false.
     */
    private boolean isWaiver = true;

    /**
     * Stores the assessment type by name; onViewCreated reads it back with valueOf, so the name
     * must match an AssessmentType constant.
     */
    public static FractionFragment createFragment(AssessmentExtra.AssessmentType type) {
        FractionFragment fragment = new FractionFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(BaseAssessmentActivity.TYPE_KEY, type.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assessment_overseas_fraction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AssessmentExtra.AssessmentType type = AssessmentExtra.AssessmentType.valueOf(getArguments().getString(BaseAssessmentActivity.TYPE_KEY));
        if (getActivity() instanceof OverseasActivity) {
            activity = (OverseasActivity) getActivity();
        }
        // Decides the grade-average title, the admission-test labels and the exam ranges used by
        // the handler.
        isUndergraduate = activity.isUndergraduate();
        gpaEdit = (EditText) view.findViewById(R.id.gpa_edit);
        languageEdit = (EditText) view.findViewById(R.id.language_edit);
        examinationEdit = (EditText) view.findViewById(R.id.examination_edit);
        spokenLanguageEdit = (EditText) view.findViewById(R.id.spoken_language_edit);
        gpaError = (TextView) view.findViewById(R.id.error_gpa);
        languageError = (TextView) view.findViewById(R.id.error_language);
        examinationError = (TextView) view.findViewById(R.id.error_examination);
        gpaLeft = (TextView) view.findViewById(R.id.gpa_left);
        gpaRight = (TextView) view.findViewById(R.id.gpa_right);
        languageLeft = (TextView) view.findViewById(R.id.language_left);
        languageCenter = (TextView) view.findViewById(R.id.language_center);
        languageRight = (TextView) view.findViewById(R.id.language_right);
        examinationLeft = (TextView) view.findViewById(R.id.examination_left);
        examinationRight = (TextView) view.findViewById(R.id.examination_right);
        rootEdit = (LinearLayout) view.findViewById(R.id.root_edit);
        rootText = (LinearLayout) view.findViewById(R.id.root_text);
        gpaTitle = (TextView) view.findViewById(R.id.gpa_title);
        gpaTitle.setText(isUndergraduate ? R.string.overseas_assessment_fraction_high_shcool : R.string.overseas_assessment_fraction_gpa);
        examinationLeft.setText(isUndergraduate ? R.string.overseas_assessment_fraction_examination_sat : R.string.overseas_assessment_fraction_examination_gre);
        examinationRight.setText(isUndergraduate ? R.string.overseas_assessment_fraction_examination_act : R.string.overseas_assessment_fraction_examination_gmat);
        // Wires the tabs, then selects the left tab of each group so hints, input types, watchers
        // and flags start in a known state.
        setOnClick(gpaLeft, gpaRight, Choose.GPA);
        setOnClick(examinationLeft, examinationRight, Choose.EXAMINATION);
        setTitleColor(gpaLeft, gpaRight, false, Choose.GPA);
        setTitleColor(examinationLeft, examinationRight, false, Choose.EXAMINATION);
        setLanguageTitleColor(Position.LEFT);
        setLanguageOnClick(languageLeft, Position.LEFT);
        setLanguageOnClick(languageCenter, Position.CENTER);
        setLanguageOnClick(languageRight, Position.RIGHT);
        // The keyboard's Done or Go action on the last field submits the form, the same as the
        // Next button.
        examinationEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    next(type);
                    handled = true;
                }
                return handled;

            }
        });
        // Touching the scroll area hides the keyboard; returning false lets the touch carry on to
        // scrolling.
        view.findViewById(R.id.scroll_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftInput(v);
                return false;
            }
        });
        gpaEdit.setFocusable(true);
        activity.setProgressBar(90);
        activity.setCenterTitle(R.string.overseas_assessment_information);
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next), new Action0() {
            @Override
            public void call() {
                next(type);
            }
        });
        // Sends a per-type tracker event; any type not listed leaves the event name null.
        String what = null;
        switch (type) {
            case OVERSEAS_UNDERGRADUATE:
                what = "ceping_bachelor_scorepage";
                break;
            case OVERSEAS_MASTER:
                what = "ceping_master_scorepage";
                break;
            case OVERSEAS_PHD:
                what = "ceping_phd_scorepage";
                break;
        }
        Utils.sendTrackerByEvent(what);
    }

    /**
     * True hides the keyboard and replaces the score fields with the waiver text; false restores
     * the fields.
     */
    private void isHintEdit(boolean isHint) {
        if (isHint) Utils.hideSoftInput(languageEdit);
        rootEdit.setVisibility(isHint ? View.GONE : View.VISIBLE);
        rootText.setVisibility(isHint ? View.VISIBLE : View.GONE);
    }

    /**
     * Validates every field synchronously, shows or hides each error label, and posts answers only
     * if all checks pass.
     */
    private void next(AssessmentExtra.AssessmentType type) {
        Utils.hideSoftInput(languageEdit);
        String gpa = gpaEdit.getText().toString();
        String language = languageEdit.getText().toString();
        String spokenEnglish = spokenLanguageEdit.getText().toString();
        String ex = examinationEdit.getText().toString();
        // A field that is empty, starts with a dot or is not positive fails at once; otherwise
        // checkRange overwrites the flag with the range result.
        isGPAError = TextUtils.isEmpty(gpa) || gpa.startsWith(".") || Double.valueOf(gpa) <= 0;
        if (!isGPAError) checkRange(Choose.GPA, gpa);
        gpaError.setVisibility(isGPAError ? View.VISIBLE : View.GONE);
        // With the waiver on, both language flags are forced false, so their contents are ignored.
        isLanguageError = (TextUtils.isEmpty(language) || language.startsWith(".") || Double.valueOf(language) <= 0) && !isWaiver;
        isSpokenError = (TextUtils.isEmpty(spokenEnglish) || spokenEnglish.startsWith(".") || Double.valueOf(spokenEnglish) <= 0) && !isWaiver;
        if (!isWaiver && !isLanguageError) checkRange(Choose.LANGUAGE, language);
        if (!isWaiver && !isSpokenError) checkRange(Choose.SPOKEN, spokenEnglish);
        languageError.setVisibility(isLanguageError || isSpokenError ? View.VISIBLE : View.GONE);
        isExaminationError = TextUtils.isEmpty(ex) || ex.startsWith(".") || Double.valueOf(ex) <= 0;
        if (!isExaminationError) checkRange(Choose.EXAMINATION, ex);
        examinationError.setVisibility(isExaminationError ? View.VISIBLE : View.GONE);
        // Needs valid exam and grade scores, plus either two valid language scores or the waiver.
        if (!isExaminationError && !isGPAError && (!isLanguageError && !isSpokenError || isWaiver)) {
            String action = null;
            switch (type) {
                case OVERSEAS_UNDERGRADUATE:
                    action = "\u672c\u79d1\u6d4b\u8bc4_score";
                    break;
                case OVERSEAS_MASTER:
                    action = "\u7855\u58eb\u6d4b\u8bc4_score";
                    break;
                case OVERSEAS_PHD:
                    action = "\u535a\u58eb\u6d4b\u8bc4_score";
                    break;
            }
            Utils.sendTrackerByAction(action);
            // The key records which grade scale was used, for example gpa4 for a 3.5 entered on
            // the 4-point tab.
            activity.setPostAnswer(isGPARight ? "gpa100" : "gpa4", Double.valueOf(TextUtils.isEmpty(gpa) ? "0" : gpa));
            HashMap<String, Object> exam = new HashMap<>();
            switch (type) {
                case OVERSEAS_UNDERGRADUATE:
                    // Undergraduate scores are sent as integers under the key of the selected
                    // test.
                    exam.put(isExaminationRight ? "act" : "sat", Integer.valueOf(TextUtils.isEmpty(ex) ? "0" : ex));
                    break;
                case OVERSEAS_MASTER:
                case OVERSEAS_PHD:
                    // For graduate types the right-hand test is sent as a Double and the left-hand
                    // test as an Integer.
                    exam.put(isExaminationRight ? "gmat" : "gre", isExaminationRight ? Double.valueOf(TextUtils.isEmpty(ex) ? "0" : ex) : Integer.valueOf(TextUtils.isEmpty(ex) ? "0" : ex));
                    break;
            }
            // The left tab sends the two integer scores, the centre tab sends two decimal scores,
            // and the waiver tab sends only the waived flag.
            switch (languagePosition) {
                case LEFT:
                    exam.put("toefl", Integer.valueOf(TextUtils.isEmpty(language) ? "0" : language));
                    exam.put("toefl_speaking", Integer.valueOf(TextUtils.isEmpty(spokenEnglish) ? "0" : spokenEnglish));
                    break;
                case RIGHT:
                    exam.put("waived", isWaiver);
                    break;
                case CENTER:
                    exam.put("ielts", Double.valueOf(TextUtils.isEmpty(language) ? "0" : language));
                    exam.put("ielts_speaking", Double.valueOf(TextUtils.isEmpty(spokenEnglish) ? "0" : spokenEnglish));
                    break;
            }
            // The map is converted to JSON and stored as the exam answer before the activity moves
            // on to the completion step.
            activity.setPostAnswer("exam", new AssessmentApi().getJSONObjectByObject(exam));
            activity.setFragment(OverseasActivity.ProgressItem.COMPLETE, 0, false);
        }
    }

    /**
     * Calls handleMessage directly on the current thread rather than posting, so next() reads the
     * updated flags right after this returns.
     */
    private void checkRange(Choose choose, String s) {
        Message message = new Message();
        message.what = choose.ordinal();
        message.obj = s;
        handler.handleMessage(message);
    }

    /**
     * Hides the error label, clears the field and adds a watcher that range-checks each edit.
     */
    private void setEditText(final EditText editText, final TextView textView, final Choose choose) {
        textView.setVisibility(View.GONE);
        editText.setText(null);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit first resets the colour to normal, so a stale red stays away until
                // the handler checks the new text again.
                editText.setTextColor(getResources().getColor(R.color.title_color));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String s = editText.getText().toString();
                // Uses the same pre-check as next(); text that fails it starts no check, so the
                // error label keeps its previous state.
                if (!(TextUtils.isEmpty(s) || s.startsWith(".") || Double.valueOf(s) <= 0)) {
                    // The callback uses sendMessage, so the range check runs later on the
                    // handler's thread, not inside the watcher.
                    activity.startSearchTask(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Message message = new Message();
                            message.what = choose.ordinal();
                            message.obj = s;
                            handler.sendMessage(message);
                        }
                    }, s);
                }
            }
        });
    }

    /**
     * A language tab click marks both language scores invalid again, so a result from the old
     * scale does not carry over.
     */
    private void setLanguageOnClick(TextView textView, final Position position) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLanguageError = true;
                isSpokenError = true;
                setLanguageTitleColor(position);
            }
        });
    }

    /**
     * Records the tab, switches the highlight, and for the two test tabs sets the hints, input
     * types and watchers; the waiver tab leaves isLanguageRight unchanged.
     */
    private void setLanguageTitleColor(Position position) {
        languagePosition = position;
        switch (position) {
            case LEFT:
                isHintEdit(false);
                isWaiver = false;
                isLanguageRight = false;
                languageEdit.setHint("1-120");
                spokenLanguageEdit.setHint("1-30");
                // Integer-only keyboard for the left scale, whose ranges are 1-120 and 1-30.
                languageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                spokenLanguageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                languageLeft.setTextColor(getResources().getColor(R.color.white));
                languageLeft.setBackgroundResource(R.drawable.assessment_overseas_fraction_left_blue_bg);
                languageCenter.setTextColor(getResources().getColor(R.color.overseas_assessment_blue));
                languageCenter.setBackgroundResource(R.drawable.assessment_overseas_fraction_center_while_bg);
                languageRight.setTextColor(getResources().getColor(R.color.overseas_assessment_blue));
                languageRight.setBackgroundResource(R.drawable.assessment_overseas_fraction_right_white_bg);
                setEditText(languageEdit, languageError, Choose.LANGUAGE);
                setEditText(spokenLanguageEdit, languageError, Choose.SPOKEN);
                break;
            case RIGHT:
                isHintEdit(true);
                isWaiver = true;
                // The waiver needs no scores, so any language error is hidden.
                languageError.setVisibility(View.GONE);
                languageLeft.setTextColor(getResources().getColor(R.color.overseas_assessment_blue));
                languageLeft.setBackgroundResource(R.drawable.assessment_overseas_fraction_left_white_bg);
                languageCenter.setTextColor(getResources().getColor(R.color.overseas_assessment_blue));
                languageCenter.setBackgroundResource(R.drawable.assessment_overseas_fraction_center_while_bg);
                languageRight.setTextColor(getResources().getColor(R.color.white));
                languageRight.setBackgroundResource(R.drawable.assessment_overseas_fraction_right_blue_bg);
                break;
            case CENTER:
                isHintEdit(false);
                isWaiver = false;
                isLanguageRight = true;
                languageEdit.setHint("1.0-9.0");
                spokenLanguageEdit.setHint("1.0-9.0");
                languageLeft.setTextColor(getResources().getColor(R.color.overseas_assessment_blue));
                languageLeft.setBackgroundResource(R.drawable.assessment_overseas_fraction_left_white_bg);
                languageCenter.setTextColor(getResources().getColor(R.color.white));
                languageCenter.setBackgroundResource(R.drawable.assessment_overseas_fraction_center_blue_bg);
                languageRight.setTextColor(getResources().getColor(R.color.overseas_assessment_blue));
                languageRight.setBackgroundResource(R.drawable.assessment_overseas_fraction_right_white_bg);
                // The decimal flag allows half-step values such as 7.5.
                languageEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                spokenLanguageEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                setEditText(languageEdit, languageError, Choose.LANGUAGE);
                setEditText(spokenLanguageEdit, languageError, Choose.SPOKEN);
                break;
        }
    }

    /**
     * A left click passes false and a right click passes true to setTitleColor for the same group.
     */
    private void setOnClick(TextView left, TextView right, Choose choose) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitleColor(left, right, false, choose);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitleColor(left, right, true, choose);
            }
        });
    }

    /**
     * Highlights the chosen side, then resets that group's error flag, records the scale, and
     * updates the hint and watcher of its field.
     */
    private void setTitleColor(TextView left, TextView right, boolean isRight, Choose choose) {
        left.setTextColor(isRight ? getResources().getColor(R.color.overseas_assessment_blue) : getResources().getColor(R.color.white));
        left.setBackgroundResource(isRight ? R.drawable.assessment_overseas_fraction_left_white_bg : R.drawable.assessment_overseas_fraction_left_blue_bg);
        right.setTextColor(!isRight ? getResources().getColor(R.color.overseas_assessment_blue) : getResources().getColor(R.color.white));
        right.setBackgroundResource(!isRight ? R.drawable.assessment_overseas_fraction_right_white_bg : R.drawable.assessment_overseas_fraction_right_blue_bg);
        switch (choose) {
            case GPA:
                isGPAError = true;
                isGPARight = isRight;
                setEditText(gpaEdit, gpaError, Choose.GPA);
                gpaEdit.setHint(isRight ? "1-100" : "0-4.00");
                break;
            case EXAMINATION:
                isExaminationError = true;
                isExaminationRight = isRight;
                if (isUndergraduate) {
                    examinationEdit.setHint(isRight ? "11-36" : "400-1600");
                } else {
                    examinationEdit.setHint(isRight ? "200-800" : "260-340");
                }
                // The exam field only allows whole numbers on every scale.
                examinationEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditText(examinationEdit, examinationError, Choose.EXAMINATION);
                break;
        }
    }

    /**
     * Each ordinal travels as Message.what, and the handler maps it back with values().
     */
    enum Choose {
        GPA, LANGUAGE, SPOKEN, EXAMINATION
    }

    /**
     * Language tabs: left and centre are the two test scales, right is the waiver.
     */
    enum Position {
        LEFT, RIGHT, CENTER
    }
}
