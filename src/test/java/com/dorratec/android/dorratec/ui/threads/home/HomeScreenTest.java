/*
 * Opens the home screen with canned answers for the home query and the tag kinds, and checks that
 * the featured threads, the one reply excerpt and the featured tags are shown. The second thread
 * has no replies and featured_replies is empty, so the screen has to render those cases too.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import com.dorratec.android.dorratec.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheRecommendedThreadsAndTheFeaturedTags() throws Exception {
        // Thread t1 carries one reply whose excerpt is expected on screen; t2 has only a title.
        String threads = "[{'id':'t1','title':'Campus life?','replies':[{'id':'r1','content':{'excerpt':'Busy but fun.'},"
                + "'author':{'profile':{'account_user':{'name':'Bob'}}}}]},{'id':'t2','title':'Is CS hard?'}]";
        backend.write("go/graphql/getHome.json", json("{'data':{'qa':{'home':{'featured_threads':" + threads + ",'featured_replies':[],"
                + "'tags':[{'key':'tag1','name':{'cn':'Tsinghua','en':'Tsinghua'}},{'key':'tag2','name':{'cn':'Physics','en':'Physics'}}]}}}}"));
        // A single institute kind answers the tag kinds query.
        backend.write("go/graphql/getTagKinds.json", json("{'data':{'tag':{'kinds':[{'key':'institute','name':{'cn':'Institutes','en':'Institutes'}}]}}}"));
        waitFor(open(HomeActivity.class), "Campus life?", "Busy but fun.", "Is CS hard?", "Tsinghua", "Physics");
    }
}
