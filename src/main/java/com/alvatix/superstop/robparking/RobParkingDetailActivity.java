/*
 * Shows the detail screen for one parking lot and lets the user pick one of their cars and go on
 * to payment. The screen reads the lot through the intent extras "stopid", "stopname" and
 * "ispersonal". HY_init starts up to four asynchronous requests to AppConfig.NORMAL_URL: the lot
 * detail, the lot's feature signs, the first page of comments, and the user's cars. It then binds
 * three adapters to the lists that those responses fill. Qiang later reads carid and prepay, which
 * the car-list and detail responses set, to build the payment intent.
 */
package com.alvatix.superstop.robparking;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.BannerBean;
import com.alvatix.superstop.bean.bean.CommentBean;
import com.alvatix.superstop.bean.bean.MyCarBean;
import com.alvatix.superstop.bean.bean.SignBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.pay.OrderPayActivity;
import com.alvatix.superstop.utils.BeforeActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.utils.Tools;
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

/**
 * 抢停车-停车详情
 * 
 */
public class RobParkingDetailActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.iv_biao)
	private ImageView iv_biao;
	@ViewInject(R.id.tv_my_carno)
	private TextView tv_my_carno;
	@ViewInject(R.id.list_carno)
	private ListView listviewcarno;
	@ViewInject(R.id.grid)
	private GridView gridview;
	@ViewInject(R.id.list)
	private ListView listview;
	@ViewInject(R.id.tv_stopname1)
	private TextView tv_stopname1;
	@ViewInject(R.id.tv_detail)
	private TextView tv_detail;
	@ViewInject(R.id.tv_opendaytime)
	private TextView tv_opendaytime;
	@ViewInject(R.id.tv_stopname)
	private TextView tv_stopname;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_cardid)
	private TextView tv_cardid;
	@ViewInject(R.id.tv_distance)
	private TextView tv_distance;
	@ViewInject(R.id.tv_maxfee)
	private TextView tv_maxfee;
	@ViewInject(R.id.tv_hourfee)
	private TextView tv_hourfee;
	@ViewInject(R.id.tv_type)
	private TextView tv_type;
	@ViewInject(R.id.tv_overstop)
	private TextView tv_overstop;
	@ViewInject(R.id.banner)
	private ImageIndicatorView banner;
	@ViewInject(R.id.tv_show)
	private TextView tv_show;
	/**
	 * Text built by SignAdapter from every sign's memo, one per line, and shown in tv_detail.
	 */
	String detail;
	/**
	 * latitude, longitude and prepay are copied from the detail response; prepay is passed on to
	 * OrderPayActivity.
	 */
	String latitude;
	String longitude;
	String prepay;
	/**
	 * Id of the chosen car. It starts empty and is filled by the first car SeeCanNo returns or by
	 * a tap in MyCarAdapter; Qiang checks it against "".
	 */
	String carid = "";
	/**
	 * Reveals the summary text that SignAdapter builds and changes the background of the tap
	 * target.
	 */
	@OnClick(R.id.tv_show)
	public void Show(View v) {
		tv_show.setBackgroundResource(R.color.white);
		tv_detail.setVisibility(View.VISIBLE);
	}
	@OnClick(R.id.back)
	public void Fanhui(View v) {
		finish();
	}
	@OnClick(R.id.btn_rob)
	public void Qiang(View v) {
		if (carList != null && carList.size() > 0) {
			if (carid.equals("")) {
				Toast.makeText(getApplicationContext(), "请选择您的爱车", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent2 = new Intent(getApplicationContext(), OrderPayActivity.class);
				intent2.putExtra("prepay", prepay);
				intent2.putExtra("carid", carid);
				intent2.putExtra("orderid", "");
				intent2.putExtra("stopid", getIntent().getExtras().getString("stopid"));
				intent2.putExtra("priceid", "");
				intent2.putExtra("typeid", "3");
				startActivity(intent2);
			}
			
		} else {
			new MyDialog(activity, -1, "提示", "您还未添加车牌，请添加车牌", new MyDialogOnClick() {

				@Override
				public void sureOnClick(View v) {
					Intent intent2 = new Intent(activity, AddCarActivity.class);
					// Tags the add-car screen with this activity as its origin.
					intent2.putExtra("before", BeforeActivity.B_RobParkingDetailActivity);
					startActivity(intent2);
				}

				@Override
				public void cancleOnClick(View v) {

				}
			}).show();
		}

	}
	/**
	 * Tracks whether the car drop-down is open. Ll_carno toggles it, and MyCarAdapter resets it to
	 * false when a car is picked so the next tap opens the list again.
	 */
	boolean select = false;
	@OnClick(R.id.ll_carno)
	public void Ll_carno(View v) {

		if (!select) {
			select = true;
			iv_biao.setImageResource(R.drawable.up);
			listviewcarno.setVisibility(View.VISIBLE);
		} else {
			select = false;
			iv_biao.setImageResource(R.drawable.down);
			listviewcarno.setVisibility(View.GONE);
		}
	}
	@OnClick(R.id.more)
	public void More(View v) {
		Intent intent2 = new Intent(getApplicationContext(), CommentActivity.class);
		intent2.putExtra("stopid", getIntent().getExtras().getString("stopid"));
		startActivity(intent2);
	}
	/**
	 * Forwards the lot id, personal flag and name to the packages screen unchanged.
	 */
	@OnClick(R.id.ll_package)
	public void Packge(View v) {
		Intent intent2 = new Intent(getApplicationContext(), PackagesActivity.class);
		intent2.putExtra("stopid", getIntent().getExtras().getString("stopid"));
		intent2.putExtra("ispersonal", getIntent().getExtras().getString("ispersonal"));
		intent2.putExtra("stopname", getIntent().getExtras().getString("stopname"));
		startActivity(intent2);
	}
	@OnClick(R.id.ll_daohang)
	public void Daohang(View v) {

	}
	/**
	 * Sets the activity reference and layout resource in the constructor, before any lifecycle
	 * callback runs.
	 */
	public RobParkingDetailActivity() {

		activity = RobParkingDetailActivity.this;
		HY_R_layout_id = R.layout.activity_rob_parking_detail;

	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		if (getIntent().getExtras().getString("ispersonal").equals("0")) {
			GetPostDetail();
			tv_stopname.setText(getIntent().getExtras().getString("stopname"));
			tv_stopname1.setText(getIntent().getExtras().getString("stopname"));
		} else {
			GetPersonalPostDetail();
			tv_stopname.setText(getIntent().getExtras().getString("stopname") + "（个人）");
			tv_stopname1.setText(getIntent().getExtras().getString("stopname") + "（个人）");
		}
		GetPostSign();
		GetPostComment();
		SeeCanNo();
		adapter2 = new CommentAdapter(activity, commentList);
		listview.setAdapter(adapter2);
		adapter = new SignAdapter(activity, sigingrit);
		gridview.setAdapter(adapter);
		adapter3 = new MyCarAdapter(activity, carList);
		listviewcarno.setAdapter(adapter3);
	}
	@Override
	protected void HY_activity_refresh(Map<String, String> canshu) {
		carList.clear();
		adapter3.notifyDataSetChanged();
		SeeCanNo();

	}
	@Override
	protected void HY_activity_return(Map<String, String> canshu) {

	}
	/**
	 * Collects each banner's logo string into the indicator view. Auto-play then starts with a
	 * 3-second interval and a loop count of 10000.
	 */
	private void addBanner() {
		List<String> picList = new ArrayList<String>();
		for (BannerBean bean : bannerList) {
			picList.add(bean.getLogo());
		}
		banner.setbitmap(picList);
		banner.show();

		AutoPlayManager mAutoBrocastManager = new AutoPlayManager(banner);
		mAutoBrocastManager.setBroadcastEnable(true);
		mAutoBrocastManager.setBroadCastTimes(10000);// 循环多少次后停止
		mAutoBrocastManager.setBroadcastTimeIntevel(3 * 1000, 3 * 1000);// 自动播放间隔时间
		mAutoBrocastManager.loop();// 开始播放
	}
	/**
	 * Replaced wholesale by each detail response. addBanner reads this field at call time, so
	 * reassigning it is enough.
	 */
	private List<BannerBean> bannerList = new ArrayList<BannerBean>();

	/**
	 * Public-lot detail request, sending the stored location and user id (each defaulting to "0")
	 * with the lot id. Status 0 fills the labels and banner. Any other status shows the server's
	 * "result" text as a toast. A JSON parse error only hides the loading indicator.
	 */
	private void GetPostDetail() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPostDetail");
		params.add("longitude", MySharedPreference.get("longitude", "0", getApplicationContext()));
		params.add("latitude", MySharedPreference.get("latitude", "0", getApplicationContext()));
		params.add("userid", MySharedPreference.get("userid", "0", getApplicationContext()));
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jiexi = new String(responseBody);

				try {
					JSONObject p_arr = new JSONObject(jiexi);
					int actionActivity = p_arr.getInt("status");
					switch (actionActivity) {
					// 成功
						case 0:
							JSONObject result = p_arr.getJSONObject("result");
							tv_address.setText("地址：" + result.getString("address"));
							// Unlike the personal path, distance is shown in m, the hour fee gets
							// a currency sign, and tv_cardid shows the remaining-space count from
							// "overstop".
							tv_distance.setText("距您" + result.getString("distance") + "m");
							tv_hourfee.setText("￥" + result.getString("hourfee"));
							tv_maxfee.setText(result.getString("maxfee") + "元/天封顶");
							tv_type.setText("剩余车位");
							tv_opendaytime.setText("开放时间：" + result.getString("opendaytime") + "~" + result.getString("enddaytime"));
							tv_cardid.setText(result.getString("overstop") + "个");
							latitude = result.getString("latitude");
							longitude = result.getString("longitude");
							prepay = result.getString("prepay");

							// 轮播图
							Gson gson2 = new Gson();
							Type type2 = new TypeToken<List<BannerBean>>() {
							}.getType();
							bannerList.clear();
							// The banner list comes from the top-level "logolist" key, not from
							// "result".
							bannerList = gson2.fromJson(p_arr.getString("logolist"), type2);
							addBanner();

							dismissLoading();
							break;
						default:
						// 失败

							String token = p_arr.getString("result");
							Toast.makeText(getApplicationContext(), token, Toast.LENGTH_SHORT).show();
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
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}


		});
	}
	/**
	 * Same request and handling as GetPostDetail, but with op "GetPersonalPostDetail".
	 */
	private void GetPersonalPostDetail() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPersonalPostDetail");
		params.add("longitude", MySharedPreference.get("longitude", "0", getApplicationContext()));
		params.add("latitude", MySharedPreference.get("latitude", "0", getApplicationContext()));
		params.add("userid", MySharedPreference.get("userid", "0", getApplicationContext()));
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jiexi = new String(responseBody);

				try {
					JSONObject p_arr = new JSONObject(jiexi);
					int actionActivity = p_arr.getInt("status");
					switch (actionActivity) {
					// 成功
						case 0:
							JSONObject result = p_arr.getJSONObject("result");
							tv_address.setText("地址：" + result.getString("address"));
							// Here distance is labelled Km, the hour fee is shown raw, and
							// tv_cardid shows the space number "stopno" under a space-number
							// label.
							tv_distance.setText(result.getString("distance") + "Km");
							tv_hourfee.setText(result.getString("hourfee"));
							tv_maxfee.setText(result.getString("maxfee") + "元/天封顶");
							tv_type.setText("车位号");
							tv_opendaytime.setText("开放时间：" + result.getString("opendaytime") + "~" + result.getString("enddaytime"));
							tv_cardid.setText(result.getString("stopno"));
							latitude = result.getString("latitude");
							longitude = result.getString("longitude");
							prepay = result.getString("prepay");

							// 轮播图
							Gson gson2 = new Gson();
							Type type2 = new TypeToken<List<BannerBean>>() {
							}.getType();
							bannerList.clear();
							bannerList = gson2.fromJson(p_arr.getString("logolist"), type2);
							addBanner();
							dismissLoading();
							break;
						default:
						// 失败

							String token = p_arr.getString("result");
							Toast.makeText(getApplicationContext(), token, Toast.LENGTH_SHORT).show();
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
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}


		});
	}
	/**
	 * Loads the lot's feature signs. On status 0 the parsed list is copied into sigingrit, the
	 * list the grid adapter holds, and the grid is refreshed.
	 */
	private void GetPostSign() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPostSign");
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jiexi = new String(responseBody);

				try {
					JSONObject p_arr = new JSONObject(jiexi);
					int actionActivity = p_arr.getInt("status");
					switch (actionActivity) {
					// 成功
						case 0:
							String result = p_arr.getString("result");
							Gson gson2 = new Gson();
							Type type2 = new TypeToken<List<SignBean>>() {
							}.getType();
							// Sigingrit only holds the parsed result. Its items are copied one by
							// one into sigingrit because SignAdapter keeps a reference to that
							// list object, and reassigning this field would not reach the grid.
							Sigingrit = new ArrayList<SignBean>();
							Sigingrit = gson2.fromJson(result, type2);

							for (SignBean news2 : Sigingrit) {
								sigingrit.add(news2);
							}
							adapter.notifyDataSetChanged();
							dismissLoading();
							break;
						default:
						// 失败
							String token = p_arr.getString("result");
							Toast.makeText(getApplicationContext(), token, Toast.LENGTH_SHORT).show();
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
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}


		});
	}
	/**
	 * Requests only page "1" of comments and appends them to commentList, the list CommentAdapter
	 * holds. The list is refreshed only when it has at least one comment.
	 */
	private void GetPostComment() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPostComment");
		params.add("stopid", getIntent().getExtras().getString("stopid"));
		params.add("page", "1");
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jiexi = new String(responseBody);

				try {
					JSONObject p_arr = new JSONObject(jiexi);
					int actionActivity = p_arr.getInt("status");
					switch (actionActivity) {
					// 成功
						case 0:
							String result = p_arr.getString("result");
							Gson gson2 = new Gson();
							Type type2 = new TypeToken<List<CommentBean>>() {
							}.getType();
							// CommentList only holds the parsed result; its items are copied into
							// commentList, the list the comment adapter holds.
							CommentList = new ArrayList<CommentBean>();
							CommentList = gson2.fromJson(result, type2);

							for (CommentBean news2 : CommentList) {
								commentList.add(news2);
							}
							if (commentList.size() > 0) {
								adapter2.notifyDataSetChanged();
							}

							dismissLoading();
							break;
						default:
						// 失败

							String token = p_arr.getString("result");
							Toast.makeText(getApplicationContext(), token, Toast.LENGTH_SHORT).show();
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
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}


		});
	}
	SignAdapter adapter;
	/**
	 * Sigingrit is the latest parsed response, and sigingrit is the list bound to the grid; only
	 * the second one ever reaches the screen.
	 */
	private List<SignBean> Sigingrit = new ArrayList<SignBean>();
	private List<SignBean> sigingrit = new ArrayList<SignBean>();
	/**
	 * Grid adapter over the sign list. Each cell shows the sign's logo string as text. Drawing the
	 * last cell also rebuilds the memo summary for tv_detail.
	 */
	public class SignAdapter extends BaseAdapter {
		Activity activity;
		SignAdapter adapter;
		private List<SignBean> datalist;

		public SignAdapter(Activity activity, List<SignBean> datalist) {
			this.activity = activity;
			adapter = this;
			this.datalist = datalist;
		}

		/**
		 * Refreshes the grid; the string argument is ignored.
		 */
		public void reload(String com) {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the row's holder when the grid recycles a view, and inflates a new cell only
			// when convertView is null.
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.grid_img, null);
				holdView.text = (TextView) convertView.findViewById(R.id.text);


				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.text.setText(datalist.get(position).getLogo());
			// The summary is rebuilt only when the last position is drawn, so it appears once the
			// grid renders that cell. Example: memos "A" and "B" give "A\nB\n", with a trailing
			// newline after every memo. The summary is rebuilt from the whole list each time, so
			// redrawing does not duplicate it.
			if (position == datalist.size() - 1) {
				// 绘制最后一项时，汇总全部说明显示到详情里
				detail = "";

				for (SignBean signBean : datalist) {
					detail += signBean.getMemo() + "\n";
				}
				tv_detail.setText(detail);
				return convertView;
			} else {

				return convertView;
			}
		}

		class HoldView {

			TextView text;
		}
	}
	MyCarAdapter adapter3;

	/**
	 * Drop-down adapter for the user's cars. selectid is the id whose row shows the check mark,
	 * and "-1" means no row is marked yet. Drawing the marked row also rewrites tv_my_carno and
	 * carid, so the header follows the marked car.
	 */
	public class MyCarAdapter extends BaseAdapter {
		MyCarAdapter adapter;
		Activity activity;
		private List<MyCarBean> datalist;
		String selectid = "-1";

		public MyCarAdapter(Activity activity, List<MyCarBean> datalist) {
			this.activity = activity;
			adapter = this;
			this.datalist = datalist;
		}

		/**
		 * Refreshes the car rows; the string argument is ignored.
		 */
		public void reload(String com) {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_type, null);

				holdView.iv_true = (ImageView) convertView.findViewById(R.id.iv_true);
				holdView.tv_cardname = (TextView) convertView.findViewById(R.id.tv_cardname);
				holdView.ll = (LinearLayout) convertView.findViewById(R.id.ll);

				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			// Recycled rows must have the mark explicitly hidden; otherwise a reused view would
			// keep the mark of its previous car.
			if (selectid.equals(datalist.get(position).getCarid())) {
				holdView.iv_true.setVisibility(View.VISIBLE);
				tv_my_carno.setText(datalist.get(position).getCarno());
				carid = datalist.get(position).getCarid();
			} else {
				holdView.iv_true.setVisibility(View.GONE);
			}
			holdView.tv_cardname.setText(datalist.get(position).getCarno());
			// A new listener is attached on every bind and captures this position, so a tap always
			// refers to the car now shown in the row.
			holdView.ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the already-marked car does nothing. Any other car becomes selected,
					// the rows redraw to move the mark, and the drop-down collapses with its arrow
					// and open flag reset.
					if (!selectid.equals(datalist.get(position).getCarid())) {
						selectid = datalist.get(position).getCarid();
						carid = datalist.get(position).getCarid();
						adapter.notifyDataSetChanged();
						tv_my_carno.setText(datalist.get(position).getCarno());
						select = false;
						iv_biao.setImageResource(R.drawable.down);
						listviewcarno.setVisibility(View.GONE);
					}
				}
			});
			return convertView;
		}

		class HoldView {
			ImageView iv_true;
			LinearLayout ll;
			TextView tv_cardname;

		}
	}
	/**
	 * carList is bound to MyCarAdapter and read by Qiang; CarList only holds the parsed response.
	 */
	private List<MyCarBean> carList = new ArrayList<MyCarBean>();
	private List<MyCarBean> CarList = new ArrayList<MyCarBean>();
	/**
	 * Loads the user's cars, using "-1" as the user id when none is stored. The parsed cars are
	 * appended to carList. If any exist, the first one becomes the default: its plate fills the
	 * header and its id becomes carid. The check mark stays hidden until the user taps a row,
	 * because selectid is untouched here.
	 */
	private void SeeCanNo() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "SeeCanNo");
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jiexi = new String(responseBody);

				try {
					JSONObject p_arr = new JSONObject(jiexi);
					int actionActivity = p_arr.getInt("status");
					switch (actionActivity) {
					// 成功
						case 0:
							String result = p_arr.getString("result");
							Gson gson2 = new Gson();
							Type type2 = new TypeToken<List<MyCarBean>>() {
							}.getType();
							CarList = new ArrayList<MyCarBean>();
							CarList = gson2.fromJson(result, type2);

							for (MyCarBean news2 : CarList) {
								carList.add(news2);
							}
							if (carList.size() > 0) {
								tv_my_carno.setText(carList.get(0).getCarno());
								carid = carList.get(0).getCarid();
							}
							// Runs before the adapter is notified of the new rows.
							Tools.setListViewHeightBasedOnChildren(listviewcarno);
							adapter3.notifyDataSetChanged();

							dismissLoading();

							break;
						default:
						// 失败

							String token = p_arr.getString("result");
							Toast.makeText(getApplicationContext(), token, Toast.LENGTH_SHORT).show();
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
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}


		});
	}
	CommentAdapter adapter2;
	private List<CommentBean> CommentList = new ArrayList<CommentBean>();
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	/**
	 * Page counter for comments, starting at 1.
	 */
	private int page = 1;

	/**
	 * List adapter for comments. It shows the phone, content, time and logo image, plus a
	 * one-to-five-star grade.
	 */
	public class CommentAdapter extends BaseAdapter {
		Activity activity;
		CommentAdapter adapter;
		private List<CommentBean> datalist;

		public CommentAdapter(Activity activity, List<CommentBean> datalist) {
			this.activity = activity;
			adapter = this;
			this.datalist = datalist;
		}

		public void reload(String com) {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_ping, null);
				holdView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holdView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holdView.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
				holdView.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
				holdView.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
				holdView.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
				holdView.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);

				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.tv_phone.setText(datalist.get(position).getPhone());
			holdView.tv_content.setText(datalist.get(position).getContent());
			holdView.tv_time.setText(datalist.get(position).getCommenttime());
			// The global image loader is initialized with this app's configuration before the logo
			// is displayed, then fetched for the display call.
			ImageLoader.getInstance().init(MyImageLoader.getConfig(activity));
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(datalist.get(position).getLogo(), holdView.iv_logo, MyImageLoader.getOption());
			// All five stars are reset to the plain image first, because recycled rows would
			// otherwise keep stars lit from an earlier comment.
			holdView.iv_star1.setImageResource(R.drawable.star_a);
			holdView.iv_star2.setImageResource(R.drawable.star_a);
			holdView.iv_star3.setImageResource(R.drawable.star_a);
			holdView.iv_star4.setImageResource(R.drawable.star_a);
			holdView.iv_star5.setImageResource(R.drawable.star_a);
			// The grade string picks how many leading stars are lit. For example, "3" lights stars
			// 1 to 3 and leaves 4 and 5 plain. Any value other than "1" to "5" leaves all five
			// plain.
			if (datalist.get(position).getGrade().equals("1")) {
				holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
			} else if (datalist.get(position).getGrade().equals("2")) {
				holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star2.setImageResource(R.drawable.star_a_sel);
			} else if (datalist.get(position).getGrade().equals("3")) {
				holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star2.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star3.setImageResource(R.drawable.star_a_sel);
			} else if (datalist.get(position).getGrade().equals("4")) {
				holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star2.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star3.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star4.setImageResource(R.drawable.star_a_sel);
			} else if (datalist.get(position).getGrade().equals("5")) {
				holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star2.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star3.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star4.setImageResource(R.drawable.star_a_sel);
				holdView.iv_star5.setImageResource(R.drawable.star_a_sel);
			}

			return convertView;
		}

		/**
		 * Caches the row's nine views so a recycled row skips the findViewById lookups.
		 */
		class HoldView {
			ImageView iv_logo;
			ImageView iv_star1;
			ImageView iv_star2;
			ImageView iv_star3;
			ImageView iv_star4;
			ImageView iv_star5;
			TextView tv_content;
			TextView tv_time;
			TextView tv_phone;

		}
	}
}
