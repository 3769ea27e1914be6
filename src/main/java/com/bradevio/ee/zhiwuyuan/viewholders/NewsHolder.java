package com.bradevio.ee.zhiwuyuan.viewholders;

import android.widget.TextView;

/**
 * Holds one item's title and time views; both stay null until assigned.
 */
public class NewsHolder {
	// Title text
	public TextView title;
	// Post time
	public TextView ctimes;
}
