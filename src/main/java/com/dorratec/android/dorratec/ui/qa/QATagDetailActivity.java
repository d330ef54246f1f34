/*
 * Hosts a QATagDetailFragment for one tag id read from the intent, and shows a share button that
 * shares the tag the fragment last loaded. The question type travels in the intent as an enum
 * ordinal and only selects which tracker event onCreate sends.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class QATagDetailActivity extends QATagShareBaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";

    public enum QuestionType {
        TAG, HUNT_FOR_QUESTION;
    }

    /**
     * This overload always marks the launch as TAG.
     */
    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, QATagDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, QuestionType.TAG.ordinal());
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String id, QuestionType type) {
        Intent intent = new Intent(activity, QATagDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        // With a null type no extra is written, and onCreate falls back to TAG.
        if(type != null) {
            intent.putExtra(EXTRA_TYPE, type.ordinal());
        }
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while guideView is non-null.
        if (guideView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        PushAgent.getInstance(this).onAppStart();
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String id = getIntent().getStringExtra(EXTRA_ID);

        int value = getIntent().getIntExtra(EXTRA_TYPE, QuestionType.TAG.ordinal());
        // The extra is an ordinal, so reordering QuestionType changes how existing intents are
        // read, and a value outside the enum's range throws here.
        QuestionType type = QuestionType.values()[value];
        switch (type) {
            case TAG:
                Utils.sendTrackerByEvent("qa_tag_content");
                break;
            case HUNT_FOR_QUESTION:
                Utils.sendTrackerByEvent("qa_aq_content");
                break;
        }

        final QATagDetailFragment fragment = QATagDetailFragment.createFragment(id);
        onImageOperation(isCanShare(this), R.drawable.btn_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTagJson is read at tap time, so it yields null until the fragment's first
                // response has arrived.
                onQATagShare(fragment.getTagJson(), true);
            }
        });
        setFragment(R.id.container, fragment);
    }

}
