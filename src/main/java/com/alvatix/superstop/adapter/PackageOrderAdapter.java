/*
 * Feeds a list view with monthly-rental order rows from item_package_order showing stop name,
 * payment date, title and fee, and opens the order detail screen when a row is tapped. Rows are
 * recycled through a holder stored as the view tag. Every bind rewrites the texts, the iv_quan
 * visibility and the click listener, so nothing carries over from a row's previous item. The
 * caller's list is shared, and reload redraws after it changes.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.PackageOrderBean;
import com.alvatix.superstop.user.order.RenewalOrDetailActivity;

import java.util.List;

/**
 * 月租订单
 */
public class PackageOrderAdapter extends BaseAdapter {

	Activity				 activity;
	PackageOrderAdapter		 adapter;

	private List<PackageOrderBean> datalist;

	public PackageOrderAdapter(Activity activity,List<PackageOrderBean> datalist) {
		super();
		this.activity = activity;
		adapter = this;
		this.datalist = datalist;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_package_order, null);
			// 控件
			holdView.tv_stopname = (TextView) convertView.findViewById(R.id.tv_stopname);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.tv_paytype = (TextView) convertView.findViewById(R.id.tv_paytype);
			holdView.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
			holdView.iv_quan = (ImageView) convertView.findViewById(R.id.iv_quan);

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// 数据赋值
		holdView.tv_stopname.setText(datalist.get(position).getStopname());
		holdView.tv_time.setText(datalist.get(position).getPaydate());
		holdView.tv_paytype.setText(datalist.get(position).getTitle());
		// The fee is shown with 元 appended, so a payfee of 30 gives "30元".
		holdView.tv_fee.setText(datalist.get(position).getPayfee() + "元");
		holdView.iv_quan.setVisibility(View.GONE);

		// A new listener is set on each bind so a recycled row captures its current position;
		// keeping the first listener would open the order of whichever item the row showed first.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detail = new Intent(activity, RenewalOrDetailActivity.class);
				// The detail screen receives only the order id, under the key "orderid".
				detail.putExtra("orderid", datalist.get(position).getOrderid());
				activity.startActivity(detail);
			}
		});
		return convertView;
	}

	class HoldView {// 基本的viewholder
		TextView		 tv_stopname, tv_time, tv_paytype, tv_fee;
		ImageView		 iv_quan;
		LinearLayout	 ll;
	}

}
