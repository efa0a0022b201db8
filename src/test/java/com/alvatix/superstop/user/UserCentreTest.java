/*
 * Tests the user-centre tab end to end by driving real activities under Robolectric against the
 * app's server, each test creating its own account by phone number so that tests do not share
 * server state. Helpers open a screen by clicking a view and taking the activity it started, type
 * into fields, and read the toast a click produces. Results are checked in three places: on
 * screen, in the shared preferences (read through pref), and by logging in again so the prefs are
 * reloaded from the server. The tapped helper puts a loopback relay in front of the login address
 * to capture what the app sends.
 */
package com.alvatix.superstop.user;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.next;
import static com.alvatix.superstop.TestSupport.start;
import static com.alvatix.superstop.TestSupport.toastAfter;
import static com.alvatix.superstop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.RuleActivity;
import com.alvatix.superstop.TestSupport;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.login.GoLoginActivity;
import com.alvatix.superstop.user.more.AboutActivity;
import com.alvatix.superstop.user.more.FanKuiActivity;
import com.alvatix.superstop.user.userinfo.EditNameActivity;
import com.alvatix.superstop.user.userinfo.EditPassActivity;
import com.alvatix.superstop.user.userinfo.SetActivity;
import com.alvatix.superstop.user.userinfo.SexActivity;
import com.alvatix.superstop.user.userinfo.UserInfoActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Tab 4, the user centre, as a new user goes through it (phones 1380007xxxx). */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/** Tab 4 as MainActivity's tab starts it, after logging in with this phone (null: logged out). */
	private static ActivityController<UserActivity> tab4(String phone) {
		// Logging in before the activity is built matters because the tab reads the login state
		// while it is created; setup() then runs it through create, start and resume as a tab
		// start would.
		if (phone != null) TestSupport.login(phone);
		return Robolectric.buildActivity(UserActivity.class, new Intent(app(), UserActivity.class)).setup();
	}

	/**
	 * The cast to T happens where the caller assigns the result, so a click that starts a
	 * different screen fails there with a ClassCastException.
	 */
	private static <T extends Activity> T open(Activity from, int id) throws Exception {
		click(from, id);
		return next(from);
	}

	/**
	 * Returns the toast text that TestSupport.toastAfter captures from the login tap, so callers
	 * can tell success, a wrong password and empty-field refusals apart.
	 */
	private static String logIn(GoLoginActivity login, String phone, String pass) {
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pass, pass);
		return toastAfter(() -> click(login, R.id.btn_login));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String pref(String key) {
		// A missing key reads as "-1", the same value that logging out writes for userid, so the
		// two cases cannot be told apart.
		return MySharedPreference.get(key, "-1", app());
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The adapter behind a WaterDropListView, once the server's answer filled it. */
	private static BaseAdapter rows(Activity screen, int count) {
		ListView list = screen.findViewById(R.id.list);
		// The list wraps its row adapter in a HeaderViewListAdapter because of its header and
		// footer views, so the rows' own adapter has to be unwrapped before counting.
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The server answers asynchronously, so the count is checked through waitFor instead of
		// being read once right after the screen opens.
		waitFor(() -> rows.getCount() == count);
		return rows;
	}

	@Test
	public void logInWithANewPhoneThenAWrongAndTheRightPassword() throws Exception {
		ActivityController<UserActivity> tab = tab4(null);
		assertEquals(View.VISIBLE, tab.get().findViewById(R.id.ll_login).getVisibility());
		// The first login with an unknown phone is expected to succeed and to set pw1 as that
		// account's password, which the wrong-password check below depends on.
		assertEquals("登录成功", logIn(open(tab.get(), R.id.tv_login), "13800070001", "pw1"));
		GoLoginActivity login = open(tab.get(), R.id.tv_login);
		assertEquals("密码错误", logIn(login, "13800070001", "bad"));
		assertEquals("登录成功", logIn(login, "13800070001", "pw1"));
		// A successful login finishes the login screen, returning the user to the tab.
		assertTrue(login.isFinishing());
		// Pausing and resuming reruns the tab's resume step, which is when it switches from the
		// login prompt to the profile block.
		tab.pause().resume();
		assertEquals(View.VISIBLE, tab.get().findViewById(R.id.ll_info).getVisibility());
		assertEquals("13800070001", text(tab.get(), R.id.tv_phone));
		// The tab shows the phone, three spaces and the sex, here before any name has been set.
		assertEquals("13800070001   男", text(tab.get(), R.id.tv_info));
	}

	@Test
	public void logInSendsThePasswordInTheBodyNotTheAddress() throws Exception {
		GoLoginActivity login = open(tab4(null).get(), R.id.tv_login);
		type(login, R.id.et_phone, "13800072201");
		type(login, R.id.et_pass, "pw1");
		String[] sent = new String[2];
		// Only the login tap goes through the relay, which records the request path in sent[0] and
		// the body in sent[1].
		assertEquals("登录成功", tapped(sent, () -> click(login, R.id.btn_login)));
		assertEquals("/api/login", sent[0]);
		assertTrue(sent[1], sent[1].contains("pass=pw1"));
		// The prefs must not hold the typed password as it is.
		assertNotEquals("pw1", pref("pass"));
	}

	@Test
	public void editNameAndSexFromTheProfile() throws Exception {
		ActivityController<UserActivity> tab = tab4("13800070002");
		UserInfoActivity info = open(tab.get(), R.id.ll_details);
		assertEquals("13800070002", text(info, R.id.tv_phone));
		EditNameActivity name = open(info, R.id.tv_name);
		type(name, R.id.username, "李雷");
		// Each edit screen reports its save with a toast, and the sex screen needs a choice tapped
		// before its save button.
		assertEquals("修改成功", toastAfter(() -> click(name, R.id.confirm)));
		SexActivity sex = open(info, R.id.tv_sex);
		click(sex, R.id.rl_female);
		assertEquals("保存成功", toastAfter(() -> click(sex, R.id.bao_cun)));
		// Resuming the tab makes it read the profile again, now showing the new name and sex.
		tab.pause().resume();
		assertEquals("李雷   女", text(tab.get(), R.id.tv_info));
		// A fresh login reloads the prefs from the server, which shows the server stored both
		// changes; female is kept as "2".
		TestSupport.login("13800070002");
		assertEquals("李雷", pref("username"));
		assertEquals("2", pref("sex"));
	}

	@Test
	public void changePasswordFromTheSettings() throws Exception {
		SetActivity set = open(tab4("13800070003").get(), R.id.tv_set);
		EditPassActivity pass = open(set, R.id.ll_change_pass);
		// The test expects TestSupport.login to leave the account with the password 123456.
		type(pass, R.id.ypass, "123456");
		type(pass, R.id.npass1, "654321");
		type(pass, R.id.npass2, "654321");
		assertEquals("修改成功", toastAfter(() -> click(pass, R.id.change_password)));
		// Starting the login screen directly, without the tab, is enough to check the server now
		// takes only the new password.
		GoLoginActivity login = start(GoLoginActivity.class, new Intent());
		assertEquals("密码错误", logIn(login, "13800070003", "123456"));
		assertEquals("登录成功", logIn(login, "13800070003", "654321"));
	}

	@Test
	public void changeAPasswordChangedOnAnotherPhone() throws Exception {
		SetActivity set = open(tab4("13800070014").get(), R.id.tv_set);
		// Changes the password on the server directly, as another device would, so the app's prefs
		// still belong to the old password.
		TestSupport.op("EditUserPass", "userid", pref("userid"), "oldpass", "123456", "pass", "elsewhere");
		EditPassActivity pass = open(set, R.id.ll_change_pass);
		type(pass, R.id.ypass, "elsewhere");
		type(pass, R.id.npass1, "654321");
		type(pass, R.id.npass2, "654321");
		String[] sent = new String[2];
		assertEquals("修改成功", tapped(sent, () -> click(pass, R.id.change_password)));
		// The password change is expected to be posted to the login address, which is why the
		// relay sees it.
		assertEquals("/api/login", sent[0]);
		// The body carries the old password typed on the screen and the new one as separate form
		// fields.
		assertTrue(sent[1], sent[1].contains("oldpass=elsewhere") && sent[1].contains("&pass=654321"));
		assertNotEquals("654321", pref("pass"));
		assertEquals("登录成功", logIn(start(GoLoginActivity.class, new Intent()), "13800070014", "654321"));
	}

	/** Runs the action with the log in address behind a tap that passes the request on to the server; sent gets its URL and body. */
	private static String tapped(String[] sent, Runnable action) throws Exception {
		// Port 0 asks the system for a free port, and the relay binds only to the loopback
		// address.
		HttpServer tap = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		tap.createContext("/", x -> {
			sent[0] = x.getRequestURI().toString();
			byte[] body = x.getRequestBody().readAllBytes();
			sent[1] = new String(body, StandardCharsets.UTF_8);
			// Each request is forwarded with the same path to the real server, so the app gets a
			// genuine answer.
			HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.SERVER + sent[0]).openConnection();
			// Only a request with a body has it copied on, together with its content type, so form
			// posts reach the server unchanged.
			if (body.length > 0) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", x.getRequestHeaders().getFirst("Content-Type"));
				c.getOutputStream().write(body);
			}
			byte[] answer = c.getInputStream().readAllBytes();
			// The relay always answers 200 with the upstream body; the length is known because the
			// whole answer was read first.
			x.sendResponseHeaders(200, answer.length);
			x.getResponseBody().write(answer);
			x.close();
		});
		tap.start();
		String url = AppConfig.LOGIN_URL;
		// Points the app's login address at the relay for the duration of the action.
		AppConfig.LOGIN_URL = "http://localhost:" + tap.getAddress().getPort() + "/api/login";
		try {
			return toastAfter(action);
		} finally {
			AppConfig.LOGIN_URL = url;
			tap.stop(0);
		}
	}

	@Test
	public void autoPayOffAndOn() throws Exception {
		SetActivity set = open(tab4("13800070004").get(), R.id.tv_set);
		// A new account starts with automatic payment off.
		assertFalse(((android.widget.CompoundButton) set.findViewById(R.id.switch1)).isChecked());
		assertEquals("已打开自动付费", toastAfter(() -> click(set, R.id.switch1)));
		assertEquals("已关闭自动付费", toastAfter(() -> click(set, R.id.switch1)));
		// The switch toggles on each tap, with a toast for each state; after on, off it stores
		// "0".
		assertEquals("0", pref("isautomatic"));
		assertEquals("已打开自动付费", toastAfter(() -> click(set, R.id.switch1)));
		// Logging in again reloads the flag from the server, proving the last tap was saved there
		// as "1".
		TestSupport.login("13800070004");
		assertEquals("1", pref("isautomatic"));
	}

	@Test
	public void callSupportDialsTheHotline() throws Exception {
		SetActivity set = open(tab4("13800070005").get(), R.id.tv_set);
		click(set, R.id.phone);
		// The call button asks for confirmation in a dialog; confirming starts a dial intent and
		// does not place the call.
		ShadowDialog.getLatestDialog().findViewById(com.alvatix.dialoglib.R.id.dialog_yes).performClick();
		Intent dial = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000-000-000", dial.getDataString());
	}

	@Test
	public void aboutShowsTheServersText() throws Exception {
		// Opens settings from the tab, then the about screen from settings.
		AboutActivity about = open(open(tab4("13800070006").get(), R.id.tv_set), R.id.about);
		// The about text comes from the server, so the test waits until the view is filled.
		waitFor(() -> text(about, R.id.tv_content).length() > 0);
		assertTrue(text(about, R.id.tv_content).startsWith("超级停车是一款"));
	}

	@Test
	public void agreementAndRulesOpenFromTheLogIn() throws Exception {
		GoLoginActivity login = open(tab4(null).get(), R.id.tv_login);
		RuleActivity agreement = open(login, R.id.tv_protocol);
		assertEquals("用户协议", text(agreement, R.id.tv_title));
		WebView web = agreement.findViewById(R.id.web);
		// The agreement and rules screens share RuleActivity; the page URL is set asynchronously,
		// so the test waits for a loaded URL.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(AppConfig.SERVER + "/page/agreement.html", shadowOf(web).getLastLoadedUrl());
		RuleActivity rules = open(login, R.id.tv_rule);
		WebView page = rules.findViewById(R.id.web);
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals(AppConfig.SERVER + "/page/rule.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void feedbackNeedsBothFieldsThenIsSent() throws Exception {
		FanKuiActivity fankui = open(tab4("13800070007").get(), R.id.tv_fankui);
		// Feedback checks the content first and the contact second, refusing each with its own
		// toast before sending.
		assertEquals("请填写反馈信息", toastAfter(() -> click(fankui, R.id.tijiao)));
		type(fankui, R.id.content, "找车位很方便");
		assertEquals("请填写您的联系方式", toastAfter(() -> click(fankui, R.id.tijiao)));
		type(fankui, R.id.contact, "13800070007");
		assertEquals("发送成功", toastAfter(() -> click(fankui, R.id.tijiao)));
		// After a successful send the screen closes itself.
		assertTrue(fankui.isFinishing());
	}

	@Test
	public void listAndOpenMessages() throws Exception {
		MessageActivity messages = open(tab4("13800070008").get(), R.id.tv_message);
		// A new account is expected to come with two messages from the server.
		BaseAdapter rows = rows(messages, 2);
		View first = rows.getView(0, null, null);
		assertEquals("春节停车优惠", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		// Tapping a row's inner layout, not the list item, opens the detail screen.
		first.findViewById(R.id.ll).performClick();
		MessageDetailActivity detail = next(messages);
		waitFor(() -> text(detail, R.id.tv_content).length() > 0);
		assertEquals("春节期间王府井地下停车场月卡立减100元。", text(detail, R.id.tv_content));
		// After the message was read, a refresh hides the unread mark on its row.
		messages.onRefresh();
		assertEquals(View.GONE, rows(messages, 2).getView(0, null, null).findViewById(R.id.iv_isread).getVisibility());
	}

	@Test
	public void aLongPressDeletesAMessage() throws Exception {
		MessageActivity messages = open(tab4("13800072301").get(), R.id.tv_message);
		View first = rows(messages, 2).getView(0, null, null);
		// A long press on a row deletes that message.
		assertEquals("删除成功", toastAfter(() -> first.findViewById(R.id.ll).performLongClick()));
		rows(messages, 1);
		// Reopening for the same user still shows one message, so the delete was made on the
		// server; another new user still has both.
		rows(open(tab4("13800072301").get(), R.id.tv_message), 1);
		rows(open(tab4("13800072302").get(), R.id.tv_message), 2);
	}

	@Test
	public void messagesRefreshAgainAfterAFailedRefresh() throws Exception {
		MessageActivity messages = open(tab4("13800072501").get(), R.id.tv_message);
		rows(messages, 2);
		// The test support checks that a refresh works again after one that failed, expecting two
		// rows back.
		TestSupport.refreshAfterAFailure(messages, 2);
	}

	@Test
	public void listCoupons() throws Exception {
		ActivityController<UserActivity> tab = tab4("13800070009");
		// A car and a merchant ticket are created through the server's own ops, standing in for
		// what other screens would do.
		TestSupport.op("AddCarNo", "userid", pref("userid"), "carno", "京U70009");
		TestSupport.op("AddTicket", "shopid", "1", "timeticketid", "5", "dateid", "3", "carno", "京U70009");
		CouponActivity coupons = open(tab.get(), R.id.tv_card);
		View row = rows(coupons, 1).getView(0, null, null);
		assertEquals("10元", ((TextView) row.findViewById(R.id.tv_fee)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_discount_quan).getVisibility());
		// The row shows the fee block and hides the container of the time-discount text.
		assertEquals(View.GONE, ((View) row.findViewById(R.id.tv_discount_time).getParent()).getVisibility());
	}

	@Test
	public void couponsLoadMoreAndRefreshAgainAfterAFailure() throws Exception {
		ActivityController<UserActivity> tab = tab4("13800072502");
		TestSupport.op("AddCarNo", "userid", pref("userid"), "carno", "京U72502");
		// Eleven tickets exceed the first page of ten, so loading more is needed for the last one.
		for (int i = 0; i < 11; i++) TestSupport.op("AddTicket", "shopid", "1", "timeticketid", "4", "dateid", "3", "carno", "京U72502");
		CouponActivity coupons = open(tab.get(), R.id.tv_card);
		ListView list = coupons.findViewById(R.id.list);
		rows(coupons, 10);
		// A load-more while offline shows the busy-server toast; a second try succeeds and brings
		// the count to eleven.
		assertEquals("服务器繁忙，请稍后再试！", TestSupport.offline(() -> TestSupport.more(list)));
		TestSupport.more(list);
		rows(coupons, 11);
		// After a failed refresh, a refresh goes back to the first page of ten.
		TestSupport.refreshAfterAFailure(coupons, 10);
	}

	/** Sets up what other screens would do (a car, a merchant's ticket) through the server's own ops. */
	@Test
	public void shareHandsTextAndLinkToTheShareSheet() throws Exception {
		FenXiangActivity share = open(tab4("13800070010").get(), R.id.tv_fenxiang);
		// The share screen starts the system chooser around a send intent at once.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with the server address.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConfig.SERVER));
		assertTrue(share.isFinishing());
	}

	@Test
	public void logOutLandsOnTheLogInScreen() throws Exception {
		ActivityController<UserActivity> tab = tab4("13800070011");
		SetActivity set = open(tab.get(), R.id.tv_set);
		click(set, R.id.logout);
		ShadowDialog.getLatestDialog().findViewById(com.alvatix.dialoglib.R.id.dialog_yes).performClick();
		// Confirming the logout dialog writes "-1" as the userid.
		assertEquals("-1", pref("userid"));
		// Logout starts the login screen and finishes settings, leaving the login screen open.
		GoLoginActivity login = next(set);
		assertFalse(login.isFinishing());
		assertTrue(set.isFinishing());
		tab.pause().resume();
		// Once resumed, the tab no longer shows the profile's phone.
		assertFalse(tab.get().findViewById(R.id.tv_phone).isShown());
	}

	@Test
	public void afterLogOutTheRulesOpenFromTheLogIn() throws Exception {
		SetActivity set = open(tab4("13800072202").get(), R.id.tv_set);
		click(set, R.id.logout);
		ShadowDialog.getLatestDialog().findViewById(com.alvatix.dialoglib.R.id.dialog_yes).performClick();
		// The login screen reached through logout still opens the rules without being sent back to
		// login.
		RuleActivity rules = open(next(set), R.id.tv_rule); // the settings' login demand is theirs alone
		assertFalse(rules.isFinishing());
	}

	@Test
	public void loggedOutMenuAndFlaggedScreensLeadToTheLogIn() throws Exception {
		UserActivity tab = tab4(null).get();
		click(tab, R.id.tv_set);
		// Logged out, the settings entry starts the login screen instead of settings.
		assertEquals(GoLoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		// Started directly while logged out, the feedback screen finishes at once and starts
		// login.
		FanKuiActivity fankui = start(FanKuiActivity.class, new Intent());
		assertTrue(fankui.isFinishing());
		assertEquals(GoLoginActivity.class.getName(), shadowOf(fankui).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		GoLoginActivity login = open(tab4(null).get(), R.id.tv_login);
		// The login screen refuses an empty phone first, then an empty password.
		assertEquals("请输入手机号", toastAfter(() -> click(login, R.id.btn_login)));
		type(login, R.id.et_phone, "13800070012");
		assertEquals("请输入密码", toastAfter(() -> click(login, R.id.btn_login)));
		// Logs in without rebuilding the tab, so the tab4(null) below already sees a logged-in
		// user and shows the profile entry.
		TestSupport.login("13800070012");
		EditNameActivity name = open(open(tab4(null).get(), R.id.ll_details), R.id.tv_name);
		type(name, R.id.username, "");
		assertEquals("请输入您的姓名", toastAfter(() -> click(name, R.id.confirm)));
	}

	@Test
	public void changePasswordChecksOldPasswordAndRepeat() throws Exception {
		SetActivity set = open(tab4("13800070013").get(), R.id.tv_set);
		EditPassActivity screen = open(set, R.id.ll_change_pass);
		type(screen, R.id.ypass, "wrong");
		// A wrong old password is refused before the two new ones are compared.
		assertEquals("原密码错误", toastAfter(() -> click(screen, R.id.change_password)));
		type(screen, R.id.ypass, "123456");
		type(screen, R.id.npass1, "new1");
		type(screen, R.id.npass2, "new2");
		// With the right old password, two different new passwords are refused.
		assertEquals("两次输入密码不一致", toastAfter(() -> click(screen, R.id.change_password)));
	}
}
