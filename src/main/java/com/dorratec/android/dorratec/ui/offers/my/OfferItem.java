/*
 * Renders one of the user's own offers as a deck card whose decision ribbon can be changed in
 * place. The constructor caches the decision and a formatted decision time. updateView fills in
 * the ribbon, the names and the year/term label; tapping the card opens the offer editor, and
 * tapping the ribbon opens a status dialog. A chosen status is sent to OffersApi without waiting
 * for the reply, stored in the cached decision and used to rebind the same view, so the card shows
 * it at once.
 */
package com.dorratec.android.dorratec.ui.offers.my;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.offers.OfferDialogFragment;
import com.dorratec.android.dorratec.ui.offers.ReadMoreOfferItem;

import java.util.Locale;

import rx.functions.Action1;

public class OfferItem extends ReadMoreOfferItem {
    private OfferExtra offer;
    /**
     * Local copy of the decision that the ribbon follows. After a change in the dialog it differs
     * from offer.getDecision().
     */
    private String decision = null;
    private String modified = null;

    public OfferItem(Fragment fragment, OfferExtra o) {
        super(fragment, R.layout.view_offer);
        offer = o;
        decision = o.getDecision();
        modified = Utils.getOfferTime(o.getDecisionDate());
    }

    @Override
    public void updateView(final View view, Item.ItemContext itemContext) {
        TextView instituteTextView = (TextView) view.findViewById(R.id.institute);
        TextView ribbonTimeTextView = (TextView) view.findViewById(R.id.ribbon_time);
        TextView ribbonNoteTextView = (TextView) view.findViewById(R.id.ribbon_note);
        TextView ribbonTextView = (TextView) view.findViewById(R.id.ribbon_text);
        TextView nameTextView = (TextView) view.findViewById(R.id.name);
        // Defaults for an offer with no decision: an "updated" status label in the level_2 colour
        // and the other-decision ribbon text. Both are overwritten below when a decision exists.
        ribbonNoteTextView.setText(fragment.getResources().getString(R.string.offer_status_title, fragment.getResources().getString(R.string.offer_status_updated)));
        ribbonNoteTextView.setTextColor(fragment.getResources().getColor(R.color.level_2_color));
        ribbonTextView.setText(R.string.decision_other);
        if (!TextUtils.isEmpty(decision)) {
            ribbonTextView.setBackgroundResource(OfferExtra.getDecisionRibbonColorResource(decision));
            ribbonTextView.setText(OfferExtra.getDecisionStringResource(decision));
            ribbonNoteTextView.setText(fragment.getResources().getString(R.string.offer_status_title, modified));
            ribbonNoteTextView.setTextColor(fragment.getResources().getColor(R.color.blue_color));
        }
        // Falls back to the current time when the offer had no decision date. This runs after the
        // ribbon text is set, so it affects only the year below and later rebinds.
        if (modified == null) {
            modified = Utils.getOfferTime(System.currentTimeMillis());
        }
        final ProgramExtra program = offer.getProgram();
        final String programName = offer.getProgramName(program);
        final InstituteExtra institute = offer.getInstitute();
        final String instituteName = offer.getInstituteName(institute);
        nameTextView.setText(programName);
        instituteTextView.setText(instituteName);
        // A year of 0 leaves out the number and shows only the term label.
        int year = OfferExtra.getYear(program, modified);
        final String term = offer.getTerm();
        if (year != 0) {
            // Formats as the year, a space and the term label, with digits in the default locale.
            ribbonTimeTextView.setText(String.format(Locale.getDefault(), "%d %s", year, fragment.getResources().getString(ProgramExtra.getTermStringResource(term))));
        } else {
            ribbonTimeTextView.setText(fragment.getResources().getString(ProgramExtra.getTermStringResource(offer.getTerm())));
        }
        // An empty term hides the label, even though text was set above.
        ribbonTimeTextView.setVisibility(TextUtils.isEmpty(term) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.layout_group_spinner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the offer editor for this offer's application key and id.
                com.dorratec.android.dorratec.ui.offer.HomeActivity.startActivity(fragment.getActivity(), offer.getApplicationKey(), offer.getId());
            }
        });

        ribbonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferDialogFragment dialog = new OfferDialogFragment();
                // The dialog starts from the offer's stored decision, not the cached copy that a
                // previous choice may have changed.
                dialog.setOffer(offer.getDecision(), R.string.offer_status, R.array.offer_status_array, new Action1<String>() {
                    @Override
                    public void call(String value) {
                        if (value != null) {
                            OffersApi offersApi = new OffersApi();
                            offersApi.changeOfferStatus(value, null, offer.getDecisionDate(), offer.getApplicationKey(),
                                    offer.getId(), programName, instituteName, term, offer.getDegree()).subscribe();
                            decision = value;
                            // Rebinding the whole view redraws the ribbon from the new decision
                            // and runs init again for the note.
                            updateView(view, itemContext);
                        }
                    }
                }, true, OfferDialogFragment.OfferDialogType.DECISION
                );
                dialog.show(fragment.getActivity().getSupportFragmentManager(), "decision");
            }
        });
        String note = offer.getNote();
        // The note is handed to the inherited read-more setup last, after all card fields are
        // filled.
        init(fragment, view, note);
    }

}
