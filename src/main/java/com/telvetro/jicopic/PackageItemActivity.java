/*
 * Shows the items of one package, read from the local cache when rows for PackageID exist and
 * otherwise fetched from the web service. onCreate takes the PackageID and PackageName extras that
 * PackageActivity puts in its intent, then loads or refreshes. Refresh replaces the package's
 * cached items: it deletes them, rebinds the list to the server's items, then inserts each one.
 * setListAdaptor copies the list into an array for PackageItemAdapter and wraps it in a
 * ScaleInAnimationAdapter.
 */
package com.telvetro.jicopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.telvetro.Adapters.PackageItemAdapter;
import com.telvetro.Entity.PackageItem;
import com.telvetro.Entity.PackageItemResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import framework.classes.configuration.ApplicatinConfiguration;
import framework.classes.database.DatabaseHelper;
import framework.controls.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;

public class PackageItemActivity extends BaseActivity {
	private Context context = null;
	private DatabaseHelper helper = null;
	ListView packageitem_list = null;
	public String PackageID;
	PackageItemAdapter packageitemadapter = null;
	ArrayList<PackageItem> packageitemlist = null;

	private DatabaseHelper getHelper() {
		if (helper == null) {
			helper = DatabaseHelper.getHelper(this);
		}
		return helper;
	}

	/**
	 * Always creates a row with no duplicate check; Refresh calls DeleteAll first, so each refresh
	 * leaves one copy of each item.
	 */
	private boolean InsertToTable(PackageItem packitem) throws SQLException {
		Dao<PackageItem, Integer> DaoManager = getHelper().getPackageItemDao();
		DaoManager.create(packitem);
		return true;
	}

	/**
	 * onCreate treats a zero count as the signal to fetch from the server.
	 */
	private long getTableCount(int PackageId) throws SQLException {
		Dao<PackageItem, Integer> DaoManager = getHelper().getPackageItemDao();
		QueryBuilder<PackageItem, Integer> queryBuilder = DaoManager
				.queryBuilder();
		queryBuilder.setCountOf(true).where().eq("FPackageID", PackageId);

		return DaoManager.countOf(queryBuilder.prepare());
	}

	/**
	 * Unlike PackageActivity, this keeps the query's row order. The cast holds only if the DAO
	 * returns an ArrayList.
	 */
	private ArrayList<PackageItem> getTableList(int PackageId)
			throws SQLException {
		Dao<PackageItem, Integer> DaoManager = getHelper().getPackageItemDao();
		QueryBuilder<PackageItem, Integer> queryBuilder = DaoManager
				.queryBuilder();
		queryBuilder.where().eq("FPackageID", PackageId);
		ArrayList<PackageItem> rl = (ArrayList<PackageItem>) DaoManager
				.query(queryBuilder.prepare());
		return rl;
	}

	/**
	 * Returns true when no cached item has this FPackageID, since it compares the count with zero.
	 */
	private boolean Exist(PackageItem packageitem) throws SQLException {
		Dao<PackageItem, Integer> DaoManager = getHelper().getPackageItemDao();
		QueryBuilder<PackageItem, Integer> queryBuilder = DaoManager
				.queryBuilder();
		queryBuilder.setCountOf(true).where()
				.eq("FPackageID", packageitem.FPackageID);

		return DaoManager.countOf(queryBuilder.prepare()) == 0;
	}

	/**
	 * Loads every cached item of the package and deletes them as a collection, returning the count
	 * the DAO reports.
	 */
	private int DeleteAll(int PackageId) throws SQLException {
		Dao<PackageItem, Integer> DaoManager = getHelper().getPackageItemDao();
		return DaoManager.delete(getTableList(PackageId));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_packageitem);
		context = this;
		Intent i = getIntent();
		// PackageID must be integer text; otherwise Integer.valueOf below throws, the exception is
		// only printed and no adapter is set.
		PackageID = i.getExtras().getString("PackageID");
		packageitem_list = (ListView) findViewById(R.id.list);
		View emptyview = findViewById(R.id.txtvempty);
		String PackageName = i.getExtras().getString("PackageName");
		TextView txtv_title = (TextView) findViewById(R.id.txtv_title);
		txtv_title.setText(PackageName);
		packageitem_list.setEmptyView(emptyview);
		try {
			if (getTableCount(Integer.valueOf(PackageID)) == 0) {
				Refresh();
			} else {
				packageitemlist = getTableList(Integer.valueOf(PackageID));
				setListAdaptor();
			}
		} catch (NumberFormatException e) {

			e.printStackTrace();
		} catch (SQLException e) {

			e.printStackTrace();
		}

	}

	void setListAdaptor() {
		// The array is sized to the list, so toArray fills it and returns that same array.
		PackageItem[] data=new PackageItem[packageitemlist.size()];
		PackageItem[] data1=packageitemlist.toArray(data);
		PackageItemAdapter pia=new PackageItemAdapter(context,
    			R.layout.list_row_post, data1);
		ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(
				pia, 0f);
		// The animation adapter is attached to the ListView before it is installed as that view's
		// adapter.
		scaleInAnimationAdapter.setAbsListView(packageitem_list);
		packageitem_list.setAdapter(scaleInAnimationAdapter);
	}

	@Override
	public void Refresh() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		// Tag 5 asks the service for a package's items, passing the package ID as text.
		pram.put("tag", "5");
		pram.put("PackageID", PackageID);
		client.get(ApplicatinConfiguration.WebServiceUrl, pram,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.setDateFormat("yyyy-MM-dd hh:mm:ss");
						Gson gson = gsonBuilder.create();
						PackageItemResult pir = null;
						try {
							pir = gson.fromJson(response, PackageItemResult.class);
						} catch (JsonParseException e) {
							e.printStackTrace();
						}
						// A response that fails to parse leaves pir null, so nothing is shown or
						// changed.
						if (pir == null)
							return;
						int i = pir.Error;
						// One try covers the delete and every insert, so the first SQLException
						// stops the remaining inserts after the list has already been rebound to
						// the fresh items.
						try {
						if (i == 0) {
							// Replace the cached items of this package with the fresh ones
							DeleteAll(Integer.valueOf(PackageID));
							packageitemlist = pir.PackageItem;
							setListAdaptor();
							for (PackageItem pi : packageitemlist)
								InsertToTable(pi);
						}} catch (SQLException e) {
							e.printStackTrace();
						}
					}

					// Shows the progress bar for the duration of the request; onFinish hides it
					// again.
					public void onStart() {
						setProgressbarVisible();
						super.onStart();
					}

					public void onFinish() {
						setProgressbarHide();
						super.onFinish();
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// A manual refresh fetches the items again and replaces the cached copy.
		case R.id.ID_MENU_REFRESH:
			Refresh();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
