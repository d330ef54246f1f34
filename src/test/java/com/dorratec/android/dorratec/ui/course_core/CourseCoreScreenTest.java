/*
 * Opens a course core screen with canned replies for the course, its tag and its questions. It
 * waits for the introduction, the other names and the related questions, and checks that the
 * course was fetched by slug. It then taps the syllabus section and waits for the syllabus text.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.app.Activity;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.click;
import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseCoreScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void courseShowsItsIntroductionItsNeighboursAndThenItsSyllabus() throws Exception {
        backend.write("go/graphql/getCourseCore.json", json("{'data':{'course_core':{'get':{'slug':'ds','name':{'cn':'数据结构'},'field_of_study_keys':['cs'],"
                + "'introduction':{'cn':'How to organise data.'},'syllabus':{'cn':'Lists, trees, graphs.'},"
                + "'other_names':[{'cn':'DS'},{'cn':'Algorithms and data'}],"
                + "'prerequisite_course_cores':[{'slug':'prog','name':{'cn':'程序设计'}},{'slug':'dm','name':{'cn':'离散数学'}}]}}}}"));
        backend.write("go/graphql/getTag.json", json("{'data':{'tag':{'get':{'key':'ds','name':{'cn':'数据结构'}}}}}"));
        backend.write("go/graphql/searchThread.json", json("{'data':{'qa':{'search':{'items':["
                + "{'id':'t1','title':'Which book first?'},{'id':'t2','title':'Is it hard?'}]}}}}"));
        Activity course = open(HomeActivity.class, "title", "ds", "name", "Data structures");
        // Other names are joined by the ideographic comma 、, so the two names here show as one
        // text, DS、Algorithms and data.
        waitFor(course, "How to organise data.", "DS、Algorithms and data", "Which book first?", "Is it hard?");
        String requests = backend.requests().toString();
        // The title extra, ds, is what is sent as the course's slug.
        assertTrue(requests, requests.contains("{\\\"slug\\\": \\\"ds\\\"}"));

        // The control labelled with field_of_study_db_research brings up the syllabus.
        click(course, course.getString(R.string.field_of_study_db_research));
        waitFor(course, "Lists, trees, graphs.");
    }
}
