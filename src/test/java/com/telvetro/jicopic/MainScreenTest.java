/*
 * Tests the main screen, its menu, the ad image and the points sync against WebServiceStub. loaded
 * starts MainActivity and waits until both pager tabs, news on page 0 and categories on page 1,
 * have rows. The main test then checks row titles, pictures, the stored rows, and the extras
 * passed on a click, and it reloads with the stub stopped to show the lists come back from the
 * database. Other tests cover refresh, an unreadable answer, the activation check, the back key,
 * the menu rows, the ad link and the points sent for the session.
 */
package com.telvetro.jicopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import framework.classes.configuration.ApplicatinConfiguration;
import framework.classes.database.DatabaseHelper;

public class MainScreenTest extends AppTest {

	private static ListView tab(MainActivity main, int page) {
		return (ListView) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(page).findViewById(R.id.list);
	}

	private static MainActivity loaded() throws InterruptedException {
		MainActivity main = start(MainActivity.class, null);
		// Both tabs must have rows, since the news and category lists arrive separately.
		await(() -> tab(main, 0).getChildCount() > 0 && tab(main, 1).getChildCount() > 0);
		return main;
	}

	private static TextView row(ListView list, int position) {
		// The position counts visible children, and the title view id is the same for both tabs.
		return (TextView) list.getChildAt(position).findViewById(R.id.txtv_category_row);
	}

	@Test
	public void tabsLoadNewsAndCategoriesWithPicturesAndStoreThem() throws Exception {
		login(20);
		MainActivity main = loaded();
		assertEquals(3, tab(main, 0).getAdapter().getCount());
		assertEquals("نوروز", row(tab(main, 0), 0).getText().toString());
		assertEquals(3, tab(main, 1).getAdapter().getCount());
		assertEquals("عاشقانه", row(tab(main, 1), 0).getText().toString());
		// The category picture arrives after the text, through ImageLoader's pool and a
		// main-looper post.
		await(() -> ((ImageView) tab(main, 1).getChildAt(0).findViewById(R.id.imgv_category_row)).getDrawable() != null);
		DatabaseHelper db = DatabaseHelper.getHelper(app());
		// Three rows per table shows the downloaded lists were stored.
		assertEquals(3, db.getNewsDao().countOf());
		assertEquals(3, db.getCategoryDao().countOf());

		tab(main, 1).performItemClick(tab(main, 1).getChildAt(0), 0, 0);
		Intent packages = nextStarted();
		assertEquals(PackageActivity.class.getName(), packages.getComponent().getClassName());
		// Extras are strings: the category id and name for PackageActivity, and the package id for
		// NewsItemActivity.
		assertEquals("2", packages.getStringExtra("CategoryID"));
		assertEquals("عاشقانه", packages.getStringExtra("CategoryName"));
		tab(main, 0).performItemClick(tab(main, 0).getChildAt(0), 0, 0);
		Intent items = nextStarted();
		assertEquals(NewsItemActivity.class.getName(), items.getComponent().getClassName());
		assertEquals("14", items.getStringExtra("PackageID"));

		// the next time both lists come from the database, with no request
		stub.stop();
		// With the stub stopped, three rows per tab can only come from the stored tables.
		MainActivity again = loaded();
		assertEquals(3, tab(again, 0).getAdapter().getCount());
		assertEquals(3, tab(again, 1).getAdapter().getCount());
	}

	@Test
	public void refreshReloadsBothTabs() throws Exception {
		login(20);
		MainActivity main = loaded();
		DatabaseHelper db = DatabaseHelper.getHelper(app());
		// Emptying both tables means the counts can return to three only through the refresh
		// button's reload.
		db.getNewsDao().deleteBuilder().delete();
		db.getCategoryDao().deleteBuilder().delete();
		main.findViewById(R.id.acb_refresh).performClick();
		await(() -> {
			try {
				return db.getNewsDao().countOf() == 3 && db.getCategoryDao().countOf() == 3;
			} catch (java.sql.SQLException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void anAnswerThatIsNoJsonLeavesTheTabsEmpty() throws Exception {
		login(20);
		// The service answers with a picture, which cannot be read as a list.
		ApplicatinConfiguration.SetWebServiceUrl(url.replace("index.php", "pic/answer.png"));
		MainActivity main = start(MainActivity.class, null);
		await(() -> main.findViewById(R.id.img_adv).getVisibility() == View.GONE
				&& main.findViewById(R.id.lload).getVisibility() == View.GONE);
		// Idles the looper for another half second so that any late result could still fill an
		// adapter before the check.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end)
			await(() -> true);
		// Neither tab ever received an adapter, and nothing was stored.
		assertNull(tab(main, 0).getAdapter());
		assertNull(tab(main, 1).getAdapter());
		assertEquals(0, DatabaseHelper.getHelper(app()).getNewsDao().countOf());
	}

	@Test
	public void activationCheckFinishesMainWhenTheServiceCannotBeReached() throws Exception {
		login(20);
		MainActivity main = start(MainActivity.class, null);
		// MainActivity is expected to finish on its own after start, having shown at least one
		// toast.
		await(main::isFinishing);
		assertTrue(ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void backTwiceLeavesMain() throws Exception {
		login(20);
		// With no network, the first back press keeps MainActivity and the second one finishes it.
		offline();
		MainActivity main = start(MainActivity.class, null);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
		login(20);
		UserPanelActivity panel = start(UserPanelActivity.class, null);
		assertEquals("Ali", ((TextView) panel.findViewById(R.id.txv_menu_name)).getText().toString());
		assertEquals("09120000001", ((TextView) panel.findViewById(R.id.txv_menu_phone)).getText().toString());
		// Each row id pairs with the screen at the same index in screens.
		int[] rows = { R.id.txtFavoritePanelParent, R.id.txtLikePanelParent, R.id.txtPackagePanelParent,
				R.id.txtUserPanelParent, R.id.txtAboutUs, R.id.txtHelp };
		Class<?>[] screens = { UserFavoriteActivity.class, UserLikeActivity.class, UserPackageActivity.class,
				UserPanelActivity.class, AboutUsActivity.class, HelpActivity.class };
		for (int i = 0; i < rows.length; i++) {
			panel.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		View menu = panel.getSlidingMenu();
		boolean shown = menu.getVisibility() == View.VISIBLE;
		panel.findViewById(R.id.acb_home).performClick();
		// The home button flips the sliding menu's visibility.
		assertNotEquals(shown, menu.getVisibility() == View.VISIBLE);
		panel.findViewById(R.id.acb_logo).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		AboutUsActivity about = start(AboutUsActivity.class, null);
		assertEquals(app().getString(R.string.about_us_text),
				((TextView) about.findViewById(R.id.txt_about_us)).getText().toString());
	}

	@Test
	public void adShowsOnlineOpensItsLinkAndHidesOffline() throws Exception {
		login(20);
		HelpActivity help = start(HelpActivity.class, null);
		ImageView adv = (ImageView) help.findViewById(R.id.img_adv);
		// The ad image appears only after its download, so its drawable is polled.
		await(() -> adv.getDrawable() != null);
		assertEquals(View.VISIBLE, adv.getVisibility());
		adv.performClick();
		Intent link = nextStarted();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.webservice.example/nowruz", link.getDataString());

		offline();
		HelpActivity offline = start(HelpActivity.class, null);
		// Offline, the ad image is hidden right away.
		assertEquals(View.GONE, offline.findViewById(R.id.img_adv).getVisibility());
	}

	@Test
	public void eachScreenSendsTheSessionsPointsToTheService() throws Exception {
		login(37);
		start(UserPanelActivity.class, null);
		// The stub must record 37 points for user 1, the count the session was built with.
		await(() -> Integer.valueOf(37).equals(stub.points(1)));
	}
}
