/*
 * Checks under Robolectric that Main's gardens section fills its grid from GardenServer, stores
 * the rows in the greenDAO garden table, and recovers after server errors. Every test starts with
 * TestSupport.server(), so the server and the database are fresh. The grid is read through its
 * adapter, the stored rows through dao, and the fetches through the request count for "162".
 * pull() plays a drag gesture, and failures() counts the fragment's onFailure log lines, so the
 * tests can wait for each failed fetch.
 */
package com.bradevio.ee.zhiwuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.entity.Garden;
import com.bradevio.ee.zhiwuyuan.greendao.DaoUtil;
import com.bradevio.ee.zhiwuyuan.greendao.GardenDao;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import gardenserver.GardenServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The gardens section gets its rows from the server replacement through afinal, and survives its errors. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
	/**
	 * Taken in setUp after TestSupport.server() has dropped DaoUtil's kept instance, so it belongs
	 * to this test's database and not to one closed by an earlier test.
	 */
	private GardenDao dao;

	@Before
	public void setUp() {
		TestSupport.server();
		dao = DaoUtil.getUtil(RuntimeEnvironment.getApplication()).getDaoSession().getGardenDao();
	}

	private static PullToRefreshGridView grid(Main main) {
		return (PullToRefreshGridView) main.findViewById(R.id.placeLists);
	}

	/**
	 * A null adapter gives an empty list, because the loop condition checks the adapter first.
	 * Every item is cast to Garden.
	 */
	private static List<String> titles(ListAdapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((Garden) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	private List<String> stored() {
		List<String> titles = new ArrayList<String>();
		for (Garden g : dao.loadAll()) {
			titles.add(g.getTitle());
		}
		return titles;
	}

	@Test
	public void gardensComeFromTheServerAndAreKept() {
		List<String> expected = Arrays.asList("牡丹园", "月季园", "竹园");
		final GridView grid = grid(TestSupport.openMain(R.id.item1_2)).getRefreshableView();
		// waitFor idles the main looper and polls until the adapter exists and holds all three
		// rows, and fails after 10 s.
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals(expected, titles(grid.getAdapter()));
		assertEquals(expected, stored());
		// One request for "162" shows that a single fetch filled both the grid and the table.
		assertEquals(1, GardenServer.requests("162"));

		// The row shows the title and, once loaded, the server's 8x8 image.
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("牡丹园", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		final ImageView image = (ImageView) row.findViewById(R.id.imageView1);
		// The condition holds only after garden1.png has been requested and the row's drawable is
		// a bitmap 8 pixels wide.
		TestSupport.waitFor(() -> GardenServer.requests("garden1.png") > 0
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);

		// Opened again, the section shows the kept rows without asking the server.
		GridView again = grid(TestSupport.openMain(R.id.item1_2)).getRefreshableView();
		// No waitFor here: the kept rows must already be in the adapter right after setup.
		assertEquals(expected, titles(again.getAdapter()));
		// The count stays at 1, which shows the second opening made no fetch.
		assertEquals(1, GardenServer.requests("162"));
	}

	/** A finger pulls the grid down and lets go, as a user asks for a refresh. */
	private static void pull(PullToRefreshGridView ptr) {
		long t = SystemClock.uptimeMillis();
		// All events share down time t and are 10 ms apart at x 100. Index 0 is DOWN, index 4 is
		// UP and the rest are MOVE, so the finger drags from y 100 to 700, 600 pixels downward,
		// then lets go.
		int[] ys = {100, 130, 140, 700, 700};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
		}
	}

	/** How many times the fragment has logged its onFailure callback. */
	private static long failures() {
		// Counts log entries under that tag whose message is exactly "onFailure", so each failed
		// fetch adds one.
		return ShadowLog.getLogsForTag("GardenListFragment").stream().filter(l -> "onFailure".equals(l.msg)).count();
	}

	@Test
	public void serverErrorStopsTheRefreshAndStoresNothing() {
		// The 500 status for "162" lasts until GardenServer.reset(), so both the fetch on opening
		// and the first pull fail.
		GardenServer.setStatus("162", 500);
		final PullToRefreshGridView ptr = grid(TestSupport.openMain(R.id.item1_2));
		// Waits for the opening fetch to fail before pulling, so the count of 2 later belongs to
		// the pull.
		TestSupport.waitFor(() -> failures() == 1);
		pull(ptr);
		// Checked at once after the gesture, without idling, so the release alone must put the
		// view into refreshing.
		assertTrue(ptr.isRefreshing());
		TestSupport.waitFor(() -> failures() == 2);
		assertFalse(ptr.isRefreshing());
		assertEquals(2, GardenServer.requests("162"));
		// A failed fetch leaves the adapter unset and writes no rows.
		assertNull(ptr.getRefreshableView().getAdapter());
		assertEquals(0, dao.count());

		// Once the server answers again, a pull fetches and keeps the rows.
		GardenServer.reset();
		pull(ptr);
		// Once refreshing has ended, the three rows must be in both the adapter and the table.
		TestSupport.waitFor(() -> !ptr.isRefreshing());
		assertEquals(3, ptr.getRefreshableView().getAdapter().getCount());
		assertEquals(3, dao.count());
	}
}
