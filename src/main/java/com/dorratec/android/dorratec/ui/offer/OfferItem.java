/*
 * Binds an offer to a form layout and lets the user fill in the form. Three constructors are
 * available: a new offer from loose values, an offer of the user's from an OfferExtra, and a
 * read-only offer from the offers list. updateView keeps the view and item context it was given.
 * Later choices, made in OfferDialogFragment or returned by the search through updateData, store
 * the value and then rebind the whole form with them. submit validates the fields and sends them
 * all in one changeOfferStatus call.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.offer.OfferDialogFragment.OfferDialogType;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * An offer as a form: the institute and the program (looked up by name in {@link SearchInfoActivity}), the degree,
 * the term and the decision. A new offer starts from what the caller knows and an offer of the user's is edited;
 * both are submitted, and the screen then closes with RESULT_OK. An offer of the offers list is only shown.
 */
public class OfferItem extends LayoutItem {
    /**
     * Is false only for the offers-list constructor. It decides whether field clicks are wired and
     * whether the submit button shows.
     */
    private final boolean isEditable;
    /**
     * Stays null for the four-value constructor, as offerId does. Both are passed to
     * changeOfferStatus as they are.
     */
    private String applicationUuid;
    private String offerId;
    private String institute;
    private String degree;
    private String program;
    private String term;
    private String decision;
    /**
     * Is overwritten with the current time whenever a decision is picked. Otherwise it keeps the
     * loaded value.
     */
    private String decisionDate;
    /**
     * Holds the last view and context bound by updateView, so that later choices can rebind. Both
     * are null until the first bind.
     */
    private View view;
    private Item.ItemContext context;

    /**
     * Starts with no ids, decision or date, so submit refuses the form until a decision is chosen.
     */
    public OfferItem(Fragment fragment, String institute, String degree, String program, String term) {
        super(fragment, R.layout.item_offer_form);
        this.isEditable = true;
        this.institute = institute;
        this.degree = degree;
        this.program = program;
        this.term = term;
    }

    public OfferItem(Fragment fragment, OfferExtra offer) {
        super(fragment, R.layout.item_offer_form);
        this.isEditable = true;
        this.applicationUuid = offer.getApplicationKey();
        this.offerId = offer.getId();
        // The shown names are looked up through the OfferExtra from its stored institute and
        // program values.
        this.institute = offer.getInstituteName(offer.getInstitute());
        this.program = offer.getProgramName(offer.getProgram());
        this.degree = offer.getDegree();
        this.term = offer.getTerm();
        this.decision = offer.getDecision();
        this.decisionDate = offer.getDecisionDate();
    }

    public OfferItem(Fragment fragment, OffersApi.OffersData.Offer offer) {
        super(fragment, R.layout.item_offer_form);
        this.isEditable = false;
        this.applicationUuid = offer.application_uuid;
        this.offerId = offer.offer_id;
        this.institute = offer.instituteName;
        this.program = offer.programName;
        this.degree = offer.degree;
        this.term = offer.term;
        this.decision = offer.decision;
        this.decisionDate = offer.decided;
    }

    // The name chosen in SearchInfoActivity, for the field offerType names.
    public void updateData(String offerInfo, String offerType) {
        // Compares enum names, as SearchInfoActivity passes its type under "offer_type". For
        // example, "OFFER_PROGRAM" sets program. Any other type changes nothing but still rebinds.
        if (SearchInfoActivity.OfferInfoType.OFFER_INSTITUTE.name().equals(offerType)) {
            institute = offerInfo;
        } else if (SearchInfoActivity.OfferInfoType.OFFER_PROGRAM.name().equals(offerType)) {
            program = offerInfo;
        }
        // A result that arrives before the first bind is only stored. It shows when updateView
        // first runs.
        if (view != null) {
            updateView(view, context);
        }
    }

    private void setField(int id, String value, int hint) {
        TextView textView = (TextView) view.findViewById(id);
        // A null or empty value shows the hint resource instead, so an unset field reads as a
        // prompt.
        if (TextUtils.isEmpty(value)) {
            textView.setText(hint);
        } else {
            textView.setText(value);
        }
    }

    private void onClick(int id, View.OnClickListener listener) {
        View field = view.findViewById(id);
        // In read-only mode the listener is set to null rather than skipped, so the field is left
        // with no click handler.
        field.setOnClickListener(isEditable ? listener : null);
        field.setClickable(isEditable);
    }

    private void choose(int title, int arrayId, String value, OfferDialogType type, Action1<String> onChosen) {
        OfferDialogFragment dialog = new OfferDialogFragment();
        dialog.setOffer(value, title, arrayId, onChosen, false, type);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), type.name());
    }

    @Override
    public void updateView(View v, Item.ItemContext itemContext) {
        view = v;
        context = itemContext;
        setField(R.id.offer_institute, institute, R.string.offer_choose_institute);
        setField(R.id.offer_program, program, R.string.offer_choose_program);
        // The degree, term and decision are stored as codes and shown through string resources. An
        // empty code becomes null, so its hint shows.
        setField(R.id.offer_degree, TextUtils.isEmpty(degree) ? null
                : fragment.getString(ProgramExtra.getDegreeStringResource(degree)), R.string.offer_choose_degree);
        setField(R.id.offer_term, TextUtils.isEmpty(term) ? null
                : fragment.getString(ProgramExtra.getTermStringResource(term)), R.string.offer_choose_term);
        setField(R.id.offer_decision, TextUtils.isEmpty(decision) ? null
                : fragment.getString(OfferExtra.getDecisionStringResource(decision)), R.string.offer_choose_decision);
        TextView submit = (TextView) view.findViewById(R.id.offer_submit);
        submit.setText(R.string.offer_submit);
        submit.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        onClick(R.id.offer_institute, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search result goes to the fragment's activity under SET_OFFER_INFO, not to
                // this item. updateData takes the returned name and type.
                SearchInfoActivity.startActivityForResult(fragment.getActivity(),
                        SearchInfoActivity.OfferInfoType.OFFER_INSTITUTE, HomeActivity.SET_OFFER_INFO);
            }
        });
        onClick(R.id.offer_program, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchInfoActivity.startActivityForResult(fragment.getActivity(),
                        SearchInfoActivity.OfferInfoType.OFFER_PROGRAM, HomeActivity.SET_OFFER_INFO);
            }
        });
        onClick(R.id.offer_degree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(R.string.offer_choose_degree, R.array.offer_degree, degree, OfferDialogType.DEGREE, new Action1<String>() {
                    @Override
                    public void call(String value) {
                        // Each choice rebinds everything with the stored view and context, which
                        // also re-attaches every listener.
                        degree = value;
                        updateView(view, context);
                    }
                });
            }
        });
        onClick(R.id.offer_term, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(R.string.offer_choose_term, R.array.offer_term, term, OfferDialogType.TERM, new Action1<String>() {
                    @Override
                    public void call(String value) {
                        term = value;
                        updateView(view, context);
                    }
                });
            }
        });
        onClick(R.id.offer_decision, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(R.string.offer_choose_decision, R.array.offer_decision, decision, OfferDialogType.DECISION,
                        new Action1<String>() {
                            @Override
                            public void call(String value) {
                                decision = value;
                                // Choosing a decision again replaces the date with the time of the
                                // new choice.
                                decisionDate = Utils.getOfferTime(System.currentTimeMillis());
                                updateView(view, context);
                            }
                        });
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Degree and term may still be empty here. Only institute, program and decision are
        // required.
        if (TextUtils.isEmpty(institute) || TextUtils.isEmpty(program) || TextUtils.isEmpty(decision)) {
            Utils.toast(R.string.offer_form_incomplete);
            return;
        }
        // The activity is captured before the request, so the callbacks use it rather than looking
        // it up from the fragment later.
        final Activity activity = fragment.getActivity();
        // observeOn moves both callbacks to the main thread, where toasts and finish must run.
        OffersApi.changeOfferStatus(decision, null, decisionDate, applicationUuid, offerId, program, institute, term,
                degree).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Api.EmptyData>() {
            @Override
            public void call(Api.EmptyData data) {
                Utils.toast(R.string.offer_status_updated);
                // On success the result is RESULT_OK and the hosting screen closes.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the error message is shown and the form stays open, so it can be
                // submitted again.
                Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
