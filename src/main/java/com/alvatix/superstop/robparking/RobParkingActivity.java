/*
 * Shows a map-backed list of nearby parking lots that the user can search, filter, page through
 * and open. HY_init loads the first page, starts location updates that keep writing the latest
 * coordinates to preferences, and centres the map on the stored position. GetPostList fetches one
 * page, appends it to searchList (which the adapter displays), then rebuilds one map marker per
 * lot so mMarkerList index i matches searchList index i. Row taps and marker taps both open a stop
 * info window and lead to the route, detail or login screens. Search, city change and filter
 * changes restart from page 1 through onRefresh; pull-to-load-more goes through onLoadMore.
 */
package com.alvatix.superstop.robparking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.myviewlib.imageview.RoundAngleImageView;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.MyCarBean;
import com.alvatix.superstop.bean.bean.SearchBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.daohang.RoutePlanActivity;
import com.alvatix.superstop.login.GoLoginActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.example.citylistmaster.CityList;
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

/**
 * Activity hosting the parking list and map. It is also the list's pull listener, so
 * WaterDropListView calls onRefresh and onLoadMore here.
 */
public class RobParkingActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {

	@ViewInject(R.id.cityname)
	private TextView cityname;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.list)
	WaterDropListView listview;
	@ViewInject(R.id.ll)
	private LinearLayout ll;
	@ViewInject(R.id.ll_daohang)
	private LinearLayout ll_daohang;

	RobStopOrderAdapter adapter;

	/**
	 * True while the list is expanded; scaleListView reads it to choose the collapse or expand
	 * animation, then flips it.
	 */
	boolean is_shen = true;

	LocationClient mLocClient;
	BaiduMap mBaiduMap;
	MapView mMapView;
	LatLng p1;
	LatLng mLatLng;
	BitmapDescriptor mCurrentMarker;
	private InfoWindow mInfoWindow;
	boolean openGPS;
	/**
	 * Starting map zoom, applied once in HY_init.
	 */
	float zoomLevel = 14;
	/**
	 * Stop id of the row last tapped in the list; "-1" means no row has been tapped yet.
	 */
	String selected_stopid = "-1";
	boolean isstop = false;
	/**
	 * Accumulated lots across all loaded pages. The adapter holds this same list object, so
	 * clearing or appending here changes what the list shows after notifyDataSetChanged.
	 */
	private List<SearchBean> searchList = new ArrayList<SearchBean>();
	/**
	 * Holds only the lots parsed from the latest response; they are copied into searchList.
	 */
	private List<SearchBean> SearchList = new ArrayList<SearchBean>();
	private List<MyCarBean> CarList = new ArrayList<MyCarBean>();
	PopupWindow popWindow, popWindow1;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	/**
	 * Sort/filter option sent to the server, 1 to 4, set by the filter popup; the default 2
	 * matches the option wired to ll_jl.
	 */
	int screeningtype = 2;
	private int requestCode_city = 1;
	/**
	 * 1-based page number for GetPostList. onRefresh resets it to 1, onLoadMore raises it, and
	 * failed loads lower it again.
	 */
	private int page = 1;
	/**
	 * Server's "hasNext" flag from the last successful page; "1" keeps load-more enabled.
	 */
	private String hasNext;
	String authinfo;
	LatLng p2;
	LatLng point2;
	boolean isFirstLoc = true;

	/**
	 * Sets the activity reference and layout resource id inherited from HY_BaseEasyActivity before
	 * any lifecycle method runs.
	 */
	public RobParkingActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_rob_parking;
	}

	/**
	 * Sets up the list and adapter, issues the first page request, configures the map and the
	 * location client, and places the "my location" marker and the circle. Every map position here
	 * comes from latitude and longitude strings read from preferences at this moment. If nothing
	 * has been saved yet, the "-1" defaults become the coordinates (-1.0, -1.0). Later location
	 * fixes only update preferences; they do not move these overlays.
	 */
	@Override
	protected void HY_init() {
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		cityname.setText(MySharedPreference.get("cityname", "0",
				getApplicationContext()));
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		adapter = new RobStopOrderAdapter(activity, searchList);
		listview.setAdapter(adapter);
		// Fires before the map is set up, but the markers are built in the response callback,
		// which runs after HY_init has returned.
		GetPostList();
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Treats both the keyboard send action and a hardware Enter key as a search.
				// Returning true consumes the event so the editor does nothing further.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					onRefresh();
					return true;
				}
				return false;
			}
		});

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		// Hides every direct child of the map view that is a ZoomControls or an ImageView.
		// INVISIBLE keeps their layout space.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}

		}
		mBaiduMap = mMapView.getMap();

		BaiduMapOptions mapOptions = new BaiduMapOptions();
		mapOptions.scaleControlEnabled(false);
		mapOptions.zoomControlsEnabled(false);

		// 构造函数

		// 开启交通图
		mBaiduMap.setTrafficEnabled(true);
		// Applies only the zoom; the centre is set by the animations further down.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(zoomLevel).build()));

		// Consumes marker taps and does nothing until GetPostList's success handler registers the
		// real marker listener.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {

				return true;
			}
		});

		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		// Runs on each location fix and saves the coordinates as strings. GetPostList, WeiZhi and
		// HY_init read them back from these same preference keys.
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				MySharedPreference.save("latitude", String.valueOf(location.getLatitude()), activity);
				MySharedPreference.save("longitude", String.valueOf(location.getLongitude()), activity);
			}
		});
		// 通过LocationClientOption设置LocationClient相关参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks the client for repeated updates at an interval of 1000 rather than a single fix.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// The ll_daohang bar toggles the list between collapsed and expanded.
		ll_daohang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scaleListView();

			}
		});
		// 我的位置图标
		BitmapDescriptor bitmap2 = BitmapDescriptorFactory
				.fromResource(R.drawable.ditu_dangqian);
		// 取出坐标点
		point2 = new LatLng(
				Double.valueOf(MySharedPreference.get("latitude", "-1",
						getApplicationContext())),
				Double.valueOf(MySharedPreference.get("longitude", "-1",
						getApplicationContext())));
		// 构造MarkerOption，用于在地图上添加Marker
		OverlayOptions option2 = new MarkerOptions().position(point2)
				.icon(bitmap2).title("我的位置");

		// 第一次定位时，移动到当前位置
		if (isFirstLoc) {
			// Cleared here, so the else branch and the marker3 tap handler later see false.
			isFirstLoc = false;
			// p1 and p2 start at the same stored position. The circle below is centred on p2.
			p1 = p2 = new LatLng(
					Double.valueOf(MySharedPreference.get("latitude", "-1",
							getApplicationContext())),
					Double.valueOf(MySharedPreference.get("longitude", "-1",
							getApplicationContext())));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p2);
			mBaiduMap.animateMapStatus(u);
		} else {
			p2 = new LatLng(
					Double.valueOf(MySharedPreference.get("latitude", "-1",
							getApplicationContext())),
					Double.valueOf(MySharedPreference.get("longitude", "-1",
							getApplicationContext())));
			MapStatusUpdateFactory.newLatLng(p2);
		}

		// 定位到当前位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point2);

		// 添加圆形区域
		OverlayOptions circle = new CircleOptions().center(p2).radius(1000)
				.fillColor(0x55C9E4EF)
				.stroke(new Stroke(2, 0xAA8BB7FB));
		// 添加到地图
		mBaiduMap.addOverlay(circle);
		// Centres on point2, which holds the same stored coordinates as p2.
		mBaiduMap.animateMapStatus(u);
		// Kept so the tap handlers can tell the user's own marker apart from lot markers.
		marker3 = (Marker) mBaiduMap.addOverlay(option2);
	}

	/**
	 * Opens the city picker. Its result comes back through onActivityResult under requestCode_city
	 * (1).
	 */
	@OnClick(R.id.address)
	public void Address(View v) {
		Intent it = new Intent();
		it.setClass(getApplicationContext(), CityList.class);
		startActivityForResult(it, requestCode_city);
	}

	@OnClick(R.id.search)
	public void Search(View v) {
		onRefresh();

	}

	/**
	 * Creates the filter popup on the first tap and reuses it after that, so the highlighted
	 * option stays as the user last set it.
	 */
	@OnClick(R.id.shuai)
	public void Shuai(View v) {
		if (popWindow1 == null) {
			initpopw1();
			// 显示窗口
			popWindow1.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			popWindow1.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Re-centres the map on the last saved location without changing the zoom. The local point2
	 * hides the field of the same name.
	 */
	@OnClick(R.id.weizhi)
	public void WeiZhi(View v) {
		// 我的位置经纬度
		// 取出坐标点
		LatLng point2 = new LatLng(
				Double.valueOf(MySharedPreference.get("latitude", "-1",
						getApplicationContext())),
				Double.valueOf(MySharedPreference.get("longitude", "-1",
						getApplicationContext())));
		// 定位到当前位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point2);

		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value_map) {

	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * Toggles the list. Example: with is_shen true, it plays R.anim.suo, sets the list GONE, shows
	 * the home_down background, and sets is_shen to false; the next call does the reverse with
	 * R.anim.shen. setFillAfter keeps the final animation frame in place.
	 */
	void scaleListView() {
		Animation animation = AnimationUtils.loadAnimation(activity,
				is_shen ? R.anim.suo : R.anim.shen);
		animation.setFillAfter(true);
		animation.setFillBefore(false);
		listview.setAnimation(animation);
		animation.startNow();
		listview.setVisibility(is_shen ? View.GONE : View.VISIBLE);
		ll_daohang
				.setBackgroundResource(is_shen ? R.drawable.home_down
						: R.drawable.home_up);
		is_shen = !is_shen;
	}

	@Override
	protected void HY_activity_return(Map<String, String> value_map) {

	}

	@Override
	public void onPause() {
		// The map view is paused before the activity itself; onResume below resumes it in the
		// matching order.
		mMapView.onPause();
		super.onPause();
	}

	// 管理地图生命周期
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the map is destroyed. mMapView is set to null afterwards,
		// so nothing may touch it after onDestroy.
		mLocClient.stop();

		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to an OK result from the city picker request. It shows the city name saved
		// in preferences and reloads from page 1.
		if (resultCode == Activity.RESULT_OK
				&& requestCode_city == requestCode) {
			// 选择了一个城市
			cityname.setText(MySharedPreference.get("cityname", "-1", activity));
			onRefresh();
		}
	}

	/**
	 * List adapter for lots. Besides showing rows, it drives the map: a row tap opens the info
	 * window for that row's marker and re-centres the map on the selected lot. It relies on the
	 * outer mBaiduMap, mMarkerList and selected_stopid.
	 */
	public class RobStopOrderAdapter extends BaseAdapter {

		Activity activity;
		/**
		 * A self reference, so notifyDataSetChanged can be called from inside the anonymous
		 * listeners below.
		 */
		RobStopOrderAdapter adapter;
		/**
		 * Row position last tapped; getView re-centres the map only for this row. -1 means no row
		 * has been tapped.
		 */
		int selectPos = -1;
		private List<SearchBean> datalist;

		public RobStopOrderAdapter(Activity activity, List<SearchBean> datalist) {
			this.activity = activity;
			this.adapter = this;
			this.datalist = datalist;
		}

		/**
		 * The state argument is ignored; this only refreshes the list.
		 */
		public void reload(String state) {// 刷新页面的适配器

			adapter.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class HoldView {
			TextView stopname;
			TextView hourfee;
			TextView maxfee;
			TextView distance;
			TextView overstop;
			RoundAngleImageView logo;
			ImageView ispersonal;
			LinearLayout ll_stop;
			TextView pack;
			ImageView iv_qiang;
			TextView danwei;
		}

		/**
		 * Binds one lot to a row, reusing convertView when given. Rows are recycled, so every
		 * field, visibility and colour is set again on each call. Listeners capture the final
		 * position, so a tap always refers to the row's current index.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HoldView holdview;
			if (convertView == null) {
				holdview = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_search, null);
				holdview.stopname = (TextView) convertView
						.findViewById(R.id.stopname);
				holdview.hourfee = (TextView) convertView
						.findViewById(R.id.hourfee);
				holdview.maxfee = (TextView) convertView
						.findViewById(R.id.maxfee);
				holdview.distance = (TextView) convertView
						.findViewById(R.id.distance);
				holdview.overstop = (TextView) convertView
						.findViewById(R.id.overstop);
				holdview.logo = (RoundAngleImageView) convertView
						.findViewById(R.id.logo);
				holdview.ispersonal = (ImageView) convertView
						.findViewById(R.id.ispersonal);
				holdview.pack = (TextView) convertView.findViewById(R.id.pack);
				holdview.ll_stop = (LinearLayout) convertView
						.findViewById(R.id.ll_stop);
				holdview.iv_qiang = (ImageView) convertView
						.findViewById(R.id.iv_qiang);
				holdview.danwei = (TextView) convertView
						.findViewById(R.id.danwei);

				convertView.setTag(holdview);
			} else {
				holdview = (HoldView) convertView.getTag();
			}

			holdview.stopname.setText(datalist.get(position).getStopname());
			holdview.hourfee.setText(datalist.get(position).getHourfee());
			holdview.maxfee.setText("最高" + datalist.get(position).getMaxfee()
					+ "元/天");

			String ditance = datalist.get(position).getDistance();
			holdview.distance.setText(ditance);

			holdview.overstop.setText("剩余车位：" + datalist.get(position).getOverstop());
			holdview.pack.setText(datalist.get(position).getActivity());
			ImageLoader.getInstance().init(MyImageLoader.getConfig(activity));
			ImageLoader mImageLoader = ImageLoader.getInstance();
			mImageLoader.displayImage(datalist.get(position).getLogo(),
					holdview.logo, MyImageLoader.getOption());
			// getIspersonal must be non-null. "0" hides the badge, and any other value shows it.
			if (datalist.get(position).getIspersonal().equals("0")) {
				holdview.ispersonal.setVisibility(View.GONE);
			} else {
				holdview.ispersonal.setVisibility(View.VISIBLE);
			}
			System.out.println("选择：" + "VVVVVVVVVvvvv" + selected_stopid);
			selected_stopid.equals(datalist.get(position).getStopid());
			holdview.iv_qiang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A saved userid of "-1" means nobody is logged in, so the tap goes to the
					// login screen instead.
					if (MySharedPreference.get("userid", "-1",
							getApplicationContext()).equals("-1")) {
						Intent it = new Intent(getApplicationContext(),
								GoLoginActivity.class);
						startActivity(it);
					} else {
						// The dialog branch runs only when datalist is null or empty; otherwise
						// the tapped lot's id, name, personal flag and coordinates are passed to
						// the detail screen.
						if (datalist == null || datalist.size() <= 0) {
							new MyDialog(activity, -1, "提示",
									"您当前未添加车牌，是否前往添加？", new MyDialogOnClick() {

										@Override
										public void sureOnClick(View v) {
											Intent it = new Intent(activity,
													AddCarActivity.class);
											startActivity(it);
										}

										@Override
										public void cancleOnClick(View v) {

										}
									}).show();
						} else {
							Intent it = new Intent(getApplicationContext(),
									RobParkingDetailActivity.class);
							it.putExtra("stopid",
									datalist.get(position).getStopid());
							it.putExtra("ispersonal", datalist.get(position)
									.getIspersonal());
							it.putExtra("stopname", datalist.get(position)
									.getStopname());
							it.putExtra("longitude", datalist.get(position)
									.getLongitude());
							it.putExtra("latitude", datalist.get(position)
									.getLatitude());

							startActivity(it);
						}
					}

				}
			});
			holdview.ll_stop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the tap so the rebuild triggered below re-centres the map on this
					// row. It also stores the index in the outer pos field.
					selectPos = position;
					pos = position;
					// Needs a marker at the same index in mMarkerList, which exists once
					// GetPostList has built markers for the loaded lots.
					showPop(position);
					// Overstop is parsed as an integer here, so it must be a decimal number
					// string. A value below 1 only adds a notice dialog; the info window is still
					// shown.
					if (Integer.valueOf(datalist.get(position).getOverstop()) < 1) {
						new MyDialog(activity, -1, "", "当前无车位提供出租", "确认",
								"", null, new MyDialogOnClick() {

									@Override
									public void sureOnClick(View v) {

									}

									@Override
									public void cancleOnClick(View v) {

									}

								}).show();
					}

					// For the adapter created in HY_init, searchList and datalist are the same
					// list. The refresh runs only when a different stop is tapped.
					if (!selected_stopid.equals(searchList.get(position)
							.getStopid())) {
						selected_stopid = searchList.get(position).getStopid();
						adapter.notifyDataSetChanged();
					}

				}
			});

			// Compares the raw string with "0". That case hides the grab button and greys the fee
			// text.
			if (datalist.get(position).getOverstop().equals("0")) {
				holdview.iv_qiang.setVisibility(View.INVISIBLE);
				holdview.danwei.setTextColor(getResources()
						.getColor(R.color.text13));
				holdview.hourfee.setTextColor(getResources().getColor(
						R.color.text13));
			} else {
				holdview.iv_qiang.setVisibility(View.VISIBLE);
				// Copies maxfee's colours back so a recycled row that was greyed for a full lot
				// returns to the normal colours.
				holdview.danwei.setTextColor(holdview.maxfee.getTextColors());
				holdview.hourfee.setTextColor(holdview.maxfee.getTextColors());
			}

			// True only for the last tapped row, so the map follows the selection each time that
			// row is rebound, for example after notifyDataSetChanged. It animates to the lot and
			// then sets zoom 12.
			if (selectPos == position) {

				LatLng point2 = new LatLng(
						Double.valueOf(datalist.get(position).getLatitude()),
						Double.valueOf(datalist.get(position).getLongitude()));
				// 定位到当前位置
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point2);

				mBaiduMap.animateMapStatus(u);

				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder().zoom(12).build()));

			}

			return convertView;
		}

	}

	/**
	 * Builds the full-screen filter popup once. Each of the four options shows only its own check
	 * image, colours its own label with the highlight colour and the others with text13, stores
	 * its screeningtype, reloads from page 1 and closes the popup.
	 */
	private void initpopw1() {
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.pop_type, null);
		popWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popWindow1.setFocusable(true);
		// 设置弹窗外可点击
		popWindow1.setBackgroundDrawable(new BitmapDrawable());
		popWindow1.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);

		popWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		LinearLayout ll_jg = (LinearLayout) contentView.findViewById(R.id.ll_jg);
		LinearLayout ll_jl = (LinearLayout) contentView.findViewById(R.id.ll_jl);
		LinearLayout ll_cw = (LinearLayout) contentView.findViewById(R.id.ll_cw);
		LinearLayout ll_sc = (LinearLayout) contentView.findViewById(R.id.ll_sc);

		LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.ll);

		final ImageView iv_1 = (ImageView) contentView.findViewById(R.id.iv_1);
		final ImageView iv_2 = (ImageView) contentView.findViewById(R.id.iv_2);
		final ImageView iv_3 = (ImageView) contentView.findViewById(R.id.iv_3);
		final ImageView iv_4 = (ImageView) contentView.findViewById(R.id.iv_4);
		final TextView tv_jg = (TextView) contentView.findViewById(R.id.tv_jg);
		final TextView tv_jl = (TextView) contentView.findViewById(R.id.tv_jl);
		final TextView tv_cw = (TextView) contentView.findViewById(R.id.tv_cw);
		final TextView tv_sc = (TextView) contentView.findViewById(R.id.tv_sc);

		// Tapping the outer container area closes the popup without changing the filter.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow1.dismiss();
			}
		});

		// Option 1: sets screeningtype 1 and highlights tv_jg with iv_1.
		ll_jg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_1.setVisibility(View.VISIBLE);
				iv_2.setVisibility(View.GONE);
				iv_3.setVisibility(View.GONE);
				iv_4.setVisibility(View.GONE);

				tv_jg.setTextColor(getResources().getColor(R.color.huang));
				tv_jl.setTextColor(getResources().getColor(R.color.text13));
				tv_cw.setTextColor(getResources().getColor(R.color.text13));
				tv_sc.setTextColor(getResources().getColor(R.color.text13));
				screeningtype = 1;
				onRefresh();
				popWindow1.dismiss();

			}
		});
		// Option 2, the default: sets screeningtype 2 and highlights tv_jl with iv_2.
		ll_jl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_1.setVisibility(View.GONE);
				iv_2.setVisibility(View.VISIBLE);
				iv_3.setVisibility(View.GONE);
				iv_4.setVisibility(View.GONE);

				tv_jg.setTextColor(getResources().getColor(R.color.text13));
				tv_jl.setTextColor(getResources().getColor(R.color.huang));
				tv_cw.setTextColor(getResources().getColor(R.color.text13));
				tv_sc.setTextColor(getResources().getColor(R.color.text13));
				screeningtype = 2;
				onRefresh();
				popWindow1.dismiss();

			}
		});
		// Option 3: sets screeningtype 3 and highlights tv_cw with iv_3.
		ll_cw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				iv_1.setVisibility(View.GONE);
				iv_2.setVisibility(View.GONE);
				iv_3.setVisibility(View.VISIBLE);
				iv_4.setVisibility(View.GONE);

				tv_jg.setTextColor(getResources().getColor(R.color.text13));
				tv_jl.setTextColor(getResources().getColor(R.color.text13));
				tv_cw.setTextColor(getResources().getColor(R.color.huang));
				tv_sc.setTextColor(getResources().getColor(R.color.text13));

				screeningtype = 3;
				onRefresh();
				popWindow1.dismiss();

			}
		});
		// Option 4: sets screeningtype 4 and highlights tv_sc with iv_4.
		ll_sc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				iv_1.setVisibility(View.GONE);
				iv_2.setVisibility(View.GONE);
				iv_3.setVisibility(View.GONE);
				iv_4.setVisibility(View.VISIBLE);

				tv_jg.setTextColor(getResources().getColor(R.color.text13));
				tv_jl.setTextColor(getResources().getColor(R.color.text13));
				tv_cw.setTextColor(getResources().getColor(R.color.text13));
				tv_sc.setTextColor(getResources().getColor(R.color.huang));

				screeningtype = 4;
				onRefresh();
				popWindow1.dismiss();

			}
		});

	}

	/**
	 * Requests one page of lots for the current location, user, city, filter, search text and
	 * page. Every outcome clears the list's refresh and load-more state, and every outcome
	 * dismisses the loading dialog unless a bean's coordinates fail to parse while markers are
	 * built. Status 0 appends the page to searchList and rebuilds all markers from the whole list.
	 * Any other status, a JSON error or an HTTP failure rolls page back by one when it is above 1.
	 * Example: a failed load of page 3 leaves page at 2, so the next load-more asks for 3 again.
	 */
	private void GetPostList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.add("op", "GetPostList");
		params.add("longitude", MySharedPreference.get("longitude", "-1",
				getApplicationContext()));
		params.add("latitude", MySharedPreference.get("latitude", "-1",
				getApplicationContext()));
		params.add("userid", MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		params.add("cityid", MySharedPreference.get("cityid", "-1",
				getApplicationContext()));
		// Sends the current filter option 1 to 4 as text.
		params.add("screeningtype", String.valueOf(screeningtype));
		String searchkey = et_search.getText().toString();
		// Sends the search box text as it stands; it may be empty.
		params.add("searchkey", searchkey);
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statuCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Status 0 is the success case; any other status carries a message in
					// "result".
					switch (jsonObject.getInt("status")) {
					case 0:

						hasNext = jsonObject.getString("hasNext");
						String announceList = jsonObject.getString("result");

						Gson announcegson = new Gson();
						Type type = new TypeToken<List<SearchBean>>() {
						}.getType();
						SearchList = new ArrayList<SearchBean>();
						SearchList = announcegson
								.fromJson(announceList, type);
						// Appends rather than replaces, so pages add up until onRefresh clears the
						// list.
						for (SearchBean ab : SearchList) {
							searchList.add(ab);

						}
						adapter.notifyDataSetChanged();

						// Only the exact string "1" keeps pull-to-load-more enabled.
						if (hasNext.equals("1")) {
							listview.setPullLoadEnable(true);
						} else {
							listview.setPullLoadEnable(false);
						}
						// Removes every old lot marker from the map before rebuilding, so markers
						// from earlier pages are not added twice. marker3 is not in this list and
						// stays on the map.
						for (Marker m : mMarkerList) m.remove();
						mMarkerList.clear();
						// Builds markers in searchList order, so mMarkerList index i belongs to
						// searchList index i. showPop and the tap handler rely on this. Latitude
						// and longitude must parse as doubles.
						for (SearchBean ab : searchList) {

							// 构建Marker图标
							BitmapDescriptor bitmap = BitmapDescriptorFactory
									.fromResource(R.drawable.position_xiao);

							LatLng point = new LatLng(Double.valueOf(ab
									.getLatitude()), Double.valueOf(ab
									.getLongitude()));
							// 构建MarkerOption，用于在地图上添加Marker
							OverlayOptions option = new MarkerOptions()
									.position(point).icon(bitmap).title("停车场位置");
							// 在地图上添加Marker，并显示
							Marker marker2 = (Marker) mBaiduMap
									.addOverlay(option);

							mMarkerList.add(marker2);
							// Registered once per bean with identical code. The handler reads the
							// shared lists only when a tap happens, so it sees the lists as they
							// are then.
							mBaiduMap
									.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

										@Override
										public boolean onMarkerClick(
												final Marker marker) {
											// The user's own marker returns isFirstLoc, which is
											// false after HY_init, so that tap is not consumed
											// here and no info window opens.
											if (marker == marker3) {
												return isFirstLoc;
											} else {
												// With an empty marker list the tap is not consumed
												// and nothing is shown.
												if (mMarkerList != null
														&& mMarkerList.size() > 0) {
													boolean has = false;
													int pos = 0;
													System.out.println("marker>>"
															+ marker);
													Marker matched;
													// Counts up until the tapped marker is found by
													// identity, so pos ends as its index in mMarkerList
													// and therefore in searchList.
													for (Marker mm : mMarkerList) {
														System.out.println("a>>"
																+ mm);
														if (mm == marker) {
															matched = mm;
															has = true;
															System.out
																	.println("has>>"
																			+ matched);
															break;
														}
														pos++;
													}

													// 未找到时退回到最后一个下标
													if (!has) {
														// Without a match the loop leaves pos equal to the
														// list size. Example: with 3 markers pos goes from 3
														// to 2.
														pos--;
													}
													// A final copy, because the click listeners below
													// need an unchanging index.
													final int position = pos;
													View view = LayoutInflater
															.from(activity)
															.inflate(
																	R.layout.pop_stop,
																	null);
													TextView tv_stopname = (TextView) view
															.findViewById(R.id.tv_stopname);
													TextView tv_stopaddress = (TextView) view
															.findViewById(R.id.tv_stopaddress);
													TextView tv_stopcar = (TextView) view
															.findViewById(R.id.tv_stopcar);
													TextView tv_stopfee = (TextView) view
															.findViewById(R.id.tv_stopfee);
													LinearLayout pop_daohang = (LinearLayout) view
															.findViewById(R.id.pop_daohang);
													LinearLayout pop_xiangqing = (LinearLayout) view
															.findViewById(R.id.pop_xiangqing);
													ImageView iv_clear = (ImageView) view
															.findViewById(R.id.iv_clear);
													iv_clear.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															mBaiduMap
																	.hideInfoWindow();
														}
													});
													// Fills the window from searchList at the same index
													// as the marker, matching the order the markers were
													// built in.
													tv_stopname
															.setText(searchList
																	.get(position)
																	.getStopname());
													tv_stopaddress
															.setText(searchList
																	.get(position)
																	.getAddress());
													tv_stopcar
															.setText("剩余车位："
																	+ searchList
																			.get(position)
																			.getOverstop());
													tv_stopfee
															.setText(searchList
																	.get(position)
																	.getHourfee()
																	+ "元/小时");
													pop_daohang
															.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	// Passes the lot's coordinates and address to the
																	// route planner, then closes the info window.
																	Intent it = new Intent(
																			getApplicationContext(),
																			RoutePlanActivity.class);

																	it.putExtra(
																			"latitude",
																			searchList
																					.get(position)
																					.getLatitude());
																	it.putExtra(
																			"longitude",
																			searchList
																					.get(position)
																					.getLongitude());
																	it.putExtra(
																			"address",
																			searchList
																					.get(position)
																					.getAddress());

																	startActivity(it);
																	mBaiduMap
																			.hideInfoWindow();
																	mBaiduMap
																			.hideInfoWindow();
																}
															});
													pop_xiangqing
															.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	// Detail view needs a logged-in user; a userid of
																	// "-1" sends the user to login instead.
																	if (MySharedPreference
																			.get("userid",
																					"-1",
																					getApplicationContext())
																			.equals("-1")) {
																		Intent it = new Intent(
																				getApplicationContext(),
																				GoLoginActivity.class);
																		startActivity(it);
																	} else {
																		Intent it = new Intent(
																				getApplicationContext(),
																				StopDetailActivity.class);
																		it.putExtra(
																				"stopid",
																				searchList
																						.get(position)
																						.getStopid());
																		it.putExtra(
																				"ispersonal",
																				searchList
																						.get(position)
																						.getIspersonal());
																		it.putExtra(
																				"stopname",
																				searchList
																						.get(position)
																						.getStopname());
																		it.putExtra(
																				"longitude",
																				searchList
																						.get(position)
																						.getLongitude());
																		it.putExtra(
																				"latitude",
																				searchList
																						.get(position)
																						.getLatitude());

																		startActivity(it);
																	}
																	mBaiduMap
																			.hideInfoWindow();
																}
															});
													// Anchors the window at the tapped marker's own
													// position. Returning true marks the tap as handled.
													LatLng ll = marker
															.getPosition();
													mInfoWindow = new InfoWindow(
															view, ll, position);
													mBaiduMap
															.showInfoWindow(mInfoWindow);
													return true;
												} else {
													return false;
												}
											}

										}
									});

						}

						dismissLoading();
						break;
					// The server's message in "result" is shown as a toast, and the page number is
					// rolled back.
					default:
						String display = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(), display, Toast.LENGTH_SHORT)
								.show();
						dismissLoading();
						if (page > 1) {
							page--;
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (page > 1) {
						page--;
					}
					dismissLoading();
				}

				// Runs after both the success and error paths so the list's pull indicators always
				// stop.
				listview.stopLoadMore();
				listview.stopRefresh();

			}

			// A network or HTTP error shows a fixed toast and rolls back the page. Nothing already
			// loaded is changed.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				dismissLoading();
				if (page > 1) {
					page--;
				}
				listview.stopLoadMore();
				listview.stopRefresh();
			}
		});

	}

	/**
	 * Starts over: page 1 and an empty list, shown empty at once, then the first page is fetched.
	 * Search, city change and filter changes all come through here.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		searchList.clear();
		adapter.notifyDataSetChanged();
		GetPostList();

	}

	/**
	 * Asks for the next page. GetPostList lowers page again if that request fails.
	 */
	@Override
	public void onLoadMore() {
		page++;
		GetPostList();

	}

	/**
	 * Shows the stop info window for list row position over its marker. position must be a valid
	 * index in both mMarkerList and searchList. The user's own marker is skipped, and the window
	 * content and buttons match those built in the marker tap handler.
	 */
	private void showPop(final int position) {
		Marker marker = mMarkerList.get(position);
		if (marker == marker3) {

		} else {
			View view = LayoutInflater.from(activity).inflate(R.layout.pop_stop,
					null);
			TextView tv_stopname = (TextView) view.findViewById(R.id.tv_stopname);
			TextView tv_stopaddress = (TextView) view
					.findViewById(R.id.tv_stopaddress);
			TextView tv_stopcar = (TextView) view.findViewById(R.id.tv_stopcar);
			TextView tv_stopfee = (TextView) view.findViewById(R.id.tv_stopfee);
			LinearLayout pop_daohang = (LinearLayout) view
					.findViewById(R.id.pop_daohang);
			LinearLayout pop_xiangqing = (LinearLayout) view
					.findViewById(R.id.pop_xiangqing);
			ImageView iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
			iv_clear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.hideInfoWindow();
				}
			});
			tv_stopname.setText(searchList.get(position).getStopname());
			tv_stopaddress.setText(searchList.get(position).getAddress());
			tv_stopcar.setText("剩余车位：" + searchList.get(position).getOverstop());
			tv_stopfee.setText(searchList.get(position).getHourfee() + "元/小时");
			pop_daohang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(getApplicationContext(),
							RoutePlanActivity.class);

					it.putExtra("latitude", searchList.get(position)
							.getLatitude());
					it.putExtra("longitude", searchList.get(position)
							.getLongitude());
					it.putExtra("address", searchList.get(position).getAddress());

					startActivity(it);
					mBaiduMap.hideInfoWindow();
					mBaiduMap.hideInfoWindow();
				}
			});
			pop_xiangqing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MySharedPreference.get("userid", "-1",
							getApplicationContext()).equals("-1")) {
						Intent it = new Intent(getApplicationContext(),
								GoLoginActivity.class);
						startActivity(it);
					} else {
						Intent it = new Intent(getApplicationContext(),
								StopDetailActivity.class);
						it.putExtra("stopid", searchList.get(position)
								.getStopid());
						it.putExtra("ispersonal", searchList.get(position)
								.getIspersonal());
						it.putExtra("stopname", searchList.get(position)
								.getStopname());
						it.putExtra("longitude", searchList.get(position)
								.getLongitude());
						it.putExtra("latitude", searchList.get(position)
								.getLatitude());

						startActivity(it);
					}
					mBaiduMap.hideInfoWindow();
				}
			});
			LatLng ll = marker.getPosition();
			mInfoWindow = new InfoWindow(view, ll, position);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	/**
	 * Index of the last tapped list row, or -1 before any tap.
	 */
	int pos = -1;
	List<Marker> markerList = new ArrayList<Marker>();
	/**
	 * Lot markers on the map, kept in the same order as searchList and rebuilt on each successful
	 * load.
	 */
	List<Marker> mMarkerList = new ArrayList<Marker>();
	/**
	 * The user's own position marker, added in HY_init and never part of mMarkerList.
	 */
	Marker marker3;
}
