/*
 * Shows the user's package orders as a paged list with pull-to-refresh and load-more, and lets one
 * order be picked for invoicing. The activity and its inner adapter share one list object, the
 * selected order id, the isGet flag and the Next button. GetActivityOrderList appends each
 * returned page to that list. onRefresh restarts at page 1 and onLoadMore advances the page, which
 * is stepped back when a request fails. The adapter's getView draws the selection state and sets
 * orderid, which Next then passes to InvoiceActivity.
 */
package com.alvatix.superstop.user.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.PackageOrderBean;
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

public class PackageOrderActivity extends HY_BaseEasyActivity implements
		WaterDropListView.IWaterDropListViewListener {

	/**
	 * "-1" means no row is selected; otherwise this holds the order id of the ticked row, compared
	 * as a string.
	 */
	String selected_orderid = "-1";
	/**
	 * Written by getView when it binds the ticked row, and read by Next.
	 */
	String orderid;
	PackageOrderAdapter adapter;
	/**
	 * 1-based page number, raised before a load-more request and lowered again if that request
	 * fails.
	 */
	private int page = 1;
	/**
	 * The adapter holds this same list object, so it must be changed in place with clear and add;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	private List<PackageOrderBean> packgeorderList = new ArrayList<PackageOrderBean>();
	/**
	 * Holds only the most recently parsed page before its items are copied into packgeorderList.
	 */
	private List<PackageOrderBean> packgeorderList1 = new ArrayList<PackageOrderBean>();
	@ViewInject(R.id.list)
	private WaterDropListView listview;
	@ViewInject(R.id.notice)
	private LinearLayout notice;
	private String hasNext;
	@ViewInject(R.id.tv_next)
	private TextView tv_next;
	/**
	 * True means Next stays hidden even when a row is ticked. It starts true, and each tick sets
	 * it from that order's invoice flag.
	 */
	boolean isGet;

	public PackageOrderActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_package_order;
		isGet=true;
	}

	@OnClick({ R.id.activity_head_back })
	public void Fanhui(View v) {
		finish();
	}

	/**
	 * Uses whatever orderid the adapter last set, so it depends on the ticked row having been
	 * bound.
	 */
	@OnClick({ R.id.tv_next })
	public void Next(View v) {
		Intent intent = new Intent(getApplicationContext(),
				InvoiceActivity.class);
		intent.putExtra("orderid", orderid);
		startActivity(intent);
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// Load-more is on before the first response arrives; each successful response then sets it
		// from hasNext.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		adapter = new PackageOrderAdapter(activity, packgeorderList);
		listview.setAdapter(adapter);
		// Empties the shared list so the first page starts from nothing.
		packgeorderList.clear();
		GetActivityOrderList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		// Reloads from page 1 through the same path as a pull-to-refresh.
		onRefresh();
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	/**
	 * Sends op=GetActivityOrderList, the stored userid (default "-1") and the current page. A
	 * successful page is appended to packgeorderList, and hasNext decides whether more pages can
	 * be pulled.
	 */
	private void GetActivityOrderList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetActivityOrderList");
		params.add("userid",
				MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String resultText = new String(arg2);
				try {
					JSONObject jobj = null;
					jobj = new JSONObject(resultText);
					int status = jobj.getInt("status");
					switch (status) {
					case 0:
						hasNext = jobj.getString("hasNext");
						String result = jobj.getString("result");
						Gson gson = new Gson();
						Type type = new TypeToken<List<PackageOrderBean>>() {
						}.getType();
						packgeorderList1 = new ArrayList<PackageOrderBean>();
						// Gson turns the "result" JSON array into beans. Appending them one by one
						// makes pages build up: a first page of 10 orders and a second page of 10
						// give 20 rows.
						packgeorderList1 = gson.fromJson(result, type);
						for(PackageOrderBean announcementBean:packgeorderList1){
							packgeorderList.add(announcementBean);
						}
						Tools.setListViewHeightBasedOnChildren(listview);
						adapter.notifyDataSetChanged();

						// Only the exact string "1" keeps load-more on; any other value turns it
						// off.
						if (hasNext.equals("1")) {
							listview.setPullLoadEnable(true);
						} else {
							listview.setPullLoadEnable(false);
						}

						// The empty notice is driven by the combined list, so it appears only when
						// page 1 returns an empty array.
						if (packgeorderList.size() > 0) {
							notice.setVisibility(View.GONE);
						} else {
							notice.setVisibility(View.VISIBLE);
						}
						dismissLoading();
						break;

					default:
						String message = jobj.getString("result");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						dismissLoading();
						// Undoes the increment from onLoadMore so the next pull asks for the same
						// page again. For example, page goes 2 → 3, the request fails, and page
						// returns to 2. Page 1 is never lowered.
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
				// Both indicators are stopped whichever gesture started the request, after either
				// branch or a parse error.
				listview.stopLoadMore();
				listview.stopRefresh();

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT)
				.show();
				dismissLoading();
				if (page > 1) {
					page--;
				}
				// Ends the pull gestures on network failure just as the success path does.
				listview.stopLoadMore();
				listview.stopRefresh();
			}
		});

	}

	/**
	 * Inner (non-static) adapter that binds rows from the shared list. Its click handlers write
	 * the activity's selected_orderid and isGet fields, then rebind all rows so the tick icons and
	 * Next button match.
	 */
	public class PackageOrderAdapter extends BaseAdapter {

		/**
		 * Points to this adapter itself; the click listeners use it to call notifyDataSetChanged.
		 */
		PackageOrderAdapter adapter;
		Activity activity;
		private List<PackageOrderBean> datalist;

		public PackageOrderAdapter(Activity activityPackageOrder,
				List<PackageOrderBean> packgeorderList) {
			this.activity = activityPackageOrder;
			this.adapter = this;
			this.datalist = packgeorderList;
		}

		public void reload(String aaa) {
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HoldView holdView;
			// A new row inflates the layout once and caches its child views in the tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_package_order, null);
				holdView.tv_stopname = (TextView) convertView
						.findViewById(R.id.tv_stopname);
				holdView.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holdView.tv_paytype = (TextView) convertView
						.findViewById(R.id.tv_paytype);
				holdView.tv_fee = (TextView) convertView
						.findViewById(R.id.tv_fee);
				holdView.iv_quan = (ImageView) convertView
						.findViewById(R.id.iv_quan);
				holdView.ll = (LinearLayout) convertView
						.findViewById(R.id.ll);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			// With no selection, every row shows the empty circle and Next is hidden. Otherwise,
			// only the row whose id matches is ticked. That row also sets orderid, and it shows
			// Next only when isGet is false.
			if (selected_orderid.equals("-1")) {
				holdView.iv_quan.setImageResource(R.drawable.yuanquan);
				tv_next.setVisibility(View.GONE);
			} else {
				if (selected_orderid.equals(datalist.get(position).getOrderid())) {
					holdView.iv_quan.setImageResource(R.drawable.yuanquan_sel);
					if(isGet == true){
						tv_next.setVisibility(View.GONE);
					}
					else{
						tv_next.setVisibility(View.VISIBLE);
					}
					orderid = datalist.get(position).getOrderid();
				} else {
					holdView.iv_quan.setImageResource(R.drawable.yuanquan);
				}

			}
			holdView.tv_stopname.setText(datalist.get(position).getStopname());
			holdView.tv_time.setText(datalist.get(position).getPaydate());
			holdView.tv_paytype.setText(datalist.get(position).getTitle());
			// payfee is turned into a string and the currency unit character is appended.
			holdView.tv_fee.setText(String.valueOf(datalist.get(position).getPayfee())+"元");
			// The listener is attached again on every bind, so it refers to the position this row
			// now shows.
			holdView.iv_quan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An invoice flag of "0" clears isGet so Next can appear. Any other value
					// shows a toast and sets isGet true. The tick still toggles in both cases.
					if (datalist.get(position).getIsinvoice().equals("0")) {
						isGet=false;
					} else {
						Toast.makeText(getApplicationContext(), "您已开过发票", Toast.LENGTH_SHORT).show();
						isGet=true;
					}
					// Tapping the ticked row again clears the selection; tapping any other row
					// moves the tick to it.
					if (selected_orderid.equals(datalist.get(position)
							.getOrderid())) {
						selected_orderid = "-1";
						adapter.notifyDataSetChanged();
					} else {
						selected_orderid = datalist.get(position)
								.getOrderid();
						adapter.notifyDataSetChanged();
					}
				}
			});
			
			// Tapping the row body opens the detail screen for this order, whatever is currently
			// ticked.
			holdView.ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(activity, PackOrderDetailActivity.class);
					intent.putExtra("orderid", datalist.get(position).getOrderid());
					activity.startActivity(intent);
				}
			});
			

			return convertView;
		}

		class HoldView {
			TextView tv_stopname, tv_time, tv_fee, tv_paytype;
			ImageView iv_quan;
			LinearLayout ll;
		}
	}
	/**
	 * The list is cleared and the adapter notified before the request, so old rows vanish at once.
	 * selected_orderid is left unchanged.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		packgeorderList.clear();
		adapter.notifyDataSetChanged();
		GetActivityOrderList();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request so the server gets the next page; a failure lowers
		// it again.
		page++;
		GetActivityOrderList();
	}
}
