/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no package
 * registry serves. It holds only the members this app calls: the menu is a panel laid over the
 * window's content on the left, shown and hidden by toggle(); the behind offset is the width of
 * content left showing beside it, dimmed by the fade degree. Touch gestures are not modelled.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private final View shadow;
	private final View above;

	public SlidingMenu(Context context, View menu) {
		super(context);
		shadow = new View(context);
		above = new View(context);
		above.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				toggle();
			}
		});
		addView(menu, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		addView(shadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		setVisibility(GONE);
	}

	/** Lays the menu layout over the activity's content, hidden until toggled. */
	public static SlidingMenu attach(Activity activity, int layoutResID) {
		SlidingMenu menu = new SlidingMenu(activity, activity.getLayoutInflater().inflate(layoutResID, null));
		activity.getWindow().addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return menu;
	}

	/** Only LEFT is offered: the menu always opens from the left. */
	public void setMode(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		shadow.requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		above.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		above.requestLayout();
	}

	public void setFadeDegree(float degree) {
		above.setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	/** Touch gestures are not modelled, so the touch mode changes nothing. */
	public void setTouchModeAbove(int mode) {
	}

	public boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * The library slides the content aside with an animation, but this stub only switches the
	 * panel between GONE and VISIBLE at once.
	 */
	public void toggle() {
		setVisibility(isMenuShowing() ? GONE : VISIBLE);
	}
}
