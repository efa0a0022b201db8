/*
 * Shows one wallet record: HY_init calls GetDetail, which asks the server's GetDetail operation
 * for the record whose id arrived in the launching intent. It then fills the text views and the
 * round logo image from the reply. A non-zero status shows the server's message as a toast, and
 * network errors show a fixed message. The back button just finishes the activity.
 */
package com.alvatix.superstop.user.wallet;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.myviewlib.imageview.RoundImageView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailActivity extends HY_BaseEasyActivity{

	{
		// Set at construction, so the base class has the activity and layout id before its
		// lifecycle code uses them.
		activity = this;
		HY_R_layout_id = R.layout.activity_record_detail;
	}
	
	@ViewInject(R.id.tv_createtime)
	private TextView tv_createtime;
	@ViewInject(R.id.tv_fee)
	private TextView tv_fee;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.logo)
	private RoundImageView iv_logo;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_paytype)
	private TextView tv_paytype;
	
	
	@OnClick(R.id.back)
	public void Fanhui(View v) {
		
		this.finish();
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		
		// Loading starts as soon as the base class initializes the activity, and the views are
		// filled only when the asynchronous reply arrives.
		GetDetail();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}

	private void GetDetail() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetDetail");
		// The starting intent must carry a "recid" string extra; getExtras() returns null when the
		// intent has no extras at all, which would throw here.
		params.add("recid", getIntent().getExtras().getString("recid"));
		
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								// Unlike the recharge reply, result here is a nested JSON object,
								// not a string; any missing field below throws JSONException,
								// which skips the rest of this case and only closes the loading
								// indicator.
								JSONObject result2 = jsonObject.getJSONObject("result");
								tv_createtime.setText(result2.getString("createtime"));
								// tv_fee and tv_money both show the same fee value.
								tv_fee.setText(result2.getString("fee"));
								tv_money.setText(result2.getString("fee"));
								tv_paytype.setText(result2.getString("paytype"));
								tv_name.setText(result2.getString("username"));
								// The shared ImageLoader is configured before each use, then loads
								// the logo URL from the reply into the round image with the app's
								// display options.
								ImageLoader.getInstance().init(MyImageLoader.getConfig(getApplicationContext()));
								ImageLoader imageLoader = ImageLoader.getInstance();
								imageLoader.displayImage(result2.getString("logo"), iv_logo, MyImageLoader.getOption());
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

							e.printStackTrace();
							dismissLoading();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}

				});
		
	}
}
