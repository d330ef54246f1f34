package com.dorratec.android.dorratec.ui.institute;

public enum InstituteDBFragment$TabIndex {
    NORMAL,
    INFO,
    NCEE,
    CAMPUS,
    GRADUATION,
    FOREIGN
}
