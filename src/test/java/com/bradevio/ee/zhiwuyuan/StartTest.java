/*
 * Checks how the app starts and moves between screens. MyApplication is the application and
 * MainHomeActivity the launcher. Home starts the three services and opens Main on the tapped
 * section. Main's menu button shows and hides the menu. Back on home asks before quitting, and the
 * app manager finishes every kept activity. launch() builds the activity from the resolved
 * launcher intent, so a test starts the way Android would. Started services and activities are
 * read from Robolectric's queues.
 */
package com.bradevio.ee.zhiwuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.EEApplication;
import com.bradevio.ee.zhiwuyuan.service.ImageService;
import com.bradevio.ee.zhiwuyuan.service.MessageService;
import com.bradevio.ee.zhiwuyuan.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	private MainHomeActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checked before building, so every test that launches fails right here if the manifest's
		// launcher changes.
		assertEquals(MainHomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainHomeActivity.class, launcher).setup().get();
	}

	@Test
	public void launcherShowsEntriesAndAnEntryOpensMainOnThatSection() {
		assertTrue(app instanceof MyApplication);
		MainHomeActivity home = launch();
		assertEquals("科普报道", ((TextView) home.findViewById(R.id.item5_2)).getText().toString());
		// Each getNextStartedService call takes the next entry from the queue, so these three
		// lines also fix the order: MessageService, ImageService, UpdateService.
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(ImageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		home.findViewById(R.id.item1_1).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		// The tapped view's id travels as the extra fid, which Main uses to choose the section it
		// opens.
		assertEquals(R.id.item1_1, started.getIntExtra("fid", -1));

		// Built from the captured intent, so Main sees the same extras a real start would give it.
		Main main = Robolectric.buildActivity(Main.class, started).setup().get();
		assertTrue(main.fManager.findFragmentById(R.id.fragments) instanceof WebViewFragment);
		assertEquals("园区简介", ((TextView) main.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void menuButtonTogglesMenuAndAnEntryReplacesThePage() {
		Main main = TestSupport.openMain(R.id.item1_1);
		View menu = main.findViewById(R.id.menu);
		assertEquals(View.GONE, menu.getVisibility());
		main.findViewById(R.id.imageReturn).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		main.findViewById(R.id.imageReturn).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		// Three clicks on imageReturn: shown, hidden, shown again, so the menu is open when an
		// entry is tapped.
		main.findViewById(R.id.imageReturn).performClick();

		menu.findViewById(R.id.item4_1).performClick();
		// Idling runs the fragment change that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.fManager.findFragmentById(R.id.fragments) instanceof ErweiFragment);
		// One child in the container: the new page replaced the old one and was not added on top
		// of it.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.fragments)).getChildCount());
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void backOnHomeAsksToQuitAndCancelKeepsIt() {
		MainHomeActivity home = launch();
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		assertFalse(home.isFinishing());

		// The negative button cancels: the dialog closes and home does not finish.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void appExitFinishesEveryKeptActivity() {
		MainHomeActivity first = launch();
		MainHomeActivity second = launch();
		// AppExit is called with the second activity only, yet both must finish, so the manager
		// must keep every activity launched.
		EEApplication.getAppManager().AppExit(second);
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}
