/*
 * Robolectric tests that drive the screens for registering, editing and renewing a parking space,
 * and for renting one out from tab 3. Each test sets up its user and data through op calls (via
 * space and rented), works the screens with click, next, popup and the picker, then reads the
 * result back through op (detail, listing). The static Media provider is reset with six fresh
 * pictures before every test, so the picker and the crop step have files to work with. address,
 * detail and listing read the first space or listing of whoever userid() returns, so they only
 * work after a login and after a space has been added.
 */
package com.alvatix.superstop.user.mystop;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.next;
import static com.alvatix.superstop.TestSupport.op;
import static com.alvatix.superstop.TestSupport.start;
import static com.alvatix.superstop.TestSupport.toastAfter;
import static com.alvatix.superstop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.pick.PickActivity;
import com.alvatix.superstop.R;
import com.alvatix.superstop.RentParking.EditRentParkingActivity;
import com.alvatix.superstop.RentParking.ParkingDetailActivity;
import com.alvatix.superstop.RentParking.RentParkingActivity;
import com.alvatix.superstop.TestSupport;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.pay.OrderPayActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.widget.CalendarAdapter;
import com.alvatix.superstop.widget.DataTimePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** My parking spaces (user/mystop) and tab 3, renting a space out, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MySpacesTest {

	/** The device's media store: the pictures a test made. */
	public static class Media extends ContentProvider {
		static List<String> pictures = new ArrayList<String>();

		public boolean onCreate() { return true; }
		/**
		 * Uri, projection, selection and sort order are all ignored. With no selection args every
		 * picture comes back; otherwise only the path equal to a[0] does. For example, a =
		 * {".../p2.png"} gives one row with _id 3.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			for (int i = 0; i < pictures.size(); i++)
				if (a == null || a[0].equals(pictures.get(i))) c.addRow(new Object[] { i + 1, pictures.get(i) });
			return c;
		}
		/**
		 * call answers with an empty Bundle, never null. insert, delete and update store nothing
		 * and report null or 0.
		 */
		public Bundle call(String m, String a, Bundle e) { return new Bundle(); }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void mediaStore() throws Exception {
		// "media" is MediaStore's authority, so queries the app sends to MediaStore URIs reach
		// Media instead.
		Robolectric.setupContentProvider(Media.class, "media");
		Media.pictures.clear();
		// Creates p0.png to p5.png on external storage. Six is one more than the five-photo limit,
		// which pickerKeepsToTheLimitOfFivePhotos needs.
		for (int i = 0; i < 6; i++) Media.pictures.add(picture(new File(Environment.getExternalStorageDirectory(), "p" + i + ".png")).getPath());
	}

	@Test
	public void registerASpaceInACompoundChosenByArea() throws Exception {
		// Logs in, adds a car, then adds a space through the add screen. The notice is checked
		// while this user has no space yet.
		TestSupport.login("13800100001");
		op("AddCarNo", "userid", userid(), "carno", "京A10001");
		MyStopActivity list = loaded(start(MyStopActivity.class, new Intent()));
		assertEquals(View.VISIBLE, list.findViewById(R.id.notice).getVisibility());
		click(list, R.id.flag);
		AddStopActivity add = next(list);
		text(add, R.id.et_name, "王先生");
		text(add, R.id.et_phone, "13800100001");
		text(add, R.id.et_stopno, "B-12");
		assertEquals("小区名字：东城花园", compound(add));
		assertEquals("京A10001", car(add));
		// Camera path: choose take, then answer the camera with RESULT_OK and an empty intent. The
		// screen then starts the crop screen, and crop() answers it with te.jpg.
		click(add, R.id.ll_zheng);
		popup(R.id.take).performClick();
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		File photo = picture(new File(Environment.getExternalStorageDirectory(), "te.jpg"));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
		crop(add, photo);
		click(add, R.id.btn_tijiao);
		// Submitting finishes asynchronously, so the test waits for the screen to close before
		// opening a fresh list.
		waitFor(add::isFinishing);
		assertEquals("车位号：B-12", text(row(loaded(start(MyStopActivity.class, new Intent())), 0), R.id.tv_parkingno));
		JSONObject s = detail();
		assertEquals("王先生", s.getString("linkman"));
		// A contractlogo that contains /upload/ shows the photo reached the server and its stored
		// path was saved with the space.
		assertTrue(s.getString("contractlogo").contains("/upload/"));
	}

	@Test
	public void mySpacesComeBackAfterAFailedRefreshAndOnReturn() throws Exception {
		// The space made here and the one added in compound 2 give this user two spaces. The count
		// of 4 is what the adapter reports once both have loaded.
		space("13800100012");
		op("AddParking", "userid", userid(), "villageid", "2", "stopno", "B-13", "linkman", "王先生", "phone", "13800100012");
		ActivityController<MyStopActivity> screen = Robolectric.buildActivity(MyStopActivity.class, new Intent()).setup();
		MyStopActivity list = loaded(screen.get());
		ListView rows = list.findViewById(R.id.list);
		// offline returns the toast the failed pull shows. The second, online pull must bring the
		// rows back.
		assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> TestSupport.pull(rows)));
		TestSupport.pull(rows);
		waitFor(() -> rows.getAdapter().getCount() == 4);
		// Pausing and resuming while the list scrolls stands in for returning to the screen.
		// loaded then waits until no loading dialog is left showing.
		TestSupport.scrollDuring(rows, () -> screen.pause().resume());
		loaded(list);
	}

	@Test
	public void aSpaceWantsAPhotoAndItsCompoundsComeBackAfterAFailedRefresh() throws Exception {
		MyStopActivity list = space("13800100013");
		click(list, R.id.flag);
		AddStopActivity add = next(list);
		// Submitting with no photo is refused before any compound is chosen.
		assertEquals("请上传图片", toastAfter(() -> click(add, R.id.btn_tijiao)));
		click(add, R.id.ll_village);
		popup(com.alvatix.selectarealib.R.id.yes).performClick();
		VillageActivity villages = loaded(next(add));
		ListView compounds = villages.findViewById(R.id.list);
		assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> TestSupport.pull(compounds)));
		TestSupport.pull(compounds);
		waitFor(() -> compounds.getAdapter().getCount() == 3);
	}

	@Test
	public void editASpace() throws Exception {
		// Two rounds. The first picks a gallery picture, crops it and saves a new stopno. The
		// second cancels the camera and saves, so the stored contractlogo must stay as it was.
		MyStopActivity list = space("13800100002");
		row(list, 0).findViewById(R.id.tv_bianji).performClick();
		EditActivity edit = loaded(next(list));
		assertEquals("王先生", text(edit, R.id.et_name));
		text(edit, R.id.et_stopno, "C-7");
		assertEquals("小区名字：东城花园", compound(edit));
		click(edit, R.id.iv_zheng);
		popup(R.id.get).performClick();
		Intent ask = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The picker is started directly with a copy of the screen's request. The picker's own
		// result intent is then handed back as the answer.
		PickActivity pick = start(PickActivity.class, new Intent(ask));
		item(pick, R.id.grid, 0);
		shadowOf(edit).receiveResult(ask, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		crop(edit, new File(Media.pictures.get(0)));
		click(edit, R.id.tv_tijiao);
		waitFor(edit::isFinishing);
		JSONObject s = detail();
		assertEquals("C-7", s.getString("stopno"));
		assertTrue(s.getString("contractlogo").contains("/upload/"));
		row(list, 0).findViewById(R.id.tv_bianji).performClick();
		EditActivity again = loaded(next(list));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(again, R.id.iv_zheng);
		popup(R.id.take).performClick();
		// RESULT_CANCELED starts no crop screen, so the submit that follows has no new picture to
		// upload.
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
		click(again, R.id.tv_tijiao);
		waitFor(again::isFinishing);
		assertEquals(s.getString("contractlogo"), detail().getString("contractlogo"));
	}

	@Test
	public void aFailedUploadOfAnEditSaysSo() throws Exception {
		MyStopActivity list = space("13800100014");
		row(list, 0).findViewById(R.id.tv_bianji).performClick();
		EditActivity edit = loaded(next(list));
		click(edit, R.id.iv_zheng);
		popup(R.id.get).performClick();
		// Skips PickActivity and answers with the single_path extra naming the first media
		// picture.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("single_path", Media.pictures.get(0)));
		crop(edit, new File(Media.pictures.get(0)));
		assertEquals("失败", TestSupport.offline(() -> click(edit, R.id.tv_tijiao)));
		// After the failed upload the dialog must be hidden and the screen left open, so the user
		// can try again.
		assertFalse(edit.loadingDialog.isShowing() || edit.isFinishing());
	}

	@Test
	public void renewASpaceUpToThePaymentScreen() throws Exception {
		MyStopActivity list = space("13800100003");
		row(list, 0).findViewById(R.id.tv_xufei).performClick();
		ReneWalActivity renew = loaded(next(list));
		// Submitting before a package is chosen is refused. Clicking the first package row fills
		// in the fee text, which is awaited because it arrives asynchronously.
		assertEquals("请选择续费的套餐", toastAfter(() -> click(renew, R.id.btn_ti)));
		ListView packages = (ListView) renew.findViewById(R.id.list);
		packages.getChildAt(0).findViewById(R.id.ll).performClick();
		waitFor(() -> text(renew, R.id.tv_fee_detail).length() > 0);
		assertEquals("预计费用200优惠后仅100", text(renew, R.id.tv_fee_detail));
		click(renew, R.id.btn_ti);
		Intent pay = shadowOf(renew).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("4", pay.getStringExtra("typeid"));
		assertEquals("11", pay.getStringExtra("priceid"));
		assertEquals("100", pay.getStringExtra("fee"));
		// The payment carries the renewed space's own carid, as the server stores it for that
		// space.
		assertEquals(detail().getString("carid"), pay.getStringExtra("carid"));
	}

	@Test
	public void publishASpaceForRentFromTab3() throws Exception {
		space("13800100004");
		RentParkingActivity tab3 = loaded(start(RentParkingActivity.class, new Intent()));
		click(tab3, R.id.tv_add);
		// The add button of tab 3 asks for confirmation first. Confirming leads to the list of my
		// spaces, where the rent button opens the publish screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		MyStopActivity list = loaded(next(tab3));
		row(list, 0).findViewById(R.id.tv_chuzu).performClick();
		EditRentParkingActivity edit = next(list);
		assertEquals("出租", text(edit, R.id.tv_title));
		prices(edit);
		photos(edit, 2);
		DataTimePicker picker = times(edit);
		assertEquals("出租成功", toastAfter(() -> click(picker, R.id.tv_time)));
		assertEquals(MyStopActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		JSONObject l = listing();
		// The dates are checked by suffix against the calendar's shown month, so the test does not
		// depend on the year or on today's month.
		String month = ((CalendarAdapter) ((AdapterView<?>) picker.findViewById(R.id.gridview)).getAdapter()).getShowMonth();
		assertTrue(l.getString("stardate").endsWith("-" + month + "-15"));
		assertTrue(l.getString("enddate").endsWith("-" + month + "-20"));
		assertEquals("8:30", l.getString("opendaytime"));
		// Times are stored as hour:minute without zero padding, so 20:00 arrives as 20:0.
		assertEquals("20:0", l.getString("enddaytime"));
		assertEquals(2, l.getJSONArray("logolist").length());
	}

	@Test
	public void aFailedPhotoUploadLetsThePublishBeTriedAgain() throws Exception {
		MyStopActivity list = space("13800102301");
		row(list, 0).findViewById(R.id.tv_chuzu).performClick();
		EditRentParkingActivity edit = next(list);
		prices(edit);
		photos(edit, 1);
		DataTimePicker picker = times(edit);
		assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> click(picker, R.id.tv_time))); // the upload is answered 404, not JSON
		assertFalse(picker.loadingDialog.isShowing());
		// The same picker is pressed again after the failure, and this time publishing goes
		// through.
		assertEquals("出租成功", toastAfter(() -> click(picker, R.id.tv_time)));
	}

	@Test
	public void seeMyListings() throws Exception {
		RentParkingActivity tab3 = rented("13800100005");
		View row = row(tab3, 0);
		// The fee and the maximum come from the 5 and 40 that rented() sent. The name is the
		// compound followed by the stopno B-12.
		assertEquals("￥5", text(row, R.id.tv_fee));
		assertEquals("最高40元/天", text(row, R.id.tv_maxfee));
		assertEquals("东城花园B-12", text(row, R.id.tv_stopname));
		assertEquals("空闲中", text(row, R.id.tv_type));
		// The edit button stays hidden on a listing that is not under review.
		assertEquals(View.GONE, row.findViewById(R.id.tv_edit).getVisibility());
	}

	@Test
	public void editAListingUnderReview() throws Exception {
		// Only the listing created while the property is 600 is affected. It is set back to 0 at
		// once so later listings are not. The row then shows under review with its edit button
		// visible.
		System.setProperty("superstop.review", "600");
		RentParkingActivity tab3 = rented("13800100006");
		System.setProperty("superstop.review", "0");
		assertEquals("审核中", text(row(tab3, 0), R.id.tv_type));
		assertEquals(View.VISIBLE, row(tab3, 0).findViewById(R.id.tv_edit).getVisibility());
		row(tab3, 0).findViewById(R.id.tv_edit).performClick();
		EditRentParkingActivity edit = loaded(next(tab3));
		assertEquals("编辑", text(edit, R.id.tv_title));
		assertEquals("B-12", text(edit, R.id.tv_stopname));
		assertEquals("5", text(edit, R.id.et_hourfee));
		text(edit, R.id.et_hourfee, "6");
		DataTimePicker picker = times(edit);
		assertEquals("修改成功", toastAfter(() -> click(picker, R.id.tv_time)));
		assertEquals(RentParkingActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		assertEquals("6", listing().getString("hourfee"));
		// Only the hourly fee was changed, so the single logo that rented() sent is still the only
		// one.
		assertEquals(1, listing().getJSONArray("logolist").length());
	}

	@Test
	public void seeWhoRentsMySpace() throws Exception {
		RentParkingActivity tab3 = rented("13800100007");
		// A second user is created through op alone and orders the listing's stopid with paytype
		// 1. onRefresh then reloads tab 3 so the row shows it is rented: its fee block is hidden.
		String driver = op("Login", "phone", "13800100008", "pass", "123456").getJSONObject("result").getString("userid");
		op("AddCarNo", "userid", driver, "carno", "京B10008");
		String carid = op("SeeCanNo", "userid", driver).getJSONArray("result").getJSONObject(0).getString("carid");
		op("AddUserOrder", "userid", driver, "carid", carid, "stopid", listing().getString("stopid"), "paytype", "1");
		tab3.onRefresh();
		assertEquals(View.GONE, row(loaded(tab3), 0).findViewById(R.id.ll_fee).getVisibility());
		row(tab3, 0).findViewById(R.id.ll).performClick();
		ParkingDetailActivity detail = loaded(next(tab3));
		assertEquals("京B10008", text(detail, R.id.tv_carno));
		assertEquals("13800100008", text(detail, R.id.tv_phone));
		assertEquals("车位号：B-12", text(detail, R.id.tv_stopno));
	}

	@Test
	public void takeAListingDown() throws Exception {
		RentParkingActivity tab3 = rented("13800100009");
		// A long press on the row asks for confirmation. Confirming takes the listing down, after
		// which the reopened tab 3 shows only the notice.
		row(tab3, 0).findViewById(R.id.ll).performLongClick();
		assertEquals("成功下架", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick()));
		RentParkingActivity again = loaded(start(RentParkingActivity.class, new Intent()));
		assertEquals(View.GONE, again.findViewById(R.id.ll_renstop).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.notice).getVisibility());
		// The owner's space is marked not for rent again.
		assertEquals("0", op("GetStopList", "userid", userid(), "page", "1").getJSONArray("result").getJSONObject(0).getString("isrent"));
	}

	@Test
	public void aListingTakenDownLeavesTheListAndItsLongPressOpensNothing() throws Exception {
		RentParkingActivity tab3 = rented("13800102302");
		ListView list = (ListView) tab3.findViewById(R.id.list);
		// Refreshes while the list is scrolling, then waits for the load and one more frame so the
		// rows are laid out.
		TestSupport.scrollDuring(list, tab3::onRefresh);
		loaded(tab3);
		TestSupport.frame();
		View ll = null;
		// Takes the first visible child that holds an ll view, skipping rows such as the header
		// that have none. The loop ends only once such a child is found.
		for (int i = 0; ll == null; i++) ll = list.getChildAt(i).findViewById(R.id.ll);
		longPress(ll);
		// A real long press must open the confirmation only, with no detail screen started by a
		// click.
		assertNull(shadowOf(tab3).getNextStartedActivity());
		assertEquals("成功下架", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick()));
		// Only header and footer views are left, so no listing row remains.
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
	}

	@Test
	public void publishingChecksEachEmptyFieldInTurn() throws Exception {
		MyStopActivity list = space("13800100010");
		row(list, 0).findViewById(R.id.tv_chuzu).performClick();
		EditRentParkingActivity edit = next(list);
		String[] toasts = { "请输入每小时费用", "请输入每天最高费用", "请输入停车说明", "请输入包月费用", "请输入包季费用", "请输入包半年费用", "请输入包年费用" };
		// Each press of next reports the first field still empty, and that field is then filled.
		// For example, the first press names the hourly fee and the last names the yearly price,
		// matching toasts[i] with FIELDS[i].
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(toasts[i], toastAfter(() -> click(edit, R.id.tv_next)));
			text(edit, FIELDS[i], "1");
		}
		assertEquals("请添加停车场图片", toastAfter(() -> click(edit, R.id.tv_next)));
		AdapterView<?> grid = (AdapterView<?>) edit.findViewById(R.id.gridview);
		// Once every field is filled, the missing photo is what blocks; the first grid cell, the
		// add button, is checked to get its image.
		ImageView add = grid.getAdapter().getView(0, null, grid).findViewById(R.id.img);
		waitFor(() -> add.getDrawable() != null);
	}

	@Test
	public void pickerKeepsToTheLimitOfFivePhotos() throws Exception {
		MyStopActivity list = space("13800100011");
		row(list, 0).findViewById(R.id.tv_chuzu).performClick();
		EditRentParkingActivity edit = next(list);
		// Six pictures are chosen and the grid shows six cells, the sixth with its add image
		// hidden.
		photos(edit, 6);
		AdapterView<?> grid = (AdapterView<?>) edit.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		View sixth = grid.getAdapter().getView(5, null, grid);
		assertEquals(View.GONE, sixth.findViewById(R.id.img).getVisibility());
		// Deleting the first photo through its bg view leaves five cells.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.bg).performClick();
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, grid.getAdapter().getView(4, sixth, grid).findViewById(R.id.img).getVisibility()); // the grid reuses the sixth cell: the add button is back
	}

	// ---- helpers ----

	/** EditRentParkingActivity's fields in the order it checks them. */
	static final int[] FIELDS = { R.id.et_hourfee, R.id.et_maxfee, R.id.et_memo, R.id.et_monthprice, R.id.et_seasonprice, R.id.et_halfyearprice, R.id.et_yearprice };

	static String userid() {
		// Reads the id that login stored, or -1 when nobody is logged in.
		return MySharedPreference.get("userid", "-1", RuntimeEnvironment.getApplication());
	}

	/** Calls a server op directly (test set-up and checks); returns its answer. */
	/** A new user with a car and a space in compound 1; returns the list of my spaces. */
	static MyStopActivity space(String phone) throws Exception {
		TestSupport.login(phone);
		// The plate takes the phone from its seventh digit on. For example, 13800100002 gives
		// 京A00002, so each test's user has its own plate.
		op("AddCarNo", "userid", userid(), "carno", "京A" + phone.substring(6));
		// Uses the user's first car, which is the one just added, and puts the space B-12 in
		// compound 1.
		String carid = op("SeeCanNo", "userid", userid()).getJSONArray("result").getJSONObject(0).getString("carid");
		op("AddParking", "userid", userid(), "villageid", "1", "carid", carid, "stopno", "B-12", "linkman", "王先生", "phone", phone);
		return loaded(start(MyStopActivity.class, new Intent()));
	}

	/** space(phone) put up for rent with one photo; returns tab 3's screen. */
	static RentParkingActivity rented(String phone) throws Exception {
		space(phone);
		// Rents out the user's first space with hours 8:0 to 20:0 and one logo under the server's
		// upload path.
		op("RentParking", "userid", userid(), "addressid", address(), "hourfee", "5", "maxfee", "40", "memo", "近地铁", "monthprice", "300",
				"seasonprice", "800", "halfyearprice", "1500", "yearprice", "2800", "opendaytime", "8:0", "enddaytime", "20:0", "logo", AppConfig.SERVER + "/upload/x.png");
		return loaded(start(RentParkingActivity.class, new Intent()));
	}

	static String address() throws Exception {
		// getJSONObject(0) throws JSONException when the user has no space.
		return op("GetStopList", "userid", userid(), "page", "1").getJSONArray("result").getJSONObject(0).getString("addressid");
	}

	static JSONObject detail() throws Exception {
		return op("GetUserStopDetail", "addressid", address()).getJSONObject("result");
	}

	static JSONObject listing(String... user) throws Exception {
		// Only the first argument is used; with none, the logged-in user's first listing is read.
		return op("GetRentList", "userid", user.length > 0 ? user[0] : userid(), "page", "1").getJSONArray("result").getJSONObject(0);
	}

	/** Waits until the screen's requests are answered. */
	static <T extends HY_BaseEasyActivity> T loaded(T screen) {
		// Returns once the screen's loading dialog is no longer showing.
		waitFor(() -> !screen.loadingDialog.isShowing());
		return screen;
	}

	/** Row i of the screen's list (its header counted). */
	static View row(Activity screen, int i) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// i + 1 skips the header. The row is built anew by the adapter with no view to reuse, so
		// it is available whether or not it has been laid out.
		return list.getAdapter().getView(i + 1, null, list);
	}

	static void item(Activity screen, int id, int position) {
		AdapterView<?> v = (AdapterView<?>) screen.findViewById(id);
		// The position also serves as the item id.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
	}

	static String text(Object in, int id) {
		// Looks the id up in an Activity or in a View, whichever is given.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static void text(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static View popup(int id) {
		// Takes the popup window shown most recently by the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Chooses the first compound of the area popup's first district; returns what the screen shows. */
	static String compound(Activity screen) throws Exception {
		click(screen, R.id.ll_village);
		popup(com.alvatix.selectarealib.R.id.yes).performClick();
		Activity villages = loaded(next(screen));
		// Position 1 is the first compound, since position 0 is the header, as row() assumes for
		// lists with this id.
		item(villages, R.id.list, 1);
		return text(screen, R.id.tv_village);
	}

	/** Chooses the user's first car; returns the plate the screen shows. */
	static String car(Activity screen) throws Exception {
		click(screen, R.id.ll_carno);
		Activity cars = loaded(next(screen));
		// The cars list is clicked at position 0, with no header offset.
		item(cars, R.id.list, 0);
		return text(screen, R.id.tv_carno);
	}

	/** A picture file made on the device's storage. */
	static File picture(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 16×10 bitmap is written as PNG. PNG ignores the quality value, so 100 changes
			// nothing.
			Bitmap.createBitmap(16, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Answers the system crop screen that the screen started: the cropped picture goes to the file the screen named. */
	static void crop(Activity screen, File picture) throws Exception {
		// Checks that the screen asked for a crop, then copies the picture into the file named by
		// EXTRA_OUTPUT. The answer's action carries that output URI as a string.
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picture.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent(out.toString()));
	}

	/** Presses the view as a finger does, past the long press time, and lets go. */
	static void longPress(View v) {
		// Touches down at (1,1) and runs the main looper 200 ms past the long-press timeout, so
		// the long-press callback fires before the finger lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		TestSupport.frame();
	}

	static void addPhoto(EditRentParkingActivity edit) {
		AdapterView<?> grid = (AdapterView<?>) edit.findViewById(R.id.gridview);
		// The last cell of the grid holds the add button. Clicking its image opens the popup, and
		// get chooses the picker.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.img).performClick();
		popup(R.id.get).performClick();
	}

	/** Adds n photos through the picker. */
	static void photos(EditRentParkingActivity edit, int n) throws Exception {
		// Uses one picker session: selects the first n pictures, confirms, and hands the picker's
		// result back to the edit screen.
		addPhoto(edit);
		Intent ask = shadowOf(edit).getNextStartedActivityForResult().intent;
		PickActivity pick = start(PickActivity.class, new Intent(ask));
		for (int i = 0; i < n; i++) item(pick, R.id.grid, i);
		click(pick, R.id.confirm);
		shadowOf(edit).receiveResult(ask, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
	}

	static void prices(EditRentParkingActivity edit) {
		// The values line up with FIELDS: hourly fee 5, daily maximum 40, the memo, then the
		// month, season, half-year and year prices.
		String[] values = { "5", "40", "近地铁", "300", "800", "1500", "2800" };
		for (int i = 0; i < FIELDS.length; i++) text(edit, FIELDS[i], values[i]);
	}

	/** Goes on to the time picker: opens on the 15th at 8:30, ends on the 20th at 20:00. */
	static DataTimePicker times(EditRentParkingActivity edit) throws Exception {
		// tv_endtime switches the picker from the start to the end, so the second day and wheel
		// choice set the end.
		click(edit, R.id.tv_next);
		DataTimePicker picker = next(edit);
		day(picker, 15);
		wheels(picker, 8, 30);
		click(picker, R.id.tv_endtime);
		day(picker, 20);
		wheels(picker, 20, 0);
		return picker;
	}

	static void day(DataTimePicker picker, int day) {
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.gridview);
		// The position is getStartPositon() - 7 + day - 1. For example, with a start of 10, day 15
		// gives 10 - 7 + 14 = 17.
		item(picker, R.id.gridview, ((CalendarAdapter) grid.getAdapter()).getStartPositon() - 7 + day - 1);
	}

	/**
	 * The wheels are set by index: wheel4 takes the hour and wheel5 the minute. The listing later
	 * reads 8:30 and 20:0 for the indexes (8, 30) and (20, 0).
	 */
	static void wheels(DataTimePicker picker, int hour, int minute) {
		((WheelView) picker.findViewById(R.id.wheel4)).setCurrentItem(hour);
		((WheelView) picker.findViewById(R.id.wheel5)).setCurrentItem(minute);
	}
}
