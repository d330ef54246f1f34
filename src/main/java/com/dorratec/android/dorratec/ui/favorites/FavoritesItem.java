/*
 * Draws one card of feature tiles from a list of keys, each tile a fifth of the screen wide. Keys
 * with no matching HomeFeatureExtra are skipped, and the whole card is hidden when the list is
 * null or empty. Outside edit mode, tapping a tile runs that feature's click handler. In edit
 * mode, each tile gets a badge showing whether its key can be added to the shared favorites list,
 * which holds at most nine keys. Adding a key redraws the whole adapter, so every card's badges
 * stay in step.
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

public class FavoritesItem extends CardBottomItem {

    private List<String> list;
    /**
     * The same list object the fragment and MyFavoritesItem use; adding to it here changes the
     * favorites that get saved.
     */
    private List<String> editList;
    private int title;
    private int width;
    private Context content;
    private boolean isEdit;
    /**
     * Maximum number of favorites; once the shared list holds this many, no more can be added.
     */
    private final int SIZE = 9;

    public FavoritesItem(Fragment fragment, int title, List<String> list, List<String> editList) {
        super(fragment, R.layout.view_favorites_edit, CardBottomItem.LineType.BOTTOM);
        this.list = list;
        this.title = title;
        this.editList = editList;
        this.content = fragment.getActivity().getApplicationContext();
        width = Utils.getScreenWidth(fragment.getActivity()) / 5;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Copies into the existing list instead of replacing it, so the list object held by the
     * fragment, such as recentList, is changed too.
     */
    public void setList(List<String> list){
        this.list.clear();
        this.list.addAll(list);
    }


    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);

        if (list == null || list.size() == 0) {
            view.findViewById(R.id.layout_root).setVisibility(View.GONE);
            return;
        }
        view.findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(title);
        view.findViewById(R.id.note).setVisibility(View.GONE);
        FixGridLayout layout = (FixGridLayout) view.findViewById(R.id.fix_grid);
        // Tiles are rebuilt from scratch on every redraw, so badges and click handlers always
        // match the current edit flag and shared list.
        layout.removeAllViews();
        for (String key : list) {
            final HomeFeatureExtra extra = ((BaseActivity) fragment.getActivity()).getHomeFeatureExtra(key);
            if (extra != null) {
                View item = LayoutInflater.from(content).inflate(R.layout.view_favorites_edit_item, null);
                item.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((TextView) item.findViewById(R.id.item_text)).setText(extra.getTitle());
                ImageView img = (ImageView) item.findViewById(R.id.item_img);
                Utils.loadImageByDrawable(extra.getImage(), img);
                ImageView hotIcon = (ImageView) item.findViewById(R.id.hot_icon);
                if (extra.getHotIcon() > 0) {
                    Utils.loadImageByDrawable(extra.getHotIcon(), hotIcon);
                    hotIcon.setVisibility(View.VISIBLE);
                } else
                    hotIcon.setVisibility(View.GONE);
                RelativeLayout background = (RelativeLayout) item.findViewById(R.id.item_background);
                background.setBackgroundResource(isEdit ? R.drawable.topic_gray_board_bg : R.drawable.view_card_background);
                // Clearing the listener in edit mode stops a tap on the tile from opening the
                // feature while editing.
                background.setOnClickListener(isEdit ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        extra.onClickListener(fragment.getActivity());
                    }
                });
                if (isEdit) {
                    LinearLayout addIconLayout = ((LinearLayout) item.findViewById(R.id.add_icon_layout));
                    ImageView addIcon = (ImageView) item.findViewById(R.id.add_icon);
                    addIconLayout.setVisibility(View.VISIBLE);

                    // The badge is chosen in order: added if the key is already a favorite,
                    // otherwise not-add if the list is full, otherwise add. For example, with nine
                    // favorites a tile whose key is missing shows not-add, and tapping it does
                    // nothing.
                    int add = R.drawable.topic_add;
                    boolean result = editList.contains(extra.getKey());
                    if (result)
                        add = R.drawable.topic_added;
                    if (editList.size() == SIZE && !result)
                        add = R.drawable.topic_not_add;
                    Utils.loadImageByDrawable(add, addIcon);

                    addIconLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The check repeats both conditions, so taps on an added or not-add
                            // badge change nothing.
                            if (editList.size() < SIZE && !editList.contains(extra.getKey())) {
                                editList.add(extra.getKey());
                                ((DeckFragment) fragment).getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                }
                layout.addView(item);
            }
        }
    }

}
