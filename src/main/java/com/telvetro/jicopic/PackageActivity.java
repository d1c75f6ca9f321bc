/*
 * Shows the packages of one category, served from the local ORMLite cache when it already holds
 * rows for that category and otherwise fetched from the web service and cached. onCreate reads the
 * CategoryID and CategoryName extras, then either loads cached rows or calls Refresh; both paths
 * fill packagelist and end in setListAdaptor, which binds the list and its click handling. A tap
 * opens the package at once when it costs no points or is already owned. Otherwise it checks the
 * session's points and asks for confirmation. ConfirmToView records ownership, deducts points and
 * starts PackageItemActivity, reading the package the click stored in packageEntity.
 */
package com.telvetro.jicopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.telvetro.Adapters.PackageAdapter;
import com.telvetro.Entity.Package;
import com.telvetro.Entity.PackageResult;
import com.telvetro.Entity.UserPackage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import framework.classes.application.DialogHandler;
import framework.classes.configuration.ApplicatinConfiguration;
import framework.classes.database.DatabaseHelper;
import framework.controls.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

public class PackageActivity extends BaseActivity {
	private Context context = null;
	private DatabaseHelper helper = null;
	ListView package_list = null;
	PackageAdapter packageadapter = null;
	ArrayList<Package> packagelist = null;
	public String CategoryID;
	/**
	 * Set by the item click listener just before ConfirmToView's Runnable is run or handed to the
	 * dialog; the Runnable reads it only when it runs, so it sees whichever package was tapped
	 * last.
	 */
	public Package packageEntity;
	PackageAdapter pa;
	

	/**
	 * Creates the helper on first use and reuses it for every DAO call in this activity.
	 */
	private DatabaseHelper getHelper() {
		if (helper == null) {
			helper = DatabaseHelper.getHelper(this);
		}
		return helper;
	}

	/**
	 * Upsert keyed on FPackageID: an unseen package is created, while a cached one is updated
	 * together with the UserPackage row built by toUserPackage. It always returns true; failures
	 * arrive as SQLException.
	 */
	private boolean InsertToTable(Package p) throws SQLException {
		Dao<Package, Integer> DaoManager = getHelper().getPackageDao();
		Dao<UserPackage, Integer> DaoManagerUP = getHelper().getUserPackageDao();
		if(!Exist(p))
			DaoManager.create(p);
		else
		{
			DaoManager.update(p);
			DaoManagerUP.update(p.toUserPackage());
		}
		return true;
	}
	
	/**
	 * Creates a new UserPackage row on every call, with no check for an existing one.
	 */
	private boolean InsertToTableUserPackage(UserPackage upack) throws SQLException {
		Dao<UserPackage, Integer> DaoManager = getHelper().getUserPackageDao();
			DaoManager.create(upack);
		return true;
	}
	
	/**
	 * Counts cached packages of the category; onCreate treats zero as the signal to fetch from the
	 * server.
	 */
	private long getTableCount(int CategoryId) throws SQLException {
		Dao<Package, Integer> DaoManager = getHelper().getPackageDao();
		QueryBuilder<Package, Integer> queryBuilder = DaoManager.queryBuilder();
		queryBuilder.setCountOf(true).where().eq("FCategoryID", CategoryId);

		return DaoManager.countOf(queryBuilder.prepare());
	}

	/**
	 * Runs the same category filter without setCountOf and reverses the rows before returning
	 * them. The cast holds only if the DAO returns an ArrayList.
	 */
	private ArrayList<Package> getTableList(int CategoryId) throws SQLException {
		Dao<Package, Integer> DaoManager = getHelper().getPackageDao();
		QueryBuilder<Package, Integer> queryBuilder = DaoManager.queryBuilder();
		queryBuilder.where().eq("FCategoryID", CategoryId);
		ArrayList<Package> rl=(ArrayList<Package>) DaoManager.query(queryBuilder.prepare());
		Collections.reverse(rl);
		return rl;
	}

	/**
	 * True when any UserPackage row has this package ID, which the click handler takes as already
	 * owned.
	 */
	private boolean getUserPackage(int packageID) throws SQLException {
		Dao<UserPackage, Integer> DaoManager = getHelper().getUserPackageDao();
		QueryBuilder<UserPackage, Integer> queryBuilder = DaoManager
				.queryBuilder();
		queryBuilder.setCountOf(true).where().eq("FPackageID", packageID);

		return DaoManager.countOf(queryBuilder.prepare()) != 0;
	}

	/**
	 * Used by InsertToTable to choose between create and update.
	 */
	private boolean Exist(Package p) throws SQLException {
		Dao<Package, Integer> DaoManager = getHelper().getPackageDao();
		QueryBuilder<Package, Integer> queryBuilder = DaoManager.queryBuilder();
		queryBuilder.setCountOf(true).where().eq("FPackageID", p.FPackageID);

		return DaoManager.countOf(queryBuilder.prepare()) != 0;
	}
	
	/**
	 * Runs the same count as Exist, but for a raw ID, and changes no rows.
	 */
	private boolean Update(int upid) throws SQLException {
		Dao<Package, Integer> DaoManager = getHelper().getPackageDao();
		QueryBuilder<Package, Integer> queryBuilder = DaoManager.queryBuilder();
		queryBuilder.setCountOf(true).where().eq("FPackageID", upid);
		return DaoManager.countOf(queryBuilder.prepare()) != 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package);

		context = this;
		package_list = (ListView) findViewById(R.id.list);
		View emptyview = findViewById(R.id.txtvempty);
		package_list.setEmptyView(emptyview);

		Intent i = getIntent();
		// Both extras must be present. CategoryID must be integer text, or Integer.valueOf below
		// throws NumberFormatException; that is only printed, and the list then gets no adapter.
		CategoryID = i.getExtras().getString("CategoryID");
		String CategoryName = i.getExtras().getString("CategoryName");
		TextView txtv_title = (TextView) findViewById(R.id.txtv_title);
		txtv_title.setText(CategoryName);

		try {
			if (getTableCount(Integer.valueOf(CategoryID)) == 0) {
				Refresh();
			} else {
				packagelist = getTableList(Integer.valueOf(CategoryID));
				setListAdaptor();
			}
		} catch (NumberFormatException e) {

			e.printStackTrace();
		} catch (SQLException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Builds a fresh adapter over the current packagelist each time, so callers must assign
	 * packagelist first.
	 */
	void setListAdaptor() {
		pa=new PackageAdapter((Activity) context,
				packagelist);
		package_list.setAdapter(pa);
		package_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parrent, View view,
					int position, long id) {
				TextView txtview = (TextView) view
						.findViewById(R.id.txtv_package_title);
				// The Package is read from the tag on the row's title view, so the adapter must
				// set that tag.
				packageEntity = (Package) txtview.getTag();
				try {
					// Free or already owned packages open without confirmation
					if (packageEntity.FPackagePoint == 0
							|| getUserPackage(packageEntity.FPackageID)) {
						ConfirmToView().run();
						return;
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				int PackagePoint = packageEntity.FPackagePoint;
				// Example: with 30 session points, a 50-point package only shows a toast, while a
				// 30-point package opens the confirm dialog.
				if (session.getPoint() < PackagePoint) {
					Toast.makeText(context,
							"امتیاز کافی برای مشاهده بسته ندارید.",
							Toast.LENGTH_SHORT).show();
				} else {
					DialogHandler dh = new DialogHandler();
					String msg = "برای مشاهده این بسته " + PackagePoint
							+ " امتیاز از حساب شما کسر میگردد.";
					msg = msg + System.getProperty("line.separator")
							+ "ایا مایل هستید این بسته را مشاهده کنید؟";
					// Both Runnables are handed to DialogHandler for the dialog's two buttons;
					// nothing is charged until ConfirmToView's Runnable runs.
					dh.Confirm((Activity) context, "نمایش بسته", msg,
							"انصراف", "تایید", ConfirmToView(),
							CancelToView());
				}

			}
		});
	}

	@Override
	public void Refresh() {
		// Sends an asynchronous GET with tag 4 and the category ID. The handler's onStart and
		// onFinish show and hide the progress bar around the request.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams pram = new RequestParams();
		pram.put("tag", "4");
		pram.put("CategoryID", CategoryID);
		client.get(ApplicatinConfiguration.WebServiceUrl, pram,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.setDateFormat("yyyy-MM-dd hh:mm:ss");
						Gson gson = gsonBuilder.create();
						PackageResult pr = null;
						try {
							pr = gson.fromJson(response, PackageResult.class);
						} catch (JsonParseException e) {
							e.printStackTrace();
						}
						// A parse failure leaves pr null, and a nonzero Error skips this block, so
						// in both cases the list and cache stay as they were.
						if (pr != null && pr.Error == 0) {
							
							packagelist = pr.Packages;
							setListAdaptor();
							// Clears the adapter's image cache so images reload for the fresh
							// data.
							pa.imageLoader.clearCache();
							pa.notifyDataSetChanged();
							// Each package is upserted on its own; a failing one is printed and
							// the loop goes on with the rest.
							for (Package p : packagelist)
								try {
									InsertToTable(p);
								} catch (SQLException e) {
									
									e.printStackTrace();
								}
						}
					}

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
		// A manual refresh re-fetches the category from the server and upserts it again.
		case R.id.ID_MENU_REFRESH:
			Refresh();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The ID and title are sent as strings; PackageItemActivity parses the ID back with
	 * Integer.valueOf.
	 */
	public Runnable ConfirmToView() {
		return new Runnable() {
			public void run() {
				Intent i = new Intent(context, PackageItemActivity.class);
				i.putExtra("PackageID", String.valueOf(packageEntity.FPackageID));
				i.putExtra("PackageName",
						String.valueOf(packageEntity.FPackageTitle));
				// If the ownership insert throws, subPoint and the toast are skipped, but the
				// package still opens below.
				try {
					InsertToTableUserPackage(packageEntity.toUserPackage());
					session.subPoint(packageEntity.FPackagePoint);
					Toast.makeText(context, "بسته به بسته های شما اضافه شد.",
							Toast.LENGTH_SHORT).show();
				} catch (SQLException e) {
					e.printStackTrace();
				}

				startActivity(i);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		};
	}

	/**
	 * Cancelling only shows a toast; no points or rows change.
	 */
	public Runnable CancelToView() {
		return new Runnable() {
			public void run() {
				Toast.makeText(context, "انصراف از مشاهده بسته.",
						Toast.LENGTH_SHORT).show();
			}
		};
	}

}
