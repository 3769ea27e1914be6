/*
 * Launches the app as a device would and dumps the result for a person to look at; it asserts
 * nothing. The launcher activity named in the manifest is built from its launch intent and given
 * three seconds while the main looper is idled. Then its decor view is walked for text and drawn
 * into a bitmap.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (mvn -B test -Dtest=StartApp): the server replacement, then the
 * manifest's launcher activity through MyApplication. Prints the visible texts and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestSupport.server();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest, so whichever activity is marked as launcher gets
		// built; a class that is not an Activity makes asSubclass throw ClassCastException.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		long end = System.currentTimeMillis() + 3000;
		// A wait on time only: waitFor keeps idling the main looper for these 3 s so posted work
		// can run, and 3 s stays under its 10 s limit.
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen of " + cls.getSimpleName() + " (" + app.getClass().getSimpleName() + "):");
		print(root);
		// NATIVE graphics mode makes draw() produce real pixels. The bitmap takes the decor view's
		// laid-out size; a width or height of 0 would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/start.png");
	}

	private static void print(View v) {
		// Returning here skips the whole subtree, so the children of an invisible or gone view are
		// never printed, even visible ones.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
