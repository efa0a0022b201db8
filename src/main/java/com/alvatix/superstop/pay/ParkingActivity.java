/*
 * An activity that only binds its layout to the activity_parking resource through base-class
 * fields; each lifecycle hook it overrides is left empty.
 */
package com.alvatix.superstop.pay;

import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;

import java.util.Map;

public class ParkingActivity extends HY_BaseEasyActivity {

	/**
	 * Both fields are set in the constructor, so they hold values from the moment the object
	 * exists.
	 */
	public ParkingActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_parking;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> dataMap) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> dataMap) {

	}
}
