/*
 * Handles a loaded Institute by storing it on the fragment, filling empty id and slug from it, and
 * setting isChineseSchool. Chinese schools branch off to loadChinaInstituteTag and stop there.
 * Other schools update a hosting InstituteActivity and then call loadInstitute.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dorratec.android.dorratec.models.Institute;

import rx.functions.Action1;

class InstituteDBFragmentInstituteLoadedAction implements Action1<Institute> {
    final InstituteDBFragment fragment;

    InstituteDBFragmentInstituteLoadedAction(InstituteDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call(Institute institute) {
        // A null institute leaves the fragment untouched.
        if (institute != null) {
            this.fragment.institute = institute;
            if (TextUtils.isEmpty(this.fragment.id)) {
                this.fragment.id = institute.getId();
            }
            if (TextUtils.isEmpty(this.fragment.slug)) {
                this.fragment.slug = institute.getSlug();
            }
            this.fragment.isChineseSchool = institute.isChina();
            // For Chinese schools, the activity updates and loadInstitute are skipped here and
            // only loadChinaInstituteTag runs.
            if (this.fragment.isChineseSchool) {
                this.fragment.loadChinaInstituteTag();
                return;
            }
            FragmentActivity activity = this.fragment.getActivity();
            // showGuide always receives false here, because this branch is reached only for
            // non-Chinese schools.
            if (activity instanceof InstituteActivity) {
                ((InstituteActivity) activity).showGuide(this.fragment.isChineseSchool);
                ((InstituteActivity) activity).setInstitute(institute);
                ((InstituteActivity) activity).setActionBarTitle(institute);
            }
            this.fragment.loadInstitute();
        }
    }
}
