/*
 * Backs a list of parking stops built from SearchBean items. Each recycled row shows the stop's
 * name, hourly fee, daily cap, distance, free spaces and package text, plus a logo loaded through
 * Universal Image Loader. A personal-stop badge is shown or hidden per item. Tapping a row's inner
 * ll layout opens StopDetailActivity with the stop id, personal flag and name. As in the other
 * adapter, the constructor's list is held by reference and reload only redraws it.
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

import com.alvatix.myviewlib.imageview.RoundAngleImageView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.SearchBean;
import com.alvatix.superstop.robparking.StopDetailActivity;
import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RobStopOrderAdapter extends BaseAdapter {

	Activity activity;
	RobStopOrderAdapter adapter;
	private List<SearchBean> datalist;

	public RobStopOrderAdapter(Activity activity,List<SearchBean> datalist) {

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
		HoldView holdView;
		// A recycled row keeps its HoldView in its tag, so the eleven view lookups happen only
		// when a row is first inflated.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_search, null);
			holdView.stopname = (TextView) convertView.findViewById(R.id.stopname);
			holdView.hourfee = (TextView) convertView.findViewById(R.id.hourfee);
			holdView.maxfee = (TextView) convertView.findViewById(R.id.maxfee);
			holdView.distance = (TextView) convertView.findViewById(R.id.distance);
			holdView.overstop = (TextView) convertView.findViewById(R.id.overstop);
			holdView.logo = (RoundAngleImageView) convertView.findViewById(R.id.logo);
			holdView.ispersonal = (ImageView) convertView.findViewById(R.id.ispersonal);
			holdView.pack = (TextView) convertView.findViewById(R.id.pack);
			holdView.ll_stop = (LinearLayout) convertView.findViewById(R.id.ll_stop);
			holdView.iv_qiang = (ImageView) convertView.findViewById(R.id.iv_qiang);
			holdView.ll = (LinearLayout) convertView.findViewById(R.id.ll);

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		holdView.stopname.setText(datalist.get(position).getStopname());
		holdView.hourfee.setText(datalist.get(position).getHourfee());
		// Bean values go into the labels as they are: a distance of 350 shows as 350m, and the cap
		// sits between a fixed prefix and a per-day suffix.
		holdView.maxfee.setText("最高"+datalist.get(position).getMaxfee()+"元/天");
		holdView.distance.setText(datalist.get(position).getDistance()+"m");
		holdView.overstop.setText("剩余车位："+datalist.get(position).getOverstop());
		
		holdView.pack.setText(datalist.get(position).getActivity());
		
		
		

		// The shared loader singleton is given MyImageLoader's config right before each display
		// call, so the display below never runs on an unconfigured loader.
		ImageLoader.getInstance().init(MyImageLoader.getConfig(activity)); // 初始化imageloader
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(datalist.get(position).getLogo(), holdView.logo,
				MyImageLoader.getOption()); // 加载网络图片
		
		// Only the exact string 0 hides the badge, and any other value, such as 1, shows it; a
		// null flag throws here. Both branches set visibility because a recycled row would
		// otherwise keep the previous item's badge state.
		if(datalist.get(position).getIspersonal().equals("0")){
			
			holdView.ispersonal.setVisibility(View.GONE);
			
		}else{
			holdView.ispersonal.setVisibility(View.VISIBLE);
		}

		// The listener goes on the inner ll layout rather than the whole row. It is rebound on
		// each call so a recycled row sends the extras for its current position.
		holdView.ll.setOnClickListener(new View.OnClickListener() {

			
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(activity, StopDetailActivity.class);
				intent.putExtra("stopid",datalist.get(position).getStopid());
				intent.putExtra("ispersonal", datalist.get(position).getIspersonal());
				intent.putExtra("stopname", datalist.get(position).getStopname());
				activity.startActivity(intent);
				
			}
		});

		return convertView;

	}

	class HoldView {
		TextView stopname;
		TextView hourfee;
		TextView maxfee;
		TextView distance;
		TextView overstop;
		RoundAngleImageView logo;
		ImageView ispersonal;
		TextView pack; //车位包
		LinearLayout ll_stop;
		ImageView iv_qiang;
		LinearLayout ll;

	}
}
