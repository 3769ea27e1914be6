/*
 * Robolectric tests that drive the ticket booking flow through Main. Step 1 shows the unit price,
 * and step 2 takes a count from one to ten, a phone number and a date within a week. Submitting
 * shows a wait dialog until GardenServer answers. A success records the booking on the server,
 * saves the ticket image URL under ticketImg and moves to step 3, which later openings of the same
 * menu item show at once. A failure or bad input keeps step 2. The helpers idle the main looper
 * after taps so that the effects of a click are visible.
 */
package com.bradevio.ee.zhiwuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.config.PreUtil;

import gardenserver.GardenServer;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	private Main main;

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Returns the fragment in the R.id.fragments container, which tells which booking step is
	 * shown.
	 */
	private Fragment page() {
		return main.fManager.findFragmentById(R.id.fragments);
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		// Idling runs the work the click posted to the main thread, so the next step or dialog
		// exists when the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id a drawable was inflated from, so icons and backgrounds can be
	 * compared by id.
	 */
	private int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** Opens step 2 from item3_1 through step 1's button. */
	private void openStep2() {
		main = TestSupport.openMain(R.id.item3_1);
		assertTrue(page() instanceof BookingStep1Fragment);
		// Step 1 shows the unit price of 35, which step 2 multiplies by the count.
		assertTrue(text(R.id.textView1).contains("35"));
		tap(R.id.button1);
		assertTrue(page() instanceof BookingStep2Fragment);
	}

	/** Types the phone, picks today and submits; returns the wait dialog, still open. */
	private Dialog submit(String phone) {
		((TextView) main.findViewById(R.id.editText2)).setText(phone);
		tap(R.id.editText3);
		// Tapping the date field opens a picker, and its OK button accepts the preselected day;
		// the booking check later shows that day is today.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.button1).performClick(); // no idling: the answer must not arrive yet
		// On success this is the wait dialog; if validation rejected the input, it is still the
		// date picker.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void bookingFromStep1ToTicket() {
		openStep2();
		// On step 2 the menu icon turns into a back arrow; step 3 restores it to tab_menus.
		assertEquals(R.drawable.btn_back, resId(main.imageMenu.getDrawable()));
		tap(R.id.button2);
		tap(R.id.button2);
		assertEquals("3", text(R.id.editText1));
		// The count starts at 1, two taps on button2 make 3, and 3 × 35 gives ￥105.
		assertEquals("￥105", text(R.id.textView7));

		Dialog wait = submit("13800000000");
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		// Step 3 replaces step 2 only after the server answers, and by then the wait dialog is
		// closed.
		TestSupport.waitFor(() -> page() instanceof BookingStep3Fragment);
		assertFalse(wait.isShowing());
		assertEquals("预定门票成功", ShadowToast.getTextOfLatestToast());

		assertEquals(1, GardenServer.bookings().size());
		Map<String, String> b = GardenServer.bookings().get(0);
		Calendar c = Calendar.getInstance();
		assertEquals("1", b.get("ticketstype"));
		assertEquals("13800000000", b.get("phone"));
		assertEquals("35", b.get("price"));
		assertEquals("3", b.get("num"));
		// Calendar months are zero-based, hence the +1. No part is zero-padded, so the fifth day
		// of the third month reads year-3-5.
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH),
				b.get("tdate"));

		String url = "http://portal.example/uploadfile/ticket.png?no=1";
		// The ticket image URL from the answer is kept in preferences under ticketImg.
		assertEquals(url, PreUtil.readValue(main, "ticketImg", ""));
		assertEquals(R.drawable.tab_menus, resId(main.imageMenu.getDrawable()));
		ImageView ticket = (ImageView) main.findViewById(R.id.imageView1);
		TestSupport.waitFor(() -> ticket.getDrawable() != null);
		// The ticket image is downloaded exactly once.
		assertEquals(1, GardenServer.requests("ticket.png"));

		// The kept ticket: item3_1 now opens step 3 straight away.
		main = TestSupport.openMain(R.id.item3_1);
		assertTrue(page() instanceof BookingStep3Fragment);
		// When reopened from the saved value, step 3 gets saved set to true and the kept URL.
		assertTrue(page().getArguments().getBoolean("saved"));
		assertEquals(url, page().getArguments().getString("url"));
	}

	@Test
	public void countStaysWithinOneToTenAndReturnGoesBack() {
		openStep2();
		tap(R.id.button3);
		// Pressing button3 at a count of 1 leaves it at 1, the lower bound.
		assertEquals("1", text(R.id.editText1));
		for (int i = 0; i < 9; i++) {
			tap(R.id.button2);
		}
		assertEquals("10", text(R.id.editText1));
		assertEquals("￥350", text(R.id.textView7));
		// At 10, which gives ￥350 as 10 × 35, the increase button is disabled and turns gray.
		assertFalse(main.findViewById(R.id.button2).isClickable());
		assertEquals(R.drawable.btn_gray, resId(main.findViewById(R.id.button2).getBackground()));
		for (int i = 0; i < 9; i++) {
			tap(R.id.button3);
		}
		assertEquals("1", text(R.id.editText1));
		assertEquals("￥35", text(R.id.textView7));
		assertFalse(main.findViewById(R.id.button3).isClickable());
		// Back at 1, the decrease button is disabled and gray, and the increase button is active
		// and orange again.
		assertTrue(main.findViewById(R.id.button2).isClickable());
		assertEquals(R.drawable.btn_gray, resId(main.findViewById(R.id.button3).getBackground()));
		assertEquals(R.drawable.btn_orange, resId(main.findViewById(R.id.button2).getBackground()));

		// The return image leads back to step 1 and restores the menu icon.
		tap(R.id.imageReturn);
		assertTrue(page() instanceof BookingStep1Fragment);
		assertEquals(R.drawable.tab_menus, resId(main.imageMenu.getDrawable()));
	}

	@Test
	public void datePickerAllowsTodayToAWeekAhead() {
		openStep2();
		long now = System.currentTimeMillis();
		tap(R.id.editText3);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DatePickerDialog && d.isShowing());
		long min = ((DatePickerDialog) d).getDatePicker().getMinDate();
		long max = ((DatePickerDialog) d).getDatePicker().getMaxDate();
		// The earliest pickable time is now, give or take a minute, and the latest is exactly
		// seven days after that.
		assertTrue(Math.abs(min - now) < 60000);
		Calendar week = Calendar.getInstance();
		week.setTimeInMillis(min);
		week.add(Calendar.DATE, 7);
		assertEquals(week.getTimeInMillis(), max);
	}

	@Test
	public void badCountOrPhoneShowsToastAndPostsNothing() {
		openStep2();
		tap(R.id.button1);
		assertEquals("您必须填写预留手机号码", ShadowToast.getTextOfLatestToast());
		// An empty phone and a malformed phone are both refused with a toast before any wait
		// dialog appears.
		submit("2380000000");
		assertEquals("您预留的手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		((TextView) main.findViewById(R.id.editText1)).setText("0");
		submit("13800000000");
		assertEquals("预定门票的数量必须大于0", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the date picker, so no wait dialog ever opened and no booking
		// reached the server.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(0, GardenServer.requests("175"));
		assertTrue(GardenServer.bookings().isEmpty());
	}

	@Test
	public void failedAnswerStaysOnStep2() {
		// The server is set to answer with a fail status before step 2 is opened.
		GardenServer.setAnswer("175", "{\"status\":\"fail\",\"url\":\"\"}");
		openStep2();
		Dialog wait = submit("13800000000");
		assertTrue(wait instanceof ProgressDialog);
		// Waits for the single request and for the dialog to close; the page then stays on step 2
		// and no ticket URL is saved.
		TestSupport.waitFor(() -> GardenServer.requests("175") == 1 && !wait.isShowing());
		assertEquals("预定门票失败", ShadowToast.getTextOfLatestToast());
		assertTrue(page() instanceof BookingStep2Fragment);
		assertEquals("", PreUtil.readValue(main, "ticketImg", ""));
	}
}
