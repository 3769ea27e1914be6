/*
 * Shows a single image in a GestureImageView: the URL arrives as the "imgUrl" intent extra and is
 * handed to the shared loader MyApplication.fb, which displays it into the view.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.os.Bundle;

import com.polites.android.GestureImageView;

public class GestureImageviewActivity extends Activity {
	private String url;
	private GestureImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagefragment);
		url = getIntent().getStringExtra("imgUrl");
		imageView = (GestureImageView) findViewById(R.id.image);
		MyApplication.fb.display(imageView, url);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
}
