/*
 * Lets the user rate an order from one to five stars and send the rating to the server. Each star
 * tap repaints all five star images so that the tapped star and every star before it show the
 * selected drawable, and stores the matching digit in grade. The submit button sends grade with
 * the orderid extra from the launching intent as an AddStopComment GET request. A loading
 * indicator is shown until the response or failure callback dismisses it.
 */
package com.alvatix.superstop;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentActivity extends HY_BaseEasyActivity{	
	/**
	 * Rating as a digit string from "1" to "5"; it stays null until a star is tapped, and
	 * AddStopComment sends whatever it holds at that moment.
	 */
	String grade;
	@ViewInject(R.id.iv_star1)private ImageView iv_star1;
	@ViewInject(R.id.iv_star2)private ImageView iv_star2;
	@ViewInject(R.id.iv_star3)private ImageView iv_star3;
	@ViewInject(R.id.iv_star4)private ImageView iv_star4;
	@ViewInject(R.id.iv_star5)private ImageView iv_star5;
	/**
	 * Hands the base class this instance and the layout resource it should use for the screen.
	 */
	public AddCommentActivity() {
		this.activity = this;
		this.HY_R_layout_id =  R.layout.activity_add_comment;
	}

	/**
	 * Each star handler sets all five images, not only the tapped one, so picking a lower star
	 * after a higher one clears the higher ones; e.g. Star4 then Star2 leaves stars 1 and 2
	 * selected and grade "2".
	 */
	@OnClick(R.id.iv_star1)
	public void Star1(View v){
		iv_star1.setImageResource(R.drawable.star_a_sel);
		iv_star2.setImageResource(R.drawable.star_a);
		iv_star3.setImageResource(R.drawable.star_a);
		iv_star4.setImageResource(R.drawable.star_a);
		iv_star5.setImageResource(R.drawable.star_a);
		grade="1";
	}
	@OnClick(R.id.iv_star2)
	public void Star2(View v){
		iv_star1.setImageResource(R.drawable.star_a_sel);
		iv_star2.setImageResource(R.drawable.star_a_sel);
		iv_star3.setImageResource(R.drawable.star_a);
		iv_star4.setImageResource(R.drawable.star_a);
		iv_star5.setImageResource(R.drawable.star_a);
		grade="2";
	}
	@OnClick(R.id.iv_star3)
	public void Star3(View v){
		iv_star1.setImageResource(R.drawable.star_a_sel);
		iv_star2.setImageResource(R.drawable.star_a_sel);
		iv_star3.setImageResource(R.drawable.star_a_sel);
		iv_star4.setImageResource(R.drawable.star_a);
		iv_star5.setImageResource(R.drawable.star_a);
		grade="3";
	}
	@OnClick(R.id.iv_star4)
	public void Star4(View v){
		iv_star1.setImageResource(R.drawable.star_a_sel);
		iv_star2.setImageResource(R.drawable.star_a_sel);
		iv_star3.setImageResource(R.drawable.star_a_sel);
		iv_star4.setImageResource(R.drawable.star_a_sel);
		iv_star5.setImageResource(R.drawable.star_a);
		grade="4";
	}
	@OnClick(R.id.iv_star5)
	public void Star5(View v){
		iv_star1.setImageResource(R.drawable.star_a_sel);
		iv_star2.setImageResource(R.drawable.star_a_sel);
		iv_star3.setImageResource(R.drawable.star_a_sel);
		iv_star4.setImageResource(R.drawable.star_a_sel);
		iv_star5.setImageResource(R.drawable.star_a_sel);
		grade="5";
	}
	@OnClick(R.id.bt_pingjia)
	public void Ping(View v){
		AddStopComment();
	}
	@OnClick(R.id.jinbi_back)
	public void Fanhui(View v){
		
		finish();
	}
	@Override
	public void HY_initWidgetAction() {}
	@Override
	public void HY_initLayoutParams() {}
	@Override
	protected void HY_init() {}
	@Override
	protected void HY_activity_refresh(Map<String, String> refreshData) {}
	@Override
	protected void HY_activity_return(Map<String, String> returnData) {}
	
	/**
	 * Sends op, orderid and grade as query parameters and logs the full URL first. orderid is read
	 * from the intent extras, so the activity must be started with an extras bundle that holds it.
	 */
	private void AddStopComment(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();	
		params.add("op", "AddStopComment");
		params.add("orderid", getIntent().getExtras().getString("orderid"));
		params.add("grade", grade);
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {	
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
			String str = new String(responseBody);
			try {
				JSONObject json = new JSONObject(str);
				int status = json.getInt("status");
				switch (status) {
					case 0: {//成功	
						json.getJSONObject("result");	
					}dismissLoading();
					break;
					default: {//其它情况
						String result = json.getString("result");	
						Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();	
					}dismissLoading();
					break;

				}
			} catch (JSONException e) {
				e.printStackTrace();
				dismissLoading();
			}
		}	
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			Toast.makeText(getApplicationContext(),"服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();	
			dismissLoading();
		}
	 });
	}
}
