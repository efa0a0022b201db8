/*
 * Screen for requesting a withdrawal to a bank card: it shows an amount passed in through the
 * intent, lets the user pick a bank and a province and city, and submits the form. The area picker
 * callback and HY_activity_refresh fill the shared fields provinceid, cityid and bankid, which
 * UserGetCash reads later; if those never run, empty strings are sent. Tixian checks the inputs in
 * order and only then calls UserGetCash, whose async handler closes the screen on status 0.
 */
package com.alvatix.superstop.user.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.selectarealib.SelectAreaWheelPopW;
import com.alvatix.selectarealib.SelectAreaWheelPopWOnClick;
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

public class WithdrawalActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.et_fee)
	private EditText et_fee;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_cardid)
	private EditText et_cardid;
	@ViewInject(R.id.tv_bankname)
	private TextView tv_bankname;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	/**
	 * Passed as the second argument to showPopw each time the area picker opens.
	 */
	public static int NOREGION = -999;
	SelectAreaWheelPopW popW = new SelectAreaWheelPopW();
	/**
	 * Stays empty until HY_activity_refresh supplies a bankid; it is sent as openbankid.
	 */
	String bankid = "";
	/**
	 * Filled by the area picker callback; it stays empty if the picker is never confirmed.
	 */
	String provinceid = "";
	String cityid = "";

	public WithdrawalActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_withdrawal;
	}

	@OnClick(R.id.img_back)
	public void Fanhui(View view) {
		finish();
	}

	@OnClick(R.id.tv_address)
	public void Address(View view) {
		popW.showPopw(view, NOREGION, new SelectAreaWheelPopWOnClick() {

			@Override
			public void sureOnClick(int provinceCode, int cityCode, int distictCode, String provinceName,
					String cityName, String distictName) {
				provinceid = String.valueOf(provinceCode);
				cityid = String.valueOf(cityCode);
				// Only the province and city names are joined, so "A" and "B" give "AB"; the
				// district code and name are dropped.
				tv_address.setText(provinceName + cityName);
			}

			@Override
			public void cancleOnClick() {
			}
		});
	}

	@OnClick(R.id.rl_bank)
	public void Bank(View view) {
		Intent intent = new Intent(getApplicationContext(), BankActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btn_tixian)
	public void Tixian(View view) {
		// The checks run in this order and stop at the first empty field, so only one prompt shows
		// per tap. The values must equal the empty string exactly, so whitespace alone passes.
		if ("".equals(et_fee.getText().toString())) {
			showToast("请输入提现金额");
		} else if ("".equals(et_name.getText().toString())) {
			showToast("请输入账户名");
		} else if ("".equals(et_cardid.getText().toString())) {
			showToast("请输入您的卡号");
		} else if ("".equals(tv_bankname.getText().toString())) {
			showToast("请选择您的开户行");
		} else if ("".equals(tv_address.getText().toString())) {
			showToast("请输入您的开户地");
		} else {
			UserGetCash();
		}
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// Reads the "fee" extra as display text. getExtras() returns null when the intent has no
		// extras, so callers must supply one.
		tv_money.setText(getIntent().getExtras().getString("fee"));
		popW.getInstance(this);
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		// Keeps bankid alongside the displayed name, so UserGetCash sends the bank that matches
		// the label.
		tv_bankname.setText(value.get("bankname"));
		bankid = value.get("bankid");
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	public void UserGetCash() {
		// The loading indicator shown here is dismissed on every path of the response handler
		// below.
		showLoading();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "UserGetCash");
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		// The card number and account name are sent under the alipay keys, with accounttype "3".
		params.add("alipayaccount", et_cardid.getText().toString());
		params.add("accounttype", "3");
		params.add("alipayname", et_name.getText().toString());
		params.add("provinceid", provinceid);
		params.add("cityid", cityid);
		params.add("openbankid", bankid);
		params.add("fee", et_fee.getText().toString());
		System.out.println(AppConfig.NORMAL_URL);

		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				try {
					JSONObject jo = new JSONObject(result);
					int status_ = jo.getInt("status");
					switch (status_) {
					// Status 0 shows the server's result text and closes the screen. Any other
					// status shows that same field as an error and keeps the form open.
					case 0:
						String result_ = jo.getString("result");
						Toast.makeText(getApplicationContext(), result_, Toast.LENGTH_SHORT).show();
						finish();
						dismissLoading();
						break;
					default:
						String error = jo.getString("result");
						Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					// A body that cannot be parsed shows the user no message; only a stack trace
					// is printed and the loader is dismissed.
					e.printStackTrace();
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
}
