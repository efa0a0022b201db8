/*
 * Shows the user's name, sex and phone from shared preferences, and opens the name or sex screen
 * when the matching field is tapped. HY_init runs again on every onResume, so values saved to
 * preferences while the user was away appear on return.
 */
package com.alvatix.superstop.user.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 个人信息
 */
public class UserInfoActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_name)private TextView tv_name;
	@ViewInject(R.id.tv_sex)private TextView tv_sex;
	@ViewInject(R.id.tv_phone)private TextView tv_phone;

	public UserInfoActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_user_info;
	}

	@OnClick(R.id.back)public void Fanhui(View v){
		finish();
	}

	@OnClick(R.id.tv_name)public void Name(View v){
		startActivity(new Intent(getApplicationContext(), EditNameActivity.class));
	}

	@OnClick(R.id.tv_sex)public void Sex(View v){
		startActivity(new Intent(getApplicationContext(), SexActivity.class));
	}

	@Override
	public void onResume() {
		HY_init();
		super.onResume();
	}

	@Override
	protected void HY_init() {
		String sex = MySharedPreference.get("sex", "-1", getApplicationContext());
		// A missing name or phone shows as empty text.
		tv_name.setText(MySharedPreference.get("username", "", getApplicationContext()));
		// Sex is stored as text. "1" shows 男 and "2" shows 女; the default "-1" or any other value
		// leaves the field empty.
		tv_sex.setText(sex.equals("1") ? "男" : sex.equals("2") ? "女" : "");
		tv_phone.setText(MySharedPreference.get("phone", "", getApplicationContext()));
	}

	@Override
	public void HY_initWidgetAction() {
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
}
