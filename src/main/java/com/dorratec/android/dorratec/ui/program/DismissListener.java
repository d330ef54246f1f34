/*
 * Click handler for the map dialog's cancel control; it closes the MapDialogFragment it was built
 * with.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

class DismissListener implements View.OnClickListener {
  private final MapDialogFragment fragment;

  DismissListener(MapDialogFragment mapDialogFragment) {
    fragment = mapDialogFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.dismiss();
  }
}
