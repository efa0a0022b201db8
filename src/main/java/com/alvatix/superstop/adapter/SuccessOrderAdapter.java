/*
 * Feeds a list view with completed orders, one item_package_order row each. getView builds a row
 * only when there is none to recycle, keeps its views in a HoldView tag, then fills in the stop
 * name, time, pay type and fee. Tapping a row opens SuccessOrDetailActivity with that order's id
 * and pay type as extras. The adapter reads the caller's list in place, so callers change that
 * list and then call reload to redraw.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.SuccessOrderBean;
import com.alvatix.superstop.user.order.SuccessOrDetailActivity;

import java.util.List;

public class SuccessOrderAdapter extends BaseAdapter {
	Activity activity;
	SuccessOrderAdapter adapter;
	private List<SuccessOrderBean> datalist;

	/**
	 * Stores the caller's list reference itself, so later edits to that list show up after reload.
	 */
	public SuccessOrderAdapter(Activity act, List<SuccessOrderBean> data) {
		activity = act;
		adapter = this;
		datalist = data;
	}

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
		// The row position is used as the id, so an id follows the slot rather than the order if
		// the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// A null convertView means there is no row to recycle; otherwise the HoldView saved in the
		// tag spares repeated findViewById calls.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_package_order, null);

			holdView.tv_stopname = (TextView) convertView
					.findViewById(R.id.tv_stopname);
			holdView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holdView.tv_paytype = (TextView) convertView
					.findViewById(R.id.tv_paytype);

			holdView.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);

			holdView.iv_quan = (ImageView) convertView.findViewById(R.id.iv_quan);
			

			convertView.setTag(holdView);
		} else
			holdView = (HoldView) convertView.getTag();
		holdView.tv_stopname.setText(datalist.get(position).getStopname());
		holdView.tv_time.setText(datalist.get(position).getCreatetime());
		holdView.tv_paytype.setText(datalist.get(position).getPaytype());
		// The yuan sign is appended as text, so a fee of 12 shows as 12元.
		holdView.tv_fee.setText(datalist.get(position).getNeedpayfee()+"元");
		// The iv_quan image is hidden on every row, recycled or new.
		holdView.iv_quan.setVisibility(View.GONE);
		
		// A fresh listener is set on each bind so a recycled row opens the order now at this
		// position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent   intent=new Intent(activity,SuccessOrDetailActivity.class);
				intent.putExtra("orderid", datalist.get(position).getOrderid());
				intent.putExtra("paytype", datalist.get(position).getPaytype());
				System.out.println(">>>>>>>>>>>."+datalist.get(position).getOrderid());
				activity.startActivity(intent);
			}
		});
		return convertView;

	}

	/**
	 * Holds the row's child views so they are looked up once per inflated row.
	 */
	class HoldView {
		TextView tv_stopname, tv_time, tv_fee, tv_paytype;
		ImageView iv_quan;
	}
}
