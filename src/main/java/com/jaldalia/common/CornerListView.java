/*
 * A ListView subclass that adds no behaviour; its single constructor passes the context and layout
 * attributes straight to ListView.
 */
package com.jaldalia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 圆角列表 */
public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
