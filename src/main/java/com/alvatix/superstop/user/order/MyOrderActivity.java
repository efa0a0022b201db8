/*
 * Shows a menu of order categories and opens the matching order list screen for each tapped entry.
 * Every click handler builds a new Intent into the shared intent field and starts the target
 * activity; the package-order screen is opened with extra "type" set to "1" directly, or to "2"
 * after the user confirms the invoice dialog. The constructor fills the base-class fields for the
 * layout id and the login flag.
 */
package com.alvatix.superstop.user.order;

import android.content.Intent;
import android.view.View;

import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 
 * @Description: 我的订单
 */

public class MyOrderActivity extends HY_BaseEasyActivity {
	/**
	 * Holds only the most recent Intent; each handler overwrites it, so nothing depends on its
	 * earlier value.
	 */
	Intent intent;

	public MyOrderActivity() {
		this.activity = this;
		HY_R_layout_id = R.layout.activity_my_order;
		HY_request_login = true;
	}

	@OnClick(R.id.back_button)
	public void Fanhui(View v) {
		activity.finish();
	}

	@OnClick(R.id.tv_qcw)
	public void Qcw(View v) {
		intent = new Intent(activity.getApplicationContext(), RobParkingOrderActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.tv_ywc)
	public void Ywc(View v) {
		intent = new Intent(activity.getApplicationContext(), SuccessOrderActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.tv_tc)
	public void Tc(View v) {
		this.intent = new Intent(activity.getApplicationContext(), PackageOrderActivity.class);
		// "1" is the value for a plain package-order view; the invoice path below passes "2" to
		// the same activity.
		this.intent.putExtra("type", "1");
		activity.startActivity(this.intent);
	}

	@OnClick(R.id.tv_xf)
	public void Xf(View v) {
		intent = new Intent(activity.getApplicationContext(), RenewalOrderActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.tv_cz)
	public void Cz(View v) {
		intent = new Intent(activity.getApplicationContext(), MyRentParkingOrderActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.tv_sqtc)
	public void Sqtc(View v) {
		// The dialog only acts on confirm; choosing the cancel button runs an empty callback and
		// stays on this screen.
		new MyDialog(activity, -1, "提示", "是否需要申请套餐发票？", "是", "否",
				null, new MyDialogOnClick() {

					@Override
					public void sureOnClick(View view) {
						Intent intent = new Intent(activity.getApplicationContext(),
								PackageOrderActivity.class);
						intent.putExtra("type", "2");
						activity.startActivity(intent);
					}

					@Override
					public void cancleOnClick(View view) {

					}
				}).show();

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> data) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> data) {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		
	}

	@Override
	public void HY_initWidgetAction() {
		
	}
}
