/*
 * Binds one author to a guru card. The card shows an avatar, an optional answer count, the name
 * and a short intro, and tapping it opens that author's profile. The count arrives already as a
 * string from the caller, and a null count hides the count line.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.me.MyInfoActivity;

public class InstituteTagsGurusItem extends CardTopItem
{
    private String count;
    AccountApi.Author author;

    public InstituteTagsGurusItem(Fragment fragment, AccountApi.Author author, String count)
    {
        super(fragment, R.layout.item_gurus_institute);

        // The fragment supplies the resources for the count text and the activity used when the
        // card is clicked.
        this.fragment = fragment;
        this.author = author;
        this.count = count;
    }

    @Override
    public void updateView(View convertView, ItemContext context)
    {
        //头像
        ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.avatar);
        // Requests the avatar at size 128. An empty URL falls back to the default avatar drawable
        // instead of loading over the network.
        String avatarUrl = AccountExtra.getAvatarUrl(author.avatar_key, 128);
        if (TextUtils.isEmpty(avatarUrl))
        {
            avatarImageView.setImageResource(R.drawable.avatar_default);
        }
        else
        {
            Utils.loadImageBasedOnNetworkType(avatarUrl, avatarImageView);
        }

        //回答数
        TextView answer = (TextView) convertView.findViewById(R.id.answer_number);
        if (count != null)
        {
            answer.setText(fragment.getResources().getString(R.string.activ_gurus_issue, count));
        }
        // Visibility is set on every bind, not just when text is set, so a reused convertView does
        // not keep the previous author's count.
        answer.setVisibility(count == null ? View.GONE : View.VISIBLE);

        //名字
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(author.name);

        //职位、学位
        TextView school = (TextView) convertView.findViewById(R.id.school);
        // A null or empty intro hides the line. Otherwise the intro is trimmed before it is shown.
        if (!TextUtils.isEmpty(author.intro_html_short))
        {
            school.setText(author.intro_html_short.trim());
            school.setVisibility(View.VISIBLE);
        }
        else
        {
            school.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so that it captures this item's author uuid.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyInfoActivity.startActivity(fragment.getActivity(), author.uuid);
            }
        });
    }
}
