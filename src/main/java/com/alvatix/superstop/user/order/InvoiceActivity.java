/*
 * Lets the user request an invoice for an order. The submit button checks that the title field is
 * not empty, then sends the order id from the launching intent and that title to the server. If
 * the JSON reply has status 0, the server's message is shown, PackageOrderActivity is asked to
 * refresh and this screen closes. Any other status, or an HTTP failure, only shows a toast and
 * leaves the screen open so the user can retry.
 */
package com.alvatix.superstop.user.order;

import android.view.View;
import android.widget.TextView;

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

/**
 * 
 * @Description: 申请套餐发票
 */

public class InvoiceActivity extends HY_BaseEasyActivity {
	/**
	 * Holds the invoice title. Next reads it to block an empty request, and GetInvoiceOrder sends
	 * it as the "title" parameter.
	 */
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	public InvoiceActivity() {
		this.activity = this;
		this.HY_R_layout_id = R.layout.activity_invoice;
	}

	@OnClick(R.id.back_button)
	public void Fanhui(View v) {
		this.finish();
	}

	@OnClick(R.id.bu_tijiao)
	public void Next(View v) {
		if (this.tv_title.getText().toString().equals("")) {
			showToast("请输入发票抬头");
		} else {
			GetInvoiceOrder();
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
		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> data) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> data) {
		
	}
	
	/**
	 * Needs an "orderid" extra on the launching intent. The loading indicator shown here is
	 * dismissed in both callbacks, including when the reply is not valid JSON, so the screen is
	 * not left blocked.
	 */
	private void GetInvoiceOrder() {
		showLoading();
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetInvoiceOrder");
		params.add("orderid",activity.getIntent().getExtras().getString("orderid"));
		params.add("title", this.tv_title.getText().toString());
		System.out.println(AppConfig.LOGIN_URL + "?" + params.toString());
		httpclient.get(AppConfig.LOGIN_URL, params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				dismissLoading();
				// 请求成功执行该方法
				String result = new String(response);
				try {
					JSONObject result_json = new JSONObject(result);
					// The status arrives as a string and is parsed to an int: "0" takes the
					// success branch, and any other number, such as "1", takes the default branch.
					int status_code = Integer.parseInt(result_json.getString("status"));
					String result_value = result_json.getString("result");
					switch (status_code) {
					case 0:
						showToast(result_json.getString("result"));
						postActivity(new Class[] { PackageOrderActivity.class}, ACTIVITY_REFRESH, null);
						finish();
						break;

					default:
						showToast(result_json.getString("result"));
						break;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissLoading();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {

				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	
}
