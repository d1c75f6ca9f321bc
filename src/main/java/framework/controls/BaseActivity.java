/*
 * Base screen for activities that have a sliding left menu, a custom action bar and an ad banner.
 * onCreate installs R.layout.base, and the overridden setContentView then inflates a subclass
 * layout into its ContentHolder, so subclasses must call super.onCreate before setContentView.
 * onCreate also loads the session to fill the menu header, wires the action-bar and menu buttons,
 * and sends the stored point count through UserPointClass. When a connection is found it fetches
 * the ad banner. The back key can be made to need two presses.
 */
package framework.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.devspark.appmsg.AppMsg;
import com.telvetro.Entity.Advs;
import com.telvetro.Entity.User;
import com.telvetro.classes.UserPointClass;
import com.telvetro.jicopic.AboutUsActivity;
import com.telvetro.jicopic.HelpActivity;
import com.telvetro.jicopic.MainActivity;
import com.telvetro.jicopic.R;
import com.telvetro.jicopic.UserFavoriteActivity;
import com.telvetro.jicopic.UserLikeActivity;
import com.telvetro.jicopic.UserPackageActivity;
import com.telvetro.jicopic.UserPanelActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import framework.classes.application.SessionManager;
import framework.classes.configuration.ApplicatinConfiguration;
import framework.classes.control.ConnectionDetector;
import framework.controls.list.ImageLoader;

public class BaseActivity extends SlidingFragmentActivity {
	private ViewGroup contentHolder;
	/**
	 * Cached by checkinternetconnection and returned by isConectedToInternet.
	 */
	private boolean internetStatus;
	private ConnectionDetector connectionDetector;
	Context _context;

	private int titleRes = R.string.app_title;
	private boolean doubleBackToExitPressedOnce = false;
	/**
	 * The window in milliseconds for the second back press. After it passes, the pending first
	 * press is forgotten.
	 */
	private int resetTime = 3000;
	private boolean twice_exit_check;

	public boolean isTwice_exit_check() {
		return twice_exit_check;
	}

	public void setTwice_exit_check(boolean twice_exit_check) {
		this.twice_exit_check = twice_exit_check;
	}

	/**
	 * Swaps between the main content and the loading view. Both ids must exist in the current
	 * layout, or findViewById returns null.
	 */
	public void setProgressbarHide() {
		findViewById(R.id.lmain).setVisibility(View.VISIBLE);
		findViewById(R.id.lload).setVisibility(View.GONE);

	}

	public void setProgressbarVisible() {
		findViewById(R.id.lmain).setVisibility(View.GONE);
		findViewById(R.id.lload).setVisibility(View.VISIBLE);

	}

	/**
	 * Enables or disables the refresh item found under ID_MENU_REFRESH.
	 */
	public void setRefreshEnabled() {
		findViewById(R.id.ID_MENU_REFRESH).setEnabled(true);
	}

	public void setRefreshDisable() {
		findViewById(R.id.ID_MENU_REFRESH).setEnabled(false);
	}

	public SessionManager session;
	private LayoutInflater mInflater;
	private View mCustomView;
	private TextView mTitleTextView;
	private ActionBar mActionBar;

	public BaseActivity() {
		// Starts false, so the back key leaves at once unless a subclass turns the check on.
		setTwice_exit_check(false);
		imageLoader = new ImageLoader(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly, because this class overrides setContentView to
		// inflate into contentHolder instead.
		super.setContentView(R.layout.base);
		setBehindContentView(R.layout.menu_left);
		_context = this;
		// Must be found before any subclass calls setContentView.
		contentHolder = (ViewGroup) findViewById(R.id.ContentHolder);
		setTitle(titleRes);
		connectionDetector = new ConnectionDetector(getApplicationContext());
		// Must run before SendPoint below, because session is created here.
		initsessionManager();

		setupActionBar();
		setupSlidingMenu();
		setOnMenuItemclick();

		// Sends the stored user id and point count every time an activity built on this class is
		// created.
		new UserPointClass().SendPoint(session.getUserID(),
				session.getUserPoint());
		
		// This check also refreshes internetStatus for later isConectedToInternet calls.
		if (!checkinternetconnection()) {
			findViewById(R.id.img_adv).setVisibility(View.GONE);
		} else {
			findViewById(R.id.img_adv).setVisibility(View.VISIBLE);
			LoadAdv();
		}
	}

	private void LoadAdv() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		pram.put("tag", "14");

		client.get(ApplicatinConfiguration.WebServiceUrl, pram,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Gson gson = new Gson();

						Advs adv = null;
						try {
							// If parsing fails, or the response is empty so Gson yields null, adv
							// stays null and the banner is hidden below.
							adv = gson.fromJson(response, Advs.class);
						} catch (JsonParseException e) {
							e.printStackTrace();
						}
						if (adv != null) {
							ImageView thumb_image = (ImageView) findViewById(R.id.img_adv);
							// The link is stored on the view, and the click listener reads it back
							// from its tag when the banner is tapped.
							thumb_image.setTag(adv.FAdvLink);
							imageLoader.DisplayImage(adv.FAdvPic, thumb_image);
							thumb_image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									String url = (String) v.getTag();
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									startActivity(i);

								}
							});

						} else
							findViewById(R.id.img_adv).setVisibility(View.GONE);

					}

					@Override
					public void onFailure(Throwable error) {
						// If the request fails, the banner is hidden.
						findViewById(R.id.img_adv).setVisibility(View.GONE);

					}
				});
	}

	private void initsessionManager() {
		session = new SessionManager(getApplicationContext());
		User user = session.getUserDetails();
		// Without a stored session these are null, and TextView shows null as empty text.
		final String name = user.FUserName;
		final String phone = user.FUserPhone;
		TextView txv_mneu_phone = (TextView) findViewById(R.id.txv_menu_phone);
		TextView txv_mneu_name = (TextView) findViewById(R.id.txv_menu_name);
		txv_mneu_name.setText(name);
		txv_mneu_phone.setText(phone);

	}

	private void setOnMenuItemclick() {
		ImageButton btn_menu_logout = (ImageButton) findViewById(R.id.btn_menu_logout);
		btn_menu_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// logoutUser clears the preferences and starts LoginActivity, and finish then
				// closes this screen.
				session.logoutUser();
				finish();
			}
		});
		View txtFavoritePanelParent = findViewById(R.id.txtFavoritePanelParent);
		txtFavoritePanelParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(_context, UserFavoriteActivity.class);
				_context.startActivity(i);
			}
		});
		View txtLikePanelParent = findViewById(R.id.txtLikePanelParent);
		txtLikePanelParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(_context, UserLikeActivity.class);
				_context.startActivity(i);
			}
		});
		View txtPackagePanelParent = findViewById(R.id.txtPackagePanelParent);
		txtPackagePanelParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(_context, UserPackageActivity.class);
				_context.startActivity(i);
			}
		});

		View txtUserPanelParent = findViewById(R.id.txtUserPanelParent);
		txtUserPanelParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(_context, UserPanelActivity.class);
				_context.startActivity(i);
			}
		});
		View txtAboutUs = findViewById(R.id.txtAboutUs);
		txtAboutUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(_context, AboutUsActivity.class);
				_context.startActivity(i);
			}
		});
		View txtHelp = findViewById(R.id.txtHelp);
		txtHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(_context, HelpActivity.class);
				_context.startActivity(i);
			}
		});
		// Toggles the sliding menu once, after all the listeners are wired.
		toggle();
	}

	public boolean checkinternetconnection() {
		// get Internet status
		internetStatus = connectionDetector.isConnectingToInternet();
		return internetStatus;

	}

	/**
	 * Returns the value cached by the last checkinternetconnection call, which is false before any
	 * check has run.
	 */
	public boolean isConectedToInternet() {
		return internetStatus;

	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout becomes a child of contentHolder. If this runs before onCreate has set
		// contentHolder, the root is null and the inflated view is not attached.
		inflater.inflate(layoutResID, contentHolder);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home item opens or closes the sliding menu.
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
			// resetTime (3000 ms) leaves. Otherwise the Handler clears the flag and the next press
			// starts over.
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

		mActionBar = getSupportActionBar();
		// The default icon and title are hidden so the custom view below fills the action bar.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setHomeButtonEnabled(false);
		mInflater = LayoutInflater.from(this);

		mCustomView = mInflater.inflate(R.layout.custom_action_layout, null);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		// The custom view is attached before these lookups, so its buttons can be found by id.
		View v = findViewById(R.id.acb_home);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		View v_refresh = findViewById(R.id.acb_refresh);
		v_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Refresh();

			}
		});
		View v_logo = findViewById(R.id.acb_logo);
		v_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				// If MainActivity is already in the task, the activities above it are closed
				// rather than a new copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});

	}

	/**
	 * Empty hook that the action-bar refresh button calls. Subclasses override it to reload their
	 * data.
	 */
	public void Refresh() {

	}

	private void setupSlidingMenu() {

		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.5f);
		// In margin touch mode the menu can be dragged open only from the screen edge, which
		// leaves swipes in the content free.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

	}

	/**
	 * Created in the constructor and used by LoadAdv for the banner. It is public so subclasses
	 * can share it.
	 */
	public ImageLoader imageLoader;
}
