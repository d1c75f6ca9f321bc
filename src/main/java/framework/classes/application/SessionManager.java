/*
 * Keeps the logged-in user's session in one private SharedPreferences file. createLoginSession
 * writes the login flag and profile fields. getUserDetails and the getters read them back, using 0
 * or null when a key is missing. addPoint and subPoint adjust the stored point count, and
 * logoutUser wipes the file and opens LoginActivity. Every method shares the one preferences
 * object and editor made in the constructor, and each writing method commits before it returns.
 */
package framework.classes.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvetro.Entity.User;
import com.telvetro.jicopic.LoginActivity;

public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name
	private static final String PREF_NAME = "AndroidPref";

	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";

	// User id (make variable public to access from outside)
	public static final String KEY_UserID = "id";

	// Phone number (make variable public to access from outside)
	public static final String KEY_Phone = "phone";

	// Password (make variable public to access from outside)
	public static final String KEY_Pass = "pass";

	// User name (make variable public to access from outside)
	public static final String KEY_NAME = "name";

	// Email address (make variable public to access from outside)
	public static final String KEY_EMAIL = "email";

	public static final String KEY_POINT = "point";

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		// The preferences and a single editor are fetched once here, so every method of this
		// instance reads and writes the same file.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(int id, String phone, String pass,
			String name, String email, int Point) {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);

		editor.putInt(KEY_UserID, id);
		editor.putString(KEY_Phone, phone);
		// the password is not kept on the device; this also drops one stored before
		editor.remove(KEY_Pass);
		editor.putString(KEY_NAME, name);

		editor.putString(KEY_EMAIL, email);

		editor.putInt(KEY_POINT, Point);

		// commit changes
		editor.commit();
	}

	/**
	 * Get stored session data
	 * */
	public User getUserDetails() {
		User user = new User();
		// The defaults of 0 and null are what a caller sees when nothing is stored, for example
		// right after logoutUser has cleared the file.
		user.FUserID = pref.getInt(KEY_UserID, 0);
		user.FUserPhone = pref.getString(KEY_Phone, null);
		user.FUserName = pref.getString(KEY_NAME, null);
		user.FUserEmail = pref.getString(KEY_EMAIL, null);
		// createLoginSession removes this key, so after a login this yields null until something
		// else stores a value under KEY_Pass.
		user.FUserPass = pref.getString(KEY_Pass, null);
		user.FUserPoint = pref.getInt(KEY_POINT, 0);

		// return user
		return user;
	}

	public void addPoint(int point) {
		// This is a read, add and write on the stored total: with 10 stored, addPoint(5) commits
		// 15. An int sum past Integer.MAX_VALUE wraps to a negative number.
		int curPoint = pref.getInt(KEY_POINT, 0);
		curPoint += point;
		editor.putInt(KEY_POINT, curPoint);
		editor.commit();
	}

	public void subPoint(int Point) {
		// Negating reuses addPoint, so with 10 stored subPoint(3) commits 7. There is no lower
		// bound, so the total can go below zero.
		addPoint(Point * -1);
	}

	public int getPoint() {
		return pref.getInt(KEY_POINT, 0);
	}

	public int getUserID() {
		return pref.getInt(KEY_UserID, 0);
	}

	/**
	 * Get stored session data
	 * */

	public int getUserPoint() {
		// Reads the same key as getPoint, so the two always agree.
		return pref.getInt(KEY_POINT, 0);
	}

	/**
	 * Check login method wil check user login status If false it will redirect
	 * user to login page Else won't do anything
	 * */
	public void checkLogin() {
		// Check login status
		if (!this.isLoggedIn()) {
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, LoginActivity.class);

			// Add new Flag to start new Activity
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Staring Login Activity
			_context.startActivity(i);
		}

	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		// Clearing all data from Shared Preferences
		editor.clear();
		// clear drops every key in the file, IS_LOGIN included, so isLoggedIn returns false from
		// here on.
		editor.commit();

		// After logout redirect user to Loing Activity
		Intent i = new Intent(_context, LoginActivity.class);

		// Add new Flag to start new Activity
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Staring Login Activity
		_context.startActivity(i);
	}

	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn() {
		// A missing flag counts as logged out.
		return pref.getBoolean(IS_LOGIN, false);
	}
}
