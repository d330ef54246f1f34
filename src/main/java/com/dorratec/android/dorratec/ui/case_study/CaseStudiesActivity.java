package com.dorratec.android.dorratec.ui.case_study;

/**
 * The list of case studies under the name the callers here use: it is
 * {@link com.dorratec.android.dorratec.ui.case_studies.HomeActivity}, whose startActivity(...) helpers open it.
 */
public class CaseStudiesActivity extends com.dorratec.android.dorratec.ui.case_studies.HomeActivity {
}
