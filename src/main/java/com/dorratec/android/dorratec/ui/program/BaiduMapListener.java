/*
 * Click handler that forwards any tap to its MapDialogFragment, asking it to open the
 * opportunity's location with MapIndex.BAIDU_MAP.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

class BaiduMapListener implements View.OnClickListener {
  private final MapDialogFragment fragment;

  BaiduMapListener(MapDialogFragment mapDialogFragment) {
    fragment = mapDialogFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.openMap(MapDialogFragment.MapIndex.BAIDU_MAP);
  }
}
