/*
 * Exercises the view libraries through real screens: the plate and area wheels in popups, the
 * yes/no dialog, and the pull-to-refresh list with its load-more footer. Each test logs a fresh
 * phone in, opens a screen with TestSupport.start, drives the popup or dialog shown last, and then
 * checks what the screen itself holds. Popups are found as the application's latest popup window,
 * so each lookup has to follow the click that opened it.
 */
package com.alvatix.superstop;

import static com.alvatix.superstop.TestSupport.click;
import static com.alvatix.superstop.TestSupport.login;
import static com.alvatix.superstop.TestSupport.start;
import static com.alvatix.superstop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.user.merchants.ApplyMerchantsActivity;
import com.alvatix.superstop.user.merchants.MyMerchantsActivity;
import com.alvatix.superstop.user.wallet.RecordActivity;
import com.alvatix.superstop.user.wallet.WithdrawalActivity;
import com.alvatix.superstop.utils.MySharedPreference;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The maker's view libraries and the wheel stand-ins, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class ViewLibsTest {

	/**
	 * Returns the content of the popup shown most recently, so it is called right after the click
	 * that opens one; a later popup would take its place as the latest.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Drags the wheel far up: it turns to its last item and settles there. */
	private static void dragUp(View wheel) {
		// A press far below, a move to the top and a release make one long upward drag on the
		// wheel.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void plateWheelHandsItsChoiceToTheScreen() {
		login("13800040001");
		// Marks the user as a shop before the screen opens; dialogButtonsReachTheScreen leaves
		// this unset and meets a dialog instead.
		MySharedPreference.save("isshop", "1", RuntimeEnvironment.getApplication());
		MyMerchantsActivity screen = start(MyMerchantsActivity.class, new Intent());
		click(screen, R.id.tv_carno);
		View plate = popup();
		plate.findViewById(R.id.select1).performClick();
		// select1 opens a second popup over the plate popup, and plate still holds the first, so
		// both can be used at once.
		View wheel = popup();
		dragUp(wheel.findViewById(R.id.main_wheel_curved));
		wheel.findViewById(R.id.yes).performClick();
		// The wheel's yes hands the chosen item back to tv_1 in the plate popup, not to the
		// screen's own views.
		assertEquals("琼", ((TextView) plate.findViewById(R.id.tv_1)).getText().toString());
	}

	@Test
	public void dialogButtonsReachTheScreen() {
		login("13800040002");
		MyMerchantsActivity screen = start(MyMerchantsActivity.class, new Intent());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		assertEquals(ApplyMerchantsActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// A second screen is started because the first one has already been asked to leave for
		// ApplyMerchantsActivity.
		MyMerchantsActivity again = start(MyMerchantsActivity.class, new Intent());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void areaPopupHandsItsChoiceToTheScreen() {
		login("13800040003");
		WithdrawalActivity screen = start(WithdrawalActivity.class, new Intent().putExtra("fee", "0"));
		click(screen, R.id.tv_address);
		View area = popup();
		// Only two wheels are in use here, with wheel3 hidden, so the address below joins exactly
		// two choices with no separator.
		assertEquals(View.GONE, area.findViewById(R.id.wheel3).getVisibility());
		dragUp(area.findViewById(R.id.wheel1));
		dragUp(area.findViewById(R.id.wheel2));
		area.findViewById(R.id.yes).performClick();
		assertEquals("广东省深圳市", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
	}

	/**
	 * Counts the adapter's own rows only: the HeaderViewListAdapter around it adds the header and
	 * footer views, which the list's count would include.
	 */
	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void waterDropListLoadsNextPageAndRefills() throws Exception {
		login("13800040004");
		String userid = MySharedPreference.get("userid", "-1", RuntimeEnvironment.getApplication());
		for (int i = 0; i < 11; i++) { // 11 top-ups from the balance: 11 wallet records, a page and one
			// Each request runs when its stream opens; closing it just drops the answer body.
			new URL(AppConfig.NORMAL_URL + "?op=AddUserRemit&paytype=4&fee=1&userid=" + userid).openStream().close();
		}
		RecordActivity screen = start(RecordActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.list);
		waitFor(() -> rows(list) == 10);
		// The last position of the wrapping adapter is the footer; clicking it asks for page 2,
		// which holds the 11th record.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list) == 11);
		// A refresh goes back to page 1, so the count falls from 11 to the 10 rows of one page.
		screen.onRefresh();
		waitFor(() -> rows(list) == 10);
	}
}
