/*
 * Shows a paged, pull-to-refresh list of records for the stored user, fetched with the
 * GetRecordList request. HY_init builds the adapter over recordList and fetches page 1. onRefresh
 * clears the list and restarts at page 1, while onLoadMore moves to the next page. Each successful
 * fetch appends its rows and allows further loading only while the server's hasNext flag is "1".
 * Error paths step the page back so the same page is requested again.
 */
package com.alvatix.superstop.user.wallet;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.RecordAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.RecordBean;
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

public class RecordActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener{

	{
		activity = this;
		HY_R_layout_id = R.layout.activity_record;
	}
	
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	
	/**
	 * Server flag from the last successful response; "1" means more pages remain.
	 */
	private String hasNext;
	/**
	 * One-based page sent with each request. onLoadMore raises it before fetching, and error paths
	 * lower it again, never below 1.
	 */
	private int page = 1;
	private List<RecordBean> RecordList = new ArrayList<RecordBean>();
	/**
	 * Rows gathered across all loaded pages, and the list the adapter is built with.
	 */
	private List<RecordBean> recordList = new ArrayList<RecordBean>();
	RecordAdapter adapter;//适配器

	@OnClick(R.id.back)
	public void Fanhui(View v) {
		
		this.finish();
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
		adapter = new RecordAdapter(activity, recordList);
		listview.setAdapter(adapter);
		GetRecordList();
		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}

	private void GetRecordList() {
		
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetRecordList");
		// The user id comes from shared preferences and falls back to "-1" when none is stored.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		// The response arrives asynchronously. Each path dismisses the loading view and stops both
		// pull indicators.
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								hasNext = jsonObject.getString("hasNext");
								String result2 = jsonObject.getString("result");
								Gson gson = new Gson();
								Type type = new TypeToken<List<RecordBean>>() {}.getType();
								RecordList = new ArrayList<RecordBean>();
								// Holds only the page just parsed. Its rows are appended to
								// recordList below so earlier pages stay visible.
								RecordList = gson.fromJson(result2, type);
								for (RecordBean AnnouncementBean : RecordList) {
									recordList.add(AnnouncementBean);
								}
								adapter.notifyDataSetChanged();
								// Load-more stays enabled only when hasNext is exactly "1".
								if (hasNext.equals("1")) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
								dismissLoading();
								break;
							default:
								String result3 = jsonObject.getString("result");
								Toast.makeText(getApplicationContext(), result3, Toast.LENGTH_SHORT).show();
								dismissLoading();
								// Undoes the increment from onLoadMore. For example, if page 2
								// fails, page returns to 1, and the guard keeps it from dropping
								// to 0.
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
						// Runs after the success, rejection and parse-error paths alike.
						listview.stopLoadMore();
						listview.stopRefresh();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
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
		// Clearing before the fetch makes page 1 replace the list instead of adding to it.
		page = 1;
		recordList.clear();
		adapter.notifyDataSetChanged();
		GetRecordList();
	}

	@Override
	public void onLoadMore() {
		page++;
		GetRecordList();
	}
	

}
