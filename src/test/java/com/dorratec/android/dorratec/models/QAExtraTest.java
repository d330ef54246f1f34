/*
 * Checks two QAExtra helpers: the comma-joined tag list of a parsed thread, and the map from the
 * thread list's sort labels to the order keys sent to the server.
 */
package com.dorratec.android.dorratec.models;

import android.content.res.Resources;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class QAExtraTest {
    @Test
    public void threadTagsLeaveOutTheSitesOwnTagsAndHiddenOnes() {
        // json() swaps single quotes for double quotes. Of the six tags, only tag1 and tag2 pass;
        // the a2: tag, the underscore tag, the uncategorized category, and the hidden-kind tag are
        // left out, while the institute kind is kept.
        QATagApi.Threads thread = JsonUtils.getGson().fromJson(json("{'id':'t1','tag':{'normalized':[{'key':'tag1'},"
                + "{'key':'a2:smq'},{'key':'_not_a_question'},{'key':'category:uncategorized'},{'key':'x','kind':'hidden'},"
                + "{'key':'tag2','kind':'institute'}]}}"), QATagApi.Threads.class);
        assertEquals("tag1,tag2", new QAExtra(thread).getTagsByString());
        // When the whole tag set is marked hidden, no tag string is returned at all.
        thread.tag.hidden = true;
        assertNull(new QAExtra(thread).getTagsByString());
    }

    @Test
    public void eachSortChoiceOfTheThreadListsHasItsOrder() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Map<String, String> ranks = QAExtra.getQARank(resources);
        List<String> orders = new ArrayList<>();
        // Walks the labels in the order of the qa_result array, so the asserted list also pins
        // that array's order.
        for (String choice : resources.getStringArray(R.array.qa_result)) {
            orders.add(ranks.get(choice));
        }
        assertEquals(Arrays.asList("created", "active", "hot", "likes"), orders);
        assertEquals("hot", ranks.get(resources.getString(R.string.qa_hot)));
    }
}
