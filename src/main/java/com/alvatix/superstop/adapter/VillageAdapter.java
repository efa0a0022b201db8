/*
 * Shows village names in a list view, one item_type row per entry. Rows are recycled through a
 * HoldView stored in the view's tag, and the adapter reads the caller's list in place, so reload
 * only asks the view to redraw after that list changes.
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
import com.alvatix.superstop.bean.bean.VillageBean;

import java.util.List;

public class VillageAdapter extends BaseAdapter {
	Activity activity;
	VillageAdapter adapter;
	private List<VillageBean> datalist;

	/**
	 * Keeps the caller's list reference, so edits made to it appear after reload.
	 */
	public VillageAdapter(Activity act, List<VillageBean> data) {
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
		// Ids are row positions, not values taken from the village data.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Inflates and caches child views only for a new row; a recycled row reuses the HoldView
		// from its tag.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_type, null);

			holdView.iv_true = (ImageView) convertView
					.findViewById(R.id.iv_true);
			holdView.tv_cardname = (TextView) convertView
					.findViewById(R.id.tv_cardname);
			holdView.ll = (LinearLayout) convertView
					.findViewById(R.id.ll);
			convertView.setTag(holdView);
		} else
			holdView = (HoldView) convertView.getTag();
		// Only the name text is set here; iv_true and ll are cached but not changed.
		holdView.tv_cardname.setText(datalist.get(position).getVillagename());
		
		return convertView;

	}

	class HoldView {
		TextView tv_cardname;
		ImageView iv_true;
		LinearLayout ll;
	}
}
