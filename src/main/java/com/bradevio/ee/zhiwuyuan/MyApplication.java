/*
 * Extends EEApplication so the AppManager exists first, then creates the shared FinalHttp and
 * FinalBitmap that fragments and adapters reach through these static fields.
 */
package com.bradevio.ee.zhiwuyuan;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import com.bradevio.ee.EEApplication;

public class MyApplication extends EEApplication {
	public static FinalHttp http;
	public static FinalBitmap fb;

	@Override
	public void onCreate() {
		super.onCreate();
		http = new FinalHttp();
		fb = FinalBitmap.create(this);
	}
}
