/*
 * Hosts a GurusFragment for one tag string received through the intent, under a fixed title, and
 * sends a tracker event each time it is created.
 */
package com.dorratec.android.dorratec.ui.tag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class GurusActivity extends BaseActivity {
  /**
   * Intent extra key for the tag string; GurusFragment reads its own arguments with this same
   * constant, so both sides must use it unchanged.
   */
  public static final String TAGS = "tags";

  public static void startActivity(Activity activity, String tags) {
    Intent intent = new Intent(activity, GurusActivity.class);
    intent.putExtra(TAGS, tags);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
                                                                                                    // Makes the home_line view visible, then wires the
                                                                                                    // title view so that a tap on it only finishes this
                                                                                                    // activity.
                                                                                                    findViewById(R.id.home_line).setVisibility(View.VISIBLE);                                                               initTitleView(new View.OnClickListener() {
      @Override public void onClick(View v) {                                                           finish();                                                                 }
    });                                                                                                                                                                                                                                         String tags = getIntent().getStringExtra(TAGS);
    // The tag string read from the intent, which is null if the extra was absent, is handed
    // unchanged to the fragment through its arguments.
    setTitle(R.string.tag_say);                                                                     setFragment(R.id.content, GurusFragment.createFragment(tags));
    Utils.sendTrackerByEvent("qa_tag_content_talent");
  }
}
