/*
 * List adapter for the rob-parking orders. Each row shows the stop name and the creation time, and
 * tapping a row opens RobParOrDetailActivity with that order's id in the extra orderid.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.RobParkingOrBean;
import com.alvatix.superstop.user.order.RobParOrDetailActivity;

import java.util.List;

/**
 * 抢车位订单
 */
public class RobParkingOrderAdater extends BaseAdapter {
	Activity activity;
	private List<RobParkingOrBean> datalist;

	public RobParkingOrderAdater(Activity act, List<RobParkingOrBean> data) {
		activity = act;
		datalist = data;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_package_order, null);
			// iv_quan is hidden once, at inflation; recycled rows keep it hidden because getView
			// never shows it.
			convertView.findViewById(R.id.iv_quan).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_stopname)).setText(datalist.get(position).getStopname());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(datalist.get(position).getCreatetime());
		// A new listener is set on every bind and replaces the one from the row's previous
		// position. A recycled row therefore opens the order for its current position, which the
		// listener reads from datalist at click time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RobParOrDetailActivity.class);
				intent.putExtra("orderid", datalist.get(position).getOrderid());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
