/*
 * Wires the remove and edit buttons for one answer, identified by the question id and reply_id.
 * Remove opens a dialog through Utils.showDialog, and the delete request is made inside the
 * Action0 given to that dialog rather than directly on the click. Edit opens EditAnswerActivity
 * with the same two ids.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.rich_editor.EditAnswerActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public class QAMoreItem extends LayoutItem {
    String id;
    String reply_id;

    public QAMoreItem(Fragment fragment, String id, String reply_id) {
        super(fragment, R.layout.item_qa_answer_more);
        this.id = id;
        this.reply_id = reply_id;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        view.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDialog(fragment.getActivity(), R.string.qa_delete_answer, R.string.qa_delete_answer_content, R.string.qa_delete,
                        R.string.qa_cancel, null, new Action0() {
                            @Override
                            public void call() {
                                // Deletes by the question id and reply_id together, the same pair
                                // that is handed to the editor below.
                                QATagApi.deleteAnswer(id, reply_id).subscribe(new Action1<Api.EmptyData>() {
                                    @Override
                                    public void call(Api.EmptyData emptyJson) {
                                        // The activity closes only after deleteAnswer emits its
                                        // empty result.
                                        fragment.getActivity().finish();
                                    }
                                });
                            }
                        });
            }
        });
        view.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAnswerActivity.startActivity(fragment.getActivity(), id, reply_id);
            }
        });
    }
}
