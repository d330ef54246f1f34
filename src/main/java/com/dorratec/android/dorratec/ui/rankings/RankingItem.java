/*
 * Card for one ranking. The constructor stores the title, icon background, list of names and click
 * action. updateView fills the view_rankings_item layout with them each time the card is bound,
 * showing at most the first three names with their positions.
 */
package com.dorratec.android.dorratec.ui.rankings;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.List;

import rx.functions.Action0;

public class RankingItem extends CardBottomLine {

    /**
     * Drawable for the icon background; 0 leaves the layout's own background in place.
     */
    private int iconBg;
    private List<String> list ;
    private boolean isShowBottomLine ;
    private Action0 clickAction;
    private String title;
    public RankingItem(Fragment fragment, int iconBg ,String title,List<String> list,boolean isShowBottomLine,Action0 clickAction) {
        super(fragment, R.layout.view_rankings_item);
        this.list = list;
        this.isShowBottomLine = isShowBottomLine ;
        this.iconBg = iconBg ;
        this.clickAction = clickAction;
        this.title =title;
    }

    @Override
    public void updateView(View convertView, Item.ItemContext context) {
        super.updateView(convertView, context);
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        textView.setText(this.title);

        convertView.findViewById(R.id.bottom_line).setVisibility(isShowBottomLine?View.VISIBLE:View.GONE);

        if(iconBg != 0){
            convertView.findViewById(R.id.layout_icon_bg).setBackgroundResource(iconBg);
        }

        // Position counter, which is also the rank number shown.
        int i = 1 ;

        // The layout holds views for the top three entries only
        for(String str : list){
            if(i > 3) break ;

            // Views are found by name, so the layout must define institute_name_1 to 3 and
            // institute_rank_1 to 3. For example, the second name goes to institute_name_2 with
            // rank text "2".
            String institute = "institute_name_" + i;
            String rank = "institute_rank_" + i;
            int resInstitute = fragment.getResources().getIdentifier(institute, "id",
                    fragment.getActivity().getPackageName());
            int resRank = fragment.getResources().getIdentifier(rank, "id",
                    fragment.getActivity().getPackageName());
            TextView tvInstitute = (TextView)convertView.findViewById(resInstitute);
            TextView tvRank = (TextView)convertView.findViewById(resRank);
            tvInstitute.setText(str.trim());
            // The counter is written before it increments, so ranks show 1, 2 and 3.
            tvRank.setText(""+i++);
        }
        convertView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null action leaves the card inert when tapped.
                if(clickAction != null){
                    clickAction.call();
                }
            }
        });
    }
}
