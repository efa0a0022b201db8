/*
 * Settings screen with back, logout, hotline, change-password and about buttons, and a switch
 * bound to the "isautomatic" preference. HY_init sets the switch from the stored value before it
 * attaches the listener, so restoring the state sends no request. After that, each toggle sends
 * AutoPayFee or CancelAutoPayFee with the stored userid to AppConfig.NORMAL_URL, and a status-0
 * reply stores "1" or "0". Logout asks for confirmation, then resets the stored "userid" to "-1"
 * and opens GoLoginActivity.
 */
package com.alvatix.superstop.user.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.login.GoLoginActivity;
import com.alvatix.superstop.user.more.AboutActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.utils.Tools;
import com.alvatix.superstop.widget.UISwitchButton;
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
 * 车主-设置
 */
public class SetActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.switch1)private UISwitchButton switch1;
	/**
	 * Raw preference value: "0" turns the switch off, and any other non-empty value turns it on,
	 * including the default "-1" when nothing is stored.
	 */
	String isautomatic;
	
	public SetActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_set;
		HY_request_login = true;
	}

	@OnClick(R.id.back)public void Fanhui(View view){
		finish();
	};
	
	@OnClick(R.id.logout)public void logout(View v){
		// The account is cleared only in sureOnClick; cancelling leaves every stored value as it
		// was.
		new MyDialog(activity, -1, "提示", "您确定要注销该账号嘛？", new MyDialogOnClick() {
			
			@Override
			public void sureOnClick(View v) {
				// "-1" is the same default the other screens pass to MySharedPreference.get for
				// "userid", so a logged-out account reads the same as a missing one.
				MySharedPreference.save("userid", "-1", getApplicationContext());
				Intent intent = new Intent(getApplicationContext(), GoLoginActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so pressing back from the
				// login screen does not return here.
				finish();
				
			}
			
			@Override
			public void cancleOnClick(View v) {
				
			}
		}).show();
	};
	
	@OnClick(R.id.phone)public void Phone(View view){
		new MyDialog(activity, -1,"客服热线","4000-000-000","拨打","取消",null, new MyDialogOnClick() {
			
			@Override
			public void sureOnClick(View v) {
				// Dials only after the user presses the confirm button of the dialog.
				Tools.callPhone(activity, "4000-000-000");
			}
			
			@Override
			public void cancleOnClick(View v) {
			}
		}).show();
	};
	
	@OnClick(R.id.ll_change_pass)public void EditPass(View view){
		Intent intent = new Intent(getApplicationContext(), EditPassActivity.class);
		intent.putExtra("type", "2");
		startActivity(intent);
	};
	
	@OnClick(R.id.about)public void Abut(View view){
		Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
		startActivity(intent);
	};
	

	@Override
	public void HY_initWidgetAction() {
		
	}


	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		isautomatic = MySharedPreference.get("isautomatic", "-1", getApplicationContext());
		 // A null or empty value leaves the switch at its layout default.
		 if (isautomatic!=null&&!"".equals(isautomatic)){
			 if (isautomatic.equals("0")){
				 switch1.setChecked(false);
			 }else {
				 switch1.setChecked(true);
			 }
		 }
		 // Attached only after the restored state is set, so the setChecked calls above trigger no
		 // request.
		 switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The switch keeps its new position whatever the reply. Only a status-0 reply
					// updates the preference, and that preference is what HY_init reads on the
					// next visit.
					if (isChecked){
						AutoPayFee();
					}else {
						CancelAutoPayFee();
					}
				}
	        });
	}
	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	/**
	 * 打开自动付费
	 */
    private void AutoPayFee() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AutoPayFee");
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler(){
		

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					// getInt accepts a JSON number or a numeric string for status.
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(getApplicationContext(), "已打开自动付费", Toast.LENGTH_SHORT).show();
						MySharedPreference.save("isautomatic", "1", getApplicationContext());
						dismissLoading();
						break;
						
					// A non-zero status hides the loader without showing any message.
					default:
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Runs on a network error or an error HTTP status; the preference is left
				// unchanged.
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}

    /**
	 * 关闭自动付费
	 */
    private void CancelAutoPayFee() {
		// Mirrors AutoPayFee, but sends op CancelAutoPayFee and stores "0" on success.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "CancelAutoPayFee");
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler(){
		

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(getApplicationContext(), "已关闭自动付费", Toast.LENGTH_SHORT).show();
						MySharedPreference.save("isautomatic", "0", getApplicationContext());
						dismissLoading();
						break;
						
					default:
						dismissLoading();
						break;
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
}
