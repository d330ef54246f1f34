/*
 * Hosts a TagFragment for one tag id and sends an analytics event chosen by the QuestionType in
 * the intent. It also adds a title-bar share icon that shares whatever tag the fragment has
 * loaded. The type travels as an enum ordinal and is mapped back through values().
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class TagActivity extends QATagShareBaseActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";

    /**
     * Always marks the screen as TAG.
     */
    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, TagActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, QuestionType.TAG.ordinal());
        activity.startActivity(intent);
    }

    /**
     * A null type writes no extra, so onCreate falls back to TAG.
     */
    public static void startActivity(Activity activity, String id, QuestionType type) {
        Intent intent = new Intent(activity, TagActivity.class);
        intent.putExtra(EXTRA_ID, id);
        if (type != null) {
            intent.putExtra(EXTRA_TYPE, type.ordinal());
        }
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back only takes effect while guideView is null.
        if (guideView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        setContentView(R.layout.activity_topic);
        PushAgent.getInstance(this).onAppStart();

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String tag = getIntent().getStringExtra(EXTRA_ID);
        int r = getIntent().getIntExtra(EXTRA_TYPE, QuestionType.TAG.ordinal());
        // The ordinal indexes values() directly, so it must be 0 (TAG) or 1 (HUNT_FOR_QUESTION);
        // any other value throws ArrayIndexOutOfBoundsException.
        QuestionType type = QuestionType.values()[r];

        switch (type) {
            case TAG:
                Utils.sendTrackerByEvent("qa_tag_content");
                break;
            case HUNT_FOR_QUESTION:
                Utils.sendTrackerByEvent("qa_aq_content");
                break;
            default:
                /* Do Nothing */
                break;
        }

        final TagFragment tagFragment = TagFragment.createFragment(tag);

        // The listener asks the fragment for its tag only when clicked. Before the first response
        // arrives that tag is null, and the share handlers then just close the menu.
        onImageOperation(isCanShare(this), R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onQATagShare(tagFragment.getTagJson(), true);
            }
        });
        setFragment(R.id.content, tagFragment);
    }

    /**
     * Ordinals of these constants are sent through intents, so their order fixes what each stored
     * integer means.
     */
    public enum QuestionType {
        TAG, HUNT_FOR_QUESTION
    }
}
