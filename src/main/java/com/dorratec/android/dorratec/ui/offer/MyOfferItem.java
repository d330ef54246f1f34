/*
 * Renders one offer card: program and institute names, a year-and-term line, and a coloured ribbon
 * showing the decision. The decision and a formatted decided time are cached at construction;
 * updateView first draws the undecided look and then overrides it when a decision is set. Tapping
 * the card opens HomeActivity for the offer's application. Tapping the ribbon opens an
 * OfferDialogFragment whose choice is sent through OffersApi.changeOfferStatus, stored locally and
 * drawn by calling updateView again.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.api.OffersApi.OffersData;
import com.dorratec.android.dorratec.models.Offer;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.offer.OfferDialogFragment.OfferDialogType;

import java.util.Locale;

import rx.functions.Action1;

public class MyOfferItem extends CardTopItem {

    OffersData.Offer offer;
    private String modified = null;
    /**
     * Local copy of the decision; the ribbon dialog updates this field but leaves offer.decision
     * as it was.
     */
    String decision = null;

    public MyOfferItem(Fragment fragment, OffersData.Offer offer) {
        super(fragment, R.layout.item_offer);
        this.offer = offer;
        decision = offer.decision;
        modified = Utils.getOfferTime(offer.decided);
    }

    @Override
    public void updateView(final View view, final ItemContext context) {
        TextView instituteNameTextView = (TextView) view.findViewById(R.id.institute_name);
        TextView yearTextView = (TextView) view.findViewById(R.id.year);
        TextView modifiedTextView = (TextView) view.findViewById(R.id.modified);
        TextView decisionTextView = (TextView) view.findViewById(R.id.decision);
        LinearLayout ribbon = (LinearLayout) view.findViewById(R.id.ribbon);
        TextView programNameTextView = (TextView) view.findViewById(R.id.program_name);

        // Undecided defaults are applied first and overridden below only when decision is
        // non-empty, so every call sets the ribbon, decision text and modified text.
        modifiedTextView.setText(fragment.getResources().getString(R.string.modified_at, fragment.getResources().getString(R.string.offer_set)));
        modifiedTextView.setTextColor(fragment.getResources().getColor(R.color.color_yellow));
        ribbon.setBackgroundResource(R.color.color_offer_undecided);
        decisionTextView.setText(R.string.choose_your_decision_for);
        if (!TextUtils.isEmpty(decision)) {
            ribbon.setBackgroundResource(OfferExtra.getDecisionRibbonColorResource(decision));
            decisionTextView.setText(OfferExtra.getDecisionStringResource(decision));
            modifiedTextView.setText(fragment.getResources().getString(R.string.modified_at, modified));
            modifiedTextView.setTextColor(fragment.getResources().getColor(R.color.color_green));
        }
        // Filled in after the texts above, so a null decided time is replaced by the current time
        // only for the year calculation and for later calls.
        if (modified == null) {
            modified = Utils.getOfferTime(System.currentTimeMillis());
        }
        programNameTextView.setText(Offer.getProgramName(offer));
        instituteNameTextView.setText(Offer.getInstituteName(offer));
        // A year of 0 drops the number and the line shows only the term string; any other value y
        // gives the text "y <term>".
        int year = Offer.getYear(offer, modified);
        if (year != 0) {

            yearTextView.setText(String.format(Locale.getDefault(), "%d %s", year, fragment.getResources().getString(ProgramExtra.getTermStringResource(offer.term))));
        }
        else {
            yearTextView.setText(fragment.getResources().getString(ProgramExtra.getTermStringResource(offer.term)));
        }
        // Hidden whenever the offer has no term, whatever year was computed.
        yearTextView.setVisibility(TextUtils.isEmpty(offer.term) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startActivity(fragment.getActivity(), offer.application_uuid, offer.offer_id);
            }
        });

        // the ribbon opens the decision dialog
        ribbon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferDialogFragment dialog = new OfferDialogFragment();
                dialog.setOffer(offer.decision, R.string.choose_your_decision_for, R.array.offer_decision, new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // A null result means the dialog found no change, such as the same
                        // decision being picked again, so nothing is sent or redrawn.
                        if (result != null) {
                            // The status change is fired with no result handler, and the card is
                            // redrawn with the new decision straight away without waiting for the
                            // response.
                            OffersApi.changeOfferStatus(result, null, offer.decided, offer.application_uuid, offer.offer_id, offer.programName, offer.instituteName, offer.term, offer.degree).subscribe();
                            decision = result;
                            updateView(view, context);
                        }
                    }
                }, true, OfferDialogType.DECISION);
                dialog.show(fragment.getActivity().getSupportFragmentManager(), "decision");
            }
        });
    }
}
