/*
 * Shows a merchant's fee summary and a paged list of parking records fetched from a server.
 * HY_init sets up the pull list and its adapter, then calls GetShopFee. onRefresh resets page to 1
 * and empties the shared list before fetching, while onLoadMore raises page first. The response
 * fills four summary TextViews, appends the decoded records to shoprecord, which the adapter reads
 * directly, and turns load-more on or off from hasNext. An error status, unparsable JSON or a
 * network failure steps page back, so the next load-more asks for the same page again.
 */
package com.alvatix.superstop.user.merchants;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.ShopRecordBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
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
 * Implementing the list listener routes pull-to-refresh to onRefresh and pull-up to onLoadMore.
 */
public class RecordMActivity extends HY_BaseEasyActivity implements com.alvatix.myviewlib.listview.WaterDropListView.IWaterDropListViewListener{

	@ViewInject(R.id.list)
	private WaterDropListView listview;
	
	@ViewInject(R.id.tv_remaindate)
	private TextView tv_remaindate;
	@ViewInject(R.id.tv_remainfee)
	private TextView tv_remainfee;
	@ViewInject(R.id.tv_discountdate)
	private TextView tv_discountdate;
	@ViewInject(R.id.tv_discountfee)
	private TextView tv_discountfee;
	
	/**
	 * Raw "hasNext" string from the last successful response; only "1" keeps load-more enabled.
	 */
	String hasNext;
	/**
	 * 1-based page sent with each request; never rolled back below 1.
	 */
	int page = 1;
	
	ShopRecordAdapter adapter;
	/**
	 * ShopRecord holds only the latest page, while shoprecord collects every page and is the list
	 * instance the adapter holds, so it must be changed in place, never reassigned.
	 */
	ArrayList<ShopRecordBean> ShopRecord = new ArrayList<ShopRecordBean>();
	ArrayList<ShopRecordBean> shoprecord = new ArrayList<ShopRecordBean>();
	
	@OnClick(R.id.back)
	public void Fanhui(View v) {
		finish();
	}
	
	public RecordMActivity() {
		
		activity = this;
		HY_R_layout_id = R.layout.activity_record_m;
	}

	@Override
	public void HY_initWidgetAction() {

	}
	
	@Override
	public void HY_initLayoutParams() {

	}
	
	@Override
	protected void HY_init() {
		// Load-more starts enabled; the first response decides whether it stays on.
		listview.setPullLoadEnable(true);
		listview.setWaterDropListViewListener(this);
		adapter = new ShopRecordAdapter(activity, shoprecord);
		listview.setAdapter(adapter);
		
		GetShopFee();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> data) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> data) {
		
	}
	
	//获取商家费用及记录
	private void GetShopFee() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetShopFee");
		// Falls back to "-1" when no userid is stored.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("page", String.valueOf(page));
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				try {
					JSONObject jo = new JSONObject(str);
					int status = jo.getInt("status");
					// Status 0 means success; any other value shows the server's result text as a
					// toast.
					switch (status) {
					case 0:
						tv_remaindate.setText(jo.getString("remaindate"));
						tv_remainfee.setText(jo.getString("remainfee"));
						tv_discountdate.setText(jo.getString("discountdate"));
						tv_discountfee.setText(jo.getString("discountfee"));
						
						hasNext = jo.getString("hasNext");
						String result = jo.getString("result");
						Gson gson = new Gson();
						// The TypeToken keeps the generic element type, so Gson builds
						// ShopRecordBean objects from the result array instead of plain maps.
						Type type = new TypeToken<List<ShopRecordBean>>(){}.getType();
						ShopRecord = new ArrayList<ShopRecordBean>();
						ShopRecord = gson.fromJson(result, type);
						
						// Appending keeps earlier pages visible, e.g. 10 rows from page 1 plus 10
						// from page 2 gives 20 rows.
						for (ShopRecordBean c : ShopRecord) {
							shoprecord.add(c);
						}
						adapter.notifyDataSetChanged();
						if (hasNext.equals("1")) {
							listview.setPullLoadEnable(true);//允许加载更多
						} else {
							listview.setPullLoadEnable(false);//不允许加载更多
						}
						dismissLoading();
						break;
	
					default:
						String result1 = jo.getString("result");
						Toast.makeText(getApplicationContext(), result1, Toast.LENGTH_SHORT).show();
						dismissLoading();
						// Undoes the increment from onLoadMore, e.g. page 3 fails and returns to
						// 2, so the next pull asks for 3 again.
						if (page > 1) {
							page--;
						}
						break;
					}
				} catch (JSONException e) {
					// Missing keys also end up here, since getInt and getString throw
					// JSONException.
					e.printStackTrace();
					if (page > 1) {
						page--;
					}
					dismissLoading();
				}
				// Both indicators stop because this one request serves refresh and load-more
				// alike.
				listview.stopLoadMore();
				listview.stopRefresh();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Covers HTTP error codes and connection failures with a fixed busy-server
				// message.
				String str = "服务器繁忙，请稍后再试！";
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
				dismissLoading();
				if (page > 1) {
					page--;
				}
				listview.stopLoadMore();
				listview.stopRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Clearing before the request keeps the fresh page 1 from being appended onto old rows.
		shoprecord.clear();
		adapter.notifyDataSetChanged();
		GetShopFee();
	}

	@Override
	public void onLoadMore() {
		// Rolled back in the callback if this page fails.
		page = page+1;
		GetShopFee();
	}
	
	/**
	 * Renders each record as a row with plate number, creation time and a labelled stop time.
	 */
	public class ShopRecordAdapter extends BaseAdapter {

		Activity activity;
		ShopRecordAdapter adapter;
		private List<ShopRecordBean> datalist;
		
		

		public ShopRecordAdapter(Activity context, List<ShopRecordBean> data) {
			activity = context;
			adapter = this;
			datalist = data;
		}
		
		/**
		 * The pattern argument is ignored; this only redraws from the current list.
		 */
		public void reload(String pattern) {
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
			// The id is the position, so it changes whenever the list is cleared or refilled.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoldView holdView = null;
			// Inflates a row only when no recycled view is supplied, caching its TextViews in the
			// tag for reuse.
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_merchants, null);
				holdView.tv_carno = (TextView) convertView.findViewById(R.id.tv_carno);
				holdView.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
				holdView.tv_stoptime = (TextView) convertView.findViewById(R.id.tv_stoptime);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			
			holdView.tv_carno.setText(datalist.get(position).getCarno());
			holdView.tv_createtime.setText(datalist.get(position).getCreatetime());
			holdView.tv_stoptime.setText("停车时间："+datalist.get(position).getStoptime());
			
			return convertView;
		}
		
		class HoldView {
			TextView tv_carno,tv_createtime,tv_stoptime;
		}
	}

}
