/*
 * Shows the details of one parking order, fetched from the server by the order id in the launching
 * Intent's "orderid" extra. The init hook calls GetStopOrderDetail, which shows a loading
 * indicator and sends a GET with op=GetStopOrderDetail to AppConfig.NORMAL_URL. Its asynchronous
 * handler fills five text views when the reply's status is 0, or toasts the server's message
 * otherwise. The success, error-status, parse-failure and network-failure paths each dismiss the
 * loading indicator.
 */
package com.alvatix.superstop.user.order;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RobParOrDetailActivity extends HY_BaseEasyActivity{
	/**
	 * Back button: finishing returns the user to the screen that launched this one.
	 */
	@OnClick(R.id.fanhui)
	public void Fanhui(View view){
		this.finish();
	}
	/**
	 * xUtils fills these fields from the layout by id, so they stay null until injection has run.
	 */
	@ViewInject(R.id.tv_fee)
	private TextView tv_fee;
	@ViewInject(R.id.tv_carno)
	private TextView tv_carno;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.tv_stopname)
	private TextView tv_stopname;
	@ViewInject(R.id.tv_createtime)
	private TextView tv_createtime;
	/**
	 * Stores this activity and the layout resource id in fields held by the base class.
	 */
	public RobParOrDetailActivity() {
		this.activity = this;
		HY_R_layout_id = R.layout.activity_rob_par_or_detail;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		
		// Loading starts as soon as the screen initialises, and nothing on this screen repeats it.
		GetStopOrderDetail();

	}
	@Override
	protected void HY_activity_refresh(Map<String,String> value) {
	}
	@Override
	protected void HY_activity_return(Map<String,String> value) {
	}
	/**
	 * The request runs asynchronously, so the views keep their layout text until the handler runs.
	 */
	private void GetStopOrderDetail(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetStopOrderDetail");
		// The launching Intent must carry an "orderid" string extra.
		params.add("orderid", this.getIntent().getExtras().getString("orderid"));
		// Logs the full request to stdout, for example
		// NORMAL_URL?op=GetStopOrderDetail&orderid=123.
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the body with the platform default charset.
						String resultText = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(resultText);
							int status = jsonObject.getInt("status");
							// Status 0 means success and "result" is an object; any other status
							// puts a message string in "result".
							switch (status) {
							case 0:
								JSONObject result=jsonObject.getJSONObject("result");
								tv_stopname.setText(result.getString("stopname"));
								// The header title shows the stop name as well.
								tv_title.setText(result.getString("stopname"));
								tv_carno.setText(result.getString("carno"));
								tv_fee.setText(result.getString("payfee"));
								tv_createtime.setText(result.getString("createtime"));
								dismissLoading();
								break;
							default:
								//错误
								String result1=jsonObject.getString("result");
								Toast.makeText(getApplicationContext(), result1, Toast.LENGTH_SHORT).show();
								dismissLoading();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissLoading();
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Covers network errors and non-2xx replies, and shows the same fixed busy
						// message whatever the status code.
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
						
					}
				});
	}

}
