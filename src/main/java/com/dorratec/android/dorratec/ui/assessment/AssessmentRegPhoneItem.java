/*
 * The number field is prefilled from the saved "phone" preference. The confirm button trims and
 * checks the number; only a valid number is saved back to that preference and passed to
 * phoneListener. showSoftInput uses editPhone, which updateView sets.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

// The phone number asked before an assessment starts; a valid number goes to the listener.
public class AssessmentRegPhoneItem extends LayoutItem {

    private Action1<String> phoneListener;
    private EditText editPhone;

    public AssessmentRegPhoneItem(Fragment fragment, Action1<String> phoneListener) {
        super(fragment, R.layout.assessment_reg_phone_item);
        this.phoneListener = phoneListener;
    }

    public void showSoftInput() {
        // This runs 100 ms later on the calling thread's looper. updateView must have bound
        // editPhone by then, or the helper is given null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftInput(editPhone);
            }
        }, 100);
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        editPhone = (EditText) view.findViewById(R.id.phone);
        String phone = Utils.getPreferencesValue("phone");
        // The saved number goes in only when the field is empty, so a rebind does not overwrite
        // what the user typed.
        if (phone != null && editPhone.getText().length() == 0) {
            editPhone.setText(phone);
        }
        TextView confirm = (TextView) view.findViewById(R.id.confirm_btn);
        confirm.setText(R.string.overseas_assessment_next);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editPhone.getText().toString().trim();
                // An invalid number shows an error on the field and does not call the listener, so
                // the step does not advance.
                if (!Utils.checkPhoneNumber(phone)) {
                    editPhone.setError(fragment.getString(R.string.error_invalid_phone));
                } else {
                    Utils.putPreferencesValue("phone", phone);
                    Utils.hideSoftInput(editPhone);
                    phoneListener.call(phone);
                }
            }
        });
    }
}
