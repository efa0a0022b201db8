/*
 * Lists the logged-in user's cars and, depending on the "type" intent extra, either opens a car's
 * details or passes the chosen car to another screen. The list is reloaded from the server through
 * SeeCanNo on every onResume, so a car added in AddCarActivity appears when this screen returns.
 * HY_init connects the adapter to carList and sets up the click handler. Responses append into
 * that same carList, and when the result is empty the notice view is shown instead.
 */
package com.alvatix.superstop.robparking;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.MyCarAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.MyCarBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.user.mystop.AddStopActivity;
import com.alvatix.superstop.user.mystop.EditActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLoveCarActivity extends HY_BaseEasyActivity {
	MyCarAdapter adapter;

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@ViewInject(R.id.list)
	private ListView listview;
	/**
	 * Shown when the user has no cars, hidden otherwise.
	 */
	@ViewInject(R.id.notice)
	LinearLayout notice;

	@OnClick(R.id.fanhui)
	public void Fanhui(View v) {
		finish();
	}

	/**
	 * Opens AddCarActivity; the new car shows up through onResume when this screen comes back.
	 */
	@OnClick(R.id.lin_add)
	public void Add(View v) {
		Intent intent = new Intent(getApplicationContext(), AddCarActivity.class);
		startActivity(intent);
	}

	@Override
	protected void HY_init() {
		adapter = new MyCarAdapter(this, carList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes carList directly, the same list the adapter draws.
				String carno = carList.get(position).getCarno();
				String Carid = carList.get(position).getCarid();

				// The intent must carry a "type" extra. Type "1" opens the details screen. Types
				// "2" and "3" send carno and Carid to AddStopActivity or EditActivity through
				// postActivity with ACTIVITY_REFRESH and close this screen. Any other value
				// ignores the click.
				if (getIntent().getExtras().getString("type").equals("1")) {
					Intent intent = new Intent(getApplicationContext(),
							CardDetaiActivity.class);
					intent.putExtra("Carid", Carid);
					startActivity(intent);
				} else if (getIntent().getExtras().getString("type")
						.equals("2")) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("carno", carno);
					map.put("Carid", Carid);

					postActivity(new Class[] { AddStopActivity.class },
							ACTIVITY_REFRESH, map);
					finish();
				} else if (getIntent().getExtras().getString("type")
						.equals("3")) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("carno", carno);
					map.put("Carid", Carid);

					postActivity(new Class[] { EditActivity.class },
							ACTIVITY_REFRESH, map);
					finish();
				}
			}
		});
	}

	private int page = 1;
	private String hasNext;
	/**
	 * Backing list shared with the adapter; it is cleared in onResume and filled by each SeeCanNo
	 * response.
	 */
	private List<MyCarBean> carList = new ArrayList<MyCarBean>();
	/**
	 * Temporary holder for the cars parsed from one response before they are copied into carList.
	 */
	private List<MyCarBean> CarList = new ArrayList<MyCarBean>();

	@Override
	public void onResume() {
		// Cleared before fetching so the reload replaces the previous entries instead of
		// duplicating them. The null check skips the redraw while the adapter does not exist yet.
		carList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		SeeCanNo();
		super.onResume();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	public MyLoveCarActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_my_love_car;
		HY_request_login = true;
	}

	/**
	 * Fetches every car for the userid saved in MySharedPreference, sending "-1" when none is
	 * stored. This request has no page parameter.
	 */
	private void SeeCanNo() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "SeeCanNo");
		params.add("userid", MySharedPreference.get(
				"userid", "-1",
				getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
				
					// Status 0 means "result" holds the car array. Other statuses put a message in
					// "result", which is shown as a toast, and the list stays as cleared in
					// onResume.
					switch (status) {
					case 0:

						String result = jsonObject.getString("result");
						Gson gson = new Gson();
						Type type = new TypeToken<List<MyCarBean>>() {
						}.getType();
						CarList = new ArrayList<MyCarBean>();
						CarList = gson.fromJson(result, type);
						for (MyCarBean announcementBean : CarList) {
							carList.add(announcementBean);
						}
					// Checked after appending, so an empty array makes the notice visible and
					// leaves the list empty.
					if(carList.size()>0){
						notice.setVisibility(View.GONE);
					}else{
						notice.setVisibility(View.VISIBLE);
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

			// Network or HTTP errors only show a general busy message; carList stays empty from
			// onResume.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
						Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
}
