/*
 * Provides the text box for composing a message. The recipient id arrives through the arguments
 * bundle, and the keyboard opens shortly after the view is created. After every edit it asks the
 * hosting MyMessageSendActivity to show or hide a send action, depending on whether the trimmed
 * text is empty. Sending posts the message and closes the screen; with no recipient, the action
 * only closes the screen.
 */
package com.dorratec.android.dorratec.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.MessageApi;
import com.dorratec.android.dorratec.ui.Utils;

public class MyMessageSendFragment extends Fragment {

    public static MyMessageSendFragment createFragment(String other_user) {
        MyMessageSendFragment fragment = new MyMessageSendFragment();
        Bundle args = new Bundle();
        args.putString(MyMessageSendActivity.OTHER_USER, other_user);
        fragment.setArguments(args);
        return fragment;
    }

    String otherUser;
    EditText editContent;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_message_send, container, false);

        otherUser = getArguments().getString(MyMessageSendActivity.OTHER_USER);

        editContent = (EditText) view.findViewById(R.id.content);

        // Focus and the keyboard are requested after a 100 ms delay, giving the new view time to
        // be attached; the caret is then placed after any existing text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftInput(editContent);
                editContent.requestFocus();
                editContent.setSelection(editContent.length());
            }
        }, 100);

        editContent.addTextChangedListener(new TextChangeWatcher());
        return view;
    }

    /**
     * Checks for null because the activity can call this before onCreateView has set the field.
     */
    public void hideSoft() {
        if (editContent != null) {
            Utils.hideSoftInput(editContent);
        }
    }

    public class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // onNext exists only on MyMessageSendActivity, so in any other host the edits have no
            // effect on the action bar.
            if (getActivity() instanceof MyMessageSendActivity) {
                // Whitespace is trimmed, so text like "   " counts as empty and hides the send
                // action. The captured text is fixed for the listener registered below, and each
                // later edit registers a new listener with the newer text.
                final String content = editContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {

                    ((MyMessageSendActivity) getActivity()).onNext(View.VISIBLE, R.string.message_send, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideSoft();
                            if (otherUser == null) {
                                getActivity().finish();

                            } else {
                                // The send is subscribed with no handlers and the screen closes at
                                // once, so the result and any error are not observed.
                                new MessageApi().sendMessage(content, otherUser).subscribe();
                                getActivity().finish();
                            }


                        }
                    });
                } else {
                    ((MyMessageSendActivity) getActivity()).onNext(View.GONE, 0, null);
                }

            }
        }
    }
}
