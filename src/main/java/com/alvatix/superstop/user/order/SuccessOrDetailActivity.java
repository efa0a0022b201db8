/*
 * Shows the full details of a finished order, with the title built from the "paytype" extra and
 * the data fetched by the "orderid" extra. The init hook reads paytype, sets the title and calls
 * GetOrderDetail. That method sends a GET with op=GetOrderDetail to AppConfig.NORMAL_URL, and its
 * asynchronous handler copies about fifteen result fields into text views or toasts the server's
 * message. The comment button opens AddCommentActivity, passing on the same order id.
 */
package com.alvatix.superstop.user.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.superstop.AddCommentActivity;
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

public class SuccessOrDetailActivity extends HY_BaseEasyActivity{
	@OnClick(R.id.fanhui)
	public void Fanhui(View view){
		this.finish();
	}
	/**
	 * Opens the comment screen for this order. It forwards the same "orderid" extra, so a launch
	 * without it fails here too.
	 */
	@OnClick(R.id.fabu)
	public void Ping(View view){
		Intent intent = new Intent(getApplicationContext(), AddCommentActivity.class);
		intent.putExtra("orderid", this.getIntent().getExtras().getString("orderid"));
		startActivity(intent);
	}
	/**
	 * Injected by xUtils from the layout ids and null until injection has run.
	 */
	@ViewInject(R.id.tv_stopname)
	private TextView tv_stopname;
	@ViewInject(R.id.tv_stoptime)
	private TextView tv_stoptime;
	@ViewInject(R.id.tv_carno)
	private TextView tv_carno;
	@ViewInject(R.id.tv_payfee)
	private TextView tv_payfee;

	@ViewInject(R.id.tv_createtime)
	private TextView tv_createtime;
	@ViewInject(R.id.tv_entretime)
	private TextView tv_entretime;
	@ViewInject(R.id.tv_outtime)
	private TextView tv_outtime;
	
	
	@ViewInject(R.id.tv_overtime)
	private TextView tv_overtime;
	@ViewInject(R.id.tv_overfee)
	private TextView tv_overfee;
	
	@ViewInject(R.id.tv_shopdiscount)
	private TextView tv_shopdiscount;
	@ViewInject(R.id.tv_vipdiscount)
	private TextView tv_vipdiscount;
	@ViewInject(R.id.tv_prepaidfee)
	private TextView tv_prepaidfee;
	@ViewInject(R.id.tv_actualfeefee)
	private TextView tv_actualfeefee;
	@ViewInject(R.id.tv_needpayfee)
	private TextView tv_needpayfee;
	@ViewInject(R.id.tv_ticket)
	private TextView tv_ticket;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	/**
	 * Read once in HY_init and used only to build the title.
	 */
	String paytype;
	public SuccessOrDetailActivity() {
		this.activity = this;
		HY_R_layout_id = R.layout.activity_success_or_detail;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		
		// The title is the pay type followed by a fixed suffix.
		paytype = this.getIntent().getExtras().getString("paytype");
		tv_title.setText(paytype+"详情");
		GetOrderDetail();

	}
	@Override
	protected void HY_activity_refresh(Map<String,String> value) {
	}
	@Override
	protected void HY_activity_return(Map<String,String> value) {
	}
	/**
	 * Only one request is made per screen, and the views keep their layout text until the
	 * asynchronous reply arrives.
	 */
	private void GetOrderDetail(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetOrderDetail");
		params.add("orderid", this.getIntent().getExtras().getString("orderid"));
		// Logs the full request URL with its query string to stdout.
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
							// Status 0 means "result" is an object with the order fields; any
							// other status means "result" is a message to show.
							switch (status) {
							case 0:
								JSONObject result=jsonObject.getJSONObject("result");
								tv_stopname.setText(result.getString("stopname"));
								tv_stoptime.setText(result.getString("stoptime"));
								tv_carno.setText(result.getString("carno"));
								tv_payfee.setText(result.getString("payfee"));
								tv_createtime.setText(result.getString("createtime"));
								// The server keys entrydate and outdate feed the entry-time and
								// exit-time views.
								tv_entretime.setText(result.getString("entrydate"));
								tv_outtime.setText(result.getString("outdate"));
								// Joins two server fields with a colon. For example, overtime "2"
								// and overfee "5" display as "2:5".
								tv_overtime.setText(result.getString("overtime")+":"+result.getString("overfee"));
								// The server's overtimefee field goes into the view named
								// tv_overfee.
								tv_overfee.setText(result.getString("overtimefee"));
								tv_payfee.setText(result.getString("payfee"));
								tv_shopdiscount.setText(result.getString("shopdiscount"));
								tv_vipdiscount.setText(result.getString("vipdiscount"));
								tv_prepaidfee.setText(result.getString("prepaidfee"));
								// The server's actualfee key fills the view named tv_actualfeefee.
								tv_actualfeefee.setText(result.getString("actualfee"));
								tv_needpayfee.setText(result.getString("needpayfee"));
								tv_ticket.setText(result.getString("ticket"));
								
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
						// Network errors and non-2xx replies show the same fixed busy message and
						// then dismiss loading.
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
						
					}
				});
	}

}
