/*
 * Shows a popup image in a dialog that cannot be cancelled, with a "go" button and a "delete"
 * button. The caller must call setAbroad first. It stores the popup and key, then preloads the
 * image with Picasso and runs the callback once the bitmap arrives. onCreateDialog then builds the
 * view from those stored fields. Both buttons save the popup's version under the key before they
 * dismiss the dialog. "Go" then opens a thread, an offers screen or an opportunity list, depending
 * on threadID and entry.
 */
package com.dorratec.android.dorratec.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.ConfigPopup;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.thread.HomeActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import rx.functions.Action0;

public class RecommendDialogFragment extends DialogFragment {


    /**
     * The first three values are matched against abroad.entry, and the last two against
     * abroad.extra.sort.
     */
    private String OFFER_BANG = "offerbang";
    private String OFFER_SUBMIT = "offersubmit";
    private String OPPORTUNITY = "opportunity";
    private String EXPIRED = "expired";
    private String UPDATED = "updated";
    private ConfigPopup.Abroad abroad;
    private String key;
    /**
     * Picasso holds targets only weakly, so this field keeps the Target alive until its callback
     * fires.
     */
    private Target target;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // abroad is set only by setAbroad and is not restored from savedInstanceState, so a
        // recreated fragment reaches this point with it null.
        Utils.dismissIfRecreated(this, abroad);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_recommend, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.img_icon);
        Utils.loadImageBasedOnNetworkType(abroad.imageURL, imageView);
        // With cancel disabled, the back key and outside touches do nothing, so only the two
        // buttons can dismiss the dialog.
        setCancelable(false);

        view.findViewById(R.id.text_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAbroadVersion(abroad.version, key);
                dismiss();

                String threadID = abroad.threadID;
                // A non-empty threadID wins, and entry is then ignored.
                if (!TextUtils.isEmpty(threadID)) {
                    HomeActivity.startActivity(getActivity(), threadID);
                } else {
                    String entry = abroad.entry;
                    if (!TextUtils.isEmpty(entry)) {
                        // The constants are distinct, so at most one of these three checks
                        // matches. An unknown entry opens nothing.
                        if (entry.equals(OFFER_BANG)) {
                            com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(getActivity());
                        }
                        if (entry.equals(OFFER_SUBMIT)) {
                            com.dorratec.android.dorratec.ui.offers.my.HomeActivity.startActivity(getActivity());
                        }
                        if (entry.equals(OPPORTUNITY)) {

                            String title;
                            // For the opportunity entry, extra and sort must not be null, or these
                            // reads and the equals calls throw.
                            boolean nearby = abroad.extra.nearby;

                            String kind = abroad.extra.kind;
                            String sort = abroad.extra.sort;
                            String who_can_apply = abroad.extra.whoCanApply;

                            // Nearby with sort "expired" gives the nearby-expired title. Nearby
                            // with any other unmatched sort gives a null title. Not nearby with an
                            // unmatched sort falls back to the opportunity_nearby string.
                            if (nearby) {
                                if (sort.equals(EXPIRED)) {
                                    title = getResources().getString(R.string.opportunity_nearby_expired);
                                } else if (sort.equals(UPDATED)) {
                                    title = getResources().getString(R.string.opportunity_nearby_updated);
                                } else {
                                    title = null;
                                }
                            } else {
                                if (sort.equals(EXPIRED)) {
                                    title = getResources().getString(R.string.opportunity_recently_expired);
                                } else if (sort.equals(UPDATED)) {
                                    title = getResources().getString(R.string.opportunity_recently_updated);
                                } else {
                                    title = getResources().getString(R.string.opportunity_nearby);
                                }
                            }
                            // The kind is replaced before the resource lookup, so local
                            // competitions get their own label.
                            if (ProgramExtra.isLocalCompetition(kind, who_can_apply)) {
                                kind = "competition_local";
                            }
                            String type = getResources().getString(ProgramExtra.getKindIntResource(kind));
                            OpportunitiesActivity.startAbroadOpportunityActivity(getActivity(), type, title, true);
                        }
                        dismiss();
                    }
                }
            }
        });
        view.findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete records the version just like go, but opens nothing.
                Utils.setAbroadVersion(abroad.version, key);
                dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    /**
     * The callback runs only when the bitmap loads. On failure nothing happens, so the caller
     * never hears back.
     */
    public void setAbroad(final Activity activity, final ConfigPopup.Abroad abroad, final String key, final Action0 callback) {
        this.abroad = abroad;
        this.key = key;
        Picasso.with(activity)
                .load(abroad.imageURL)
                .into(target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        callback.call();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
    }

}
