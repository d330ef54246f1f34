/*
 * Turns a list of thread references into DBContent items appended to the adapter, in list order.
 * One item is added per reference whose thread is present; null references and references without
 * a thread are skipped.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.ui.field_of_study.DBContent;
import com.dorratec.android.dorratec.ui.popwindow.PopWindowFragment;

import java.util.List;

public abstract class BaseDBFragment extends PopWindowFragment {

    public void addThreadItem(List<Thread.Ref> threads) {
        for (Thread.Ref item : threads) {
            if (item != null && item.thread != null) {
                Thread thread_item = item.thread;

                // The first reply supplies the excerpt and post id; when there are no replies both
                // are passed as null.
                Thread.FullPost firstPost = null;
                if (thread_item.replies != null && thread_item.replies.size() > 0) {
                    firstPost = thread_item.replies.get(0);
                }

                String excerpt = firstPost != null ? firstPost.content.excerpt : null;
                String firstPostId = firstPost != null ? firstPost.id : null;

                String title = item.title;
                // A non-empty title on the reference wins over the thread's own title.
                if (TextUtils.isEmpty(item.title))
                    title = thread_item.title;

                DBContent contentItem = new DBContent(this, title, excerpt, thread_item.id, firstPostId, false);
                getAdapter().addItem(contentItem);
            }
        }
    }
}
