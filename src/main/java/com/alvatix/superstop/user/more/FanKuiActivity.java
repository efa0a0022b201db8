/*
 * Lets the user submit feedback text together with contact details. The constructor sets the
 * layout and raises the HY_request_login flag. The submit click handler checks that both fields
 * are non-empty and only then calls AddFeedBack. AddFeedBack sends a GET with op=AddFeedBack, the
 * stored userid and both texts. On status 0 the activity shows a toast and closes; any other
 * status shows "result", and a failed request shows a fixed timeout toast.
 */
package com.alvatix.superstop.user.more;

import android.view.View;
import android.widget.EditText;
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

public class FanKuiActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.content)
	private EditText content;
	@ViewInject(R.id.contact)
	private EditText contact;
	
	@OnClick(R.id.back)
	public void Fanhui(View v) {
		finish();
	}
	@OnClick(R.id.tijiao)
	public void Tijaio(View v) {
		// Only an exactly empty string is rejected, so whitespace-only input passes. Content is
		// checked first, so when both fields are empty only the content message appears.
		if (content.getText().toString().equals("")) {
			showToast("请填写反馈信息");
		} else if (contact.getText().toString().equals("")) {
			showToast("请填写您的联系方式");
		} else {
			AddFeedBack();
		}
	}
	
	public FanKuiActivity() {
		
		activity = this;
		HY_R_layout_id = R.layout.activity_fan_kui;
		HY_request_login = true;
	}

	@Override
	public void HY_initWidgetAction() {

	}
	
	@Override
	public void HY_initLayoutParams() {

	}
	
	@Override
	protected void HY_init() {

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> data) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> data) {
		
	}
	
	private void AddFeedBack() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AddFeedBack");
		// The userid comes from shared preferences and falls back to "-1" when none is stored.
		params.add("userid", MySharedPreference.get("userid", "-1", activity));
		// Both field values are read at send time and go out as query parameters of a GET request.
		params.add("content", content.getText().toString());
		params.add("contact", contact.getText().toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String str = new String(arg2);
				try {
					JSONObject jo = new JSONObject(str);
					int status = Integer.parseInt(jo.getString("status"));
					switch (status) {
					case 0:
						Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on success; any other status leaves the form
						// filled in so the user can retry.
						finish();
						break;

					default:
						Toast.makeText(activity, jo.getString("result"), Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, with no toast, and the activity stays
					// open.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Every failure shows this same message, whatever the cause.
				Toast.makeText(activity, "请求超时", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
