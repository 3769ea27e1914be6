/*
 * A button on the erwei layout launches the scan action; the answer comes back to this fragment's
 * onActivityResult, which forwards the text to the hosting Main.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Starts a QR scanner app for a result and opens the scanned text as a page.
 */
public class ErweiFragment extends Fragment {
	/**
	 * Request code that ties the result in onActivityResult to this scan request.
	 */
	private static final int SCAN = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.erwei, container, false);
		v.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), "未安装二维码扫描程序", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or another request code is ignored, so data is read only after a
		// successful scan.
		if (requestCode == SCAN && resultCode == Activity.RESULT_OK) {
			((Main) getActivity()).addTopFragment("二维码", data.getStringExtra("SCAN_RESULT"), true);
		}
	}
}
