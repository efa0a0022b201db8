/*
 * CheckBox subclass with only the XML-inflation constructor, so it adds no behavior beyond
 * CheckBox.
 */
package com.alvatix.superstop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮（设置页的自动付费开关）
 */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
