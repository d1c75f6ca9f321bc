/*
 * Shows the splash layout for one second, then routes by session state. A logged-in user goes to
 * MainActivity with a slide-up animation, and otherwise SessionManager.checkLogin decides what
 * happens. The splash finishes in both cases, so back does not return to it.
 */
package com.telvetro.jicopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import framework.classes.application.SessionManager;

public class SplashActivity extends Activity {
    SessionManager session;
     Context context;
    //milliseconds
    private final int SPLASH_DISPLAY_LENGHT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        // The Runnable runs on the main thread after the delay, so the session is created and read
        // only then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                session = new SessionManager(getApplicationContext());
                if (!session.isLoggedIn()) {
                    session.checkLogin();
                } else {
                    Intent i = new Intent(context, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    SplashActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
        // Applies the slide-up animation to the splash screen's own entrance, separate from the
        // one used when leaving for MainActivity.
        SplashActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
}
