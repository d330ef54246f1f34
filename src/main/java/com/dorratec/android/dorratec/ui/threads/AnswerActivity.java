/*
 * Hosts the answer-writing fragment, which it builds from the id in the launch intent, and passes
 * results back into it. A gallery pick arrives in onActivityResult, is decoded to a bitmap and is
 * inserted into the fragment's editor. A failure event clears the fragment's submitting flag so
 * that submit works again. The title bar's back action hides the keyboard before it finishes the
 * activity.
 */
package com.dorratec.android.dorratec.ui.threads;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.ui.BaseActivity;

import java.io.IOException;

public class AnswerActivity extends BaseActivity {

    /**
     * onActivityResult checks this request code, but the fragment opens the gallery with the
     * literal 22, so the two values must stay equal.
     */
    public static final int OPEN_GALLERY_CODE = 22;
    public static final String EXTRA_ID = "id";
    public AnswerFragment qaAnswerFragment;

    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, AnswerActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == OPEN_GALLERY_CODE) {
            ContentResolver contentResolver = getContentResolver();
            Uri uriImage = data.getData();
            try {
                // Decodes the full image; a null bitmap or an IOException leaves the editor
                // unchanged.
                Bitmap bit = MediaStore.Images.Media.getBitmap(contentResolver, uriImage);
                if (bit == null) {
                    return;
                }

                qaAnswerFragment.updateEdit(uriImage.toString(), bit);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        super.initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(qaAnswerFragment!=null){
                    qaAnswerFragment.hideSoftInput();
                }

                finish();

            }
        });

        String id = getIntent().getStringExtra(EXTRA_ID);
        setTitle(R.string.write_answer);
        qaAnswerFragment = AnswerFragment.createFragment(id);
        setFragment(R.id.content, qaAnswerFragment);
    }

    @Override
    public void onEventMainThread(FailureEvent event) {
        super.onEventMainThread(event);
        if(qaAnswerFragment==null){
            return;
        }
        // Resets the guard that the submit click sets; without this reset, later taps on submit
        // are ignored after a failure event.
        qaAnswerFragment.setIsAnswerIng(false);
    }
}
