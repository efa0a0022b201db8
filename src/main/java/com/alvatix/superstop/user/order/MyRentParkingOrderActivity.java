/*
 * Loads the user's rental orders from the server one page at a time and shows them in a
 * pull-to-refresh list. HY_init wires the list to this activity as its listener, binds the adapter
 * to renorderList and fetches the first page. Each response appends its page to renorderList,
 * updates load-more from the "hasNext" field and shows the notice view when no orders exist.
 * Pull-down resets to page 1 and clears the list, pull-up advances the page, and any failed
 * request steps page back so the same page is asked for again.
 */
package com.alvatix.superstop.user.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.RentParOrderAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.RenParkingOrBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 我的出租订单
 */
public class MyRentParkingOrderActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener{
	
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	/**
	 * Raw "hasNext" string from the last successful response; only "1" keeps load-more enabled.
	 */
	private String hasNext;
	/**
	 * renorderList is the adapter's backing list and grows across pages, while RenorderList holds
	 * only the most recently parsed page.
	 */
	private List<RenParkingOrBean> renorderList = new ArrayList<RenParkingOrBean>();
	private List<RenParkingOrBean> RenorderList = new ArrayList<RenParkingOrBean>();
	/**
	 * One-based page number sent to the server; it never drops below 1 because every rollback
	 * checks page > 1.
	 */
	private int page = 1;
	RentParOrderAdapter adapter;
	@ViewInject(R.id.notice)
	LinearLayout notice;
	

	public MyRentParkingOrderActivity() {
		this.activity = this;
		HY_R_layout_id = R.layout.activity_my_rent_parking_order_main;
	}

	@OnClick(R.id.back_button)
	public void Fanhui(View v) {
		activity.finish();
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		// The adapter gets the same list object, so adding to renorderList and calling
		// notifyDataSetChanged is enough to update the view.
		adapter = new RentParOrderAdapter(activity,renorderList);
		listview.setAdapter(adapter);
		GetRentOrderList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> data) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> data) {
		
	}
	
private void GetRentOrderList(){
	showLoading();
	AsyncHttpClient httpclient = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.add("op", "GetRentOrderList");
	// When no user id is stored, "-1" is sent in its place.
	params.add("userid",MySharedPreference.get("userid", "-1", activity.getApplicationContext()));
	params.add("page",String.valueOf(page));
	System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
	httpclient.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] response) {
			String resultText = new String(response);
			JSONObject js = null;
			int status;
			try {
				js = new JSONObject(resultText);
				// Status 0 is success; for any other value the "result" field is shown to the user
				// as a message instead of being parsed as orders.
				status = js.getInt("status");
				switch (status) {
				case 0:
					hasNext=js.getString("hasNext");
					String result = js.getString("result");
					Gson gson = new Gson();
					Type type = new TypeToken<List<RenParkingOrBean>>() {}.getType();
					RenorderList= new ArrayList<RenParkingOrBean>();
					RenorderList = gson.fromJson(result, type);
					for (RenParkingOrBean announcementBean : RenorderList) {
						renorderList.add(announcementBean);
					}
					adapter.notifyDataSetChanged();
					// A missing "hasNext" or "result" makes getString throw, which lands in the
					// JSONException branch and rolls the page back.
					if (hasNext.equals("1")) {
						listview.setPullLoadEnable(true);
					} else {
						listview.setPullLoadEnable(false);
					}
					if(renorderList.size()>0){
						notice.setVisibility(View.GONE);
					}else{
						notice.setVisibility(View.VISIBLE);
					}
					dismissLoading();
					break;
					default:
						String result_value = js.getString("result");
						Toast.makeText(activity.getApplicationContext(), result_value,
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					// Example: load-more moved page from 2 to 3, the server rejects it, page
					// returns to 2, so the next pull-up asks for page 3 again.
					if (page > 1) {
						page--;
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (page > 1) {
					page--;
				}
				dismissLoading();
			}
			// Both indicators are stopped after every response, whichever gesture started the
			// request.
			listview.stopLoadMore();
			listview.stopRefresh();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable error) {
			Toast.makeText(activity.getApplicationContext(),"服务器繁忙，请稍后再试！",Toast.LENGTH_SHORT).show();
			dismissLoading();
			if (page > 1) {
				page--;
			}
			listview.stopLoadMore();
			listview.stopRefresh();
		}
	});
}

	@Override
	public void onRefresh() {
		page = 1;
		// Clearing before the request keeps page 1 from being appended after the orders already
		// shown.
		renorderList.clear();
		adapter.notifyDataSetChanged();
		GetRentOrderList();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; the response handlers undo this if it fails.
		page++;
		GetRentOrderList();
	}
}
