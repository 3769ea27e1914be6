/*
 * main is set in onAttach, which runs before onCreateView, so the calls to updateReturn and
 * transFragment always have a host to reach.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First booking step: the ticket and its price; the button goes on to step 2. The host activity
 * must be Main.
 */
public class BookingStep1Fragment extends Fragment implements View.OnClickListener {
	private Main main;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if any other activity hosts this fragment.
		main = (Main) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bookingstep1, container, false);
		v.findViewById(R.id.button1).setOnClickListener(this);
		main.updateReturn(false);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Only button1 registers this listener, so the clicked view is not checked.
		main.transFragment(BookingStep2Fragment.getInstance());
	}
}
