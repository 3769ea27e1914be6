/*
 * Static helpers only, with a private constructor. Each test calls server() first in setUp, so no
 * server setting or database from an earlier test carries over.
 */
package com.bradevio.ee.zhiwuyuan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bradevio.ee.zhiwuyuan.greendao.DaoUtil;

import gardenserver.GardenServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared test steps: the server replacement, waiting on the main looper, and opening Main. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The server replacement from its data, and a fresh database: DaoUtil keeps one per process. */
	public static void server() {
		GardenServer.start();
		// start() is followed by reset(), which clears statuses and answers set by an earlier
		// test; ServerListTest relies on reset() to make "162" answer again.
		GardenServer.reset();
		try {
			// DaoUtil keeps its instance in the private static field util. Closing that instance's
			// database and setting the field to null makes the next getUtil call open a new one. A
			// missing or renamed field ends in AssertionError.
			Field f = DaoUtil.class.getDeclaredField("util");
			f.setAccessible(true);
			if (f.get(null) != null) {
				((DaoUtil) f.get(null)).getDb().close();
			}
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void waitFor(BooleanSupplier cond) {
		// Polls every 20 ms for at most 10 s. Before each check it idles the main looper so work
		// posted from other threads runs. On interrupt it sets the flag again and keeps going
		// until the deadline.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met within 10 s");
	}

	public static Main openMain(int fid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class);
		// -1 leaves the fid extra out; ShareTest's page() passes it and then adds its own
		// fragment.
		if (fid != -1) {
			intent.putExtra("fid", fid);
		}
		return Robolectric.buildActivity(Main.class, intent).setup().get();
	}
}
