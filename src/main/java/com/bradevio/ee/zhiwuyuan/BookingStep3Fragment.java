/*
 * Carries a url and a saved flag in the fragment arguments; onCreateView reads them back, may
 * record the url through PreUtil, then loads the image with the shared FinalBitmap.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradevio.ee.zhiwuyuan.config.PreUtil;

/**
 * Third booking step: shows the ticket image at url; a ticket not yet saved is kept under
 * PreUtil "ticketImg", so item3_1 opens this step next time. The host activity must be Main.
 */
public class BookingStep3Fragment extends Fragment {
	private Main main;

	public static BookingStep3Fragment getInstance(String url, boolean saved) {
		BookingStep3Fragment fragment = new BookingStep3Fragment();
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putBoolean("saved", saved);
		// Arguments are kept when the fragment is recreated, so both values survive that.
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (Main) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bookingstep3, container, false);
		String url = getArguments().getString("url");
		// For example getInstance(u, false) writes u under "ticketImg" each time the view is
		// created, while getInstance(u, true) only displays it.
		if (!getArguments().getBoolean("saved")) {
			PreUtil.keepValue(main, "ticketImg", url);
		}
		MyApplication.fb.display((ImageView) v.findViewById(R.id.imageView1), url);
		main.updateReturn(false);
		return v;
	}
}
