/*
 * Draws a card with a title, a background image and a vertical list of tappable rows. The rows
 * come from a map of string resource ids to actions. Each updateView call empties the row
 * container and inflates one row per map entry, in the map's iteration order. Tapping a row runs
 * that entry's action. The last row hides its bottom divider unless the card is flagged as the
 * last one.
 */
package com.dorratec.android.dorratec.ui.cepings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.Map;

import rx.functions.Action0;

public class ListGroupInfo extends LayoutItem{
    /**
     * The key is a string resource id used as the row label; the value runs when that row is
     * tapped.
     */
    private Map<Integer, Action0> data;
    /**
     * When false, the final row's divider is hidden; when true, every row keeps its divider.
     */
    private boolean isLastItem = false;
    private String title;
    private int image;

    /**
     * Taken from the application context at construction and used only to inflate rows.
     */
    private Context mContext;

    public ListGroupInfo(Fragment fragment, int image, String title, Map<Integer, Action0> data,boolean isLastItem) {
        super(fragment, R.layout.view_assessment_list_group);
        this.title = title;
        this.image = image;
        this.data = data;
        this.isLastItem = isLastItem;
        mContext = fragment.getActivity().getApplicationContext();
    }

    /**
     * Resolves the title resource through the fragment, so the fragment must be attached when this
     * constructor is called.
     */
    public ListGroupInfo(Fragment fragment, int image, int titleStringId, Map<Integer, Action0> data,boolean isLastItem){
        this(fragment, image, fragment.getString(titleStringId), data, isLastItem);
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        TextView titleView = (TextView) view.findViewById(R.id.assessment_title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.assessment_list);
        // The same view can be updated more than once; without clearing it, each update would
        // append a second set of rows.
        linearLayout.removeAllViews();
        titleView.setText(title);
        ImageView imageBackground = (ImageView)view.findViewById(R.id.img_background);
        Utils.loadImageByDrawable(image, imageBackground);
        // Counts rows from 1 so that position equals data.size() exactly on the final row.
        int position = 0;

        for (final Map.Entry<Integer, Action0> entry : data.entrySet()) {
            position ++;
            View subView = LayoutInflater.from(mContext).inflate(R.layout.view_assessment_group_item, null);
            // Example with three entries and isLastItem false: rows 1 and 2 show the line and row
            // 3 hides it; with isLastItem true, all three show it.
            subView.findViewById(R.id.bottom_line).setVisibility(((position == data.size()) && !isLastItem) ? View.GONE : View.VISIBLE);
            ((TextView)subView.findViewById(R.id.item_title)).setText(entry.getKey());
            View subBackground = subView.findViewById(R.id.item_background);
            subBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is final so this listener can read it later; each row calls only
                    // its own action.
                    entry.getValue().call();
                }
            });
            linearLayout.addView(subView);
        }

    }

    private Bitmap setImage(int image, int round){
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), image);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0,0,bitmap.getWidth(),bitmap.getHeight()),round,round,paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap,0,0,paint);
        return bitmap;
    }
}
