/*
 * Shows a paged list of rental parking spots for the stored user, fetched from the server with an
 * async GET. HY_init wires the pull-to-refresh list to this activity and loads page 1. onRefresh
 * resets to page 1 and clears the rows, while onLoadMore asks for the next page. Each successful
 * response is appended to the adapter's list, and the server's hasNext flag turns load-more on or
 * off. The add button opens a confirm dialog that leads to MyStopActivity.
 */
package com.alvatix.superstop.RentParking;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.RentStopAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.RenStopBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.user.mystop.MyStopActivity;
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

public class RentParkingActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {
	/**
	 * Confirming the dialog opens MyStopActivity. Cancel does nothing beyond what the dialog
	 * itself does.
	 */
	@OnClick(R.id.tv_add)
	public void Add(View v) {
		new MyDialog(activity, -1, "", "发布出租车位", "发布", "取消", null,
				new MyDialogOnClick() {
					@Override
					public void sureOnClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								MyStopActivity.class);
						startActivity(intent);
					}

					@Override
					public void cancleOnClick(View v) {

					}
				}).show();
	}

	/**
	 * Both fields are set in the constructor, so they already hold values before any lifecycle
	 * callback runs.
	 */
	public RentParkingActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_rent_parking;
	}

	@ViewInject(R.id.list)
	WaterDropListView listview;
	@ViewInject(R.id.notice)
	LinearLayout notice;
	RentStopAdapter adapter;
	/**
	 * Page number, starting at 1. onLoadMore raises it, onRefresh resets it, and a failed load
	 * lowers it again, never below 1.
	 */
	private int page = 1;
	private String hasNext;
	/**
	 * Holds only the page parsed from the latest response.
	 */
	private List<RenStopBean> RenparkingList = new ArrayList<RenStopBean>();
	/**
	 * Holds every page loaded so far and is the list given to the adapter, so it is only changed
	 * in place (add or clear), never reassigned.
	 */
	private List<RenStopBean> renparkingList = new ArrayList<RenStopBean>();
	@ViewInject(R.id.ll_renstop)
	private LinearLayout ll_renstop;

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
		adapter = new RentStopAdapter(activity, renparkingList);
		listview.setAdapter(adapter);

		GetRentList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/**
	 * Requests the current page for the saved userid, sending "-1" when none is stored.
	 */
	private void GetRentList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetRentList");
		params.add("userid",
				MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String str = new String(responseBody);
						try {
							JSONObject object = new JSONObject(str);
							int status = object.getInt("status");

							// Status 0 means success. Any other status shows the server's result
							// text as a toast.
							switch (status) {
							case 0:// success!
								hasNext = object.getString("hasNext");
								String result = object.getString("result");
								Gson gson = new Gson();
								Type type = new TypeToken<List<RenStopBean>>() {
								}.getType();
								RenparkingList = new ArrayList<RenStopBean>();
								RenparkingList = gson.fromJson(result, type);
								// Appends the new page so earlier pages stay, e.g. page 2's rows
								// follow page 1's.
								for (RenStopBean p : RenparkingList) {
									renparkingList.add(p);
								}
								adapter.notifyDataSetChanged();
								// Load-more stays enabled only when hasNext is exactly "1".
								if (hasNext.equals("1")) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
								// ll_renstop and notice are toggled in opposite ways: an empty
								// list hides the list container and shows the notice.
								if (renparkingList.size() == 0) {
									ll_renstop.setVisibility(View.GONE);
								} else {
									ll_renstop.setVisibility(View.VISIBLE);
								}
								if (renparkingList.size() > 0) {
									notice.setVisibility(View.GONE);
								} else {
									notice.setVisibility(View.VISIBLE);
								}
								dismissLoading();
								break;

							default:
								String result1 = object.getString("result");
								Toast.makeText(getApplicationContext(),
										result1, Toast.LENGTH_SHORT).show();

								dismissLoading();
								// Rolls the page back so the next load-more asks for the same page
								// again, e.g. page 3 fails, page returns to 2, and the next
								// onLoadMore requests 3.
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
						// Runs after every success or parse-error path, so both list spinners
						// always stop.
						listview.stopLoadMore();
						listview.stopRefresh();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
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
		// Clears the rows and notifies the adapter before the request, so stale rows disappear
		// right away.
		page = 1;
		renparkingList.clear();
		adapter.notifyDataSetChanged();
		GetRentList();
	}

	@Override
	public void onLoadMore() {
		page++;
		GetRentList();
	}

}
