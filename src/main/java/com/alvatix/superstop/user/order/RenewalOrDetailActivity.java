/*
 * Loads one renewal order by the "orderid" intent extra and shows its details, including the last
 * renewal date. HY_init calls GetActivityOrderDetail, which shows the loading indicator and sends
 * a GET to AppConfig.NORMAL_URL. The asynchronous handler then copies the order's fields into the
 * injected TextViews or shows a toast message. Every success, error and parse path ends with
 * dismissLoading.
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

public class RenewalOrDetailActivity extends HY_BaseEasyActivity{
	
	@ViewInject(R.id.tv_stopname)//驿站名称
	private TextView tv_stopname;
	@ViewInject(R.id.tv_startime)//套餐生效时间
	private TextView tv_startime;
	@ViewInject(R.id.tv_carno)//车牌号
	private TextView tv_carno;
	@ViewInject(R.id.tv_payfee)//套餐费
	private TextView tv_payfee;
	@ViewInject(R.id.tv_createtime)//下单时间
	private TextView tv_createtime;
	@ViewInject(R.id.tv_endtime)//生效结束时间
	private TextView tv_endtime;
	@ViewInject(R.id.tv_totalfee)//实际交费
	private TextView tv_totalfee;
	@ViewInject(R.id.tv_discountfee)//优惠金额
	private TextView tv_discountfee;
	@ViewInject(R.id.tv_lastdate)//上次续费时间
	private TextView tv_lastdate;
	
	
	
	/**
	 * Fills the base class fields activity and HY_R_layout_id with this screen's values when the
	 * object is created.
	 */
	public RenewalOrDetailActivity() {
		activity=this;
		HY_R_layout_id=R.layout.activity_renewal_or_detail;
	}

	@OnClick({
		R.id.activity_head_back
		})
	public void Fanhui(View v) {
		// Only the header back id is bound here, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.activity_head_back:
			finish();
			break;

		default:
			break;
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
		GetActivityOrderDetail();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	/**
	 * The query is op=GetActivityOrderDetail plus orderid. For example, orderid 12 gives
	 * NORMAL_URL?op=GetActivityOrderDetail&orderid=12, which is printed to standard output.
	 */
	private void GetActivityOrderDetail() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetActivityOrderDetail");
		params.add("orderid", getIntent().getExtras().getString("orderid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String resultText = new String(arg2);
				try {
					JSONObject jobj = null;
					jobj = new JSONObject(resultText);
					// Status 0 means "result" is an order object; any other status means it is an
					// error message string.
					int status = jobj.getInt("status");
					switch (status) {
					case 0:
						// A missing key throws JSONException, which jumps to the catch. Fields set
						// before that key keep their new text.
						JSONObject result = jobj.getJSONObject("result");
						tv_stopname.setText(result.getString("stopname"));
						tv_startime.setText(result.getString("startdate"));
						tv_carno.setText(result.getString("carno"));
						tv_payfee.setText(result.getString("payfee"));
						tv_createtime.setText(result.getString("createtime"));
						tv_endtime.setText(result.getString("enddate"));
						tv_totalfee.setText(result.getString("totalfee"));
						tv_discountfee.setText(result.getString("discountfee"));
						// lastdate is the only field this screen has that PackOrderDetailActivity
						// lacks, and it has no invoice flag.
						tv_lastdate.setText(result.getString("lastdate"));
						dismissLoading();
						break;

					default:
						// The server's message is shown as a short toast, and the fields keep
						// their layout defaults.
						String message = jobj.getString("result");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {

					// A malformed body only prints the stack trace and hides the loading
					// indicator, with no message to the user.
					e.printStackTrace();
					dismissLoading();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Called on connection errors and non-2xx responses; only the toast is shown.
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT)
				.show();
				dismissLoading();
			}
		});

	}
}
