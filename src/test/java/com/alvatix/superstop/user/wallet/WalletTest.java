/*
 * Opens the wallet screens under Robolectric for accounts set up with OrdersTest's helpers, and
 * checks balance, income, records, the withdrawal form and the bank list against server state.
 * Withdrawal checks read toasts: tixian clicks submit and returns the toast that click raised,
 * while bank and the area popup fill the two picked fields. One test reads SuperStopServer's
 * private static db map by reflection to see the stored withdrawal row; another captures
 * System.out to check that the card number is never printed.
 */
package com.alvatix.superstop.user.wallet;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.next;
import static com.alvatix.superstop.TestSupport.start;
import static com.alvatix.superstop.TestSupport.toastAfter;
import static com.alvatix.superstop.TestSupport.waitFor;
import static com.alvatix.superstop.TestSupport.op;
import static com.alvatix.superstop.user.order.OrdersTest.book;
import static com.alvatix.superstop.user.order.OrdersTest.driver;
import static com.alvatix.superstop.user.order.OrdersTest.listing;
import static com.alvatix.superstop.user.order.OrdersTest.row;
import static com.alvatix.superstop.user.order.OrdersTest.rows;
import static com.alvatix.superstop.user.order.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.TestSupport;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import server.SuperStopServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/** Logs phone in, opens the wallet as the user centre does and waits for its balance. */
	static WalletActivity wallet(String phone) {
		TestSupport.login(phone);
		WalletActivity w = start(WalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
		// The balance shows only once the wallet's request returns, so waiting for the currency
		// sign keeps callers from reading an empty field.
		waitFor(() -> text(w, R.id.tv_yue).startsWith("￥"));
		return w;
	}

	/** The screen that button of the wallet opens. */
	static <T extends Activity> T open(String phone, int button) throws Exception {
		WalletActivity w = wallet(phone);
		click(w, button);
		return next(w);
	}

	static void fill(WithdrawalActivity t, int id, String text) {
		((EditText) t.findViewById(id)).setText(text);
	}

	/** Picks the second bank of the list that rl_bank opens. */
	static void bank(WithdrawalActivity t) throws Exception {
		click(t, R.id.rl_bank);
		BankActivity banks = next(t);
		// Waits until all 5 banks have loaded; the item click below then uses position 2, where
		// the list header sits at 0, so it picks the second bank.
		waitFor(() -> rows(banks) == 5);
		((ListView) banks.findViewById(R.id.list)).performItemClick(null, 2, 2);
	}

	static String tixian(WithdrawalActivity t) {
		return toastAfter(() -> click(t, R.id.btn_tixian));
	}

	@Test
	public void balanceAndIncomeAreWhatPaymentsLeft() throws Exception {
		String[] owner = driver("13800090001"), renter = driver("13800090002");
		String stopid = listing(owner);
		op("AddUserActivityOrder", "userid", renter[0], "paytype", "4", "stopid", stopid, "priceid", stopid + "_1", "carid", renter[1]);
		// The owner's balance is 10000 less the 5 paid at stopid 4, i.e. 9995; the renter's
		// package of 100 at the owner's listing counts as income, not as balance.
		book(owner, "4");
		WalletActivity w = wallet("13800090001");
		assertEquals("￥9995", text(w, R.id.tv_yue));
		assertEquals("￥100", text(w, R.id.tv_shouru));
	}

	@Test
	public void recordsListEveryChangeAndOpenTheirDetail() throws Exception {
		book(driver("13800090003"), "4");
		RecordActivity list = open("13800090003", R.id.tv_record);
		// There are two records, the 10000 top-up and the 5 paid for parking; the payment, being
		// newer, is row 0 and the top-up is row 1.
		waitFor(() -> rows(list) == 2);
		assertEquals("充值", ((TextView) row(list, 1).findViewById(R.id.tv_feetypename)).getText().toString());
		row(list, 0).performClick();
		RecordDetailActivity detail = next(list);
		waitFor(() -> text(detail, R.id.tv_fee).equals("5"));
		assertEquals("账户余额", text(detail, R.id.tv_paytype));
		assertEquals("13800090003", text(detail, R.id.tv_name));
	}

	@Test
	public void theRecordsComeBackAfterAFailedRefresh() throws Exception {
		book(driver("13800090007"), "4");
		RecordActivity records = open("13800090007", R.id.tv_record);
		waitFor(() -> rows(records) == 2);
		// 2 is the record count the list must return to.
		TestSupport.refreshAfterAFailure(records, 2);
	}

	@Test
	public void aWithdrawalAsksForEachFieldInTurn() throws Exception {
		driver("13800090004");
		WithdrawalActivity t = open("13800090004", R.id.btn_ti);
		// The withdrawable amount is the full 10000 top-up, since nothing has been spent.
		assertEquals("10000", text(t, R.id.tv_money));
		// Each submit names only the first empty field, in the order amount, name, card, bank,
		// area; filling that field moves the toast on to the next one.
		assertEquals("请输入提现金额", tixian(t));
		fill(t, R.id.et_fee, "100");
		assertEquals("请输入账户名", tixian(t));
		fill(t, R.id.et_name, "王五");
		assertEquals("请输入您的卡号", tixian(t));
		fill(t, R.id.et_cardid, "6222020200001234567");
		assertEquals("请选择您的开户行", tixian(t));
		bank(t);
		assertEquals("请输入您的开户地", tixian(t));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aWithdrawalGoesToTheBankAndAreaChosen() throws Exception {
		String uid = driver("13800090005")[0];
		WithdrawalActivity t = open("13800090005", R.id.btn_ti);
		fill(t, R.id.et_fee, "100");
		fill(t, R.id.et_name, "王五");
		fill(t, R.id.et_cardid, "6222020200001234567");
		bank(t);
		assertEquals("中国建设银行", text(t, R.id.tv_bankname));
		click(t, R.id.tv_address);
		// The area picker is a PopupWindow with two wheels; items 2 and 1 are set before
		// confirming.
		View area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) area.findViewById(R.id.wheel1)).setCurrentItem(2);
		((WheelView) area.findViewById(R.id.wheel2)).setCurrentItem(1);
		area.findViewById(R.id.yes).performClick();
		assertEquals("提现申请已提交", tixian(t));
		// 10000 less the 100 withdrawn leaves 9900, and the newest record is the withdrawal.
		assertEquals("9900", op("GetMyWallet", "userid", uid).getJSONObject("result").getString("remainfee"));
		assertEquals("提现", op("GetRecordList", "userid", uid, "page", "1").getJSONArray("result").getJSONObject(0).getString("feetypename"));
		// The server's static db maps each table name to its rows; the last row of cash is the
		// withdrawal just made.
		Field db = SuperStopServer.class.getDeclaredField("db");
		db.setAccessible(true);
		List<Map<String, String>> cash = ((Map<String, List<Map<String, String>>>) db.get(null)).get("cash");
		Map<String, String> last = cash.get(cash.size() - 1);
		// provinceid and cityid are joined with no space, so "34" is the two ids together.
		assertEquals("6222020200001234567 王五 34", last.get("alipayaccount") + " " + last.get("alipayname") + " " + last.get("provinceid") + last.get("cityid"));
	}

	@Test
	public void aWithdrawalKeepsTheCardOutOfTheLog() throws Exception {
		driver("13800090006");
		WithdrawalActivity t = open("13800090006", R.id.btn_ti);
		fill(t, R.id.et_fee, "100");
		fill(t, R.id.et_name, "王五");
		fill(t, R.id.et_cardid, "6222020200001234567");
		bank(t);
		click(t, R.id.tv_address);
		// Confirms the area popup with the wheels left unturned, since only the log matters here.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.yes).performClick();
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer at once.
		System.setOut(new PrintStream(log, true));
		try {
			assertEquals("提现申请已提交", tixian(t));
		} finally {
			// Restored in finally, so a failing submit does not leave later output captured.
			System.setOut(out);
		}
		// The captured text is the failure message, so any leaked line shows in the report.
		assertFalse(log.toString(), log.toString().contains("6222020200001234567"));
	}

	@Test
	public void theBanksComeBackAfterAFailedRefresh() throws Exception {
		// The bank list needs no login and no extras.
		BankActivity banks = start(BankActivity.class, new Intent());
		waitFor(() -> rows(banks) == 5);
		TestSupport.refreshAfterAFailure(banks, 5);
	}
}
