/*
 * Hosts one section of an institute's home page, chosen by a HomeNavigation value passed in the
 * launching intent. onCreate reads the slug, id and section, then loads the institute. Only when
 * the response arrives with a tag summary does it set the title and place the section fragment, so
 * getInstitute and getTagExtra return null before that. The follow state starts from the tag
 * summary and may change through setIsAttend. It is returned to the caller as a result extra when
 * the screen closes through the back press or the title's back control.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;

import rx.functions.Action1;

public class HomeActivity extends BaseActivity {

    public static final String EXTRA_NAVIGATION = "navigation";
    /**
     * Request code used by startActivity; the caller sees it in onActivityResult, with IS_ATTEND
     * in the result data.
     */
    public static final int REF_ATTEND_CODE = 1;
    public static final String IS_ATTEND = "is_attend";

    private HomeNavigation navigation;
    private TagSummaryExtra tagExtra;
    private InstituteExtra institute;
    private boolean isAttend = false;

    /**
     * Sets RESULT_OK with the current follow flag whether or not the flag changed or the load
     * finished.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra(IS_ATTEND, isAttend);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadInstitute(String scope, String id) {
        // The lookup goes by slug by default; when the slug is null or empty, the id is sent in
        // its place with the ID type.
        InstituteApi.GetInstituteType type = InstituteApi.GetInstituteType.SLUG;
        if (TextUtils.isEmpty(scope)) {
            type = InstituteApi.GetInstituteType.ID;
            scope = id;
        }
        unsubscribeWhenStopped(wrapObservable(new InstituteApi().getInstitute(scope, type, null))
                .subscribe(new Action1<InstituteExtra>() {
                    @Override
                    public void call(InstituteExtra instituteExtra) {
                        // A null response, or an institute without a tag summary, leaves the
                        // screen with no title or fragment.
                        if (instituteExtra != null) {
                            institute = instituteExtra;
                            tagExtra = institute.getTagSummary();
                            if (tagExtra != null) {
                                isAttend = tagExtra.isFollowed();
                                switch (navigation) {
                                    case INFO:
                                        setTitle(getString(R.string.institute_home_navigation_info));
                                        setFragment(InfoFragment.createFragment());
                                        break;
                                    case NCEE:
                                        setTitle(getString(R.string.institute_home_navigation_ncee));
                                        setFragment(NCEEFragment.createFragment());
                                        break;
                                    case ACADEMIC:
                                        setTitle(getString(R.string.institute_home_navigation_academic));
                                        setFragment(AcademicFragment.createFragment());
                                        break;
                                    case GRADUATION:
                                        setTitle(getString(R.string.institute_home_navigation_graduation));
                                        setFragment(GraduationFragment.createFragment());
                                        break;
                                }
                            }
                        }
                    }
                })
        );
    }

    public static void startActivity(Activity activity, String id, String scope, HomeNavigation type) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("slug", scope);
        intent.putExtra("id", id);
        // The section travels as its ordinal, which onCreate maps back with values(), so
        // reordering HomeNavigation changes what a passed value means.
        intent.putExtra(EXTRA_NAVIGATION, type.ordinal());
        activity.startActivityForResult(intent, REF_ATTEND_CODE);
    }

    public InstituteExtra getInstitute() {
        return institute == null ? null : institute;
    }

    public TagSummaryExtra getTagExtra() {
        return tagExtra == null ? null : tagExtra;
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        String scope = getIntent().getStringExtra("slug");
        String id = getIntent().getStringExtra("id");
        // A missing extra defaults to 0, which selects INFO.
        navigation = HomeNavigation.values()[getIntent().getIntExtra(EXTRA_NAVIGATION, 0)];
        loadInstitute(scope, id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (institute != null) {
            institute = null;
        }
    }

    public void setFragment(Fragment fragment) {
        setFragment(R.id.content, fragment);
    }

    /**
     * Called by the header item after a follow toggle, so the closing result reflects the change.
     */
    public void setIsAttend(boolean isAttend) {
        this.isAttend = isAttend;
    }

    public enum HomeNavigation {
        INFO,
        NCEE,
        ACADEMIC,
        GRADUATION
    }

}
