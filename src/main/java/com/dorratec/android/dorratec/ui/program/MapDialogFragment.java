/*
 * Shows a dialog listing up to two installed map apps and launches the chosen one on the
 * opportunity's location. onCreateDialog checks each package with Utils.isInstallApp and shows
 * rows only for installed apps, each with its own icon. Each row is wired to a listener that calls
 * openMap with its MapIndex. openMap builds a deep-link intent from the Program's coordinates, or
 * from its institute name and address when either coordinate is empty. If setAddress was never
 * called, openMap only dismisses the dialog.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;

import java.net.URISyntaxException;

public class MapDialogFragment extends DialogFragment {
  private Program opportunity;
  /**
   * These package names are checked for installation in onCreateDialog; openMap writes the target
   * package into its intents separately.
   */
  private String baiDuMapPackageName = "com.baidu.BaiduMap";
  private String aMapPackageName = "com.autonavi.minimap";
  private PackageManager packageManager;

  public enum MapIndex {
    AMAP,BAIDU_MAP
  }

  final void openMap(MapIndex mapIndex) {
    // Without a Program there is nothing to locate, so the dialog closes instead of launching
    // anything.
    if (opportunity == null) {
      dismiss();
      return;
    }
    String appName = getActivity().getString(R.string.app_name);
    String longitude = opportunity.getLon();
    String latitude = opportunity.getLat();
    // Fallback query text, used when coordinates are missing: the institute name followed directly
    // by the address, with no separator.
    String address =
        opportunity.getOpportunityInstituteName() + opportunity.getAddress();

    switch (mapIndex) {
      case BAIDU_MAP:
        try {
          String map_url = "intent://map/geocoder?";
          // Coordinates are used only when both are non-empty; otherwise the geocoder link
          // searches by the combined address text. Note that the location parameter puts latitude
          // before longitude.
          if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            map_url += "address=" + address;
          } else {
            map_url += "location=" + latitude + "," + longitude;
          }
          map_url += "&src=Example Education Technology Co., Ltd.|" + appName
              + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

          // Intent.getIntent parses the intent: URI, taking the scheme and package from its
          // #Intent section. A malformed URI is caught and only logged, so nothing is launched.
          Intent intent = Intent.getIntent(map_url);
          getActivity().startActivity(intent);
        } catch (URISyntaxException e) {
          e.printStackTrace();
        }

        break;
      case AMAP:
        Intent intent;
        // Same rule as the other branch: with both coordinates present, the reverse-geocoded point
        // is viewed; otherwise a keyword navigation search by address starts.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
          intent = new Intent("android.intent.action.VIEW",
              Uri.parse("androidamap://viewReGeo?sourceApplication=" + appName +
                  "&lat=" + latitude + "&lon=" + longitude + "&dev=1"));
        } else {
          intent = new Intent("android.intent.action.VIEW",
              Uri.parse("androidamap://keywordNavi?sourceApplication=" +
                  appName + "&keyword=" + address + " &style=2"));
        }

        // Limiting the intent to one package means only that app is asked to handle the link.
        intent.setPackage("com.autonavi.minimap");
        getActivity().startActivity(intent);
        break;
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View contentView =
        getActivity().getLayoutInflater().inflate(R.layout.dialog_open_maps, null);

    // Used below to load each installed app's icon.
    packageManager = getActivity().getPackageManager();
    // isInstallApp yields the ApplicationInfo or null; on null the row is hidden and gets no click
    // listener.
    ApplicationInfo baiDuApp = Utils.isInstallApp(getActivity(), baiDuMapPackageName);
    boolean isBaiduMapInstalled = baiDuApp != null;
    LinearLayout baiDuLayout = (LinearLayout) contentView.findViewById(R.id.baidu_layout);
    ImageView baiDuIcon = (ImageView) contentView.findViewById(R.id.baidu_map_icon);
    if (isBaiduMapInstalled) {
      baiDuIcon.setImageDrawable(baiDuApp.loadIcon(packageManager));
      baiDuLayout.setVisibility(View.VISIBLE);
      baiDuLayout.setOnClickListener(new BaiduMapListener(this));
    } else {
      baiDuLayout.setVisibility(View.GONE);
    }

    // Each divider follows the visibility of the app row above it.
    contentView.
        findViewById(R.id.divider_1).setVisibility(
        isBaiduMapInstalled ? View.VISIBLE : View.GONE);

    ApplicationInfo aMapApp = Utils.isInstallApp(getActivity(), aMapPackageName);
    boolean isAMapInstalled = aMapApp != null;
    LinearLayout aMapLayout = (LinearLayout) contentView.findViewById(R.id.a_map_layout);
    ImageView aMapIcon = (ImageView) contentView.findViewById(R.id.a_map_icon);
    if (isAMapInstalled) {
      aMapIcon.setImageDrawable(aMapApp.loadIcon(packageManager));
      aMapLayout.setVisibility(View.VISIBLE);
      aMapLayout.setOnClickListener(new AMapListener(this));
    } else {
      aMapLayout.setVisibility(View.GONE);
    }
    contentView.
        findViewById(R.id.divider_2).setVisibility(
        isAMapInstalled ? View.VISIBLE : View.GONE);

    // With neither app installed, the no-map message and its divider are shown; the cancel control
    // is wired in every case.
    if (!isBaiduMapInstalled && !isAMapInstalled) {
      contentView.findViewById(R.id.divider_no_map).setVisibility(View.VISIBLE);
      contentView.findViewById(R.id.no_map_text).setVisibility(View.VISIBLE);
    }

    contentView.findViewById(R.id.cancel).setOnClickListener(
        new DismissListener(this));

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(contentView);

    // Create the AlertDialog object and return it
    return builder.create();
  }

  /**
   * Stores the Program that openMap reads; call this before the dialog is shown.
   */
  public void setAddress(Program opportunity) {
    this.opportunity = opportunity;
  }
}
