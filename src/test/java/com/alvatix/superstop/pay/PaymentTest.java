package com.alvatix.superstop.pay;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.next;
import static com.alvatix.superstop.TestSupport.toastAfter;
import static com.alvatix.superstop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.dialoglib.MyDialog;
import com.alvatix.superstop.PaySuccessActivity;
import com.alvatix.superstop.R;
import com.alvatix.superstop.TestSupport;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.user.wallet.RechargeActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Test
	public void topUpFromTheBalanceRaisesIt() throws Exception {
		TestSupport.login("13800060006");
		op("AddUserRemit&paytype=4&fee=20");
		TestSupport.login("13800060006");
		RechargeActivity top = TestSupport.start(RechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
		assertEquals("20", text(top, R.id.tv_remainfee));
		assertEquals("请输入充值金额", toastAfter(() -> click(top, R.id.btn_pay)));
		((EditText) top.findViewById(R.id.et_fee)).setText("50");
		click(top, R.id.btn_pay);
		PaySuccessActivity done = next(started(top));
		assertEquals("充值成功", text(done, R.id.tv_type));
		assertEquals("70", op("GetMyWallet").getJSONObject("result").getString("remainfee"));
	}

	@Test
	public void aWeChatTopUpSucceedsOnlyWhenWeChatConfirmsIt() throws Exception {
		TestSupport.login("13800060007");
		ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
		click(c.get(), R.id.wx);
		((EditText) c.get().findViewById(R.id.et_fee)).setText("10");
		assertNull(payByWeChat(c, R.id.btn_pay));
		IWXAPI.setPaid(true);
		Intent done = payByWeChat(c, R.id.btn_pay);
		IWXAPI.setPaid(false);
		assertEquals("微信", done.getStringExtra("payname"));
		assertEquals("10", done.getStringExtra("fee"));
	}

	@Test
	public void aPackageBeyondTheBalanceAsksForATopUpWithoutSpinner() throws Exception {
		TestSupport.login("13800060008");
		OrderPayActivity pay = TestSupport.start(OrderPayActivity.class, new Intent().putExtra("typeid", "1").putExtra("discountfee", "500元")
				.putExtra("stopid", "1").putExtra("priceid", "1").putExtra("carid", addCar("京A60008")));
		assertEquals("500", text(pay, R.id.tv_money));
		click(pay, R.id.order_pay_true);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		assertEquals("您的余额不足，\n请充值。", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.alvatix.dialoglib.R.id.dialogMsg)).getText().toString());
		assertFalse(pay.loadingDialog.isShowing());
	}

	/** Pays on the screen by WeChat (whose entry screen gets the answer), back on it: the screen it starts then, if any. */
	static Intent payByWeChat(ActivityController<? extends Activity> c, int button) throws Exception {
		click(c.get(), button);
		next(started(c.get()));
		c.pause().resume();
		return shadowOf(c.get()).getNextStartedActivity();
	}

	/** Waits until the screen has asked to start another one. */
	static Activity started(Activity screen) {
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return screen;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Adds a car to the logged in user (an op of the car screens), returns its carid. */
	static String addCar(String plate) throws Exception {
		op("AddCarNo&carno=" + URLEncoder.encode(plate, "UTF-8"));
		JSONArray cars = op("SeeCanNo").getJSONArray("result");
		return cars.getJSONObject(cars.length() - 1).getString("carid");
	}

	/** Calls an op of the server replacement for the logged in user. */
	static JSONObject op(String query) throws Exception {
		String userid = MySharedPreference.get("userid", "-1", RuntimeEnvironment.getApplication());
		try (InputStream in = new URL(AppConfig.NORMAL_URL + "?userid=" + userid + "&op=" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
