/*
 * Shows a parking lot's packages and the user's cars, lets the user pick one of each, and opens
 * the payment screen with both choices. HY_init starts three concurrent requests against
 * AppConfig.NORMAL_URL: the lot detail, which feeds the banner, the package list and the car list.
 * Each request shows the loading indicator and dismisses it on success, on an error status, on a
 * parse error and on failure. The two inner adapters wrap the activity's own packlist and carList
 * by reference, so responses append into those lists and then notify. Selections flow back into
 * the activity fields fee, priceid and carid, which Tijiao checks before building the payment
 * intent.
 */
package com.alvatix.superstop.robparking;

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

import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.BannerBean;
import com.alvatix.superstop.bean.bean.MyCarBean;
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

public class PackagesActivity  extends HY_BaseEasyActivity{
	@ViewInject(R.id.stopname)
	private TextView tv_stopname;
	@ViewInject(R.id.tv_discountfee)
	private TextView tv_discountfee;
	@ViewInject(R.id.list)
	private ListView listview;
	@ViewInject(R.id.banner)
	private ImageIndicatorView banner;
	@ViewInject(R.id.tv_carno)
	private TextView tv_carno;
	@ViewInject(R.id.iv_biao)
    private ImageView iv_biao;
	@ViewInject(R.id.listcarno)
	private ListView listviewcarno;
	@ViewInject(R.id.ll_car)
	private LinearLayout ll_car;
	PackagesAdapter adapter;
	MyCarAdapter adapter3;
	/**
	 * Id of the chosen car. It stays empty until SeeCanNo loads at least one car or a car row is
	 * picked, and Tijiao will not continue while it is empty.
	 */
	String carid="";
	/**
	 * priceid and fee are written only by PackagesAdapter.getView, when the selected row is drawn.
	 * While fee is empty, Tijiao stops at the package prompt.
	 */
	String priceid = "";
	String fee = "";
	/**
	 * Reassigned rather than filled by each detail response; addBanner reads it immediately
	 * afterwards.
	 */
	private List<BannerBean> bannerList = new ArrayList<BannerBean>();
	/**
	 * PackagesAdapter holds this same list object, so it must be changed in place and never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<PackageBean> packlist = new ArrayList<PackageBean>();
	/**
	 * Holds only the most recently parsed package response before its items are copied into
	 * packlist.
	 */
	private List<PackageBean> packlist1 = new ArrayList<PackageBean>();
	
    /**
     * Sets the base-class fields activity and HY_R_layout_id at construction, which is before any
     * lifecycle callback can read them.
     */
    public PackagesActivity (){
    	
    	activity = this;
    	HY_R_layout_id = R.layout.activity_packages;
    } 
    
    @OnClick(R.id.btn_back)
	public void Fanhui(View v){
    	finish();
    }
    
    @OnClick(R.id.tijiao)
	public void Tijiao(View v){
    	// A package is checked before a car, so with neither chosen only the package prompt
    	// appears.
    	if("".equals(fee)){
    		Toast.makeText(getApplicationContext(), "请选择套餐", Toast.LENGTH_SHORT).show();
    	}else if("".equals(carid)){
    		Toast.makeText(getApplicationContext(), "请选择车牌", Toast.LENGTH_SHORT).show();
    	}else{
        	Intent intent = new Intent(getApplicationContext(), OrderPayActivity.class);
        	intent.putExtra("discountfee", fee);
        	// stopid is forwarded unchanged from the extras of the intent that opened this screen.
        	intent.putExtra("stopid", this.getIntent().getExtras().getString("stopid"));
        	intent.putExtra("priceid", priceid);
        	intent.putExtra("carid", carid);
        	intent.putExtra("typeid", "1");
        	startActivity(intent);
    	}
    }
    
    /**
     * Starts false. The first Carno click hides ll_car and sets it true, and the next click shows
     * ll_car and sets it false. MyCarAdapter also sets it true when it hides the list after a
     * pick, so the following click reopens the list.
     */
    boolean select = false;
    @OnClick(R.id.carno)
    public void Carno(View v){
        if(!select)
		{
        	iv_biao.setImageResource(R.drawable.down);
        	select = true;
        	ll_car.setVisibility(View.GONE);
        	
		}else{
			iv_biao.setImageResource(R.drawable.up);
			select = false;
			ll_car.setVisibility(View.VISIBLE);
		}
    }
    
    @OnClick(R.id.addcar)
	public void Add(View v){
    	Intent intent = new Intent(getApplicationContext(), AddCarActivity.class);
    	startActivity(intent);
    }

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {}
	

	@Override
	protected void HY_init() {
		// Requires the extras ispersonal, stopname and stopid. Only the exact value "0" selects
		// the public lot request; any other value selects the personal one and appends a suffix to
		// the name.
		if(this.getIntent().getExtras().getString("ispersonal").equals("0")){
			GetPostDetail();
			tv_stopname.setText(this.getIntent().getExtras().getString("stopname"));
		}else{
			GetPersonalPostDetail();
			tv_stopname.setText(this.getIntent().getExtras().getString("stopname") + "（个人）");
		}
		GetActivityList();
		
		// The adapters are created after the requests are started but on the same thread, so they
		// exist before any response handler runs and notifies them.
		adapter = new PackagesAdapter(activity, packlist);
        listview.setAdapter(adapter);
        
        adapter3 = new MyCarAdapter(activity, carList);
        listviewcarno.setAdapter(adapter3);
        // Called last, after adapter3 exists, because its success handler fills carList and
        // notifies adapter3.
        SeeCanNo();
	}
	
	private void SeeCanNo()
    {
    	showLoading();
    	AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "SeeCanNo");
		// The user id falls back to "-1" here, while the other requests fall back to "0".
		params.add("userid",MySharedPreference.get("userid", "-1", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responseStr = new String(responseBody);
				try {
					JSONObject jsonObj = new JSONObject(responseStr);
					switch (jsonObj.getInt("status")) {
					case 0:
						String result = jsonObj.getString("result");
						Gson gson = new Gson();
						Type listType = new TypeToken<List<MyCarBean>>() {
	                    }.getType();
						// The parsed cars are copied item by item into carList instead of being
						// assigned, because adapter3 holds carList itself.
						CarList = new ArrayList<>();
						CarList = gson.fromJson(result, listType); 
						for (MyCarBean bean : CarList) {
							carList.add(bean);
						}
						Tools.setListViewHeightBasedOnChildren(listviewcarno);
						adapter3.notifyDataSetChanged();
						// The first car becomes the default choice. For example, with two cars
						// returned, carid takes the first car's id and its plate is shown.
						// adapter3's selectid stays "-1", so no row shows the check mark until one
						// is tapped.
						if(carList.size()>0){
							carid = carList.get(0).getCarid();
							tv_carno.setText(carList.get(0).getCarno());
						}
						dismissLoading();
						break;
					// Any non-zero status is treated as an error, and its result string is shown
					// as the message.
					default:
						String executeStr = jsonObj.getString("result");
						Toast.makeText(getApplicationContext(), executeStr, Toast.LENGTH_SHORT).show();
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
	 * Clears the list and notifies before reloading, so the response does not append onto the old
	 * cars. carid keeps its previous value until the new response sets the first car.
	 */
	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
		carList.clear();
		adapter3.notifyDataSetChanged();
		SeeCanNo();
	}
	
	@Override
	protected void HY_activity_return(Map<String, String> result) {}
	
	/**
	 * Collects each banner's logo value into the image indicator and starts automatic paging.
	 * Every call creates a new AutoPlayManager for the same banner view.
	 */
	private void addBanner() {
		List<String> list = new ArrayList<>();
        for (BannerBean bean : bannerList) {
        	list.add(bean.getLogo());
		}
        banner.setbitmap(list);
        banner.show();

        AutoPlayManager autoBrocastManager = new AutoPlayManager(banner);
        autoBrocastManager.setBroadcastEnable(true);
        autoBrocastManager.setBroadCastTimes(10000);// 循环播放次数
        autoBrocastManager.setBroadcastTimeIntevel(3 * 1000, 3 * 1000);
        autoBrocastManager.loop();
	}
	
	/**
     * 获取首页停车场详情
     */
	private void GetPostDetail(){
		// Fetches the public lot detail and reads only its logolist array. That array is parsed
		// into BannerBean items and passed to addBanner.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPostDetail");
		params.add("longitude", MySharedPreference.get("longitude", "0",getApplicationContext()));
		params.add("latitude", MySharedPreference.get("latitude","0", getApplicationContext()));
		params.add("userid", MySharedPreference.get("userid", "0",getApplicationContext()));
		params.add("stopid", this.getIntent().getExtras().getString("stopid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responseStr = new String(responseBody);
						try {
							JSONObject jsonObj = new JSONObject(responseStr);
							switch (jsonObj.getInt("status")) {
							case 0:
								JSONObject result = jsonObj.getJSONObject("result");
								Gson gson = new Gson();
								Type listType = new TypeToken<List<BannerBean>>() {
		                        }.getType();
								// The clear affects only the old list, because the parsed result
								// then replaces the field.
								bannerList.clear();
								String tempbanner = result.getString("logolist");
								bannerList = gson.fromJson(tempbanner, listType);
								addBanner();
								dismissLoading();
								break;
								
							default:
								String executeStr = jsonObj.getString("result");
								Toast.makeText(getApplicationContext(), executeStr, Toast.LENGTH_SHORT).show();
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
     * 获取个人停车场详情
     */
	private void GetPersonalPostDetail(){
		// Same flow as GetPostDetail, but sends op GetPersonalPostDetail. Its response feeds the
		// banner in the same way.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetPersonalPostDetail");
		params.add("longitude", MySharedPreference.get("longitude", "0",getApplicationContext()));
		params.add("latitude", MySharedPreference.get("latitude","0", getApplicationContext()));
		params.add("userid", MySharedPreference.get("userid", "0",getApplicationContext()));
		params.add("stopid", this.getIntent().getExtras().getString("stopid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responseStr = new String(responseBody);
						try {
							JSONObject jsonObj = new JSONObject(responseStr);
							switch (jsonObj.getInt("status")) {
							case 0:
								JSONObject result = jsonObj.getJSONObject("result");
								Gson gson = new Gson();
								Type listType = new TypeToken<List<BannerBean>>() {
		                        }.getType();
								bannerList.clear();
								bannerList = gson.fromJson(result.getString("logolist"), listType);
								addBanner();
								dismissLoading();
								break;
								
							default:
								String executeStr = jsonObj.getString("result");
								Toast.makeText(getApplicationContext(), executeStr, Toast.LENGTH_SHORT).show();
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
     * Loads the packages offered for this stop. It sends an empty addressid and asks only for page
     * 1, so packages beyond the first page are never requested.
     */
    private void GetActivityList(){
    	showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetActivityList");
		params.add("userid",MySharedPreference.get("userid", "0", getApplicationContext()));
		params.add("stopid", this.getIntent().getExtras().getString("stopid"));
		params.add("addressid", "");
		params.add("page", "1");
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responseStr = new String(responseBody);
						try {
							JSONObject jsonObj = new JSONObject(responseStr);
							switch (jsonObj.getInt("status")) {
							case 0:
								String result0 = jsonObj.getString("result");
								Gson gson0 = new Gson();
								Type listType0 = new TypeToken<List<PackageBean>>() {
		                        }.getType();
								// Parsed into packlist1 and then appended to packlist, which is
								// the list PackagesAdapter holds.
								packlist1 = new ArrayList<>();
								packlist1 = gson0.fromJson(result0, listType0); 
								for (PackageBean bean : packlist1) {
									packlist.add(bean);
								}
								Tools.setListViewHeightBasedOnChildren(listview);
								adapter.notifyDataSetChanged();
								dismissLoading();
								break;
							default:
								String executeStr = jsonObj.getString("result");
								Toast.makeText(getApplicationContext(), executeStr, Toast.LENGTH_SHORT).show();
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
     * Lists the packages and keeps a single selection, keyed by priceid rather than by row
     * position.
     */
    public class PackagesAdapter extends BaseAdapter {

		private List<PackageBean> datalist;
		Activity activity;
		PackagesAdapter adapter;
		/**
		 * "-1" means nothing is selected. It is replaced by a row's priceid on tap.
		 */
		private String selectedid = "-1";

		public PackagesAdapter(Activity a,
				List<PackageBean> datalist) {
			this.activity = a;
			this.adapter = this;
			this.datalist = datalist;
		}
		/**
		 * The type argument is ignored; the method only refreshes the rows.
		 */
		public void reload(String type){
			adapter.notifyDataSetChanged();
			
		}

		public int getCount() {
			return datalist.size();
		}

		public Object getItem(int position) {
			return datalist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view and its holder when one is recycled. Drawing the selected row also
		 * pushes that package into the activity's summary text and its fee and priceid fields.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				vi = LayoutInflater.from(activity).inflate(
						R.layout.item_at_package, null);
				holdView.tv_title = (TextView) vi
						.findViewById(R.id.tv_title);
				holdView.tv_discountfee = (TextView)vi.findViewById(R.id.tv_discountfee);
				holdView.iv_true = (ImageView)vi.findViewById(R.id.iv_true);
				holdView.ll = (LinearLayout)vi.findViewById(R.id.ll);
				vi.setTag(holdView);
			} else {
				holdView = (HoldView) vi.getTag();
			}
			// For example, after a tap on a row with priceid "7", the redraw finds the row whose
			// id equals "7". That row shows the check mark and copies its fee and priceid into the
			// activity; every other row hides the mark.
			if(selectedid.equals(datalist.get(position).getPriceid())){
				holdView.iv_true.setVisibility(View.VISIBLE);
				// Reading packlist at the same position is consistent because the adapter's
				// datalist is packlist itself.
				tv_discountfee.setText("预计费用" +packlist.get(position).getTotalfee()+"优惠后仅"+packlist.get(position).getFee());
				fee = packlist.get(position).getFee();
				priceid = datalist.get(position).getPriceid();
			}else{
				holdView.iv_true.setVisibility(View.GONE);
			}
			holdView.tv_title.setText(datalist.get(position).getTitle()+":"+datalist.get(position).getFee());
			holdView.tv_discountfee.setText("省"+datalist.get(position).getDiscountfee());
			holdView.ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the row that is already selected does nothing. A new choice only
					// changes selectedid and triggers a redraw, and the redraw is what updates fee
					// and priceid.
					if(!selectedid.equals(datalist.get(position).getPriceid())){
						selectedid = datalist.get(position).getPriceid();
						adapter.notifyDataSetChanged();
					}
				}
			});
			return vi;
		}

		class HoldView {
			TextView tv_title;
			TextView tv_discountfee;
			ImageView iv_true;
			LinearLayout ll;
		}
	}
	/**
	 * Shared by reference with MyCarAdapter, so SeeCanNo and HY_activity_refresh change it in
	 * place. CarList below only receives each parsed response.
	 */
	private List<MyCarBean> carList = new ArrayList<MyCarBean>();;
	private List<MyCarBean> CarList = new ArrayList<MyCarBean>();;
	/**
	 * Lists the user's cars with a single selection, keyed by carid. A pick updates the activity's
	 * carid and plate text and collapses the car list.
	 */
	public class MyCarAdapter extends BaseAdapter {

		private List<MyCarBean> datalist;
		Activity activity;
		MyCarAdapter adapter;
		/**
		 * "-1" means no row is marked yet, even when SeeCanNo has already set a default carid.
		 */
		String selectid = "-1";

		public MyCarAdapter(Activity a,
				List<MyCarBean> datalist) {
			this.activity = a;
			this.adapter = this;
			this.datalist = datalist;
		}
		public void reload(String type){
			adapter.notifyDataSetChanged();
			
		}

		public int getCount() {
			return datalist.size();
		}

		public Object getItem(int position) {
			return datalist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				vi = LayoutInflater.from(activity).inflate(
						R.layout.item_type, null);
				holdView.iv_true = (ImageView)vi.findViewById(R.id.iv_true);
				holdView.tv_cardname = (TextView)vi.findViewById(R.id.tv_cardname);
				holdView.ll=(LinearLayout) vi.findViewById(R.id.ll);
				vi.setTag(holdView);
			} else {
				holdView = (HoldView) vi.getTag();
			}
			// Drawing the selected row writes its id and plate back to the activity again, so they
			// match what the list shows.
			if(selectid.equals(datalist.get(position).getCarid())){
				holdView.iv_true.setVisibility(View.VISIBLE);
				carid = datalist.get(position).getCarid();
				tv_carno.setText(datalist.get(position).getCarno());
			}else{
				holdView.iv_true.setVisibility(View.GONE);
			}
			holdView.tv_cardname.setText(datalist.get(position).getCarno());
			holdView.ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sets carid and the plate at once instead of waiting for the redraw, then
					// hides ll_car and sets select to true, the same as a Carno click from the
					// shown state.
					if(!selectid.equals(datalist.get(position).getCarid())){
						selectid = datalist.get(position).getCarid();
						carid = datalist.get(position).getCarid();
						tv_carno.setText(datalist.get(position).getCarno());
						adapter.notifyDataSetChanged();
						iv_biao.setImageResource(R.drawable.down);
			        	select = true;
			        	ll_car.setVisibility(View.GONE);
						
					}
				}
			});
			return vi;
		}

		class HoldView {
			TextView tv_cardname;
			LinearLayout ll;
			ImageView iv_true;
		}
	}
}
