/*
 * Robolectric tests walk the category, package and item screens against the web service stub,
 * whose data puts two packages under category 2 (ID 10 free, ID 11 at 15 points) and two items
 * under package 10. Each test logs in, starts an activity with string extras built by extras, and
 * then waits for its list to fill, because the list loads asynchronously. The buying test is one
 * sequence: the points, the owned packages and the latest dialog left by each click are what the
 * next click is checked against.
 */
package com.telvetro.jicopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.Entity.PackageItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import framework.classes.application.SessionManager;
import framework.classes.database.DatabaseHelper;

public class PackageTest extends AppTest {

	/**
	 * Builds an Intent from alternating key and value arguments; an odd count makes the last key
	 * read past the array and throw ArrayIndexOutOfBoundsException.
	 */
	private static Intent extras(String... pairs) {
		Intent i = new Intent();
		for (int k = 0; k < pairs.length; k += 2)
			i.putExtra(pairs[k], pairs[k + 1]);
		return i;
	}

	/**
	 * Waits until at least one row is laid out, since the activity fills the list after an
	 * asynchronous load; before that, getChildAt would return null.
	 */
	private static ListView loadedList(android.app.Activity a) throws InterruptedException {
		ListView list = (ListView) a.findViewById(R.id.list);
		await(() -> list.getChildCount() > 0);
		return list;
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void packagesOfACategoryAreListedWithTheirPriceAndStored() throws Exception {
		login(20);
		PackageActivity a = start(PackageActivity.class, extras("CategoryID", "2", "CategoryName", "عاشقانه"));
		ListView list = loadedList(a);
		assertEquals("عاشقانه", ((TextView) a.findViewById(R.id.txtv_title)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("رایگان", text(list.getChildAt(0), R.id.txtv_package_point));
		assertEquals("15", text(list.getChildAt(1), R.id.txtv_package_point));
		// Listing also stores the fetched packages, so the package table holds exactly these two
		// rows.
		assertEquals(2, DatabaseHelper.getHelper(app()).getPackageDao().countOf());
	}

	@Test
	public void buyingAPackageOpensFreeAndOwnedOnesRefusesTooFewPointsAndAsksFirst() throws Exception {
		// Starts with 10 points: enough for the free package, but short of the 15 that package 11
		// costs.
		SessionManager session = login(10);
		PackageActivity a = start(PackageActivity.class, extras("CategoryID", "2", "CategoryName", "عاشقانه"));
		ListView list = loadedList(a);
		DatabaseHelper db = DatabaseHelper.getHelper(app());

		click(list, 0); // free
		assertEquals("10", nextStarted().getStringExtra("PackageID"));
		assertEquals(10, session.getPoint());

		// 10 < 15, so a toast refuses the purchase before any confirm dialog is built, and nothing
		// starts.
		click(list, 1); // 15 points, 10 held
		assertEquals("امتیاز کافی برای مشاهده بسته ندارید.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(nextStarted());

		// Now there are 20 points, so the confirm dialog appears, and its negative button cancels.
		session.addPoint(10);
		click(list, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await(() -> "انصراف از مشاهده بسته.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, session.getPoint());
		// One row, not two: cancelling stored nothing for package 11.
		assertEquals(1, db.getUserPackageDao().countOf());
		assertNull(nextStarted());

		click(list, 1);
		// Accepting charges 20 − 15 = 5 and records package 11 as owned; this happens
		// asynchronously, hence the await on the points.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> session.getPoint() == 5);
		assertTrue(db.getUserPackageDao().idExists(11));
		Intent items = nextStarted();
		assertEquals(PackageItemActivity.class.getName(), items.getComponent().getClassName());
		assertEquals("11", items.getStringExtra("PackageID"));

		// Clears the dialog from the last step; otherwise getLatestAlertDialog would still return
		// it and the null check below would fail.
		ShadowAlertDialog.reset();
		click(list, 1); // owned now: opens at once, no charge
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("11", nextStarted().getStringExtra("PackageID"));
		assertEquals(5, session.getPoint());
	}

	@Test
	public void itemsOfAPackageAreListedStoredAndReplacedOnRefresh() throws Exception {
		login(20);
		PackageItemActivity a = start(PackageItemActivity.class, extras("PackageID", "10", "PackageName", "دلتنگی"));
		ListView list = loadedList(a);
		assertEquals("دلتنگی", ((TextView) a.findViewById(R.id.txtv_title)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("باران", text(list.getChildAt(0), R.id.txtv_title));
		DatabaseHelper db = DatabaseHelper.getHelper(app());
		assertEquals(2, db.getPackageItemDao().countOf());

		// Plants a stale item in package 10; refresh must drop it and leave only the two fetched
		// items, so stored items are replaced rather than added to.
		db.getPackageItemDao().create(new PackageItem(999, 10, "old", "old", 1, null));
		a.findViewById(R.id.acb_refresh).performClick();
		await(() -> {
			// idExists throws the checked SQLException, so the condition wraps it as unchecked.
			try {
				return !db.getPackageItemDao().idExists(999);
			} catch (java.sql.SQLException e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(2, db.getPackageItemDao().countOf());
	}

	@Test
	public void likeFavoriteAndShareInAPackageItemRow() throws Exception {
		SessionManager session = login(20);
		PackageItemActivity a = start(PackageItemActivity.class, extras("PackageID", "10", "PackageName", "دلتنگی"));
		View row = loadedList(a).getChildAt(0);
		DatabaseHelper db = DatabaseHelper.getHelper(app());
		ImageView like = (ImageView) row.findViewById(R.id.imgv_like);
		ImageView favorite = (ImageView) row.findViewById(R.id.imgv_favorite);

		// Waits until the stub holds user 1 at 20 points, so the later waits on 22 and 20 can only
		// be met by changes the clicks cause.
		await(() -> Integer.valueOf(20).equals(stub.points(1)));
		// A like adds 2 points to the session at once (20 → 22) and stores a like for item 100,
		// while the new total reaches the stub later. Unliking reverses both and restores the
		// plain icon.
		like.performClick();
		assertTrue(db.getUserLikeDao().idExists(100));
		assertEquals(22, session.getPoint());
		await(() -> Integer.valueOf(22).equals(stub.points(1)));
		assertEquals(R.drawable.icon_like_down, shadowOf(like.getDrawable()).getCreatedFromResId());
		like.performClick();
		assertFalse(db.getUserLikeDao().idExists(100));
		assertEquals(20, session.getPoint());
		await(() -> Integer.valueOf(20).equals(stub.points(1)));
		assertEquals(R.drawable.icon_like, shadowOf(like.getDrawable()).getCreatedFromResId());

		favorite.performClick();
		assertTrue(db.getUserFavoriteDao().idExists(100));
		assertEquals(R.drawable.icon_heart_down, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		favorite.performClick();
		assertFalse(db.getUserFavoriteDao().idExists(100));
		assertEquals(R.drawable.icon_heart, shadowOf(favorite.getDrawable()).getCreatedFromResId());

		row.findViewById(R.id.imgv_share).performClick();
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("باران", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("دلم برای باران تنگ شده است.", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void itemsOfANewsEntryAreListedStoredAndLikedOrFavorited() throws Exception {
		SessionManager session = login(20);
		// News items are fetched by the entry's package ID 14, and liking one gives the same 2
		// points (20 → 22) as a package item.
		NewsItemActivity a = start(NewsItemActivity.class, extras("PackageID", "14"));
		ListView list = loadedList(a);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("بهار", text(row, R.id.txtv_title));
		DatabaseHelper db = DatabaseHelper.getHelper(app());
		assertEquals(1, db.getNewsItemDao().countOf());

		row.findViewById(R.id.imgv_like).performClick();
		assertTrue(db.getUserLikeDao().idExists(140));
		assertEquals(22, session.getPoint());
		row.findViewById(R.id.imgv_favorite).performClick();
		assertTrue(db.getUserFavoriteDao().idExists(140));
		row.findViewById(R.id.imgv_share).performClick();
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("نوروزتان پیروز.", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
