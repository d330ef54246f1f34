/*
 * Offers to open a program's location in one of two external map apps, showing an entry with its
 * launcher icon for each one installed and a notice when neither is present. setAddress must be
 * called before the dialog is shown; a tap then builds a view intent from the program's
 * coordinates when both are present, or from its institute name plus address otherwise, and starts
 * the chosen app. The ProgramExtra sits in a plain field rather than in arguments, so a dialog
 * recreated by the system has none and a tap just dismisses it.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;

import java.net.URISyntaxException;

public class OpportunityMapDialog extends DialogFragment {

    private ProgramExtra opportunity;
    private PackageManager packageManager;
    /**
     * Package names used both to check installation and to target the launch intents; the
     * BAIDU_MAP URI names this package again inside its string.
     */
    private String baiDuMapPackageName = "com.baidu.BaiduMap";
    private String aMapPackageName = "com.autonavi.minimap";

    public enum MapIndex {
        AMAP, BAIDU_MAP
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_map, null);
        packageManager = getActivity().getPackageManager();

        // A null result counts as not installed; a non-null ApplicationInfo also supplies the icon
        // shown in the entry.
        ApplicationInfo baiDuMapApp = Utils.isInstallApp(getActivity(), baiDuMapPackageName);
        boolean hasBaiDuMap = (baiDuMapApp != null);

        LinearLayout baiDuMapLayout = (LinearLayout) view.findViewById(R.id.layout_baidu_map);
        ImageView imgBaidu = (ImageView) view.findViewById(R.id.img_baidu_icon);
        if (hasBaiDuMap) {
            Drawable baiDuIcon = baiDuMapApp.loadIcon(packageManager);
            imgBaidu.setImageDrawable(baiDuIcon);
            baiDuMapLayout.setVisibility(View.VISIBLE);
            baiDuMapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMap(MapIndex.BAIDU_MAP);
                }
            });
        } else {
            baiDuMapLayout.setVisibility(View.GONE);
        }
        View baiDuMapLine = view.findViewById(R.id.view_baidu_map);
        // Each separator follows its entry's visibility so no stray divider remains when an app is
        // missing.
        baiDuMapLine.setVisibility(hasBaiDuMap ? View.VISIBLE : View.GONE);


        ApplicationInfo aMapApp = Utils.isInstallApp(getActivity(), aMapPackageName);
        boolean hasAMap = (aMapApp != null);
        LinearLayout aMapLayout = (LinearLayout) view.findViewById(R.id.layout_amap_map);
        ImageView imgAmap = (ImageView) view.findViewById(R.id.img_amap_icon);
        if (hasAMap) {
            Drawable aMapIcon = aMapApp.loadIcon(packageManager);
            imgAmap.setImageDrawable(aMapIcon);
            aMapLayout.setVisibility(View.VISIBLE);
            aMapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMap(MapIndex.AMAP);
                }
            });
        } else {
            aMapLayout.setVisibility(View.GONE);
        }
        View aMapLine = view.findViewById(R.id.view_amap_map);
        aMapLine.setVisibility(hasAMap ? View.VISIBLE : View.GONE);

        // The no-app notice and its divider are made visible only when neither app is installed.
        if (!hasBaiDuMap && !hasAMap) {
            view.findViewById(R.id.txt_map_none_line).setVisibility(View.VISIBLE);
            view.findViewById(R.id.txt_map_none).setVisibility(View.VISIBLE);
        }

        View txtCancel = view.findViewById(R.id.text_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    public void setAddress(ProgramExtra opportunity) {
        this.opportunity = opportunity;
    }

    private void openMap(MapIndex mapIndex) {
        // A tap arriving after the dialog is detached from its activity is ignored.
        if (getActivity() == null) {
            return;
        }
        // Reached when setAddress was never called, including after recreation; the dialog just
        // closes.
        if (opportunity == null) {
            dismiss();
            return;
        }

        String appName = getActivity().getString(R.string.app_name);
        String longitude = opportunity.getLon();
        String latitude = opportunity.getLat();
        // Fallback search text: institute name directly followed by address, with no separator.
        String searchAddress = opportunity.getInstituteName() + opportunity.getAddress();

        switch (mapIndex) {
            case AMAP:
                Intent aMapIntent;
                // Coordinates are used only when both are non-empty, e.g. lat "31.2" and lon
                // "121.5" give a viewReGeo URI with lat=31.2&lon=121.5; a missing longitude
                // switches to keyword navigation with the search text.
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    aMapIntent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("androidamap://viewReGeo?sourceApplication=" + appName + "&lat=" + latitude + "&lon=" + longitude + "&dev=1"));
                } else {
                    aMapIntent = new Intent(Intent.ACTION_VIEW,
                            android.net.Uri.parse("androidamap://keywordNavi?sourceApplication=" + appName + "&keyword=" + searchAddress + " &style=2"));
                }
                // Pinning the package sends the intent to that app rather than to any handler of
                // the scheme.
                aMapIntent.setPackage(aMapPackageName);
                getActivity().startActivity(aMapIntent);
                break;
            case BAIDU_MAP:
                Intent baiDuIntent = null;
                try {
                    String locationParam = "location=" + latitude + "," + longitude;
                    String searchParam = "address=" + searchAddress;
                    boolean hasCoordinate = !(TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude));
                    // Same rule as the AMAP branch: with both coordinates the query is
                    // location=31.2,121.5 for the example above, otherwise address= followed by
                    // the search text.
                    String query = hasCoordinate ? locationParam : searchParam;
                    String dataStrFormat = "intent://map/geocoder?%s&src=%s|%s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                    String sourceApplication = "ExampleCorp";
                    String dataStr = String.format(dataStrFormat, query, sourceApplication, appName);
                    // Intent.getIntent parses the intent: URI form, taking scheme and package from
                    // its #Intent section; a malformed string throws URISyntaxException, which is
                    // logged and no app is launched.
                    baiDuIntent = Intent.getIntent(dataStr);
                    getActivity().startActivity(baiDuIntent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
