/*
 * Handles the China-institute response by wrapping it in a ChinaInstitute stored on the fragment
 * and filling the fragment's id and slug only where they are still empty. It then pushes guide
 * visibility, the institute and the title to a hosting InstituteActivity, and finally asks the
 * fragment to loadInstitute.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.models.ChinaInstitute;

import rx.functions.Action1;

class InstituteDBFragmentChinaInstituteLoadedAction implements Action1<InstituteApi.GetChinaInstituteJson> {
    final InstituteDBFragment fragment;

    InstituteDBFragmentChinaInstituteLoadedAction(InstituteDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call(InstituteApi.GetChinaInstituteJson responseJson) {
        // A null response is ignored, so no fragment state changes and loadInstitute is not
        // called.
        if (responseJson != null) {
            this.fragment.chinaInstitute = new ChinaInstitute(responseJson);
            if (TextUtils.isEmpty(this.fragment.id)) {
                this.fragment.id = this.fragment.chinaInstitute.getId();
            }
            if (TextUtils.isEmpty(this.fragment.slug)) {
                this.fragment.slug = this.fragment.chinaInstitute.getSlug();
            }
            FragmentActivity activity = this.fragment.getActivity();
            // When getActivity() returns null or another activity type, the instanceof test fails
            // and the activity updates are skipped.
            if (activity instanceof InstituteActivity) {
                ((InstituteActivity) activity).showGuide(this.fragment.isChineseSchool);
                ((InstituteActivity) activity).setChinaInstitute(this.fragment.chinaInstitute);
                ((InstituteActivity) activity).setActionBarTitle(this.fragment.chinaInstitute);
            }
            this.fragment.loadInstitute();
        }
    }
}
