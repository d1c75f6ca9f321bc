/*
 * Fills one shared ListView with either categories or news. It reads from a local ORMLite cache
 * when that cache holds rows, and otherwise fetches JSON from the web service. LoadCategory and
 * LoadNews pick the source. The Refresh methods download the data, show it at once, then upsert
 * each row into the database and clear the adapter's image cache. Both Set...Adaptor methods
 * replace the list's adapter and its click listener, so whichever ran last decides what the list
 * shows and where a tap leads. The activity must be a BaseActivity, because the network callbacks
 * toggle its progress bar.
 */
package com.telvetro.classes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.Adapters.CategoryAdapter;
import com.telvetro.Adapters.NewsAdapter;
import com.telvetro.Entity.Category;
import com.telvetro.Entity.CategoryResult;
import com.telvetro.Entity.News;
import com.telvetro.Entity.NewsResult;
import com.telvetro.jicopic.NewsItemActivity;
import com.telvetro.jicopic.PackageActivity;
import com.telvetro.jicopic.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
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

public class MainClass {

	ListView listview_main = null;
	ArrayList<News> newslist = null;
	ArrayList<Category> categorylist = null;
	CategoryAdapter adapter = null;
	NewsAdapter newsadapter = null;
	/**
	 * Created on first database access by getHelper and reused for the life of this object.
	 */
	private DatabaseHelper helper = null;

	Activity activity;

	public MainClass(Activity activity, ListView list) {

		this.activity = activity;
		listview_main = list;
	}

	private DatabaseHelper getHelper() {
		if (helper == null) {
			helper = DatabaseHelper.getHelper(activity);
		}
		return helper;
	}

	/**
	 * Upserts by FCategoryID: CategoryExist counts the matching rows, so a category already cached
	 * is updated and a new one is inserted. Always returns true; failures surface as SQLException.
	 */
	private boolean CreateDatabaseCategory(Category category) throws SQLException {
		Dao<Category, Integer> CategoryDaoManager = getHelper().getCategoryDao();

		if (!CategoryExist(category)) {
			CategoryDaoManager.create(category);
		} else {
			CategoryDaoManager.update(category);
		}
		return true;
	}

	private long getCategoyCount() throws SQLException {
		return getHelper().getCategoryDao().countOf();
	}

	private ArrayList<Category> getCategoryList() throws SQLException {
		Dao<Category, Integer> CategoryDaoManager = getHelper().getCategoryDao();
		QueryBuilder<Category, Integer> queryBuilder = CategoryDaoManager.queryBuilder();
		// The rows are reversed after the query, so the row the query returns last is shown first.
		ArrayList<Category> rl = (ArrayList<Category>) CategoryDaoManager.query(queryBuilder.prepare());
		Collections.reverse(rl);
		return rl;
	}

	private boolean CategoryExist(Category c) throws SQLException {
		Dao<Category, Integer> DaoManager = getHelper().getCategoryDao();
		QueryBuilder<Category, Integer> queryBuilder = DaoManager.queryBuilder();
		// setCountOf(true) turns the query into a count, so countOf returns how many cached rows
		// share this FCategoryID instead of fetching them.
		queryBuilder.setCountOf(true).where().eq("FCategoryID", c.FCategoryID);
		return DaoManager.countOf(queryBuilder.prepare()) != 0;
	}

	private boolean CreateDatabaseNews(News news) throws SQLException {
		Dao<News, Integer> NewsDaoManager = getHelper().getNewsDao();

		// NewsExist matches on FPackageID, so the update path is taken whenever any cached row
		// carries the same package ID.
		if (!NewsExist(news)) {
			NewsDaoManager.create(news);
		} else {
			NewsDaoManager.update(news);
		}
		return true;
	}

	private long getNewsCount() throws SQLException {
		return getHelper().getNewsDao().countOf();
	}

	private ArrayList<News> getNewsList() throws SQLException {
		Dao<News, Integer> NewsDaoManager = getHelper().getNewsDao();
		QueryBuilder<News, Integer> queryBuilder = NewsDaoManager.queryBuilder();
		ArrayList<News> rl = (ArrayList<News>) NewsDaoManager.query(queryBuilder.prepare());
		Collections.reverse(rl);
		return rl;
	}

	private boolean NewsExist(News n) throws SQLException {
		Dao<News, Integer> DaoManager = getHelper().getNewsDao();
		QueryBuilder<News, Integer> queryBuilder = DaoManager.queryBuilder();
		queryBuilder.setCountOf(true).where().eq("FPackageID", n.FPackageID);
		return DaoManager.countOf(queryBuilder.prepare()) != 0;
	}

	public void LoadNews() {

		try {
			// An empty table means nothing is cached yet, so the list is filled from the network.
			// A database error also falls back to the network.
			if (getNewsCount() == 0) {
				RefreshNewsList();
			} else {
				newslist = getNewsList();
				SetNewsListAdaptor();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			RefreshNewsList();
		}
	}

	public void LoadCategory() {

		try {
			if (getCategoyCount() == 0) {
				RefreshCategoryList();
			} else {
				categorylist = getCategoryList();
				SetCategoryListAdaptor();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			RefreshCategoryList();
		}
	}

	/**
	 * Needs SetCategoryListAdaptor to have run first, since adapter is null until then.
	 * RefreshCategoryList calls this only after setting the adapter.
	 */
	public void clearCatImage() {

			adapter.imageLoader.clearCache();
			adapter.notifyDataSetChanged();
	}

	public void clearNewsImage() {

		newsadapter.imageLoader.clearCache();
		newsadapter.notifyDataSetChanged();
	}

	public void RefreshCategoryList() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		pram.put("tag", "2");
		pram.put("ParentID", "1");
		client.get(ApplicatinConfiguration.WebServiceUrl, pram, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd hh:mm:ss");
				Gson gson = gsonBuilder.create();
				CategoryResult cr = null;
				try {
					// A malformed body is logged and leaves cr null, so the list and the cache
					// stay as they were.
					cr = gson.fromJson(response, CategoryResult.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				// Only a parsed result with Error 0 is used. The list is shown before the database
				// writes, so the data appears even if some upserts fail; each failure is logged
				// and skipped.
				if (cr != null && cr.Error == 0) {
					categorylist = cr.Categories;
					SetCategoryListAdaptor();

					for (Category category : cr.Categories) {
						try {
							CreateDatabaseCategory(category);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					// Drops the cached images and redraws, so the rows load their pictures again
					// for the new data.
					clearCatImage();
				}
			}

			// Shows the activity's progress bar while the request runs. onFinish hides it after
			// either success or failure.
			@Override
			public void onStart() {

				((BaseActivity) activity).setProgressbarVisible();
				super.onStart();
			}

			@Override
			public void onFinish() {

				((BaseActivity) activity).setProgressbarHide();
				super.onFinish();
			}
		});
	}

	public void SetCategoryListAdaptor() {
		adapter = new CategoryAdapter(activity, categorylist);
		// Wraps the adapter in a swing-in animation adapter, which needs the ListView reference to
		// animate rows as they appear.
		SwingBottomInAnimationAdapter SwingBottomInAnimationAdapter1 = new SwingBottomInAnimationAdapter(adapter);
		SwingBottomInAnimationAdapter1.setAbsListView(listview_main);
		listview_main.setAdapter(SwingBottomInAnimationAdapter1);

		listview_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parrent, View view, int position, long id) {

				TextView txtview = (TextView) view.findViewById(R.id.txtv_category_row);
				// The row's TextView tag must hold a Category; the cast throws if anything else is
				// stored there.
				Category category = (Category) txtview.getTag();
				Intent i = new Intent(activity, PackageActivity.class);
				i.putExtra("CategoryID", String.valueOf(category.FCategoryID));
				i.putExtra("CategoryName", String.valueOf(category.FCategoryName));
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

			}
		});
	}

	public void RefreshNewsList() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		// The news request sends only this parameter, with no parent or user ID.
		pram.put("tag", "6");
		client.get(ApplicatinConfiguration.WebServiceUrl, pram, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd hh:mm:ss");
				Gson gson = gsonBuilder.create();
				NewsResult nr = null;
				try {
					nr = gson.fromJson(response, NewsResult.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				// Same flow as the category refresh: show the list first, then upsert each item
				// and clear the news image cache.
				if (nr != null && nr.Error == 0) {
					newslist = nr.News;
					SetNewsListAdaptor();

					for (News news : nr.News) {
						try {
							CreateDatabaseNews(news);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					clearNewsImage();
				}
			}

			@Override
			public void onStart() {

				((BaseActivity) activity).setProgressbarVisible();
				super.onStart();
			}

			@Override
			public void onFinish() {

				((BaseActivity) activity).setProgressbarHide();
				super.onFinish();
			}
		});
	}

	public void SetNewsListAdaptor() {
		newsadapter = new NewsAdapter(activity, newslist);
		SwingBottomInAnimationAdapter SwingBottomInAnimationAdapter1 = new SwingBottomInAnimationAdapter(newsadapter);
		SwingBottomInAnimationAdapter1.setAbsListView(listview_main);
		listview_main.setAdapter(SwingBottomInAnimationAdapter1);

		listview_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parrent, View view, int position, long id) {

				TextView txtview = (TextView) view.findViewById(R.id.txtv_category_row);
				// Here the same TextView's tag must hold an Integer package ID. It is passed to
				// NewsItemActivity as a string extra.
				int PackageID = (Integer) txtview.getTag();
				Intent i = new Intent(activity, NewsItemActivity.class);
				i.putExtra("PackageID", String.valueOf(PackageID));
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

			}
		});

	}

}
