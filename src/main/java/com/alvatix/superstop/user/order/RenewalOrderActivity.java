/*
 * Shows the signed-in user's renewal orders as a paged list that supports pull-to-refresh and
 * pull-to-load-more. HY_init attaches the adapter to packgeorderList and requests page 1. The
 * WaterDropListView callbacks change page and call GetRenewActivityOrderList. Its response handler
 * appends each parsed page to packgeorderList, switches load-more on or off from the server's
 * hasNext flag, and moves page back when a request fails.
 */
package com.alvatix.superstop.user.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.PackageOrderAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.PackageOrderBean;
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

public class RenewalOrderActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {
	/**
	 * Every order loaded so far, and the list the adapter is built on. Each successful page is
	 * appended here, and onRefresh clears it.
	 */
	private List<PackageOrderBean> packgeorderList = new ArrayList<PackageOrderBean>();
	/**
	 * Holds only the page most recently parsed by Gson. Its items are then copied into
	 * packgeorderList.
	 */
	private List<PackageOrderBean> packgeorderList1 = new ArrayList<PackageOrderBean>();
	PackageOrderAdapter adapter;
	/**
	 * Made visible only when a successful response leaves packgeorderList empty.
	 */
	@ViewInject(R.id.notice)
	LinearLayout notice;
	
	
	/**
	 * Page number sent with the next request. onLoadMore raises it before the call, and the
	 * failure paths lower it again, never below 1.
	 */
	private int page = 1;
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	
	@OnClick(R.id.fanhui)
	public void Fanhui(View view){
		this.finish();
	}
	/**
	 * The "hasNext" string from the last successful response. Only "1" keeps pull-to-load enabled.
	 */
	private String hasNext;

	/**
	 * Sets the base class's activity and layout id before the base lifecycle uses them.
	 */
	public RenewalOrderActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_renewal_order;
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
		// The adapter is built over packgeorderList before the first request. Items appended to
		// that list show up after notifyDataSetChanged.
		adapter = new PackageOrderAdapter(activity, packgeorderList);
		listview.setAdapter(adapter);
		GetRenewActivityOrderList();

	}

	@Override
	protected void HY_activity_refresh(Map<String,String> value) {
	}
	@Override
	protected void HY_activity_return(Map<String,String> value) {
	}
	private void GetRenewActivityOrderList(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetRenewActivityOrderList");
		// Falls back to "-1" when no userid is stored.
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
							// A status of 0 means success. Any other value goes to the default
							// branch.
							case 0:
								hasNext = jsonObject.getString("hasNext");
								
								String result=jsonObject.getString("result");
								Gson gson = new Gson();
								Type type = new TypeToken<List<PackageOrderBean>>() {
								}.getType();
								packgeorderList1=new ArrayList<PackageOrderBean>();
								packgeorderList1 = gson.fromJson(result, type);
								for (PackageOrderBean announcementBean : packgeorderList1) {
									packgeorderList.add(announcementBean);
								}
								adapter.notifyDataSetChanged();

								// Any value other than "1" turns off load-more, so the user cannot
								// request pages past the last one.
								if (hasNext.equals("1")) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
								if(packgeorderList.size()>0){
									notice.setVisibility(View.GONE);
								}else{
									notice.setVisibility(View.VISIBLE);
								}
								
								dismissLoading();
								break;
							// Shows the server's result text and moves the page back. For example,
							// if page 3 fails, page becomes 2, so the next onLoadMore asks for
							// page 3 again.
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
						// Runs after the success branch, the error branch and a JSON parse failure
						// alike, ending both the refresh and the load-more indicators.
						listview.stopLoadMore();
						listview.stopRefresh();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Transport or HTTP failure. The page rollback here matches the
						// error-status branch.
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
		// Resets to page 1 and clears the list before the request, so the new first page does not
		// land after the old rows.
		page = 1;

		packgeorderList.clear();
		adapter.notifyDataSetChanged();
		GetRenewActivityOrderList();
	}

	@Override
	public void onLoadMore() {
		page++;
		GetRenewActivityOrderList();
	}
}
