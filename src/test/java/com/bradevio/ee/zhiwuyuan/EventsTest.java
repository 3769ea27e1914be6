/*
 * Robolectric tests for the monthly events calendar. setUp opens the events page and waits until
 * its list shows this month's three events from GardenServer. The tests then move between months
 * and tap days or list rows. They check the grid's marked days, the title, the list contents and
 * the pages opened. listed and allStartWith read the list adapter afresh on every call, so waitFor
 * can poll them while answers arrive.
 */
package com.bradevio.ee.zhiwuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.entity.Event;

import gardenserver.GardenServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	private Main main;
	private EventsFragment events;

	@Before
	public void setUp() {
		TestSupport.server();
		main = TestSupport.openMain(R.id.item5_1);
		events = (EventsFragment) main.fManager.findFragmentById(R.id.fragments);
		TestSupport.waitFor(() -> listed().size() == 3);
	}

	private View find(int id) {
		return events.getView().findViewById(id);
	}

	private List<Event> listed() {
		ListAdapter a = ((ListView) find(R.id.listView1)).getAdapter();
		List<Event> l = new ArrayList<Event>();
		for (int i = 0; i < a.getCount(); i++) {
			l.add((Event) a.getItem(i));
		}
		return l;
	}

	/**
	 * True only when every listed event starts with the prefix and there are exactly count of
	 * them; an empty list passes only for a count of 0.
	 */
	private boolean allStartWith(String prefix, int count) {
		List<Event> l = listed();
		for (Event e : l) {
			if (!e.getStime().startsWith(prefix)) {
				return false;
			}
		}
		return l.size() == count;
	}

	/**
	 * Returns the yyyy-MM prefix of the month that lies add months from this one, counted from the
	 * first of this month.
	 */
	private static String month(int add) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, add);
		return DateFormat.format("yyyy-MM", c).toString();
	}

	private String title() {
		return ((TextView) find(R.id.date_title)).getText().toString();
	}

	@Test
	public void opensThisMonthWithEventDaysMarkedAndATapOpensTheEventPage() {
		// The title shows the year with 年, then the localized month name.
		assertEquals(DateFormat.format("yyyy年 MMMM", Calendar.getInstance()).toString(), title());
		assertTrue(allStartWith(month(0), 3));
		String today = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
		Calendar firstDay = Calendar.getInstance();
		firstDay.set(Calendar.DAY_OF_MONTH, 1);
		// The first of the month sits at its weekday index, with Sunday as 0: a month that starts
		// on a Wednesday (DAY_OF_WEEK 4) puts it at days[3].
		assertEquals(firstDay.get(Calendar.DAY_OF_WEEK) - 1, Arrays.asList(events.adapter.days).indexOf(month(0) + "-01"));
		GridView grid = (GridView) find(R.id.gridview);
		for (Event e : listed()) {
			String day = e.getStime().substring(0, 10);
			assertTrue(events.adapter.selects.contains(day));
			View cell = events.adapter.getView(Arrays.asList(events.adapter.days).indexOf(day), null, grid);
			// Event days get the cselect background, and today gets ctoday instead even when it
			// has events.
			int bg = day.equals(today) ? R.drawable.ctoday : R.drawable.cselect;
			assertEquals(bg, shadowOf(cell.getBackground()).getCreatedFromResId());
		}
		View row = ((ListView) find(R.id.listView1)).getAdapter().getView(0, null, null);
		Event first = listed().get(0);
		// Rows come from the list adapter itself, and the place text is checked on the first row.
		assertEquals(first.getPlaces(), ((TextView) row.findViewById(R.id.textPlace)).getText().toString());

		((ListView) find(R.id.listView1)).performItemClick(row, 0, 0);
		main.fManager.executePendingTransactions();
		WebViewFragment page = (WebViewFragment) main.fManager.findFragmentById(R.id.fragments);
		String s = first.getStime();
		// The event page title is the month without its leading zero, a dot and the two-digit day:
		// an stime with month 05 and day 09 gives 5.09.
		assertEquals(Integer.parseInt(s.substring(5, 7)) + "." + s.substring(8, 10),
				((TextView) page.getView().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void nextAndPreviousChangeTheMonthAndItsEvents() {
		find(R.id.next).performClick();
		// Next month has a single event, on the 10th, which is marked in the grid.
		TestSupport.waitFor(() -> allStartWith(month(1), 1));
		assertTrue(title().startsWith(month(1).substring(0, 4) + "年"));
		View day = events.adapter.getView(Arrays.asList(events.adapter.days).indexOf(month(1) + "-10"), null, null);
		assertEquals(R.drawable.cselect, shadowOf(day.getBackground()).getCreatedFromResId());
		find(R.id.previous).performClick();
		// Pressing previous twice goes back through this month to last month, which also has one
		// event.
		TestSupport.waitFor(() -> allStartWith(month(0), 3));
		find(R.id.previous).performClick();
		TestSupport.waitFor(() -> allStartWith(month(-1), 1));
		Calendar prev = Calendar.getInstance();
		prev.set(Calendar.DAY_OF_MONTH, 1);
		prev.add(Calendar.MONTH, -1);
		assertEquals(DateFormat.format("yyyy年 MMMM", prev).toString(), title());
	}

	@Test
	public void aDayTapListsThatDaysEvents() {
		// The third listed event's day has two events; tapping its grid cell lists just those and
		// sets the title to that date.
		String day = listed().get(2).getStime().substring(0, 10);
		int pos = Arrays.asList(events.adapter.days).indexOf(day);
		((GridView) find(R.id.gridview)).performItemClick(null, pos, pos);
		TestSupport.waitFor(() -> allStartWith(day, 2));
		assertEquals(day, title());
	}

	@Test
	public void anEventLackingAFieldLeavesCalendarAndListAsTheyWere() {
		// The answer's only event lacks places and other fields; the fragment logs it under the
		// EventsFragment tag and changes nothing.
		GardenServer.setAnswer("166", "{\"list\":[{\"index\":9,\"title\":\"缺地点\",\"stime\":\"" + month(0)
				+ "-20 10:00\"}]}");
		Object calendar = events.adapter;
		ListAdapter list = ((ListView) find(R.id.listView1)).getAdapter();
		int pos = Arrays.asList(events.adapter.days).indexOf(month(0) + "-20");
		((GridView) find(R.id.gridview)).performItemClick(null, pos, pos);
		TestSupport.waitFor(() -> ShadowLog.getLogsForTag("EventsFragment").stream()
				.anyMatch(l -> l.msg.contains("缺地点")));
		// The adapter objects are the same as before, so nothing was rebuilt.
		assertSame(calendar, events.adapter);
		assertSame(list, ((ListView) find(R.id.listView1)).getAdapter());
		assertTrue(allStartWith(month(0), 3));
		((ListView) find(R.id.listView1)).performItemClick(null, 0, 0);
		main.fManager.executePendingTransactions();
		assertTrue(main.fManager.findFragmentById(R.id.fragments) instanceof WebViewFragment);
	}
}
