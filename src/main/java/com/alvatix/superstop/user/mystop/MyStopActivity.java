/*
 * Shows the signed-in user's parking spaces in a pull-to-refresh list that loads more pages on
 * demand. onResume and onRefresh both reset to page 1, clear the list and fetch again, while
 * onLoadMore moves to the next page and appends to it. GetStopList parses each page with Gson into
 * parkingList, the list given to StopAdapter. It then turns load-more on or off from the server's
 * hasNext flag and shows the notice view when the list is empty. After a failed load the page
 * number is rolled back, so the next load-more asks for the same page again.
 */
package com.alvatix.superstop.user.mystop;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.StopAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.MyParkingBean;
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
 * 我的停车位
 */
public class MyStopActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {
	@ViewInject(R.id.list)
	WaterDropListView listview;
	@ViewInject(R.id.notice)
	private LinearLayout notice;
	StopAdapter adapter;
	private int page = 1;
	private String hasNext;
	/**
	 * The list given to StopAdapter; this class only clears it and appends to it, then notifies
	 * the adapter.
	 */
	private List<MyParkingBean> parkingList = new ArrayList<MyParkingBean>();
	/**
	 * Holds only the page just parsed, before its items are copied into parkingList.
	 */
	private List<MyParkingBean> ParkingList = new ArrayList<MyParkingBean>();

	{
		activity = this;
		HY_R_layout_id = R.layout.activity_my_stop;
		HY_request_login = true;
	}

	@OnClick(R.id.btn_back)
	public void Fanhui(View v) {
		finish();
	}

	@OnClick(R.id.flag)
	public void Add(View v) {
		Intent i = new Intent(getApplicationContext(), AddStopActivity.class);
		startActivity(i);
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
		adapter = new StopAdapter(activity, parkingList);
		listview.setAdapter(adapter);

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	@Override
	public void onResume() {
		// Every return to this screen reloads from page 1, so spaces added in AddStopActivity show
		// up.
		page = 1;
		parkingList.clear();
		if (adapter != null) {// 无网络时HY_init未执行，adapter为空
			adapter.notifyDataSetChanged();
		}
		GetStopList();
		super.onResume();
	}

	private void GetStopList() {
		// op=GetStopList 停车泊位列表
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetStopList");
		params.add("userid",
				MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String resultText = new String(arg2);
						try {
							JSONObject jsonObject = new JSONObject(resultText);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								hasNext = jsonObject.getString("hasNext");
								String result = jsonObject.getString("result");
								Gson gson = new Gson();
								Type type = new TypeToken<List<MyParkingBean>>() {
								}.getType();
								ParkingList = new ArrayList<MyParkingBean>();
								ParkingList = gson.fromJson(result, type);
								for (MyParkingBean announcementBean : ParkingList) {
									parkingList.add(announcementBean);
								}
								adapter.notifyDataSetChanged();
								// Only the string "1" keeps pull-to-load-more enabled; any other
								// value disables it.
								if (hasNext.equals("1")) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
								// The notice view is shown only when no spaces have been loaded at
								// all.
								if (parkingList.size() > 0) {
									notice.setVisibility(View.GONE);
								} else {
									notice.setVisibility(View.VISIBLE);
								}
								dismissLoading();
								break;

							default:
								String result1 = jsonObject.getString("result");
								Toast.makeText(getApplicationContext(),
										result1, Toast.LENGTH_SHORT).show();
								dismissLoading();
								// Undoes the increment from onLoadMore: if loading page 3 fails,
								// page goes back to 2 and the next load-more asks for 3 again.
								// Page 1 is never decremented.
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
						// Both indicators are stopped after any parsed or unparsed reply, so
						// neither gesture stays spinning.
						listview.stopLoadMore();
						listview.stopRefresh();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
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
		page = 1;
		parkingList.clear();
		adapter.notifyDataSetChanged();
		GetStopList();
	}

	@Override
	public void onLoadMore() {
		// Example: from page 2 this requests page 3, and the results are appended to the existing
		// items.
		page = page + 1;
		GetStopList();
	}
}
