/*
 * Drives the pay flows end to end against the server TestSupport starts: the tab 2 bill of a
 * parked car, bills looked up by plate, coupons, paying and topping up from the balance, WeChat
 * top-ups and a package beyond the balance. Most tests begin with park, which logs a new phone in,
 * puts 100 on its balance and books car park 1 through OrderPayActivity, so the later screens find
 * an open order. The local op helper adds the logged in user's id to every server call. started
 * followed by TestSupport.next moves a test onto whatever screen the current one asked for, and
 * waits hang on each screen's loadingDialog going away.
 */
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.dialoglib.MyDialog;
import com.alvatix.superstop.MainActivity;
import com.alvatix.superstop.PaySuccessActivity;
import com.alvatix.superstop.R;
import com.alvatix.superstop.TestSupport;
import com.alvatix.superstop.user.CouponActivity;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Test
	public void tab2ShowsTheBillOfMyParkedCarAndCallsTheLot() throws Exception {
		park("13800060001", "京A60001");
		MyGoPayActivity tab = tab2();
		assertEquals("王府井地下停车场", text(tab, R.id.stopname));
		assertEquals("京A60001", text(tab, R.id.tv_carno));
		click(tab, R.id.img_phone);
		assertEquals("tel:13800060001", shadowOf(tab).getNextStartedActivity().getDataString());
	}

	@Test
	public void lookUpTheBillOfAnotherPlateOrNone() throws Exception {
		park("13800060002", "京A60002");
		// A second car of the same user gets an order at car park 2 straight through the server;
		// tab 2 then shows this car's bill instead of the first one's.
		op("AddUserOrder", "paytype", "4", "stopid", "2", "carid", addCar("京A60012"));
		MyGoPayActivity tab = tab2();
		assertEquals("京A60012", text(tab, R.id.tv_carno));
		// tv_chepai switches the tab to lookup by plate; after plate types the first car's number,
		// both tv_pai and tv_carno follow it.
		click(tab, R.id.tv_chepai);
		plate(tab, "60002");
		assertEquals("京A60002", text(tab, R.id.tv_pai));
		assertEquals("京A60002", text(tab, R.id.tv_carno));
		// A plate with no order only raises a toast, and with no bill loaded tv_tijiao starts no
		// screen.
		assertEquals("暂无停车订单", toastAfter(() -> plate(tab, "69999")));
		click(tab, R.id.tv_tijiao);
		assertNull(shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void aCouponLowersWhatIsStillToPay() throws Exception {
		park("13800060004", "京A60004");
		// AddShop makes the user a shop, its shopid comes back only in a fresh Login answer, and
		// AddTicket then issues a coupon from that shop to the parked plate.
		op("AddShop", "shopname", "shop");
		String shopid = op("Login", "phone", "13800060004", "pass", "123456").getJSONObject("result").getString("shopid");
		op("AddTicket", "timeticketid", "4", "dateid", "1", "shopid", shopid, "carno", "京A60004");
		MyGoPayActivity tab = tab2();
		click(tab, R.id.tv_tijiao);
		MyPayActivity bill = next(tab);
		click(bill, R.id.ll_quan);
		CouponActivity coupons = next(bill);
		ListView list = coupons.findViewById(R.id.list);
		// getCount includes any header or footer views of the coupon list, so waiting for more
		// than two means the coupons have arrived; position 1 is then tapped.
		waitFor(() -> list.getCount() > 2);
		list.performItemClick(null, 1, 0);
		// The choice goes back to the bill screen, which is still alive; the amount owed falls to
		// 0 once the coupon is applied.
		waitFor(() -> text(bill, R.id.tv_needpayfee).equals("0元"));
		assertEquals("5元优惠券", text(bill, R.id.tv_ticketdiscount));
	}

	@Test
	public void payTheBillFromTheBalanceAndLandOnTab2() throws Exception {
		park("13800060005", "京A60005");
		MyGoPayActivity tab = tab2();
		click(tab, R.id.tv_tijiao);
		MyPayActivity bill = next(tab);
		// Owed beyond the prepay of 2 that park already took from the balance.
		assertEquals("3元", text(bill, R.id.tv_needpayfee));
		click(bill, R.id.tv_tijiao);
		OrderPayActivity pay = next(bill);
		click(pay, R.id.order_pay_true);
		PaySuccessActivity done = next(started(pay));
		assertEquals("支付成功", text(done, R.id.tv_type));
		// 100 put on by park, less the prepay of 2, less these 3, leaves 95.
		assertEquals("95", op("GetMyWallet").getJSONObject("result").getString("remainfee"));
		click(done, R.id.bt_tiyan);
		assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		// Besides the MainActivity Intent, bt_tiyan leaves type "2" in the preferences.
		assertEquals("2", MySharedPreference.get("type", "-1", RuntimeEnvironment.getApplication()));
		// A fresh tab 2 no longer shows a lot name once the order is paid.
		assertFalse(tab2().findViewById(R.id.stopname).isShown());
	}

	@Test
	public void topUpFromTheBalanceRaisesIt() throws Exception {
		TestSupport.login("13800060006");
		op("AddUserRemit", "paytype", "4", "fee", "20");
		// The second login comes after the 20 is added and before the screen opens; tv_remainfee
		// then shows those 20.
		TestSupport.login("13800060006");
		RechargeActivity top = TestSupport.start(RechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
		assertEquals("20", text(top, R.id.tv_remainfee));
		// With et_fee still empty, btn_pay ends in a toast asking for an amount.
		assertEquals("请输入充值金额", toastAfter(() -> click(top, R.id.btn_pay)));
		((EditText) top.findViewById(R.id.et_fee)).setText("50");
		click(top, R.id.btn_pay);
		PaySuccessActivity done = next(started(top));
		assertEquals("充值成功", text(done, R.id.tv_type));
		// 20 from before plus the 50 of this top-up.
		assertEquals("70", op("GetMyWallet").getJSONObject("result").getString("remainfee"));
	}

	@Test
	public void aWeChatTopUpSucceedsOnlyWhenWeChatConfirmsIt() throws Exception {
		TestSupport.login("13800060007");
		// A controller is kept, unlike TestSupport.start, so the screen can be paused and resumed
		// as when coming back from WeChat.
		ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
		// wx picks WeChat as the way to pay before the amount is entered.
		click(c.get(), R.id.wx);
		((EditText) c.get().findViewById(R.id.et_fee)).setText("10");
		assertNull(payByWeChat(c));
		// setPaid(true) lets the next WeChat payment count as confirmed; it is switched off again
		// before the asserts, so the flag does not carry into later tests.
		IWXAPI.setPaid(true);
		Intent done = payByWeChat(c);
		IWXAPI.setPaid(false);
		assertEquals("微信", done.getStringExtra("payname"));
		assertEquals("10", done.getStringExtra("fee"));
	}

	@Test
	public void aPackageBeyondTheBalanceAsksForATopUpWithoutSpinner() throws Exception {
		TestSupport.login("13800060008");
		// This user has nothing on the balance, and the package's discountfee of 500元 is shown as
		// 500 in tv_money.
		OrderPayActivity pay = TestSupport.start(OrderPayActivity.class, new Intent().putExtra("typeid", "1").putExtra("discountfee", "500元")
				.putExtra("stopid", "1").putExtra("priceid", "1").putExtra("carid", addCar("京A60008")));
		assertEquals("500", text(pay, R.id.tv_money));
		click(pay, R.id.order_pay_true);
		// The pay click answers through the server, so the test waits until the latest dialog is
		// the MyDialog asking for a top-up.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		assertEquals("您的余额不足，\n请充值。", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.alvatix.dialoglib.R.id.dialogMsg)).getText().toString());
		// The loading dialog has to be closed by the time that dialog shows.
		assertFalse(pay.loadingDialog.isShowing());
	}

	/** A new user with 100 on the balance parks a new car at car park 1, booked (prepay 2) as tab 1 books it. */
	static void park(String phone, String plate) throws Exception {
		TestSupport.login(phone);
		// paytype 4 with fee 100 puts 100 on the balance, from which the booking's prepay of 2 is
		// then taken.
		op("AddUserRemit", "paytype", "4", "fee", "100");
		// typeid 3, prepay 2 and stopid 1 are the extras FindParkingTest sees
		// RobParkingDetailActivity send when a space is grabbed.
		OrderPayActivity book = TestSupport.start(OrderPayActivity.class, new Intent().putExtra("typeid", "3").putExtra("prepay", "2")
				.putExtra("carid", addCar(plate)).putExtra("stopid", "1").putExtra("orderid", "").putExtra("priceid", ""));
		click(book, R.id.order_pay_true);
		// Waits for the booking request to finish and starts the screen it leads to, so the order
		// exists before the caller goes on.
		next(started(book));
	}

	/** Tab 2 as MainActivity starts it, once its bill has come. */
	static MyGoPayActivity tab2() {
		MyGoPayActivity tab = TestSupport.start(MyGoPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyGoPayActivity.class));
		// The tab loads its bill when it starts; the loading dialog closing means that answer has
		// been shown.
		waitFor(() -> !tab.loadingDialog.isShowing());
		return tab;
	}

	/** Enters plate 京A + digits in the plate popup (first province and letter on the wheels) and confirms it. */
	static void plate(MyGoPayActivity tab, String digits) {
		click(tab, R.id.tv_choice);
		View pop = tab.popWindow1.getContentView();
		// Each select opens a wheel popup whose yes is tapped at once, so the first province and
		// the first letter are taken.
		for (int id : new int[] {R.id.select1, R.id.select2}) {
			pop.findViewById(id).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.yes).performClick();
		}
		EditText et = pop.findViewById(R.id.et_text);
		// Clears earlier digits, then appends one character at a time as typing would.
		et.setText("");
		for (char c : digits.toCharArray()) et.append(String.valueOf(c));
		pop.findViewById(R.id.tv_queding).performClick();
		// tv_queding asks the server for that plate's bill; the wait covers its answer.
		waitFor(() -> !tab.loadingDialog.isShowing());
	}

	/** Tops up by WeChat (whose entry screen gets the answer), back on the screen: the screen it starts then, if any. */
	static Intent payByWeChat(ActivityController<RechargeActivity> c) throws Exception {
		click(c.get(), R.id.btn_pay);
		// Starts the WeChat entry screen the top-up asked for, which is where the answer arrives;
		// pausing and resuming then brings the recharge screen back, which starts the success
		// screen or nothing.
		next(started(c.get()));
		c.pause().resume();
		return shadowOf(c.get()).getNextStartedActivity();
	}

	/** Waits until the screen has asked to start another one. */
	static Activity started(Activity screen) {
		// peek leaves the Intent queued, so next can still take it afterwards.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return screen;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Adds a car to the logged in user (an op of the car screens), returns its carid. */
	static String addCar(String plate) throws Exception {
		op("AddCarNo", "carno", plate);
		JSONArray cars = op("SeeCanNo").getJSONArray("result");
		// The last car in the SeeCanNo list is taken as the one just added.
		return cars.getJSONObject(cars.length() - 1).getString("carid");
	}

	/** Calls an op of the server replacement for the logged in user. */
	static JSONObject op(String name, String... kv) throws Exception {
		// copyOf pads the pairs with two empty slots for userid; with no one logged in, -1 is
		// sent. For example op("GetMyWallet") asks for op=GetMyWallet&userid=<id>.
		String[] all = Arrays.copyOf(kv, kv.length + 2);
		all[kv.length] = "userid";
		all[kv.length + 1] = MySharedPreference.get("userid", "-1", RuntimeEnvironment.getApplication());
		return TestSupport.op(name, all);
	}
}
