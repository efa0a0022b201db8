/*
 * Binds a list of RenStopBean entries to rows of item_rentparkings and wires each row's taps
 * either to other screens or to a server call. getView fills a recycled row from the bean at its
 * position. The bean's isidle value decides whether the edit button shows, how the status and
 * start date are styled, and whether the fee block shows. A long press asks for confirmation and
 * then calls UnOpen, which sends the stop id to AppConfig.NORMAL_URL. On status 0 it removes the
 * matching beans from the list and refreshes the rows. The constructor keeps the caller's list by
 * reference, so removals show up in the caller's list too.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.myviewlib.imageview.RoundAngleImageView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.RentParking.EditRentParkingActivity;
import com.alvatix.superstop.RentParking.ParkingDetailActivity;
import com.alvatix.superstop.bean.bean.RenStopBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RentStopAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * Points at this instance so the anonymous listeners and the HTTP handler can call
	 * notifyDataSetChanged on it directly.
	 */
	RentStopAdapter adapter;
	private List<RenStopBean> datalist;

	public RentStopAdapter(Activity activity,List<RenStopBean> datalist) {

		this.activity = activity;
		adapter = this;
		this.datalist = datalist;
	}

	/**
	 * Redraws every row from whatever datalist holds at that moment, so it must be called on the
	 * UI thread after the caller changes the list in place.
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
		// The row position doubles as its id, so ids shift after UnOpen removes entries.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Views are inflated and looked up only for a new row; a recycled row gets its HoldView
		// back through the tag, so every state-dependent property below must be set in both
		// branches of each check.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_rentparkings, null);
			holdView.hourfee = (TextView) convertView.findViewById(R.id.tv_fee);
			holdView.maxfee = (TextView) convertView.findViewById(R.id.tv_maxfee);
			holdView.stopname = (TextView) convertView.findViewById(R.id.tv_stopname);
			holdView.iv_logo = (RoundAngleImageView) convertView.findViewById(R.id.iv_logo);
			holdView.edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holdView.tv_stardate = (TextView) convertView.findViewById(R.id.tv_stardate);
			holdView.tv_enddate = (TextView) convertView.findViewById(R.id.tv_enddate);
			holdView.isidle = (LinearLayout) convertView.findViewById(R.id.isidle);
			holdView.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holdView.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holdView.ll_fee = (LinearLayout) convertView.findViewById(R.id.ll_fee);

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		// For a bean with hourfee "5" and maxfee "30" the row reads "￥5" and "最高30元/天"; the values
		// are joined exactly as returned, with no number formatting.
		holdView.hourfee.setText("￥"+datalist.get(position).getHourfee());
		holdView.maxfee.setText("最高"+datalist.get(position).getMaxfee()+"元/天");
		holdView.stopname.setText(datalist.get(position).getStopname());
		holdView.tv_stardate.setText(datalist.get(position).getStardate());
		holdView.tv_enddate.setText(datalist.get(position).getEnddate());
		holdView.tv_type.setText(datalist.get(position).getIdletype());

		// Runs on every bind: it sets up the shared ImageLoader with this activity's config, then
		// loads the logo URL into iv_logo with the shared display options.
		ImageLoader.getInstance().init(MyImageLoader.getConfig(activity)); // 初始化imageloader
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(datalist.get(position).getLogo(), holdView.iv_logo,
				MyImageLoader.getOption()); // 加载网络图片
		
		
		
		
		//审核中
		if(datalist.get(position).getIsidle().equals("0")){
			// For isidle "0" the edit button shows, and the status label and start date turn
			// yellow; isidle must be non-null here, or equals throws.
			holdView.edit.setVisibility(View.VISIBLE);
			holdView.tv_type.setBackgroundResource(R.drawable.state_huang);
			holdView.tv_stardate.setTextColor(activity.getResources().getColor(R.color.huang));
		}else{
			holdView.edit.setVisibility(View.GONE);
			holdView.tv_type.setBackgroundResource(0);
			// Copies the end date's colours onto the start date, so a recycled row that was yellow
			// for isidle "0" goes back to the normal colour.
			holdView.tv_stardate.setTextColor(holdView.tv_enddate.getTextColors());
		}
		
		//出租中
		if(datalist.get(position).getIsidle().equals("3")){
			// For isidle "3" the isidle layout takes the place of the fee block; any other value
			// shows the fees instead.
			holdView.isidle.setVisibility(View.VISIBLE);
			holdView.ll_fee.setVisibility(View.GONE);
		}else{
			holdView.isidle.setVisibility(View.GONE);
			holdView.ll_fee.setVisibility(View.VISIBLE);
		}
		
		
		// Listeners are set again on every bind, so the final position they capture always belongs
		// to the bean this row currently shows.
		holdView.ll.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new MyDialog(activity, -1, "", "确认下架车位出租？", "确认", "取消",
						null, new MyDialogOnClick() {

							@Override
							public void sureOnClick(View v) {
								// Runs only after the user confirms; cancelling leaves the list
								// and server untouched.
								UnOpen(datalist.get(position).getStopid());
							}

							@Override
							public void cancleOnClick(View v) {

							}
						}).show();
				return true;
			}
		});
		
		
		holdView.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Rows with isidle "0" ignore taps and can only be edited; every other value opens
				// ParkingDetailActivity with the order id and the isidle value.
				if(!datalist.get(position).getIsidle().equals("0")){
					Intent intent = new Intent(activity,ParkingDetailActivity.class);
					intent.putExtra("orderid", datalist.get(position).getOrderid());
					intent.putExtra("isidle", datalist.get(position).getIsidle());
					activity.startActivity(intent);
				}
			}
		});
		
		
		holdView.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						EditRentParkingActivity.class);
				
				intent.putExtra("addressid", datalist.get(position).getAddressid());
				
				Gson gson = new Gson();
				// The logo list is turned into a JSON string with Gson so it can travel as a plain
				// string extra.
				intent.putExtra("imagearray", gson.toJson(datalist.get(position).getLogoList()));
				
				intent.putExtra("hourfee", datalist.get(position).getHourfee());
				intent.putExtra("maxfee", datalist.get(position).getMaxfee());
				intent.putExtra("memo", datalist.get(position).getMemo());
				intent.putExtra("monthprice", datalist.get(position).getMonthprice());
				intent.putExtra("seasonprice", datalist.get(position).getSeasonprice());
				intent.putExtra("halfyearprice", datalist.get(position).getHalfyearprice());
				intent.putExtra("yearprice", datalist.get(position).getYearprice());
				// This adapter opens EditRentParkingActivity with type "2" and prices and images;
				// StopAdapter opens the same screen with type "1" and a different set of extras.
				intent.putExtra("type", "2");
				
				
				
				activity.startActivity(intent);

			}
		});
		return convertView;

	}

	/**
	 * Holds the looked-up child views of one row; it is stored as the row's tag, so findViewById
	 * runs only once per inflated row.
	 */
	class HoldView {
		TextView hourfee; //时租价格
		TextView maxfee; //最高天价
		TextView stopname; //车位编号
		RoundAngleImageView iv_logo;  //车位
		TextView edit; //编辑
		TextView tv_stardate; //车位开始时间
		TextView tv_enddate; //车位结束时间
		TextView tv_type; //车位状态
		LinearLayout isidle; //出租中状态
		LinearLayout ll;
		LinearLayout ll_fee; //出租中时隐藏

	}
	
	

	/**
	 * Sends a GET with op=UnOpen and the stop id; the reply comes back asynchronously, and the
	 * toasts and list updates happen in the handler callbacks.
	 */
	private void UnOpen(final String stopid) {
		

		AsyncHttpClient client = new AsyncHttpClient();
		 RequestParams params = new RequestParams();
	    
	    params.add("op", "UnOpen");
	    params.add("stopid", stopid);
	 
	   
		// Prints the full request URL with its query string to standard output.
		System.out.println(AppConfig.NORMAL_URL + "?" +params.toString());

		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
	
				// Decodes the response body with the platform default charset before parsing it as
				// one JSON object.
				String resultText = new String(arg2);

				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						
						Toast.makeText(activity, "成功下架", Toast.LENGTH_SHORT).show();
						
						// Walks backwards so a removal does not shift the indices still to be
						// checked: for stop ids [A, B, A] and stopid A it removes index 2, then
						// index 0, leaving [B]. Every bean with that id goes, not just the first.
						for (int i = datalist.size() - 1; i >= 0; i--) {
							if (datalist.get(i).getStopid().equals(stopid)) {
								datalist.remove(i);
							}
						}
						adapter.notifyDataSetChanged();
						
						break;
						
						
					default:
						
						// Any non-zero status shows the server's result string; if status or
						// result is absent, the JSONException is only printed and no toast
						// appears.
						String result = jsonObject.getString("result");
						
						Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
						
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				
				// Transport or HTTP failures show a fixed busy message and leave the list
				// unchanged.
				Toast.makeText(activity,"服务器繁忙，请稍后再试！",Toast.LENGTH_SHORT).show();  
			}
		});
	    
	}



}
