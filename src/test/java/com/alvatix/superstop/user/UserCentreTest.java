package com.alvatix.superstop.user;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.toastAfter;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.alvatix.superstop.R;
import com.alvatix.superstop.TestSupport;
import com.alvatix.superstop.user.userinfo.EditPassActivity;
import com.alvatix.superstop.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	@Test
	public void logInKeepsTheAccountInThePrefs() {
		TestSupport.login("13800070001");
		assertEquals("13800070001", MySharedPreference.get("phone", "-1", RuntimeEnvironment.getApplication()));
	}

	@Test
	public void changePasswordChecksOldPasswordAndRepeat() {
		MySharedPreference.save("pass", "secret", RuntimeEnvironment.getApplication());
		EditPassActivity screen = TestSupport.start(EditPassActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.ypass)).setText("wrong");
		assertEquals("原密码错误", toastAfter(() -> click(screen, R.id.change_password)));
		((EditText) screen.findViewById(R.id.ypass)).setText("secret");
		((EditText) screen.findViewById(R.id.npass1)).setText("new1");
		((EditText) screen.findViewById(R.id.npass2)).setText("new2");
		assertEquals("两次输入密码不一致", toastAfter(() -> click(screen, R.id.change_password)));
	}
}
