/*
 * Tests the merchant screens under Robolectric against the app's server: applying to become a
 * merchant with three pictures, issuing coupons or time reductions to a parked car by its plate,
 * and the merchant's issue records. State is prepared through server ops over HTTP (parked and
 * merchant build on op), then checked on screen, in the shared preferences, in op answers, or in
 * the server's own table read by reflection. Picture choosing is answered by the test itself: a
 * content provider in place of the media store, a registered PNG stream for the crop output, and
 * faked activity results.
 */
package com.alvatix.superstop.user.merchants;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.toastAfter;
import static com.alvatix.superstop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.TestSupport;
import com.alvatix.superstop.login.GoLoginActivity;
import com.alvatix.superstop.utils.MySharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import server.SuperStopServer;

@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {
	@Test
	public void aUserWhoIsNoMerchantAppliesWithThreePictures() throws Exception {
		TestSupport.login("13800110001");
		// A user who is not a merchant sees the background block and a dialog asking to apply.
		MyMerchantsActivity home = open();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_bg).getVisibility());
		dialogButton(com.alvatix.dialoglib.R.id.dialog_yes);
		ApplyMerchantsActivity apply = TestSupport.next(home);
		// The licence is picked from the gallery; both ID card sides are taken with the camera,
		// each upload reporting success in a toast.
		assertEquals("成功", picture(apply, R.id.iv_bs_license, R.id.get));
		assertEquals("成功", picture(apply, R.id.iv_id_positive, R.id.take));
		assertEquals("成功", picture(apply, R.id.iv_id_back, R.id.take));
		((EditText) apply.findViewById(R.id.et_companyname)).setText("一一商店");
		click(apply, R.id.tv_tijiao);
		// Submitting shows a confirmation dialog once the server answers, so the test waits for
		// its yes button.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.alvatix.dialoglib.R.id.dialog_yes) != null);
		dialogButton(com.alvatix.dialoglib.R.id.dialog_yes);
		// Confirming closes both the apply screen and the merchant home.
		assertTrue(apply.isFinishing() && home.isFinishing());
		Map<String, Object> shop = shop(pref("userid"));
		// the screen keeps the licence under "idcardimg", the ID card's back under "license"
		assertEquals(pref("idcardimg"), shop.get("license"));
		assertEquals(pref("idcardimg2"), shop.get("idcardimg2"));
		assertEquals(pref("license"), shop.get("idcardimg"));
		// The two pictures must differ, so the crossed keys above cannot pass by holding equal
		// values.
		assertNotEquals(shop.get("license"), shop.get("idcardimg"));
		// After logging in again the user is a merchant and the home block shows.
		TestSupport.login("13800110001");
		assertEquals(View.VISIBLE, open().findViewById(R.id.home).getVisibility());
	}

	@Test
	public void aFailedPictureUploadSaysSo() throws Exception {
		TestSupport.login("13800110012");
		MyMerchantsActivity home = open();
		dialogButton(com.alvatix.dialoglib.R.id.dialog_yes);
		ApplyMerchantsActivity apply = TestSupport.next(home);
		// With the network down, the upload toast reports failure.
		assertEquals("失败", TestSupport.offline(() -> picture(apply, R.id.iv_bs_license, R.id.get)));
		// The loading dialog is dismissed after a failed upload too.
		assertFalse(apply.loadingDialog.isShowing());
	}

	@Test
	public void aMerchantIssuesATimeReductionToAParkedCar() throws Exception {
		String owner = parked("13800110003", "京A11003");
		merchant("13800110002");
		MyMerchantsActivity screen = open();
		GridView grid = screen.findViewById(R.id.grid);
		ListView list = screen.findViewById(R.id.list);
		enterPlate(screen, "11003");
		// Entering the plate loads three kinds in the grid and three rows in the list, and shows
		// how long the car has been parked.
		waitFor(() -> grid.getCount() == 3 && list.getCount() == 3 && text(screen, R.id.tv_stoptime).startsWith("已停车"));
		// Each tap switches between the two ticket kinds, which the type label names; the coupon
		// kind hides the list.
		click(screen, R.id.tv_huan);
		waitFor(() -> grid.getCount() == 3);
		assertEquals("优惠券", text(screen, R.id.tv_type));
		assertEquals("5元", ((TextView) row(grid, 0, R.id.typename)).getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		click(screen, R.id.tv_huan);
		waitFor(() -> grid.getCount() == 3);
		assertEquals("优惠减免时间", text(screen, R.id.tv_type));
		// Picks the second grid item and the second list row; rows are taken from the drawn
		// children.
		row(grid, 1, R.id.root).performClick();
		row(list, 1, R.id.ll).performClick();
		assertEquals("发放成功", toastAfter(() -> click(screen, R.id.tv_ok)));
		// The owner's first coupon shows the chosen reduction and ends six days from today, e.g. a
		// ticket issued on the 1st ends on the 7th.
		JSONObject coupon = op("GetTicketList", "userid", owner).getJSONArray("result").getJSONObject(0);
		assertEquals("2小时", coupon.getString("ticketdiscount"));
		assertEquals(LocalDate.now().plusDays(6).toString(), coupon.getString("enddate"));
	}

	@Test
	public void aPlateMendedInTheMiddleAndAKindSwitchedAfterAPick() throws Exception {
		parked("13800110009", "京A11009");
		merchant("13800110008");
		MyMerchantsActivity screen = open();
		GridView grid = screen.findViewById(R.id.grid);
		enterPlate(screen, "119009");
		click(screen, R.id.tv_carno);
		View pop = screen.popWindow1.getContentView();
		((EditText) pop.findViewById(R.id.et_text)).getText().delete(2, 3);
		pop.findViewById(R.id.tv_queding).performClick();
		waitFor(() -> grid.getCount() == 3 && text(screen, R.id.tv_stoptime).startsWith("已停车"));
		assertEquals("京A11009", text(screen, R.id.tv_carno));
		row(grid, 0, R.id.root).performClick();
		TestSupport.frame();
		click(screen, R.id.tv_huan);
		waitFor(() -> grid.getCount() == 3);
		// A pick made in one kind is not kept after switching, so issuing asks for a choice again.
		assertEquals("请选择优惠券", toastAfter(() -> click(screen, R.id.tv_ok)));
	}

	@Test
	public void aMerchantSeesTheTicketsIssuedInTheRecords() throws Exception {
		parked("13800110005", "京A11005");
		merchant("13800110004");
		// Issues one ticket directly on the server, so the records screen has something to list.
		op("AddTicket", "shopid", pref("shopid"), "carno", "京A11005", "timeticketid", "5", "dateid", "1");
		MyMerchantsActivity home = open();
		click(home, R.id.tv_record);
		RecordMActivity records = TestSupport.next(home);
		waitFor(() -> records.adapter.getCount() == 1);
		// The header totals are the issued discount and what is left of the shop's amount, as the
		// server reports them.
		assertEquals("10", text(records, R.id.tv_discountfee));
		assertEquals("490", text(records, R.id.tv_remainfee));
		assertEquals("京A11005", ((TextView) records.adapter.getView(0, null, null).findViewById(R.id.tv_carno)).getText());
		// The car has just parked, so its parking time reads zero minutes.
		assertEquals("停车时间：0分", ((TextView) records.adapter.getView(0, null, null).findViewById(R.id.tv_stoptime)).getText());
	}

	@Test
	public void theRecordsComeBackAfterAFailedRefresh() throws Exception {
		parked("13800110011", "京A11011");
		merchant("13800110010");
		// Two tickets give the records two rows, which a refresh must bring back after a failed
		// one.
		for (int i = 0; i < 2; i++) op("AddTicket", "shopid", pref("shopid"), "carno", "京A11011", "timeticketid", "5", "dateid", "1");
		MyMerchantsActivity home = open();
		click(home, R.id.tv_record);
		RecordMActivity records = TestSupport.next(home);
		waitFor(() -> records.adapter.getCount() == 2);
		TestSupport.refreshAfterAFailure(records, 2);
	}

	@Test
	public void noMerchantCancelsOrGoesBackAndLoggedOutGoesToLogIn() throws Exception {
		TestSupport.login("13800110006");
		MyMerchantsActivity first = open();
		// Declining the apply dialog closes the merchant screen.
		dialogButton(com.alvatix.dialoglib.R.id.dialog_no);
		assertTrue(first.isFinishing());
		MyMerchantsActivity second = open();
		dialogButton(com.alvatix.dialoglib.R.id.dialog_yes);
		ApplyMerchantsActivity apply = TestSupport.next(second);
		// Going back from the apply screen also closes the merchant home under it.
		click(apply, R.id.back_bt);
		waitFor(() -> apply.isFinishing() && second.isFinishing());
		// Writing "-1" as the userid logs the user out, so the merchant screen finishes at once
		// and starts login.
		MySharedPreference.save("userid", "-1", RuntimeEnvironment.getApplication());
		MyMerchantsActivity third = open();
		assertTrue(third.isFinishing());
		assertEquals(GoLoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void issuingWantsAPlateOfARegisteredCar() throws Exception {
		merchant("13800110007");
		MyMerchantsActivity screen = open();
		// Issuing without a plate is refused first.
		assertEquals("请输入索要发放的车牌号", toastAfter(() -> click(screen, R.id.tv_ok)));
		// A plate with no registered car is reported as not on site when entered, then as not
		// registered on issuing; the screen stays open.
		assertEquals("该车辆未在场", toastAfter(() -> enterPlate(screen, "11999")));
		assertEquals("该车牌未注册", toastAfter(() -> click(screen, R.id.tv_ok)));
		assertFalse(screen.isFinishing());
	}

	private static MyMerchantsActivity open() {
		return TestSupport.start(MyMerchantsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyMerchantsActivity.class));
	}

	/** Enters the plate in the screen's plate popup: the wheels' first province and letter, then tail typed key by key. */
	private static void enterPlate(MyMerchantsActivity screen, String tail) {
		// The tap opens popWindow1, whose two selectors each open a wheel popup that is confirmed
		// with its first entry.
		click(screen, R.id.tv_carno);
		View pop = screen.popWindow1.getContentView();
		for (int select : new int[] {R.id.select1, R.id.select2}) {
			pop.findViewById(select).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.yes).performClick();
		}
		// Appending one character at a time feeds the field as key presses would, instead of
		// setting the whole text.
		for (char c : tail.toCharArray()) ((EditText) pop.findViewById(R.id.et_text)).append(String.valueOf(c));
		pop.findViewById(R.id.tv_queding).performClick();
	}

	/** Chooses a picture with the picker (get) or the camera (take); the test answers them and the crop (writing its output); returns the upload's toast. */
	private static String picture(ApplyMerchantsActivity screen, int id, int how) {
		// The picture code needs mounted external storage and a media store; Media answers for the
		// latter.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 5 pixel PNG stands in for the picture, and reading imageUri returns its bytes.
		Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(screen.getContentResolver()).registerInputStreamSupplier(screen.imageUri, () -> new ByteArrayInputStream(png.toByteArray()));
		click(screen, id);
		screen.popw.getContentView().findViewById(how).performClick();
		// The first answer goes to the picker or camera, the second to the crop that follows, and
		// the toast is read after the second.
		answer(screen);
		return toastAfter(() -> answer(screen));
	}

	private static void answer(Activity screen) {
		// Answers the screen's latest activity request with RESULT_OK and a fixed file path in the
		// single_path extra.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("single_path", "/sdcard/a.png"));
	}

	/** The device's media store: knows every picture (as id 7), scans any file. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Every query gets one row whose first column is 7, whatever the uri or the filter.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] {7});
			return cursor;
		}
		/**
		 * Any call returns the same picture uri as its stream, which is how scanning a file is
		 * answered.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
			return out;
		}
		public String getType(Uri uri) { return "image/png"; }
		/**
		 * Inserts, deletes and updates change nothing.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** The view with this id in the row at position, as the list shows it after drawing its next frame. */
	private static View row(AbsListView list, int position, int id) {
		// Letting the main looper run for 100 ms lets the list lay out its rows first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// getChildAt counts drawn children, so position matches the adapter only while the list is
		// scrolled to the top.
		return list.getChildAt(position).findViewById(id);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String pref(String key) {
		// A missing key reads as "-1".
		return MySharedPreference.get(key, "-1", RuntimeEnvironment.getApplication());
	}

	/** Logs in a new user, makes it a merchant on the server and logs in again (so the prefs say isshop "1"). */
	private static void merchant(String phone) throws Exception {
		TestSupport.login(phone);
		// The second login reloads the prefs, so the screens see the user as a merchant and know
		// its shopid.
		op("AddShop", "userid", pref("userid"), "shopname", "商家" + phone);
		TestSupport.login(phone);
	}

	/** A new account with a car of this plate, parked at car park 4 (booked with the balance); returns its userid. */
	private static String parked(String phone, String plate) throws Exception {
		// The Login op creates the account with the password 123456 if the phone is new.
		String user = op("Login", "phone", phone, "pass", "123456").getJSONObject("result").getString("userid");
		op("AddCarNo", "userid", user, "carno", plate);
		// The new car is the account's only one, so the first entry of its car list is it.
		String car = op("SeeCanNo", "userid", user).getJSONArray("result").getJSONObject(0).getString("carid");
		// The top-up comes first so the order at car park 4 can be paid from the balance.
		op("AddUserRemit", "userid", user, "paytype", "4", "fee", "10");
		op("AddUserOrder", "userid", user, "carid", car, "stopid", "4", "paytype", "4");
		return user;
	}

	/** Calls a server op over HTTP as any client would; the answer must be a success. */
	private static JSONObject op(String name, String... kv) throws Exception {
		JSONObject answer = TestSupport.op(name, kv);
		// The whole answer is the failure message, so a failed op shows the server's reply.
		assertEquals(answer.toString(), "0", answer.getString("status"));
		return answer;
	}

	/** The server's record of the shop of this user. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> shop(String userid) throws Exception {
		// Reads the server's static db field, which maps a table name to its rows; this needs the
		// server running in the test's JVM.
		Field db = SuperStopServer.class.getDeclaredField("db");
		db.setAccessible(true);
		for (Map<String, Object> shop : ((Map<String, List<Map<String, Object>>>) db.get(null)).get("shops"))
			if (userid.equals(shop.get("userid"))) return shop;
		// A user with no shop gives null.
		return null;
	}
}
