/*
 * Shows the comments for one stop in a pull-to-refresh list, fetched from the server page by page.
 * HY_init builds the adapter over commentList and requests page 1. onRefresh goes back to page 1
 * and clears the list, onLoadMore moves to the next page, and both then call GetPostComment. Each
 * response appends its comments to commentList, and the server's hasNext flag decides whether
 * pulling up may load another page. When a request fails, page is stepped back so the same page is
 * asked for next time.
 */
package com.alvatix.superstop.robparking;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.PingAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.CommentBean;
import com.alvatix.superstop.config.AppConfig;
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
 * 功能：评论
 */
public class CommentActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener{
	PingAdapter adapter;

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@ViewInject(R.id.list)
	WaterDropListView listview;

	/**
	 * Holds only the comments parsed from the latest response; the list on screen is commentList
	 * further down.
	 */
	private List<CommentBean> CommentList = new ArrayList<CommentBean>();// 评论

	@Override
	protected void HY_init() {

		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);

		// commentList is already set by its field initializer at this point, so the adapter and
		// the response handler share one list.
		adapter = new PingAdapter(activity, commentList);

		listview.setAdapter(adapter);
		GetPostComment();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@OnClick(R.id.fanhui)
	public void Fanhui(View view) {
		finish();
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	public CommentActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_comment;
	}

	/**
	 * Flag from the last successful response; "1" means the server has more pages.
	 */
	private String hasNext;

	/**
	 * Requests the current page for the "stopid" intent extra, which must be present, and merges
	 * the result into commentList.
	 */
	private void GetPostComment() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPostComment");
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					// Status 0 is success, with a comment array in "result"; any other status puts
					// a message in "result", which is shown as a toast.
					switch (status) {
					case 0:
						hasNext = jsonObject.getString("hasNext");

						String result = jsonObject.getString("result");
						Gson gson = new Gson();
						Type type = new TypeToken<List<CommentBean>>() {
						}.getType();
						CommentList = new ArrayList<CommentBean>();
						CommentList = gson.fromJson(result,
								type);
						// Appended rather than replaced, so earlier pages stay visible; onRefresh
						// clears the list before starting again.
						for (CommentBean announcementBean : CommentList) {
							commentList.add(announcementBean);
						}
						adapter.notifyDataSetChanged();

						if (hasNext.equals("1")) {
							listview.setPullLoadEnable(true);
						} else {
							listview.setPullLoadEnable(false);
						}

						dismissLoading();
						break;
					default:
						String result1 = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(), result1,
								Toast.LENGTH_SHORT).show();
						dismissLoading();
						// Undoes the increment from onLoadMore: if loading page 3 fails, page
						// returns to 2, so the next pull asks for page 3 again. Page never drops
						// below 1.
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
				// Both stop calls run after success and after a parse error, ending whichever pull
				// gesture started the request.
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

	/**
	 * Page to request next; it starts at 1 and changes only in onRefresh, onLoadMore and the
	 * failure rollbacks.
	 */
	private int page = 1;

	@Override
	public void onRefresh() {
		// The list is cleared and redrawn before the request, so old comments don't stay on screen
		// while page 1 loads.
		page = 1;
		commentList.clear();
		adapter.notifyDataSetChanged();

		GetPostComment();

	}

	@Override
	public void onLoadMore() {
		page++;
		GetPostComment();
	}

	private List<CommentBean> commentList = new ArrayList<CommentBean>();

}
