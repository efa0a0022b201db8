/*
 * Lets the user change their password. A button first checks that the two new-password fields
 * match. It then POSTs the user id, the old password and the new password to LOGIN_URL with op
 * EditUserPass. Status 0 shows a success toast and closes the screen; any other status shows the
 * server's result text and leaves the form open so the user can try again.
 */
package com.alvatix.superstop.user.userinfo;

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

/**
 *   修改密码
 */
public class EditPassActivity extends HY_BaseEasyActivity {


	@OnClick(R.id.back)private void fanhuiOnClick(View v){
		finish();
	};

	@ViewInject(R.id.ypass)private EditText ypass;
	@ViewInject(R.id.npass1)private EditText npass1;
	@ViewInject(R.id.npass2)private EditText npass2;

	
	public EditPassActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_edit_pass;
	}

	@OnClick(R.id.change_password)public void BN(View view){

		// Only the two new-password fields are compared; two empty fields count as equal and still
		// lead to the request.
		if (!npass1.getText().toString().equals(npass2.getText().toString()))
		{
			Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		}else{
			EditUserPass();
		}
	};
	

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
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	/**
	 * 修改密码
	 */
	private void EditUserPass() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "EditUserPass");
		// With no stored user id the request carries "-1".
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("oldpass", ypass.getText().toString());
		// npass2 is sent as the new password; BN only reaches this method after it matched npass1.
		params.add("pass", npass2.getText().toString());
		// the parameters carry the passwords: they go in the POST body, kept out of the URL and the log
		System.out.println(AppConfig.LOGIN_URL);
		client.post(AppConfig.LOGIN_URL, params, new AsyncHttpResponseHandler(){


			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
						// On success the activity closes without calling dismissLoading.
						finish();
						break;
						
					default:
						// For a non-zero status the server's result text is shown, and the loading
						// indicator is hidden so the form can be submitted again.
						String result = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					// A response that is not valid JSON, or lacks status or result, hides the
					// loading indicator without showing any message.
					e.printStackTrace();
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Reached when the request does not succeed at the HTTP or network level; a
				// generic busy message is shown instead of server text.
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
}
