/*
 * Draws the card for the user's chosen favorites from the shared favorites list, using the same
 * tile layout as FavoritesItem. In edit mode it shows the note, gives every tile a delete badge,
 * and pads the grid with dashed boxes up to nine slots. Deleting a key removes it from the shared
 * list and redraws the adapter, so the other cards switch that key's badge back to add.
 */
package com.dorratec.android.dorratec.ui.favorites;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.HomeFeatureExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.List;

public class MyFavoritesItem extends CardBottomItem {

    private List<String> list;
    private int title;
    private int width;
    private Context content;
    private boolean isEdit;

    public MyFavoritesItem(Fragment fragment, int title, List<String> list) {
        super(fragment, R.layout.view_favorites_edit, CardBottomItem.LineType.BOTTOM);
        this.list = list;
        this.title = title;
        this.content = fragment.getActivity().getApplicationContext();
        width = Utils.getScreenWidth(fragment.getActivity()) / 5;
    }

    /**
     * Inflates a tile with no parent and a fixed width of one fifth of the screen; it is used both
     * for feature tiles and for the empty dashed boxes.
     */
    private View getRootView(){
        View view = LayoutInflater.from(content).inflate(R.layout.view_favorites_edit_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
}

    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
    }
    /**
     * Unlike FavoritesItem.setList, this replaces the reference, so later deletions affect the new
     * list and not the fragment's editList.
     */
    public void setList(List<String> list){
        this.list = list;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);

        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView note = (TextView) view.findViewById(R.id.note);
        titleTv.setText(title);
        // The note is shown only while editing.
        note.setVisibility(isEdit? View.VISIBLE:View.GONE);

        FixGridLayout layout = (FixGridLayout) view.findViewById(R.id.fix_grid);
        layout.removeAllViews();
        for(final String key:list){
            final HomeFeatureExtra extra = ((BaseActivity) fragment.getActivity()).getHomeFeatureExtra(key);
            if(extra!=null) {
                View item = getRootView();
                TextView textView = ((TextView) item.findViewById(R.id.item_text));
                ImageView img = (ImageView) item.findViewById(R.id.item_img);
                RelativeLayout background = (RelativeLayout) item.findViewById(R.id.item_background);

                textView.setText(extra.getTitle());
                Utils.loadImageByDrawable(extra.getImage(), img);
                ImageView hotIcon = (ImageView) item.findViewById(R.id.hot_icon);
                if(extra.getHotIcon()>0) {
                    Utils.loadImageByDrawable(extra.getHotIcon(), hotIcon);
                    hotIcon.setVisibility(View.VISIBLE);
                }else
                    hotIcon.setVisibility(View.GONE);

                background.setBackgroundResource(isEdit? R.drawable.topic_gray_board_bg :R.drawable.view_card_background);
                // A null listener in edit mode stops a tap on the tile from opening the feature.
                background.setOnClickListener(isEdit? null: new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        extra.onClickListener(fragment.getActivity());
                    }
                });
                if(isEdit){
                    LinearLayout addIconLayout = ((LinearLayout)item.findViewById(R.id.add_icon_layout));
                    ImageView addIcon = (ImageView)item.findViewById(R.id.add_icon);
                    addIconLayout.setVisibility(View.VISIBLE);
                    Utils.loadImageByDrawable(R.drawable.topic_deleted, addIcon);

                    addIconLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes the key by value and redraws every card, so this grid
                            // shrinks and other cards can show the add badge for this key again.
                            list.remove(key);
                            ((DeckFragment)fragment).getAdapter().notifyDataSetChanged();
                        }
                    });
                }
                layout.addView(item);
            }
        }

        // Fill the remaining slots up to nine with empty dashed boxes while editing
        if(list.size()<9 && isEdit){
            // The gap is based on the number of keys, including keys with no feature that drew no
            // tile; for example, six keys give three dashed boxes.
            int gap = 9 - list.size();
            for(int i=1; i<=gap;i++){
                View item = getRootView();
                RelativeLayout background = (RelativeLayout) item.findViewById(R.id.item_background);
                background.setBackgroundResource(R.drawable.topic_dashed_box);
                layout.addView(item);
            }
        }

    }

}
