/*
 * Asks a remote service whether the app may keep running, and closes the given activity when the
 * service does not confirm it. Active() sends an asynchronous GET. onSuccess parses the body as a
 * JSON boolean into res. onFinish runs after success or failure and reads that flag to decide
 * whether to show a short toast and finish the activity.
 */
package com.telvetro.classes;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ActiveClass {

	@SerializedName("Active")
	public int Active = 1;

	public Activity activity;
	/**
	 * Starts false, so a failed request or a body that does not parse leaves it false, and
	 * onFinish then closes the activity.
	 */
	private boolean res;

	public void Active(final Activity acty) {

		String ActiveServiceUrl = "http://service.example/active.php";

		activity = acty;

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(ActiveServiceUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {

					Gson gson = new Gson();
					res = gson.fromJson(response, boolean.class);

				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable t) {
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {

				// closes the activity unless the service confirmed activation
				if (!res) {
					Toast.makeText(activity, "\u0637\u00a8\u0637\u00b1\u0638\u2020\u0637\u00a7\u0638\u2026\u0638\u2021 \u0637\u061b\u063a\u0152\u0637\u00b1 \u0638\u067e\u0637\u00b9\u0637\u00a7\u0638\u201e \u0637\u00a7\u0637\u00b3\u0637\u06be.", 0).show();
					activity.finish();
				}
				super.onFinish();
			}
		});
	}
}
