/*
 * Builds accounts, cars, spaces and orders on the server through op calls, then opens each tab of
 * the user's order screen under Robolectric and checks that the list, and the detail screen a row
 * leads to, show what the server holds. The static helpers are shared with WalletTest: driver
 * gives the {userid, carid} pair that book, space and listing take, and rows, row and text read
 * the screens. Each test uses a phone number no other test uses, so the lists it counts hold only
 * its own orders. Screens load asynchronously, so every check on server data goes through waitFor.
 */
package com.alvatix.superstop.user.order;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.next;
import static com.alvatix.superstop.TestSupport.op;
import static com.alvatix.superstop.TestSupport.start;
import static com.alvatix.superstop.TestSupport.toastAfter;
import static com.alvatix.superstop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.TestSupport;
import com.alvatix.superstop.bean.bean.PackageOrderBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/** A new account with a car and 10000 on its balance, made through the server's ops: {userid, carid}. */
	public static String[] driver(String phone) throws Exception {
		// The 10000 top-up funds the later orders, which all pass paytype 4.
		String uid = op("Login", "phone", phone, "pass", "123456").getJSONObject("result").getString("userid");
		op("AddUserRemit", "userid", uid, "paytype", "4", "fee", "10000");
		// The plate ends with the phone's last five digits: "13800080001".substring(6) is "80001",
		// giving 琼D80001, which the detail tests assert.
		op("AddCarNo", "userid", uid, "carno", "琼D" + phone.substring(6));
		// A new account has only the car just added, so entry 0 of SeeCanNo is that car.
		return new String[]{uid, op("SeeCanNo", "userid", uid).getJSONArray("result").getJSONObject(0).getString("carid")};
	}

	/** A parking order of d at car park stopid: its orderid. */
	public static String book(String[] d, String stopid) throws Exception {
		// Parking at stopid 4 costs 5 here: the detail tests expect fee 5, and WalletTest sees a
		// balance of 10000 fall to 9995.
		return op("AddUserOrder", "userid", d[0], "paytype", "4", "carid", d[1], "stopid", stopid).getJSONObject("result").getString("orderid");
	}

	/** A space of d in compound 1: its addressid. */
	static String space(String[] d) throws Exception {
		op("AddParking", "userid", d[0], "villageid", "1", "stopno", "A-" + d[0], "carid", d[1], "linkman", "王五", "phone", "13900000000");
		// For a new account, page 1 of GetStopList holds only the space just added, so entry 0 is
		// its addressid; stopno embeds the userid, so each account's space gets its own number.
		return op("GetStopList", "userid", d[0], "page", "1").getJSONArray("result").getJSONObject(0).getString("addressid");
	}

	/** A space of owner rented out by the hour (3) and the month (100): its stopid. */
	public static String listing(String[] owner) throws Exception {
		// The month price of 100 is what a renter's package at this listing pays; it shows as the
		// owner's income of 100 in WalletTest and as "100元" in the rent-out detail.
		op("RentParking", "addressid", space(owner), "hourfee", "3", "maxfee", "30", "monthprice", "100", "opendaytime", "0:00", "enddaytime", "24:00");
		// Entry 0 is the listing just made, since the owner rents out nothing else.
		return op("GetRentList", "userid", owner[0], "page", "1").getJSONArray("result").getJSONObject(0).getString("stopid");
	}

	/** Logs phone in and opens my orders as the user centre does. */
	static MyOrderActivity orders(String phone) {
		TestSupport.login(phone);
		return start(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
	}

	/** The screen that button of my orders opens. */
	static <T extends Activity> T open(String phone, int button) throws Exception {
		MyOrderActivity orders = orders(phone);
		click(orders, button);
		// next returns the activity that the click started, typed as whatever the caller assigns
		// it to.
		return next(orders);
	}

	public static int rows(Activity list) {
		// The lists carry a header, so the ListView's adapter is a HeaderViewListAdapter; counting
		// its wrapped adapter gives data rows only, without header or footer.
		return ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.list)).getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row i of the list (after its header), as its adapter makes it. */
	public static View row(Activity list, int i) {
		ListView lv = list.findViewById(R.id.list);
		// Position 0 of the header adapter is the header, hence i + 1; a null convertView makes a
		// fresh row view on each call, bound to the adapter's current data.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void bookingOrdersOpenTheirDetail() throws Exception {
		String[] d = driver("13800080001");
		book(d, "4");
		RobParkingOrderActivity list = open("13800080001", R.id.tv_qcw);
		waitFor(() -> rows(list) == 1);
		assertEquals("海岸城停车场", ((TextView) row(list, 0).findViewById(R.id.tv_stopname)).getText().toString());
		row(list, 0).performClick();
		RobParOrDetailActivity detail = next(list);
		// The detail fills its fields after its own request, so the test polls until the fee shows
		// 5 before reading the plate.
		waitFor(() -> text(detail, R.id.tv_fee).equals("5"));
		assertEquals("琼D80001", text(detail, R.id.tv_carno));
	}

	@Test
	public void bookingOrdersRefreshAgainAfterAFailedRefresh() throws Exception {
		book(driver("13800082501"), "4");
		RobParkingOrderActivity list = open("13800082501", R.id.tv_qcw);
		waitFor(() -> rows(list) == 1);
		// 1 is the row count the list must return to once a failed refresh is followed by a
		// working one.
		TestSupport.refreshAfterAFailure(list, 1);
	}

	@Test
	public void completedOrdersShowWhatWasPaid() throws Exception {
		String[] d = driver("13800080002");
		// Paying with an empty ticketid makes the order a completed one, which the tv_ywc tab
		// lists.
		op("UserPay", "userid", d[0], "paytype", "4", "ticketid", "", "orderid", book(d, "4"));
		SuccessOrderActivity list = open("13800080002", R.id.tv_ywc);
		waitFor(() -> rows(list) == 1);
		row(list, 0).performClick();
		SuccessOrDetailActivity detail = next(list);
		// The title is asserted without waiting because it is set at once; the fields below come
		// from the server and are polled.
		assertEquals("账户余额详情", text(detail, R.id.tv_title));
		waitFor(() -> text(detail, R.id.tv_stopname).equals("海岸城停车场"));
		assertEquals("5", text(detail, R.id.tv_prepaidfee));
		assertEquals("琼D80002", text(detail, R.id.tv_carno));
	}

	@Test
	public void completedOrdersRefreshAgainAfterAFailedRefresh() throws Exception {
		String[] d = driver("13800082502");
		op("UserPay", "userid", d[0], "paytype", "4", "ticketid", "", "orderid", book(d, "4"));
		SuccessOrderActivity list = open("13800082502", R.id.tv_ywc);
		waitFor(() -> rows(list) == 1);
		TestSupport.refreshAfterAFailure(list, 1);
	}

	@Test
	public void aCompletedOrderIsRated() throws Exception {
		String[] d = driver("13800080003");
		String orderid = book(d, "4");
		op("UserPay", "userid", d[0], "paytype", "4", "ticketid", "", "orderid", orderid);
		// The detail is started directly, with the orderid and a paytype label as extras.
		SuccessOrDetailActivity detail = start(SuccessOrDetailActivity.class, new Intent().putExtra("orderid", orderid).putExtra("paytype", "账户余额"));
		// fabu opens the rating screen; star 4 followed by submit sends a grade of 4.
		click(detail, R.id.fabu);
		Activity rate = next(detail);
		click(rate, R.id.iv_star4);
		click(rate, R.id.bt_pingjia);
		waitFor(() -> { // the newest review of the car park: this user's, 4 stars
			try {
				// optJSONObject(0) gives null while the car park has no review yet, so the poll
				// keeps waiting instead of failing; the phone comes back masked.
				JSONObject c = op("GetPostComment", "stopid", "4", "page", "1").getJSONArray("result").optJSONObject(0);
				return c != null && (c.getString("phone") + " " + c.getString("grade")).equals("138****0003 4");
			} catch (Exception e) {
				// The lambda cannot throw checked exceptions, so a failing op call becomes an
				// assertion failure.
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void packageOrdersPageByTenAndOpenTheirDetail() throws Exception {
		String[] d = driver("13800080004");
		// 11 orders is one more than a page, so the list first shows 10 and the next page brings
		// the 11th.
		for (int i = 0; i < 11; i++) op("AddUserActivityOrder", "userid", d[0], "paytype", "4", "stopid", "1", "priceid", "1", "carid", d[1]);
		PackageOrderActivity list = open("13800080004", R.id.tv_tc);
		waitFor(() -> rows(list) == 10);
		// The count must grow to 11, so the second page is appended to the first rather than
		// replacing it.
		list.onLoadMore();
		waitFor(() -> rows(list) == 11);
		// Row 10 is the 11th order, which exists only after the second page; the click goes to its
		// ll child, not to the row itself.
		row(list, 10).findViewById(R.id.ll).performClick();
		PackOrderDetailActivity detail = next(list);
		waitFor(() -> text(detail, R.id.tv_payfee).equals("500"));
		assertEquals("王府井地下停车场", text(detail, R.id.tv_stopname));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_invoice).getVisibility());
	}

	@Test
	public void packageOrdersRefreshAgainAfterAFailedRefresh() throws Exception {
		String[] d = driver("13800082503");
		op("AddUserActivityOrder", "userid", d[0], "paytype", "4", "stopid", "1", "priceid", "1", "carid", d[1]);
		PackageOrderActivity list = open("13800082503", R.id.tv_tc);
		waitFor(() -> rows(list) == 1);
		TestSupport.refreshAfterAFailure(list, 1);
	}

	@Test
	public void aPackageInvoiceNeedsATitleAndIsGivenOnce() throws Exception {
		String[] d = driver("13800080005");
		for (int i = 0; i < 11; i++) op("AddUserActivityOrder", "userid", d[0], "paytype", "4", "stopid", "1", "priceid", "1", "carid", d[1]);
		MyOrderActivity orders = orders("13800080005");
		// tv_sqtc first asks for confirmation in a dialog, and the dialog's yes button leads on to
		// the package list.
		click(orders, R.id.tv_sqtc);
		ShadowDialog.getLatestDialog().findViewById(com.alvatix.dialoglib.R.id.dialog_yes).performClick();
		PackageOrderActivity list = next(orders);
		waitFor(() -> rows(list) == 10);
		list.onLoadMore();
		waitFor(() -> rows(list) == 11);
		// The orderid comes from the adapter's first item, so the server's invoice flag can be
		// checked for that same order.
		String orderid = ((PackageOrderBean) list.adapter.getItem(0)).getOrderid();
		row(list, 0).findViewById(R.id.iv_quan).performClick();
		waitFor(() -> list.findViewById(R.id.tv_next).getVisibility() == View.VISIBLE);
		click(list, R.id.tv_next);
		InvoiceActivity invoice = next(list);
		// A submit with no title only raises the toast asking for one; the invoice is sent on the
		// second submit.
		assertEquals("请输入发票抬头", toastAfter(() -> click(invoice, R.id.bu_tijiao)));
		((EditText) invoice.findViewById(R.id.tv_title)).setText("阿尔瓦科技有限公司");
		assertEquals("发票申请已提交", toastAfter(() -> click(invoice, R.id.bu_tijiao)));
		assertEquals("1", op("GetActivityOrderDetail", "orderid", orderid).getJSONObject("result").getString("isinvoice"));
		// After the invoice the list reloads to its first page, so the count drops from 11 back to
		// 10.
		waitFor(() -> rows(list) == 10);
		// Ticking the same order again is refused with a toast, so each order gets its invoice
		// once.
		assertEquals("您已开过发票", toastAfter(() -> row(list, 0).findViewById(R.id.iv_quan).performClick()));
	}

	@Test
	public void renewalOrdersShowTheLastRenewal() throws Exception {
		String[] d = driver("13800080006");
		op("AddUserVillageOrder", "userid", d[0], "paytype", "4", "addressid", space(d), "priceid", "11", "carid", d[1]);
		RenewalOrderActivity list = open("13800080006", R.id.tv_xf);
		waitFor(() -> rows(list) == 1);
		row(list, 0).performClick();
		RenewalOrDetailActivity detail = next(list);
		waitFor(() -> text(detail, R.id.tv_payfee).equals("100"));
		// The last date is today in ISO form (yyyy-MM-dd), as LocalDate.toString writes it.
		assertEquals(java.time.LocalDate.now().toString(), text(detail, R.id.tv_lastdate));
	}

	@Test
	public void renewalOrdersRefreshAgainAfterAFailedRefresh() throws Exception {
		String[] d = driver("13800082504");
		op("AddUserVillageOrder", "userid", d[0], "paytype", "4", "addressid", space(d), "priceid", "11", "carid", d[1]);
		RenewalOrderActivity list = open("13800082504", R.id.tv_xf);
		waitFor(() -> rows(list) == 1);
		TestSupport.refreshAfterAFailure(list, 1);
	}

	@Test
	public void rentOutOrdersShowTheRenterByStatus() throws Exception {
		String[] owner = driver("13800080007"), renter = driver("13800080008");
		String stopid = listing(owner);
		book(renter, stopid);
		// A listing's package priceid is stopid + "_1"; with a month price of 100, the owner's
		// detail shows "100元".
		op("AddUserActivityOrder", "userid", renter[0], "paytype", "4", "stopid", stopid, "priceid", stopid + "_1", "carid", renter[1]);
		MyRentParkingOrderActivity list = open("13800080007", R.id.tv_cz);
		waitFor(() -> rows(list) == 2);
		// Row 0 is the package, made after the booking, and its detail shows ll_pack.
		row(list, 0).performClick();
		MyRentParOrderDetailActivity pack = next(list);
		waitFor(() -> text(pack, R.id.tv_fee).equals("100元"));
		assertEquals(View.VISIBLE, pack.findViewById(R.id.ll_pack).getVisibility());
		// Row 1 is the renter's parking booking; its detail shows the renter's plate, a parked
		// status and ll_ytime.
		row(list, 1).performClick();
		MyRentParOrderDetailActivity parked = next(list);
		waitFor(() -> text(parked, R.id.tv_carno).equals("琼D80008"));
		assertEquals("已停车", text(parked, R.id.tv_stopstatus1));
		assertEquals(View.VISIBLE, parked.findViewById(R.id.ll_ytime).getVisibility());
	}

	@Test
	public void rentOutOrdersRefreshAgainAfterAFailedRefresh() throws Exception {
		// The renter's booking at the owner's listing is the only row of the owner's rent-out
		// list.
		book(driver("13800082506"), listing(driver("13800082505")));
		MyRentParkingOrderActivity list = open("13800082505", R.id.tv_cz);
		waitFor(() -> rows(list) == 1);
		TestSupport.refreshAfterAFailure(list, 1);
	}
}
