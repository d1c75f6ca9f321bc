/*
 * Covers registering, logging in, leaving the login screen and logging out by filling the forms
 * through their views and clicking their buttons. Server work finishes asynchronously, so results
 * are awaited through the session or the latest toast, and the screen opened next is read from the
 * intents Robolectric queues. Validation errors appear as EditText errors on the offending field,
 * and server refusals and network failures appear as toasts.
 */
package com.telvetro.jicopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import framework.classes.application.SessionManager;
import framework.classes.configuration.ApplicatinConfiguration;

public class AccountTest extends AppTest {

	/**
	 * Types into a field by id on the given activity.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Non-null means the form flagged that field.
	 */
	private static CharSequence error(android.app.Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	/**
	 * Each call starts a new RegisterActivity, so no field values carry over from an earlier form.
	 */
	private static RegisterActivity registerForm(String phone, String pass, String name, String email) {
		RegisterActivity r = start(RegisterActivity.class, null);
		type(r, R.id.txtphone, phone);
		type(r, R.id.txtpass, pass);
		type(r, R.id.txtname, name);
		type(r, R.id.txtemail, email);
		r.findViewById(R.id.btnRegister).performClick();
		return r;
	}

	@Test
	public void registerStoresTheSessionAndOpensMain() throws Exception {
		registerForm("09121112233", "pw", "Sara", "sara@mail.ir");
		SessionManager session = new SessionManager(app());
		// Registration finishes asynchronously, so the session is polled instead of checked right
		// after the click.
		await(session::isLoggedIn);
		assertEquals("Sara", session.getUserDetails().FUserName);
		assertEquals(20, session.getPoint());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void registerRefusesBadInputOnItsFieldAndShowsServerAndNetworkErrors() throws Exception {
		// Empty, non-digit, too-short phone, empty password, empty name, and email that is empty
		// or lacks a dot after @ are each refused on their own field.
		assertNotNull(error(registerForm("", "pw", "n", "a@b.cd"), R.id.txtphone));
		assertNotNull(error(registerForm("0912abc4567", "pw", "n", "a@b.cd"), R.id.txtphone));
		assertNotNull(error(registerForm("0912111", "pw", "n", "a@b.cd"), R.id.txtphone));
		assertNotNull(error(registerForm("09121112233", "", "n", "a@b.cd"), R.id.txtpass));
		assertNotNull(error(registerForm("09121112233", "pw", "", "a@b.cd"), R.id.txtname));
		assertNotNull(error(registerForm("09121112233", "pw", "n", ""), R.id.txtemail));
		assertNotNull(error(registerForm("09121112233", "pw", "n", "a@b"), R.id.txtemail));
		// None of the seven refused forms queued a screen to open.
		assertNull(nextStarted());

		// The phone is registered at the stub first, so the form's request hits an existing
		// number.
		register("09121112233", "other");
		registerForm("09121112233", "pw", "n", "a@b.cd");
		await(() -> "این شماره موبایل قبلا ثبت شده است.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new SessionManager(app()).isLoggedIn());

		// With no active network the failure toast is checked right after the click with no await,
		// so it appears before any request is made.
		offline();
		registerForm("09121112244", "pw", "n", "a@b.cd");
		assertEquals(app().getString(R.string.internet_access_faild), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Starts a fresh LoginActivity, types phone and password and presses login.
	 */
	private static LoginActivity loginForm(String phone, String pass) {
		LoginActivity l = start(LoginActivity.class, null);
		type(l, R.id.txtphone, phone);
		type(l, R.id.txtpass, pass);
		l.findViewById(R.id.btnlogin).performClick();
		return l;
	}

	@Test
	public void loginStoresTheServersUserAndOpensMain() throws Exception {
		register("09124445566", "pw");
		loginForm("09124445566", "pw");
		SessionManager session = new SessionManager(app());
		await(session::isLoggedIn);
		// The only user registered at the stub comes back with id 1.
		assertEquals(1, session.getUserID());
		assertEquals("09124445566", session.getUserDetails().FUserPhone);
		assertEquals(20, session.getPoint());
		// The typed password must not appear among the stored preference values.
		assertFalse(app().getSharedPreferences("AndroidPref", 0).getAll().containsValue("pw"));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void loginRefusesBadInputShowsServerMessageAndOpensRegister() throws Exception {
		assertNotNull(error(loginForm("", "pw"), R.id.txtphone));
		// Ten digits, and eleven characters with a letter in them, are both refused on the phone
		// field.
		assertNotNull(error(loginForm("0912444556", "pw"), R.id.txtphone));
		assertNotNull(error(loginForm("0912444556a", "pw"), R.id.txtphone));
		assertNotNull(error(loginForm("09124445566", ""), R.id.txtpass));

		register("09124445566", "pw");
		loginForm("09124445566", "wrong");
		await(() -> "شماره موبایل یا رمز عبور اشتباه است.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new SessionManager(app()).isLoggedIn());

		// The service URL now points at a picture, so the login answer cannot be read, and the
		// generic failure message is expected.
		ApplicatinConfiguration.SetWebServiceUrl(url.replace("index.php", "pic/answer.png"));
		loginForm("09124445566", "pw");
		await(() -> app().getString(R.string.Login_Failure).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new SessionManager(app()).isLoggedIn());

		LoginActivity l = start(LoginActivity.class, null);
		// The register button on the login screen opens RegisterActivity.
		l.findViewById(R.id.btnregister).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void backTwiceLeavesLogin() {
		LoginActivity l = start(LoginActivity.class, null);
		// The first back press only warns with a toast; the second finishes the activity.
		l.onBackPressed();
		assertEquals(app().getString(R.string.exit_back_key_pressed), ShadowToast.getTextOfLatestToast());
		assertFalse(l.isFinishing());
		l.onBackPressed();
		assertTrue(l.isFinishing());
	}

	@Test
	public void logoutFromTheMenuClearsTheSessionAndOpensLogin() throws Exception {
		login(20);
		UserPanelActivity panel = start(UserPanelActivity.class, null);
		// Logging out must clear the session, open LoginActivity and finish the panel.
		panel.findViewById(R.id.btn_menu_logout).performClick();
		assertFalse(new SessionManager(app()).isLoggedIn());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(panel.isFinishing());
	}
}
