/*
 * Reports a point value for a user to the web service without waiting for the outcome. SendPoint
 * returns at once, and the boolean the service replies with is parsed and then discarded.
 */
package com.telvetro.classes;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import framework.classes.configuration.ApplicatinConfiguration;

public class UserPointClass {
	Context contex;

	public void SendPoint(int userid, final int Point) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		pram.put("tag", "13");
		pram.put("UserID", String.valueOf(userid));
		pram.put("Point", String.valueOf(Point));

		client.get(ApplicatinConfiguration.WebServiceUrl, pram, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				try {
					Gson gson = new Gson();
					// Any exception here is caught and ignored, including a parse error or a null
					// result from fromJson. The caller never learns whether the point was
					// accepted.
					gson.fromJson(response, boolean.class).booleanValue();
				} catch (Exception e) {
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
