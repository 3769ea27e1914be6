// Stand-in for the Baidu map SDK's MapView (a map renderer): a plain solid area that records the lifecycle calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	/** The last lifecycle call: "created", "resumed", "paused" or "destroyed". */
	public String state = "created";

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xCF, 0xE8, 0xCF));
	}

	/**
	 * Only records the state; Baidu's MapView also resumes its map drawing here.
	 */
	public void onResume() {
		state = "resumed";
	}

	public void onPause() {
		state = "paused";
	}

	public void onDestroy() {
		state = "destroyed";
	}
}
