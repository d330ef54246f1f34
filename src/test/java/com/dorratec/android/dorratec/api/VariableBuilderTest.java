/*
 * Checks the JSON fragments that VariableBuilder and FeedParams produce for GraphQL variables,
 * with no enclosing braces, and the avatar URLs that AccountExtra builds for a key and size.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.models.AccountExtra;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class VariableBuilderTest {

    @Test
    public void graphQLVariablesLeaveOutEmptyValuesAndSplitLists() {
        // Keys keep their call order; offset 0, the empty q, and the false flag are dropped, "a,b"
        // becomes ["a","b"], and a single int becomes [7].
        assertEquals("\"size\":20,\"q\":\"art\",\"kind\":[\"a\",\"b\"],\"ids\":[7],\"open\":true",
                new VariableBuilder().IntParam("size", 20).IntParam("offset", 0).StringParam("q", "art")
                        .StringParam("empty", "").StringArrayParam("kind", "a,b").IntArrayParam("ids", 7)
                        .BooleanParam("open", true).BooleanParam("closed", false).build());
        FeedParams feed = new FeedParams(10, "30");
        assertEquals("\"size\":10,\"offset\":30", feed.getVariables());
        // "next" is not a number, so the offset is left out and only the size remains.
        assertEquals("\"size\":10", new FeedParams(10, "next").getVariables());
    }

    @Test
    public void aStringWithQuotesAndBackslashesIsSentAsOneJsonString() throws Exception {
        // The fragment is wrapped in braces so org.json can parse it, which proves quotes and
        // backslashes were escaped.
        JSONObject variables = new JSONObject("{" + new VariableBuilder().StringParam("caption", "say \"hi\" \\o/")
                .IntParam("size", 5).build() + "}");
        assertEquals("say \"hi\" \\o/", variables.getString("caption"));
        assertEquals(5, variables.getInt("size"));
    }

    @Test
    public void avatarUrlsHaveTheSizeOnlyForTheSizesTheServerMakes() {
        // Size 128 adds a -128x128 suffix, size 64 gets the bare key, and an empty key gives null.
        assertEquals("http://cdn.example/storage/k-128x128.png", AccountExtra.getAvatarUrl("k", 128));
        assertEquals("http://cdn.example/storage/k.png", AccountExtra.getAvatarUrl("k", 64));
        assertNull(AccountExtra.getAvatarUrl("", 128));
    }
}
