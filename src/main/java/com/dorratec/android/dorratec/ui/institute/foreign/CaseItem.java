/*
 * Shows an institute's case studies as a horizontally scrolling row of cards inside one deck item.
 * CaseItem creates one CaseAdapter from the list at construction. Each time the item is bound,
 * updateView sizes the RecyclerView, gives it a horizontal LinearLayoutManager and attaches that
 * same adapter. For each case the adapter fills in field of study, icon, degree and year, plus two
 * summary lines built by the outer class's text helpers. Tapping a card opens that case's detail
 * screen by id.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.case_study.HomeActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

public class CaseItem extends LayoutItem {
    /**
     * Built once in the constructor and reattached on every bind, so the list it shows is fixed
     * for this item's lifetime.
     */
    private CaseAdapter adapter;

    /**
     * The fragment must be attached to an activity when this runs, because the adapter is given
     * the activity's application context.
     */
    public CaseItem(Fragment fragment, List<CaseExtra> list) {
        super(fragment, R.layout.view_institute_qa_horizontally);
        adapter = new CaseAdapter(list, fragment.getActivity().getApplicationContext());
    }

    /**
     * Builds "label: value" entries for GPA and the TOEFL, GRE and GMAT totals, skipping any that
     * are missing or zero. Entries are joined with "," when isEnglish is true, otherwise with four
     * spaces; this class passes false. With no entries the result is an empty string.
     */
    private String getApplicantBackgroundText(Context context, CaseExtra item, boolean isEnglish) {
        ArrayList<String> lines = new ArrayList<>();

        Kase.BackgroundUndergrad undergrad = item.getUndergrad();
        if (undergrad != null) {
            Kase.ScoreWithScale scoreWithScale = undergrad.gpa;
            // A zero score skips the GPA line. When the score is nonzero, scale is read next, so
            // it must be non-null.
            if (scoreWithScale != null && scoreWithScale.score.floatValue() != 0) {
                String val;
                // With a nonzero scale the value is shown as score/scale (score 3.6 with scale 4
                // gives "3.6/4" in the numbers' own text form). Otherwise only the score is shown,
                // converted to float and then to double text.
                if (scoreWithScale.scale.floatValue() != 0) {
                    val = String.format("%s/%s", scoreWithScale.score, scoreWithScale.scale);
                } else {
                    val = Double.toString(scoreWithScale.score.floatValue());
                }

                lines.add(context.getString(R.string.gpa) + ": " + val);

            }
        }


        Kase.Exam exam = item.getExam();
        if (exam != null) {
            Kase.ExamToefl toefl = exam.toefl;
            // A null or non-positive total leaves that exam out; GRE and GMAT below follow the
            // same rule.
            if (toefl != null && toefl.total != null && toefl.total > 0) {
                lines.add(context.getString(R.string.toefl) + ": " + Integer.toString(toefl.total));
            }

            Kase.ExamGre gre = exam.gre;
            if (gre != null && gre.total != null && gre.total > 0) {
                lines.add(context.getString(R.string.gre) + ": " + Integer.toString(gre.total));
            }

            Kase.ExamGmat gmat = exam.gmat;
            if (gmat != null && gmat.total != null && gmat.total > 0) {
                lines.add(context.getString(R.string.gmat) + ": " + Integer.toString(gmat.total));
            }
        }

        if (isEnglish) {
            return Joiner.on(",").join(lines);
        } else {
            return Joiner.on("    ").join(lines);
        }
    }

    /**
     * Builds the undergraduate and master's lines. Each uses the institute name, or the institute
     * level if the name is empty, and is skipped when both are empty. It uses the same separators
     * as getApplicantBackgroundText.
     */
    private String getApplicantBackgroundUndergrad(Context context, CaseExtra item, boolean isEnglish) {
        ArrayList<String> lines = new ArrayList<>();

        Kase.BackgroundUndergrad undergrad = item.getUndergrad();
        if (undergrad != null) {
            Kase.BackgroundUndergradInstitute institute = undergrad.institute;
            if (institute != null) {
                String val = null;
                if (!TextUtils.isEmpty(institute.name)) {
                    val = institute.name;
                } else if (!TextUtils.isEmpty(institute.level)) {
                    val = institute.level;
                }

                if (!TextUtils.isEmpty(val)) {
                    lines.add(context.getString(R.string.undergrad) + ": " + val);
                }
            }
        }

        Kase.BackgroundMaster master = item.getMaster();
        if (master != null) {
            Kase.BackgroundMasterInstitute institute = master.institute;
            if (institute != null) {
                String val = null;
                if (!TextUtils.isEmpty(institute.name)) {
                    val = institute.name;
                } else if (!TextUtils.isEmpty(institute.level)) {
                    val = institute.level;
                }

                if (!TextUtils.isEmpty(val)) {
                    lines.add(context.getString(R.string.master) + ": " + val);
                }
            }
        }

        if (isEnglish) {
            return Joiner.on(",").join(lines);
        } else {
            return Joiner.on("    ").join(lines);
        }
    }


    /**
     * Overwrites the height and left margin on the RecyclerView's existing layout params, which
     * must be LinearLayout params for the cast to work. A new horizontal layout manager is set on
     * each bind, while the adapter stays the same one.
     */
    @Override
    public void updateView(View rootView, Item.ItemContext itemContext) {
        super.updateView(rootView, itemContext);

        RecyclerView view = (RecyclerView) rootView.findViewById(R.id.layout_tags);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = fragment.getResources().getDimensionPixelOffset(R.dimen.foreign_institute_case_h);
        params.leftMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.space_15);

        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    class CaseAdapter extends RecyclerView.Adapter<CaseAdapter.ViewHolder> {
        /**
         * The empty-list initializer is replaced by the constructor argument, so a null list
         * passed in makes getItemCount throw.
         */
        private List<CaseExtra> list = new ArrayList<>();
        private Context mContext;

        CaseAdapter(List<CaseExtra> list, Context context) {
            this.list = list;
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            ImageView fosIcon;
            TextView title, degree, year, backgroundNote, backgroundUndergrad;

            /**
             * Stretches the inner layout to fill the card and hides its right_bg view, which the
             * shared view_case_study layout contains.
             */
            ViewHolder(View view) {
                super(view);
                layout = (LinearLayout) view.findViewById(R.id.layout_group_spinner);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);
                layout.findViewById(R.id.right_bg).setVisibility(View.GONE);


                fosIcon = (ImageView) view.findViewById(R.id.field_of_study_icon);
                title = (TextView) view.findViewById(R.id.title);
                degree = (TextView) view.findViewById(R.id.degree);
                year = (TextView) view.findViewById(R.id.year);
                backgroundNote = (TextView) view.findViewById(R.id.applicant_background_note);
                backgroundUndergrad = (TextView) view.findViewById(R.id.applicant_background_undergrad);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout params are set here: a fixed card width, full
            // height, and a right margin that spaces the cards apart.
            View view = View.inflate(mContext, R.layout.view_case_study, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.getResources()
                    .getDimensionPixelOffset(R.dimen.foreign_institute_case_w),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.space_15);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.square_frame_bg);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CaseExtra item = list.get(position);
            holder.title.setText(item.getFieldOfStudyTitle());
            Utils.loadImageBasedOnNetworkType(item.getFirstFieldOfStudyIcon(),
                    holder.fosIcon,
                    R.drawable.ic_case_unknown);
            // getDegreeStringResource must return a valid string resource id, or getString throws.
            String degree = fragment.getString(item.getDegreeStringResource());
            holder.degree.setText(fragment.getResources().getString(R.string.degree_title, degree));

            // An empty country is passed as the second format argument, so only the year carries
            // data.
            String country = "";
            holder.year.setText(fragment.getResources().getString(R.string.case_year_application, item.getYear(), country));
            holder.backgroundUndergrad.setText(getApplicantBackgroundUndergrad(mContext, item, false));
            holder.backgroundNote.setText(getApplicantBackgroundText(mContext, item, false));

            // A new listener is set on each bind and captures this position's item, so a recycled
            // card opens the case it currently shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the single case-study screen by id, a different HomeActivity from the
                    // case list opened in AbroadFragment.
                    HomeActivity.startActivity(fragment.getActivity(), item.getId());
                }
            });
        }
    }
}
