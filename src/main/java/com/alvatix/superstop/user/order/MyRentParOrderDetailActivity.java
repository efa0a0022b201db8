/*
 * Shows the details of one rental order. HY_init reads the order state from the launching intent,
 * sets the two status labels and which of the time or package rows is visible, then calls
 * GetRentOrderDetail. That request sends the order id and state to the server. A JSON status of 0
 * fills the contact, car, fee and time fields and loads the logo image, while other statuses and
 * HTTP failures show a toast. The call button dials whatever text the phone field holds at the
 * moment it is pressed.
 */
package com.alvatix.superstop.user.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.myviewlib.imageview.RoundImageView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.Tools;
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

/**
 * 
 * @Description: 我的出租订单详情
 */
public class MyRentParOrderDetailActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_stopstatus1)
	private TextView tv_stopstatus1;
	@ViewInject(R.id.tv_stopstatus2)
	private TextView tv_stopstatus2;
	@ViewInject(R.id.tv_stat_time)
	private TextView tv_star_time;
	@ViewInject(R.id.tv_down_time)
	private TextView tv_down_time;
	@ViewInject(R.id.tv_yi_time)
	private TextView tv_yi_time;
	@ViewInject(R.id.tv_zong_time)
	private TextView tv_zong_time;
	@ViewInject(R.id.tv_createtime)
	private TextView tv_createtime;
	@ViewInject(R.id.tv_open_time)
	private TextView tv_open_time;
	@ViewInject(R.id.tv_fee)
	private TextView tv_fee; 
	@ViewInject(R.id.ll_pack)
	private LinearLayout ll_pack;
	@ViewInject(R.id.ll_ytime)
	private LinearLayout ll_ytime;
	@ViewInject(R.id.ll_ztime)
	private LinearLayout ll_ztime;
	@ViewInject(R.id.image)
	private RoundImageView iv_logo;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_sex)
	private  TextView tv_sex;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_carno)
	private  TextView tv_carno;
	
	/**
	 * Order state copied from the intent in HY_init and sent again as a request parameter. Only
	 * "1" to "4" change the labels and rows.
	 */
	String stopstatus;

	public MyRentParOrderDetailActivity() {
		this.activity = this;
		HY_R_layout_id = R.layout.activity_my_rent_par_order_detail;
	}

	@OnClick(R.id.back_button)
	public void Fanhui(View v) {
		activity.finish();
	}

	@OnClick(R.id.tv_tall)
	public void Call(View v) {
		Tools.callPhone(activity, tv_phone.getText().toString());
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void HY_init() {
		// The intent has to carry a "stopstatus" extra, because equals is called on the value read
		// here before the request is sent.
		stopstatus = activity.getIntent().getExtras().getString("stopstatus");
		// Each state shows at most one of the three rows: 1 hides all of them, 2 shows ll_ytime, 3
		// shows ll_ztime and 4 shows ll_pack. Any other value leaves the labels and visibility as
		// the layout defines them, but the request is still sent.
		if (stopstatus.equals("1")) {
			tv_stopstatus1.setText("已预约");
			tv_stopstatus2.setText("已预约");
			ll_ytime.setVisibility(View.GONE);
			ll_ztime.setVisibility(View.GONE);
			ll_pack.setVisibility(View.GONE);
		} else if (stopstatus.equals("2")) {
			tv_stopstatus1.setText("已停车");
			tv_stopstatus2.setText("已停车");
			ll_ytime.setVisibility(View.VISIBLE);
			ll_ztime.setVisibility(View.GONE);
			ll_pack.setVisibility(View.GONE);
		} else if (stopstatus.equals("3")) {
			tv_stopstatus1.setText("已结束");
			tv_stopstatus2.setText("已结束");
			ll_ytime.setVisibility(View.GONE);
			ll_ztime.setVisibility(View.VISIBLE);
			ll_pack.setVisibility(View.GONE);
		} else if (stopstatus.equals("4")) {
			tv_stopstatus1.setText("套餐");
			tv_stopstatus2.setText("套餐");
			ll_ytime.setVisibility(View.GONE);
			ll_ztime.setVisibility(View.GONE);
			ll_pack.setVisibility(View.VISIBLE);
		}
		GetRentOrderDetail();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> data) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> data) {
		
	}
	
	private void GetRentOrderDetail(){
		showLoading();
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetRentOrderDetail");
		// Like stopstatus, the "orderid" extra is read straight from the intent and needs to be
		// present.
		params.add("orderid",activity.getIntent().getExtras().getString("orderid"));
		params.add("stopstatus",stopstatus);
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		httpclient.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				String resultText = new String(response);
				JSONObject js = null;
				int status;
				try {
					js = new JSONObject(resultText);
					status = js.getInt("status");
					switch (status) {
					case 0:
						JSONObject result=js.getJSONObject("result");
						tv_name.setText(result.getString("username"));
						// Any sex value other than "1", including an empty string, is shown as
						// female.
						if(result.getString("sex").equals("1")){
							tv_sex.setText("男");
						}else{
							tv_sex.setText("女");
						}
						tv_phone.setText(result.getString("phone"));
						tv_carno.setText(result.getString("carno"));
						// The fee gets the yuan unit appended, so "12" is shown as "12元".
						tv_fee.setText(result.getString("fee")+"元");
						tv_createtime.setText(result.getString("createtime"));
						tv_zong_time.setText(result.getString("stoptime"));
						tv_star_time.setText(result.getString("startdate"));
						tv_down_time.setText(result.getString("enddate"));
						// Opening hours are joined with a tilde, so "08:00" and "20:00" are shown
						// as "08:00~20:00".
						tv_open_time.setText(result.getString("opendaytime")+"~"+result.getString("enddaytime"));
						
						// The shared ImageLoader is initialised with the app's config before
						// displayImage, which needs an initialised instance. This runs on every
						// successful reply.
						ImageLoader.getInstance().init(MyImageLoader.getConfig(activity.getApplicationContext()));
						ImageLoader loader = ImageLoader.getInstance();
						loader.displayImage(result.getString("logo"), iv_logo,MyImageLoader.getOption());

						
						
						// dismissLoading is called at the end of each branch and in the catch
						// block, so the indicator closes on every outcome of onSuccess. A JSON
						// error leaves the fields as they were.
						dismissLoading();
						break;
						default:
							String result_value = js.getString("result");
							Toast.makeText(activity.getApplicationContext(), result_value,
									Toast.LENGTH_SHORT).show();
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
					byte[] errorResponse, Throwable error) {
				Toast.makeText(activity.getApplicationContext(),"服务器繁忙，请稍后再试！",Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}

}
