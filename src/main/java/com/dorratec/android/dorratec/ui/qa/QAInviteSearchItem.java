/*
 * Lets the user type a name and send an answer invitation for the question given by id. A text
 * watcher shows the host QAInviteActivity's next-step button, carrying the send listener, only
 * while the field has text. Clicking it calls QATagApi.inviteAnswer, turns the reply into one
 * boolean and posts it to the handler, which clears the field and shows a toast on success or
 * reveals the error text otherwise.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class QAInviteSearchItem extends LayoutItem {
    EditText editSearch;
    TextView error;
    View.OnClickListener sendInviteClick;
    // Receives the invite result (msg.obj holds the success flag) and updates the views
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds a Boolean, so appending "" gives "true" or "false" and parseBoolean
            // turns it back into a boolean.
            boolean success = Boolean.parseBoolean(msg.obj + "");
            if (success) {
                Utils.sendTrackerByAction("socialbehavior_answerinvite");
                error.setVisibility(View.GONE);
                editSearch.setText("");
                Utils.toast(R.string.invite_success);
            } else {
                error.setVisibility(View.VISIBLE);
            }
        }
    };
    String id;

    public QAInviteSearchItem(Fragment fragment, String id) {
        super(fragment, R.layout.fragment_qa_invite_search);
        this.id = id;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        editSearch = (EditText) view.findViewById(R.id.edit);
        error = (TextView) view.findViewById(R.id.error);
        // Built before the watcher is added, because the watcher hands this listener to the
        // activity on the first edit.
        sendInviteClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftInput(fragment.getActivity(), editSearch);
                String search_name = editSearch.getText() + "";
                QATagApi.inviteAnswer(id, search_name)
                        .subscribe(new Action1<QATagApi.InviteJson>() {
                            @Override
                            public void call(QATagApi.InviteJson inviteJson) {
                                // A null reply posts nothing, so neither the toast nor the error
                                // text appears.
                                if (inviteJson != null) {
                                    Message msg = new Message();
                                    // Success needs success to be non-null and true and error to
                                    // be null; for example, success true with a non-null error
                                    // still shows the error text.
                                    msg.obj = inviteJson != null && inviteJson.success != null && inviteJson.success
                                            && inviteJson.error == null;
                                    // Posting moves the view updates onto the looper the item was
                                    // built on, not the thread that delivers the API result.
                                    handler.sendMessage(msg);
                                }
                            }
                        });
            }
        };
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (fragment.getActivity() instanceof QAInviteActivity) {
                    // Non-empty text passes VISIBLE, the send_invite_btn label and the send
                    // listener; an emptied field passes GONE, 0 and null instead.
                    if (!TextUtils.isEmpty(editSearch.getText() + "")) {
                        ((QAInviteActivity) fragment.getActivity()).onNextStep(View.VISIBLE, R.string.send_invite_btn, sendInviteClick);
                    } else {
                        ((QAInviteActivity) fragment.getActivity()).onNextStep(View.GONE, 0, null);
                    }
                }
            }
        });
        editSearch.requestFocus();
    }
}
