package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.HomeBaseActivity;
import com.dorratec.android.dorratec.ui.HomeBaseActivity.HomeType;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

/**
 * Settings screen that hosts MySettingsFragment and receives the camera, gallery and crop results
 * for the head picture, passing the cropped bitmap on to the fragment.
 */
public class MySettingsActivity extends HomeBaseActivity {

  private MySettingsFragment fragment;

  private int CROP_PHOTO_SIZE = 120;//头像裁剪大小
  /**
   * onActivityResult dispatches on these request codes alone, so the three values (10, 20, 12)
   * must stay distinct.
   */
  public static final int OPEN_CAMERA_CODE = 10;//拍照code
  public static final int OPEN_GALLERY_CODE = 20;//图库code
  public static final int CROP_PHOTO_CODE = 12;//裁剪结果code

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.my_settings_activity);
    initView(HomeType.PROFILE);
    PushAgent.getInstance(this).onAppStart();
    Utils.sendTrackerByEvent("profile");
    ((TextView) findViewById(R.id.tv_title_my_setting)).setText(R.string.setting);
    fragment = MySettingsFragment.createFragment();
    setFragment(R.id.myself_container, fragment);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, MySettingsActivity.class);
    activity.startActivity(intent);
    // Passing 0 and 0 turns off the transition animation when this screen opens.
    activity.overridePendingTransition(0, 0);
  }

  /**
   * Only RESULT_OK is handled, so a cancelled camera, gallery or crop result is dropped. The
   * camera branch reads the photo from the Utils.getHeadTempHead() file, not from data.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case OPEN_CAMERA_CODE:
          cropPhoto(Uri.fromFile(Utils.getHeadTempHead()));
          break;
        case OPEN_GALLERY_CODE:
          Uri photoUri = data.getData();
          cropPhoto(photoUri);
          break;
        case CROP_PHOTO_CODE:
          // The crop is started with return-data, so the result arrives inline under the "data"
          // extra. A missing bitmap or fragment is skipped silently.
          Bitmap cropBitmap = data != null && data.getExtras() != null
              ? data.getExtras().<Bitmap>getParcelable("data") : null;
          if (cropBitmap != null && fragment != null) {
            fragment.updateHead(cropBitmap);
          }
          break;
      }
    }
  }

  /**
   * Asks for a square 1:1 crop scaled to CROP_PHOTO_SIZE by CROP_PHOTO_SIZE (120 by 120). The
   * bitmap comes back in the result extras under CROP_PHOTO_CODE.
   */
  private void cropPhoto(Uri photoUri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(photoUri, "image/*");
    intent.putExtra("crop", true);
    intent.putExtra("return-data", true);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", CROP_PHOTO_SIZE);
    intent.putExtra("outputY", CROP_PHOTO_SIZE);
    startActivityForResult(intent, CROP_PHOTO_CODE);
  }
}
