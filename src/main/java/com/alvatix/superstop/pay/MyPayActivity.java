/*
 * Shows the fee breakdown passed in as extras by MyGoPayActivity. The user can apply a ticket and
 * then go on to OrderPayActivity. When a ticket choice arrives in HY_activity_return, the amount
 * still due is fetched again with that ticket id and the plate stored under "carno". Only
 * tv_needpayfee is refreshed from the server; the other labels keep the values passed in.
 */
package com.alvatix.superstop.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.user.CouponActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//缴费界面
public class MyPayActivity extends HY_BaseEasyActivity{
    //费用表布局
	//停车时间
	@ViewInject(R.id.tv_stoptime)
	private TextView tv_stoptime;
	//超时时间
	@ViewInject(R.id.tv_overtime)
	private TextView tv_overtime;
	//超时费用
	@ViewInject(R.id.tv_overtimefee)
	private TextView tv_overtimefee;
	//应付费用
	@ViewInject(R.id.tv_payfee)
	private TextView tv_payfee;
	//店铺优惠
	@ViewInject(R.id.tv_shopdiscount)
	private TextView tv_shopdiscount;
	//vip优惠
	@ViewInject(R.id.tv_vipdiscount)
	private TextView tv_vipdiscount;
	//代金券
	@ViewInject(R.id.tv_ticketdiscount)
	private TextView tv_ticketdiscount;
	//预付
	@ViewInject(R.id.tv_prepaidfee)
	private TextView tv_prepaidfee;
	//总额
	@ViewInject(R.id.tv_actualfee)
	private TextView tv_actualfee;
	//仍需支付
	@ViewInject(R.id.tv_needpayfee)
	private TextView tv_needpayfee;
	//用来判断使用优惠券的
	String ticketid="";
	//返回的点击方法
	@OnClick(R.id.img_back)
	public void Fanhui(View v){
		finish();
	}
	//提交按钮
	@OnClick(R.id.tv_tijiao)
	public void Tijiao(View v){
		// needpayfee is read from the label, so it carries the "元" suffix, e.g. "12.5元". ticketid
		// is "" unless a ticket was applied.
		Intent intent=new Intent(getApplicationContext(),OrderPayActivity.class);
		intent.putExtra("needpayfee", tv_needpayfee.getText().toString());
		intent.putExtra("ticketid", ticketid);
		// The order id is taken from the extras this activity was started with, not from the
		// label.
		intent.putExtra("orderid", getIntent().getExtras().getString("orderid"));
		intent.putExtra("typeid", "2");
		startActivity(intent);
	}
	@OnClick(R.id.ll_quan)
	public void Quan(View v){
		// Opens the ticket list; the choice comes back through HY_activity_return.
		Intent intent=new Intent(getApplicationContext(),CouponActivity.class);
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
		tv_stoptime.setText(getIntent().getExtras().getString("stoptime"));
		// overtime and overfee are joined with no separator before "元".
		tv_overtime.setText(getIntent().getExtras().getString("overtime")+getIntent().getExtras().getString("overfee")+"元");
			tv_overtimefee.setText("（"+getIntent().getExtras().getString("overtimefee")+"）");
		//应付费用
		tv_payfee.setText(getIntent().getExtras().getString("payfee")+"元");
			tv_shopdiscount.setText(getIntent().getExtras().getString("shopdiscount")+"元");
		//会员折扣
			tv_vipdiscount.setText(getIntent().getExtras().getString("vipdiscount")+"元");
		//预付
		tv_prepaidfee.setText(getIntent().getExtras().getString("prepaidfee")+"元");
		//总额
		tv_actualfee.setText(getIntent().getExtras().getString("actualfee")+"元");
		//仍需支付
		tv_needpayfee.setText(getIntent().getExtras().getString("needpayfee")+"元");
		
	}
	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
		
	}
	@Override
	protected void HY_activity_return(Map<String, String> map) {
		// Expects the map to hold tickettype, ticketdiscount and ticketid. Any tickettype other
		// than "1" is labelled as a parking ticket.
		String tag="";
		//1优惠券；其他停车券
		if(map.get("tickettype").equals("1")){
			tag="优惠券";
		}else{
			tag="停车券";
		}
		tv_ticketdiscount.setText(map.get("ticketdiscount")+tag);
		ticketid=map.get("ticketid");
		// Asks the server again so the amount still due reflects the chosen ticket.
		GetUserOrder();	
	}
	public MyPayActivity(){
		activity = this;
		HY_R_layout_id= R.layout.activity_my_pay;
	}
	
	
	/**
     * 车牌号获取费用接口
     */
    public void GetUserOrder(){
        showLoading();
        AsyncHttpClient Client = new AsyncHttpClient();            //总服务器
        RequestParams params = new RequestParams();
        params.add("op", "GetUserOrder");
        params.add("userid", MySharedPreference.get("userid","-1",getApplicationContext()));
        params.add("ticketid",ticketid);
        // Reads the plate that MyGoPayActivity saved just before it started this screen. "-1" is
        // sent if none was saved.
        params.add("carno",MySharedPreference.get("carno","-1",getApplicationContext()));
        System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
        Client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            	dismissLoading();
				String resultText = new String(arg2);
				try {
					 //result数据处理
	                JSONObject jsonObject = new JSONObject(resultText);
	                int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						JSONObject result=jsonObject.getJSONObject("result");
						// Only the amount still due is updated. The total and discount labels keep
						// the values from the extras.
						tv_needpayfee.setText(result.getString("needpayfee")+"元");
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	dismissLoading();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                dismissLoading();
                showToast("服务器繁忙");
            }
        });
    }
}
