/*
 * Login screen: after checking that both fields are non-empty, it posts the phone and password
 * with op Login. On status 0 it saves every KEYS field of the result object into shared
 * preferences and closes. Any other status shows the server's result text as a toast, and
 * unparsable replies or network failures show a generic busy message. The layout id and activity
 * used by the base class are set in the constructor.
 */
package com.alvatix.superstop.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvatix.superstop.R;
import com.alvatix.superstop.RuleActivity;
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
 *   登录（新手机号即注册）
 */
public class GoLoginActivity extends HY_BaseEasyActivity {
	/**
	 * Profile fields saved after login, each stored under the same key it has in the server's
	 * result object.
	 */
	static final String[] KEYS = {"userid", "username", "phone", "sex", "logo", "isautomatic",
			"isshop", "shopid", "remainfee", "incomefee"};

	@ViewInject(R.id.et_phone)private EditText et_phone;
	@ViewInject(R.id.et_pass)private EditText et_pass;

	/**
	 * Sets the inherited activity and layout id fields for this screen.
	 */
	public GoLoginActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_go_login;
	}

	@OnClick(R.id.back)public void Fanhui(View v){
		finish();
	}

	@OnClick(R.id.tv_rule)public void Rule(View v){
		startActivity(new Intent(activity, RuleActivity.class).putExtra("title", "使用规则"));
	}

	@OnClick(R.id.tv_protocol)public void Protocol(View v){
		startActivity(new Intent(activity, RuleActivity.class).putExtra("title", "用户协议"));
	}

	@OnClick(R.id.btn_login)public void Login(View v){
		// Only exact emptiness is checked, so whitespace-only input is sent to the server.
		if (et_phone.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (et_pass.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			Login();
		}
	}

	/** 登录界面本身不用先登录 */
	@Override
	public void HY_not_login_todo1() {
		HY_activity_to_do();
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
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	private void Login() {
		// Both callbacks dismiss the loading indicator, so every outcome clears it.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "Login");
		params.add("phone", et_phone.getText().toString());
		params.add("pass", et_pass.getText().toString());
		client.post(AppConfig.LOGIN_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// getInt throws JSONException when status is missing or not numeric, which
					// ends in the catch below.
					if (jsonObject.getInt("status") == 0) {
						JSONObject result = jsonObject.getJSONObject("result");
						for (String key : KEYS) {
							result.getString(key);// 先确认每项都在，缺一项就一项也不存
						}
						// getString coerces non-string values such as numbers to text before
						// saving.
						for (String key : KEYS) {
							MySharedPreference.save(key, result.getString(key), getApplicationContext());
						}
						Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// A failure reply carries its message as text in result.
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// There is no status check here: any HTTP or connection failure gets the same
				// message.
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
}
