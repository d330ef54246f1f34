/*
 * Lets the user write a rich-text answer and returns it by finishing the host activity with result
 * code 200 and the answer HTML under "answer". The submit click turns the editor content into
 * HTML. With no image spans it returns the HTML at once; otherwise it saves each image to a file,
 * uploads the files, swaps each image source in the HTML for the uploaded path, and returns once
 * every upload has succeeded. The isAnswerIng flag blocks repeat submits until the dismiss action
 * or the host clears it. The submit action is shown only while the editor holds non-blank text.
 */
package com.dorratec.android.dorratec.ui.threads;

import app.text.PathUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.rich_editor.RichEditor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class AnswerFragment extends Fragment {
    public String id;
    public RichEditor richEditText;
    public ThreadApi threadApi;
    public Action0 dismissProgressAction;

    /**
     * Guards against a second submission; the submit click sets it, and dismissProgressAction or
     * setIsAnswerIng clears it.
     */
    public boolean isAnswerIng = false;

    /**
     * HTML being built for submission; each upload callback rewrites it in place as its path comes
     * back.
     */
    public String answer;
    public View.OnClickListener nextClick;

    /**
     * Dismisses progress with the failure argument false, then hands the HTML back through the
     * activity result and finishes the activity.
     */
    private void askQuestionText(String s) {
        hideSoftInput();
        ((BaseActivity) getActivity()).disappearProgress(false, dismissProgressAction);
        Intent intent = new Intent();
        intent.putExtra("answer", s);
        getActivity().setResult(200, intent);
        getActivity().finish();
    }

    /**
     * The id travels in the arguments bundle and is read back in onCreateView, so it is still
     * there when the fragment is re-created.
     */
    public static AnswerFragment createFragment(String id){
        AnswerFragment fragment = new AnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void hideSoftInput() {
        if(richEditText==null){
            return;
        }
        Utils.hideSoftInput(richEditText);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_answer_question,container,false);
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        richEditText = (RichEditor) view.findViewById(R.id.title);
        threadApi = new ThreadApi();
        dismissProgressAction = new Action0() {
            @Override
            public void call() {
                isAnswerIng = false;
            }
        };

        nextClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAnswerIng){
                    return;
                }
                isAnswerIng = true;


                Spanned spanned= richEditText.getEditableText();




                answer = Html.toHtml(spanned);
                // Image spans are collected from the spanned text; Html.toHtml wrote each span's
                // source as an img src value, and that is the string replaced later.
                ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);

                if(imageSpans.length==0){

                    askQuestionText(answer);


                    return;
                }

                ((BaseActivity) getActivity()).uploadProgress(getActivity(), dismissProgressAction);

                // Upload each inserted image, then swap its local source for the uploaded path in the HTML
                HashMap<String, File> fileHashMap = new HashMap<>();
                for (ImageSpan imageSpan : imageSpans) {
                    Drawable drawable = imageSpan.getDrawable();
                    File file = Utils.saveBitmap(drawable, getActivity());
                    // Entries are keyed by source, so two spans with the same source upload one
                    // file and count once toward total.
                    fileHashMap.put(imageSpan.getSource(), file);
                }
                // Single-element arrays let the anonymous callbacks change the counter and the
                // failure flag, which captured locals cannot do.
                final int[] count = {0};
                final boolean[] failed = {false};
                final int total = fileHashMap.size();
                for (final Map.Entry<String, File> entry : fileHashMap.entrySet()) {
                    final String url = entry.getKey();
                    final File file = entry.getValue();
                    String directory = PathUtils.newBuilderWith("tmp/qa/")
                            .append(id).append("/")
                            .toString();
                    threadApi.imageUpload(file, directory).subscribe(new Action1<ThreadApi.ImageUpload>() {
                        @Override
                        public void call(ThreadApi.ImageUpload imageUpload) {

                            // The temp file is deleted before any early return, so it goes whether
                            // the upload succeeded or not.
                            file.delete();
                            // After the first failure, later callbacks do nothing, so progress is
                            // dismissed only once and no result is sent.
                            if (getActivity() == null || failed[0]) {
                                return;
                            }
                            if (imageUpload == null) {
                                failed[0] = true;
                                ((BaseActivity) getActivity()).disappearProgress(true, dismissProgressAction);
                                return;
                            }
                            if (!imageUpload.success) {
                                failed[0] = true;
                                ((BaseActivity) getActivity()).disappearProgress(true, dismissProgressAction);
                                return;
                            }

                            // The replacement and the count change under one lock, so only the
                            // callback that brings count up to total submits; with total 3, the
                            // first two callbacks return and the third calls askQuestionText.
                            synchronized (count) {
                                answer = answer.replace(url, imageUpload.file_path);
                                count[0]++;
                                if (count[0] < total) {
                                    return;
                                }
                            }

                            askQuestionText(answer);

                        }
                    });

                }
            }
        };

        richEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit control sits in AnswerActivity's title bar through onNext, so an
                // activity of any other type gets no button.
                if(!(getActivity() instanceof AnswerActivity)){
                    return;
                }
                // Blank or whitespace-only text hides the submit action and drops its click
                // listener.
                if(!TextUtils.isEmpty(richEditText.getText().toString().trim())){
                    ((AnswerActivity)getActivity()).onNext(View.VISIBLE,R.string.action_submit,nextClick);
                }
                else{
                    ((AnswerActivity)getActivity()).onNext(View.GONE,0,null);
                }
            }
        });
        view.findViewById(R.id.text_hide_soft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftInput(richEditText);

            }
        });

        view.findViewById(R.id.text_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openGallery(AnswerFragment.this.getActivity(),22);


            }
        });

        // Showing the keyboard is posted 100 ms later, not done now, since the view being returned
        // is not yet attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftInput(richEditText);
            }
        },100);

        return view;
    }

    public void setIsAnswerIng(boolean isAnswerIng) {
        this.isAnswerIng = isAnswerIng;
    }

    public void updateEdit(String uriImage, Bitmap bit) {
        richEditText.insertDrawable(uriImage,bit,getActivity());
    }
}
