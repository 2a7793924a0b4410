/*
 * A GridView that centres its columns. It remembers the column count set through setNumColumns,
 * and on measure it splits the width that the columns cannot divide evenly into equal left and
 * right padding.
 */
package com.braladex.polyglot.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StatisticGridView extends GridView
{
    /**
     * This stays 0 until setNumColumns is called, and the padding step is skipped while it is 0.
     */
    private int numColumns;

    public StatisticGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (numColumns != 0 && getChildCount() != 0)
        {
            int width = getMeasuredWidth();
            // The measured width from the previous pass is used. For example, width 1003 with 4
            // columns gives 250*4 = 1000 and a remainder of 3, so each side gets 1 pixel of
            // padding.
            int remainder = width - (width / numColumns) * numColumns;
            setPadding(remainder / 2, 0, remainder / 2, 0);
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public void setNumColumns(int numColumns)
    {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }
}
