/*
 * Drives tab 1, RobParkingActivity, and the screens reached from it: the lot list and its map
 * markers, search, price sort, city change, lot detail and favourites, grabbing a space, packages,
 * comments and the user's cars. Tests open the tab with openTab, find rows by lot name through
 * rows and texts, which draw every adapter position afresh, and read the map through
 * screen.mBaiduMap's overlays, infoWindow, target and markerClickListener. settle polls until a
 * screen's loadingDialog is gone, and next starts whatever screen the current one last asked for.
 * Tests that need a user log a fresh phone in, and lots a test puts up for rent are taken off
 * again so the other tests see the usual list.
 */
package com.alvatix.superstop.robparking;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.login;
import static com.alvatix.superstop.TestSupport.next;
import static com.alvatix.superstop.TestSupport.toastAfter;
import static com.alvatix.superstop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.TestSupport;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.user.MyCollectionActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.example.citylistmaster.CityList;
import com.example.citylistmaster.model.City;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tab 1 (find and book parking) and the screens it leads to, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FindParkingTest {
	/**
	 * Name of the lot most tests act on; rows and markers are looked up by it.
	 */
	static final String WANGFUJING = "王府井地下停车场";

	@Before
	public void setUp() {
		// Runs before each test so AppConfig holds the server's address even in tests that open
		// the tab without logging in.
		TestSupport.startServer();
	}

	@Test
	public void listAndMarkersOfTheLotsAroundMe() {
		RobParkingActivity screen = openTab();
		// The tab stores the location it was given; its latitude is kept as the text 39.915.
		assertEquals("39.915", MySharedPreference.get("latitude", "", screen));
		assertTrue(texts(screen, R.id.stopname).containsAll(Arrays.asList(WANGFUJING, "海岸城停车场")));
		assertEquals("最高40元/天", text(row(screen, WANGFUJING), R.id.maxfee));
		// One marker titled as a lot for each listed lot; lotMarkers leaves out the user's own
		// marker.
		assertEquals(rows(screen).size(), lotMarkers(screen).size());
		// Overlay 1 is the user's position marker, placed at the location's longitude 116.404.
		Marker me = (Marker) screen.mBaiduMap.overlays.get(1);
		assertEquals("我的位置", me.getTitle());
		assertEquals(116.404, me.getPosition().longitude, 1e-9);
	}

	@Test
	public void searchShowsOnlyTheMatchingLots() {
		RobParkingActivity screen = openTab();
		search(screen, "王府井");
		// Only matching lots stay listed, and the lot markers follow the list.
		assertEquals(Arrays.asList(WANGFUJING), texts(screen, R.id.stopname));
		assertEquals(1, lotMarkers(screen).size());
		search(screen, "没有这个停车场");
		// A search with no match empties both the list and the lot markers.
		assertEquals(0, rows(screen).size());
		assertEquals(0, lotMarkers(screen).size());
	}

	@Test
	public void sortByPrice() {
		RobParkingActivity screen = openTab();
		// shuai opens the sort popup, in which ll_jg is the price option.
		click(screen, R.id.shuai);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.ll_jg).performClick();
		settle(screen);
		List<String> fees = texts(screen, R.id.hourfee);
		// Five or more fees give several pairs to check; they are compared as numbers, so 10 sorts
		// after 9 as it would not as text.
		assertTrue(fees.size() >= 5);
		for (int i = 1; i < fees.size(); i++) assertTrue(Double.valueOf(fees.get(i - 1)) <= Double.valueOf(fees.get(i)));
		// iv_1 marks the chosen option in the popup.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_1).getVisibility());
	}

	@Test
	public void moreLotsAfterAFailedLoadAndASortFromTheFirstPage() throws Exception {
		login("13800050241");
		String userid = MySharedPreference.get("userid", "", app());
		// Eleven spaces in village 4, named P24-0 to P24-10, so one search finds them all; each
		// found space is then rented out at 5 an hour, 40 at most, open all day.
		for (int i = 0; i < 11; i++) TestSupport.op("AddParking", "userid", userid, "villageid", "4", "stopno", "P24-" + i);
		for (String page : new String[] { "1", "2" }) { // 11 spaces in Shanghai, put up for rent: two pages of lots
			JSONArray spaces = TestSupport.op("GetStopList", "userid", userid, "page", page).getJSONArray("result");
			for (int i = 0; i < spaces.length(); i++)
				TestSupport.op("RentParking", "addressid", spaces.getJSONObject(i).getString("addressid"), "hourfee", "5", "maxfee", "40", "opendaytime", "0:00", "enddaytime", "24:00");
		}
		try {
			RobParkingActivity screen = openTab();
			search(screen, "P24-");
			ListView list = screen.findViewById(R.id.list);
			// A load-more while offline fails with the busy toast; the next tap must still fetch
			// page 2, taking the list from 10 rows to 11.
			assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> TestSupport.more(list)));
			TestSupport.more(list);
			settle(screen);
			assertEquals(11, rows(screen).size());
			// A sort starts again from page 1, so the list drops back to 10 rows.
			click(screen, R.id.shuai);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_jg).performClick();
			settle(screen);
			assertEquals(10, rows(screen).size());
			// A pull that failed keeps the 10 rows, and the pull after it reloads them.
			assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> TestSupport.pull(list)));
			TestSupport.pull(list);
			settle(screen);
			assertEquals(10, rows(screen).size());
			// No assertion follows: the refresh while the list scrolls passes if it and the settle
			// complete without error.
			TestSupport.scrollDuring(list, screen::onRefresh);
			settle(screen);
		} finally { // takes the lots off again: the other tests list the lots around them
			// Page 1 is asked for again until it comes back empty, since each pass only sees one
			// page of lots.
			for (JSONArray lots; (lots = TestSupport.op("GetRentList", "userid", userid, "page", "1").getJSONArray("result")).length() > 0;)
				for (int i = 0; i < lots.length(); i++) TestSupport.op("UnOpen", "stopid", lots.getJSONObject(i).getString("stopid"));
		}
	}

	@Test
	public void changeCityListsThatCitysLots() throws Exception {
		RobParkingActivity screen = openTab();
		click(screen, R.id.address);
		// The picker's Intent is peeked first: next takes it off the queue, and receiveResult
		// below needs it to match the request.
		Intent asked = shadowOf(screen).peekNextStartedActivity();
		CityList picker = next(screen);
		ListView cities = picker.findViewById(R.id.public_allcity_list);
		// The city list also holds items that are not a City, so entries are picked out by type
		// before the name is compared.
		for (int i = 0; i < cities.getCount(); i++)
			if (cities.getItemAtPosition(i) instanceof City && ((City) cities.getItemAtPosition(i)).getCityname().equals("深圳市"))
				cities.performItemClick(null, i, i);
		// Hands the picker's result code and Intent to the tab as its onActivityResult, since the
		// two screens were started separately.
		shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle(screen);
		// The city name follows the choice, and only that city's lots are listed, each with its
		// marker.
		assertEquals("深圳市", ((TextView) screen.findViewById(R.id.cityname)).getText().toString());
		assertTrue(texts(screen, R.id.stopname).contains("海岸城停车场"));
		assertFalse(texts(screen, R.id.stopname).contains(WANGFUJING));
		assertEquals(rows(screen).size(), lotMarkers(screen).size());
	}

	@Test
	public void markerShowsTheLotAndTheWayThere() throws Exception {
		RobParkingActivity screen = openTab();
		// Tapping another lot's row first means the window checked below has to come from the
		// marker tap.
		row(screen, "天安门东停车场").findViewById(R.id.ll_stop).performClick();
		View window = tapMarker(screen, WANGFUJING);
		assertEquals("北京市东城区王府井大街88号", text(window, R.id.tv_stopaddress));
		assertEquals("5元/小时", text(window, R.id.tv_stopfee));
		window.findViewById(R.id.pop_daohang).performClick();
		// Navigation closes the info window and starts a route screen.
		assertNull(screen.mBaiduMap.infoWindow);
		Activity route = next(screen);
		// The route screen's first content child is its MapView; overlay 1 there is the end
		// marker, titled with the lot's address and at its latitude 39.9147.
		MapView map = (MapView) ((ViewGroup) route.findViewById(android.R.id.content)).getChildAt(0);
		Marker end = (Marker) map.getMap().overlays.get(1);
		assertEquals("北京市东城区王府井大街88号", end.getTitle());
		assertEquals(39.9147, end.getPosition().latitude, 1e-9);
	}

	@Test
	public void lotWithNoSpaceLeftCannotBeGrabbed() {
		RobParkingActivity screen = openTab();
		search(screen, "天河城");
		View row = row(screen, "天河城停车场");
		// With no space left the grab button is hidden, yet the row still opens the info window,
		// which shows a count of 0, and a dialog explains it.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_qiang).getVisibility());
		row.findViewById(R.id.ll_stop).performClick();
		assertEquals("剩余车位：0", text(screen.mBaiduMap.infoWindow.view, R.id.tv_stopcar));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前无车位提供出租", text(dialog.findViewById(android.R.id.content), com.alvatix.dialoglib.R.id.dialogMsg));
	}

	@Test
	public void aRowWithPlacesReusedFromAFullOneCanBeGrabbed() {
		RobParkingActivity screen = openTab();
		search(screen, "停车场");
		ListView list = screen.findViewById(R.id.list);
		List<String> names = texts(screen, R.id.stopname);
		// texts lists only the rows after the header, so each index gets 1 added to become an
		// adapter position.
		int full = names.indexOf("天河城停车场") + 1, free = names.indexOf(WANGFUJING) + 1; // after the header
		// A row drawn with nothing to reuse, kept as the colour to compare with.
		TextView fresh = list.getAdapter().getView(free, null, list).findViewById(R.id.hourfee);
		// The full lot's row is passed as the view to reuse when the free lot's row is drawn: the
		// grab button must show again and the fee colour must match the fresh row.
		View row = list.getAdapter().getView(free, list.getAdapter().getView(full, null, list), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_qiang).getVisibility());
		assertEquals(fresh.getCurrentTextColor(), ((TextView) row.findViewById(R.id.hourfee)).getCurrentTextColor());
	}

	@Test
	public void lotDetailAndFavourite() throws Exception {
		RobParkingActivity screen = openTab();
		// While logged out, the detail button asks for GoLoginActivity instead.
		tapMarker(screen, WANGFUJING).findViewById(R.id.pop_xiangqing).performClick();
		assertEquals("com.alvatix.superstop.login.GoLoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		login("13800050001");
		// After login, the same tab and the same tap open StopDetailActivity.
		tapMarker(screen, WANGFUJING).findViewById(R.id.pop_xiangqing).performClick();
		StopDetailActivity detail = next(screen);
		settle(detail);
		assertEquals("5元/小时   40元/天封顶", text(detail, R.id.tv_hourfee));
		// The lot's two packages in list order; the second, at 1400, is the one
		// buyAPackageUpToPayment picks.
		assertEquals(Arrays.asList("月卡:500", "季卡:1400"), texts(detail, R.id.tv_title));
		assertEquals("收藏成功", toastAfter(() -> click(detail, R.id.shoucang)));
		// Lets the first favourite request finish, so the second tap removes the lot instead of
		// adding it again.
		settle(detail);
		assertEquals("取消收藏成功", toastAfter(() -> click(detail, R.id.shoucang)));
	}

	@Test
	public void starALotWhoseDetailFailedToLoad() throws Exception {
		login("13800050242");
		Intent open = new Intent(app(), StopDetailActivity.class).putExtra("stopid", "3").putExtra("ispersonal", "0")
				.putExtra("stopname", "西单大悦城停车场");
		// A one-slot array lets the lambda hand the started screen out.
		StopDetailActivity[] detail = new StopDetailActivity[1];
		// The screen starts while the API answers only 404, so its detail load fails with the busy
		// toast.
		assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> detail[0] = TestSupport.start(StopDetailActivity.class, open)));
		// Back online, starring still works though no detail was loaded.
		assertEquals("收藏成功", toastAfter(() -> click(detail[0], R.id.shoucang)));
	}

	@Test
	public void favouritesListTheStarredLots() throws Exception {
		login("13800050002");
		Intent open = new Intent(app(), StopDetailActivity.class).putExtra("stopid", "2").putExtra("ispersonal", "0")
				.putExtra("stopname", "天安门东停车场");
		StopDetailActivity detail = TestSupport.start(StopDetailActivity.class, open);
		settle(detail);
		// Waiting for the toast means the favourite is saved before the favourites screen loads.
		toastAfter(() -> click(detail, R.id.shoucang));
		MyCollectionActivity favourites = TestSupport.start(MyCollectionActivity.class, new Intent(app(), MyCollectionActivity.class));
		settle(favourites);
		assertEquals(Arrays.asList("天安门东停车场"), texts(favourites, R.id.stopname));
		// Tapping a favourite's row opens that lot's detail, showing its name.
		rows(favourites).get(0).findViewById(R.id.ll).performClick();
		StopDetailActivity again = next(favourites);
		assertEquals("天安门东停车场", text(again, R.id.tv_stopname));
	}

	@Test
	public void theFavouritesRefreshAgainAfterAFailedRefresh() throws Exception {
		login("13800052501");
		// The favourite is added through the server directly, not through the detail screen.
		TestSupport.op("AddStopFavorites", "stopid", "2", "userid", MySharedPreference.get("userid", "-1", app()));
		MyCollectionActivity favourites = TestSupport.start(MyCollectionActivity.class, new Intent(app(), MyCollectionActivity.class));
		settle(favourites);
		ListView list = favourites.findViewById(R.id.list);
		// A pull that fails offline must not stop the next pull from listing the same favourite.
		assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> TestSupport.pull(list)));
		TestSupport.pull(list);
		settle(favourites);
		assertEquals(Arrays.asList("天安门东停车场"), texts(favourites, R.id.stopname));
		TestSupport.scrollDuring(list, favourites::onRefresh);
		settle(favourites);
	}

	@Test
	public void grabASpaceAfterAddingTheFirstCar() throws Exception {
		login("13800050003");
		RobParkingDetailActivity detail = grab(openTab(), WANGFUJING);
		// The distance from the stored location to the lot, as the booking screen formats it.
		assertEquals("距您598m", text(detail, R.id.tv_distance));
		click(detail, R.id.btn_rob);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no car yet, grabbing asks for one; yes opens the add car screen, which addCar fills
		// with 京A12345.
		assertEquals("您还未添加车牌，请添加车牌", text(dialog.findViewById(android.R.id.content), com.alvatix.dialoglib.R.id.dialogMsg));
		dialog.findViewById(com.alvatix.dialoglib.R.id.dialog_yes).performClick();
		addCar(next(detail));
		// Back on the booking screen, the new plate shows once its reload has settled.
		settle(detail);
		assertEquals("京A12345", text(detail, R.id.tv_my_carno));
		click(detail, R.id.btn_rob);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.alvatix.superstop.pay.OrderPayActivity", pay.getComponent().getClassName());
		// The same typeid 3, prepay 2 and stopid 1 that PaymentTest.park books with.
		assertEquals(Arrays.asList("3", "2", "1"), Arrays.asList(pay.getStringExtra("typeid"), pay.getStringExtra("prepay"), pay.getStringExtra("stopid")));
	}

	@Test
	public void grabASpaceForTheCarPicked() throws Exception {
		login("13800050005");
		String userid = MySharedPreference.get("userid", "", app());
		// Two cars added for this user straight through the server.
		for (String carno : new String[] { "京N6T2Q7", "京N6T2Q8" }) TestSupport.op("AddCarNo", "userid", userid, "carno", carno);
		RobParkingDetailActivity detail = grab(openTab(), WANGFUJING);
		click(detail, R.id.ll_carno);
		ListView cars = detail.findViewById(R.id.list_carno);
		// ll_carno shows the car list, whose second row is picked.
		cars.getAdapter().getView(1, null, cars).findViewById(R.id.ll).performClick();
		click(detail, R.id.btn_rob);
		// SeeCanNo's second entry is taken as that row's car, so its carid has to reach
		// OrderPayActivity.
		String carid = TestSupport.op("SeeCanNo", "userid", userid).getJSONArray("result").getJSONObject(1).getString("carid");
		assertEquals(carid, shadowOf(detail).getNextStartedActivity().getStringExtra("carid"));
	}

	@Test
	public void theCarPickerListsEachCarOnceAfterARefresh() throws Exception {
		loginWithCars("13800050246", "京N24Q15", "京N24Q16", "京N24Q17", "京N24Q18", "京N24Q19");
		RobParkingDetailActivity detail = grab(openTab(), WANGFUJING);
		ListView cars = detail.findViewById(R.id.list_carno);
		// A refresh while the car list scrolls must replace its five rows, not add to them, so the
		// count stays 5.
		TestSupport.scrollDuring(cars, () -> detail.HY_activity_refresh(null)); // what the add car screen asks for once it added one
		settle(detail);
		assertEquals(5, cars.getCount());
	}

	@Test
	public void aReusedCommentRowShowsItsOwnStars() throws Exception {
		login("13800050243");
		RobParkingDetailActivity detail = grab(openTab(), WANGFUJING);
		ListView list = detail.findViewById(R.id.list);
		List<String> said = texts(detail, R.id.tv_content);
		// Here text indexes serve directly as adapter positions: the five-star comment's row is
		// reused to draw the three-star one, which must light exactly three stars.
		View row = list.getAdapter().getView(said.indexOf("收费有点贵"), list.getAdapter().getView(said.indexOf("车位充足，出入方便"), null, list), list);
		assertEquals(Arrays.asList(true, true, true, false, false), lit(row));
	}

	@Test
	public void readAllCommentsOfALot() throws Exception {
		CommentActivity comments = comments("13800050004");
		assertTrue(texts(comments, R.id.tv_content).containsAll(Arrays.asList("收费有点贵", "车位充足，出入方便")));
	}

	@Test
	public void theCommentsRefreshAgainAfterAFailedRefresh() throws Exception {
		CommentActivity comments = comments("13800050010");
		ListView list = comments.findViewById(R.id.list);
		assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> TestSupport.pull(list)));
		TestSupport.pull(list);
		settle(comments);
		assertTrue(texts(comments, R.id.tv_content).containsAll(Arrays.asList("收费有点贵", "车位充足，出入方便")));
		TestSupport.scrollDuring(list, comments::onRefresh);
		settle(comments);
	}

	@Test
	public void aReusedCommentRowLightsOnlyItsOwnStars() throws Exception {
		CommentActivity comments = comments("13800052301");
		ListView list = comments.findViewById(R.id.list);
		List<String> contents = texts(comments, R.id.tv_content);
		// Here the header count is added to turn text indexes into adapter positions.
		View five = list.getAdapter().getView(list.getHeaderViewsCount() + contents.indexOf("车位充足，出入方便"), null, list);
		View three = list.getAdapter().getView(list.getHeaderViewsCount() + contents.indexOf("收费有点贵"), five, list); // the list reuses the row
		// The reused row must drop the two extra stars the five-star row had lit.
		assertEquals(Arrays.asList(true, true, true, false, false), lit(three));
	}

	@Test
	public void buyAPackageUpToPayment() throws Exception {
		login("13800050005");
		RobParkingDetailActivity detail = grab(openTab(), WANGFUJING);
		click(detail, R.id.ll_package);
		PackagesActivity packages = next(detail);
		settle(packages);
		// Submitting with no package picked ends in a toast, as does submitting later with no car.
		assertEquals("请选择套餐", toastAfter(() -> click(packages, R.id.tijiao)));
		// Row 1 is the second package; its list price of 1800 comes down to 1400.
		rows(packages).get(1).findViewById(R.id.ll).performClick();
		rows(packages);
		assertEquals("预计费用1800优惠后仅1400", text(packages, R.id.tv_discountfee));
		assertEquals("请选择车牌", toastAfter(() -> click(packages, R.id.tijiao)));
		// addcar opens the add car screen; after addCar the packages screen reloads its cars.
		click(packages, R.id.addcar);
		addCar(next(packages));
		settle(packages);
		click(packages, R.id.tijiao);
		Intent pay = shadowOf(packages).getNextStartedActivity();
		assertEquals("com.alvatix.superstop.pay.OrderPayActivity", pay.getComponent().getClassName());
		// The package's typeid 1, its discount price 1400 and priceid 2 go on to OrderPayActivity.
		assertEquals(Arrays.asList("1", "1400", "2"), Arrays.asList(pay.getStringExtra("typeid"), pay.getStringExtra("discountfee"), pay.getStringExtra("priceid")));
	}

	@Test
	public void thePackagesCarListReloadsAfterACarIsAdded() throws Exception {
		loginWithCars("13800050244", "京N24P15", "京N24P16", "京N24P17", "京N24P18", "京N24P19");
		RobParkingDetailActivity detail = grab(openTab(), WANGFUJING);
		click(detail, R.id.ll_package);
		PackagesActivity packages = next(detail);
		settle(packages);
		ListView cars = packages.findViewById(R.id.listcarno);
		// The reload while the car list scrolls has to leave one row per car, 5 in all.
		TestSupport.scrollDuring(cars, () -> packages.HY_activity_refresh(null)); // what the add car screen asks for once it added one
		settle(packages);
		assertEquals(5, cars.getCount());
	}

	@Test
	public void collapseTheListAndRecentreOnMe() {
		RobParkingActivity screen = openTab();
		click(screen, R.id.ll_daohang);
		// ll_daohang toggles the list between GONE and VISIBLE.
		assertEquals(View.GONE, screen.listview.getVisibility());
		click(screen, R.id.ll_daohang);
		assertEquals(View.VISIBLE, screen.listview.getVisibility());
		// Tapping a row recentres the map on that lot, at longitude 116.374; weizhi then recentres
		// on the user's own 116.404.
		row(screen, "西单大悦城停车场").findViewById(R.id.ll_stop).performClick();
		rows(screen);
		assertEquals(116.374, screen.mBaiduMap.target.longitude, 1e-9);
		click(screen, R.id.weizhi);
		assertEquals(116.404, screen.mBaiduMap.target.longitude, 1e-9);
	}

	@Test
	public void myCarsListAndDetail() throws Exception {
		login("13800050006");
		// A controller is kept so the screen can be paused and resumed, as when the add car screen
		// closes.
		ActivityController<MyLoveCarActivity> controller = Robolectric.buildActivity(MyLoveCarActivity.class,
				new Intent(app(), MyLoveCarActivity.class).putExtra("type", "1")).setup();
		MyLoveCarActivity cars = controller.get();
		settle(cars);
		// notice shows while the user has no car.
		assertEquals(View.VISIBLE, cars.findViewById(R.id.notice).getVisibility());
		click(cars, R.id.lin_add);
		addCar(next(cars));
		// Pausing and resuming reloads the list, which now holds the new car, so notice hides.
		controller.pause().resume();
		settle(cars);
		assertEquals(View.GONE, cars.findViewById(R.id.notice).getVisibility());
		((ListView) cars.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Item 0 opens CardDetaiActivity for that car, which shows its plate.
		CardDetaiActivity card = next(cars);
		settle(card);
		assertEquals("京A12345", text(card, R.id.tv_cardname));
	}

	@Test
	public void myCarsReloadWhenTheScreenComesBack() throws Exception {
		loginWithCars("13800050245", "京N24M17", "京N24M18", "京N24M19");
		ActivityController<MyLoveCarActivity> controller = Robolectric.buildActivity(MyLoveCarActivity.class,
				new Intent(app(), MyLoveCarActivity.class).putExtra("type", "1")).setup();
		settle(controller.get());
		// The reload on resume runs while the list scrolls; it must leave three rows, one per car.
		TestSupport.scrollDuring(controller.get().findViewById(R.id.list), () -> controller.pause().resume());
		settle(controller.get());
		assertEquals(3, rows(controller.get()).size());
	}

	/** Logs phone in and gives it these cars. */
	static void loginWithCars(String phone, String... carnos) throws Exception {
		login(phone);
		// Each car is added for the logged in user through the server.
		for (String carno : carnos) TestSupport.op("AddCarNo", "userid", MySharedPreference.get("userid", "", app()), "carno", carno);
	}

	/** Logs phone in and opens all the comments on Wangfujing's lot from its booking screen. */
	static CommentActivity comments(String phone) throws Exception {
		login(phone);
		// The comment list is opened through the more link on the booking screen.
		RobParkingDetailActivity detail = grab(openTab(), WANGFUJING);
		click(detail, R.id.more);
		CommentActivity comments = next(detail);
		settle(comments);
		return comments;
	}

	/** Opens tab 1 as MainActivity's tab does, and waits for its list. */
	static RobParkingActivity openTab() {
		RobParkingActivity screen = TestSupport.start(RobParkingActivity.class, new Intent(app(), RobParkingActivity.class));
		// settle waits until the lots around the user have loaded.
		settle(screen);
		return screen;
	}

	/** Taps the grab button of the lot's row and waits for the booking screen. */
	static RobParkingDetailActivity grab(RobParkingActivity screen, String stopname) throws Exception {
		row(screen, stopname).findViewById(R.id.iv_qiang).performClick();
		RobParkingDetailActivity detail = next(screen);
		settle(detail);
		return detail;
	}

	static void search(RobParkingActivity screen, String key) {
		((EditText) screen.findViewById(R.id.et_search)).setText(key);
		click(screen, R.id.search);
		settle(screen);
	}

	/** Taps the lot's marker on the map; returns the info window shown. */
	static View tapMarker(RobParkingActivity screen, String stopname) {
		// Markers are matched to lots by position, so this relies on lotMarkers listing them in
		// the list's order.
		Marker marker = lotMarkers(screen).get(texts(screen, R.id.stopname).indexOf(stopname));
		// Calls the map's click listener directly, as a tap on the marker would; the info window
		// it opens is read back from the map.
		screen.mBaiduMap.markerClickListener.onMarkerClick(marker);
		return screen.mBaiduMap.infoWindow.view;
	}

	/** Adds the car 京A12345 on the add car screen: plate wheels and letters, licence photo, submit. */
	static void addCar(AddCarActivity screen) {
		// Each wheel's yes is tapped at once, taking the first items, which give the 京A of the
		// plate.
		for (int wheel : new int[] { R.id.re_1, R.id.re_2 }) {
			click(screen, wheel);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.yes).performClick();
		}
		for (char c : "12345".toCharArray()) ((EditText) screen.findViewById(R.id.et_text)).append(String.valueOf(c));
		click(screen, R.id.re_zheng);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.get).performClick();
		ShadowActivity shadow = shadowOf(screen);
		// The screen asks for two results in turn, first a content Uri, then a bitmap under the
		// data extra; each answer goes to the Intent the screen sent.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888)));
		click(screen, R.id.btn_tijiao);
		// Submitting finishes the screen once the car is saved.
		waitFor(screen::isFinishing);
	}

	static List<Marker> lotMarkers(RobParkingActivity screen) {
		// Keeps only markers titled as lots, which leaves out the user's position marker.
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : screen.mBaiduMap.overlays)
			if (o instanceof Marker && "停车场位置".equals(((Marker) o).getTitle())) markers.add((Marker) o);
		return markers;
	}

	/** The rows of the screen's list (R.id.list), as its adapter draws them. */
	static List<View> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.list);
		List<View> rows = new ArrayList<View>();
		// Skips header and footer views; each row is drawn with nothing to reuse, so it comes
		// fresh from the adapter's data.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	static List<String> texts(Activity screen, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(screen)) texts.add(text(row, id));
		return texts;
	}

	static View row(Activity screen, String stopname) {
		// An unlisted name gives index -1, and get then throws, failing the test.
		return rows(screen).get(texts(screen, R.id.stopname).indexOf(stopname));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// Searches the decor view, so any view in the screen's window can be found.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Waits until the screen's loading dialog is gone (all its requests answered). */
	static void settle(HY_BaseEasyActivity screen) {
		// Polls through TestSupport.waitFor, so it fails after 10 s if the dialog stays up.
		waitFor(() -> !screen.loadingDialog.isShowing());
	}

	/** Which of the row's five stars are lit (star_a_sel). */
	static List<Boolean> lit(View row) {
		List<Boolean> lit = new ArrayList<Boolean>();
		for (int id : new int[] { R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5 }) {
			// A star counts as lit only when its drawable was created from star_a_sel; any other
			// resource counts as unlit.
			lit.add(shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.star_a_sel);
		}
		return lit;
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
