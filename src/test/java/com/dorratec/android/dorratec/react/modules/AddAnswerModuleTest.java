/*
 * Checks how AddAnswerModule opens screens from a question id and a reply id, and how it returns a
 * written answer. A non-empty reply id opens the editor for that reply. An empty one opens
 * AnswerActivity for result with request code 100. That screen is then built from the same intent
 * and filled in, and its result is passed through ctx.onActivityResult so the module fires its
 * callback.
 */
package com.dorratec.android.dorratec.react.modules;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.ui.rich_editor.EditAnswerActivity;
import com.dorratec.android.dorratec.ui.threads.AnswerActivity;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAnswerModuleTest {
    @Test
    public void opensTheAnswerScreenAndHandsTheWrittenAnswerBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext ctx = new ReactApplicationContext(DorraTecApplication.getInstance());
        ctx.onHostResume(activity);
        AddAnswerModule module = new AddAnswerModule(ctx);
        List<Object> answers = new ArrayList<>();

        // With reply id "7" the editor screen opens and receives the id as the reply_id extra.
        module.startActivity("42", "7", args -> answers.add(args[0]));
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditAnswerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("7", edit.getStringExtra("reply_id"));

        module.startActivity("42", "", args -> answers.add(args[0]));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AnswerActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Request code 100 is what the module listens for when the result is delivered.
        assertEquals(100, opened.requestCode);
        // The screen is built from the captured intent, so it sees the same extras; its fragment
        // must hold question id "42".
        AnswerActivity screen = Robolectric.buildActivity(AnswerActivity.class, opened.intent).setup().get();
        assertEquals("42", screen.qaAnswerFragment.id);
        screen.qaAnswerFragment.richEditText.setText("My answer");
        // Clicking next with text entered sets the screen's result code and result intent, which
        // are read below.
        screen.qaAnswerFragment.nextClick.onClick(null);

        // Forwarding the result to the React context is what lets the module match the request
        // code and call back once with the answer.
        ctx.onActivityResult(activity, opened.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).toString().contains("My answer"));
    }
}
