/*
 * GridView whose measured height covers all of its rows.
 */
package com.alvatix.myviewlib.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 与内容一样高的GridView（嵌在ScrollView里用） */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size lets the grid report the full height of its rows
		// instead of scrolling. MAX_VALUE >> 2 keeps that size within the spec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
