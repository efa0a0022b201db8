/*
 * Shows a paged list of villages fetched from the server for the province, city and region passed
 * as intent extras, and returns the tapped village's id and name to another screen. HY_init binds
 * the adapter to carList and loads page 1. Pull-to-refresh clears carList and reloads page 1,
 * while load-more raises the shared page counter and appends the next page. Every failure path
 * lowers page again, so the next load-more asks for the same page. A tap sends the village to
 * AddStopActivity or EditActivity, chosen by the "type" extra, and closes this screen.
 */
package com.alvatix.superstop.user.mystop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.VillageAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.VillageBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车位小区列表界面
 * 
 */
public class VillageActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener{
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	/**
	 * One-based page index sent with each request and shared by refresh, load-more and the failure
	 * rollback.
	 */
	private int page = 1;
	String villageid;
	String villagename;
	VillageAdapter adapter;
	private String hasNext;
	/**
	 * Accumulates every loaded page and is the list the adapter shows, so it must be changed in
	 * place, never reassigned.
	 */
	private List<VillageBean> carList = new ArrayList<>();
	/**
	 * Holds only the page most recently parsed, before it is copied into carList.
	 */
	private List<VillageBean> CarList = new ArrayList<>();

	public VillageActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_village;
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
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
		// The adapter keeps this carList reference, so later add and clear calls plus
		// notifyDataSetChanged are what refresh the rows.
		adapter = new VillageAdapter(this, carList);
		listview.setAdapter(adapter);
		GetVillageName();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The clicked position is one ahead of the carList index, so position 1 reads the
				// first village.
				villageid = carList.get(position - 1).getVillageid();
				villagename = carList.get(position - 1).getVillagename();
				// A "type" of "1" goes to AddStopActivity and "2" to EditActivity, and any other
				// value leaves the screen open with nothing sent.
				if (getIntent().getExtras().getString("type")
						.equals("1")) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("villageid", villageid);
					data.put("villagename", villagename);

					postActivity(new Class[] { AddStopActivity.class },
							ACTIVITY_RETURN, data);
					finish();
				} else
					if (getIntent().getExtras().getString("type")
							.equals("2")) {
						Map<String, String> data = new HashMap<String, String>();
						data.put("villageid", villageid);
						data.put("villagename", villagename);

						postActivity(
								new Class[] { EditActivity.class },
								ACTIVITY_RETURN, data);
						finish();
					}
			}
		});
	}
	
	@OnClick(R.id.tv_back)
	public void Fanhui(View view) {
		finish();
	}

	/**
	 * Requests one page of villages, sending the region extras, the stored userid (or "-1" when
	 * none is saved) and the current page.
	 */
	private void GetVillageName() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetVillageName");
		params.add("provinceid",
				getIntent().getExtras().getString("provinceId"));
		params.add("cityid",
				getIntent().getExtras().getString("cityId"));
		params.add("regionid",
				getIntent().getExtras().getString("regionId"));
		System.out.println("XXXXXXXXXX"+
				getIntent().getExtras().getString("provinceId")+"XXXXXXXXXXXX"+
				getIntent().getExtras().getString("cityId")+"XXXXXXX"+
				getIntent().getExtras().getString("regionId"));
		params.add("userid",
				MySharedPreference.get("userid", "-1", this.getApplicationContext()));
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responses = new String(responseBody);
						try {
							JSONObject obj = new JSONObject(responses);
							int status = obj.getInt("status");
							String result = "";

							// Status 0 is success, and any other status carries a message in
							// "result" that is shown to the user.
							switch (status) {
							case 0:
								hasNext = obj.getString("hasNext");
								result = obj.getString("result");
								Gson gson = new Gson();
								Type type = new TypeToken<List<VillageBean>>() {
								}.getType();
								CarList = new ArrayList<VillageBean>();
								CarList = gson.fromJson(result, type);
								// Appends instead of replacing so earlier pages stay visible, and
								// onRefresh empties the list before page 1 is loaded again.
								for (VillageBean f : CarList) {
									carList.add(f);
								}
								adapter.notifyDataSetChanged();
								// Load-more stays on only when hasNext is exactly "1", for example
								// "0" disables it.
								if (hasNext.equals("1")) {
									listview.setPullLoadEnable(true);
								} else
									listview.setPullLoadEnable(false);
								dismissLoading();
								break;
							default:
								result = obj.getString("result");
								Toast.makeText(getApplicationContext(),
										result, Toast.LENGTH_SHORT).show();
								dismissLoading();
								// Undoes the increment from onLoadMore so a retry asks for the
								// same page, and page 1 is never lowered.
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
						// Both indicators are stopped after every parsed or unparsed response,
						// because one request serves both gestures.
						listview.stopLoadMore();
						listview.stopRefresh();
					}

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

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting page and clearing rows first means the response replaces the list instead of
		// adding to it.
		page = 1;
		carList.clear();
		adapter.notifyDataSetChanged();
		GetVillageName();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Raised before the request, and GetVillageName lowers it again if that page fails.
		page++;
		GetVillageName();
	}
}
