/*
 * Lets the user top up a wallet balance: four clickable rows pick a payment method by showing one
 * of four check images and setting paytype, and the pay button sends that method and the entered
 * amount to the server's AddUserRemit operation. When the server answers with an order number, the
 * flow branches by paytype into the Alipay helper, the WeChat Pay helper or straight to
 * PaySuccessActivity for balance payments. WeChat results come back through a shared-preference
 * flag that onResume checks, while Alipay reports through a callback. The amount is read again
 * from et_fee at each step rather than stored.
 */
package com.alvatix.superstop.user.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.superstop.PaySuccessActivity;
import com.alvatix.superstop.R;
import com.alvatix.superstop.alipay.hyalipayutil.HYAlipayUtil;
import com.alvatix.superstop.alipay.hyalipayutil.HYAlipayUtilCallBack;
import com.alvatix.superstop.alipay.hyalipayutil.entity.HYAliPayInfo;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.wxapi.hywxpayyutil.WXPayUtil;
import com.alvatix.superstop.wxapi.hywxpayyutil.entity.HYWXPayInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends HY_BaseEasyActivity {
	{
		// Instance initializers run at construction, before onCreate, so these base-class fields
		// are already set when the lifecycle code runs.
		activity = this;
		HY_R_layout_id = R.layout.activity_recharge;
	}
	@ViewInject(R.id.iv_1)
	private ImageView iv_1;
	@ViewInject(R.id.iv_2)
	private ImageView iv_2;
	@ViewInject(R.id.iv_3)
	private ImageView iv_3;
	@ViewInject(R.id.iv_4)
	private ImageView iv_4;
	
	@ViewInject(R.id.et_fee)
	private EditText et_fee;
	@ViewInject(R.id.tv_remainfee)
	private TextView tv_remainfee;
	
	/**
	 * Method sent to the server: 1 Alipay, 2 WeChat, 3 the yl row, 4 account balance; it starts at
	 * 4, the same value Yue sets.
	 */
	int paytype = 4;
	@OnClick(R.id.back)
	public void Fanhui(View v) {
		this.finish();
	}
	@OnClick(R.id.yue)
	public void Yue(View v) {
		// Each selector shows only its own check image and hides the other three, so exactly one
		// method looks chosen after any click.
		iv_1.setVisibility(View.VISIBLE);
		iv_2.setVisibility(View.GONE);
		iv_3.setVisibility(View.GONE);
		iv_4.setVisibility(View.GONE);
		paytype = 4;
	}
	@OnClick(R.id.zfb)
	public void Zfb(View v) {
		iv_1.setVisibility(View.GONE);
		iv_2.setVisibility(View.VISIBLE);
		iv_3.setVisibility(View.GONE);
		iv_4.setVisibility(View.GONE);
		paytype = 1;
	}	
	@OnClick(R.id.wx)
	public void Wx(View v) {
		iv_1.setVisibility(View.GONE);
		iv_2.setVisibility(View.GONE);
		iv_3.setVisibility(View.VISIBLE);
		iv_4.setVisibility(View.GONE);
		paytype = 2;
	} 
	@OnClick(R.id.yl)
	public void YL(View v) {
		iv_1.setVisibility(View.GONE);
		iv_2.setVisibility(View.GONE);
		iv_3.setVisibility(View.GONE);
		iv_4.setVisibility(View.VISIBLE);
		paytype = 3;
	}
	@OnClick(R.id.btn_pay)
	public void Chongzhi(View v) {
		// Only an empty field blocks the request; nothing else about the amount is checked before
		// AddUserRemit.
		if (et_fee.getText().toString().equals("")) {
			showToast("请输入充值金额");
		}else {
			AddUserRemit();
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
		// Shows the balance cached under "remainfee", or "-1" when none is stored.
		tv_remainfee.setText(MySharedPreference.get("remainfee", "-1", getApplicationContext()));
		
		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a WeChat result recorded while the activity was in the
		// background is picked up when it returns to the front.
		WxPay();
	}

	private void WxPay() {
		// A "WXPay" value of "1" is treated as a finished WeChat payment; resetting it to "0"
		// after starting the success screen keeps the next resume from opening it again.
		if (MySharedPreference.get("WXPay", "0", activity).equals("1")) {
			Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
			intent.putExtra("type", "充值");
			intent.putExtra("payname", "微信");
			// The amount shown is whatever et_fee holds now, so it matches the request only if the
			// field was not edited since paying.
			intent.putExtra("fee", et_fee.getText().toString());
			startActivity(intent);
			MySharedPreference.save("WXPay", "0", activity);
		}
	}
	private void alipay(String orderno,String fee,String productname) {
		
		// Builds the order from the server's order number, the fee and the notify URL cached under
		// "alipay_notify" ("-1" when absent).
		HYAliPayInfo hyAliPayInfo = new HYAliPayInfo(orderno, "在线支付", "超级停车充值", fee, MySharedPreference.get("alipay_notify", "-1",activity));
		HYAlipayUtil hyAlipayUtil = new HYAlipayUtil(activity);
		hyAlipayUtil.hYAlipay(hyAliPayInfo, new HYAlipayUtilCallBack() {
			@Override
			public void payFailure() {
			}
			@Override
			public void paySuccess() {
				// Unlike the WeChat path, success here opens the result screen directly from the
				// callback, with no preference flag.
				Intent intent = new Intent();
				intent.setClass(activity , PaySuccessActivity.class);
				intent.putExtra("payname", "支付宝");
				intent.putExtra("type", "充值");
				intent.putExtra("fee", et_fee.getText().toString());
				startActivity(intent);
			}
		});
	}
	
	public void AddUserRemit() {

		// Every branch of the response handling below ends with dismissLoading, so the indicator
		// opened here closes on success, server error, bad JSON and network failure.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AddUserRemit");
		// Sends "-1" as the user id when none is stored.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("paytype", String.valueOf(paytype));
		params.add("fee", et_fee.getText().toString());
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Status 0 means the order was created; any other status carries a
							// message in result that is shown as a toast.
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								// Here result is JSON text held in a string, so it is parsed a
								// second time to reach orderno.
								String result2 = jsonObject
										.getString("result");
								JSONObject jObject = new JSONObject(result2);
								if (paytype==1) {
									alipay(jObject.getString("orderno"), et_fee.getText().toString(), "充值");
								}else if (paytype==2) {
									// amount in fen, rounded to avoid floating-point truncation
									HYWXPayInfo hywxPayInfo = new HYWXPayInfo("超级停车充值", MySharedPreference.get("wx_pay_notify", "-1", activity), ""+Integer.valueOf((int) Math.round(Double.valueOf(et_fee.getText().toString())*100)) , jObject.getString("orderno"));
									
									// The fen amount above is the text times 100, rounded: "0.29"
									// gives 28.999999999999996, which rounds to 29, where a plain
									// int cast would send 28.
									WXPayUtil wxPayUtil = new WXPayUtil(RechargeActivity.this);
									wxPayUtil.HYWXpay(hywxPayInfo);
								}else if (paytype==3) {
									
								}else if (paytype==4) {
									// Balance payments need no outside SDK: once the server
									// accepts the order, the success screen opens at once.
									Intent intent2 = new Intent(getApplicationContext(), PaySuccessActivity.class);
									intent2.putExtra("payname", "账户余额");
									intent2.putExtra("type", "充值");
									intent2.putExtra("fee", et_fee.getText().toString());
									startActivity(intent2);
								}
								dismissLoading();
								break;
							default:
								String result3 = jsonObject.getString("result");
								Toast.makeText(getApplicationContext(),
										result3, Toast.LENGTH_SHORT).show();
								dismissLoading();
								break;
							}
						} catch (JSONException e) {

							// A malformed reply only logs the stack trace and closes the loading
							// indicator; the user sees no message.
							e.printStackTrace();
							dismissLoading();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP errors get the same fixed busy message whatever the
						// status code.
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}

				});
	}

}
