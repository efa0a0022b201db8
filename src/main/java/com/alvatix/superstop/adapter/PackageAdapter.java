/*
 * Display-only list adapter that shows each PackageBean as a row with its title and fee, followed
 * by its discount fee.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.PackageBean;

import java.util.List;

/**
 * 停车场详情的活动（套餐）列表，只做展示
 */
public class PackageAdapter extends BaseAdapter {
	Activity activity;
	private List<PackageBean> datalist;

	public PackageAdapter(Activity activity, List<PackageBean> datalist) {
		this.activity = activity;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation and only have their text reset below.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_at_package, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(datalist.get(position).getTitle() + ":"
				+ datalist.get(position).getFee());
		((TextView) convertView.findViewById(R.id.tv_discountfee)).setText("省" + datalist.get(position).getDiscountfee());
		// Text is set on every bind. For example, title A with fee 10 gives "A:10", and discount 2
		// gives "省2". iv_true is hidden on every bind, for both fresh and recycled rows.
		convertView.findViewById(R.id.iv_true).setVisibility(View.GONE);
		return convertView;
	}
}
