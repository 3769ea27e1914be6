// Stand-in for afinal's FinalBitmap: loads the image at a url into an ImageView off the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {
	private final Handler main = new Handler(Looper.getMainLooper());

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(View view, String url) {
		display(view, url, null, null);
	}

	public void display(View view, String url, Bitmap loading) {
		display(view, url, loading, loading);
	}

	public void display(final View view, final String url, Bitmap loading, final Bitmap failed) {
		if (!(view instanceof ImageView)) {
			return;
		}
		final ImageView iv = (ImageView) view;
		if (loading != null) {
			iv.setImageBitmap(loading);
		}
		// Each call downloads again on a new thread with no memory or disk cache, unlike afinal's
		// FinalBitmap, which caches loaded bitmaps.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = null;
				try {
					InputStream in = new URL(url).openStream();
					bm = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					bm = null;
				}
				final Bitmap shown = bm != null ? bm : failed;
				if (shown != null) {
					main.post(new Runnable() {
						public void run() {
							iv.setImageBitmap(shown);
						}
					});
				}
			}
		}).start();
	}
}
