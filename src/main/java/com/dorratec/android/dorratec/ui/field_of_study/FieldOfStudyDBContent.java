/*
 * A card showing one question title and its answer text, each of which can link into the question
 * screens. A non-empty thread_id gives both texts the filled background; otherwise they get the
 * bordered one. Tapping the title opens the thread when thread_id is non-null. Tapping the content
 * opens that reply when reply_id is non-empty. When isInstituteGA is set, each tap that opens a
 * screen also sends its own tracking event.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;
import com.dorratec.android.dorratec.ui.qa.QADetailReplyActivity;

public class FieldOfStudyDBContent extends CardTopItem {

    private String title;
    private String content;

    /**
     * The reply opened from the content text; both it and thread_id can be null.
     */
    String reply_id;
    String thread_id;

    /**
     * When true, taps that open a question or reply also send the institute tracking events.
     */
    boolean isInstituteGA = false;

    public FieldOfStudyDBContent(Fragment fragment, String title, String content, String thread_id, String reply_id, boolean isInstituteGA) {
        super(fragment, R.layout.field_of_study_db_content_item);
        this.title = title;
        this.content = content;
        this.thread_id = thread_id;
        this.reply_id = reply_id;
        this.isInstituteGA = isInstituteGA;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        TextView questionTitle = (TextView)view.findViewById(2131623967);
        // The fake bold is drawn by the text paint.
        questionTitle.getPaint().setFakeBoldText(true);

        questionTitle.setText(title);

        TextView questionContent = (TextView)view.findViewById(2131624067);

        questionContent.setText(content);

        // The filled background marks an item that has a thread to open; a null or empty thread_id
        // gives the border style.
        questionTitle.setBackgroundResource(TextUtils.isEmpty(thread_id) ? R.drawable.qa_avatar_brown_border : R.drawable.qa_avatar_brown_fill);
        questionContent.setBackgroundResource(TextUtils.isEmpty(thread_id) ? R.drawable.qa_avatar_brown_border : R.drawable.qa_avatar_brown_fill);

        questionTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only null is checked here, so an empty thread_id still opens the detail screen.
                if (thread_id != null) {
                    if(isInstituteGA)
                        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_qa_ask");

                    QADetailActivity.startActivity(fragment.getActivity(), thread_id);
                }
            }
        });

        questionContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(reply_id)) {

                    if(isInstituteGA)
                        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_qa_answer");

                    // The reply screen gets the thread id as well as the reply id.
                    QADetailReplyActivity.startActivity(fragment.getActivity(), thread_id, reply_id);
                }
            }
        });
    }
}
