/*
 * A list row showing an optional image, a bold title and body text, all passed as resource ids and
 * bound in updateView.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.UnderlineItem;

public class IntroductionItem extends UnderlineItem{
    private int image;
    private int title;
    private int content;

    public IntroductionItem(Fragment fragment, int image, int title, int content) {
        super(fragment, R.layout.view_fos_ceping_intro);
        this.image = image;
        this.title = title;
        this.content = content;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        TextView textView = (TextView) view.findViewById(R.id.title);
        ImageView image_View = (ImageView) view.findViewById(R.id.image_icon);
        // The bold look comes from the text paint rather than a typeface.
        textView.getPaint().setFakeBoldText(true);

        TextView txt_content = (TextView)view.findViewById(R.id.txt_content);
        // Any id of zero or less hides the image, so a card without a picture passes 0.
        if (image > 0) {
            image_View.setVisibility(View.VISIBLE);
            Utils.loadImageByDrawable(image, image_View);
        } else {
            image_View.setVisibility(View.GONE);
        }
        // Both values go through the resource-id overload of setText, so they must be valid string
        // resource ids.
        txt_content.setText(content);
        textView.setText(title);
    }
}
