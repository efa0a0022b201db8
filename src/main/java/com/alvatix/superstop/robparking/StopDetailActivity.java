/*
 * Shows the detail screen for one parking stop, chosen by the "ispersonal", "stopid" and
 * "stopname" extras of the intent that opened it. HY_init picks one of two GET requests to
 * AppConfig.NORMAL_URL by whether "ispersonal" equals "0". On success, the handler fills the text
 * views, the favorite icon, the rotating banner and the package list from the response's "result"
 * object. The favorite button decides between add and delete from the isfavorites value the last
 * detail response set. After a successful add or delete, the matching detail request runs again,
 * so the icon reflects the server's state. The reserve and package buttons pass the same three
 * extras on to other screens.
 */
package com.alvatix.superstop.robparking;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.PackageAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.BannerBean;
import com.alvatix.superstop.bean.bean.PackageBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StopDetailActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.banner)
	private ImageIndicatorView banner;
	// 停车位信息
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_distance)
	private TextView tv_distance;
	@ViewInject(R.id.tv_stopname)
	private TextView tv_stopname;
	@ViewInject(R.id.iv_car)
	private ImageView iv_car;
	@ViewInject(R.id.tv_ispersonal)
	private TextView tv_ispersonal;
	@ViewInject(R.id.tv_overstop)
	private TextView tv_overstop;
	@ViewInject(R.id.shoucang)
	private ImageView iv_shoucang;
	@ViewInject(R.id.tv_opendaytime)
	private TextView tv_opendaytime;
	@ViewInject(R.id.tv_hourfee)
	private TextView tv_hourfee;
	@ViewInject(R.id.list)
	private ListView listview;

	/**
	 * Replaced, not only cleared, by each detail response with the list Gson parses from
	 * "logolist"; addBanner reads the logo strings from it.
	 */
	private List<BannerBean> bannerList = new ArrayList<BannerBean>();

	/**
	 * The list object handed to the adapter in HY_init. Responses refill this same instance with
	 * clear and add, because assigning a new list here would leave the adapter showing the old
	 * one.
	 */
	private List<PackageBean> packlist = new ArrayList<PackageBean>();
	PackageAdapter adapter;

	/**
	 * Holds the Gson result only until its items are copied into packlist.
	 */
	private List<PackageBean> packlist1 = new ArrayList<PackageBean>();

	/**
	 * "0" means not favorited. It stays "0" until a detail response sets it, so a click on the
	 * favorite icon before then sends an add request.
	 */
	String isfavorites = "0";

	@Override
	protected void HY_init() {
		// Built once on packlist; later responses change only the list's contents and then call
		// notifyDataSetChanged.
		adapter = new PackageAdapter(activity, packlist);
		listview.setAdapter(adapter);
		// "0" selects a business lot, which shows remaining spaces; any other value selects a
		// personal space, which shows its space number and gets the personal marker appended to
		// the name.
		if (getIntent().getExtras().getString("ispersonal").equals("0")) {
			GetPostDetail();
			tv_stopname.setText(getIntent().getExtras().getString("stopname"));
		} else {
			GetPersonalPostDetail();
			tv_stopname.setText(getIntent().getExtras().getString("stopname")
					+ "（个人）");
		}
	}

	@OnClick({ R.id.btn_back })
	public void Fanhui(View v) {
		finish();
	}

	@OnClick({ R.id.shoucang })
	public void Shoucang(View v) {
		// Decides only from local state; the icon and isfavorites are updated by the detail reload
		// that follows a successful add or delete, not flipped here.
		if (isfavorites.equals("0")) {
			AddStopFavorites();
		} else {
			DelStopFavorites();
		}

	}

	@OnClick({ R.id.routeSearch })
	public void Daohang(View v) {
	}

	@OnClick({ R.id.yuding })
	public void RonStop(View v) {
		// Forwards the three extras unchanged so the reservation screen can pick the same
		// lot-or-personal branch and stop id.
		Intent intent = new Intent(this.getApplicationContext(),
				RobParkingDetailActivity.class);
		intent.putExtra("ispersonal", getIntent().getExtras()
				.getString("ispersonal"));
		intent.putExtra("stopid", getIntent().getExtras().getString("stopid"));
		intent.putExtra("stopname", getIntent().getExtras()
				.getString("stopname"));
		startActivity(intent);

	}

	@OnClick({ R.id.tv_package })
	public void Package(View v) {
		// Passes the same extras as RonStop, so the packages screen sees the same stop.
		Intent intent = new Intent(this.getApplicationContext(),
				PackagesActivity.class);
		intent.putExtra("ispersonal", getIntent().getExtras()
				.getString("ispersonal"));
		intent.putExtra("stopid", getIntent().getExtras().getString("stopid"));
		intent.putExtra("stopname", getIntent().getExtras()
				.getString("stopname"));
		startActivity(intent);
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	protected void HY_activity_return(Map<String, String> result) {

	}

	/**
	 * Assigned in the constructor, so both fields are set before any lifecycle callback, HY_init
	 * included, can use them.
	 */
	public StopDetailActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_stop_detail;
	}

	/**
	 * Null until the first addBanner call and kept afterwards. A non-null value means the loop is
	 * already running, so reloads do not create a second one.
	 */
	AutoPlayManager autoBrocastManager;

	/**
	 * Collects one logo string per banner bean, hands the strings to the indicator view, and
	 * starts auto-play only on the first call.
	 */
	private void addBanner() {
		List<String> list = new ArrayList<String>();
		for (BannerBean bean : bannerList) {
			list.add(bean.getLogo());
		}
		banner.setbitmap(list);

		banner.show();
		if (autoBrocastManager != null) {
			return;// 收藏后重新加载详情时，已有的自动广播接着播放
		}

		// 创建自动广播对象
		autoBrocastManager = new AutoPlayManager(banner);

		// 开启广播能力
		autoBrocastManager.setBroadcastEnable(true);
		// 设置广播次数为10000
		autoBrocastManager.setBroadCastTimes(10000);

		// 设置每次广播时间间隔为3000(即3秒)
		autoBrocastManager.setBroadcastTimeIntevel(3000, 3000);

		// 开始广播
		autoBrocastManager.loop();
	}

	// 获取商家停车场停车位信息
	private void GetPostDetail() {
		// Every path through the response handler ends in dismissLoading: success, error status,
		// JSON failure and network failure.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPostDetail");
		// Location and user id come from shared preferences with "0" as the default. The favorite
		// requests use "-1" as the default user id instead.
		params.add("longitude", MySharedPreference.get("longitude", "0",
				getApplicationContext()));
		params.add("latitude", MySharedPreference.get("latitude", "0",
				getApplicationContext()));
		params.add("userid", MySharedPreference.get("userid", "0",
				getApplicationContext()));
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		// Prints the full query URL to standard output.
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String res = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(res);
					// Status 0 is success. Any other status makes the code read "result" as an
					// error message string and show it in a toast.
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0: {
						// 停车位信息
						tv_address.setText(jsonObject.getJSONObject("result").getString("address"));
						JSONObject result = jsonObject.getJSONObject("result");
						// For example, distance "1.2" shows "1.2Km", and hourfee "5" with maxfee
						// "30" shows "5元/小时   30元/天封顶".
						tv_distance.setText(result.getString("distance") + "Km");
						tv_hourfee.setText(result.getString("hourfee")+"元/小时"+"   "+result.getString("maxfee")+"元/天封顶");
						iv_car.setImageResource(R.drawable.icon_car);
						tv_ispersonal.setText("剩余车位：");
						tv_overstop.setText(result.getString("overstop") + "个");
						// Opening time and end time are joined with a tilde, for example "08:00"
						// and "22:00" give "08:00~22:00".
						tv_opendaytime.setText(result.getString("opendaytime")
								+ "~" + result.getString("enddaytime"));
						// Stored before the icon is set, so the next click on the favorite icon
						// uses the server's value.
						isfavorites = result.getString("isfavorites");
						if (isfavorites.equals("0")) {
							iv_shoucang
									.setImageResource(R.drawable.nav_iconfont_shoucang);
						} else {
							iv_shoucang
									.setImageResource(R.drawable.nav_iconfont_shoucang_sel);
						}

						Gson gson = new Gson();
						// Gson 解析轮播图
						Type bannerType = new TypeToken<List<BannerBean>>() {
						}.getType();
						// Empties the old list object, then the field is pointed at the freshly
						// parsed list.
						bannerList.clear();
						bannerList = gson.fromJson(result.getString("logolist"), bannerType);
						addBanner();
						// Gson 解析活动
						Type packageType = new TypeToken<List<PackageBean>>() {
						}.getType();
						// The new empty list is immediately replaced by Gson's result; packlist is
						// what the adapter actually reads.
						packlist1 = new ArrayList<PackageBean>();
						packlist1 = gson.fromJson(result.getString("activity"), packageType);
						packlist.clear();
						for (PackageBean bean : packlist1) {
							packlist.add(bean);
						}
						// 设置活动列表高度
						Tools.setListViewHeightBasedOnChildren(listview);
						adapter.notifyDataSetChanged();
						dismissLoading();
						break;
					}
					default:
						String error = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT)
								.show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissLoading();
				}
			}

			// Reached when the request fails or the server answers with an error HTTP status. Only
			// a generic busy message is shown and the views keep their previous content.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				dismissLoading();
			}
		});
	}

	// 获取个人车位信息
	private void GetPersonalPostDetail() {
		// Same shape as GetPostDetail but with op GetPersonalPostDetail. It shows a space-number
		// icon and label with "stopno" where the lot version shows remaining spaces from
		// "overstop".
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPersonalPostDetail");
		params.add("longitude", MySharedPreference.get("longitude", "0",
				getApplicationContext()));
		params.add("latitude", MySharedPreference.get("latitude", "0",
				getApplicationContext()));
		params.add("userid", MySharedPreference.get("userid", "0",
				getApplicationContext()));
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String res = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(res);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0: {
						// The result object is fetched once up front here, whereas the lot version
						// first reads "address" through a separate lookup.
						JSONObject result = jsonObject.getJSONObject("result");
						// 停车位信息
						tv_address.setText(result.getString("address"));
						tv_distance.setText(result.getString("distance") + "Km");
						tv_hourfee.setText(result.getString("hourfee")+"元/小时"+"   "+result.getString("maxfee")+"元/天封顶");
						iv_car.setImageResource(R.drawable.icon_cheweihao);
						tv_ispersonal.setText("车位号：");
						// Shown as given, with no unit suffix, unlike the "个" appended to the
						// remaining-space count.
						tv_overstop.setText(result.getString("stopno"));
						tv_opendaytime.setText(result.getString("opendaytime")
								+ "~" + result.getString("enddaytime"));
						isfavorites = result.getString("isfavorites");
						if (isfavorites.equals("0")) {
							iv_shoucang
									.setImageResource(R.drawable.nav_iconfont_shoucang);
						} else {
							iv_shoucang
									.setImageResource(R.drawable.nav_iconfont_shoucang_sel);
						}

						Gson gson = new Gson();
						// Gson 解析轮播图
						Type bannerType = new TypeToken<List<BannerBean>>() {
						}.getType();
						bannerList.clear();
						bannerList = gson.fromJson(
								result.getString("logolist"), bannerType);
						addBanner();
						// Gson 解析活动
						Type packageType = new TypeToken<List<PackageBean>>() {
						}.getType();
						packlist1 = new ArrayList<PackageBean>();
						packlist1 = gson.fromJson(result.getString("activity"),
								packageType);
						packlist.clear();
						for (PackageBean bean1 : packlist1) {
							packlist.add(bean1);
						}
						// 设置活动列表高度
						Tools.setListViewHeightBasedOnChildren(listview);
						adapter.notifyDataSetChanged();
						dismissLoading();
						break;
					}
					default:
						String error = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT)
								.show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				dismissLoading();
			}
		});
	}

	// 添加停车场收藏
	private void AddStopFavorites() {
		// Sends op AddStopFavorites with the user id and stop id. On success it shows a toast and
		// reloads the detail through the same branch HY_init used.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AddStopFavorites");
		params.add("userid", MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String res = new String(arg2);
				System.out.println("返回参数：" + res);
				try {
					JSONObject jsonObject = new JSONObject(res);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0: {
						showToast("收藏成功");
						// Reloading rather than setting isfavorites locally makes the icon and
						// flag come from the server's response.
						if (getIntent().getExtras().getString("ispersonal")
								.equals("0")) {
							GetPostDetail();
						} else {
							GetPersonalPostDetail();
						}

						break;
					}
					default:
						String error = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissLoading();
				}
				// Runs after the switch on every path that reaches it, whether parsing succeeded
				// or threw, so dismissLoading may run twice after a JSON error.
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				dismissLoading();
			}
		});
	}

	// 删除停车场收藏
	private void DelStopFavorites() {
		// Mirrors AddStopFavorites with op DelStopFavorites and a different success toast; a
		// successful delete also triggers the detail reload.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "DelStopFavorites");
		params.add("userid", MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String res = new String(arg2);
				System.out.println("返回参数：" + res);
				try {
					JSONObject jsonObject = new JSONObject(res);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0: {
						showToast("取消收藏成功");
						// Uses the same "0" test as HY_init, so the reload hits the endpoint the
						// screen was first loaded from.
						if (getIntent().getExtras().getString("ispersonal")
								.equals("0")) {
							GetPostDetail();
						} else {
							GetPersonalPostDetail();
						}
						break;
					}
					default:
						String error = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT)
								.show();
						// Unlike the add request's error branch, this one dismisses loading here
						// as well as after the switch.
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissLoading();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// A network failure leaves isfavorites and the icon unchanged, so the next click
				// repeats the delete attempt.
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				dismissLoading();
			}
		});
	}
}
