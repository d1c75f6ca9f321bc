/*
 * Robolectric tests for the user's own lists: favorites, likes, bought packages and the profile
 * panel. Each test logs in, writes rows straight into the database, starts the activity with no
 * extras and waits for its first row. Deleting always asks first, so each deletion is tried twice,
 * once cancelled and once confirmed, and checked against the stored rows and the session's points.
 */
package com.telvetro.jicopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.Entity.PackageItem;
import com.telvetro.Entity.UserPackage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import framework.classes.application.SessionManager;
import framework.classes.database.DatabaseHelper;

public class UserListsTest extends AppTest {

	/**
	 * Shared fixture: item 100 in package 10. The 3 it carries is what deleting its like takes
	 * back from the points (20 − 3 = 17).
	 */
	private static final PackageItem ITEM = new PackageItem(100, 10, "باران", "دلم برای باران تنگ شده است.", 3, null);

	/**
	 * Rows appear only after the activity's asynchronous load, so this waits for at least one
	 * before returning it.
	 */
	private static View firstRow(android.app.Activity a) throws InterruptedException {
		ListView list = (ListView) a.findViewById(R.id.list);
		await(() -> list.getChildCount() > 0);
		return list.getChildAt(0);
	}

	/**
	 * Clicks a button of the latest dialog and then idles the main looper, so any work the
	 * listener posted has run before the test asserts.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void favoritesAreListedSharedAndDeletedOnlyAfterOk() throws Exception {
		login(20);
		DatabaseHelper db = DatabaseHelper.getHelper(app());
		db.getUserFavoriteDao().create(ITEM.toUserFavorite());
		UserFavoriteActivity a = start(UserFavoriteActivity.class, null);
		View row = firstRow(a);
		assertEquals("باران", ((TextView) row.findViewById(R.id.txtv_title)).getText().toString());

		row.findViewById(R.id.imgv_share).performClick();
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("دلم برای باران تنگ شده است.", send.getStringExtra(Intent.EXTRA_TEXT));

		// Cancel keeps the row; OK removes it from the database and from the adapter, which is
		// then left with zero rows.
		row.findViewById(R.id.imgv_delete).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(db.getUserFavoriteDao().idExists(100));
		row.findViewById(R.id.imgv_delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(db.getUserFavoriteDao().idExists(100));
		assertEquals(0, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void deletingALikeTakesItsPoints() throws Exception {
		SessionManager session = login(20);
		DatabaseHelper db = DatabaseHelper.getHelper(app());
		db.getUserLikeDao().create(ITEM.toUserLike());
		UserLikeActivity a = start(UserLikeActivity.class, null);
		View row = firstRow(a);
		row.findViewById(R.id.imgv_delete).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(20, session.getPoint());
		row.findViewById(R.id.imgv_delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(db.getUserLikeDao().idExists(100));
		assertEquals(17, session.getPoint());
	}

	@Test
	public void myPackagesShowTheirPriceAndOpenTheirItems() throws Exception {
		login(20);
		DatabaseHelper db = DatabaseHelper.getHelper(app());
		// The third argument is the price: package 10 at 0 shows the free label, and package 11
		// shows 15.
		db.getUserPackageDao().create(new UserPackage(10, 2, 0, "دلتنگی", "", null));
		db.getUserPackageDao().create(new UserPackage(11, 2, 15, "شعر نو", "", null));
		UserPackageActivity a = start(UserPackageActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.list);
		await(() -> list.getChildCount() == 2);
		assertEquals("رایگان", ((TextView) list.getChildAt(0).findViewById(R.id.txtv_package_point)).getText().toString());
		assertEquals("15", ((TextView) list.getChildAt(1).findViewById(R.id.txtv_package_point)).getText().toString());
		// Tapping a bought package opens PackageItemActivity with its ID as a string extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent items = nextStarted();
		assertEquals(PackageItemActivity.class.getName(), items.getComponent().getClassName());
		assertEquals("11", items.getStringExtra("PackageID"));
	}

	@Test
	public void userPanelShowsTheSession() throws Exception {
		// The panel shows name, phone, email and points from the session, so the 42 given to login
		// appears as the text 42.
		login(42);
		UserPanelActivity a = start(UserPanelActivity.class, null);
		assertEquals("Ali", ((TextView) a.findViewById(R.id.txt_user_name)).getText().toString());
		assertEquals("09120000001", ((TextView) a.findViewById(R.id.txt_user_phone)).getText().toString());
		assertEquals("a@b.cd", ((TextView) a.findViewById(R.id.txt_user_email)).getText().toString());
		assertEquals("42", ((TextView) a.findViewById(R.id.txt_user_point)).getText().toString());
	}
}
