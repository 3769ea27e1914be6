/*
 * Inflates the traffic layout with the title "Traffic guide" and forwards onResume, onPause and
 * onDestroy to its MapView, each after the fragment's own super call.
 */
package com.bradevio.ee.zhiwuyuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

/**
 * The traffic guide: a title over the Baidu map, which follows the fragment's lifecycle.
 */
public class TrafficBaiDuMapFragment extends Fragment {
	/**
	 * Set in onCreateView, which runs before onResume, so the forwarding methods find the view
	 * set.
	 */
	MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.traffic, container, false);
		((TextView) v.findViewById(R.id.title)).setText("交通指南");
		mapView = (MapView) v.findViewById(R.id.mapView);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
