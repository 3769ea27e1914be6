/*
 * ITEMS is package-visible so MainHomeActivity wires the same ids; an id added here must exist in
 * both the menu_items and home layouts, or findViewById returns null and setting the listener
 * throws.
 */
package com.bradevio.ee.zhiwuyuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The side menu: a tap opens that section in Main and closes the menu. */
public class MenuFragment extends Fragment implements View.OnClickListener {
	static final int[] ITEMS = { R.id.item1_1, R.id.item1_2, R.id.item2_1, R.id.item2_2,
			R.id.item2_3, R.id.item3_1, R.id.item3_2, R.id.item4_1, R.id.item4_2,
			R.id.item5_1, R.id.item5_2, R.id.item5_3 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menu_items, container, false);
		for (int id : ITEMS) {
			v.findViewById(id).setOnClickListener(this);
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		// The cast requires Main as host; the section is switched before toggle is called.
		Main main = (Main) getActivity();
		main.transFragment(v.getId());
		main.toggle();
	}
}
