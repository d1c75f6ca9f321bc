/*
 * Lists every locally stored UserPackage in a ListView and opens PackageItemActivity for the
 * tapped package. Rows come from a single unfiltered query through a cached DatabaseHelper in
 * onCreate. The click handler does not use the position; it reads the package object that
 * UserPackageAdapter leaves as the tag of each row's title view, and passes its id on as a string
 * extra.
 */
package com.telvetro.jicopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvetro.Adapters.UserPackageAdapter;
import com.telvetro.Entity.UserPackage;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import framework.classes.database.DatabaseHelper;
import framework.controls.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserPackageActivity extends BaseActivity {
    private Context context =null;
    ListView userpackage_list=null;
    private DatabaseHelper helper = null;

    /**
     * Lazily gets the DatabaseHelper once and caches it for the life of this activity.
     */
    private DatabaseHelper getHelper() {
        if (helper == null) {
            helper = DatabaseHelper.getHelper(this);
        }
        return helper;
    }

    /**
     * A condition-free query builder selects the whole UserPackage table.
     */
    private ArrayList<UserPackage> getTableList() throws SQLException {
        Dao<UserPackage, Integer> DaoManager = getHelper().getUserPackageDao();
        QueryBuilder<UserPackage, Integer> queryBuilder = DaoManager.queryBuilder();
        List<UserPackage> list = DaoManager.query(queryBuilder.prepare());
        return (ArrayList) list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userpackage);
        context = this;


        userpackage_list= (ListView) findViewById(R.id.list);
        View emptyview = findViewById(R.id.txtvempty);
        userpackage_list.setEmptyView(emptyview);

        userpackage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Reads the UserPackage from the title view's tag rather than by position, so it
                // depends on the adapter tagging txtv_package_title in every row.
                View v = view.findViewById(R.id.txtv_package_title);
                UserPackage up = (UserPackage)v.getTag();
                Intent i = new Intent(UserPackageActivity.this.context , PackageItemActivity.class);
                // The id is sent as a string under "PackageID", so the receiving screen must read
                // a String extra.
                i.putExtra("PackageID", String.valueOf(up.FPackageID));
                startActivity(i);
                // A slide-left animation is applied to the transition into the package items
                // screen.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        });




        try {
            UserPackageAdapter ufp = new UserPackageAdapter((Activity) context, getTableList());
            userpackage_list.setAdapter(ufp);
        } catch (SQLException e) {
            e.printStackTrace();
        }



    }
}
