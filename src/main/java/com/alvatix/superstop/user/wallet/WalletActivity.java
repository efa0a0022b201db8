/*
 * Shows the user's wallet: every time the screen resumes it requests GetMyWallet from
 * AppConfig.NORMAL_URL with the stored userid, then fills the two amount labels. The remainfee
 * value from a successful reply is kept in fee, saved to MySharedPreference and passed to the
 * withdrawal screen as an extra. Click handlers bound through xUtils annotations close the screen
 * or open the record, recharge and withdrawal screens.
 */
package com.alvatix.superstop.user.wallet;

import android.content.Intent;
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

public class WalletActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_yue)
	private TextView tv_yue;
	@ViewInject(R.id.tv_shouru)
	private TextView tv_shouru;
	/**
	 * Holds the remainfee from the last reply with status 0. It starts empty and no other path
	 * changes it.
	 */
	String fee = "";

	/**
	 * Sets activity and the layout id on the base class. This happens before any lifecycle method
	 * runs.
	 */
	public WalletActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_wallet;
	}

	@OnClick(R.id.img_back)
	public void Fanhui(View view) {
		finish();
	}

	@OnClick(R.id.tv_record)
	public void Record(View view) {
		Intent intent = new Intent(getApplicationContext(), RecordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btn_chong)
	public void Chong(View view) {
		Intent intent = new Intent(getApplicationContext(), RechargeActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btn_ti)
	public void Ti(View view) {
		Intent intent = new Intent(getApplicationContext(), WithdrawalActivity.class);
		// Passes the last fetched remainfee. If no fetch has succeeded yet, this is still the
		// field's starting value.
		intent.putExtra("fee", fee);
		startActivity(intent);
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		GetMyWallet();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	@Override
	public void onResume() {
		// Fetches again on every resume, so the amounts update after returning from the recharge
		// or withdrawal screen.
		HY_init();
		super.onResume();
	}

	private void GetMyWallet() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetMyWallet");
		// Sends -1 when no userid is stored.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());

		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				try {
					JSONObject jo = new JSONObject(result);
					// Status 0 carries an object in result. Any other status carries a message
					// string in result, which is shown as a toast.
					int status_ = jo.getInt("status");
					switch (status_) {
					case 0:
						JSONObject js = jo.getJSONObject("result");
						fee = js.getString("remainfee");
						// The value stays in MySharedPreference under remainfee after this
						// activity finishes.
						MySharedPreference.save("remainfee", fee, getApplicationContext());
						tv_yue.setText("￥" + js.getString("remainfee"));
						tv_shouru.setText("￥" + js.getString("incomefee"));
						dismissLoading();
						break;
					default:
						String result_ = jo.getString("result");
						Toast.makeText(getApplicationContext(), result_, Toast.LENGTH_SHORT).show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					// A malformed reply or missing key is only logged and the loading indicator is
					// closed. The labels keep their old text.
					e.printStackTrace();
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
						Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});

	}
}
