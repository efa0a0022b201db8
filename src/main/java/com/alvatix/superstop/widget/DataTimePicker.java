/*
 * Lets the user pick an opening and an end date on a month calendar grid and a time of day on hour
 * and minute wheels, then submits a parking rental request. The star and end flags decide whether
 * a grid tap or the submit button fills the opening values or the end values. When the intent
 * carries images, the unique ones are uploaded first. The Handler counts the finished uploads and
 * then calls RentParking(2), which sends the joined URLs as "logo". Without images, RentParking(1)
 * sends the request with no logo. On status 0 the screen moves on based on the "type" extra.
 */
package com.alvatix.superstop.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.gridview.MyGridView;
import com.alvatix.pick.CustomGallery;
import com.alvatix.superstop.R;
import com.alvatix.superstop.RentParking.RentParkingActivity;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.user.mystop.MyStopActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.utils.UploadImage;
import com.alvatix.superstop.utils.uploadImageCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTimePicker extends HY_BaseEasyActivity implements
		GestureDetector.OnGestureListener {
	{
		activity = this;
		HY_R_layout_id = R.layout.data_time_picker;
	}

	@OnClick(R.id.back)
	public void Fanhui(View v) {
		finish();
	}

	@ViewInject(R.id.tv_opentime)
	private TextView tv_opentime;
	@ViewInject(R.id.tv_endtime)
	private TextView tv_endtime;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private MyGridView gridView = null;
	/**
	 * Month offset from the current month, passed to each new CalendarAdapter. It is static, so it
	 * is shared across instances, and HY_init resets it.
	 */
	private static int jumpMonth = 0; // 每次切换月份加减1
	/**
	 * Passed to every adapter, but no shown code changes it from 0.
	 */
	private static int jumpYear = 0; //// 滑动跨越一年操作

	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";

	/**
	 * star true sends taps and the submit button to the opening values, and end true sends them to
	 * the end values. OpenTime and EndTime always set the two flags as opposites.
	 */
	boolean star = true;
	boolean end = false;

	/**
	 * End date, set by grid taps while star is false. It stays null until such a tap and is sent
	 * as "endtime".
	 */
	private String lidianTime;
	String opendaytime = "";
	String enddaytime = "";

	@ViewInject(R.id.tv_month)
	TextView topText;

	public void HY_initWidgetAction() {

	}

	ArrayList<CustomGallery> imageList = new ArrayList<CustomGallery>();

	String[] urlList = null;

	/**
	 * Opening date as "year-month-day", set by grid taps while star is true and sent as
	 * "opentime".
	 */
	private String ruzhuTime;

	@Override
	public void HY_initLayoutParams() {
		Date date = new Date();
		// This pattern does not zero-pad, so March yields "3" rather than "03". That keeps
		// split("-") yielding three plain integers.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

	}

	@Override
	protected void HY_init() {

		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<CustomGallery>>() {
		}.getType();

		// If the "imagearray" extra is absent, Gson returns null for a null string. time()
		// therefore checks imageList for null.
		imageList = gson.fromJson(getIntent().getExtras()
				.getString("imagearray"), listType);

		// Resets the shared static offsets so every opening of the screen starts at the current
		// month.
		jumpMonth = 0;
		jumpYear = 0;
		gestureDetector = new GestureDetector(this);
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		// Must run before setAdapter because it is what assigns gridView.
		addGridView();
		gridView.setAdapter(calV);
		addTextToTopTextView(topText);

		findViewById(R.id.btn_prev_month).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Re-fetches the same grid and re-binds its touch listener. The new
						// adapter then rebuilds the month for the changed offset.
						addGridView();
						jumpMonth--; // 上移一个月
						calV = new CalendarAdapter(getApplicationContext(),
								getResources(), jumpMonth, jumpYear, year_c,
								month_c, day_c);
						gridView.setAdapter(calV);
						addTextToTopTextView(topText);
					}
				});

		findViewById(R.id.btn_next_month).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						addGridView();
						jumpMonth++; // 下移一个月
						calV = new CalendarAdapter(getApplicationContext(),
								getResources(), jumpMonth, jumpYear, year_c,
								month_c, day_c);
						gridView.setAdapter(calV);
						addTextToTopTextView(topText);
					}
				});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Accepts positions from startPosition - 7 to endPosition - 7 inclusive. For
				// example, a start of 10 and an end of 40 allow taps on cells 3 to 33.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {
					// Only the part before the first "." of the cell text is kept as the day.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					// The year and month come from the month the adapter shows, so the date
					// follows the prev and next navigation.
					if (star) ruzhuTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
					else lidianTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;

					System.out.println(scheduleYear + "-" + scheduleMonth + "-"
							+ scheduleDay);

					// Marks the tapped cell in the adapter as the selected one.
					calV.setSelectPosition(position);
				}
			}
		});

		// 初始化时间选择器
		prepareData();

	}

	OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {

		}

	};

	String[] hour;

	String[] mins;

	@ViewInject(R.id.wheel4)
	WheelView wheel4;
	@ViewInject(R.id.wheel5)
	WheelView wheel5;

	/**
	 * Current hour and minute, used only to preselect the two wheels.
	 */
	int mCurHour = 0, mCurMinute = 0;;

	private void prepareData() {
		Calendar c = Calendar.getInstance();

		mCurHour = c.get(Calendar.HOUR_OF_DAY);
		mCurMinute = c.get(Calendar.MINUTE);

		// The hour labels run 0 to 23 from index 0, so a wheel index equals the hour it shows.
		// time() relies on this when it uses getCurrentItem as the value.
		wheel4.setCyclic(true);
		wheel4.setViewAdapter(new ArrayWheelAdapter<String>(activity,
				getIntList(0, 23, "时")));
		wheel4.setVisibleItems(7);
		wheel4.addChangingListener(wheelListener_day);
		wheel4.setCurrentItem(mCurHour);

		// Minute labels run 0 to 59, so here too the index equals the minute.
		wheel5.setCyclic(true);
		wheel5.setViewAdapter(new ArrayWheelAdapter<String>(activity,
				getIntList(0, 59, "分")));
		wheel5.setVisibleItems(7);
		wheel5.setCurrentItem(mCurMinute);

	}

	@OnClick(R.id.tv_time)
	public void time(View v) {

		System.out.println("时" + wheel4.getCurrentItem());
		// Builds an unpadded "H:m" string, so 9 hours and 5 minutes gives "9:5". It then submits
		// either through the image upload or directly.
		if (star) {
			opendaytime = wheel4.getCurrentItem() + ":"
					+ wheel5.getCurrentItem();
			if (imageList != null && imageList.size() > 0) {
				uploadImageIndex();
			} else {
				RentParking(1);
			}
		} else if (end) {
			enddaytime = wheel4.getCurrentItem() + ":"
					+ wheel5.getCurrentItem();
			if (imageList != null && imageList.size() > 0) {
				uploadImageIndex();
			} else {
				RentParking(1);
			}
		}

	}

	/**
	 * 在标题上显示当前年月
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();

		// Title text reads as year, "年", month, "月", followed by a tab.
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTextColor(getResources().getColor(R.color.text13));
	}

	/**
	 * 取得GridView并绑定手势
	 */
	private void addGridView() {
		gridView = (MyGridView) findViewById(R.id.gridview);

		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Forwards grid touches to the detector. Every gesture callback below returns
				// false, so the events are not reported as handled.
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Builds labels for the inclusive range m to n, with n + 1 - m entries. For example, (0, 23,
	 * "时") yields 24 labels, "0时" through "23时".
	 */
	private String[] getIntList(int m, int n, String Label) {
		String[] str = new String[n + 1 - m];
		int k = 0;
		for (int i = m; i <= n; i++) {
			str[k] = i + Label;
			k++;
		}
		return str;

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> refresh_key_value2) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> return_key_value2) {

	}

	@OnClick(R.id.tv_opentime)
	public void OpenTime(View v) {
		star = true;
		end = false;
		tv_opentime.setBackgroundResource(R.drawable.bg_incremonth_day);
		tv_endtime.setBackgroundResource(R.drawable.bg_incremonth_month);
		tv_endtime.setTextColor(getResources().getColor(R.color.huang));
		tv_opentime.setTextColor(getResources().getColor(R.color.white));
		// The wheel reading at the moment of switching is stored as the end time, the side being
		// left.
		enddaytime = wheel4.getCurrentItem() + ":" + wheel5.getCurrentItem();
	}

	@OnClick(R.id.tv_endtime)
	public void EndTime(View v) {
		star = false;
		end = true;
		tv_opentime.setBackgroundResource(R.drawable.bg_increday_day);
		tv_endtime.setBackgroundResource(R.drawable.bg_increday_month);
		tv_endtime.setTextColor(getResources().getColor(R.color.white));
		tv_opentime.setTextColor(getResources().getColor(R.color.huang));
		// Likewise, switching to the end side stores the current wheel reading as the opening
		// time.
		opendaytime = wheel4.getCurrentItem() + ":" + wheel5.getCurrentItem();
	}

	private void uploadImageIndex() {
		showLoading();
		UploadImage uploadImage = new UploadImage();
		// urlList has one slot per picked image. Slots of repeated paths get a "+j" marker, where
		// j is the position of the first copy in uploadImageList.
		urlList = new String[imageList.size()];
		List<String> uploadImageList = new ArrayList<String>();
		uploadImageList.add(imageList.get(0).sdcardPath);
		// 查询重复图片
		for (int x = 1; x < imageList.size(); x++) {
			boolean ishas = false;
			int j = 0;
			for (String string : uploadImageList) {
				if (string.equals(imageList.get(x).sdcardPath)) {
					ishas = true;
					break;
				}
				j++;
			}

			if (ishas) {
				urlList[x] = "+" + j;
			} else {
				uploadImageList.add(imageList.get(x).sdcardPath);
			}

		}
		// The pending count is set to the number of unique paths before any upload starts. The
		// Handler therefore reaches zero only after each path has reported.
		index = uploadImageList.size();
		for (int i = 0; i < uploadImageList.size(); i++) {
			final int index = i;
			if (uploadImageList.get(i).contains("http://")) {

				urlList[index] = uploadImageList.get(i);
				handle.sendMessage(new Message());
			} else {
				uploadImage.uploadImage(uploadImageList.get(i),
						AppConfig.LOGIN_URL + "?op=UploadImage", activity,
						new uploadImageCallBack() {
							@Override
							public void getResult(String reult) {
								System.out.println(">>" + reult);
								try {
									JSONObject jObject = new JSONObject(reult);
									// The server reply's "result" field is stored as the URL of
									// the i-th unique path.
									urlList[index] = jObject
											.getString("result");
									handle.sendMessage(new Message());
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
											Toast.LENGTH_SHORT).show();
									dismissLoading();
								}
							}
						});
			}
		}
	}

	/**
	 * Count of pending uploads. The final local index inside the upload loop shadows it.
	 */
	int index = 0;
	/**
	 * Created on the main thread, so each message is handled there. Each one decrements the count,
	 * and at zero the request is sent with images.
	 */
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			index--;
			System.out.println(">>" + index);
			if (index == 0) {
				dismissLoading();
				RentParking(2);
			}
		};
	};

	private void RentParking(final int type) {
		showLoading();
		String imagearr = "";
		// Type 2 joins urlList with commas. Later entries are skipped when null, and a "+n" marker
		// is replaced by urlList[n].
		if (type == 2) {
			int j = 0;
			for (String string : urlList) {
				// The first slot is appended as is, without the null or "+" check.
				if (j == 0) {
					imagearr += string;
				} else {

					if (string != null) {
						if (string.contains("+")) {
							int num = Integer
									.valueOf(string.replace("+", ""));
							imagearr += "," + urlList[num];
						} else {
							imagearr += "," + string;
						}
					}
				}
				j++;
			}
		} else if (type == 1) {
			// Type 1 has no images, and no "logo" parameter is added below.
			imagearr = "";
		}

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "RentParking");
		// Falls back to "-1" when no user id is stored.
		params.add("userid",
				MySharedPreference.get("userid", "-1", getApplicationContext()));
		// The address, fees, memo and period prices are passed through unchanged from the intent
		// extras.
		params.add("addressid", getIntent().getExtras().getString("addressid"));
		params.add("hourfee", getIntent().getExtras().getString("hourfee"));
		params.add("maxfee", getIntent().getExtras().getString("maxfee"));
		params.add("memo", getIntent().getExtras().getString("memo"));
		params.add("monthprice", getIntent().getExtras()
				.getString("monthprice"));
		params.add("seasonprice", getIntent().getExtras().getString(
				"seasonprice"));
		params.add("halfyearprice", getIntent().getExtras().getString(
				"halfyearprice"));
		params.add("yearprice", getIntent().getExtras().getString("yearprice"));
		params.add("opentime",
				ruzhuTime);

		params.add("endtime",
				lidianTime);

		params.add("opendaytime", opendaytime);
		params.add("enddaytime", enddaytime);

		if (type == 2) {
			params.add("logo", imagearr);
		}

		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		// Sent as a GET request, with all fields as query parameters.
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();

					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String jsonStr = new String(arg2);

						System.out.println("返回参数：" + jsonStr);

						JSONObject jObject;
						try {
							jObject = new JSONObject(jsonStr);
							int status = jObject.getInt("status");
							// Status 0 means success. Any other status shows the server's "result"
							// text.
							switch (status) {
							case 0: // 成功后按类型跳转

								// A "type" of "1" goes to MyStopActivity and a "type" of "2" goes
								// to RentParkingActivity. Both clear the activities above the
								// target and finish this one.
								if (getIntent().getExtras().getString("type")
										.equals("1")) {
									Toast.makeText(getApplicationContext(),
											"出租成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											getApplicationContext(),
											MyStopActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								} else if (getIntent().getExtras()
										.getString("type").equals("2")) {
									Toast.makeText(getApplicationContext(),
											"修改成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											getApplicationContext(),
											RentParkingActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
								dismissLoading();
								break;
							default:
								// 显示服务器返回的错误信息
								String result = jObject.getString("result");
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
				});
	}
}
