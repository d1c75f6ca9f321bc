/*
 * Opens the app's SQLite database through ORMLite and hands out typed DAOs for the eight entity
 * tables, each keyed by Integer. Only one helper exists per process: getHelper builds it on first
 * use, and every later call returns that same helper. A first run creates every table in TABLES;
 * any version change drops them all and builds them again, so stored rows do not survive an
 * upgrade.
 */
package framework.classes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.telvetro.Entity.Category;
import com.telvetro.Entity.News;
import com.telvetro.Entity.NewsItem;
import com.telvetro.Entity.Package;
import com.telvetro.Entity.PackageItem;
import com.telvetro.Entity.UserFavorite;
import com.telvetro.Entity.UserLike;
import com.telvetro.Entity.UserPackage;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "jicopic.db";
	/**
	 * Raising this makes the next open run onUpgrade, which empties every table.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * The same list drives both creating and dropping, so an entity added here gets its table in
	 * both paths.
	 */
	private static final Class<?>[] TABLES = { Category.class, News.class,
			NewsItem.class, Package.class, PackageItem.class,
			UserPackage.class, UserLike.class, UserFavorite.class };

	/**
	 * Shared by all callers; the tests clear it by reflection so that each test opens a fresh
	 * helper.
	 */
	private static DatabaseHelper helper = null;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The one shared instance; later calls return it whatever context they pass.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			// The application context is kept rather than the caller's, so a long-lived helper
			// does not hold on to an activity.
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// If one table fails, the tables after it are never created, and the SQLException is
			// rethrown unchecked, which aborts the open.
			for (Class<?> table : TABLES)
				TableUtils.createTable(connectionSource, table);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES)
				TableUtils.dropTable(connectionSource, table, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Recreation runs only after every drop has succeeded.
		onCreate(db, connectionSource);
	}

	public Dao<Category, Integer> getCategoryDao() throws SQLException {
		return getDao(Category.class);
	}

	public Dao<News, Integer> getNewsDao() throws SQLException {
		return getDao(News.class);
	}

	public Dao<NewsItem, Integer> getNewsItemDao() throws SQLException {
		return getDao(NewsItem.class);
	}

	public Dao<Package, Integer> getPackageDao() throws SQLException {
		return getDao(Package.class);
	}

	public Dao<PackageItem, Integer> getPackageItemDao() throws SQLException {
		return getDao(PackageItem.class);
	}

	public Dao<UserPackage, Integer> getUserPackageDao() throws SQLException {
		return getDao(UserPackage.class);
	}

	public Dao<UserLike, Integer> getUserLikeDao() throws SQLException {
		return getDao(UserLike.class);
	}

	public Dao<UserFavorite, Integer> getUserFavoriteDao() throws SQLException {
		return getDao(UserFavorite.class);
	}
}
