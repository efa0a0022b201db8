/*
 * Feeds a list view with one row per bank bean, each row built from item_type and showing only the
 * opening bank name. The constructor keeps the caller's list by reference, so callers change that
 * list and then call reload to redraw. getView reuses recycled rows through a holder attached as
 * the view tag.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.BankBean;

import java.util.List;

/**
 * 银行
 */
public class BankAdapter extends BaseAdapter {

	Activity		 activity;
	/**
	 * Self reference through which reload notifies observers.
	 */
	BankAdapter		 adapter;

	private List<BankBean> datalist;

	public BankAdapter(Activity activity,List<BankBean> datalist) {
		super();
		this.activity = activity;
		adapter = this;
		this.datalist = datalist;
	}

	/**
	 * Redraws all visible rows from the list's current contents by notifying observers through the
	 * self reference.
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
		// The id is just the index, so it shifts when items are inserted or removed before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_type, null);
			// 控件

			holdView.iv_true = (ImageView) convertView.findViewById(R.id.iv_true);
			holdView.tv_cardname = (TextView) convertView.findViewById(R.id.tv_cardname);
			holdView.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// 数据赋值
		holdView.tv_cardname.setText(datalist.get(position).getOpenbankname());
		return convertView;
	}

	class HoldView {// 基本的viewholder
		ImageView iv_true;
		TextView tv_cardname;
		LinearLayout ll;
	}

}
