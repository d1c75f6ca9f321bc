/*
 * Activity whose back key either finishes at once or, when the twice-exit flag is set, needs a
 * second press within resetTime milliseconds, with a toast shown after the first press.
 */
package framework.controls.activity;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.telvetro.jicopic.R;

public class SettingActivity extends Activity {

	/**
	 * Off by default, so back finishes immediately until the setter enables it.
	 */
	private boolean twice_exit_check;
	
	private boolean doubleBackToExitPressedOnce = false;
	
	/**
	 * Window in milliseconds during which a second press exits.
	 */
	private int resetTime=3000;
	
	public SettingActivity() {
		super();
	}


	public boolean isTwice_exit_check() {
		return twice_exit_check;
	}

	public void setTwice_exit_check(boolean twice_exit_check) {
		this.twice_exit_check = twice_exit_check;
	}
	
	
	@Override
	public void onBackPressed() {

		// Finishes when the rule is off or a first press is still pending.
		if (!isTwice_exit_check() || doubleBackToExitPressedOnce) {
			finish();
		} else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, R.string.exit_back_key_pressed, Toast.LENGTH_SHORT).show();
			// a second back press within resetTime ms exits; after that it has to be pressed twice again
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the thread that handled the press and reopens the two-press
					// requirement.
					doubleBackToExitPressedOnce = false;
				}
			}, resetTime);
		}
	}
	

}
