/*
 * Shows a non-cancelable dialog with a title and a list of labels from a string-array resource,
 * and reports the tapped entry through a callback. Tapping a row maps its label to a key according
 * to the dialog type, or keeps the label itself for CHOOSE. The result goes to the callback, then
 * the dialog dismisses itself. setOffer must run before the dialog is shown, because
 * onCreateDialog reads every field it sets.
 */
package com.dorratec.android.dorratec.ui.offers;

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
   * Current value, compared with the chosen key in update mode; may be null when nothing was
   * chosen before.
   */
  private String decision;
  private Action1<String> callback;
  private boolean isUpdate;
  private int title;
  private int arrayId;
  private OfferDialogType offerDialogType;

  public enum OfferDialogType {
    DECISION,
    DEGREE,
    TERM,
    CHOOSE
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.dismissIfRecreated(this, callback);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View layout = inflater.inflate(R.layout.dialog_offer_status, null);

    TextView textTitle = (TextView) layout.findViewById(R.id.text_title);
    textTitle.setText(title);

    ListView list = (ListView) layout.findViewById(R.id.list);
    // Each entry of the arrayId string-array becomes one row, using the item layout.
    final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), arrayId, R.layout.dialog_offer_status_item);
    list.setAdapter(adapter);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String result = null;

        switch (offerDialogType) {
          case DECISION:
            // Prefixing "" turns the CharSequence label into a String before the lookup.
            result = OfferExtra.getDecisionKey(getActivity(), "" + adapter.getItem(position));
            break;

          case DEGREE:
            result = ProgramExtra.getDegreeKey(getActivity(), "" + adapter.getItem(position));
            break;

          case TERM:
            result = ProgramExtra.geTermKey(getActivity(), "" + adapter.getItem(position));
            break;

          case CHOOSE:
            result = "" + adapter.getItem(position);
            break;
        }


        // In update mode, choosing the existing decision again (for example "x" when decision is
        // "x") sends null instead of "x", which signals that nothing changed.
        if(isUpdate) {
          // update
          // change status
          if (decision != null && (result == null || decision.equals(result))) {
            // cancel
            callback.call(null);
          } else {
            // ok
            callback.call(result);
          }
        } else {
          // add
          callback.call(result);
        }

        dismiss();
      }
    });

    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(layout);
    // Back or outside taps do not close the dialog, so it only closes through an item tap, after
    // the callback has run.
    builder.setCancelable(false);

    Utils.sendTrackerByEvent("offer_my_add");

    return builder.create();
  }

  /**
   * These values are held only in fields and are not written to the saved state Bundle.
   */
  public void setOffer(String decision, int title, int array, Action1<String> callback, boolean isUpdate, OfferDialogType type) {
    this.decision = decision;
    this.callback = callback;
    this.isUpdate = isUpdate;
    this.title = title;
    this.arrayId = array;
    this.offerDialogType = type;
  }
}
