/*
 * Robolectric tests for the QR-scan page and the traffic guide page in Main. Scanning starts the
 * ZXing SCAN intent for a result. An OK result carrying SCAN_RESULT opens that URL in a
 * WebViewFragment titled 二维码, a cancelled one leaves the page and back stack untouched, and a
 * missing scanner app produces a toast. The traffic page is opened through the fid extra and must
 * pass pause, resume and destroy on to its MapView.
 */
package com.bradevio.ee.zhiwuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErweiTrafficTest {
	private static final String URL = "http://portal.example/index.php?m=content&c=index&a=show&catid=166&id=2";

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Runs pending fragment transactions first, so the page committed by the last click or result
	 * is the one returned.
	 */
	private static Fragment top(Main main) {
		main.fManager.executePendingTransactions();
		return main.fManager.findFragmentById(R.id.fragments);
	}

	/**
	 * Clicks the scan button on the current page and returns the intent it started for a result,
	 * or null when none was started.
	 */
	private static ShadowActivity.IntentForResult scan(Main main) {
		top(main).getView().findViewById(R.id.scan).performClick();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void theTopBarButtonScansAndTheResultOpensAsAPage() {
		Main main = TestSupport.openMain(-1);
		// The top-bar QR button switches to the scan page first.
		main.findViewById(R.id.imageErwei).performClick();
		ShadowActivity.IntentForResult started = scan(main);
		assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());

		// The scanned text arrives as the SCAN_RESULT extra of an OK result.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", URL));
		shadowOf(Looper.getMainLooper()).idle();
		WebViewFragment page = (WebViewFragment) top(main);
		assertEquals("二维码", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
		assertEquals(URL, shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.webView1))
				.getLastLoadedUrl());
	}

	@Test
	public void aCancelledScanChangesNothing() {
		Main main = TestSupport.openMain(R.id.item4_1);
		Fragment erwei = top(main);
		// A cancelled scan carries no data intent.
		shadowOf(main).receiveResult(scan(main).intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(erwei, top(main));
		assertEquals(0, main.fManager.getBackStackEntryCount());
	}

	@Test
	public void withNoScannerInstalledAToastSaysSo() {
		// Starting an activity that nothing resolves now fails, as it would on a device without a
		// scanner app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Main main = TestSupport.openMain(R.id.item4_1);
		assertNull(scan(main));
		assertEquals("未安装二维码扫描程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trafficShowsItsTitleAndMapAndPassesTheLifecycleOn() {
		// The fid extra picks the page Main opens with.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("fid", R.id.item3_2);
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent).setup();
		Fragment traffic = top(controller.get());
		assertEquals("交通指南", ((TextView) traffic.getView().findViewById(R.id.title)).getText().toString());
		MapView map = (MapView) traffic.getView().findViewById(R.id.mapView);
		// The map must be laid out and visible, not just present.
		assertTrue(map.isShown() && map.getHeight() > 0);
		// The map's state field tracks the lifecycle calls it receives, so each controller step
		// checks that the fragment forwarded the call.
		assertEquals("resumed", map.state);
		controller.pause();
		assertEquals("paused", map.state);
		controller.resume();
		assertEquals("resumed", map.state);
		controller.pause().stop().destroy();
		assertEquals("destroyed", map.state);
	}
}
