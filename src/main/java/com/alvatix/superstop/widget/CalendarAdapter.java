/*
 * Lays out a month grid with one cell for each leading blank and one for each day, where position
 * p holds day p - dayOfWeek + 1. The constructor fixes the shown month; afterwards only the
 * selected cell changes, through setSelectPosition, which triggers a redraw. Today is marked only
 * when no jump is applied.
 */
package com.alvatix.superstop.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.superstop.R;

import java.util.Calendar;

/**
 * 日历网格：显示的月份（当前月份加上跳转的年、月）的日期，从周日开始，今天和选中的日期高亮
 */
public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private Resources res;
	private int showYear, showMonth, dayOfWeek, daysOfMonth;
	private int todayPosition = -1, selectPosition = -1;

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		res = rs;
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar rolls over out-of-range months: month_c 12 with jumpMonth 1 gives January of
		// the next year.
		c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// DAY_OF_WEEK is 1 for Sunday, so a month that starts on Wednesday (4) gets 3 blanks.
		dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1; // 1号前的空格数
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// E.g. 3 blanks and day_c 10 put today at position 12.
		if (jumpMonth == 0 && jumpYear == 0) todayPosition = dayOfWeek + day_c - 1;
	}

	@Override
	public int getCount() {
		// There are no trailing blanks: a 30-day month with 3 blanks has 33 cells.
		return dayOfWeek + daysOfMonth;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled, so text, colour and background are all set on every call.
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setGravity(Gravity.CENTER);
		tv.setText(position < dayOfWeek ? "" : getDateByClickItem(position));
		tv.setTextColor(res.getColor(position == todayPosition ? R.color.topcolor : R.color.text13));
		tv.setBackgroundColor(position == selectPosition ? res.getColor(R.color.huang) : Color.TRANSPARENT);
		return tv;
	}

	/** 本月1号的位置（调用方的位置加7比较） */
	public int getStartPositon() {
		// E.g. 3 blanks give 10, which is day 1's position 3 shifted by one row of seven.
		return dayOfWeek + 7;
	}

	/** 本月最后一天的位置（调用方的位置加7比较） */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	/** 点击位置的日（几号） */
	public String getDateByClickItem(int position) {
		// Position 3 with 3 blanks is day 1.
		return String.valueOf(position - dayOfWeek + 1);
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}
}
