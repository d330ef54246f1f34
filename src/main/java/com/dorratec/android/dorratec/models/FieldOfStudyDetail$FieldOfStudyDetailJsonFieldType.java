package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.utils.JsonFieldType;

public class FieldOfStudyDetail$FieldOfStudyDetailJsonFieldType extends JsonFieldType<FieldOfStudyApi.FieldOfStudyDetailJson> {

    private static final JsonFieldType instance = new FieldOfStudyDetail$FieldOfStudyDetailJsonFieldType();

    protected FieldOfStudyDetail$FieldOfStudyDetailJsonFieldType() {
        super(FieldOfStudyApi.FieldOfStudyDetailJson.class);
    }

    public static JsonFieldType getSingleton() {
        return instance;
    }
}
