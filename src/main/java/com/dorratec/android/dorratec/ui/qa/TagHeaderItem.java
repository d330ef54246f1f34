/*
 * Binds the header card of a tag page: title, thread count, intro paragraph, follow toggle, an
 * icon taken from the intro's first image, and a strip of contributor avatars that opens the gurus
 * screen. Follow state starts from tag.is_followed. tagKey, "tag" or "smq" when is_iama is true,
 * is the kind passed to the follow API. A follow click fires the API call without waiting for its
 * result, flips the local state, redraws through updateView and reports the new state to the host
 * activity when it implements FragmentListener.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.FragmentListener;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import org.sufficientlysecure.htmltextview.ClickImageDialog;

import java.util.List;

public class TagHeaderItem extends ReadMoreItem {

    /**
     * Stays false when the tag's is_followed is null.
     */
    boolean isAttention = false;
    String tagKey = "tag";
    private List<QATagApi.QAJson.RepliedUsers> authors;
    QATagApi.QAJson.Tag tag;

    FragmentListener listener;
    String url = null;


    public TagHeaderItem(Fragment fragment, QATagApi.QAJson.Tag tag, List<QATagApi.QAJson.RepliedUsers> authors) {
        super(fragment, R.layout.item_tag_header);
        // Sets the inherited LINES before the intro text is bound through init in updateView.
        LINES = 2;
        this.tag = tag;

        if (tag.is_followed != null) {
            // The null check above keeps the Boolean unboxing from throwing.
            isAttention = tag.is_followed == true;
        }

        if (tag.is_iama != null && tag.is_iama == true) {
            tagKey = "smq";
        }

        this.authors = authors;

        // Only an activity implementing FragmentListener is told about follow changes; otherwise
        // they stay local to this item.
        if (fragment.getActivity() instanceof FragmentListener) {
            listener = (FragmentListener) fragment.getActivity();
        }
    }

    /**
     * Changes only the stored state; the view shows it on the next updateView.
     */
    public void updateAttend(boolean bool) {
        isAttention = bool;
    }

    @Override
    public void updateView(final View view, final Item.ItemContext context) {

        TextView textView = (TextView) view.findViewById(R.id.item_tag_header_title_textview);
        TextView textViewRead = (TextView) view.findViewById(R.id.item_tag_header_read_textview);
        ImageView icon = (ImageView) view.findViewById(R.id.item_tag_header_icon_imageview);
        textView.getPaint().setFakeBoldText(true);
        textView.setText(tag.display_name);
        if (tag.num_threads != null) {
            textViewRead.setVisibility(View.VISIBLE);
            // Formats num_threads into count_questions; a null count hides the line.
            textViewRead.setText(fragment.getResources().getString(R.string.count_questions, tag.num_threads));
        } else {
            textViewRead.setVisibility(View.GONE);
        }
        LinearLayout attendLayout = (LinearLayout) view.findViewById(R.id.item_tag_attend_layout);
        // The intro text, follow button and icon URL are bound only when the tag has intro
        // content; otherwise the follow layout is hidden and url keeps whatever an earlier call
        // set, null at first.
        if (tag.intro_thread != null &&
                tag.intro_thread.content != null) {

            init(fragment, view.findViewById(R.id.item_tag_content_textview),
                    tag.intro_thread.content.first_paragraph);
            url = tag.intro_thread.content.first_image;
            final TextView textAttend = (TextView) view.findViewById(R.id.item_tag_attend_textview);
            // Label and background both come from isAttention, so the redraw after a toggle shows
            // the new state.
            textAttend.setText(isAttention ? R.string.item_tag_attended : R.string.item_tag_no_attend);
            view.findViewById(R.id.item_tag_attend_layout).setBackgroundResource(
                    isAttention ? R.drawable.bg_tag_attend : R.drawable.bg_tag_no_attend);
            textAttend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A trial login is sent to the login screen; no API call is made and the
                    // follow state stays unchanged.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                    } else {
                        if (isAttention) {
                            // subscribe() has no callbacks, so the local state below flips
                            // whatever the request's outcome.
                            QATagApi.deleteAttention(tagKey, tag.key).subscribe();
                        } else {

                            QATagApi.setAttention(tagKey, tag.key).subscribe();

                        }
                        isAttention = !isAttention;
                        // Re-runs the whole binding on the same view to repaint the button; the
                        // avatar grid is cleared before refilling, so the repeat adds no
                        // duplicates.
                        updateView(view, context);
                        if (listener != null) {
                            listener.onFragmentClickListener(isAttention);
                        }
                    }
                }
            });
        } else {
            attendLayout.setVisibility(View.GONE);
        }
        // With no image URL the logo is shown and the click handler below does nothing.
        if (TextUtils.isEmpty(url)) {
            Utils.loadImageByDrawable(R.drawable.pic_logo, icon);
        } else {
            Utils.loadImageBasedOnNetworkType(url, icon);
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    ClickImageDialog dialog = new ClickImageDialog(fragment.getActivity(), url);
                    dialog.show();
                }
            }
        });
        // The avatar strip and its click-through are shown only when there is at least one replied
        // user.
        boolean isFindExpertVisibility = authors!=null && authors.size() > 0;
        if (isFindExpertVisibility) {
            view.findViewById(R.id.deck_find_expert).setVisibility(View.VISIBLE);
            LinearLayout authorsLayout = (LinearLayout) view.findViewById(R.id.authors_layout);
            authorsLayout.setVisibility(View.VISIBLE);
            authorsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagGurusActivity.startActivity(fragment.getActivity(), tag.key);
                }
            });
            FixGridLayout fixGridLayout = (FixGridLayout) view.findViewById(R.id.find_expert_person_gridLayout);
            // Clearing first keeps repeated updateView calls, such as after a follow toggle, from
            // stacking avatars.
            fixGridLayout.removeAllViews();
            for (QATagApi.QAJson.RepliedUsers item : authors) {

                // Entries with no user or no avatar key are skipped, so the grid can hold fewer
                // avatars than authors.size().
                if (item != null && item.user != null && item.user.avatar_key != null) {
                    // Each avatar gets its own inflated view with no parent; it is attached to the
                    // grid by addView below.
                    View findExpert = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_imageview, null);
                    ImageView imageView = (ImageView) findExpert.findViewById(R.id.find_expert_imageview);
                    String imageUrl = AccountExtra.getAvatarUrl(item.user.avatar_key, 128);
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageView.setImageResource(R.drawable.ic_avatar);
                    } else {
                        Utils.loadImageBasedOnNetworkType(imageUrl, imageView);
                    }
                    fixGridLayout.addView(findExpert);
                }

            }
        }
    }
}
