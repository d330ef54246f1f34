/*
 * Reuses AnswerActivity for editing. startActivity adds the reply id next to the thread id.
 * onCreate lets the parent build the screen, fetches that reply through ThreadApi and writes its
 * HTML into the answer fragment's rich editor.
 */
package com.dorratec.android.dorratec.ui.rich_editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.threads.AnswerActivity;

import rx.functions.Action1;

// Writing an answer again: the answer screen, opened on the answer as it stands.
public class EditAnswerActivity extends AnswerActivity {
    /**
     * Read back in onCreate together with the parent's EXTRA_ID to fetch the reply.
     */
    public static final String EXTRA_REPLY_ID = "reply_id";

    public static void startActivity(Activity activity, String id, String replyId) {
        Intent intent = new Intent(activity, EditAnswerActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent screen is built first, then its title is replaced with edit_answer.
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_answer);
        wrapObservable(new ThreadApi().getReply(getIntent().getStringExtra(EXTRA_ID),
                getIntent().getStringExtra(EXTRA_REPLY_ID), false)).subscribe(new Action1<ThreadExtra>() {
            @Override
            public void call(ThreadExtra thread) {
                // Nothing is written unless the thread, its reply, the reply content and the
                // editor all exist, so an empty response leaves the editor unchanged.
                Thread.FullPost reply = thread == null ? null : thread.getReply();
                if (reply != null && reply.content != null && qaAnswerFragment.richEditText != null) {
                    // Rendered HTML is preferred over the raw body; when both are null the editor
                    // gets empty text.
                    String html = reply.content.rendered != null ? reply.content.rendered : reply.content.body;
                    qaAnswerFragment.richEditText.setText(Html.fromHtml(html == null ? "" : html));
                }
            }
        });
    }
}
