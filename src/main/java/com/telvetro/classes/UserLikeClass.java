/*
 * Sends a user's like for a package item, with a point value, to the web service and records the
 * reply in a static flag. The type doubles as the Gson target, so only Like is read from the JSON,
 * while transient and static fields are skipped. like() reads the user ID from the activity's
 * session and returns res at once, without waiting for the reply. InsertToTable and
 * DeleteFromTable store or remove UserLike rows through the lazily created DatabaseHelper.
 */
package com.telvetro.classes;

import android.app.Activity;

import com.telvetro.Entity.UserLike;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import framework.classes.configuration.ApplicatinConfiguration;
import framework.classes.database.DatabaseHelper;
import framework.controls.BaseActivity;

import java.sql.SQLException;

public class UserLikeClass {
	@SerializedName("Like")
	int Like;
	transient Activity activiry;
	private transient DatabaseHelper helper = null;
	static boolean res;

	private DatabaseHelper getHelper() {
		if (helper == null) {
			helper = DatabaseHelper.getHelper(activiry);
		}
		return helper;
	}

	public boolean InsertToTable(UserLike ul) throws SQLException {
		Dao<UserLike, Integer> DaoManager = getHelper().getUserLikeDao();
		DaoManager.create(ul);
		return true;
	}

	public boolean DeleteFromTable(UserLike ul) throws SQLException {
		Dao<UserLike, Integer> DaoManager = getHelper().getUserLikeDao();
		DaoManager.delete(ul);
		return true;
	}

	public static boolean like(Activity activity, final int PackageItemID, final int UserLikePoint) {

		// The cast requires a BaseActivity, whose session supplies the user ID sent with tag 8 and
		// the point value.
		final BaseActivity baseactivity = (BaseActivity) activity;
		int UserID = baseactivity.session.getUserID();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		pram.put("tag", "8");
		pram.put("UserID", String.valueOf(UserID));
		pram.put("PackageItemID", String.valueOf(PackageItemID));
		pram.put("UserLikePoint", String.valueOf(UserLikePoint));

		client.get(ApplicatinConfiguration.WebServiceUrl, pram, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd hh:mm:ss");
				Gson gson = gsonBuilder.create();
				UserLikeClass ul = null;
				try {
					ul = gson.fromJson(response, UserLikeClass.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				// True only when the reply parses and Like equals 1. A parse error leaves ul null
				// and gives false, and onFailure also sets false.
				res = (ul != null && ul.Like == 1);
			}

			@Override
			public void onFailure(Throwable t) {
				res = false;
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

		// the request runs asynchronously, so this is the value stored by an earlier response
		return res;
	}

}
