/*
 * Shows a non-cancelable list dialog filled from a string-array resource and reports the picked
 * entry to a callback. The caller configures it through setOffer before showing it. onCreateDialog
 * then builds the list. A tap converts the label into a key according to OfferDialogType, passes
 * it to the callback and dismisses the dialog.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action1;

public class OfferDialogFragment extends DialogFragment {
    /**
     * Current value when updating; a pick that matches it is reported as null.
     */
    String decision;
    boolean isUpdate;
    private int title;
    /**
     * String-array resource id whose entries fill the list; title is a string resource id for the
     * heading.
     */
    private int arrayId;
    Action1<String> callback;
    OfferDialogType offerDialogType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration lives only in fields set by setOffer, so on a recreated instance they
        // are back at their defaults and the callback may be null here.
        Utils.dismissIfRecreated(this, callback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater li = getActivity().getLayoutInflater();
        View view = li.inflate(R.layout.dialog_offer, null);
        TextView textView = ((TextView) view.findViewById(R.id.title));
        textView.setText(title);
        ListView dialogListView = (ListView) view.findViewById(R.id.alert_dialog_list);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), arrayId, R.layout.item_alert_choice);
        dialogListView.setAdapter(adapter);
        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String result = null;
                switch (offerDialogType) {
                    case DECISION:
                        // Appending an empty string turns the CharSequence label into a String for
                        // the key lookups.
                        result = OfferExtra.getDecisionKey(getActivity(), adapter.getItem(position) + "");
                        break;
                    case DEGREE:
                        result = ProgramExtra.getDegreeKey(getActivity(), adapter.getItem(position) + "");
                        break;
                    case TERM:
                        result = ProgramExtra.geTermKey(getActivity(), adapter.getItem(position) + "");
                        break;
                    case CHOOSE:
                        result = adapter.getItem(position) + "";
                        break;
                }
                if (isUpdate) {
                    // With a previous decision, a matching or null result is reported as null,
                    // e.g. decision "x" and result "x" gives null. With no previous decision, the
                    // result passes through.
                    if (decision != null && (decision == null || result == null || decision.equals(result))) {
                        callback.call(null);
                    } else {
                        callback.call(result);
                    }
                } else {
                    callback.call(result);
                }
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view);
        // The dialog can't be cancelled, so it closes only after a pick has been sent to the
        // callback.
        builder.setCancelable(false);

        return builder.create();
    }

    /**
     * Must be called before the dialog is shown, since onCreateDialog and the click listener read
     * these fields.
     */
    public void setOffer(String decision, int title, int arrayId, Action1<String> callback, boolean isUpdate, OfferDialogType offerDialogType) {
        this.decision = decision;
        this.callback = callback;
        this.isUpdate = isUpdate;
        this.title = title;
        this.arrayId = arrayId;
        this.offerDialogType = offerDialogType;
    }

    public enum OfferDialogType {
        DECISION, DEGREE, TERM, CHOOSE
    }
}
