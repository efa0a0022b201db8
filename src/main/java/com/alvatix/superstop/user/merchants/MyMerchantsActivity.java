/*
 * Lets a merchant issue a parking discount to a car plate: either a reduction-time ticket or a
 * coupon, plus an optional discount time slot. On start the screen is shown only when the stored
 * "isshop" preference is "1"; otherwise a dialog offers to open the merchant application. For
 * merchants it fills a grid of tickets and a list of time slots from the server. The plate is
 * built in a popup, which also asks the server how long that car has been parked. The inner
 * adapters read and write the activity's selection fields, so taps in either list decide which ids
 * AddTicket sends with the plate and shop id.
 */
package com.alvatix.superstop.user.merchants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.myview.WheelPickerPopW;
import com.aigestudio.wheelpicker.myview.WheelPickerPopWOnClick;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.TicketDateBean;
import com.alvatix.superstop.bean.bean.TimeTicketBean;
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

/**
 * 我的商家
 */
public class MyMerchantsActivity extends HY_BaseEasyActivity {

	@OnClick(R.id.tv_back)
	public void Fanhui(View view) {
		finish();
	}
	
	/**
	 * Opens the record screen; no data is put on the intent.
	 */
	@OnClick(R.id.tv_record)
	public void tv_record(View view){
		Intent intent = new Intent(getApplicationContext(), RecordMActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Shows the plate once it is confirmed in the popup; tapping it opens that popup.
	 */
	@ViewInject(R.id.tv_carno)
	private TextView tv_carno;
	// 车牌
	@OnClick(R.id.tv_carno)
	public void Carno(View view) {
		// The popup is built only on the first tap and kept in popWindow1, so its cells keep their
		// last values when it is shown again.
		if (popWindow1 == null) {
			initpopw1();
			popWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else {
			popWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	
	@ViewInject(R.id.tv_huan)
	private TextView tv_huan;
	/**
	 * The caption of tv_huan serves as the mode flag. Each tap flips it between the two captions,
	 * sets type to "1" for coupons or "0" for reduction time, and reloads the grid for that type.
	 */
	@OnClick(R.id.tv_huan)
	public void Huan(View view) {
		selectedtime = "-1";// 换了种类，原来选中的不再作数
		timeticketid = "";
		if (tv_huan.getText().toString().equals("切换优惠劵")) {
			tv_huan.setText("切换减免时间");
			tv_type.setText("优惠券");
			type = "1";
			// The grid adapter holds this same list object, so the list is cleared in place and
			// the adapter is notified before the reload appends the new type's tickets.
			timeticket.clear();
			adapter.notifyDataSetChanged();
			// In coupon mode the time-slot list is hidden, but dateid keeps any earlier choice and
			// AddTicket still sends it.
			listview.setVisibility(View.GONE);
			GetTimeTicket();
		} else if (tv_huan.getText().toString().equals("切换减免时间")) {
			listview.setVisibility(View.VISIBLE);
			tv_huan.setText("切换优惠劵");
			tv_type.setText("优惠减免时间");
			type = "0";
			timeticket.clear();
			adapter.notifyDataSetChanged();
			GetTimeTicket();
		}
	}
	
	@OnClick(R.id.tv_ok)
	public void Ok(View view) {
		// card is set only by the popup's confirm button. No ticket or slot choice is checked
		// here, so empty timeticketid or dateid values are sent as they are.
		if (card == null || "".equals(card)) {
			showToast("请输入索要发放的车牌号");
		} else {
			AddTicket();
		}
	}
		
	@ViewInject(R.id.tv_stoptime)
	private TextView tv_stoptime;
	
	@ViewInject(R.id.list)
	private ListView listview;
	
	// 优惠劵
	private List<TimeTicketBean> TimeTicket = new ArrayList<TimeTicketBean>();
	/**
	 * TimeTicket holds only the last parsed response; timeticket is the list the grid adapter
	 * shows, and responses are appended to it.
	 */
	private List<TimeTicketBean> timeticket = new ArrayList<TimeTicketBean>();
	
	// 优惠时间段
	private List<TicketDateBean> TicketDate = new ArrayList<TicketDateBean>();
	/**
	 * TicketDate holds only the last parsed response; ticketdate is the list adapter1 shows.
	 */
	private List<TicketDateBean> ticketdate = new ArrayList<TicketDateBean>();
	TicketDateAdapter adapter1;
	
	
	// 选中
	String selectedid = "-1";
	/**
	 * "-1" means no grid cell is chosen. selectedtime is the highlighted id, while timeticketid is
	 * the id AddTicket sends, and it is set only when the grid draws the highlighted cell.
	 */
	String selectedtime = "-1";
	String timeticketid = "";
	/**
	 * dateid is set together with selectedid when a slot row is tapped; an empty value means no
	 * slot has been chosen.
	 */
	String dateid = "";

	
	PopupWindow popWindow1;

	@ViewInject(R.id.grid)
	private GridView gridview;
	TimeTicketAdapter adapter;
	
	@ViewInject(R.id.home)
	private ScrollView home;
	
	@ViewInject(R.id.tv_bg)
	private TextView tv_bg;
	
	/**
	 * Sets fields inherited from the base activity: the activity reference, the layout to inflate
	 * and the login requirement flag.
	 */
	public MyMerchantsActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_my_merchants;
		HY_request_login = true;
	}
	
	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * This is the page number sent with the slot request; it stays 1 in this class.
	 */
	int page = 1;
	
	/**
	 * Starts as "0" to match the initial caption 切换优惠劵, so the first load fetches reduction-time
	 * tickets.
	 */
	String type = "0";
	@Override
	protected void HY_init() {		
		// Both adapters are created over the activity's lists before the requests start, because
		// the response handlers append into those lists and call these adapters. In the
		// non-merchant dialog, confirming starts ApplyMerchantsActivity without closing this
		// screen, while cancelling finishes it.
		if(MySharedPreference.get("isshop", "-1", getApplicationContext()).equals("1")){
			tv_bg.setVisibility(View.GONE);
			home.setVisibility(View.VISIBLE);
			adapter1 = new TicketDateAdapter(activity, ticketdate);
			listview.setAdapter(adapter1); // 优惠减免时间
			adapter = new TimeTicketAdapter(activity, timeticket);
			gridview.setAdapter(adapter);// 优惠劵	
			GetTimeTicket();
			GetShopTicketDateList();
		}else{
			tv_bg.setVisibility(View.VISIBLE);
			home.setVisibility(View.GONE);
			new MyDialog(
					activity,
					-1,
					"",
					"您还不是商家",
					"申请商家",
					"取消",
					null,
					new MyDialogOnClick() {

						@Override
						public void sureOnClick(View v) {
							Intent intent = new Intent(getApplicationContext(), ApplyMerchantsActivity.class);
							startActivity(intent);
						}

						@Override
						public void cancleOnClick(View v) {
							finish();
						}
					}).show();
		}		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}
	
	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	
	@ViewInject(R.id.tv_type)
	private TextView tv_type;
	
	/**
	 * Stays null until the popup's confirm button is pressed.
	 */
	String card;// 车牌号
	/**
	 * Stores the hasNext value from the slot list response.
	 */
	String hasNext;
	
	/**
	 * Builds the plate entry popup. tv_1 and tv_2 are filled from two wheel pickers, and tv_3 to
	 * tv_7 mirror the first five characters typed into et_text. The window fills the screen and is
	 * focusable, so its EditText can take keyboard input.
	 */
	private void initpopw1() {
		LayoutInflater lf = LayoutInflater.from(getApplicationContext());
		View view = lf.inflate(R.layout.pop_car, null);

		popWindow1 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow1.setFocusable(true);
		popWindow1.setBackgroundDrawable(new BitmapDrawable());
		popWindow1.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// The window resizes when the soft keyboard appears.
		popWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	
		final TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
		final TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
		final TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
		final TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);
		final TextView tv_5 = (TextView) view.findViewById(R.id.tv_5);
		final TextView tv_6 = (TextView) view.findViewById(R.id.tv_6);
		final TextView tv_7 = (TextView) view.findViewById(R.id.tv_7);
		final EditText et_text = (EditText) view.findViewById(R.id.et_text);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
		LinearLayout select1 = (LinearLayout) view.findViewById(R.id.select1);
		LinearLayout select2 = (LinearLayout) view.findViewById(R.id.select2);
		
		select1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> dataList = new ArrayList<String>();
				// Choices for the first plate cell come from the CarFirst string array. The picker
				// is anchored on home and writes the chosen entry into tv_1.
				String[] list = getResources().getStringArray(R.array.CarFirst);
				for (String item : list) {
					dataList.add(item);
				}
				WheelPickerPopW.getInstance().show(activity, home, dataList,
						new WheelPickerPopWOnClick() {

							@Override
							public void suerOnClick(String data, int index) {
								tv_1.setText(data);
							}
						});
			}
		});
		
		select2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> dataList = new ArrayList<String>();
				// Same as the first cell, but it uses the CarSecond array and writes into tv_2.
				String[] list = getResources().getStringArray(R.array.CarSecond);
				for (String item : list) {
					dataList.add(item);
				}
				WheelPickerPopW.getInstance().show(activity, home, dataList,
						new WheelPickerPopWOnClick() {

							@Override
							public void suerOnClick(String data, int index) {
								tv_2.setText(data);
							}
						});
			}
		});
		
		tv_queding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Joins the seven cells in order, so tv_1 "X", tv_2 "Y" and typed "12345" give
				// "XY12345". Empty cells add nothing, so a partial plate comes out shorter and is
				// not padded. The stop-time request then uses the new value.
				card = tv_1.getText().toString()+tv_2.getText().toString()+tv_3.getText().toString()+tv_4.getText().toString()+tv_5.getText().toString()+tv_6.getText().toString()+tv_7.getText().toString();
				tv_carno.setText(card+"");
				GetStopTime();
				popWindow1.dismiss();				
			}
		});
		
		tv_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow1.dismiss();
			}
		});
		
		et_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Spreads the typed text over five cells. Typing "A12" sets tv_3 "A", tv_4 "1" and
				// tv_5 "2", and clears tv_6 and tv_7. Characters after the fifth are neither shown
				// nor used.
				if (s.length() >= 1) {
					tv_3.setText(s.toString().substring(0, 1));
				} else if (s.length() < 1) {
					tv_3.setText("");
				}
				if (s.length() >= 2) {
					tv_4.setText(s.toString().substring(1, 2));
				} else if (s.length() < 2) {
					tv_4.setText("");
				}
				if (s.length() >= 3) {
					tv_5.setText(s.toString().substring(2, 3));
				} else if (s.length() < 3) {
					tv_5.setText("");
				}
				if (s.length() >= 4) {
					tv_6.setText(s.toString().substring(3, 4));
				} else if (s.length() < 4) {
					tv_6.setText("");
				}
				if (s.length() >= 5) {
					tv_7.setText(s.toString().substring(4, 5));
				} else if (s.length() < 5) {
					tv_7.setText("");
				}
			}
		});


	}
	
	/**
	 * Asks the server how long the confirmed plate has been parked and shows the answer in
	 * tv_stoptime; a non-zero status shows the server's message instead.
	 */
	public void GetStopTime() {
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetStopTime");
		params.add("carno", card);
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		asyncHttpClient.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						try {
							JSONObject jsonObject= new JSONObject(result);
							int status = Integer.parseInt(jsonObject.getString(("status")));// ========服务器返回的标记，标识是否成功
							String text = jsonObject.getString("result");// ==========服务器返回的结果
							switch (status) {
							case 0:
								// On status 0, result is itself a JSON object string that holds
								// the stoptime field.
								JSONObject jsonObject1= new JSONObject(text);
								tv_stoptime.setText("已停车" + jsonObject1.getString("stoptime"));
								break;
							default:
								showToast(jsonObject.getString("result"));
								break;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
						showToast("服务器繁忙");
					}
				});

	}
	
	// 获取优惠减免时间
	private void GetTimeTicket() {
		// Appends the tickets of the current type to timeticket. Huan clears the list before
		// calling this, so the ticket lists of different types do not pile up together.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetTimeTicket");
		params.add("type", type); // 0:时间，1:优惠劵
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultText = new String(responseBody);
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(resultText);
							int status = jsonObject.getInt("status");// ==============服务器返回标识
							switch (status) {
							case 0:							
								String result = jsonObject.getString("result");
								Gson gson=new Gson();
								// The local Type named type hides the field only inside this
								// block; the request parameter already read the field.
								Type type= new TypeToken<List<TimeTicketBean>>(){}.getType();
								TimeTicket = new ArrayList<TimeTicketBean>();
								TimeTicket = gson.fromJson(result, type);
								for (TimeTicketBean announcementBean : TimeTicket) {
									timeticket.add(announcementBean);
								}
								adapter.notifyDataSetChanged();
								dismissLoading();
								break;
							default:
								String result1 = jsonObject.getString("result");
								Toast.makeText(getApplicationContext(), result1,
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
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}
				});
	}


	// 获取优惠时间
	private void GetShopTicketDateList() {
		// Loads one page of time slots, appends them to ticketdate and redraws the list; HY_init
		// calls it once.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetShopTicketDateList");
		params.add("page", String.valueOf(page));// 页数
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultText = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(resultText);
							int status = jsonObject.getInt("status");// ==============服务器返回标识
							switch (status) {
							case 0:
								hasNext = jsonObject.getString("hasNext");
								String result = jsonObject.getString("result");
								Gson gson=new Gson();
								Type type= new TypeToken<List<TicketDateBean>>(){}.getType();
								TicketDate = new ArrayList<TicketDateBean>();
								TicketDate = gson.fromJson(result, type);
								for (TicketDateBean announcementBean : TicketDate) {
									ticketdate.add(announcementBean);
								}
								// Resizes the list through the helper from its rows, then notifies
								// adapter1 so the new rows are drawn.
								Tools.setListViewHeightBasedOnChildren(listview);
								adapter1.notifyDataSetChanged();
								dismissLoading();
								break;
							default:
								String result1 = jsonObject.getString("result");
								Toast.makeText(getApplicationContext(), result1,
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
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}
				});

	}

	/**
	 * Sends the issue request with the shopid from preferences ("-1" if none is stored), the
	 * confirmed plate, and the currently chosen ticket and slot ids, which may be empty. On status
	 * 0 it toasts the server's message and closes the screen; other statuses show the message and
	 * leave the screen open for another try.
	 */
	private void AddTicket() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AddTicket");
		params.add("shopid", MySharedPreference.get("shopid", "-1", getApplicationContext()));
		params.add("carno", card);
		params.add("timeticketid", timeticketid);
		params.add("dateid", dateid);
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultText = new String(responseBody);
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(resultText);
							int status = jsonObject.getInt("status");// ==============服务器返回标识
							switch (status) {
							case 0:							
								String result = jsonObject.getString("result");
								showToast(result);
								finish();
								dismissLoading();
								break;
							default:
								String result1 = jsonObject.getString("result");
								Toast.makeText(getApplicationContext(), result1,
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
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}
				});
	}
			
	// 优惠劵
		public class TimeTicketAdapter extends BaseAdapter {
			/**
			 * Grid adapter over the activity's timeticket list. As a non-static inner class, it
			 * reads and writes selectedtime and timeticketid directly.
			 */
			Activity activity;
			/**
			 * Self reference so the click listener created in getView can notify this adapter.
			 */
			TimeTicketAdapter adapter;
			private List<TimeTicketBean> datalist;

			public TimeTicketAdapter(Activity activity,
					List<TimeTicketBean> datalist) {
				this.activity = activity;
				this.adapter = this;
				this.datalist = datalist;
			}

			/**
			 * The type argument is ignored; this only redraws the grid.
			 */
			public void reload(String type) {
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				HoldView holdView;
				if (convertView == null) {
					holdView = new HoldView();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.grid_hour, null);
					holdView.typename = (TextView) convertView
							.findViewById(R.id.typename);
					holdView.root = (LinearLayout) convertView
							.findViewById(R.id.root);

					convertView.setTag(holdView);
				} else {
					holdView = (HoldView) convertView.getTag();
				}

				// The choice is stored as an id rather than a position, so it still matches after
				// a reload. Drawing the matching cell is also what copies its id into
				// timeticketid, so AddTicket sees a new choice only after the grid redraws.
				if (selectedtime.equals(datalist.get(position).getTimeticketid()) ) {		
					holdView.root.setBackgroundResource(R.drawable.button);
					holdView.typename.setTextColor(getResources().getColor(R.color.white));	
					timeticketid = datalist.get(position).getTimeticketid();
				} else {
					holdView.root.setBackgroundResource(R.drawable.hour);
					holdView.typename.setTextColor(getResources().getColor(R.color.topcolor));
				}


				holdView.typename.setText(datalist.get(position).getNum());

				holdView.root.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the cell that is already highlighted does nothing, so a choice
						// can only be replaced, not cleared.
						if (!selectedtime.equals(datalist.get(position).getTimeticketid())) {
							selectedtime = datalist.get(position).getTimeticketid();
						    adapter.notifyDataSetChanged();
						}
					}
				});
				return convertView;

			}

			/**
			 * Caches the cell's views on convertView's tag so recycled cells skip findViewById.
			 */
			class HoldView {
				LinearLayout root;
				TextView typename;
			}

		}
		
		// 优惠时间
		public class TicketDateAdapter extends BaseAdapter {
			/**
			 * List adapter over ticketdate; a check mark appears on the row whose dateid equals
			 * selectedid.
			 */
			Activity activity;
			TicketDateAdapter adapter;
			private List<TicketDateBean> datalist;

			public TicketDateAdapter(Activity activity,
					List<TicketDateBean> datalist) {
				this.activity = activity;
				this.adapter = this;
				this.datalist = datalist;
			}

			/**
			 * The type argument is ignored; this only redraws the list.
			 */
			public void reload(String type) {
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				HoldView holdView;
				if (convertView == null) {
					holdView = new HoldView();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.item_list, null);
					holdView.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holdView.iv_gou = (ImageView) convertView
							.findViewById(R.id.iv_gou);
					holdView.ll = (LinearLayout)convertView
							.findViewById(R.id.ll);

					convertView.setTag(holdView);
				} else {
					holdView = (HoldView) convertView.getTag();
				}				
				if(selectedid.equals(datalist.get(position).getDateid())){
					holdView.iv_gou.setVisibility(View.VISIBLE);
				}else{
					holdView.iv_gou.setVisibility(View.INVISIBLE);
				}

				holdView.tv_title.setText(datalist.get(position).getTitle());
				holdView.ll.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!selectedid.equals(datalist.get(position).getDateid())){
							// Both fields take the tapped id: selectedid drives the check mark and
							// dateid is what AddTicket sends. adapter1 is notified here, and it is
							// the only TicketDateAdapter instance created in this activity.
							selectedid = dateid = datalist.get(position).getDateid();
							adapter1.notifyDataSetChanged();
						}
					}
				});
				return convertView;
			}

			class HoldView {
				ImageView iv_gou;
				TextView tv_title;
				LinearLayout ll;
			}

		}
		
}
