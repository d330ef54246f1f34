/*
 * Adds delete and edit actions for an answer identified by a thread id and a reply id. Delete asks
 * for confirmation, calls ThreadApi.deleteAnswer, and on success finishes the hosting activity.
 * Edit opens EditAnswerActivity with the same two ids.
 */
package com.dorratec.android.dorratec.ui.reply;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.rich_editor.EditAnswerActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public class EditItem extends LayoutItem {
    private String id, reply_id;

    public EditItem(Fragment fragment, String id, String reply_id) {
        super(fragment, R.layout.view_reply_edit);
        this.id = id;
        this.reply_id = reply_id;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        view.findViewById(R.id.action_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms in the dialog; that confirmation runs
                // the Action0.
                Utils.showDialog(fragment.getActivity(), R.string.action_delete,
                        R.string.delete_qa_title, R.string.action_cancel,
                        R.string.delete_qa_title_ok, null, new Action0() {
                            @Override
                            public void call() {
                                // The Throwable handler is empty, so a failed delete leaves the
                                // screen open with no message. Supplying the handler also stops
                                // RxJava from raising an unhandled-error exception.
                                new ThreadApi().deleteAnswer(id, reply_id)
                                        .subscribe(new Action1<Api.EmptyData>() {
                                            @Override
                                            public void call(Api.EmptyData emptyData) {
                                                // The fragment may be detached by the time the
                                                // response arrives, so the activity is checked
                                                // before finish.
                                                if (fragment.getActivity() != null) {
                                                    fragment.getActivity().finish();
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });
                            }
                        });
            }
        });
        view.findViewById(R.id.action_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAnswerActivity.startActivity(fragment.getActivity(),
                        id, reply_id);
            }
        });
    }
}
