/*
 * Shows all locally stored UserLike rows in a ListView through UserLikeAdapter. The table is read
 * once in onCreate through a cached DatabaseHelper, and it reuses the same layout as the favorites
 * screen, including its empty-state view.
 */
package com.telvetro.jicopic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telvetro.Adapters.UserLikeAdapter;
import com.telvetro.Entity.UserLike;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import framework.classes.database.DatabaseHelper;
import framework.controls.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserLikeActivity extends BaseActivity {
    private Context context=null;
    ListView userlike_list=null;

    private DatabaseHelper helper = null;

    /**
     * Obtains the DatabaseHelper on first call and keeps it in helper for reuse.
     */
    private DatabaseHelper getHelper() {
        if (helper == null) {
            helper = DatabaseHelper.getHelper(this);
        }
        return helper;
    }

   /**
    * Prepares a query with no where clause, so every UserLike row is returned in the order the
    * database gives.
    */
   private ArrayList<UserLike> getTableList() throws SQLException{
        Dao<UserLike,Integer> DaoManager = getHelper().getUserLikeDao();
        QueryBuilder<UserLike, Integer> queryBuilder = DaoManager.queryBuilder();
        List<UserLike> list = DaoManager.query(queryBuilder.prepare());
        return (ArrayList)list;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packageitem);
        context=this;
        userlike_list= (ListView) findViewById(R.id.list);

        // txtvempty stands in for the list when there are no liked items to show.
        View emptyview = findViewById(R.id.txtvempty);
        userlike_list.setEmptyView(emptyview);
       try {
           UserLikeAdapter ufa = new UserLikeAdapter((Activity) context, getTableList());
           userlike_list.setAdapter(ufa);
       } catch (SQLException e) {
           e.printStackTrace();
       }
    }
}
