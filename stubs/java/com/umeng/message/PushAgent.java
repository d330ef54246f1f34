// Stand-in for Umeng push's PushAgent (not served by any registry): push does nothing here; no device is registered,
// nothing is sent or shown. Tags are kept in memory only.
package com.umeng.message;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private final TagManager tagManager = new TagManager();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub, unlike Umeng's, which reports the app start.
     */
    public void onAppStart() {
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public static class TagManager {
        private final Set<String> tags = new LinkedHashSet<>();

        public void reset() {
            tags.clear();
        }

        public void add(String... tags) {
            for (String tag : tags) {
                this.tags.add(tag);
            }
        }

        public Set<String> getTags() {
            return tags;
        }
    }
}
