/*
 * Drives Main's share choices and its Weibo screen through Robolectric. The SDK classes used here
 * keep what they send in static collections: IWXAPI.sent, the Tencent instance's requests and
 * WeiboAPI.POSTS. These outlive one test, so setUp empties them, signs QQ out and clears the kept
 * Weibo token. share() opens the top bar's dialog and picks a choice. Only the first test
 * registers a WeChat package, so there isWXAppInstalled succeeds, while the other tests see the
 * toast instead.
 */
package com.bradevio.ee.zhiwuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevio.ee.vpan.share.SinaWeiBo;
import com.bradevio.ee.zhiwuyuan.config.AppConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.api.WeiboAPI;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing a page from the top bar (WeChat, QQ) and the Weibo screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Toast text expected when WeChat is not installed.
	 */
	private static final String NO_WECHAT = "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1";
	/**
	 * Page address given to the fragments that page() opens; the QQ test expects it back unchanged
	 * as the shared url.
	 */
	private static final String PAGE = "http://portal.example/index.php?m=content&c=index&a=show&catid=164&id=9";
	private Application app;
	/**
	 * QQ client made with the app's own id; its session and requests are checked after sharing.
	 */
	private Tencent qq;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		IWXAPI.sent.clear();
		qq = Tencent.createInstance(AppConfig.QQ_APP_ID, app);
		// Logged out, so the first QQ share has to sign in.
		qq.logout(app);
		qq.requests.clear();
		WeiboAPI.POSTS.clear();
		// A null static token makes every Weibo test start signed out.
		SinaWeiBo.accessToken = null;
	}

	/** Taps the top bar's share button and the choice at index. */
	private AlertDialog share(Main main, int index) {
		main.findViewById(R.id.imageHome).performClick();
		// The first idle lets the dialog be built; the second lets the chosen item's work finish
		// before the caller asserts.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private Main page(String title) {
		// fid -1 leaves the extra out; the page fragment is then added directly with PAGE as its
		// address.
		Main main = TestSupport.openMain(-1);
		main.addTopFragment(title, PAGE, true);
		ShadowLooper.idleMainLooper();
		return main;
	}

	@Test
	public void flowerPageSharesToWeChatChatAndMoments() {
		ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		PackageInfo info = new PackageInfo();
		info.packageName = wx.getPackageName();
		// installPackage is what IWXAPI.isWXAppInstalled looks up. The activity and its
		// MAIN/LAUNCHER filter also make WeChat launchable.
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(wx);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(wx, launcher);

		Main main = TestSupport.openMain(R.id.item2_2);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.newsLists)).getRefreshableView();
		// Waits for more than one entry in the list, then clicks position 1.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, 0);
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = share(main, 0);
		assertEquals(Arrays.asList("微信好友", "微信朋友圈", "QQ"), Arrays.asList(shadowOf(dialog).getItems()));
		share(main, 1);
		// Nothing is started: both shares go through IWXAPI.sendReq and not through an intent.
		assertNull(shadowOf(main).getNextStartedActivity());

		assertEquals(2, IWXAPI.sent.size());
		// Title and the clicked item's URL joined with no separator: "樱花盛开" plus the id=1 page
		// address.
		String text = "樱花盛开http://portal.example/index.php?m=content&c=index&a=show&catid=164&id=1";
		assertEquals(SendMessageToWX.Req.WXSceneSession, IWXAPI.sent.get(0).scene);
		assertEquals(text, IWXAPI.sent.get(0).message.mediaObject.text);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, IWXAPI.sent.get(1).scene);
		assertEquals(text, IWXAPI.sent.get(1).message.mediaObject.text);
	}

	@Test
	public void withoutWeChatOnlyTheToastShows() {
		// No WeChat package here, so both WeChat choices only show the toast.
		Main main = page("郁金香");
		share(main, 0);
		assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
		share(main, 1);
		// Two toasts, one per attempt, with nothing sent and nothing started.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(IWXAPI.sent.isEmpty());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void qqSignsInFirstThenSharesTitleAndUrl() throws Exception {
		Main main = page("郁金香");
		// The first QQ choice only signs in: the session becomes valid, but no share request is
		// made.
		share(main, 2);
		assertTrue(qq.isSessionValid());
		assertTrue(qq.requests.isEmpty());

		share(main, 2);
		// The second choice, now signed in, sends exactly one request carrying the page title and
		// PAGE unchanged.
		assertEquals(1, qq.requests.size());
		assertEquals("郁金香", qq.requests.get(0).getString("title"));
		assertEquals(PAGE, qq.requests.get(0).getString("url"));
		assertEquals("\u5206\u4eab\u6210\u529f", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboSignsInShowsNameAndPosts() {
		Main main = TestSupport.openMain(R.id.item4_2);
		// Idling lets the sign-in finish; then the account name from WeiboAPI.NAME must be shown.
		ShadowLooper.idleMainLooper();
		assertTrue(main.wb.isLogin());
		assertEquals(WeiboAPI.NAME, ((TextView) main.findViewById(R.id.weibo_name)).getText().toString());

		((TextView) main.findViewById(R.id.weibo_text)).setText("今天樱花开了");
		main.findViewById(R.id.weibo_send).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("今天樱花开了"), WeiboAPI.POSTS);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		((TextView) main.findViewById(R.id.weibo_text)).setText("");
		main.findViewById(R.id.weibo_send).performClick();
		ShadowLooper.idleMainLooper();
		// Empty text is not posted: POSTS keeps its one entry and the toast starts with the
		// failure prefix.
		assertEquals(1, WeiboAPI.POSTS.size());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送失败: "));

		main.wb.logout();
		assertFalse(main.wb.isLogin());
	}

	@Test
	public void keptTokenIsReusedAndSendingWhenExpiredSignsInInstead() {
		TestSupport.openMain(R.id.item4_2);
		// The first opening signs in and keeps the token in the static SinaWeiBo.accessToken; the
		// second Main must reuse that token.
		String kept = SinaWeiBo.accessToken.getToken();
		Main main = TestSupport.openMain(R.id.item4_2);
		ShadowLooper.idleMainLooper();
		assertEquals(kept, SinaWeiBo.accessToken.getToken());

		// An expiry one second in the past makes the send sign in again instead of posting, so the
		// token changes.
		SinaWeiBo.accessToken.setExpiresTime(System.currentTimeMillis() - 1000);
		((TextView) main.findViewById(R.id.weibo_text)).setText("你好");
		main.findViewById(R.id.weibo_send).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(WeiboAPI.POSTS.isEmpty());
		assertTrue(main.wb.isLogin());
		assertNotEquals(kept, SinaWeiBo.accessToken.getToken());
	}
}
