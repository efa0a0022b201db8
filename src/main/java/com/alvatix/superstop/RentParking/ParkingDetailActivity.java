/*
 * Shows the details of one parking rental order. HY_init reads the "isidle" intent extra and uses
 * it to show or hide the stop-time and package sections. It then calls GetRentDetail, which sends
 * a GET request with op "GetRentDetail" to AppConfig.NORMAL_URL. On status 0, the handler fills
 * the text views and logo from the "result" object and parses "logolist" into bannerList, which
 * addBanner turns into an auto-playing banner. Any other status shows the server's "result" text
 * as a toast, and the loading indicator is dismissed after success, server error, JSON error or
 * network failure.
 */
package com.alvatix.superstop.RentParking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.imageview.RoundImageView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.BannerBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingDetailActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.banner)
	private ImageIndicatorView banner;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_carno)
	private TextView tv_carno;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_name1)
	private TextView tv_name1;
	@ViewInject(R.id.tv_stopno)
	private TextView tv_stopno;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_opentime)
	private TextView tv_opentime;
	@ViewInject(R.id.tv_fee)
	private TextView tv_fee;
	@ViewInject(R.id.tv_stoptime)
	private TextView tv_stoptime;
	@ViewInject(R.id.tv_activity)
	private TextView tv_activity;
	@ViewInject(R.id.ll_stoptime)
	private LinearLayout ll_stoptime;
	@ViewInject(R.id.ll_activity)
	private LinearLayout ll_activity;
	@ViewInject(R.id.iv_logo)
	private RoundImageView iv_logo;
	@ViewInject(R.id.tv_ac_startime)
	private TextView tv_ac_startime;
	@ViewInject(R.id.tv_ac_endtime)
	private TextView tv_ac_endtime;
	@ViewInject(R.id.tv_ac_opentime)
	private TextView tv_ac_opentime;
	/**
	 * Set once in HY_init and sent unchanged as the "isidle" request parameter, so the sections
	 * shown and the data asked for always match.
	 */
	String isidle;
	@OnClick(R.id.bt_back)
	public void Fanhui(View v) {
		this.finish();
	}
	private List<BannerBean> bannerList = new ArrayList<BannerBean>();
	/**
	 * Assigns the base-class fields activity and HY_R_layout_id; activity is also the context
	 * later passed to the image loader configuration.
	 */
	public ParkingDetailActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_parking_detail;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// The launching intent must carry an "isidle" string extra, since the equals calls below
		// run on it directly.
		isidle = this.getIntent().getExtras().getString("isidle");
		// "1" hides both optional sections, "2" shows only the stop-time row, "4" only the package
		// row; any other value leaves both at their layout visibility.
		if (isidle.equals("1")) {
			ll_stoptime.setVisibility(View.GONE);
			ll_activity.setVisibility(View.GONE);
		} else if (isidle.equals("2")) {
			ll_stoptime.setVisibility(View.VISIBLE);
			ll_activity.setVisibility(View.GONE);
		} else if (isidle.equals("4")) {
			ll_stoptime.setVisibility(View.GONE);
			ll_activity.setVisibility(View.VISIBLE);
		}
		// Runs after the visibility choice because the request also sends isidle.
		GetRentDetail();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/**
	 * Shows the logo banner and starts its auto play.
	 */
	private void addBanner() {
		// Collects each BannerBean's logo URL in bannerList order for the banner view.
		List<String> list = new ArrayList<String>();
		for (BannerBean a : bannerList) {
			list.add(a.getLogo());

		}
		banner.setbitmap(list);
		banner.show();
		// auto play
		AutoPlayManager autoBrocastManager = new AutoPlayManager(banner);
		autoBrocastManager.setBroadcastEnable(true);
		autoBrocastManager.setBroadCastTimes(10000);
		autoBrocastManager.setBroadcastTimeIntevel(3000, 3000);
		autoBrocastManager.loop();
	}
	private void GetRentDetail(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetRentDetail");
		// Reads the "orderid" intent extra, which the launching intent must also supply.
		params.add("orderid", this.getIntent().getExtras().getString("orderid"));
		params.add("isidle", isidle);
		// Prints the full request URL with its query string to standard output.
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						// Decodes the body with the platform default charset.
						String str = new String(responseBody);
						try {
							JSONObject object = new JSONObject(str);
							int status = object.getInt("status");

							// Status 0 means the "result" field is an object with the order
							// details; any other status puts a message string in "result".
							switch (status) {
							case 0:// success!
								JSONObject obj=object.getJSONObject("result");
								//使用ImageLoader对图片进行加装！
								ImageLoader.getInstance().init(MyImageLoader.getConfig(activity));
								ImageLoader loader = ImageLoader.getInstance();
								loader.displayImage(obj.getString("userlogo"), iv_logo, MyImageLoader.getOption());
								tv_name.setText(obj.getString("username"));
								// tv_address is set again below with the "地址：" prefix, so that
								// later text is what is shown.
								tv_address.setText(obj.getString("address"));
								// A sex value of "1" shows 男 (male); every other value shows 女
								// (female).
								if (obj.getString("sex").equals("1")) {
									tv_sex.setText("男");
								} else {
									tv_sex.setText("女");
								}
								tv_carno.setText(obj.getString("carno"));
								tv_phone.setText(obj.getString("phone"));
								tv_address.setText("地址："+obj.getString("address"));
								tv_name1.setText("姓名："+obj.getString("stopusername"));
								tv_stopno.setText("车位号："+obj.getString("stopno"));
								// Joins the two times with "~"; for example, opentime "08:00" and
								// endtime "18:00" give "出租时间：08:00~18:00".
								tv_time.setText("出租时间："+obj.getString("opentime")+"~"+obj.getString("endtime"));
								tv_opentime.setText("开放时间："+obj.getString("opendaytime")+"~"+obj.getString("enddaytime"));
								tv_fee.setText("价格："+obj.getString("hourfee")+"元/小时   ");
								tv_stoptime.setText(obj.getString("stoptime"));
								tv_activity.setText("套餐："+obj.getString("activity"));
								tv_ac_startime.setText(obj.getString("stardate"));
								tv_ac_endtime.setText(obj.getString("enddate"));
								tv_ac_opentime.setText(obj.getString("opendaytime")+"~"+obj.getString("enddaytime"));
								
								Gson gson = new Gson();
								Type type = new TypeToken<List<BannerBean>>() {
								}.getType();
								// bannerList is replaced by the list Gson parses from the
								// "logolist" string, which must hold a JSON array of BannerBean.
								bannerList.clear();
								bannerList=gson.fromJson(obj.getString("logolist"), type);
								addBanner();

								dismissLoading();
								break;

							default:
								// For non-zero statuses "result" is read as a plain string and
								// shown as a toast.
								String result = object.getString("result");
								Toast.makeText(getApplicationContext(), result,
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
							byte[] responseBody, Throwable error) {
						// Shows the same busy message whatever the status code or error.
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();

						dismissLoading();
					}
				});
	}
}
