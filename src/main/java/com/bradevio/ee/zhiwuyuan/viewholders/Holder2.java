package com.bradevio.ee.zhiwuyuan.viewholders;

import android.widget.TextView;

/**
 * Holds one item's summary and time views; both stay null until assigned.
 */
public class Holder2 {
	// Summary text
	public TextView summary;
	// Post time
	public TextView ctimes;
}
