/*
 * Shows the renewal screen for one parking stop. On start it requests the stop's details and its
 * renewal packages from AppConfig.NORMAL_URL, both by the "addressid" intent extra. The packages
 * go into packlist, which the inner adapter draws. Tapping a row stores its priceid as the
 * adapter's selection, and the redraw of that row copies priceid and fee into the activity fields
 * and the fee text. The submit button sends these, plus carid from the detail reply, to
 * OrderPayActivity.
 */
package com.alvatix.superstop.user.mystop;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.PackageBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.pay.OrderPayActivity;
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
 * 选择续费套餐并跳转支付
 */
public class ReneWalActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_stopno)
	private TextView tv_stopno;
	@ViewInject(R.id.tv_carno)
	private TextView tv_carno;
	@ViewInject(R.id.tv_villagename)
	private TextView tv_villagename;
	@ViewInject(R.id.tv_fee_detail)
	private TextView tv_fee_detail;
	/**
	 * Set by the adapter when the selected row is drawn, then passed on to the payment screen.
	 */
	String fee = "";
	@ViewInject(R.id.list)
	public ListView listview;
	/**
	 * Filled from the stop detail reply; it stays empty if that request never succeeds.
	 */
	String carid = "";
	/**
	 * Empty means no package is chosen yet, and Ti will not continue while it is empty.
	 */
	String priceid = "";
	PackagesAdapter adapter;
	/**
	 * The adapter holds this same list object, so new packages appear by adding to it and
	 * notifying the adapter.
	 */
	private List<PackageBean> packlist = new ArrayList<PackageBean>();
	/**
	 * Holds the latest parsed reply before its items are copied into packlist.
	 */
	private List<PackageBean> packlist1 = new ArrayList<PackageBean>();

	/**
	 * Gives the base class this activity and the layout resource through inherited fields.
	 */
	public ReneWalActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_rene_wal;
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// The adapter is attached before the package request starts, because that request's
		// callback notifies this adapter.
		adapter = new PackagesAdapter(activity, packlist);
		listview.setAdapter(adapter);
		// Both requests start together, and each shows and hides the loading indicator on its own;
		// their replies may arrive in either order.
		GetUserStopDetail();
		GetActivityList();
	}

	@OnClick(R.id.tv_back)
	public void Fanhui(View view) {
		finish();
	}

	@OnClick(R.id.btn_ti)
	public void Ti(View view) {

		// priceid is only set when a selected row is redrawn, so this also blocks submission
		// before the list has loaded.
		if (priceid.equals("")) {
			showToast("请选择续费的套餐");
		} else {
			Intent i1 = new Intent(getApplicationContext(),
					OrderPayActivity.class);
			i1.putExtra("addressid", getIntent().getExtras()
					.getString("addressid"));
			i1.putExtra("priceid", priceid);
			i1.putExtra("carid", carid);
			i1.putExtra("typeid", "4");
			i1.putExtra("fee", fee);

			startActivity(i1);

		}
	}

	private void GetUserStopDetail() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Asks for one stop's details by the address id that the previous screen passed in.
		params.add("op", "GetUserStopDetail");
		params.add("addressid",
				getIntent().getExtras().getString("addressid"));
		
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responses = new String(responseBody);
						try {
							JSONObject obj = new JSONObject(responses);
							// Status 0 carries an object in "result"; any other status carries a
							// message string there, shown as a toast.
							int status = obj.getInt("status");
							String result = "";
							switch (status) {
							case 0:
								JSONObject obj1 = obj.getJSONObject("result");
								tv_stopno.setText(obj1.getString("stopno"));
								tv_carno.setText(obj1.getString("carno"));
								tv_villagename.setText(obj1
										.getString("villagename"));
								// Kept for the payment intent.
								carid = obj1.getString("carid");
								dismissLoading();
								break;
							default:
								result = obj.getString("result");
								Toast.makeText(getApplicationContext(),
										result, Toast.LENGTH_SHORT).show();
								dismissLoading();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissLoading();
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}

				});

	}

	private void GetActivityList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetActivityList");
		// Sends "0" when no user id is stored.
		params.add("userid",
				MySharedPreference.get("userid", "0", this.getApplicationContext()));
		params.add("stopid", "");
		params.add("addressid",
				getIntent().getExtras().getString("addressid"));
		// The isactivity parameter is sent only when the extra equals "1"; otherwise it is left
		// out of the request.
		if(getIntent().getExtras().getString("isactivity").equals("1"))
		params.add("isactivity",
				getIntent().getExtras().getString("isactivity"));
		
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responses = new String(responseBody);
						try {
							JSONObject obj = new JSONObject(responses);
							int status = obj.getInt("status");
							String result = "";
							switch (status) {
							case 0:
								Gson gson = new Gson();
								Type type = new TypeToken<List<PackageBean>>() {
								}.getType();
								// The list made here is replaced at once by the one that Gson's
								// fromJson returns.
								packlist1 = new ArrayList<PackageBean>();
								packlist1 = gson.fromJson(
										obj.getString("result"), type);
								// Items are appended rather than reassigning packlist, so the
								// adapter keeps seeing the same list.
								for (PackageBean f : packlist1) {
									packlist.add(f);
								}
								Tools.setListViewHeightBasedOnChildren(listview);
								adapter.notifyDataSetChanged();
								dismissLoading();
								break;
							default:
								result = obj.getString("result");
								Toast.makeText(getApplicationContext(),
										result, Toast.LENGTH_SHORT).show();
								dismissLoading();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissLoading();
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}

				});

	}

	public class PackagesAdapter extends BaseAdapter {
		/**
		 * Price id of the tapped row; it starts as "-1" before any tap.
		 */
		private String selectedid = "-1";
		Activity activity;
		PackagesAdapter adapter;
		private List<PackageBean> datalist;

		public PackagesAdapter(Activity context, List<PackageBean> dataList) {
			activity = context;
			adapter = this;
			datalist = dataList;
		}

		public void reload(String id) {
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
			// The first time, the row is inflated and its views are cached in a HoldView tag;
			// recycled rows reuse that tag.
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.item_at_package, null);
				holdView.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holdView.tv_discountfee = (TextView) convertView
						.findViewById(R.id.tv_discountfee);
				holdView.iv_true = (ImageView) convertView
						.findViewById(R.id.iv_true);
				holdView.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}

			// Drawing the selected row is what publishes the choice: it writes fee and priceid
			// into the activity and updates the fee summary. Other rows have the tick hidden so a
			// recycled view does not keep it. For example, after a tap on the row with priceid
			// "12", the redraw runs this branch for that row and sets priceid to "12".
			if (selectedid.equals(datalist.get(position).getPriceid())) {
				holdView.iv_true.setVisibility(View.VISIBLE);
				tv_fee_detail.setText("预计费用"
						+ packlist.get(position).getTotalfee() + "优惠后仅"
						+ packlist.get(position).getFee());
				fee = packlist.get(position).getFee();
				priceid = datalist.get(position).getPriceid();
			} else
				holdView.iv_true.setVisibility(View.GONE);
			holdView.tv_title.setText(datalist.get(position).getTitle() + ":"
					+ datalist.get(position).getTotalfee());
			holdView.tv_discountfee.setText("省"
					+ datalist.get(position).getDiscountfee());
			// A new listener is set on every bind so it captures this call's position; tapping the
			// row that is already selected does nothing.
			holdView.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!selectedid.equals(datalist.get(position).getPriceid())) {
						// 更改选中项并刷新
						selectedid = datalist.get(position).getPriceid();
						// The refresh redraws the visible rows, which moves the tick and copies
						// the new selection into priceid and fee.
						adapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches one row's child views so getView does not look them up again.
		 */
		class HoldView {
			TextView tv_title;
			TextView tv_discountfee;
			LinearLayout ll;
			ImageView iv_true;
		}
	}
}
