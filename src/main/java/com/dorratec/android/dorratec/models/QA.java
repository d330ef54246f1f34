package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.QATagApi;

/** The name some screens use for QAExtra's static helpers. */
public class QA extends QAExtra {
    private QA(QATagApi.Threads t) {
        super(t);
    }
}
