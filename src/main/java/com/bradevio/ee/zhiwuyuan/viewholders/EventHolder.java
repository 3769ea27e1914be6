package com.bradevio.ee.zhiwuyuan.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one event item's views; every field stays null until assigned.
 */
public class EventHolder {
	//Image for event
	public ImageView imageView;
	//event title
	public TextView title;
	//event time
	public TextView times;
	//event place
	public TextView place;
	//event end time
	public TextView endTimes;
}
