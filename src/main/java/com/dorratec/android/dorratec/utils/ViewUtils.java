package com.dorratec.android.dorratec.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

public class ViewUtils {
    // Shows a "loading" dialog while a request runs; the caller dismisses it.
    public static ProgressDialog showWaitProgress(Activity activity) {
        ProgressDialog progressDialog = Utils.getProgressDialog(activity, R.string.progress_loading);
        progressDialog.show();
        return progressDialog;
    }
}
