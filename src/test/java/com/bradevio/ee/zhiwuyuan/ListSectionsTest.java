/*
 * Robolectric tests for the five list sections in SECTIONS, the route page and the shared web page
 * view. The first opening of a section fetches GardenServer's list for its catid, shows it and
 * stores the titles in the section's table. Opening it again shows the stored rows without another
 * request. A pull refresh with a good answer replaces both the stored and the shown rows; an
 * answer without a list, or with an incomplete item, leaves them as they were. Tapping a row opens
 * a WebViewFragment on the item's next URL, or the image viewer for photos.
 */
package com.bradevio.ee.zhiwuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.entity.Entity;
import com.bradevio.ee.zhiwuyuan.greendao.DaoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import gardenserver.GardenServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListSectionsTest {
	/** Menu id, catid, table, page title on a tap (null: the item's title; "": the photo viewer). */
	private static final Object[][] SECTIONS = { { R.id.item1_2, "162", "GARDEN", null },
			{ R.id.item2_2, "164", "FLOWER", null }, { R.id.item2_3, "165", "PHOTO", "" },
			{ R.id.item5_2, "168", "KEPU", "科普报道" }, { R.id.item5_3, "232", "NEWS", "新闻资讯" } };

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void eachSectionFetchesStoresReusesAndOpensItsItems() throws Exception {
		for (Object[] s : SECTIONS) {
			String catid = (String) s[1];
			// The expected rows come from the same data file GardenServer serves for this catid.
			JSONArray data = new JSONObject(new String(Files.readAllBytes(
					new File("stubs/gardenserver/data/" + catid + ".json").toPath()), StandardCharsets.UTF_8))
					.getJSONArray("list");
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < data.length(); i++) {
				// Rows show the title, falling back to the description when an item has none.
				titles.add(data.getJSONObject(i).optString("title", data.getJSONObject(i).optString("description")));
			}
			Main fetched = TestSupport.openMain((Integer) s[0]);
			TestSupport.waitFor(() -> shown(fetched).equals(titles));
			assertEquals(titles, stored((String) s[2]));
			// Exactly one request has been made: the first opening fetched the list.
			assertEquals(1, GardenServer.requests(catid));

			Main main = TestSupport.openMain((Integer) s[0]);
			// The second opening shows the stored rows, and the request count stays at 1.
			assertEquals(titles, shown(main));
			AdapterView<?> list = (AdapterView<?>) list(main).getRefreshableView();
			View row = items(main).getView(0, null, list);
			assertTrue(texts(row).contains(titles.get(0)));
			assertEquals(1, GardenServer.requests(catid));

			// With a header view the first item sits at position 1, otherwise at 0.
			int header = list.getAdapter() instanceof HeaderViewListAdapter ? 1 : 0;
			list.performItemClick(row, header, 0);
			shadowOf(Looper.getMainLooper()).idle();
			JSONObject first = data.getJSONObject(0);
			// In the photo section, the tap starts the image viewer with the item's thumb URL, and
			// the viewer then loads the image.
			if ("".equals(s[3])) {
				Intent viewer = shadowOf(main).getNextStartedActivity();
				assertEquals(GestureImageviewActivity.class.getName(), viewer.getComponent().getClassName());
				assertEquals(first.getString("thumb"), viewer.getStringExtra("imgUrl"));
				ImageView image = (ImageView) Robolectric.buildActivity(GestureImageviewActivity.class, viewer)
						.setup().get().findViewById(R.id.image);
				TestSupport.waitFor(() -> image.getDrawable() != null);
			} else {
				// Other sections open a page on the item's next URL, titled with the fixed section
				// title, or with the item's own title when s[3] is null.
				assertPage(main, s[3] == null ? titles.get(0) : (String) s[3], first.getString("next"));
			}
		}
	}

	@Test
	public void refreshReplacesTheRowsAndABadAnswerKeepsThem() throws Exception {
		for (Object[] s : SECTIONS) {
			String catid = (String) s[1];
			Main main = TestSupport.openMain((Integer) s[0]);
			// Waits for the first load to finish so that the refresh below does not overlap it.
			TestSupport.waitFor(() -> items(main) != null && !list(main).isRefreshing());
			GardenServer.setAnswer(catid, "{\"list\":[{\"title\":\"新\",\"description\":\"新\",\"summary\":\"s\","
					+ "\"thumb\":\"http://portal.example/uploadfile/flower1.png\",\"ctime\":\"2024-05-01\",\"next\":\"n\"}]}");
			refresh(list(main));
			TestSupport.waitFor(() -> !list(main).isRefreshing());
			// Two requests: one on opening plus the refresh.
			assertEquals(2, GardenServer.requests(catid));
			assertEquals(List.of("新"), stored((String) s[2]));
			assertEquals(List.of("新"), shown(main));

			// An answer with no list, and one whose item lacks the other fields, must both leave
			// the stored and shown rows at 新.
			for (String bad : new String[] { "{\"status\":\"none\"}", "{\"list\":[{\"title\":\"坏\"}]}" }) {
				GardenServer.setAnswer(catid, bad);
				refresh(list(main));
				TestSupport.waitFor(() -> !list(main).isRefreshing());
				assertEquals(List.of("新"), stored((String) s[2]));
				assertEquals(List.of("新"), shown(main));
			}
			// Four requests: the opening, the good refresh and the two bad refreshes.
			assertEquals(4, GardenServer.requests(catid));
			// Row taps on the refreshed data open the page with the new next URL n; the photo
			// section is left out.
			if (!"".equals(s[3])) {
				AdapterView<?> rows = (AdapterView<?>) list(main).getRefreshableView();
				rows.performItemClick(null, rows.getAdapter() instanceof HeaderViewListAdapter ? 1 : 0, 0);
				shadowOf(Looper.getMainLooper()).idle();
				assertPage(main, s[3] == null ? "新" : (String) s[3], "n");
			}
		}
	}

	@Test
	public void routePageOpensEachRouteThroughItsInterface() throws Exception {
		Main main = TestSupport.openMain(R.id.item2_1);
		WebView route = (WebView) main.findViewById(R.id.webView1);
		// The route page is a bundled asset whose links call into the Java bridge myInterfaceName.
		assertEquals("file:///android_asset/index.html", shadowOf(route).getLastLoadedUrl());
		String html = new Scanner(main.getAssets().open("index.html"), "UTF-8").useDelimiter("\\A").next();
		// Each into('title', 'url') call in the HTML gives one route to replay.
		Matcher m = Pattern.compile("myInterfaceName\\.into\\('([^']*)', *'([^']*)'\\)").matcher(html);
		Object bridge = shadowOf(route).getJavascriptInterface("myInterfaceName");
		int routes = 0;
		while (m.find()) {
			// Calls the bridge as the page would; the method is found by reflection because the
			// bridge's type is not visible here.
			bridge.getClass().getMethod("into", String.class, String.class).invoke(bridge, m.group(1), m.group(2));
			shadowOf(Looper.getMainLooper()).idle();
			assertPage(main, m.group(1), m.group(2));
			HttpURLConnection c = (HttpURLConnection) new URL(m.group(2)).openConnection();
			// Every route URL must be served with HTTP 200.
			assertEquals(200, c.getResponseCode());
			routes++;
		}
		assertTrue(routes >= 2);

		// The page's view keeps links in place and shows the load progress until done.
		WebView page = (WebView) main.fManager.findFragmentById(R.id.fragments).getView().findViewById(R.id.webView1);
		String link = "http://wcm.botanic.example/index.php?m=content&c=index&a=show&catid=162&id=2";
		// The client returns true for the link and loads it into the same WebView.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		assertEquals(link, shadowOf(page).getLastLoadedUrl());
		// The progress bar is the web view's first child; it shows during loading and hides at
		// 100.
		ProgressBar bar = (ProgressBar) page.getChildAt(0);
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	private static void assertPage(Main main, String title, String url) {
		View page = main.fManager.findFragmentById(R.id.fragments).getView();
		assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	private static PullToRefreshBase<?> list(Main main) {
		View v = main.findViewById(R.id.newsLists);
		// Sections use either newsLists or placeLists as their pull-to-refresh list.
		return (PullToRefreshBase<?>) (v != null ? v : main.findViewById(R.id.placeLists));
	}

	private static ListAdapter items(Main main) {
		// Unwraps the header adapter so that positions count items only.
		ListAdapter a = (ListAdapter) ((AdapterView<?>) list(main).getRefreshableView()).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static List<String> shown(Main main) {
		List<String> titles = new ArrayList<String>();
		// Gives an empty list while no adapter is set yet, so waitFor can poll it before the first
		// load.
		for (int i = 0; items(main) != null && i < items(main).getCount(); i++) {
			titles.add(((Entity) items(main).getItem(i)).getTitle());
		}
		return titles;
	}

	private static List<String> stored(String table) {
		List<String> titles = new ArrayList<String>();
		// Reads the TITLE column straight from the app database, in the order SQLite returns the
		// rows.
		Cursor c = DaoUtil.getUtil(RuntimeEnvironment.getApplication()).getDb().rawQuery("SELECT TITLE FROM " + table, null);
		while (c.moveToNext()) {
			titles.add(c.getString(0));
		}
		c.close();
		return titles;
	}

	/** Calls the list's refresh listener as a pull does. */
	private static void refresh(PullToRefreshBase<?> view) throws Exception {
		// Puts the view into its refreshing state without scrolling, so the waits on isRefreshing
		// end only when the refresh is finished.
		view.setRefreshing(false);
		// The listener fields are private, so reflection reads both, and whichever one is set is
		// called as a pull down would call it.
		for (String name : new String[] { "mOnRefreshListener", "mOnRefreshListener2" }) {
			Field f = PullToRefreshBase.class.getDeclaredField(name);
			f.setAccessible(true);
			Object l = f.get(view);
			if (l instanceof PullToRefreshBase.OnRefreshListener) {
				((PullToRefreshBase.OnRefreshListener) l).onRefresh(view);
			} else if (l != null) {
				((PullToRefreshBase.OnRefreshListener2) l).onPullDownToRefresh(view);
			}
		}
	}

	private static List<String> texts(View v) {
		// Collects the text of every TextView in a view tree depth-first, each node before its
		// children.
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}
}
