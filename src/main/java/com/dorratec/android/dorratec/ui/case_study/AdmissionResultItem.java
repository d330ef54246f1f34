/*
 * Binds one admission result of a case study into a card row. It fills the institute, decision
 * ribbon and program views from the AdmissionResults passed to the constructor. When an institute
 * record is attached, tapping the row opens that institute's home screen.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

public class AdmissionResultItem extends CardBottomLine {
    /**
     * Set once in the constructor and read on every bind and every click, so rebinding the same
     * view shows the same result.
     */
    private Kase.AdmissionResults admission;

    public AdmissionResultItem(Fragment fragment, Kase.AdmissionResults admission) {
        super(fragment, R.layout.view_case_study_admission_result);

        this.admission = admission;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {

        // The slug is the fallback so the text view never gets null, and an attached institute
        // record overrides it below.
        String instituteName = admission.instituteSlug != null ? admission.instituteSlug : "";

        if (admission.institute != null) {
            instituteName = InstituteExtra.getInstituteName(admission.institute);
        }

        String program = admission.programName != null ? admission.programName : "";

        TextView instituteTextView = (TextView) view.findViewById(R.id.institute);

        instituteTextView.setText(instituteName);

        TextView decisionView = (TextView) view.findViewById(R.id.decision);
        // The colour and the label are both derived from the same decision value.
        decisionView.setBackgroundResource(OfferExtra.getDecisionRibbonColorResource(admission.decision));
        decisionView.setText(OfferExtra.getDecisionStringResource(admission.decision));

        TextView programTextView = (TextView) view.findViewById(R.id.program);
        programTextView.setText(program);

        view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows that carry only a slug get a listener that does nothing.
                if (admission.institute != null) {
                    // The package is written out because the simple name HomeActivity resolves to
                    // the case-study screen in this package. The institute type is chosen by
                    // whether the institute's country counts as China.
                    com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(
                        fragment.getActivity(),
                        null,
                        admission.institute.slug,
                        InstituteExtra.getInstituteType(InstituteExtra.isChina(admission.institute.country))
                    );
                }
            }
        });
    }
}
