/*
 * Robolectric tests of the main tab screen, each starting logged out with a saved user id of -1.
 * The first test checks that tapping tab 2 while logged out opens login and leaves tab 1 current;
 * after login, it checks that each tab button shows its screen and becomes selected. The second
 * test checks that confirming a payment opens the main screen on tab 2 and leaves the saved type
 * at -1.
 */
package com.alvatix.superstop;

import static com.alvatix.superstop.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.alvatix.superstop.login.GoLoginActivity;
import com.alvatix.superstop.pay.MyGoPayActivity;
import com.alvatix.superstop.utils.MySharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void loggedOut() {
		MySharedPreference.save("userid", "-1", RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the class name targeted by the current tab's content intent, read through
	 * Robolectric shadows.
	 */
	private static String tabScreen(TabHost host) {
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void aNewUserLogsInFromTab2AndSwitchesThroughTheTabs() {
		MainActivity main = TestSupport.start(MainActivity.class, new Intent());
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		click(main, R.id.layout_2);
		assertEquals(GoLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The tab must not change while the user is logged out.
		assertEquals("1", host.getCurrentTabTag());
		TestSupport.login("13800130001");
		int[] layouts = {R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_1};
		String[] screens = {"pay.MyGoPayActivity", "RentParking.RentParkingActivity", "user.UserActivity",
				"robparking.RobParkingActivity"};
		// Ending on layout_1 makes every click a real switch, since tab 1 was current before the
		// loop.
		for (int i = 0; i < 4; i++) {
			click(main, layouts[i]);
			assertEquals("com.alvatix.superstop." + screens[i], tabScreen(host));
			assertTrue(main.findViewById(layouts[i]).isSelected());
		}
	}

	@Test
	public void afterAPaymentTheAppLandsOnTab2() throws Exception {
		PaySuccessActivity paid = TestSupport.start(PaySuccessActivity.class, new Intent()
				.putExtra("type", "缴费").putExtra("fee", "5").putExtra("payname", "账户余额").putExtra("typeid", "2"));
		click(paid, R.id.bt_tiyan);
		MainActivity main = TestSupport.next(paid);
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(MyGoPayActivity.class.getName(), tabScreen(host));
		assertTrue(main.findViewById(R.id.layout_2).isSelected());
		// After landing on tab 2, the saved type preference must read "-1".
		assertEquals("-1", MySharedPreference.get("type", "", main));
	}
}
