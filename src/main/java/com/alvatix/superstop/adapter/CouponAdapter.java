/*
 * Feeds a list view with coupon rows from item_coupon, each holding a discount-ticket block and a
 * parking-ticket block, of which one is shown. getView inflates a row only when no recycled view
 * is offered and keeps its child views in a holder stored as the tag. It then rebinds every field
 * from the bean at that position. The caller's list is shared, so reload must follow any change to
 * it.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.CouponBean;

import java.util.List;

/**
 * 卡券
 */
public class CouponAdapter extends BaseAdapter {

	Activity		 activity;
	CouponAdapter	 adapter;

	private List<CouponBean> datalist;

	public CouponAdapter(Activity activity,List<CouponBean> datalist) {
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
		// With no recycled row, the view lookups run once here and the holder is kept as the tag
		// for later binds.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_coupon, null);
			// 控件
			holdView.tv_stop_time = (TextView) convertView.findViewById(R.id.tv_stop_time);
			holdView.tv_day_time = (TextView) convertView.findViewById(R.id.tv_day_time);
			holdView.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.ll_discount_quan = (LinearLayout) convertView.findViewById(R.id.ll_discount_quan);
			holdView.ll_stop_quan = (LinearLayout) convertView.findViewById(R.id.ll_stop_quan);
			holdView.tv_discount_time = (TextView) convertView.findViewById(R.id.tv_discount_time);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		holdView.tv_stop_time.setText("有效期至：" + datalist.get(position).getCanendtime());
		holdView.tv_day_time.setText("限" + datalist.get(position).getStartdate() + "~" + datalist.get(position).getEnddate() + "使用");
		holdView.tv_time.setText("有效期至：" + datalist.get(position).getCanendtime());
		holdView.tv_fee.setText(datalist.get(position).getTicketdiscount());
		// The same discount value fills the large fee text and, with a suffix, the ticket title
		// line.
		holdView.tv_discount_time.setText(datalist.get(position).getTicketdiscount() + "停车劵");
		// Type "1" shows the discount block and hides the parking block, and any other value, such
		// as "2", does the reverse. Both visibilities are set every time because a recycled row
		// keeps whichever block its previous item showed. The type must be non-null or equals
		// throws.
		if (datalist.get(position).getTickettype().equals("1")) {
			holdView.ll_stop_quan.setVisibility(View.GONE);
			holdView.ll_discount_quan.setVisibility(View.VISIBLE);
		} else {
			holdView.ll_stop_quan.setVisibility(View.VISIBLE);
			holdView.ll_discount_quan.setVisibility(View.GONE);
		}

		return convertView;
	}

	class HoldView {
		TextView		 tv_stop_time, tv_day_time, tv_fee, tv_time, tv_discount_time;
		LinearLayout	 ll_discount_quan, ll_stop_quan;

	}

}
