/*
 * Renders one offer as a card in a deck and, on tap, shows its details in a dialog. updateView
 * fills the card from the OfferExtra given to the constructor, stores that offer as the tag of the
 * clickable group, and wires a click that runs the optional callback before showing
 * OfferDialogFragment. The dialog takes its offer through SetOffer, which must run before show
 * because onCreateDialog reads it. From the dialog the user can jump to the program or institute
 * screen, and each jump closes the dialog.
 */
package com.dorratec.android.dorratec.ui.offers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class OfferItem extends ReadMoreOfferItem {
    private OfferExtra offer;
    private int width = 0;
    private Action0 action0;

    public OfferItem(Fragment fragment, OfferExtra o, Action0 onClickAction0) {
        super(fragment, R.layout.view_offer);
        offer = o;
        // The text width cap is the screen width less 210, so a screen reported as 1080 gives 870;
        // it is computed once here and reused on every bind.
        width = Utils.getScreenWidth(fragment.getActivity()) - 210;
        action0 = onClickAction0;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        String source = offer.getSource();
        String note = offer.getNote();
        // A source equal to "a2" is labelled DorraTec and any other value External; the label is
        // inserted into the offers_source format. getSource must not return null, because equals
        // is called on it.
        source = String.format(fragment.getResources().getString(R.string.offers_source),
                (source.equals("a2")) ? "DorraTec" : "External");
        TextView ribbonNoteTextView = (TextView) view.findViewById(R.id.ribbon_note);
        ribbonNoteTextView.setText(source);
        ProgramExtra program = offer.getProgram();
        InstituteExtra institute = offer.getInstitute();
        // The card is tappable only when there is something extra to show: a non-empty note, a
        // linked program or a linked institute. Without any of these the group gets a transparent
        // background and clicks do nothing.
        boolean isShowComment = !TextUtils.isEmpty(note) || offer.isHashProgram(program) || offer.isHashInstitute(institute);
        view.findViewById(R.id.layout_group_spinner).setBackgroundResource(isShowComment ? R.drawable.view_card_background : R.drawable.transparent);
        TextView ribbonTextView = (TextView) view.findViewById(R.id.ribbon_text);
        final String decision = offer.getDecision();
        ribbonTextView.setBackgroundResource(OfferExtra.getDecisionRibbonColorResource(decision));
        ribbonTextView.setText(OfferExtra.getDecisionStringResource(decision));
        String instituteName = offer.getInstituteName(institute);
        TextView instituteTextView = (TextView) view.findViewById(R.id.institute);
        instituteTextView.setMaxWidth(width);
        // An empty institute name hides the view with GONE, so it takes no space instead of
        // leaving a blank line.
        instituteTextView.setVisibility(TextUtils.isEmpty(instituteName) ? View.GONE : View.VISIBLE);
        instituteTextView.setText(instituteName);
        TextView nameTextView = (TextView) view.findViewById(R.id.name);
        nameTextView.setMaxWidth(width);
        nameTextView.setText(offer.getProgramName(program));
        String decisionDate = offer.getDecisionDate();
        // ribbon_time is set only when a decision date exists; otherwise its text is left as it
        // is.
        if (decisionDate != null) {
            TextView ribbonTimeTextView = (TextView) view.findViewById(R.id.ribbon_time);
            ribbonTimeTextView.setText(decisionDate);
        }

        // The offer is attached as a tag so the listener reads it from the clicked view rather
        // than from this item's field.
        view.findViewById(R.id.layout_group_spinner).setTag(offer);
        view.findViewById(R.id.layout_group_spinner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowComment) {
                    // The optional callback runs before the dialog is created, and only on taps
                    // that open it.
                    if (action0 != null) {
                        action0.call();
                    }
                    OfferDialogFragment dialog = new OfferDialogFragment();
                    dialog.SetOffer((OfferExtra) view.getTag());
                    dialog.show(fragment.getActivity().getSupportFragmentManager(), "offer");
                }
            }
        });
        // Hands the note to the read-more superclass after every field is bound.
        init(fragment, view, note);
    }

    public static class OfferDialogFragment extends DialogFragment {
        private OfferExtra offer;

        /**
         * Must be called before show, since onCreateDialog dereferences offer.
         */
        public void SetOffer(OfferExtra offer) {
            this.offer = offer;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // offer is not written to the saved state bundle, so after the system recreates this
            // fragment the field is null; the helper receives that value here.
            Utils.dismissIfRecreated(this, offer);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_offer, null);
            TextView ribbonTextView = (TextView) view.findViewById(R.id.ribbon_text);
            final String decision = offer.getDecision();
            ribbonTextView.setBackgroundResource(OfferExtra.getDecisionRibbonColorResource(decision));
            ribbonTextView.setText(OfferExtra.getDecisionStringResource(decision));

            final String source = offer.getSource();
            final String decisionDate = offer.getDecisionDate();
            TextView ribbonNoteTextView = (TextView) view.findViewById(R.id.ribbon_note);
            // The ribbon reads, for example, "External @ " plus the decision date; a null date
            // prints as the text "null" through String.format.
            ribbonNoteTextView.setText(String.format("%s @ %s", (source.equals("a2")) ? "DorraTec" : "External", decisionDate));

            final ProgramExtra programExtra = offer.getProgram();
            final InstituteExtra instituteExtra = offer.getInstitute();

            TextView nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setText(offer.getProgramName(programExtra));
            TextView descriptionTextView = (TextView) view.findViewById(R.id.description);
            descriptionTextView.setText(offer.getInstituteName(instituteExtra));
            String description = offer.getNote();
            TextView noteTextView = (TextView) view.findViewById(R.id.note);
            noteTextView.setText(description);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            // The note section at the bottom is shown only when the note has text.
            view.findViewById(R.id.bottom).setVisibility(!TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);
            TextView programTextView = (TextView) view.findViewById(R.id.btn_program);
            // The program button appears only when isHashProgram accepts the offer's program, so
            // programExtra.getId() in its listener runs only for such programs.
            programTextView.setVisibility(offer.isHashProgram(programExtra) ? View.VISIBLE : View.GONE);
            programTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the program screen with the program id, then closes the dialog so it
                    // is not left over the new screen.
                    com.dorratec.android.dorratec.ui.program.HomeActivity.startActivity(getActivity(),
                            programExtra.getId()
                    );
                    dismiss();
                }
            });
            TextView instituteTextView = (TextView) view.findViewById(R.id.btn_institute);
            // The institute button follows the same rule as the program button, using
            // isHashInstitute.
            instituteTextView.setVisibility(offer.isHashInstitute(instituteExtra) ? View.VISIBLE : View.GONE);
            instituteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The institute screen is opened by slug and institute type, with null passed
                    // as its second argument.
                    com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(getActivity(), null, instituteExtra.getSlug(), instituteExtra.getInstituteType());
                    dismiss();
                }
            });
            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The layout was passed to the builder before its visibility and listeners were set;
            // it is the same view object, so those settings apply to the dialog that is built
            // here.
            return builder.create();
        }
    }
}
