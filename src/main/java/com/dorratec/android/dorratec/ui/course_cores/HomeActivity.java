package com.dorratec.android.dorratec.ui.course_cores;

import android.app.Activity;

import com.dorratec.android.dorratec.ui.course.CourseActivity;

// The course list and search of the home and search screens: the screen of course.CourseActivity, whose
// startActivity(from, isSearch, query, majorId, majorName) this class also answers to.
public class HomeActivity extends CourseActivity {
    public static void startActivity(Activity from) {
        startActivity(from, false, null, null, null);
    }
}
