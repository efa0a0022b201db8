/*
 * Loads and shows one car's details. HY_init sends a GetCarDetail request using the car id from
 * the launching intent. On success the response fills the plate-number text and the driving image;
 * otherwise a toast is shown. The loading indicator appears before the request, and each response
 * path dismisses it.
 */
package com.alvatix.superstop.robparking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetaiActivity extends HY_BaseEasyActivity {
	/**
	 * Filled from the layout by the xUtils view annotations, so these stay null until injection
	 * runs.
	 */
	@ViewInject(R.id.tv_cardname)
	TextView tv_cardname;
	@ViewInject(R.id.image)
	ImageView image;

	public CardDetaiActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_card_detai;
	}

	/**
	 * The back button only closes this screen.
	 */
	@OnClick(R.id.fanhui)
	public void fanhuiOnClick(View v) {
		finish();
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		GetCarDetail();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> dataMap) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> dataMap) {

	}

	private void GetCarDetail() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetCarDetail");
		// The launching intent must carry a "Carid" string extra. Without any extras, getExtras()
		// returns null and this line throws.
		params.add("carid", getIntent().getExtras().getString("Carid"));
		System.out.println(AppConfig.NORMAL_URL +"?"+ params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform default charset.
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					// A status of 0 means "result" is an object holding carno and drivingimg. Any
					// other status means "result" is a message string, which is shown to the user.
					switch (status) {
						case 0:
							JSONObject result = jsonObject.getJSONObject("result");
							tv_cardname.setText(result.getString("carno"));
							Tools.ImageLoaderShow(activity, result.getString("drivingimg"), image);
							dismissLoading();
							break;
						default:
							String result1 = jsonObject.getString("result");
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network errors and failed HTTP responses show one fixed message.
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
}
