/*
 * Shows a paged list of the user's saved entries, fetched from AppConfig.NORMAL_URL with the
 * stored longitude, latitude and user id. HY_init binds the pull-to-refresh list to this activity
 * and to an adapter over searchList, then requests page 1. onRefresh restarts from page 1 with an
 * empty list, and onLoadMore moves to the next page. Each successful response appends its items
 * and turns load-more on or off. A failed or rejected load steps page back, so the next load-more
 * asks for the same page again.
 */
package com.alvatix.superstop.user;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.adapter.RobStopOrderAdapter;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.SearchBean;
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
 * 我的收藏
 * 
 *
 */
public class MyCollectionActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener{
	@ViewInject(R.id.list)
    private WaterDropListView listview;
	/**
	 * The page number is 1-based and sent as the page parameter. It is raised before a load-more
	 * request and lowered again on failure, but never below 1.
	 */
	private int page = 1;
	/**
	 * This is the list handed to the adapter. Responses append to it, refresh clears it, and the
	 * adapter is notified after each change.
	 */
	private List<SearchBean> searchList = new ArrayList<SearchBean>();
	/**
	 * Holds only the page most recently parsed from JSON, before its items are copied into
	 * searchList.
	 */
	private List<SearchBean> SearchList = new ArrayList<SearchBean>();
	RobStopOrderAdapter adapter;
    private String hasNext;

    {
        activity = this;
        HY_R_layout_id = R.layout.activity_my_collection;
    }

    @OnClick(R.id.top_back)
    public void Fanhui(View view){
    	finish();
    }

    @Override
	public void HY_initWidgetAction() {
		
	}
	
	@Override
	protected void HY_init() {
		listview.setPullLoadEnable(true); // 能够加载更多
        listview.setWaterDropListViewListener(this);
		adapter = new RobStopOrderAdapter(activity, searchList);
		listview.setAdapter(adapter);
		GetPostList();
	}
	@Override
    public void HY_initLayoutParams() {

    }

    @Override
    protected void HY_activity_refresh(Map<String, String> value) {

    }

    @Override
    protected void HY_activity_return(Map<String, String> value) {

    }
    
    //获取收藏列表
    private void GetPostList(){
    	
    	showLoading();
    	
    	AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        
        params.add("op", "GetPostList");  	
        params.add("longitude", MySharedPreference.get("longitude", "-1", getApplicationContext()));
        params.add("latitude", MySharedPreference.get("latitude", "-1", getApplicationContext()));
        params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
        params.add("cityid", "");
    	params.add("screeningtype", "4");
    	params.add("searchkey", "");
        params.add("page", String.valueOf(page));//分页 
        System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
        client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String resultText=new String(arg2);
				JSONObject jb=null;
				try {
					jb = new JSONObject(resultText);
    					int status=jb.getInt("status");
						switch (status) {
						case 0:
							// A value of "1" keeps pull-to-load enabled. Any other value disables
							// it, so no request is made past the last page.
							hasNext=jb.getString("hasNext");
							String Collection = jb.getString("result");
							Gson gson = new Gson();
						     Type listType = new TypeToken<List<SearchBean>>() {}.getType();
						     SearchList=new ArrayList<SearchBean>();
						     // The TypeToken keeps the generic element type, so Gson builds
						     // SearchBean objects from the result array.
						     SearchList =gson.fromJson(Collection, listType);
						     for(SearchBean a:SearchList){
						    	 searchList.add(a);
						     }
						     adapter.notifyDataSetChanged();
						     if(hasNext.equals("1")){
								 listview.setPullLoadEnable(true);
							 }else{
								 listview.setPullLoadEnable(false);
							 }
							dismissLoading();
							break;
						default:
							// On a nonzero status, result carries a message instead of a list, and
							// that message is shown as a toast.
							String error=jb.getString("result");
							Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT)
                            .show();
							dismissLoading();
							// For example, if a load-more from page 2 to page 3 fails here, page
							// returns to 2, and the next load-more requests page 3 again.
							if (page > 1) {
								page--;
							}
							break;
						}
						
				} catch (JSONException e) {
					// A body that is not the expected JSON is handled like a failed load.
					e.printStackTrace();
					if (page > 1) {
						page--;
					}
					dismissLoading();
				}
					// This runs after the success, error-status and parse-error branches alike, so
					// the list's loading indicators are always stopped.
					listview.stopLoadMore();
					listview.stopRefresh();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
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

	@Override
	public void onRefresh() {
		// Clearing the list before the request keeps items already shown from being appended a
		// second time.
		page=1;
		searchList.clear();
		adapter.notifyDataSetChanged();
		GetPostList();
		
	}

	@Override
	public void onLoadMore() {
		page++;
		GetPostList();
		
	}
    
}
