/*
 * Sends a favorite request for a package item on behalf of the session's user, and swaps a content
 * panel for a loading view while it runs. The class is also the Gson target for the reply: only
 * Favorite is read from the JSON, since the other instance fields are transient and the rest are
 * static. Favorite() stores the two views in static fields and the callbacks read them from there;
 * the parsed flag goes into the static res. InsertToTable and DeleteFromTable write UserFavorite
 * rows through the lazily created DatabaseHelper.
 */
package com.telvetro.classes;

import android.app.Activity;
import android.view.View;

import com.telvetro.Entity.UserFavorite;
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

public class UserFavoriteClass {

	@SerializedName("Favorite")
	int Favorite;
	transient Activity activiry;
	private transient DatabaseHelper helper = null;
	static boolean res;
	/**
	 * Static, so the callbacks act on the views passed by the most recent Favorite() call, even
	 * when an earlier request finishes later.
	 */
	public static View vpanel = null;
	public static View vload = null;

	public UserFavoriteClass(Activity activiry) {
		this.activiry = activiry;
	}

	private DatabaseHelper getHelper() {
		if (helper == null) {
			helper = DatabaseHelper.getHelper(activiry);
		}
		return helper;
	}

	public boolean InsertToTable(UserFavorite uf) throws SQLException {
		Dao<UserFavorite, Integer> DaoManager = getHelper().getUserFavoriteDao();
		DaoManager.create(uf);
		return true;
	}

	public boolean DeleteFromTable(UserFavorite uf) throws SQLException {
		Dao<UserFavorite, Integer> DaoManager = getHelper().getUserFavoriteDao();
		DaoManager.delete(uf);
		return true;
	}

	public static boolean Favorite(Activity activity, final int PackageItemID, final View vpanel, final View vload) {

		UserFavoriteClass.vpanel = vpanel;
		UserFavoriteClass.vload = vload;

		final BaseActivity baseactivity = (BaseActivity) activity;
		// The activity must be a BaseActivity with a session. Its user ID is sent together with
		// the item ID under tag 9.
		int UserID = baseactivity.session.getUserID();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		pram.put("tag", "9");
		pram.put("UserID", String.valueOf(UserID));
		pram.put("PackageItemID", String.valueOf(PackageItemID));

		client.get(ApplicatinConfiguration.WebServiceUrl, pram, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd hh:mm:ss");
				Gson gson = gsonBuilder.create();
				UserFavoriteClass uf = null;
				try {
					uf = gson.fromJson(response, UserFavoriteClass.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				// True only when the reply parses and Favorite equals 1. A parse error leaves uf
				// null and gives false, and onFailure also sets false.
				res = (uf != null && uf.Favorite == 1);
			}

			@Override
			public void onFailure(Throwable t) {
				res = false;
			}

			@Override
			public void onStart() {
				setProgressbarVisible(UserFavoriteClass.vpanel, UserFavoriteClass.vload);
				super.onStart();
			}

			@Override
			public void onFinish() {
				setProgressbarHide(UserFavoriteClass.vpanel, UserFavoriteClass.vload);
				super.onFinish();
			}
		});

		// the request runs asynchronously, so this is the value stored by an earlier response
		return res;
	}

	/**
	 * Runs when the request ends: shows the panel again and hides the loading view.
	 * setProgressbarVisible does the opposite at the start.
	 */
	private static void setProgressbarHide(View vpanel, View vload) {
		vpanel.setVisibility(View.VISIBLE);
		vload.setVisibility(View.GONE);
	}

	private static void setProgressbarVisible(View vpanel, View vload) {
		vpanel.setVisibility(View.GONE);
		vload.setVisibility(View.VISIBLE);
	}

}
