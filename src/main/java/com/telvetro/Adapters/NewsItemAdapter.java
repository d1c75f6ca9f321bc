/*
 * Fills a list with NewsItem rows, each showing a title and text plus share, favorite and like
 * buttons. getView inflates a fresh row and stores the NewsItem as the tag of each button. It then
 * queries the local database through getFavorite and getLike to pick the starting icons. The click
 * listeners read the item back from the tag, query the same counts again, and toggle: they either
 * insert a row and show the pressed icon, or delete it and restore the normal one. Liking also
 * adds or removes FPackageItemInc points on the session of the hosting activity, so that activity
 * must be a BaseActivity.
 */
package com.telvetro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetro.Entity.NewsItem;
import com.telvetro.Entity.UserFavorite;
import com.telvetro.Entity.UserLike;
import com.telvetro.classes.UserFavoriteClass;
import com.telvetro.classes.UserLikeClass;
import com.telvetro.jicopic.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import framework.classes.database.DatabaseHelper;
import framework.controls.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;

public class NewsItemAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<NewsItem> data;
    /**
     * Static, so every constructor call replaces the inflater that all instances of this adapter
     * use.
     */
    private static LayoutInflater inflater = null;
    /**
     * Reassigned on every getView call, so these hold the views of the most recently inflated row,
     * not of any particular position.
     */
    View panel = null, loading = null;
    private DatabaseHelper helper = null;

    /**
     * Fetches the DatabaseHelper for the activity on first use and caches it for later queries.
     */
    private DatabaseHelper getHelper() {
        if (helper == null) {
            helper = DatabaseHelper.getHelper(activity);
        }
        return helper;
    }

    /**
     * Runs a COUNT query on UserLike rows whose FPackageItemID column equals the id; any count
     * above zero, duplicates included, means liked. Exceptions reach the caller, which prints them
     * and leaves the icon unchanged.
     */
    private boolean getLike(int packageItemID) throws SQLException {

        Dao<UserLike, Integer> DaoManager = getHelper().getUserLikeDao();
        QueryBuilder<UserLike, Integer> queryBuilder = DaoManager.queryBuilder();

        queryBuilder.setCountOf(true)
                .where()
                .eq("FPackageItemID", packageItemID);

        return DaoManager.countOf(queryBuilder.prepare()) != 0;

    }

    /**
     * Same count query against UserFavorite, so an item counts as a favorite while at least one
     * matching row exists.
     */
    private boolean getFavorite(int packageItemID) throws SQLException {

        Dao<UserFavorite, Integer> DaoManager = getHelper().getUserFavoriteDao();
        QueryBuilder<UserFavorite, Integer> queryBuilder = DaoManager.queryBuilder();

        queryBuilder.setCountOf(true)
                .where()
                .eq("FPackageItemID", packageItemID);

        return DaoManager.countOf(queryBuilder.prepare()) != 0;

    }

    public NewsItemAdapter(Activity a, ArrayList<NewsItem> d) {

        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so each call also
        // repeats both database queries and attaches new listeners.
        View vi = inflater.inflate(R.layout.list_row_post, null);
        TextView title = (TextView) vi.findViewById(R.id.txtv_title);
        TextView desc = (TextView) vi.findViewById(R.id.txtv_desc);
        ImageView share_image = (ImageView) vi.findViewById(R.id.imgv_share);
        ImageView favorite_image = (ImageView) vi.findViewById(R.id.imgv_favorite);
        ImageView like_image = (ImageView) vi.findViewById(R.id.imgv_like);

        panel = vi.findViewById(R.id.lpanel);
        loading = vi.findViewById(R.id.lload);

        NewsItem ni = data.get(position);

        title.setText(ni.FPackageItemTitle);
        desc.setText(ni.FPackageItemText);
        // The listeners find the clicked item through these tags rather than by capturing
        // position.
        favorite_image.setTag(ni);
        share_image.setTag(ni);
        like_image.setTag(ni);

        try {

            // Switches to the pressed heart only when a favorite exists; otherwise the image from
            // the layout stays.
            if (getFavorite(ni.FPackageItemID)) {
                favorite_image.setImageResource(R.drawable.icon_heart_down);
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        favorite_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final UserFavorite uf = ((NewsItem) view.getTag()).toUserFavorite();

                UserFavoriteClass ufc = new UserFavoriteClass(activity);
                try {
                    // State is read again from the database at click time rather than from the
                    // icon, so the toggle follows the stored rows. If the insert or delete throws,
                    // the icon line after it is skipped and the image keeps its old state.
                    if (!getFavorite(uf.FPackageItemID)) {
                        ufc.InsertToTable(uf);
                        ((ImageView) view).setImageResource(R.drawable.icon_heart_down);
                    } else {
                        ufc.DeleteFromTable(uf);
                        ((ImageView) view).setImageResource(R.drawable.icon_heart);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        share_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {

                NewsItem nsi = (NewsItem) view.getTag();

                // Builds a plain-text send intent with the title as subject and the item text as
                // body, wrapped in a chooser so the user picks the target app.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = nsi.FPackageItemText;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, nsi.FPackageItemTitle);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });

        try {
            if (getLike(ni.FPackageItemID)) {
                like_image.setImageResource(R.drawable.icon_like_down);
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        like_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {

                NewsItem ni = (NewsItem) view.getTag();
                UserLike ul = ni.toUserLike();
                // Points granted or taken back. For example, with FPackageItemInc 5 the first tap
                // inserts the like and adds 5, and the next tap deletes it and subtracts 5,
                // leaving the session total where it began.
                int point = ni.FPackageItemInc;

                UserLikeClass ulc = new UserLikeClass();
                try {

                    if (!getLike(ni.FPackageItemID)) {

                        ulc.InsertToTable(ul);
                        // The toast shows the point count followed by a fixed message; the cast on
                        // the next line throws ClassCastException if the activity is not a
                        // BaseActivity.
                        Toast.makeText(activity, String.valueOf(point) + " امتیاز اضافه شد.", Toast.LENGTH_SHORT).show();
                        ((BaseActivity) activity).session.addPoint(point);
                        ((ImageView) view).setImageResource(R.drawable.icon_like_down);

                    } else {

                        ulc.DeleteFromTable(ul);
                        Toast.makeText(activity, String.valueOf(point) + " امتیاز کسر شد.", Toast.LENGTH_SHORT).show();
                        ((ImageView) view).setImageResource(R.drawable.icon_like);
                        ((BaseActivity) activity).session.subPoint(point);
                    }

                } catch (SQLException e1) {
                    e1.printStackTrace();
                }

            }
        });

        return vi;

    }

}
