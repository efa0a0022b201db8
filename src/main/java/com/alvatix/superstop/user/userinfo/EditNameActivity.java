/*
 * Lets the user change their stored name. HY_init fills the text field from the "username"
 * preference. The confirm button rejects an empty field and otherwise calls EditName, which sends
 * op=EditName with the stored userid and the typed name as a GET to AppConfig.NORMAL_URL. A reply
 * with status 0 writes the new name back to the preference and closes the screen, while any other
 * status only shows the server's "result" text.
 */
package com.alvatix.superstop.user.userinfo;

import android.view.View;
import android.widget.EditText;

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
 * 修改姓名
 */
public class EditNameActivity extends HY_BaseEasyActivity {
	
	/**
	 * Fills fields inherited from HY_BaseEasyActivity: the activity reference that the response
	 * callbacks later pass to MySharedPreference.save, the layout resource and HY_request_login.
	 */
	public EditNameActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_edit_name;
		HY_request_login = true;
	}

	@ViewInject(R.id.username)
	EditText username;
	
	@OnClick(R.id.back)
	private void fanhuiOnClick(View v) {
		finish();
	};

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// When no name is stored, the field shows the default "-1" as literal text.
		username.setText(MySharedPreference.get("username", "-1", getApplicationContext()));
	}

	@OnClick(R.id.confirm)
	public void confirmOnClick(View v) {
		// Only the exact empty string is rejected; a name made of spaces passes and is sent
		// unchanged.
		if(username.getText().toString().equals("")){
			showToast("请输入您的姓名");
		}else{
			EditName();
		}
	}
	
	@OnClick(R.id.delete)
	public void deleteOnClick(View v) {
		username.setText("");
	}

	public void EditName() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "EditName");
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("name", username.getText().toString());
		// Writes the full request URL, including userid and name, to standard output.
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			
			@Override	
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Status is read as a string and then parsed, so a non-numeric value throws
					// NumberFormatException, which the JSONException handler below does not catch.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						// Stores the field's current text, so the next HY_init shows the new name.
						MySharedPreference.save("username", username.getText().toString(), activity);
						showToast(jsonObject.getString("result"));
						finish();
						break;

					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissLoading();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Runs on a network error or an error HTTP status: hides the loader and shows a
				// generic busy message.
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
}
