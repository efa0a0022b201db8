/*
 * Shows the signed-in user's grab-parking-space orders as a paged list with pull-to-refresh and
 * pull-to-load-more. HY_init binds RobParkingOrderAdater to robParorderList and fetches page 1
 * with op GetStopOrderList. Each successful response appends its parsed items to robParorderList
 * and uses hasNext to enable or disable load-more. Error statuses, JSON errors and network
 * failures move page back by one so the same page can be requested again.
 */
package com.alvatix.superstop.user.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.RobParkingOrderAdater;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.RobParkingOrBean;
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
 * 抢车位订单
 *
 */
public class RobParkingOrderActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {
	
	@OnClick(R.id.fanhui)
	public void Fanhui(View view){
		this.finish();
	}
	
	/**
	 * Shown only when a successful response leaves robParorderList empty.
	 */
	@ViewInject(R.id.notice)
	LinearLayout notice;
	/**
	 * Temporary holder for the page just parsed by Gson. It differs from robParorderList only in
	 * the capital R.
	 */
	private List<RobParkingOrBean> RobParorderList = new ArrayList<RobParkingOrBean>();
	/**
	 * Accumulated orders shown by the adapter. Pages are appended to it, and onRefresh empties it.
	 */
	private List<RobParkingOrBean> robParorderList = new ArrayList<RobParkingOrBean>();
	
	RobParkingOrderAdater adapter;
	
	/**
	 * Next page to request. It starts at 1, onLoadMore increments it first, and failures decrement
	 * it while it is above 1.
	 */
	private int page = 1;
	@ViewInject(R.id.list)
	private WaterDropListView listview;

	/**
	 * Server's "hasNext" value from the last success. Only "1" leaves loading more enabled.
	 */
	private String hasNext;

	/**
	 * Gives the base class this activity and its layout id, which it needs before initialising.
	 */
	public RobParkingOrderActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_rob_parking_order;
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
		// The adapter wraps robParorderList, so appending items and then calling
		// notifyDataSetChanged updates the display.
		adapter = new RobParkingOrderAdater(activity, robParorderList);
		listview.setAdapter(adapter);
		GetStopOrderList();

	}
	@Override
	protected void HY_activity_refresh(Map<String,String> value) {
	}
	@Override
	protected void HY_activity_return(Map<String,String> value) {
	}
	private void GetStopOrderList(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetStopOrderList");
		// Sends "-1" when no userid has been saved.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultText = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(resultText);
							int status = jsonObject.getInt("status");
							switch (status) {
							// Status 0 is success. Its result holds the JSON array of orders.
							case 0:
								hasNext = jsonObject.getString("hasNext");
								
								String result=jsonObject.getString("result");
								Gson gson = new Gson();
								Type type = new TypeToken<List<RobParkingOrBean>>() {
								}.getType();
								RobParorderList=new ArrayList<RobParkingOrBean>();
								RobParorderList = gson.fromJson(result, type);
								for (RobParkingOrBean announcementBean : RobParorderList) {
									robParorderList.add(announcementBean);
								}
								adapter.notifyDataSetChanged();

								if (hasNext.equals("1")) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
								// Toggles the empty-list notice based on the total list, not just
								// the latest page.
								if(robParorderList.size()>0){
									notice.setVisibility(View.GONE);
								}else{
									notice.setVisibility(View.VISIBLE);
								}
								
								dismissLoading();
								break;
							// Non-zero status: shows the server's result message and rolls back
							// the page. For example, if page 2 fails, page returns to 1, and the
							// next load-more requests page 2 again.
							default:
								//错误
								String result1=jsonObject.getString("result");
								Toast.makeText(getApplicationContext(), result1, Toast.LENGTH_SHORT).show();
								dismissLoading();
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
						// Reached on every onSuccess path, including a caught JSONException, so
						// the list's indicators always stop.
						listview.stopLoadMore();
						listview.stopRefresh();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP error. It shows a fixed message and applies the same
						// page rollback.
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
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
		// Starting over from page 1 requires clearing the old rows first. Otherwise the first page
		// would be appended after them.
		page = 1;

		robParorderList.clear();
		adapter.notifyDataSetChanged();
		GetStopOrderList();
	}

	@Override
	public void onLoadMore() {
		// Advances before fetching. The response handlers undo this if the fetch fails.
		page++;
		GetStopOrderList();
	}
}
