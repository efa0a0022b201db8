/*
 * Drives the user-centre screen, whose layout is picked in an instance initializer and whose views
 * and click handlers are bound through xUtils annotations. Each menu handler reads the stored
 * "userid" preference: when it still holds the default "-1" it opens GoLoginActivity, otherwise it
 * opens that entry's own screen. On every resume HY_init reads the same preferences again,
 * switching between the login prompt and the profile panel and filling in name, sex, phone and
 * avatar, so changes made on other screens show up on return.
 */
package com.alvatix.superstop.user;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.myviewlib.imageview.RoundImageView;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.login.GoLoginActivity;
import com.alvatix.superstop.robparking.MyLoveCarActivity;
import com.alvatix.superstop.user.merchants.MyMerchantsActivity;
import com.alvatix.superstop.user.more.FanKuiActivity;
import com.alvatix.superstop.user.mystop.MyStopActivity;
import com.alvatix.superstop.user.order.MyOrderActivity;
import com.alvatix.superstop.user.userinfo.SetActivity;
import com.alvatix.superstop.user.userinfo.UserInfoActivity;
import com.alvatix.superstop.user.wallet.WalletActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 用户中心
 * 
 *
 */
public class UserActivity extends HY_BaseEasyActivity {
    
	/**
	 * Profile panel, visible only when a user id is stored; HY_init toggles it opposite to
	 * ll_login.
	 */
	@ViewInject(R.id.ll_info)
	private LinearLayout ll_info;
	
	/**
	 * Login prompt panel, shown instead of ll_info while no user id is stored.
	 */
	@ViewInject(R.id.ll_login)
	private LinearLayout ll_login;
	
	@ViewInject(R.id.tv_login)
	private TextView tv_login;
	
	@ViewInject(R.id.tv_info)
	private TextView tv_info;
	
	@ViewInject(R.id.iv_logo)
	private RoundImageView iv_logo;
	
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	
    {
        // Runs during construction, so these base-class fields are set before onCreate or any
        // other lifecycle callback can read them.
        activity = this;
        HY_R_layout_id = R.layout.activity_user;
    }
    
    
    /**
     * Opens the login screen with no login check, since this button sits in the panel shown to
     * users who are not logged in.
     */
    @OnClick(R.id.tv_login)
    public void Logion(View view){
    	Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
   		startActivity(intent);
    }
    
    /**
     * Opens the profile editor directly, without the "userid" check the menu entries below use.
     */
    @OnClick(R.id.ll_details)
    public void Info(View view){
    	Intent intent = new Intent(getApplicationContext(), UserInfoActivity.class);
		startActivity(intent);
    }

    //消息通知
    @OnClick(R.id.tv_message)
    public void Message(View view){
    	// "-1" is both the default for a missing key and the not-logged-in marker, so an absent or
    	// cleared user id routes to login.
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
   	    	Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
	    }else{
	    	Intent intent=new Intent(getApplicationContext(), MessageActivity.class);
			startActivity(intent);
	    }
    }
    
    //我的订单
    @OnClick(R.id.tv_myorder)
    public void MyOrder(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), MyOrderActivity.class);
			startActivity(intent);
		}
    }
    
    //我要抢车位
    @OnClick(R.id.tv_mystop)
    public void Mystop(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), MyStopActivity.class);
			startActivity(intent);
		}
    }
    
    //我的钱包
    @OnClick(R.id.tv_wallet)
    public void Wallet(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), WalletActivity.class);
			startActivity(intent);
		}
    }
    
    //优惠券
    @OnClick(R.id.tv_card)
    public void Card(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), CouponActivity.class);
			startActivity(intent);
		}
    }
    
    //我的爱车
    @OnClick(R.id.tv_mycar)
    public void MyCar(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), MyLoveCarActivity.class);
			// Passes type "1" as a string extra; the car screen receives it under the key "type".
			intent.putExtra("type", "1");
			startActivity(intent);
		}
    }
    
    //我的商家
    @OnClick(R.id.tv_merchants)
    public void Merchants(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), MyMerchantsActivity.class);
			startActivity(intent);
		}
    }
    
    //我的收藏
    @OnClick(R.id.tv_collection)
    public void Collection(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), MyCollectionActivity.class);
			startActivity(intent);
		}
    }
    
    //分享
    @OnClick(R.id.tv_fenxiang)
    public void Fenxiang(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), FenXiangActivity.class);
			startActivity(intent);
		}
    }
    
    //设置
    @OnClick(R.id.tv_set)
    public void Set(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), SetActivity.class);
			startActivity(intent);
		}
    }
    
    //反馈
    @OnClick(R.id.tv_fankui)
    public void Fankui(View view){
    	if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
    		Intent intent=new Intent(getApplicationContext(), GoLoginActivity.class);
      		startActivity(intent);
		}else{
			Intent intent=new Intent(getApplicationContext(), FanKuiActivity.class);
			startActivity(intent);
		}
    }
    
    @Override
	public void HY_initWidgetAction() {
		
	}

    @Override
    public void onResume(){
    	// Rebuilt on every resume rather than once, so the screen reflects a login or logout that
    	// happened in an activity opened from here.
    	HY_init();
    	super.onResume();
    }
    
	@Override
	protected void HY_init() {
		// Same login test as the menu handlers: a stored "userid" of "-1", or none at all, counts
		// as logged out.
		if (MySharedPreference.get("userid", "-1", getApplicationContext()).equals(
	            "-1")) {
			ll_info.setVisibility(View.GONE);//未登录时隐藏用户信息模块
	        ll_login.setVisibility(View.VISIBLE);//未登录时显示登录入口
	    } else {
	    	ll_login.setVisibility(View.GONE);//未登录之后显示的登录信息
	        ll_info.setVisibility(View.VISIBLE);//已登录，用户名，头像等信息模块
	        
	    }
		
		// Sex code "1" maps to 男 and "2" to 女; any other value, including the missing-key default
		// "-1", leaves the label empty.
		String xingbie="";
        if(MySharedPreference.get("sex", "-1", getApplicationContext()).equals("1")){
        	xingbie="男";
        }else if(MySharedPreference.get("sex", "-1", getApplicationContext()).equals("2")){
        	xingbie="女";
        }
		// With no stored phone the text falls back to the default "-1".
		tv_phone.setText(MySharedPreference.get("phone", "-1", getApplicationContext()));
		// Name and sex label share one TextView, separated by three spaces; with no username
		// stored this shows only the spaces and the label.
		tv_info.setText(MySharedPreference.get("username", "", getApplicationContext())+"   "+xingbie);
		   
	    // Universal Image Loader applies init only on the first call and keeps that configuration
	    // on later calls, so repeating this on each resume does not reset the loader.
	    ImageLoader.getInstance().init(MyImageLoader.getConfig(getApplicationContext()));
	    ImageLoader imageloader = ImageLoader.getInstance();
	    // The stored "logo" value is passed as the image URI, with "-1" as the default when none
	    // is stored.
	    imageloader.displayImage(MySharedPreference.get("logo", "-1", getApplicationContext()), iv_logo, MyImageLoader.getOption());
	        
	}
	@Override
    public void HY_initLayoutParams() {

    }

    /**
     * Left empty; this screen reloads its state from preferences in onResume instead of through
     * this callback.
     */
    @Override
    protected void HY_activity_refresh(Map<String, String> value) {

    }

    /**
     * Left empty; returning to this screen is handled by the onResume refresh.
     */
    @Override
    protected void HY_activity_return(Map<String, String> value) {

    }
}
