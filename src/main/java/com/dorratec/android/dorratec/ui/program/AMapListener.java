/*
 * Click handler that forwards any tap to its MapDialogFragment, asking it to open the
 * opportunity's location with MapIndex.AMAP.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

class AMapListener implements View.OnClickListener {
  private final MapDialogFragment fragment;

  AMapListener(MapDialogFragment mapDialogFragment) {
    fragment = mapDialogFragment;
  }

  @Override
  public void onClick(View view)  {
    fragment.openMap(MapDialogFragment.MapIndex.AMAP);
  }
}
