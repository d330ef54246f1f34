/*
 * Places children left to right in rows and wraps a child to a new row when its right edge would
 * pass the parent width. onMeasure computes each child's rectangle and stores it in the map keyed
 * by view. onLayout only applies the stored rectangles, so it depends on a measure pass first, and
 * a child with no entry is not positioned. Children are spaced 10 px apart horizontally, and each
 * row adds 5 px below it.
 */
package com.dorratec.android.dorratec.ui.opportunity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Hashtable;

public class FixGridLayout extends RelativeLayout 
{
    int mLeft;
    int mRight;
    int mTop;
    int mBottom;

    Hashtable<View, Position> map = new Hashtable<View, Position>();

    class Position
    {
        int left;
        int right;
        int top;
        int bottom;
    }
    
    public FixGridLayout(Context context) {      
        super(context);
    }
    
    public FixGridLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
    public FixGridLayout(Context context, AttributeSet attr, int param) {
        super(context, attr, param);
    }
    /**
     * Returns the left offset of child index when it is the indexTmp-th child of its row. The
     * result is the sum of the widths of the indexTmp children before it, plus 10 for each. For
     * example, getPosition(2,5) = (width3 + 10) + (width4 + 10).
     */
    public int getPosition(int indexTmp,int index)
    {
       
        int top = 0;
        if (indexTmp > 0){
           return  getPosition(indexTmp-1,index-1) + getChildAt(index-1).getMeasuredWidth() + 10;
        }
        return top;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();

        for (int i = 0; i < count; i ++)
        {
            View view = getChildAt(i);
            Position p = map.get(view);
            if (p != null)
            {
                view.layout(p.left, p.top, p.right, p.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The superclass measures the children first, so the getMeasuredWidth and
        // getMeasuredHeight calls below return real values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        mLeft = 0;
        mRight = 0;
        mTop = 0;
        mBottom = 0;

        int count = getChildCount();
        // index holds the child index that starts the current row, so i-index is the child's
        // position within that row.
        for (int i = 0,index=0; i < count; i ++)
        {
        	Position p = new Position();
            View view = getChildAt(i);
            mLeft = getPosition(i-index,i);
            mRight = mLeft + view.getMeasuredWidth() ;
            // On overflow the child starts a new row at left 0. The top moves down by the previous
            // child's height plus 5. Only that one child's height is used, not the tallest child
            // in the row. The clamp to 0 covers i == 0.
            if (mRight > parentWidth)
            {   
                index = i;
                mLeft = getPosition(i-index,i);
                mRight = mLeft + view.getMeasuredWidth();
                int tmp = i - 1;
                if(tmp <0){
                	tmp = 0;
                }
                mTop = mTop + getChildAt(tmp).getMeasuredHeight() + 5;
            }
            mBottom = mTop + view.getMeasuredHeight() + 5;
            p.left = mLeft;
            p.top = mTop;
            p.right = mRight;
            p.bottom = mBottom;
            map.put(view, p);
        }
        // The width is always the spec size, whatever the mode. The height is the last child's
        // bottom, including its 5 px, or 0 when there are no children.
        setMeasuredDimension(parentWidth, mBottom);
  
    }
}
