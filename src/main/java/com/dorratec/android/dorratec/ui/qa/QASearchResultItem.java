/*
 * Shows one search result row for either a tag or a question thread, chosen by the QASearchResult
 * value. Tag rows show an icon, loaded from the network or from a default drawable, and open the
 * tag page. Question rows show a reply count and open the question detail page. The same id field
 * is passed to whichever page the type selects.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.qa.QASearchFragment.QASearchResult;

public class QASearchResultItem extends LayoutItem {

    QASearchResult result;
    private String headUrl;
    /**
     * Reply count for question rows; null, as passed for tag rows, is shown as 0.
     */
    private Integer number;
    private String title;
    String id;

    public QASearchResultItem(Fragment fragment, String title, Integer number, String id, QASearchResult result, String headUrl) {
        super(fragment, R.layout.layout_search_result_title);
        this.title = title;
        this.number = number;
        this.id = id;
        this.result = result;
        this.headUrl = headUrl;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {

        TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView textQANum = (TextView) view.findViewById(R.id.tv_qa_num);
        ImageView iconTag = (ImageView) view.findViewById(R.id.iv_icon_tag);

        textTitle.setText(title);

        // Each branch sets both views, so a view previously bound as the other type is fully
        // switched over.
        switch (result) {
            case QA:
                textQANum.setVisibility(View.VISIBLE);
                iconTag.setVisibility(View.GONE);
                break;
            case TAG:
                textQANum.setVisibility(View.GONE);
                iconTag.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(headUrl)) {
                    Utils.loadImageByDrawable(R.drawable.tag_default, iconTag);
                } else {
                    Utils.loadImageBasedOnNetworkType(headUrl, iconTag);
                }
                break;
        }

        // Replacing null stores 0 in the field itself, so the label is always formatted with a
        // number; a tag row formats it too, even though it hides the label.
        if (number == null) {
            number = 0;
        }
        textQANum.setText(fragment.getString(R.string.replied, number));


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (result) {
                    case QA:
                        QADetailActivity.startActivity(fragment.getActivity(), id);
                        break;
                    case TAG:
                        TagActivity.startActivity(fragment.getActivity(), id);
                        break;
                }
            }
        });
    }


}
