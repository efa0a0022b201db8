/*
 * Hosts four embedded activities in a TabHost and drives them from a custom bottom bar of four
 * clickable frames, each paired with an image and a text view. The current tab is shown by setting
 * the selected state on its frame, image and text and clearing it on the other three. onCreate
 * builds the views before it attaches listeners, because the listeners need the fields filled.
 * Tabs "2" and "3" open only when a stored "userid" is not "-1"; otherwise a login screen starts
 * and the bar stays as it was. onResume reads a one-shot "type" preference, which
 * PaySuccessActivity sets to "2", jumps to tab "2" and resets the flag.
 */
package com.alvatix.superstop;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alvatix.superstop.RentParking.RentParkingActivity;
import com.alvatix.superstop.login.GoLoginActivity;
import com.alvatix.superstop.pay.MyGoPayActivity;
import com.alvatix.superstop.robparking.RobParkingActivity;
import com.alvatix.superstop.user.UserActivity;
import com.alvatix.superstop.utils.MySharedPreference;

public class MainActivity extends TabActivity implements View.OnClickListener{
	FrameLayout layout_1,layout_2,layout_3,layout_4;
	ImageView image_1,image_2,image_3,image_4;
	TextView text_1,text_2,text_3,text_4;
	TabHost tabHost;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initView();
		initAction();
	}
	
	private void initView() {
		// The layout must give its TabHost the framework id android.R.id.tabhost. Tabs are found
		// by the tags "1" to "4", which onClick and onResume also use.
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		
		layout_1 = (FrameLayout)findViewById(R.id.layout_1);
		layout_2 = (FrameLayout)findViewById(R.id.layout_2);
		layout_3 = (FrameLayout)findViewById(R.id.layout_3);
		layout_4 = (FrameLayout)findViewById(R.id.layout_4);
		image_1 = (ImageView)findViewById(R.id.image_1);
		image_2 = (ImageView)findViewById(R.id.image_2);
		image_3 = (ImageView)findViewById(R.id.image_3);
		image_4 = (ImageView)findViewById(R.id.image_4);
		text_1 = (TextView)findViewById(R.id.text_1);
		text_2 = (TextView)findViewById(R.id.text_2);
		text_3 = (TextView)findViewById(R.id.text_3);
		text_4 = (TextView)findViewById(R.id.text_4);
		

		// Each tab's content is an Intent, so the TabHost starts that activity inside the tab. Tab
		// order here fixes which activity each tag opens.
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1").setContent(new Intent(this, RobParkingActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2").setContent(new Intent(this, MyGoPayActivity.class)));	
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3").setContent(new Intent(this, RentParkingActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("4").setIndicator("4").setContent(new Intent(this, UserActivity.class)));
        
        // Marks the bar for tab "1", which is current by default because it was added first.
        setSelected(layout_1);setSelected(image_1);setSelected(text_1);
    	setNoSelected(layout_2);setNoSelected(image_2);setNoSelected(text_2);
    	setNoSelected(layout_3);setNoSelected(image_3);setNoSelected(text_3);
    	setNoSelected(layout_4);setNoSelected(image_4);setNoSelected(text_4);
	}
	
	private void initAction() {
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// "-1" is both the default when the key is unset and the reset value. Either "1" or "2"
		// switches the bar and the tabs to tab "2".
		if(MySharedPreference.get("type", "-1", getApplicationContext()).equals("1")){
			setSelected(layout_2);setSelected(image_2);setSelected(text_2);
	        setNoSelected(layout_1);setNoSelected(image_1);setNoSelected(text_1);
        	setNoSelected(layout_3);setNoSelected(image_3);setNoSelected(text_3);
        	setNoSelected(layout_4);setNoSelected(image_4);setNoSelected(text_4);
	        tabHost.setCurrentTabByTag("2");//界面跳转路径
	        // Resetting the flag makes the jump happen once; without it every later resume would
	        // force tab "2" again.
	        MySharedPreference.save("type", "-1", getApplicationContext());
		}
		// Reads the flag again, but if the first branch ran it is now "-1", so at most one branch
		// runs per resume.
		if(MySharedPreference.get("type", "-1", getApplicationContext()).equals("2")){
			//支付成功以后，跳转页面
			setSelected(layout_2);setSelected(image_2);setSelected(text_2);
	        setNoSelected(layout_1);setNoSelected(image_1);setNoSelected(text_1);
        	setNoSelected(layout_3);setNoSelected(image_3);setNoSelected(text_3);
        	setNoSelected(layout_4);setNoSelected(image_4);setNoSelected(text_4);
	        tabHost.setCurrentTabByTag("2");//界面跳转路径
	        MySharedPreference.save("type", "-1", getApplicationContext());
		}
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		// Compares against the exact field instances, since this activity is the shared listener
		// for all four frames.
		if(v==layout_1){
			setSelected(layout_1);setSelected(image_1);setSelected(text_1);
	        setNoSelected(layout_2);setNoSelected(image_2);setNoSelected(text_2);
        	setNoSelected(layout_3);setNoSelected(image_3);setNoSelected(text_3);
        	setNoSelected(layout_4);setNoSelected(image_4);setNoSelected(text_4);
			tabHost.setCurrentTabByTag("1");
		}
		else if(v==layout_2){
			// A "userid" of "-1", or no stored value, counts as logged out. The login activity is
			// started and neither the bar nor the current tab changes.
			if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
				Intent go=new Intent(getApplicationContext(),GoLoginActivity.class);
				startActivity(go);
			}else{
				setSelected(layout_2);setSelected(image_2);setSelected(text_2);
		        setNoSelected(layout_1);setNoSelected(image_1);setNoSelected(text_1);
	        	setNoSelected(layout_3);setNoSelected(image_3);setNoSelected(text_3);
	        	setNoSelected(layout_4);setNoSelected(image_4);setNoSelected(text_4);
				tabHost.setCurrentTabByTag("2");	
			}
		}
		else if(v==layout_3){
			if(MySharedPreference.get("userid", "-1", getApplicationContext()).equals("-1")){
				Intent go=new Intent(getApplicationContext(),GoLoginActivity.class);
				startActivity(go);
			}else{
				setSelected(layout_3);setSelected(image_3);setSelected(text_3);
		        setNoSelected(layout_1);setNoSelected(image_1);setNoSelected(text_1);
	        	setNoSelected(layout_2);setNoSelected(image_2);setNoSelected(text_2);
	        	setNoSelected(layout_4);setNoSelected(image_4);setNoSelected(text_4);
				tabHost.setCurrentTabByTag("3");
			}
		}
		else if(v==layout_4){
			// Tab "4" opens without a login check, as tab "1" does.
			setSelected(layout_4);setSelected(image_4);setSelected(text_4);
	        setNoSelected(layout_1);setNoSelected(image_1);setNoSelected(text_1);
        	setNoSelected(layout_2);setNoSelected(image_2);setNoSelected(text_2);
        	setNoSelected(layout_3);setNoSelected(image_3);setNoSelected(text_3);
			tabHost.setCurrentTabByTag("4");
		}
	}
	
	//选中效果
	public void setSelected(View v){
		// Only toggles the view's selected state; the look comes from how each view draws that
		// state.
		v.setSelected(true);
	}
	//非选中效果
	public void setNoSelected(View v){
		v.setSelected(false);
	} 
}
