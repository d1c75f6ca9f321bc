/*
 * Base for the Robolectric tests. Before each test it drops the shared DatabaseHelper, starts a
 * WebServiceStub from a JSON data file and points ApplicatinConfiguration at it, and it stops the
 * stub afterwards. The static helpers drive the app for the subclasses: await pumps the main
 * looper, offline removes the network, register and login create users and sessions, and start and
 * nextStarted build activities and read the intents they launch.
 */
package com.telvetro.jicopic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import framework.classes.application.SessionManager;
import framework.classes.configuration.ApplicatinConfiguration;
import framework.classes.database.DatabaseHelper;
import webservice.WebServiceStub;

/** Starts the web service stand-in on 127.0.0.1 and points the app at it for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected WebServiceStub stub;
	protected String url;

	@Before
	public void startStub() throws Exception {
		// getHelper reuses any helper left from the previous test, so clearing the static field
		// makes the next call build one for this test's application.
		java.lang.reflect.Field helper = DatabaseHelper.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		stub = new WebServiceStub("stubs/webservice/data.json");
		url = stub.start(0);
		// Tests that redirect the service URL are undone here, since every test sets it again.
		ApplicatinConfiguration.SetWebServiceUrl(url);
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked once more after each idle, so a check made after the deadline
		// still passes if it holds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs work posted to the main looper, such as ImageLoader's bitmap sets and
			// async results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Registers a user at the stand-in, as the register screen does, and returns its answer. */
	protected String register(String phone, String pass) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			// Phone and password go into the form body exactly as given, with tag=0 and fixed name
			// and email.
			os.write(("tag=0&FUserPhone=" + phone + "&FUserPass=" + pass + "&FUserName=Ali&FUserEmail=a@b.cd")
					.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A logged-in session for a user the stand-in knows. */
	protected SessionManager login(int points) throws Exception {
		register("09120000001", "secret");
		SessionManager session = new SessionManager(app());
		// Built directly with id 1, the id the stub gives the first registered user, so screens
		// that send this session to the service refer to a known user.
		session.createLoginSession(1, "09120000001", "secret", "Ali", "a@b.cd", points);
		return session;
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs the activity through create, start and resume, so its views exist and its
		// onCreate work has begun.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static Intent nextStarted() {
		// Removes the intent from Robolectric's queue and returns null when none is left, so each
		// call yields the next launch.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
