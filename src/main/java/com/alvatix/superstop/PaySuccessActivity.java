/*
 * Shows the result of a payment from intent extras named "type", "fee", "payname", "typeid" and
 * "chargeminute", with fields injected by xUtils annotations. HY_init fills the views and picks
 * the payment icon. For "typeid" "3" it also opens a dialog telling the user to leave within
 * "chargeminute" minutes. The button stores "type" = "2" and returns to MainActivity, whose
 * onResume reads that flag to select its second tab.
 */
package com.alvatix.superstop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class PaySuccessActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.iv_icon)ImageView iv_icon;
	@ViewInject(R.id.tv_type)private TextView tv_type;
	@ViewInject(R.id.tv_fee1)private TextView tv_fee1;
	@ViewInject(R.id.tv_fee2)private TextView tv_fee2;
	@ViewInject(R.id.tv_payname)private TextView tv_payname;

	public PaySuccessActivity() {
		// Sets inherited fields in the constructor, so they hold these values before any lifecycle
		// callback runs.
		this.activity = this;
		this.HY_R_layout_id =  R.layout.activity_pay_success;
	}
	@OnClick(R.id.bt_tiyan)
	public void Go(View v){
		// One-shot flag that MainActivity.onResume consumes and resets to "-1".
		MySharedPreference.save("type", "2", getApplicationContext());
		Intent go=new Intent(getApplicationContext(),MainActivity.class);
		// CLEAR_TOP removes activities above an existing MainActivity in the task, this screen
		// included, so going back does not return here.
		go.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(go);
	}
	@Override
	public void HY_initWidgetAction() {}

	@Override
	public void HY_initLayoutParams() {}

	@Override
	protected void HY_init() {
		// Assumes extras are present. A "type" of "X" is shown as "X成功" ("X succeeded").
		tv_type.setText(getIntent().getExtras().getString("type")+"成功");
		tv_fee1.setText(getIntent().getExtras().getString("fee"));
		// The same fee appears twice, the second time with a yuan sign: "10" becomes "￥10".
		tv_fee2.setText("￥"+getIntent().getExtras().getString("fee"));
		tv_payname.setText(getIntent().getExtras().getString("payname"));
		// The dialog's two callbacks do nothing, so it is purely informational.
		if("3".equals(getIntent().getExtras().getString("typeid"))){
			new MyDialog(activity,-1,"支付成功","请在"+getIntent().getExtras().getString("chargeminute")+"分钟之内离场","是","",null,new MyDialogOnClick(){
				@Override
				public void sureOnClick(View myDialogView) {}
				@Override
				public void cancleOnClick(View myDialogView) {
				}
			}).show();
		}
	    // Exact match on the payment name: "账户余额" (account balance) and "支付宝" (Alipay) get their
	    // own icons, and any other value gets the WeChat icon.
	    if(getIntent().getExtras().getString("payname").equals("账户余额")){
			iv_icon.setImageResource(R.drawable.yue);
		}else if(getIntent().getExtras().getString("payname").equals("支付宝")){
			iv_icon.setImageResource(R.drawable.zhifubao);
		}else{
			iv_icon.setImageResource(R.drawable.weixin);
		}
	}
	@Override
	protected void HY_activity_refresh(Map<String, String> refreshData) {}

	@Override
	protected void HY_activity_return(Map<String, String> returnData) {}

}
