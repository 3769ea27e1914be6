/*
 * Runs MessageService, UpdateService and ImageService the way Robolectric builds and starts them,
 * with GardenServer answering by id: "154" for messages, "153" for version data, "152" for the
 * apk, and image files by name. Request counts show what was fetched. Posted notifications are
 * read from the shadow NotificationManager, and kept state from SharePreferenceUtil and PreUtil.
 * MessageService polls on its own thread. pollers() finds that thread by its stack, the message
 * tests wait until it sleeps, and stopPollers ends it after each test. One test calls HttpUtil
 * directly to check answers of 500 one after another.
 */
package com.bradevio.ee.zhiwuyuan;

import static com.bradevio.ee.zhiwuyuan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bradevio.ee.wby.exception.HttpException;
import com.bradevio.ee.wby.utility.HttpUtil;
import com.bradevio.ee.wby.utility.MD5Util;
import com.bradevio.ee.zhiwuyuan.config.PreUtil;
import com.bradevio.ee.zhiwuyuan.config.SharePreferenceUtil;
import com.bradevio.ee.zhiwuyuan.service.ImageService;
import com.bradevio.ee.zhiwuyuan.service.MessageService;
import com.bradevio.ee.zhiwuyuan.service.UpdateService;

import gardenserver.GardenServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The three background services, each started as Android starts it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * The message id is appended to this prefix; message 2 opens MSG_PAGE + 2.
	 */
	private static final String MSG_PAGE = "http://wcm.botanic-app.example/index.php?m=content&c=index&a=show&catid=154&id=";
	private Context app;
	/**
	 * Shadow of the app's NotificationManager, used to read what the services posted and under
	 * which ids.
	 */
	private ShadowNotificationManager notes;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Marks external storage as mounted; the update test looks for the downloaded apk under
		// getExternalStorageDirectory().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** MessageService's poller sleeps 5 minutes between rounds: end it so it outlives no test. */
	@After
	public void stopPollers() {
		for (Thread t : pollers()) {
			t.interrupt();
		}
	}

	private static List<Thread> pollers() {
		List<Thread> found = new ArrayList<Thread>();
		// The test holds no reference to the thread, so it scans every live thread's stack for a
		// frame of MessageService. startsWith also matches its nested classes, such as
		// MessageService$1.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement s : e.getValue()) {
				if (s.getClassName().startsWith(MessageService.class.getName())) {
					found.add(e.getKey());
					break;
				}
			}
		}
		return found;
	}

	/** The first round is over once the poller sleeps after its request. */
	private static boolean firstRoundDone() {
		// Exactly one request to "154" means the first round has asked the server.
		if (GardenServer.requests("154") != 1) {
			return false;
		}
		for (Thread t : pollers()) {
			// TIMED_WAITING means each poller is back in its timed sleep, so that round's
			// notifications are already posted. An empty list passes this loop, and then the
			// request count alone decides.
			if (t.getState() != Thread.State.TIMED_WAITING) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void newMessagesAreNotifiedOneEachAndOpenTheirPage() {
		// Last seen id 1, so messages 2 and 3 from the server count as new.
		new SharePreferenceUtil(app, "hc").setLastMessageId(1);
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		waitFor(ServicesTest::firstRoundDone);

		// One notification per new message, each posted under its message id, 2 and 3.
		assertEquals(2, notes.size());
		assertEquals("郁金香花展开幕", notes.getNotification(2).tickerText.toString());
		assertEquals("五一假期门票预约", notes.getNotification(3).tickerText.toString());
		for (int id = 2; id <= 3; id++) {
			// The content intent is a PendingIntent; getSavedIntent on its shadow returns the
			// Intent it wraps, so its target and extras can be checked.
			Intent open = shadowOf(notes.getNotification(id).contentIntent).getSavedIntent();
			assertEquals(Main.class.getName(), open.getComponent().getClassName());
			assertEquals(1002, open.getIntExtra("fid", 0));
			assertEquals(MSG_PAGE + id, open.getStringExtra("url"));
		}
		// The kept id moves to 3, the highest one notified, so the next round would notify neither
		// message again.
		assertEquals(3, new SharePreferenceUtil(app, "hc").getLastMessageId());
	}

	@Test
	public void noNewerMessageNotifiesNothing() {
		// With 3 already kept, nothing the server returns is newer, so the round only makes its
		// one request.
		new SharePreferenceUtil(app, "hc").setLastMessageId(3);
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		waitFor(ServicesTest::firstRoundDone);

		assertEquals(0, notes.size());
		assertEquals(3, new SharePreferenceUtil(app, "hc").getLastMessageId());
	}

	@Test
	public void pollingOutlastsAnOfflineStartAndEndsWithTheService() throws Exception {
		// No active network: the poller must still start and keep running without calling the
		// server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		// A real 3.5 s pause. After it, exactly one poller must exist and it must not have asked
		// "154" yet.
		Thread.sleep(3500);
		assertEquals(1, pollers().size());
		assertEquals(0, GardenServer.requests("154"));
		// Destroying the service must end the poller thread; waitFor fails if the thread is still
		// alive after 10 s.
		service.destroy();
		waitFor(() -> pollers().isEmpty());
	}

	@Test
	public void serverErrorsGiveTheirConnectionsBack() throws Exception {
		GardenServer.setStatus("154", 500);
		// Each of the 21 calls must end with HttpException and the message for the 500 answer;
		// fail() catches any call that returns normally.
		for (int i = 0; i < 21; i++) {
			try {
				HttpUtil.getRequest("http://wcm.botanic-app.example/index.php?m=content&c=index&a=lists&catid=154&last=0");
				fail();
			} catch (HttpException e) {
				assertEquals("服务器内部错误", e.getMessage());
			}
		}
	}

	@Test
	public void newerVersionIsDownloadedCheckedAndOfferedForInstall() throws Exception {
		ServiceController<UpdateService> update = Robolectric.buildService(UpdateService.class).create();
		// create() alone, before any start command, must already post the progress notification
		// with the notification layout and a broadcast content intent.
		Notification progress = notes.getNotification(UpdateService.INIT_UPDATE_NOTIFY);
		assertEquals(R.layout.notification, progress.contentView.getLayoutId());
		assertTrue(shadowOf(progress.contentIntent).isBroadcastIntent());

		update.startCommand(0, 1);
		// The same id is reused: the download is over once that notification's content intent
		// becomes an activity intent.
		waitFor(() -> shadowOf(notes.getNotification(UpdateService.INIT_UPDATE_NOTIFY).contentIntent).isActivityIntent());

		File apk = new File(Environment.getExternalStorageDirectory(), "zhiwuyuan/download/zwy.apk");
		// The kept file must equal the server's 152.apk, compared by MD5.
		assertEquals(MD5Util.getFileMD5String(new File("stubs/gardenserver/data/152.apk")), MD5Util.getFileMD5String(apk));
		Intent install = shadowOf(notes.getNotification(UpdateService.INIT_UPDATE_NOTIFY).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(1, GardenServer.requests("152"));
	}

	@Test
	public void apkWithAnotherMd5IsDroppedWithoutInstall() {
		// Version "2" is newer, but its filemd5 "00" differs from the apk's MD5, so the check
		// after the download must fail.
		GardenServer.setAnswer("153", "{\"vers\":[{\"type\":\"android\",\"filemd5\":\"00\",\"version\":\"2\"}]}");
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		assertNotNull(notes.getNotification(UpdateService.INIT_UPDATE_NOTIFY));
		// After the single apk download, the progress notification is removed and no install
		// notification replaces it.
		waitFor(() -> GardenServer.requests("152") == 1 && notes.size() == 0);
	}

	@Test
	public void noNewerVersionStartsNothing() {
		// Version "1" is not taken as newer.
		GardenServer.setAnswer("153", "{\"vers\":[{\"type\":\"android\",\"filemd5\":\"00\",\"version\":\"1\"}]}");
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		// These checks run right after startCommand with no waiting, so the version request and
		// removal of the progress notification posted by create() must happen during the start
		// call itself.
		assertEquals(1, GardenServer.requests("153"));
		assertEquals(0, notes.size());
		assertEquals(0, GardenServer.requests("152"));
	}

	@Test
	public void homeImagesAreKeptAndTheHomeScreenShowsTheBackground() {
		// Only created, never started: ImageService must do its work from onCreate.
		Robolectric.buildService(ImageService.class).create();
		waitFor(() -> !"".equals(PreUtil.readValue(app, "url1", "")) && !"".equals(PreUtil.readValue(app, "background", "")));
		assertEquals("http://wcm.botanic-app.example/uploadfile/background.png", PreUtil.readValue(app, "background", ""));
		assertEquals("http://wcm.botanic-app.example/uploadfile/loading1.png", PreUtil.readValue(app, "url0", ""));
		// No url2 value is kept; only two loading images and the background are stored.
		assertEquals("", PreUtil.readValue(app, "url2", ""));

		// The home screen must load the kept background URL into R.id.background. One request for
		// background.png shows it was fetched only once.
		ImageView background = (ImageView) Robolectric.buildActivity(MainHomeActivity.class).setup().get()
				.findViewById(R.id.background);
		waitFor(() -> background.getDrawable() != null);
		assertEquals(1, GardenServer.requests("background.png"));
	}
}
