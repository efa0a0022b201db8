/*
 * Binds MyParkingBean entries to rows of item_stop, showing the villagename, stop name, plate and
 * the opentime–endtime span, and wires three text buttons on each row. The isvip and isrent values
 * decide whether the VIP icon shows, which colour tv_chuzu gets, and whether tv_xufei and tv_chuzu
 * open anything. tv_bianji opens EditActivity for every row. The list is kept by reference and the
 * adapter only reads it.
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
import com.alvatix.superstop.RentParking.EditRentParkingActivity;
import com.alvatix.superstop.bean.bean.MyParkingBean;
import com.alvatix.superstop.user.mystop.EditActivity;
import com.alvatix.superstop.user.mystop.ReneWalActivity;

import java.util.List;

public class StopAdapter extends BaseAdapter {

	Activity activity;
	StopAdapter adapter;
	/**
	 * Kept by reference from the caller; reload redraws from whatever the list holds at that time.
	 */
	private List<MyParkingBean> datalist;

	public StopAdapter(Activity activity,List<MyParkingBean> datalist) {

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
		// The position doubles as the id, so ids follow list order rather than the beans.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Only a new row is inflated and looked up; a recycled row brings its HoldView back
		// through the tag, so every visibility and colour below is set in both branches.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_stop, null);
			holdView.tv_quname = (TextView) convertView.findViewById(R.id.tv_quname);
			holdView.tv_parkingno = (TextView) convertView.findViewById(R.id.tv_parkingno);
			holdView.tv_carno = (TextView) convertView.findViewById(R.id.tv_carno);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.tv_bianji = (TextView) convertView.findViewById(R.id.tv_bianji);
			holdView.tv_xufei = (TextView) convertView.findViewById(R.id.tv_xufei);
			holdView.tv_chuzu = (TextView) convertView.findViewById(R.id.tv_chuzu);
			holdView.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		holdView.tv_quname.setText("小区名字："+datalist.get(position).getVillagename());
		holdView.tv_parkingno.setText("车位号："+datalist.get(position).getStopname());
		holdView.tv_carno.setText("车牌："+datalist.get(position).getCarno());
		// For opentime "08:00" and endtime "18:00" the label ends in "08:00-18:00", joined exactly
		// as returned.
		holdView.tv_time.setText("有限时间："+datalist.get(position).getOpentime()+"-"+datalist.get(position).getEndtime());

		
		// isvip "0" hides the VIP icon, and every other value shows it; isvip must be non-null, or
		// equals throws.
		if(datalist.get(position).getIsvip().equals("0")){
			holdView.iv_vip.setVisibility(View.GONE);
			holdView.tv_chuzu.setTextColor(activity.getResources().getColor(R.color.darkgray));
		}else{
			holdView.iv_vip.setVisibility(View.VISIBLE);
			holdView.tv_chuzu.setTextColor(activity.getResources().getColor(R.color.topcolor));
		}
		
		
		// This check sets tv_chuzu's final colour: grey when isrent is "1" or isvip is "0",
		// otherwise topcolor. For example, isvip "1" with isrent "0" gives topcolor, the one case
		// where the button opens a screen.
		if(datalist.get(position).getIsrent().equals("1")||datalist.get(position).getIsvip().equals("0")){
			holdView.tv_chuzu.setTextColor(activity.getResources().getColor(R.color.darkgray));
		}else{
			holdView.tv_chuzu.setTextColor(activity.getResources().getColor(R.color.topcolor));
		}
		
		
		
		
		// Opens EditActivity with the address id whatever the VIP or rent state, and prints that
		// id to standard output.
		holdView.tv_bianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, EditActivity.class);
				intent.putExtra("addressid", datalist.get(position).getAddressid());
				
				System.out.println(">>>>>>>>>>>>>>>>>"+datalist.get(position).getAddressid());
				
				activity.startActivity(intent);

			}
		});

		holdView.tv_xufei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Only isvip "1" opens ReneWalActivity, passing the address id and isactivity; any
				// other value makes the tap do nothing.
				if(datalist.get(position).getIsvip().equals("1")){
					Intent intent = new Intent(activity, ReneWalActivity.class);
					intent.putExtra("addressid",
							datalist.get(position).getAddressid());
					intent.putExtra("isactivity", datalist.get(position).getIsactivity());
					activity.startActivity(intent);
				}
			}
		});
		holdView.tv_chuzu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Opens the rent editor only when isvip is "1" and isrent is "0", the same case
				// that got topcolor above; with the constant first, a null field just skips the
				// tap.
				if ("1".equals(datalist.get(position).getIsvip())) {
					if ("0".equals(datalist.get(position).getIsrent())) {

						Intent intent = new Intent(activity, EditRentParkingActivity.class);
						intent.putExtra("addressid", datalist.get(position).getAddressid());
						intent.putExtra("villagename", datalist.get(position).getVillagename());
						intent.putExtra("carno", datalist.get(position).getCarno());
						intent.putExtra("stopname", datalist.get(position).getStopname());
						// Type "1" goes with village, plate and stop name, whereas RentStopAdapter
						// sends type "2" with prices and images to the same screen.
						intent.putExtra("type", "1");
						activity.startActivity(intent);

					}
				}
			}
		});

		return convertView;

	}

	/**
	 * Per-row cache of looked-up views, stored as the row's tag so each lookup runs once per
	 * inflated row.
	 */
	class HoldView {
		TextView tv_quname; // 小区名字
		TextView tv_parkingno; //车位号
		TextView tv_carno; //车牌
		TextView tv_time;//有限时间
		TextView tv_bianji; //编辑
		TextView tv_xufei; //续费
		TextView tv_chuzu; //出租
		ImageView iv_vip;

	}

}
