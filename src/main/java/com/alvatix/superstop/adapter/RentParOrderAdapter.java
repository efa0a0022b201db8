/*
 * Backs a list view of rent-parking orders, showing each order's stop name and status name in a
 * recycled row. Tapping a row opens MyRentParOrderDetailActivity with that order's id and status
 * code. The list is held by reference, not copied: callers edit it and then call reload, and every
 * count, item and row lookup reads that same list by position.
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
import com.alvatix.superstop.bean.bean.RenParkingOrBean;
import com.alvatix.superstop.user.order.MyRentParOrderDetailActivity;

import java.util.List;

public class RentParOrderAdapter extends BaseAdapter {

	Activity activity;
	RentParOrderAdapter adapter;
	private List<RenParkingOrBean> datalist;

	public RentParOrderAdapter(Activity activity,List<RenParkingOrBean> datalist) {

		this.activity = activity;
		adapter = this;
		this.datalist = datalist;
	}

	/**
	 * Redraws every visible row from the shared list, so edits the caller already made to that
	 * list become visible.
	 */
	public void reload(String type) {
		adapter.notifyDataSetChanged();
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
		HoldView holdView;
		// A recycled row already carries its HoldView in its tag, so the view lookups run only
		// when a new row is inflated.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_renparorder, null);
			holdView.tv_stopname = (TextView) convertView.findViewById(R.id.tv_stopname);
			holdView.tv_stopstatus = (TextView) convertView.findViewById(R.id.tv_stopstatus);
			

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		holdView.tv_stopname.setText(datalist.get(position).getStopname());
		
		System.out.println(">>>>>>>>>>."+datalist.get(position).getStopname());
		
		holdView.tv_stopstatus.setText(datalist.get(position).getStopstatusname());
		
		System.out.println(">>>>>>>>>>>"+datalist.get(position).getStopstatusname());
		
		// The listener is replaced on every bind, so a recycled row opens the order now at its
		// position rather than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,MyRentParOrderDetailActivity.class);
				intent.putExtra("orderid", datalist.get(position).getOrderid());
				intent.putExtra("stopstatus", datalist.get(position).getStopstatus());
				activity.startActivity(intent);
			}
		});

		return convertView;

	}

	class HoldView {
		TextView tv_stopname;
		TextView tv_stopstatus;

	}

	
}
