package com.dorratec.android.dorratec.ui.case_study;

/**
 * One case study under the name the callers here use: it is {@link HomeActivity}, whose
 * startActivity(Activity, String id) opens it.
 */
public class CaseStudyActivity extends HomeActivity {
}
