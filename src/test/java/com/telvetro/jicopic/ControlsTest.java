/*
 * Tests the shared controls: letter reshaping, BaseTextView's reshaping and font,
 * ListBaseActivity's list, menu and internet status line, and the like and favorite calls with
 * what the service records for them. Screen gives ListBaseActivity a concrete, instantiable
 * subclass, and shows searches a view tree for a given text. The like and favorite checks poll the
 * stub's recorded calls, because those requests complete off the main thread.
 */
package com.telvetro.jicopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.classes.UserFavoriteClass;
import com.telvetro.classes.UserLikeClass;

import org.junit.Test;
import org.robolectric.Robolectric;

import framework.classes.persian.PersianReshape;
import framework.controls.BaseTextView;
import framework.controls.ListBaseActivity;

public class ControlsTest extends AppTest {

	@Test
	public void persianLettersTakeTheirJoinedForms() {
		// س (initial) ل (medial) ا (final) م (isolated, after a right-joining letter)
		assertEquals("\uFEB3\uFEE0\uFE8E\uFEE1", PersianReshape.reshape("سلام"));
		// ک ت ا ب: the right-joining ا breaks the join before ب
		assertEquals("\uFB90\uFE98\uFE8E\uFE8F", PersianReshape.reshape("کتاب"));
		// Text with no table letters comes back unchanged.
		assertEquals("ok 1, a-b", PersianReshape.reshape("ok 1, a-b"));
		// The space does not join, so both letters stay isolated.
		assertEquals("\uFE8F \uFE8F", PersianReshape.reshape("ب ب"));
	}

	@Test
	public void baseTextViewReshapesItsTextAndUsesItsFont() throws Exception {
		login(20);
		UserPanelActivity a = start(UserPanelActivity.class, null);
		TextView help = (TextView) a.findViewById(R.id.txtHelp);
		// The help row shows the reshaped string, not the raw resource.
		assertEquals(PersianReshape.reshape(app().getString(R.string.help)), help.getText().toString());
		assertEquals("fonts/DejaVuSans.ttf", shadowOf(help.getTypeface()).getFontDescription().getFamilyName());
		// one declared without font_name keeps the default font
		TextView plain = new BaseTextView(a, Robolectric.buildAttributeSet().build());
		// Without the attribute, BaseTextView keeps a typeface other than the one the help row
		// uses.
		assertNotEquals(help.getTypeface(), plain.getTypeface());
	}

	/**
	 * Public and static with a no-argument constructor, so Robolectric can instantiate it as an
	 * activity.
	 */
	public static class Screen extends ListBaseActivity {
		public Screen() {
			super(R.string.app_title);
		}
	}

	/**
	 * Depth-first search for any TextView whose text equals the given string exactly.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void listBaseActivityGivesAListTheMenuAndTheInternetStatus() throws Exception {
		Screen s = Robolectric.buildActivity(Screen.class).setup().get();
		assertNotNull(s.getListView());
		assertNotNull(s.findViewById(R.id.txtHelp));
		String status = app().getString(R.string.internet_access_passed);
		// The internet status text appears asynchronously somewhere in the window, so the whole
		// decor view is searched.
		await(() -> shows(s.getWindow().getDecorView(), status));
		s.toggle();
		assertEquals(View.VISIBLE, s.getSlidingMenu().getVisibility());
	}

	@Test
	public void likeAndFavoriteCallsAreRecordedAndReturnTheEarlierAnswer() throws Exception {
		login(20);
		UserPanelActivity a = start(UserPanelActivity.class, null);
		UserLikeClass.like(a, 999, 2); // unknown item: the service answers 0
		// like is called only while nothing has been recorded, so this shows item 999 was not
		// recorded and that the first like of 100 returns false.
		await(() -> stub.likes.isEmpty() && !UserLikeClass.like(a, 100, 2));
		await(() -> stub.likes.size() == 1);
		assertEquals("100", stub.likes.get(0)[1]);
		// Later calls return the earlier answer, which is true once the service has accepted item
		// 100.
		await(() -> UserLikeClass.like(a, 100, 2));

		View panel = new View(a), load = new View(a);
		UserFavoriteClass.Favorite(a, 100, panel, load);
		// Once the favorite is recorded, the panel view is shown and the load view is hidden.
		await(() -> stub.favorites.size() == 1 && panel.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, load.getVisibility());
		assertTrue(UserFavoriteClass.Favorite(a, 100, panel, load));
	}
}
