/*
 * Builds the header card for a tag: title, participant count, description, a follow toggle, a logo
 * that can be tapped to enlarge, up to three hot-level icons, and a row of guru avatars. The
 * follow state is read from HomeActivity at construction. On click it is flipped locally while a
 * follow or unfollow request is fired through ThreadApi, then written back to HomeActivity, and
 * the same view is bound again. Follow requests use the key "smq" for Iama tags and "tag"
 * otherwise.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.TagSummary;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.tag.GurusActivity;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import org.sufficientlysecure.htmltextview.ClickImageDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class TagHeaderItem extends CardBottomLine {

    /**
     * This default is overwritten in the constructor, which casts the fragment's activity to
     * HomeActivity.
     */
    boolean isAttention = false;
    /**
     * The type key sent with follow and unfollow requests.
     */
    String tagKey = "tag";
    TagSummaryExtra tagSummaryExtra;
    ThreadApi threadApi;
    private String name;
    private Action0 action0;
    private Context mContxt;
    private List<TagSummary.RelatedRepliedUsers> relatedRepliedUsers = new ArrayList<>();

    public TagHeaderItem(Fragment fragment, TagSummaryExtra tagSummaryExtra, String name, Action0 action0) {
        super(fragment, R.layout.view_tag_header);
        // LINES is inherited from CardBottomLine and is set here before any bind calls init.
        this.LINES = 2;

        this.tagSummaryExtra = tagSummaryExtra;
        this.isAttention = ((HomeActivity) fragment.getActivity()).getAttend();

        if (tagSummaryExtra.isIama()) {
            tagKey = "smq";
        }

        // Replaces the empty default with the extra's list, which may be null; updateView checks
        // for that.
        this.relatedRepliedUsers = tagSummaryExtra.getRelatedRepliedUsers();

        this.action0 = action0;
        this.name = name;

        this.threadApi = new ThreadApi();
        // The application context is used only later, to inflate the avatar views.
        mContxt = fragment.getActivity().getApplication();
    }

    public TagHeaderItem(Fragment fragment, TagSummaryExtra tagSummaryExtra, String name) {
        this(fragment, tagSummaryExtra, name, null);
    }

    @Override
    public void updateView(final View view, final Item.ItemContext context) {
        TextView title = (TextView) view.findViewById(R.id.text_tag_title);
        TextView question = (TextView) view.findViewById(R.id.text_tag_question);
        final ImageView icon = (ImageView) view.findViewById(R.id.img_tag_icon);

        // If the layout has no title view, the whole bind is skipped.
        if (title != null) {
            title.getPaint().setFakeBoldText(true);
        } else {
            return;
        }

        // Uses the display name if it is non-empty; otherwise the key for Iama tags, else the
        // constructor's name. For example, an empty display name on an Iama tag with key "abc"
        // shows "abc".
        String displayName = TextUtils.isEmpty(tagSummaryExtra.getDisplayName()) ? (tagSummaryExtra.isIama() ? tagSummaryExtra.getKey()
                : name) : tagSummaryExtra.getDisplayName();
        title.setText(displayName);

        // A null count hides the participants line.
        String numParticipants = tagSummaryExtra.getNumParticipants(fragment.getActivity());
        if (numParticipants != null) {
            question.setVisibility(View.VISIBLE);
            question.setText(fragment.getResources().getString(R.string.qa_tag_num_participants, numParticipants));
        } else {
            question.setVisibility(View.GONE);
        }

        TextView attention = (TextView) view.findViewById(R.id.attention);
        // Gated on getContent, but the description passed to the inherited init is the body,
        // converted from HTML to text and trimmed.
        if (tagSummaryExtra.getContent() != null) {
            View descView = view.findViewById(R.id.layout_content);
            final String finalBody = Utils.fromHtml(tagSummaryExtra.getBody(), "").trim();
            init(fragment, descView, finalBody, this.action0);
        }

        attention.setVisibility(View.VISIBLE);
        attention.setText(isAttention ? R.string.qa_attention_ok : R.string.qa_attention);
        attention.setBackgroundResource(isAttention ? R.drawable.follow_red_selected : R.drawable.follow_red_selector);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial accounts are sent to login instead of following.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    String key = tagSummaryExtra.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        // The request direction follows the current state. subscribe() has no
                        // handlers, so the flag flips without waiting for the response.
                        if (isAttention) {
                            threadApi.deleteAttention(tagKey, key).subscribe();
                        } else {
                            threadApi.setAttention(tagKey, key).subscribe();
                        }

                        isAttention = !isAttention;
                        // Rebinding redraws the label and background and sets every listener again
                        // on the same view; the new state is then written back to HomeActivity.
                        updateView(view, context);

                        ((HomeActivity) fragment.getActivity()).setIsAttend(isAttention);
                    }
                }
            }
        });

        final String logo = tagSummaryExtra.getLogo();
        // When the logo is empty, the default drawable is shown and tapping the icon does nothing.
        if (TextUtils.isEmpty(logo)) {
            Utils.loadImageByDrawable(R.drawable.qa_tag_default, icon);
        } else {
            Utils.loadImageBasedOnNetworkType(logo, icon);
        }

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(logo)) {
                    return;
                }
                ClickImageDialog dialog = new ClickImageDialog(fragment.getActivity(), logo);
                dialog.show();
            }
        });
        //hot level
        int levels = tagSummaryExtra.getActivityRank();

        // Icons hot_level_1 to hot_level_3 are looked up by name, and each with an index up to the
        // rank gets the hot drawable. A rank of 2 fills icons 1 and 2; a rank of 0 fills none; a
        // rank above 3 fills all three. Icons above the rank are left as they are.
        for (int i = 1; i <= 3; i++) {
            if (i <= levels) {
                int resId = fragment.getResources().getIdentifier("hot_level_" + i, "id", fragment.getActivity().getPackageName());
                ImageView imageView = (ImageView) view.findViewById(resId);
                imageView.setImageResource(R.drawable.qa_tag_hot);
            }
        }

        // The guru section is shown only for a non-null, non-empty list; otherwise its views keep
        // their layout defaults.
        boolean isGuru = relatedRepliedUsers != null && relatedRepliedUsers.size() > 0;
        if (isGuru) {
            view.findViewById(R.id.gurus_line).setVisibility(View.VISIBLE);
            LinearLayout gurusLayout = (LinearLayout) view.findViewById(R.id.layout_gurus);
            gurusLayout.setVisibility(View.VISIBLE);
            gurusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String key = tagSummaryExtra.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        GurusActivity.startActivity(fragment.getActivity(), key);
                    }
                }
            });

            FixGridLayout iconLayout = (FixGridLayout) view.findViewById(R.id.layout_icon);
            // Cleared first, so binding again after a follow toggle does not duplicate the
            // avatars.
            iconLayout.removeAllViews();
            for (TagSummary.RelatedRepliedUsers users : relatedRepliedUsers) {
                // Entries that are null or have no user are skipped.
                if (users != null && users.user != null) {
                    UserRefExtra userRef = new UserRefExtra(users.user);
                    View iconView = LayoutInflater.from(mContxt).inflate(R.layout.view_tag_gurus_icon, null);
                    ImageView imageView = (ImageView) iconView.findViewById(R.id.text_tag_icon);
                    String url = AccountExtra.getAvatarUrl(userRef.getAvatarKey(), 128);
                    // An empty avatar URL falls back to the default account icon.
                    if (TextUtils.isEmpty(url)) {
                        imageView.setImageResource(R.drawable.ic_left_account);
                    } else {
                        Utils.loadImageBasedOnNetworkType(url, imageView);
                    }
                    iconLayout.addView(iconView);
                }
            }
        }
    }
}
