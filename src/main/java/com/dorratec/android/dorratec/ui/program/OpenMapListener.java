/*
 * Opens a new MapDialogFragment for the card's Program when the address row is tapped, using the
 * activity's support fragment manager under the tag "map".
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

class OpenMapListener implements View.OnClickListener {
  private final OpportunityInfo info;

  OpenMapListener(OpportunityInfo opportunityInfo) {
    info = opportunityInfo;
  }

  @Override
  public void onClick(View view) {
    MapDialogFragment mapDialogFragment = new MapDialogFragment();
    mapDialogFragment.setAddress(info.opportunity);
    mapDialogFragment.show(
        info.getFragment().getActivity().getSupportFragmentManager(), "map");
  }
}
