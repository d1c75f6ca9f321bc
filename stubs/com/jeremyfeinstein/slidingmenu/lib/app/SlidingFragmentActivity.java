/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity (com.jeremyfeinstein.slidingmenu.lib.app),
 * which no package registry serves: ActionBarSherlock's SherlockFragmentActivity with a SlidingMenu
 * behind its content. Only the members this app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu slidingMenu;

	/** Puts the menu layout into the window, so that findViewById finds its views at once. */
	public void setBehindContentView(int layoutResID) {
		slidingMenu = SlidingMenu.attach(this, layoutResID);
	}

	/**
	 * Null until setBehindContentView runs, whereas the library creates its menu in onCreate.
	 */
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
