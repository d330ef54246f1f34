/*
 * Shows one row with an icon, a title and an optional content line. The row is either tappable,
 * with an arrow shown and a click running the supplied action, or inert. Every choice is fixed in
 * the constructor and applied each time updateView binds a view.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FontAwesomeTextView;

import rx.functions.Action0;

public class DBCampusItem extends LayoutItem {

    private String icon = null;
    private String title = null;
    private String content = null;
    private boolean isShow = false;
    private int iconSize = 0;
    Action0 action = null;

    public DBCampusItem(Fragment fragment, String icon, String title, String content, Action0 action, boolean isShow, boolean flag) {
        super(fragment, 2130968816);
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.action = action;
        this.isShow = isShow;
        // flag selects the larger of the two icon sizes
        if(flag){
            // The chosen dimension is read in pixels and passed through Utils.px2sp, because
            // setTextSize on the icon treats the stored value as sp.
            this.iconSize = Utils.px2sp(fragment.getActivity(), fragment.getResources().getDimensionPixelSize(2131296268));
        }else {
            this.iconSize = Utils.px2sp(fragment.getActivity(), fragment.getResources().getDimensionPixelSize(2131296267));
        }
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);

        FontAwesomeTextView iconText = (FontAwesomeTextView)view.findViewById(R.id.icon);
        iconText.setText(icon);
        iconText.setTextSize(iconSize);

        // isShow decides whether the row responds to taps. When true, the arrow appears, the row
        // gets a drawable background, and a tap calls action. Action is invoked only on this path,
        // so it matters only when isShow is true.
        if(isShow == true){
            view.findViewById(R.id.arrow_right).setVisibility(View.VISIBLE);
            view.findViewById(R.id.onclick).setBackgroundResource(2130837766);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.call();
                }
            });
        }else {
            view.findViewById(R.id.arrow_right).setVisibility(View.GONE);
            view.findViewById(R.id.onclick).setBackgroundColor(fragment.getResources().getColor(2131558501));
            // Clearing the listener stops a listener set by an earlier bind of this view from
            // firing.
            view.setOnClickListener(null);
        }

        ((TextView)view.findViewById(R.id.title)).setText(title);

        TextView content_view = (TextView)view.findViewById(R.id.content);
        // A null content hides the line with GONE, so it takes no space. Any non-null string, even
        // an empty one, keeps the line visible.
        if(content != null){
            content_view.setVisibility(View.VISIBLE);
            content_view.setText(content);
        }else {
            content_view.setVisibility(View.GONE);
        }
    }

}
