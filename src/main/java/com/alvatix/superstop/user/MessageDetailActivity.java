/*
 * Shows one notice. On init it shows a loading indicator, requests GetNoticeDetail for the
 * noticeid extra and the stored userid, and fills title, time and content from the JSON result.
 * Status 0 means success; any other status shows the result field as a toast, and a network
 * failure shows a busy message. Both callbacks dismiss the loading indicator.
 */
package com.alvatix.superstop.user;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MessageDetailActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_title)private TextView tv_title;
	@ViewInject(R.id.tv_time)private TextView tv_time;
	@ViewInject(R.id.tv_content)private TextView tv_content;

	public MessageDetailActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_message_detail;
	}

	@OnClick(R.id.back)
	public void Fanhui(View v) {
		finish();
	}

	@Override
	protected void HY_init() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetNoticeDetail");
		params.add("noticeid", getIntent().getStringExtra("noticeid"));
		// userid falls back to "-1" when none is stored.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				try {
					// The body is decoded with the default charset. A JSON error, such as a
					// missing key, is only printed, and the text views keep their previous
					// content.
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// For example, {"status":0,"result":{"title":...}} fills the views, while
					// {"status":1,"result":"msg"} shows msg as a toast.
					if (jsonObject.getInt("status") == 0) {
						JSONObject result = jsonObject.getJSONObject("result");
						tv_title.setText(result.getString("title"));
						tv_time.setText(result.getString("createtime"));
						tv_content.setText(result.getString("content"));
					} else {
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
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
