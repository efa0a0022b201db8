/*
 * Fetches an "about" text from the server and shows it in tv_content. The constructor sets the
 * layout id, and the HY_init hook starts the request. The asynchronous response is parsed as JSON.
 * On status 0 the "result" string is parsed again as JSON and its "aboutus" field is displayed.
 * Any other status shows "result" as a toast, and a network failure shows a fixed toast.
 */
package com.alvatix.superstop.user.more;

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

public class AboutActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	
	String aboutus;
	
	@OnClick(R.id.back)
	public void Fanhui(View v) {
		finish();
	}
	
	
	public AboutActivity() {
		
		// These inherited fields are set in the constructor, before any of the hooks below run.
		activity = this;
		HY_R_layout_id = R.layout.activity_about;
		
	}

	@Override
	public void HY_initWidgetAction() {

	}
	
	@Override
	public void HY_initLayoutParams() {

	}
	
	@Override
	protected void HY_init() {

		// Because the request starts in this hook, the text is fetched each time HY_init runs.
		AboutUs();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> data) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> data) {
		
	}
	
	private void AboutUs() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AboutUs");
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		// Sends a GET with a single query parameter, op=AboutUs, which is the same URL printed on
		// the line above.
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String str = new String(arg2);
				try {
					JSONObject jo = new JSONObject(str);
					// The status is read as a string and then converted to an int; only
					// JSONException is caught below.
					int status = Integer.parseInt(jo.getString("status"));
					String result = jo.getString("result");
					switch (status) {
					case 0:
						// Here "result" is itself JSON text, so it is parsed a second time to
						// reach "aboutus".
						JSONObject jo1 = new JSONObject(result);
						aboutus = jo1.getString("aboutus");
						tv_content.setText(aboutus);
						break;
					default:
						// For any nonzero status, "result" is treated as a plain message.
						showToast(jo.getString("result"));
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, so tv_content keeps whatever it showed
					// before.
					e.printStackTrace();
				}
				
				dismissLoading();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

}
