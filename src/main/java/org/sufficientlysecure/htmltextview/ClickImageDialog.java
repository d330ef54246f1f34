/*
 * Shows a tapped image full screen in a zoomable PhotoView and lets the user save it. The
 * constructor keeps the activity and URL; onCreate sizes the window to the screen, loads the URL
 * with Picasso and, once the bitmap arrives, shows it and keeps it in the bitmap field. A long
 * press opens SaveImageDialog, whose save text passes that bitmap and the URL to saveBitmap, which
 * writes a PNG file and asks the media scanner to index it. A tap on the image or any touch on the
 * outer layout closes the dialog.
 */
package org.sufficientlysecure.htmltextview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 文章内容图片详情
 */
public class ClickImageDialog extends Dialog {
    public Activity mActivity;
    public String url;
    public Bitmap bitmap;
    /**
     * Kept in a field because Picasso holds a Target only weakly, so a local one could be
     * collected before the image loads.
     */
    private Target mTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_defail);
        getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));

        final PhotoView image = (PhotoView) findViewById(R.id.image);
        mTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                image.setImageBitmap(bitmap);
                // Storing the bitmap is what allows saving; until this runs, or if loading fails,
                // bitmap stays null and the save click does nothing.
                ClickImageDialog.this.bitmap = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.with(mActivity).load(url).into(mTarget);

        findViewById(R.id.layout_group_spinner).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Any touch event, the first down event included, closes the dialog; returning
                // false leaves the event unconsumed.
                return false;
            }
        });

        // The attacher adds zoom gestures to the image and reports long presses and taps through
        // the listeners set below.
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(image, true);
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new SaveImageDialog(mActivity).show();
                return false;
            }
        });

        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
    }

    public ClickImageDialog(Activity activity, String url) {
        super(activity, R.style.customDialog);
        this.mActivity = activity;
        this.url = url;
    }

    //保存图片
    public void saveBitmap(Bitmap bitmap, String picName) {
        try {
            // Keeps only the text after the last slash, e.g. a/b/pic.jpg gives pic.jpg; with no
            // slash lastIndexOf returns -1 and the whole string is kept.
            picName = picName.substring(picName.lastIndexOf("/") + 1, picName.length());
            File f = new File(Utils.saveImage(mActivity), picName);
            // An existing file with the same name is replaced.
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            Utils.toast(R.string.save_image_success);
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            mActivity.sendBroadcast(intent);
            // Returning here means the failure toast below shows only after one of the caught
            // exceptions.
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.toast(R.string.save_image_fail);
    }

    /**
     * Inner, non-static class, so it can read the outer dialog's url and bitmap and call
     * saveBitmap.
     */
    class SaveImageDialog extends Dialog {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_save_image);
            TextView tv = (TextView) findViewById(R.id.text_save);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(url) || bitmap == null)
                        return;
                    dismiss();
                    saveBitmap(bitmap, url);
                }
            });

        }

        public SaveImageDialog(Context context) {
            super(context, R.style.customDialog);
        }
    }
}
