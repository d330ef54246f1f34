package com.dorratec.android.dorratec.ui.program;

/**
 * The page of a program or an opportunity, under the name the newer screens call it by:
 * {@link ProgramActivity} is that page, and its static startActivity(...) helpers open it.
 */
public class HomeActivity extends ProgramActivity {
}
