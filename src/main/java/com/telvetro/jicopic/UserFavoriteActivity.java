/*
 * Lists every stored UserFavorite row from the local database in a ListView through
 * UserFavoriteAdapter. The rows are read once in onCreate through a lazily obtained
 * DatabaseHelper, and a placeholder view shows when the list has nothing to display.
 */
package com.telvetro.jicopic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telvetro.Adapters.UserFavoriteAdapter;
import com.telvetro.Entity.UserFavorite;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import framework.classes.database.DatabaseHelper;
import framework.controls.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserFavoriteActivity extends BaseActivity {
    private Context context=null;
    ListView userfavorite_list=null;
    private DatabaseHelper helper = null;

    /**
     * Fetches the DatabaseHelper on first use and caches it in helper, so later calls reuse the
     * same instance.
     */
    private DatabaseHelper getHelper() {
        if (helper == null) {
            helper = DatabaseHelper.getHelper(this);
        }
        return helper;
    }

   /**
    * A query builder with no conditions prepares a select of all rows, so the whole table comes
    * back unsorted and unfiltered.
    */
   private ArrayList<UserFavorite> getTableList() throws SQLException{
        Dao<UserFavorite,Integer> DaoManager = getHelper().getUserFavoriteDao();
        QueryBuilder<UserFavorite, Integer> queryBuilder = DaoManager.queryBuilder();
        List<UserFavorite> list = DaoManager.query(queryBuilder.prepare());
        return (ArrayList)list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packageitem);
        context=this;
        userfavorite_list= (ListView) findViewById(R.id.list);

        // The txtvempty view replaces the list whenever the adapter has no rows, for example on
        // first use with an empty table.
        View emptyview = findViewById(R.id.txtvempty);
        userfavorite_list.setEmptyView(emptyview);
        try {
            UserFavoriteAdapter ufa = new UserFavoriteAdapter((Activity) context, getTableList());
            userfavorite_list.setAdapter(ufa);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
