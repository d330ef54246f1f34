/*
 * Action1 callback run when an InstituteExtra arrives. It stores the institute on the fragment,
 * fills in a missing id and slug from it and records whether the school is Chinese. It then
 * updates a HomeActivity host and finally asks the fragment to load institute data.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dorratec.android.dorratec.models.InstituteExtra;

import rx.functions.Action1;

class DBFragmentInstituteLoadedAction implements Action1<InstituteExtra> {
    final DBFragment fragment;

    DBFragmentInstituteLoadedAction(DBFragment dbFragment) {
        fragment = dbFragment;
    }

    @Override
    public void call(InstituteExtra instituteExtra) {
        // A null result is ignored, leaving all fragment state unchanged.
        if (instituteExtra != null) {
            fragment.institute = instituteExtra;
            // An id or slug that is already non-empty is kept; loaded values only fill empty or
            // null ones.
            if (TextUtils.isEmpty(fragment.id)) {
                fragment.id = fragment.institute.getId();
            }
            if (TextUtils.isEmpty(fragment.slug)) {
                fragment.slug = fragment.institute.getSlug();
            }
            fragment.isChineseSchool = fragment.institute.isChina();
            FragmentActivity activity = fragment.getActivity();
            // HomeActivity updates are skipped for any other host, or when getActivity() returns
            // null.
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).showGuide(fragment.isChineseSchool);
                ((HomeActivity) activity).setInstitute(fragment.institute);
                ((HomeActivity) activity).setActionBarTitle(fragment.institute);
            }

            // loadInstitute runs last, so it sees the updated institute, id, slug and
            // isChineseSchool.
            fragment.loadInstitute();
        }
    }
}
