/*
 * Shows a full-screen dialog where the user swipes through the assessment types in ASSESSMENT_LIST
 * and starts the one on screen. onCreate inflates one card per type into mViewList and one dot
 * TextView per type into the pager_num layout, and tags each dot with its type. The ViewPager
 * shows the cards. Its page-change listener swaps the selected and unselected dot text and copies
 * the dot's tag into currentAssessmentType. The go button reads that field: a trial login opens
 * the login screen, otherwise it starts that type's activity and dismisses. Tapping the delete
 * text or the root view also dismisses.
 */
package com.dorratec.android.dorratec.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.fos.AssessmentFosActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.ViewPagerAdapter;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssessmentDialog extends Dialog {

    /**
     * The order here sets both the page order and the dot order, and onPageSelected relies on the
     * page at position i and the dot at index i being the same type. A new type also needs cases
     * in both switches in onCreate, or its card stays empty and go does nothing for it.
     */
    public static final ImmutableList<AssessmentExtra.AssessmentType> ASSESSMENT_LIST =
            new ImmutableList.Builder<AssessmentExtra.AssessmentType>().add(AssessmentExtra.AssessmentType.NCEE)
                    .add(AssessmentExtra.AssessmentType.FIELD_OF_STUDY).build();
    /**
     * These are string resource ids set as the dot's text, not drawables: one for an unselected
     * dot, one for the selected dot.
     */
    private int defaultPoint = R.string.fa_circle_o;
    private int selectedPoint = R.string.fa_circle;
    private Activity mActivity;
    private List<View> mViewList = new ArrayList<>();
    /**
     * This is the dot now showing selectedPoint. It is set to the first dot in onCreate and
     * replaced on every page change, so only one dot is marked at a time.
     */
    private TextView currentSelectedPoint;
    /**
     * It starts as NCEE, the first entry of ASSESSMENT_LIST, so go has a valid type before any
     * page change.
     */
    private AssessmentExtra.AssessmentType currentAssessmentType = AssessmentExtra.AssessmentType.NCEE;


    public AssessmentDialog(Activity context) {
        super(context, R.style.customDialog);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_assessment);
        // The window is sized to the full screen width and height from Utils.
        getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
        findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final ImageView img_go = (ImageView) findViewById(R.id.img_go);
        Utils.loadImageByDrawable(R.drawable.btn_assessment_dialog_selector, img_go);
        img_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a trial login the dialog stays open behind the login screen; only the two
                // real launches below dismiss it.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(mActivity,
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    switch (currentAssessmentType) {
                        case NCEE:
                            NCEEActivity.startActivity(mActivity, AssessmentExtra.NceeItem.NCEE_INTRO, false);
                            dismiss();
                            break;
                        case FIELD_OF_STUDY:
                            AssessmentFosActivity.startActivity(mActivity, AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                            dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        final LinearLayout mNumLayout = (LinearLayout) findViewById(R.id.pager_num);
        // Any existing dots are removed so the child indexes start at 0 and match the list indexes
        // used in onPageSelected.
        mNumLayout.removeAllViews();
        Iterator<AssessmentExtra.AssessmentType> iterator = ASSESSMENT_LIST.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            final AssessmentExtra.AssessmentType assessmentType = iterator.next();
            View lin = mActivity.getLayoutInflater().inflate(R.layout.view_card_home_assessment_item, null);
            ImageView imgPicture = (ImageView) lin.findViewById(R.id.img_picture);
            TextView tvTitle = (TextView) lin.findViewById(R.id.title);
            TextView txtContent = (TextView) lin.findViewById(R.id.txt_content);
            switch (assessmentType) {
                case NCEE:
                    Utils.loadImageByDrawable(R.drawable.img_dialog_ncee, imgPicture);
                    tvTitle.setText(R.string.assessment_dialog_ncee);
                    txtContent.setText(R.string.assessment_dialog_ncee_title);
                    break;
                case FIELD_OF_STUDY:
                    Utils.loadImageByDrawable(R.drawable.img_dialog_field_of_study, imgPicture);
                    tvTitle.setText(R.string.assessment_dialog_file_of_study);
                    txtContent.setText(R.string.assessment_dialog_file_of_study_title);
                    break;
                default:
                    break;
            }
            mViewList.add(lin);
            /** add point **/
            final TextView point = (TextView) mActivity.getLayoutInflater().inflate(
                    R.layout.view_card_home_point_item, null);
            // Only the first dot is marked selected. With the two current types, dot 0 shows
            // selectedPoint and dot 1 shows defaultPoint.
            if (count == 0) {
                currentSelectedPoint = point;
            }
            point.setTextColor(mActivity.getResources().getColor(R.color.home_assessment_close_color));
            point.setText(count == 0 ? selectedPoint : defaultPoint);
            // The tag carries the type so onPageSelected can read it back from the dot alone.
            point.setTag(assessmentType);
            mNumLayout.addView(point);
            count++;
        }

        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mViewList, false);
        pager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The null check covers an empty ASSESSMENT_LIST, where no dot was ever assigned.
                if (currentSelectedPoint != null) {
                    currentSelectedPoint.setText(defaultPoint);
                }
                // This takes the dot at the page's index. For example, swiping to page 1 gives dot
                // 1, tagged FIELD_OF_STUDY, so go then starts AssessmentFosActivity.
                TextView currentPoint = (TextView) mNumLayout.getChildAt(position);
                currentAssessmentType = (AssessmentExtra.AssessmentType) currentPoint.getTag();
                currentPoint.setText(selectedPoint);
                currentSelectedPoint = currentPoint;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
