// Stand-in for com.polites.android.GestureImageView (gesture-image-view library): a plain ImageView.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Handles no zoom or pan gestures, unlike the library's view.
 */
public class GestureImageView extends ImageView {
	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
