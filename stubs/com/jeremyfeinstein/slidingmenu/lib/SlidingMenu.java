// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib): a side menu laid over the activity's content, shown and hidden by toggle().
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final Context context;
	private Activity activity;
	private View menu;
	private int behindOffset;
	private float behindScrollScale;
	private int touchModeAbove;
	private CanvasTransformer transformer;

	public SlidingMenu(Context context) {
		this.context = context;
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		transformer = t;
	}

	/**
	 * Keeps the activity and ignores slideStyle; the library instead moves the activity's content
	 * into its own sliding view.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		this.activity = activity;
	}

	/** Inflates the layout over the content, left-aligned, leaving behindOffset of the page uncovered; hidden until toggled. */
	public void setMenu(int layout) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		menu = LayoutInflater.from(context).inflate(layout, content, false);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth() - behindOffset;
		content.addView(menu, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		menu.setVisibility(View.GONE);
	}

	/**
	 * Switches visibility at once, without the library's sliding animation.
	 */
	public void toggle() {
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
