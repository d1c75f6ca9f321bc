/*
 * Checks that the splash screen opens LoginActivity when logged out and MainActivity once logged
 * in.
 */
package com.telvetro.jicopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void splashOpensLoginWhenLoggedOutAndMainWhenLoggedIn() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Runs everything the splash posted to the main looper up to one second ahead, delayed
		// tasks included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login(20);
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
