/*
 * Pages through the user's notices into a list shared with the adapter. The first page loads on
 * init, pull-to-refresh clears the list and restarts at page 1, and load-more requests the next
 * page and appends it. The page number is raised before each load-more request and lowered again
 * on any error reply, parse failure or network failure, so a retry asks for the same page. The
 * server's hasNext flag decides whether load-more stays enabled.
 */
package com.alvatix.superstop.user;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.MessageAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.MessageBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知
 */
public class MessageActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener {

	@ViewInject(R.id.list)
	private WaterDropListView listview;

	/**
	 * One-based page of the last request; the error paths never take it below 1.
	 */
	private int page = 1;
	/**
	 * The adapter holds this same list object, so it is cleared and appended in place.
	 */
	private List<MessageBean> messageList = new ArrayList<MessageBean>();
	MessageAdapter adapter;

	public MessageActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_message;
	}

	@OnClick(R.id.back)
	public void Fanhui(View v) {
		finish();
	}

	@Override
	protected void HY_init() {
		// Starts enabled; each successful reply sets it from hasNext.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		adapter = new MessageAdapter(activity, messageList);
		listview.setAdapter(adapter);
		GetNoticeList();
	}

	private void GetNoticeList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetNoticeList");
		// Falls back to "-1" when no user id is saved.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("page", String.valueOf(page));
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if (jsonObject.getInt("status") == 0) {
						List<MessageBean> list = new Gson().fromJson(jsonObject.getString("result"),
								new TypeToken<List<MessageBean>>() {}.getType());
						// Appends the page; an empty result leaves the list as it was.
						messageList.addAll(list);
						adapter.notifyDataSetChanged();
						// Only the exact text "1" keeps load-more on; a missing flag reads as ""
						// and turns it off.
						listview.setPullLoadEnable(jsonObject.optString("hasNext").equals("1"));
					} else {
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						// Rolls back the load-more increment. E.g. if page 4 fails, page goes back
						// to 3, so the next pull asks for 4 again.
						if (page > 1) {
							page--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (page > 1) {
						page--;
					}
				}
				// Ends both the refresh and load-more indicators, whichever one triggered the
				// request.
				listview.stopLoadMore();
				listview.stopRefresh();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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
		// Restarting at page 1 with an empty list makes the first reply rebuild the list.
		page = 1;
		messageList.clear();
		adapter.notifyDataSetChanged();
		GetNoticeList();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; every failure path lowers it again.
		page++;
		GetNoticeList();
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}
}
