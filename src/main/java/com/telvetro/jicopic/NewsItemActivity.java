/*
 * Shows the news items of one package, passed as the PackageID string extra, using the local
 * database as a cache of the web service. On creation it shows stored items if the package has
 * any, and fetches them otherwise. Refresh, also reachable from the refresh menu item, replaces
 * the stored items with the server's list and rebinds the list view. All database access goes
 * through one lazily fetched DatabaseHelper, and every query filters on the FPackageID column.
 */
package com.telvetro.jicopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.telvetro.Adapters.NewsItemAdapter;
import com.telvetro.Entity.NewsItem;
import com.telvetro.Entity.NewsItemResult;
import com.google.gson.Gson;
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
import java.util.Collections;

public class NewsItemActivity extends BaseActivity  {
	

	private Context context = null;	
	
	ListView newsitem_list=null;
	NewsItemAdapter newsitemadapter=null;
	ArrayList<NewsItem> newsitemlist = null;
	/**
	 * Kept as the string from the intent and parsed with Integer.valueOf for each query; in
	 * onCreate a non-numeric value throws NumberFormatException, which is caught and skips
	 * loading.
	 */
	public String PackageID;
	
	private DatabaseHelper helper = null;
	
	
	
	/**
	 * Fetches the helper on first use and reuses it for every later DAO call in this activity.
	 */
	private DatabaseHelper getHelper() {
		
		if (helper == null) {
			helper = DatabaseHelper.getHelper(this);
		}
		return helper;
	}
	
	private boolean InsertNewsItem(NewsItem newsitem) throws SQLException {

		Dao<NewsItem, Integer> NewsItemDaoManager = getHelper().getNewsItemDao();

		NewsItemDaoManager.create(newsitem);

		return true;

	}
	
	/**
	 * Counts the package's rows without loading them; onCreate uses a count of 0 to decide whether
	 * to go to the network.
	 */
	private long getNewsItemCount(int PackageId) throws SQLException {

		Dao<NewsItem, Integer> NewsItemDaoManager = getHelper().getNewsItemDao();
		QueryBuilder<NewsItem, Integer> queryBuilder = NewsItemDaoManager.queryBuilder();

		queryBuilder.setCountOf(true).where().eq("FPackageID", PackageId);

		return NewsItemDaoManager.countOf(queryBuilder.prepare());
	}
	
	private ArrayList<NewsItem> getNewsItemList(int PackageId) throws SQLException {

		Dao<NewsItem, Integer> NewsItemDaoManager = getHelper().getNewsItemDao();

		QueryBuilder<NewsItem, Integer> queryBuilder = NewsItemDaoManager.queryBuilder();
		queryBuilder.where().eq("FPackageID", PackageId);

		ArrayList<NewsItem> rl = (ArrayList<NewsItem>) NewsItemDaoManager.query(queryBuilder.prepare());
		// Reversed in place, so the list shows rows in the opposite of the order the query
		// returned them.
		Collections.reverse(rl);

		return rl;
	}
	
	/**
	 * Returns true when any stored item has the same FPackageID as the given item, whatever its
	 * other fields.
	 */
	private boolean Exist(NewsItem item) throws SQLException {
		
		Dao<NewsItem, Integer> DaoManager = getHelper().getNewsItemDao();
		QueryBuilder<NewsItem, Integer> queryBuilder = DaoManager.queryBuilder();
		
		queryBuilder.setCountOf(true).where().eq("FPackageID", item.FPackageID);

		if (DaoManager.countOf(queryBuilder.prepare()) == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Loads the package's items and deletes them in one call; returns the number of rows removed,
	 * 0 for an empty package.
	 */
	private int DeleteAll(int PackageId)throws SQLException {
		
		Dao<NewsItem, Integer> DaoManager = getHelper().getNewsItemDao();

		return DaoManager.delete(getNewsItemList(PackageId));
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		try{

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_newsitem);

			context = this;

			Intent i = getIntent();
			PackageID = i.getExtras().getString("PackageID");

		

			newsitem_list = (ListView) findViewById(R.id.list);

			View emptyview = findViewById(R.id.txtvempty);
			// The txtvempty view is shown whenever the adapter has no rows, including before the
			// first download finishes.
			newsitem_list.setEmptyView(emptyview);
			
			// With nothing cached, the list is filled only after the asynchronous request
			// completes; otherwise the stored items appear at once with no network call.
			if (getNewsItemCount(Integer.valueOf(PackageID)) == 0) {
				Refresh();
			}else{
				newsitemlist=getNewsItemList(Integer.valueOf(PackageID));
				setListAdaptor();								
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}


	}

	void setListAdaptor(){
		
		// Builds a new adapter on every call and wraps it in a scale-in animation adapter, which
		// is given the list view it animates before being attached.
		NewsItemAdapter nia = new NewsItemAdapter((Activity)context, newsitemlist);
		ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(nia, 0);
		scaleInAnimationAdapter.setAbsListView(newsitem_list);
		newsitem_list.setAdapter(scaleInAnimationAdapter);
		
	}
	
	@Override
	public void Refresh() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		// Tag 7 with the package id asks the shared endpoint for this package's items, sent as a
		// GET query.
		pram.put("tag", "7");
		pram.put("PackageID", PackageID);

		client.get(ApplicatinConfiguration.WebServiceUrl, pram,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String res) {

						try {

							Gson gson = new Gson();
							NewsItemResult nir = gson
									.fromJson(res, NewsItemResult.class);
							// Only an Error of 0 touches the database; on any other value the
							// stored items and the list stay as they were.
							if (nir.Error == 0) {

								// Old rows are deleted before the new ones are inserted, so the
								// package then holds exactly the server's list: 5 stored and 3
								// received leaves 3.
								DeleteAll(Integer.valueOf(PackageID));
								
								for (NewsItem newsitem : nir.NewsItem) {
									InsertNewsItem(newsitem);
								}

								// Re-reads from the database rather than using nir.NewsItem
								// directly, so the list keeps the same reversed stored order used
								// at startup.
								newsitemlist=getNewsItemList(Integer.valueOf(PackageID));
								setListAdaptor();
								
							}

						} catch (SQLException e) {

							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
						// The progress bar is shown here and hidden in onFinish, which runs after
						// success and failure alike.
						setProgressbarVisible();
						super.onStart();
					}

					@Override
					public void onFinish() {
						setProgressbarHide();
						super.onFinish();
					}
				});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		// Downloads the package again even when cached items exist.
		case R.id.ID_MENU_REFRESH:

			Refresh();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	

}
