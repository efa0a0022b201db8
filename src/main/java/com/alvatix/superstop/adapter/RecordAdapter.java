/*
 * Feeds a list view with income and expense record rows from item_record, showing creation time,
 * fee and fee type name, and opens the record detail screen on tap. getView reuses rows through a
 * holder kept as the view tag and rebinds every text from the bean at the position. The caller's
 * list is shared by reference, so reload redraws after it changes.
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
import com.alvatix.superstop.bean.bean.RecordBean;
import com.alvatix.superstop.user.wallet.RecordDetailActivity;

import java.util.List;

/**
 * 收支记录
 */
public class RecordAdapter extends BaseAdapter {

	Activity		 activity;
	RecordAdapter	 adapter;

	private List<RecordBean> datalist;

	public RecordAdapter(Activity activity,List<RecordBean> datalist) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_record, null);
			// 控件

			holdView.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
			holdView.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
			holdView.tv_feetypename = (TextView) convertView.findViewById(R.id.tv_feetypename);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// 数据赋值
		holdView.tv_createtime.setText(datalist.get(position).getCreatetime());
		// The fee is shown as the bean gives it, with no unit added.
		holdView.tv_fee.setText(datalist.get(position).getFee());
		holdView.tv_feetypename.setText(datalist.get(position).getFeetypename());

		// The listener is replaced on every bind so a recycled row opens the record at its current
		// position, passed under the key "recid".
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detail = new Intent(activity, RecordDetailActivity.class);
				detail.putExtra("recid", datalist.get(position).getRecid());
				activity.startActivity(detail);
			}
		});
		return convertView;
	}

	class HoldView {// 基本的viewholder
		TextView		 tv_createtime, tv_fee, tv_feetypename;
	}

}
