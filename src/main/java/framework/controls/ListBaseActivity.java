/*
 * List-based counterpart of BaseActivity built on SlidingListActivity. onCreate installs
 * R.layout.listbase and applies the title given to the constructor. The overridden setContentView
 * routes subclass layouts into ContentHolder, so super.onCreate must come first. It also sets a
 * home-as-up action bar, configures the left sliding menu and shows an AppMsg reporting
 * connectivity. The back key can be made to need two presses within resetTime.
 */
package framework.controls;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.devspark.appmsg.AppMsg;
import com.telvetro.jicopic.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingListActivity;

import framework.classes.control.ConnectionDetector;

public class ListBaseActivity extends SlidingListActivity {
	private ViewGroup contentHolder;
	private boolean internetStatus;
	private ConnectionDetector connectionDetector;
	private int titleRes;
	private boolean doubleBackToExitPressedOnce;
	private int resetTime;
	private boolean twice_exit_check;

	public boolean isTwice_exit_check() {
		return twice_exit_check;
	}

	public void setTwice_exit_check(boolean twice_exit_check) {
		this.twice_exit_check = twice_exit_check;
	}

	/**
	 * Android creates activities through a no-argument constructor, so each subclass needs one
	 * that passes its title resource here.
	 */
	public ListBaseActivity(int titleRes) {
		this.titleRes = titleRes;
		doubleBackToExitPressedOnce = false;
		resetTime = 3000;
		// Off by default, so the back key leaves at once unless a subclass turns the check on.
		setTwice_exit_check(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.listbase);
		setBehindContentView(R.layout.menu_left);
		contentHolder = (ViewGroup) findViewById(R.id.ContentHolder);
		setTitle(titleRes);
		connectionDetector = new ConnectionDetector(getApplicationContext());
		setupActionBar();
		setupSlidingMenu();
		// Connectivity is reported on every creation, including when the system recreates the
		// activity.
		checkinternetconnection();

	}

	private void checkinternetconnection() {
		// get Internet status
		internetStatus = connectionDetector.isConnectingToInternet();
		if (internetStatus)
			AppMsg.makeText(this, R.string.internet_access_passed,
					AppMsg.STYLE_INFO).show();
		else
			AppMsg.makeText(this, R.string.internet_access_faild,
					AppMsg.STYLE_ALERT).show();

	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into contentHolder, which is set only in onCreate after the base layout is
		// installed.
		inflater.inflate(layoutResID, contentHolder);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single overflow-style item. Its id is not home, so selecting it falls through to
		// the superclass.
		menu.add("Menu").setIcon(R.drawable.abs__ic_menu_moreoverflow_holo_light)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// With home-as-up enabled, the home button toggles the sliding menu instead of
			// navigating up.
			this.toggle();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key toggles the sliding menu and is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			this.toggle();
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (isTwice_exit_check()) {
			// Trace: the first press sets the flag and shows the prompt. A second press within
			// resetTime (3000 ms) leaves. Otherwise the Handler clears the flag after that delay.
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
				return;
			} else {
				this.doubleBackToExitPressedOnce = true;

				AppMsg.makeText(this, R.string.exit_back_key_pressed,
						AppMsg.STYLE_CONFIRM).show();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, resetTime);
			}
		} else
			super.onBackPressed();
	}

	private void setupActionBar() {

		// Shows the up affordance on the home button, which onOptionsItemSelected maps to toggling
		// the menu.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	private void setupSlidingMenu() {

		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.5f);
		// In margin touch mode the menu can be dragged open only from the screen edge.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

	}

}
