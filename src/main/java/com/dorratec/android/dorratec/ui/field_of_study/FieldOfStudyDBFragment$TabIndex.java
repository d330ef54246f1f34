package com.dorratec.android.dorratec.ui.field_of_study;

public enum FieldOfStudyDBFragment$TabIndex
{
    FIELD_OF_STUDY_NORMAL,
    FIELD_OF_STUDY_INITIAL,
    FIELD_OF_STUDY_NCEE,
    FIELD_OF_STUDY_RESEARCH,
    FIELD_OF_STUDY_STUDY,
    FIELD_OF_STUDY_JOB
}
