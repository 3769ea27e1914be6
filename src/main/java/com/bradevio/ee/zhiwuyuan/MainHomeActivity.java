/*
 * Wires the same item ids as MenuFragment.ITEMS, shows a background image url kept in PreUtil, and
 * starts the message, image and update services each time it is created.
 */
package com.bradevio.ee.zhiwuyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bradevio.ee.wby.base.BaseActivity;
import com.bradevio.ee.zhiwuyuan.config.PreUtil;
import com.bradevio.ee.zhiwuyuan.service.ImageService;
import com.bradevio.ee.zhiwuyuan.service.MessageService;
import com.bradevio.ee.zhiwuyuan.service.UpdateService;

/** The launcher: the menu's entries over the kept background; each entry opens Main on it. */
public class MainHomeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		for (int id : MenuFragment.ITEMS) {
			findViewById(id).setOnClickListener(this);
		}
		String background = PreUtil.readValue(this, "background", "");
		// An empty stored value means no background was kept, so no image is loaded.
		if (!"".equals(background)) {
			MyApplication.fb.display(findViewById(R.id.background), background);
		}
		startService(new Intent(this, MessageService.class));
		startService(new Intent(this, ImageService.class));
		startService(new Intent(this, UpdateService.class));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, Main.class);
		// The clicked view's id goes to Main as the "fid" extra, so both screens share one set of
		// ids.
		intent.putExtra("fid", v.getId());
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		dialog_Exit(this);
	}
}
